/*
 * Builds the app's HTTP calls to the cloud service. Every newX goes through call, which starts
 * from buildCommonParams (running init so serverUrl is set), appends the endpoint's name and value
 * pairs and wraps them in a Call holding a fresh response model for that path. Call runs through
 * ApiRequest with the shared timeout-configured client provider and, when an answer came back,
 * passes that model to RequestCallback.onAnswer. Requests are only built here; setting the
 * callback and starting them are left to the caller.
 */
package mobi.ixtevan.nu.cloud;

import android.content.Context;

import com.fendatra.util.http.ApiRequest;
import com.fendatra.util.http.HttpClientProvider;
import com.fendatra.util.ssl.TimeoutConfig;

import java.util.ArrayList;
import java.util.List;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.ApiResponse;
import mobi.ixtevan.nu.model.ContactUserResponse;
import mobi.ixtevan.nu.model.ContentResponse;
import mobi.ixtevan.nu.model.ContentThumbnailsResponse;
import mobi.ixtevan.nu.model.CountryResponse;
import mobi.ixtevan.nu.model.DeviceListResponse;
import mobi.ixtevan.nu.model.DialogResponse;
import mobi.ixtevan.nu.model.MediaIdsResponse;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model.MessageListResponse;
import mobi.ixtevan.nu.model.MessagesResponse;
import mobi.ixtevan.nu.model.NameCodeResponse;
import mobi.ixtevan.nu.model.PlanListResponse;
import mobi.ixtevan.nu.model.RemoteContentResponse;
import mobi.ixtevan.nu.model.ShareTextResponse;
import mobi.ixtevan.nu.model.SubscriptionResponse;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The cloud service's calls. Each newX builds a request whose answer is parsed into its response
 * model and handed to the RequestCallback given with setCallback.
 */
public class CloudApi {

	/**
	 * The server address, read from R.string.cloud_api_url by the first call given a Context.
	 */
	public static String serverUrl;
	/**
	 * Recomputed from serverUrl on every init, so it follows any change to serverUrl.
	 */
	public static String privacyPolicyUrl;

	/**
	 * One provider shared by every Call; each client it builds gets TimeoutConfig's connect and
	 * read timeouts as its connection and socket timeouts.
	 */
	static final HttpClientProvider clients = new TimeoutConfig() {
		@Override
		public AbstractHttpClient createHttpClient() {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, getConnectTimeout());
			HttpConnectionParams.setSoTimeout(params, getReadTimeout());
			return new DefaultHttpClient(params);
		}
	};

	/**
	 * A request that hands a successful answer to the callback's onSuccess and an answer with
	 * another status to its onError (RequestCallback.onAnswer); no answer at all goes to onFailure.
	 */
	static class Call extends ApiRequest {
		/**
		 * The same model instance handed to ApiRequest, kept so onPostExecute can pass it on.
		 */
		final ApiResponse answer;
		RequestCallback callback;

		Call(String url, List params, ApiResponse answer, int method) {
			super(url, params, answer, method, clients, null);
			this.answer = answer;
		}

		@Override
		public ApiRequest setCallback(com.fendatra.util.http.RequestCallback callback) {
			// The cast means only this app's RequestCallback may be set; any other implementation
			// throws ClassCastException.
			this.callback = (RequestCallback) callback;
			return super.setCallback(callback);
		}

		@Override
		protected void onPostExecute(Object handler) {
			// A null handler or no callback falls back to ApiRequest's own handling.
			if (handler != null && callback != null) {
				callback.onAnswer(answer);
			} else {
				super.onPostExecute(handler);
			}
		}
	}

	public static void init(Context context) {
		// serverUrl is read from resources only once; a value assigned to the public field
		// beforehand is kept.
		if (serverUrl == null) {
			serverUrl = context.getString(R.string.cloud_api_url);
		}
		privacyPolicyUrl = serverUrl + "privacy";
	}

	/**
	 * The session token and device key every call after sign-in carries.
	 */
	public static List<NameValuePair> buildCommonParams(Context context) {
		// Ensures serverUrl is set before call builds the address from it.
		init(context);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// These two come first in every call, ahead of the endpoint's own parameters.
		params.add(new BasicNameValuePair("sessiontoken", CloudPrefs.getSessionToken(context, "")));
		params.add(new BasicNameValuePair("devicekey", CloudPrefs.getDeviceKey(context)));
		return params;
	}

	// 1 = GET, 2 = POST; keyValues are parameter names and values in turn
	static ApiRequest call(Context context, String path, int method, ApiResponse answer, String... keyValues) {
		List<NameValuePair> params = buildCommonParams(context);
		// keyValues must have even length; an odd one throws ArrayIndexOutOfBoundsException at
		// keyValues[i + 1]. E.g. newCountryCode(context, "fr") yields a GET to serverUrl +
		// "countrycode" with sessiontoken, devicekey and iso=fr.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
		}
		// The request is built but not run.
		return new Call(serverUrl + path, params, answer, method);
	}

	/**
	 * The address for the multipart upload of contacts, events and SMS.
	 */
	public static String uploadContentUrl() {
		// Unlike the calls, this does not run init, so serverUrl must already be set; otherwise
		// the address starts with "null".
		return serverUrl + "content/upload";
	}

	/**
	 * The address for the multipart download of contacts, events and SMS as one file.
	 */
	public static String downloadContentUrl() {
		return serverUrl + "content/download";
	}

	public static ApiRequest newRegister(Context context, String name, String email, String passwordHash,
			String phone, String countryCode, String model, String deviceKey) {
		// devicekey appears twice here: the stored key from buildCommonParams, then the deviceKey
		// argument.
		return call(context, "register", 2, new UserInfoResponse(), "name", name, "email", email,
				"password", passwordHash, "phone", phone, "countrycode", countryCode, "model", model,
				"devicekey", deviceKey);
	}

	public static ApiRequest newForgotPassword(Context context, String email) {
		// Like every call it still carries the common sessiontoken and devicekey.
		return call(context, "forgotpassword", 2, new ApiResponse(), "email", email);
	}

	public static ApiRequest newCountryCode(Context context, String iso) {
		return call(context, "countrycode", 1, new NameCodeResponse(), "iso", iso);
	}

	public static ApiRequest newLogin(Context context, String email, String passwordHash, String model) {
		// The passwordHash argument goes under the name password, as in newRegister.
		return call(context, "login", 2, new UserInfoResponse(), "email", email, "password", passwordHash,
				"model", model);
	}

	public static ApiRequest newVerifyCode(Context context, String code) {
		return call(context, "verify", 2, new UserInfoResponse(), "code", code);
	}

	public static ApiRequest newCountries(Context context) {
		return call(context, "countries", 1, new CountryResponse());
	}

	public static ApiRequest newRegisterPush(Context context, String pushId) {
		return call(context, "registerpush", 2, new ApiResponse(), "pushid", pushId);
	}

	/**
	 * Carries only the common session token and device key.
	 */
	public static ApiRequest newDeactivateDevice(Context context) {
		return call(context, "deactivate", 2, new ApiResponse());
	}

	public static ApiRequest newUserContent(Context context, int type, long lastUpdate) {
		// Numbers go as decimal strings: type 2 and lastUpdate 0 send type=2 and lastupdate=0; the
		// MediaListResponse is built with the same type.
		return call(context, "content/list", 1, new MediaListResponse(context, type), "type", "" + type,
				"lastupdate", "" + lastUpdate);
	}

	public static ApiRequest newCloudThumbnails(Context context, int type, String content) {
		return call(context, "content/thumbnails", 2, new ContentThumbnailsResponse(context), "type", "" + type,
				"content", content);
	}

	public static ApiRequest newUpdateDeviceContent(Context context, String content, int type) {
		return call(context, "content/updatedevice", 2, new ApiResponse(), "type", "" + type, "content", content);
	}

	public static ApiRequest newShareContent(Context context, String ids, String recipients, String type) {
		return call(context, "content/share", 2, new ApiResponse(), "ids", ids, "recipients", recipients,
				"type", type);
	}

	public static ApiRequest newDeletedContent(Context context, String since, String type) {
		return call(context, "content/deleted", 1, new MediaIdsResponse(), "since", since, "type", type);
	}

	public static ApiRequest newDeleteCloudContent(Context context, String content, int type) {
		// The answer is parsed as a SubscriptionResponse rather than a plain ApiResponse.
		return call(context, "content/delete", 2, new SubscriptionResponse(), "type", "" + type, "content", content);
	}

	/**
	 * Upload addresses for photos or videos, content [{localid, filesize, filename, hashkey, mimetype}]:
	 * for each, a PUT address for the file and one for its thumbnail, with the headers to send.
	 */
	public static ApiRequest newMediaUploadUrls(Context context, int type, String content) {
		// content is passed through as given; the caller builds the array text.
		return call(context, "content/uploadurls", 2, new RemoteContentResponse(), "type", "" + type,
				"content", content);
	}

	/**
	 * Download addresses for photos or videos, content [{serverid}]: a GET address for each file.
	 */
	public static ApiRequest newMediaDownloadUrls(Context context, int type, String content) {
		return call(context, "content/downloadurls", 2, new ContentResponse(), "type", "" + type,
				"content", content);
	}

	public static ApiRequest newDetectCloudContacts(Context context, String contacts, long lastUpdate) {
		// lastUpdate goes as a decimal string beside the contacts text.
		return call(context, "contacts/detect", 2, new ContactUserResponse(context), "contacts", contacts,
				"lastupdate", "" + lastUpdate);
	}

	public static ApiRequest newUserInbox(Context context) {
		// A GET with only the common parameters.
		return call(context, "inbox", 1, new MessageListResponse());
	}

	public static ApiRequest newMailboxContent(Context context, String threadId) {
		return call(context, "inbox/thread", 1, new MessagesResponse(context), "threadid", threadId);
	}

	public static ApiRequest newDeleteInbox(Context context, String messageId, String threadId) {
		return call(context, "inbox/delete", 2, new ApiResponse(), "messageid", messageId, "threadid", threadId);
	}

	public static ApiRequest newPlans(Context context) {
		return call(context, "plans", 1, new PlanListResponse());
	}

	public static ApiRequest newCheckSubscription(Context context) {
		return call(context, "subscription", 1, new SubscriptionResponse());
	}

	public static ApiRequest newShare(Context context) {
		return call(context, "share", 1, new ShareTextResponse());
	}

	public static ApiRequest newSubscribePlan(Context context, int planId) {
		// planId goes as a decimal string; the answer is a DialogResponse.
		return call(context, "subscription/subscribe", 2, new DialogResponse(), "planid", "" + planId);
	}

	/**
	 * Grants the plan last chosen with newSubscribePlan, paid with the store purchase whose token is
	 * given.
	 */
	public static ApiRequest newProvisionSubscription(Context context, String purchaseToken) {
		return call(context, "subscription/provision", 2, new SubscriptionResponse(), "token", purchaseToken);
	}

	public static ApiRequest newUserDevices(Context context, int syncType) {
		// syncType goes under the name type.
		return call(context, "devices", 1, new DeviceListResponse(), "type", "" + syncType);
	}

	/**
	 * Asks the device with id deviceId to connect to ip:port and receive content of syncType.
	 */
	public static ApiRequest newConnectDevice(Context context, String deviceId, String ip, String port,
			int syncType) {
		// port is already a string and goes as given; syncType goes under type.
		return call(context, "devices/connect", 2, new ApiResponse(), "deviceid", deviceId, "ip", ip,
				"port", port, "type", "" + syncType);
	}
}
