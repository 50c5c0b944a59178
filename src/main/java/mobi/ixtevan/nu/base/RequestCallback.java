/*
 * Routes a CloudApi answer to subclass hooks: onAnswer picks onSuccess or onError by the answer's
 * status, shows the server's message through the activity when one is set, and always ends with
 * onEnd. Each base hook only forwards, so a subclass may override any name in the chain.
 */
package mobi.ixtevan.nu.base;

import mobi.ixtevan.nu.model.ApiResponse;

/**
 * Base of the callbacks given to CloudApi requests. A successful answer arrives parsed (as its
 * response model) at onSuccess, which hands it on to onResult, onResponse and onDone, the other
 * names subclasses override. An answer whose status is not "success" goes to onError, then
 * onFailure, with its errorcode; a request that got no answer goes there with -1.
 */
public abstract class RequestCallback implements com.fendatra.util.http.RequestCallback {

	/**
	 * May be null; when set, it shows the messages the server sends.
	 */
	protected final BaseActivity activity;
	protected final boolean displayProgress;

	public RequestCallback(boolean displayProgress) {
		this(null, displayProgress);
	}

	public RequestCallback(BaseActivity activity, boolean displayProgress) {
		this.activity = activity;
		this.displayProgress = displayProgress;
	}

	/**
	 * Called by CloudApi's requests on the main thread with the parsed answer.
	 */
	public void onAnswer(ApiResponse answer) {
		if (answer.isSuccess()) {
			onSuccess(answer);
		} else {
			// The code passed on is read from answer.status.getDeviceId().
			onError(answer.status.getDeviceId());
		}
		// A failure's message is always shown, a success's only when the server asks; goback
		// closes the screen once the message is dismissed.
		if (activity != null && (answer.isShow() || !answer.isSuccess()) && answer.getMessage().length() > 0) {
			activity.showMessageDialog(answer.getMessageTitle(), answer.getMessage(),
					answer.isGoBack() ? dialog -> activity.finish() : null);
		}
		// Runs after either branch and after the dialog is shown, so cleanup placed there runs for
		// every answer.
		onEnd();
	}

	@Override
	public void onStart() {
		// Starting a request calls onPrepare with size 0.
		onPrepare(0);
	}

	public void onPrepare(int size) {
	}

	@Override
	public void onSuccess(Object result) {
		onResult(result);
		onResponse(result);
		onDone(result);
	}

	public void onResult(Object result) {
	}

	public void onResponse(Object result) {
	}

	public void onDone(Object result) {
	}

	public void onItem(Object item) {
	}

	public void onError(int errorCode) {
		onFailure(errorCode);
	}

	public void onFailure(int errorCode) {
	}

	@Override
	public void onFailure() {
		// With no answer, onError(-1) forwards to onFailure(-1), then onEnd runs, just as after a
		// failed answer.
		onError(-1);
		onEnd();
	}

	public void onEnd() {
	}
}
