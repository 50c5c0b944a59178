/*
 * Checks the reply to the main upload. Any status other than 201 deactivates the job and reports
 * onFail and returns null. Otherwise the body, if there is one, is read as UTF-8 text and
 * returned.
 */
package mobi.ixtevan.nu.managers.sync;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

class UploadResponseHandler implements ResponseHandler {
	   
	final ImageUploadTask task;
	  
	UploadResponseHandler(ImageUploadTask task) {
		this.task = task;
	}

	public String parseResponse(HttpResponse response) throws IOException {
		String result = null;
		// Clearing active here makes ImageUploadTask skip the thumbnail step. It also keeps its
		// catch block from reporting a second onFail.
		if (response.getStatusLine().getStatusCode() != 201) {
			task.job.active = false;
			task.job.callback.onFail(task.job);
		} else {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result = new String(EntityUtils.toString(entity, "UTF-8"));
			}
		}
		return result;
	}

	@Override
	public Object handleResponse(HttpResponse response) throws IOException {
		return parseResponse(response);
	}
}
