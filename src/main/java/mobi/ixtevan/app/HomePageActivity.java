/*
 * Builds the device home screen and keeps it in step with the five sync managers and the account
 * manager through event subscriptions. initialize looks up every view, attaches long-click
 * handling, catches up on scans already running, subscribes the listeners to each manager, shows
 * the free space, asks for the PIN when one is stored, and forwards a pushed device-to-device call
 * to ClientSideActivity. The listener objects are fields created once per activity, so onDestroy
 * can unsubscribe the very instances that initialize subscribed. The static active flag is set in
 * initialize and cleared in onDestroy.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.nu.util.NavigationPaths;
import mobi.ixtevan.nu.util.ProgressWheel;

/**
 * Device home screen: the five categories on the phone, each opening its device screen (a long
 * press asks whether to send the whole category to the cloud or to another device), the free cloud
 * space, and a drawer with the backup dashboard. A stored PIN must be entered first.
 */
public class HomePageActivity extends BaseActivity implements View.OnLongClickListener {

	/** True while a home page exists; AfterPushActivity routes pushes by it. */
	public static boolean active = false;

	/**
	 * Category buttons; each also takes long clicks, and onLongClick tells them apart by identity.
	 */
	Button contactSyncButton;
	Button smsSyncButton;
	Button videoGalleryButton;
	Button imageGalleryButton;
	Button calendarSyncButton;

	/**
	 * Shared instances fetched in initialize; managers() lists them for subscribing and
	 * unsubscribing.
	 */
	VCardContactManager contactManager;
	SmsSyncManager smsManager;
	ImageSyncManager imageManager;
	CalendarSyncManager calendarManager;
	VideoSyncManager videoManager;
	/**
	 * Source of the cloud totals, the inbox flag and the mailbox events; assigned in initialize
	 * and read later by onResume and sizeListener.
	 */
	AccountManager cloudManager;

	TextView sizeRemainingText;
	/**
	 * Scan indicators, started and stopped through onDeviceFetchStarted and onDeviceFetchEnded by
	 * HomeDeviceFetchRunnable.
	 */
	ImageView contactsLoader;
	ImageView calendarLoader;
	ImageView imagesLoader;
	ImageView videoLoader;
	ImageView smsLoader;
	/**
	 * Per-category sync progress; HomeSyncEndRunnable resets a wheel to 0 and hides it when that
	 * category's sync ends.
	 */
	ProgressWheel contactProgressWheel;
	ProgressWheel imageProgressWheel;
	ProgressWheel videoProgressWheel;
	ProgressWheel smsProgressWheel;
	ProgressWheel calendarProgressWheel;
	/**
	 * Lock icons, made visible while a category syncs and hidden again by HomeSyncEndRunnable.
	 */
	ImageView imageLockImage;
	ImageView videoLockImage;
	ImageView calendarLockImage;
	ImageView smsLockImage;
	ImageView contactLockImage;

	/**
	 * Invalidated after a sync ends so the changed visibilities are redrawn.
	 */
	FrameLayout frameLayout;
	public SlidingDrawer slidingDrawer;

	/**
	 * Each listener is built once with this activity as its target; the same instance goes to
	 * subscribe and to unsubscribe, so it must not be replaced between the two.
	 */
	private EventListener lockListener = new HomeSyncStartListener(this);
	private EventListener unlockListener = new HomeSyncEndListener(this);
	private EventListener progressListener = new HomeSyncProgressListener(this);
	/**
	 * One listener takes both startDeviceFetch and endDeviceFetch; its runnable tells them apart
	 * by key.
	 */
	private EventListener fetchListener = new HomeDeviceFetchListener(this);
	private EventListener mailboxListener = new HomeMailboxListener(this);
	/** A backup or restore round that ended has changed the used space the drawer shows. */
	private EventListener sizeListener = e -> cloudManager.refreshSize();

	/**
	 * Decodes a drawable scaled down by a power of two, to the first size not smaller than the
	 * requested one.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = 1;
		// Doubles the sample size while one more halving still meets both requested sizes. E.g. a
		// 1280x1920 image with 320x480 requested: 640 and 960 pass, giving 2; 320 and 480 pass,
		// giving 4; 160 fails, so it stays 4 and the bitmap is 320x480. An image already smaller
		// than requested keeps 1.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
				&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		// Second pass decodes the pixels at the chosen sample size.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/** Bytes in 1024 steps, as the cloud page shows them. */
	static String formatSizeValue(long size) {
		return CloudPageActivity.formatSize(size);
	}

	@Override
	public int getLayoutResourceId(Bundle savedInstanceState) {
		return R.layout.activity_homepage;
	}

	@Override
	public void initialize(Bundle savedInstanceState) {
		Cloud3.sendScreen(context, NavigationPaths.DEVICE_VIEW_PAGE);
		// Set here and cleared in onDestroy.
		active = true;
		// Logged in: registers for pushes, and GCMIntentService sends the id to the server.
		GCMRegistrar.register(context, GCMIntentService.SENDER_ID);
		// These lookups need activity_homepage to be the content view already; an id not found
		// gives null.
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		contactSyncButton = (Button) findViewById(R.id.txt_sync);
		smsSyncButton = (Button) findViewById(R.id.buttonSMSSync);
		videoGalleryButton = (Button) findViewById(R.id.buttonVideoGallery);
		imageGalleryButton = (Button) findViewById(R.id.buttonCustomGallery);
		calendarSyncButton = (Button) findViewById(R.id.buttonCalendarSync);
		for (Button button : new Button[] { contactSyncButton, smsSyncButton, videoGalleryButton,
				imageGalleryButton, calendarSyncButton }) {
			button.setOnLongClickListener(this);
		}
		contactsLoader = (ImageView) findViewById(R.id.loader_contacts);
		calendarLoader = (ImageView) findViewById(R.id.loader_calendar);
		imagesLoader = (ImageView) findViewById(R.id.loader_images);
		videoLoader = (ImageView) findViewById(R.id.loader_video);
		smsLoader = (ImageView) findViewById(R.id.loader_sms);
		contactProgressWheel = (ProgressWheel) findViewById(R.id.contactprogresswheel);
		imageProgressWheel = (ProgressWheel) findViewById(R.id.imageprogresswheel);
		videoProgressWheel = (ProgressWheel) findViewById(R.id.videoprogresswheel);
		smsProgressWheel = (ProgressWheel) findViewById(R.id.smsprogresswheel);
		calendarProgressWheel = (ProgressWheel) findViewById(R.id.calendarprogresswheel);
		imageLockImage = (ImageView) findViewById(R.id.imagelockimage);
		videoLockImage = (ImageView) findViewById(R.id.videolockimage);
		calendarLockImage = (ImageView) findViewById(R.id.calendarlockimage);
		smsLockImage = (ImageView) findViewById(R.id.smslockimage);
		contactLockImage = (ImageView) findViewById(R.id.contactlockimage);
		((ImageView) findViewById(R.id.imagebackground)).setImageBitmap(decodeSampledBitmap(getResources(),
				R.drawable.cloud_background, 320, 480));

		// Each instance is cast to its concrete class so its own fields, such as deviceFetching,
		// can be read.
		contactManager = (VCardContactManager) VCardContactManager.getInstance(getApplicationContext());
		smsManager = (SmsSyncManager) SmsSyncManager.getInstance(getApplicationContext());
		imageManager = (ImageSyncManager) ImageSyncManager.getInstance(getApplicationContext());
		calendarManager = (CalendarSyncManager) CalendarSyncManager.getInstance(getApplicationContext());
		videoManager = (VideoSyncManager) VideoSyncManager.getInstance(getApplicationContext());
		// A scan may already be running; its start event will not come again.
		if (imageManager.deviceFetching) onDeviceFetchStarted(imagesLoader);
		if (contactManager.deviceFetching) onDeviceFetchStarted(contactsLoader);
		if (calendarManager.deviceFetching) onDeviceFetchStarted(calendarLoader);
		if (smsManager.deviceFetching) onDeviceFetchStarted(smsLoader);
		if (videoManager.deviceFetching) onDeviceFetchStarted(videoLoader);
		// Every manager gets the same listener objects; endSync goes to both unlockListener and
		// sizeListener, and endDownload to sizeListener alone.
		for (SyncTaskManager manager : managers()) {
			manager.subscribe("startSync", lockListener);
			manager.subscribe("endSync", unlockListener);
			manager.subscribe("endSync", sizeListener);
			manager.subscribe("endDownload", sizeListener);
			manager.subscribe("progressChanged", progressListener);
			manager.subscribe("startDeviceFetch", fetchListener);
			manager.subscribe("endDeviceFetch", fetchListener);
		}

		cloudManager = AccountManager.getInstance(getApplicationContext());
		cloudManager.subscribe("changedSize", mailboxListener);
		cloudManager.subscribe("notSubscribed", mailboxListener);
		cloudManager.subscribe("mailboxUpdated", mailboxListener);
		sizeRemainingText = (TextView) findViewById(R.id.txt_size_remaining);
		// Shows the last known totals at once, e.g. totalSize 5368709120 and usedSize 1073741824
		// give 4294967296 free bytes for formatSizeValue; refreshSize then asks for current
		// values.
		sizeRemainingText.setText(getResources().getString(R.string.free_label,
				formatSizeValue(cloudManager.totalSize - cloudManager.usedSize)));
		// The unread dot starts from hasInbox; onResume refreshes the mailbox each time the screen
		// comes back.
		findViewById(R.id.inboxindicator).setVisibility(cloudManager.hasInbox ? View.VISIBLE : View.GONE);
		cloudManager.refreshSize();
		// The invite text that the share screen sends to contacts without the app.
		cloudManager.refreshPlanInfo();

		// With getPin returning -1 the dialog is skipped entirely; any other value shows it over
		// the screen.
		if (CloudPrefs.getPin(getApplicationContext()) != -1) {
			Dialog dialog = new Dialog(this);
			dialog.setTitle(R.string.pin_old_title);
			dialog.setContentView(R.layout.dialog_pin);
			// Cancelling the dialog, e.g. with the back key, goes to CancelFinishListener with
			// this activity.
			dialog.setOnCancelListener(new CancelFinishListener(this));
			// PinCheckListener gets the input field and the dialog it sits in.
			dialog.findViewById(R.id.pinok).setOnClickListener(
					new PinCheckListener(this, (EditText) dialog.findViewById(R.id.pininput), dialog));
			dialog.findViewById(R.id.pincancel).setOnClickListener(new DialogDismissClickListener(this, dialog));
			dialog.show();
		}

		// A device-to-device call that came by push through the splash: ClientSyncFragment reads
		// "type" as an int.
		String destination = getIntent().getStringExtra("to");
		// Only a non-empty "to" extra triggers the forward; the other extras are copied as given,
		// and a missing or non-numeric "type" makes Integer.parseInt throw NumberFormatException.
		if (destination != null && destination.length() > 0) {
			Intent intent = new Intent(context, ClientSideActivity.class);
			intent.putExtra("to", destination);
			intent.putExtra("from", getIntent().getStringExtra("from"));
			intent.putExtra("ip", getIntent().getStringExtra("ip"));
			intent.putExtra("port", getIntent().getStringExtra("port"));
			intent.putExtra("type", Integer.parseInt(getIntent().getStringExtra("type")));
			startActivity(intent);
		}
	}

	/**
	 * Fixed order images, contacts, calendar, SMS, video, matching sequence values 1 to 5 in the
	 * event runnables; a new array each call, so initialize and onDestroy walk the same five
	 * managers.
	 */
	private SyncTaskManager[] managers() {
		return new SyncTaskManager[] { imageManager, contactManager, calendarManager, smsManager, videoManager };
	}

	/** Shows a category's loader turning while its device scan runs. */
	void onDeviceFetchStarted(ImageView loader) {
		startWheel(loader);
	}

	/**
	 * Stops the wheel started by onDeviceFetchStarted; HomeDeviceFetchRunnable calls it on the UI
	 * thread.
	 */
	void onDeviceFetchEnded(ImageView loader) {
		stopWheel(loader);
	}

	/**
	 * 1777 is settings, or the cloud page passing on its result: 5786 means the data was reset.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result code is ignored; passing 5786 on with setResult lets this
		// activity's own caller see the reset too.
		if (requestCode == 1777 && resultCode == 5786) {
			setResult(5786);
			finish();
		}
	}

	/** The inbox may have been read meanwhile: refreshes the unread dot. */
	@Override
	protected void onResume() {
		super.onResume();
		cloudManager.refreshMailbox();
	}

	@Override
	public void onBackPressed() {
		// A back press first closes an open drawer; only the next one leaves the screen.
		if (slidingDrawer.isOpened()) {
			slidingDrawer.animateClose();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Mirrors the subscriptions in initialize exactly; any event key added there needs its
		// unsubscribe here with the same listener instance.
		active = false;
		for (SyncTaskManager manager : managers()) {
			manager.unsubscribe("startSync", lockListener);
			manager.unsubscribe("endSync", unlockListener);
			manager.unsubscribe("endSync", sizeListener);
			manager.unsubscribe("endDownload", sizeListener);
			manager.unsubscribe("progressChanged", progressListener);
			manager.unsubscribe("startDeviceFetch", fetchListener);
			manager.unsubscribe("endDeviceFetch", fetchListener);
		}
		cloudManager.unsubscribe("changedSize", mailboxListener);
		cloudManager.unsubscribe("notSubscribed", mailboxListener);
		cloudManager.unsubscribe("mailboxUpdated", mailboxListener);
		// Runs last, after every listener is detached.
		super.onDestroy();
	}

	public void onCustomGalleryPressed(View view) {
		// Request codes 1333 to 1337 open the category screens; onActivityResult acts on none of
		// them, only on 1777.
		startActivityForResult(new Intent(context, ImageSyncActivity.class), 1335);
	}

	public void onContactSyncPressed(View view) {
		startActivityForResult(new Intent(context, ContactsSyncActivity.class), 1337);
	}

	public void onCalendarSyncPressed(View view) {
		startActivityForResult(new Intent(context, CalendarSyncActivity.class), 1334);
	}

	public void onSMSSyncPressed(View view) {
		startActivityForResult(new Intent(context, SMSSyncActivity.class), 1333);
	}

	public void onVideoSyncPressed(View view) {
		startActivityForResult(new Intent(context, VideoSyncActivity.class), 1336);
	}

	/** A long press on a category asks where to send all of it: the cloud or another device. */
	@Override
	public boolean onLongClick(View view) {
		// Category numbers match the sync events' sequence values: 1 images, 2 contacts, 3
		// calendar, 4 SMS; any other view, here the video button, gives 5.
		Intent intent = new Intent(context, DeviceOrCloudActivity.class);
		intent.putExtra("typeofsync", view == imageGalleryButton ? 1 : view == contactSyncButton ? 2
				: view == calendarSyncButton ? 3 : view == smsSyncButton ? 4 : 5);
		startActivity(intent);
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}

	public void onGoToCloud(View view) {
		startActivityForResult(new Intent(context, CloudPageActivity.class), 1777);
	}

	public void onSmartSyncPressed(View view) {
		// Opens the dashboard drawer; onBackPressed closes it again.
		slidingDrawer.animateOpen();
	}

	public void onInboxClicked(View view) {
		startActivity(new Intent(context, InboxActivity.class));
	}

	public void settingsClicked(View view) {
		startActivityForResult(new Intent(context, SettingsActivity.class), 1777);
	}
}
