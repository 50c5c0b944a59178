/*
 * Sets up Google Analytics and the app-wide toast handling from onCreate. initTracker stores a
 * tracker in a static field. The static sendScreen and sendEvent helpers that screens call use
 * that field and drop their hit while it is null. registerToastListeners subscribes one shared
 * CloudEventListener to the showToast event of the contacts, calendar, image, video and SMS sync
 * managers.
 */
package mobi.ixtevan.app;

import android.content.Context;
import android.os.Handler;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.fendatra.util.ActivityTracker;

import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;

public class Cloud3 extends ActivityTracker {

	private static Tracker defaultTracker;
	private static GoogleAnalytics analyticsTracker;

	public static void sendScreen(Context context, String path) {
		if (defaultTracker != null) {
			// "&cd" is the Analytics screen-name field, set to the given path on an app-view hit.
			defaultTracker.send(MapBuilder.createAppView().set("&cd", path).build());
		}
	}

	public static void sendEvent(Context context, String category,
			String action, String label) {
		if (defaultTracker != null) {
			// The event value is passed as null, so only category, action and label are sent.
			defaultTracker.send(MapBuilder.createEvent(category, action, label,
					null).build());
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs this object.
	 */
	Handler handler = new Handler();

	/**
	 * One listener instance serves all five managers.
	 */
	private EventListener toastListener = new CloudEventListener(this);

	private void registerToastListeners() {

		VCardContactManager.getInstance(getApplicationContext()).subscribe(
				"showToast", toastListener);
		CalendarSyncManager.getInstance(getApplicationContext()).subscribe(
				"showToast", toastListener);
		ImageSyncManager.getInstance(getApplicationContext()).subscribe(
				"showToast", toastListener);
		VideoSyncManager.getInstance(getApplicationContext()).subscribe(
				"showToast", toastListener);
		SmsSyncManager.getInstance(getApplicationContext()).subscribe(
				"showToast", toastListener);
	}

	/**
	 * The empty body runs nothing and does not call super.
	 */
	@Override
	public void onLowMemory() {}

	
	// Initialize the Tracker when the Application is first Created
    private void initTracker() {
          // Create the tracker
          analyticsTracker = GoogleAnalytics.getInstance(this);
      String id = "UA-XXXXXXXX-X";
          defaultTracker = analyticsTracker.getTracker(id);
    }
	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, defaultTracker is null and both static send helpers do nothing.
		initTracker();
		registerToastListeners();
	}
}
