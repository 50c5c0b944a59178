/*
 * Receives push messages and registration events from Google Cloud Messaging. Registration ids go
 * to the server through registerDevice. handleIntent parses each push and stores its fields in
 * instance fields. showNotification then reads type and the connection fields, so handleIntent
 * must set them before calling it. Type 1 announces a device connection, type 2 starts a cloud
 * download for one data type, and type 3 points to the inbox.
 */
package mobi.ixtevan.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.util.CloudPrefs;

public class GCMIntentService extends GCMBaseIntentService
{
	public static String	PUSH_CLASS	= "mobi.ixtevan.pushclass";
	static final String		SENDER_ID	= "YOUR_GCM_SENDER_ID";
	/**
	 * Set from the z extra of each push and read again inside showNotification; the connection
	 * fields below are filled only for type 1.
	 */
	int						type		= 0;
	String					to			= "";
	String					from		= "";
	String					ip			= "";
	String					port		= "";
	String					syncType	= "";

	public static void registerDevice(Context context, String regid)
	{
		// The id is sent to the server only when CloudPrefs.getRandom is non-zero; otherwise this
		// method does nothing with it.
		if (CloudPrefs.getRandom(context) != 0) CloudApi.newRegisterPush(context, regid).setCallback(new DefaultCallback(null, false)).execute();
	}

	// GCM sender id
	@Override
	protected String[] getSenderIds(Context context)
	{
		return new String[] { SENDER_ID };
	}

	@Override
	protected final void onMessage(Context context, Intent intent)
	{
		handleIntent(context, intent);
	}

	@Override
	protected final void onRegistered(Context context, String registrationId)
	{
		String oldRegistration = GCMRegistrar.getRegistrationId(context);
		// GCMRegistrar returns an empty string when no id is stored. An empty or unchanged id goes
		// to onRegisteredNoId and a different stored id goes to onRegisteredWithId; both end in
		// registerDevice, and the split lets a subclass treat a changed id differently.
		if (oldRegistration.equals("") || oldRegistration.equals(registrationId)) onRegisteredNoId(context, registrationId);
		else
			onRegisteredWithId(context, registrationId, oldRegistration);
	}

	protected void onRegisteredNoId(Context context, String registrationId)
	{
		registerDevice(context, registrationId);
	}

	protected void onRegisteredWithId(Context context, String registrationId, String oldRegistration)
	{
		// In case the register ID changed, re-register the device
		registerDevice(context, registrationId);
	}

	@Override
	protected void onError(Context context, String errorId)
	{

	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{

	}

	@SuppressLint("NewApi")
	protected void showNotification(String msg, CharSequence notificationTitle, CharSequence notificationSubject, CharSequence notificationMessage, Intent startIntent,
			int icon, int notificationId)
	{
		// Every push uses request code 1337, so FLAG_UPDATE_CURRENT replaces the extras of any
		// pending intent with the latest push. Android 12 and later also want it marked immutable.
		PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Builds the notification and issues it.
		Notification notification;
		// Notification.Builder with BigTextStyle needs API 16. Older releases fall back to the
		// builder's getNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			notification = new Notification.Builder(getApplicationContext()).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setOnlyAlertOnce(true)
					.setSmallIcon(icon).setContentTitle(notificationTitle)
					.setContentText(notificationMessage).setStyle(new Notification.BigTextStyle().bigText(notificationMessage)).setWhen(System.currentTimeMillis())
					.setContentIntent(contentIntent).build();
		}
		else
		{
			notification = new Notification.Builder(getApplicationContext()).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
					.setSmallIcon(icon).setTicker(notificationSubject).setContentTitle(notificationTitle)
					.setContentText(notificationMessage).setWhen(System.currentTimeMillis())
					.setContentIntent(contentIntent).getNotification();
		}

		// For a type 1 push, when this app's activity is in front, ClientSideActivity opens at
		// once and no notification is posted; otherwise, and for every other type, the
		// notification is shown.
		if (type == 1)
		{
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// get the info from the currently running task
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

			Log.d("current task :", "CURRENT tasks ::" + taskInfo);

			// Since Android 5 only this app's own tasks are listed, none when it has no task open.
			if (!taskInfo.isEmpty() && taskInfo.get(0).topActivity.getPackageName().equalsIgnoreCase(getApplicationContext().getPackageName()))
			{
				Intent i = new Intent(this, ClientSideActivity.class);
				i.putExtra("to", to);
				i.putExtra("from", from);
				i.putExtra("ip", ip);
				i.putExtra("port", port);
				// ClientSideActivity gets the sync type parsed to int, while the AfterPushActivity
				// intent in the notification carries the raw string; a non-numeric s value throws
				// here.
				i.putExtra("type", Integer.parseInt(syncType));

				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
				// context rather than from an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
			else
			{
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Notifying with an id that is already showing replaces that notification; types 1
				// and 3 both pass 1337, so a newer push replaces the older one.
				mNotificationManager.notify(notificationId, notification);
			}
		}
		else
		{
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(notificationId, notification);
		}
	}

	protected void handleIntent(Context context, Intent intent)
	{
		String message;
		// A push without a numeric z extra throws NumberFormatException here; a number other than
		// 1, 2 or 3 is parsed and then ignored.
		type = Integer.parseInt(intent.getStringExtra("z"));
		Log.v("Nilo", "Pushtype: " + type);
		if (type == 1)
		{

			message = intent.getStringExtra("message");
			to = intent.getStringExtra("t");
			from = intent.getStringExtra("f");
			ip = intent.getStringExtra("i");
			port = intent.getStringExtra("p");
			syncType = intent.getStringExtra("s");

			Intent resultIntent = new Intent(this, AfterPushActivity.class);
			resultIntent.putExtra("to", to);
			resultIntent.putExtra("from", from);
			resultIntent.putExtra("ip", ip);
			resultIntent.putExtra("port", port);
			resultIntent.putExtra("type", syncType);

			showNotification(message, getString(R.string.app_name), message, message, resultIntent, R.drawable.ic_launcher, 1337);
		}
		else if (type == 2)
		{
			syncType = intent.getStringExtra("s");
			Log.v("Nilo", "synctype: " + syncType);

			// Uses the same 1 to 5 type codes as the sync screens; an unknown code starts nothing,
			// and a non-numeric s throws.
			switch (Integer.parseInt(syncType))
			{
				case 2:
					VCardContactManager.getInstance(getApplicationContext()).syncFromCloud();
					break;
				case 1:
					ImageSyncManager.getInstance(getApplicationContext()).syncFromCloud();
					break;
				case 5:
					VideoSyncManager.getInstance(getApplicationContext()).syncFromCloud();
					break;
				case 3:
					CalendarSyncManager.getInstance(getApplicationContext()).syncFromCloud();
					break;
				case 4:
					SmsSyncManager.getInstance(getApplicationContext()).syncFromCloud();
					break;
			}
		}
		else if (type == 3)
		{
			message = intent.getStringExtra("message");
			// The inbox intent carries no extras, so the message appears only in the notification
			// text.
			Intent resultIntent = new Intent(this, InboxActivity.class);
			showNotification(message, getString(R.string.app_name), message, message, resultIntent, R.drawable.ic_launcher, 1337);
		}
	}
}
