/*
 * Shows the cloud page: five category buttons (calendar, video, contacts, images, SMS) placed on a
 * circle, a free-space label, an inbox indicator, a sliding drawer and a background that moves
 * with device tilt. initialize calls initViews, which binds the views, gets the five sync managers
 * and the account manager, and subscribes listener objects that are built with this activity.
 * unregisterListeners removes those same subscriptions from onDestroy. Each category button starts
 * a download activity for a result, and a 4778 result locks that category's button. Orientation
 * sensors pan the background within bounds that initViews computes, and an upward fling on the
 * content view opens the drawer.
 */
package mobi.ixtevan.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.nu.util.NavigationPaths;
import mobi.ixtevan.nu.util.ProgressWheel;

/**
 * Implements the sensor callbacks for panning the background, the gesture callbacks for detecting
 * flings, and the touch callback that passes content-view touches to the gesture detector.
 */
public class CloudPageActivity extends BaseActivity implements SensorEventListener, GestureDetector.OnGestureListener, View.OnTouchListener{

	// sync buttons
	Button contactSyncButton;
	Button smsSyncButton;
	Button videoGalleryButton;
	Button imageGalleryButton;
	Button calendarSyncButton;

	// managers
	VCardContactManager contactsManager;
	SmsSyncManager smsManager;
	ImageSyncManager imageManager;
	CalendarSyncManager calendarManager;
	VideoSyncManager videoManager;
	AccountManager accountManager;
	// views
	TextView sizeRemainingText;
	ImageView contactLoader;
	ImageView calendarLoader;
	ImageView imageLoader;
	ImageView videoLoader;
	ImageView smsLoader;
	ProgressWheel contactProgressWheel;
	ProgressWheel imageProgressWheel;
	ProgressWheel videoProgressWheel;
	ProgressWheel smsProgressWheel;
	ProgressWheel calendarProgressWheel;
	ImageView imageLockImage;
	ImageView videoLockImage;
	ImageView calendarLockImage;
	ImageView smsLockImage;
	ImageView contactLockImage;

	private ImageView backgroundImage;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	
	public SlidingDrawer slidingDrawer;

	FrameLayout frameLayout;
	private GestureDetector gestureDetector;
	/**
	 * These defaults are in pixels. initialize replaces both thresholds with 80 dp and 250 dp
	 * converted to pixels for the current display, for example 160 and 500 px at a density of 2.
	 * Because the fields are static, every instance shares the last values written.
	 */
	private static float verticalSwipeThreshold = 80;
	private static float horizontalSwipeThreshold = 250;
	
	private RelativeLayout contactLayout;
	private RelativeLayout videoLayout;
	private RelativeLayout imageLayout;
	private RelativeLayout smsLayout;
	private RelativeLayout calendarLayout;
	
	/**
	 * Set on the first window focus so that positionMenuButtons runs only once, after the views
	 * have been measured.
	 */
	private boolean layoutInitialized = false;
	
	TranslateAnimation animation;
	/**
	 * Bounds for the background translation in offsetX and offsetY. initViews sets them at the end
	 * of the background setup, and onSensorChanged checks against them; they stay 0 until then.
	 */
	float minOffsetX = 0;
	float minOffsetY = 0;
	float maxOffsetX = 0;
	float maxOffsetY = 0;

	@SuppressLint("DefaultLocale")
	static String formatSize(long size) {

		float newSize = size;
		if (newSize < 1024) {
			return String.format("%.0f B", new Float(newSize));
		}
		newSize = newSize / 1024f;
		if (newSize < 1024) {
			return String.format("%.0f KB", new Float(newSize));
		}
		newSize = newSize / 1024f;
		if (newSize < 1024) {
			return String.format("%.0f MB", new Float(newSize));
		}
		newSize = newSize / 1024f;
		return String.format("%.2f GB", new Float(newSize));
	}

	/**
	 * Must run after the content view is set, because every view comes from findViewById.
	 * initialize calls it once.
	 */
	private void initViews() {
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		contactSyncButton = (Button) findViewById(R.id.txt_sync);
		smsSyncButton = (Button) findViewById(R.id.buttonSMSSync);
		videoGalleryButton = (Button) findViewById(R.id.buttonVideoGallery);
		imageGalleryButton = (Button) findViewById(R.id.buttonCustomGallery);
		calendarSyncButton = (Button) findViewById(R.id.buttonCalendarSync);
		contactLayout = (RelativeLayout) findViewById(R.id.buttonContactRL);
		videoLayout = (RelativeLayout) findViewById(R.id.buttonVideoRL);
		imageLayout = (RelativeLayout) findViewById(R.id.buttonImageRL);
		smsLayout = (RelativeLayout) findViewById(R.id.buttonSMSRL);
		calendarLayout = (RelativeLayout) findViewById(R.id.buttonCalendarRL);

		contactsManager = (VCardContactManager) VCardContactManager.getInstance(context);
		smsManager = (SmsSyncManager) SmsSyncManager.getInstance(context);
		imageManager = (ImageSyncManager) ImageSyncManager.getInstance(getApplicationContext());
		calendarManager = (CalendarSyncManager) CalendarSyncManager.getInstance(context);
		videoManager = (VideoSyncManager) VideoSyncManager.getInstance(context);
		accountManager = AccountManager.getInstance(context);
		accountManager.subscribe("changedSize", mailboxListener);
		accountManager.subscribe("mailboxUpdated", mailboxListener);
		sizeRemainingText = (TextView) findViewById(R.id.txt_size_remaining);
		// Free space is totalSize minus usedSize as read at this moment. Later changes arrive
		// through mailboxListener, which is subscribed just above.
		sizeRemainingText
				.setText(getResources().getString(R.string.free_label, formatSize(accountManager.totalSize - accountManager.usedSize)));

		contactLoader = (ImageView) findViewById(R.id.loader_contacts);
		calendarLoader = (ImageView) findViewById(R.id.loader_calendar);
		imageLoader = (ImageView) findViewById(R.id.loader_images);
		videoLoader = (ImageView) findViewById(R.id.loader_video);
		smsLoader = (ImageView) findViewById(R.id.loader_sms);

		// A fetch that is already running when this screen opens has already sent its start event.
		// The current cloudFetching flag is therefore read here to start each wheel.
		if (contactsManager.cloudFetching) {
			startWheel(contactLoader);
		}

		if (calendarManager.cloudFetching) {
			startWheel(calendarLoader);
		}

		if (imageManager.cloudFetching) {
			startWheel(imageLoader);
		}

		if (videoManager.cloudFetching) {
			startWheel(videoLoader);
		}

		if (smsManager.cloudFetching) {
			startWheel(smsLoader);
		}

		// Every subscription made here has a matching unsubscribe in unregisterListeners. Add or
		// remove both together, and use the same listener instances.
		contactsManager.subscribe("startCloudFetch", cloudFetchListener);
		smsManager.subscribe("startCloudFetch", cloudFetchListener);
		imageManager.subscribe("startCloudFetch", cloudFetchListener);
		calendarManager.subscribe("startCloudFetch", cloudFetchListener);
		videoManager.subscribe("startCloudFetch", cloudFetchListener);

		contactsManager.subscribe("endCloudFetch", cloudFetchListener);
		smsManager.subscribe("endCloudFetch", cloudFetchListener);
		imageManager.subscribe("endCloudFetch", cloudFetchListener);
		calendarManager.subscribe("endCloudFetch", cloudFetchListener);
		videoManager.subscribe("endCloudFetch", cloudFetchListener);

		contactsManager.subscribe("startDownload", downloadStartListener);
		contactsManager.subscribe("progressChangedDownload", progressListener);
		contactsManager.subscribe("endDownload", downloadFinishedListener);

		smsManager.subscribe("startDownload", downloadStartListener);
		smsManager.subscribe("progressChangedDownload", progressListener);
		smsManager.subscribe("endDownload", downloadFinishedListener);

		imageManager.subscribe("startDownload", downloadStartListener);
		imageManager.subscribe("progressChangedDownload", progressListener);
		imageManager.subscribe("endDownload", downloadFinishedListener);

		calendarManager.subscribe("startDownload", downloadStartListener);
		calendarManager.subscribe("progressChangedDownload", progressListener);
		calendarManager.subscribe("endDownload", downloadFinishedListener);

		videoManager.subscribe("startDownload", downloadStartListener);
		videoManager.subscribe("progressChangedDownload", progressListener);
		videoManager.subscribe("endDownload", downloadFinishedListener);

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

        backgroundImage = (ImageView) findViewById(R.id.imagebackground);

		// The background is decoded and laid out at 1.3 times the converted dp size, truncated to
		// whole pixels.
		int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1207, getResources()
				.getDisplayMetrics()) * 1.3);
		int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 647, getResources()
				.getDisplayMetrics()) * 1.3);

        Bitmap bitmap = HomePageActivity.decodeSampledBitmap(getResources(), R.drawable.cloud_background, width, height);
        backgroundImage.setImageBitmap(bitmap);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) backgroundImage.getLayoutParams();
		params.width = width;
		params.height = height;
		// Shifts the image left by half the display width.
		params.leftMargin = -getWindowManager().getDefaultDisplay().getWidth() / 2;
        backgroundImage.setMinimumHeight(height);
        backgroundImage.setMinimumWidth(width);
        backgroundImage.setLayoutParams(params);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setAdjustViewBounds(true);

		// diffX and diffY are half the amount by which the image is larger than the display. With
		// an image width of 2000 and a display width of 1080, diffX is 1000 - 540 = 460, and the
		// padding on each side is -460.
		int diffX = width / 2 - getWindowManager().getDefaultDisplay().getWidth() / 2;
		int diffY = height / 2 - getWindowManager().getDefaultDisplay().getHeight() / 2;
        backgroundImage.setPadding(-diffX, -diffY, -diffX, -diffY);

		// The offset range works out to [-diff, +diff] on each axis: in the example above,
		// maxOffsetX = 2000 - 460 - 1080 = 460. Integer division can make the two ends differ by
		// one.
		minOffsetX = -diffX;
		minOffsetY = -diffY;
		maxOffsetX = width - diffX - getWindowManager().getDefaultDisplay().getWidth();
		maxOffsetY = height - diffY - getWindowManager().getDefaultDisplay().getHeight();

		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		// The detector only sees the events that onTouch passes on from the content view.
		gestureDetector = new GestureDetector(context, this);
		getContentView().setOnTouchListener(this);

		// Either sensor may be null on a device that lacks it. onResume registers listeners only
		// when the manager and both sensors exist.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}

		if (accountManager.hasInbox) {
			findViewById(R.id.inboxindicator).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.inboxindicator).setVisibility(View.GONE);
		}
	}

	/**
	 * Reads measured sizes, so it gives useful results only after layout; that is why
	 * onWindowFocusChanged calls it instead of initViews. The buttons sit 0.4π (72°) apart on a
	 * circle whose radius is half the center view's width, with the y axis pointing down. For a
	 * 400 px center view, calendar at 0.4π gets margins (261, 390) and SMS at 2π gets (400, 200).
	 */
	private void positionMenuButtons() {

		ImageView centerView = (ImageView) findViewById(R.id.centercirle);
		// Pads the center circle by half a sync button's height on each side.
		int pad = contactSyncButton.getMeasuredHeight() / 2;
		centerView.setPadding(pad, pad, pad, pad);

		int height = centerView.getMeasuredHeight();
		int width = centerView.getMeasuredWidth();
		int radius = width / 2;
		int marginLeft = width / 2;
		// The circle's center is at half the center view's width and half its height, but the
		// radius follows the width alone.
		int marginTop = height / 2;

		int newMarginLeft = (int) (radius * Math.cos(Math.PI * 0.4)) + marginLeft;
		int newMarginTop = (int) (radius * Math.sin(Math.PI * 0.4)) + marginTop;

		// The margins place each button layout's top-left corner on the circle point, not its
		// center.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) calendarLayout.getLayoutParams();
		params.setMargins(newMarginLeft, newMarginTop, 0, 0);

		newMarginLeft = (int) (radius * Math.cos(Math.PI * 0.8)) + marginLeft;
		newMarginTop = (int) (radius * Math.sin(Math.PI * 0.8)) + marginTop;

		params = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
		params.setMargins(newMarginLeft, newMarginTop, 0, 0);

		newMarginLeft = (int) (radius * Math.cos(Math.PI * 1.2)) + marginLeft;
		newMarginTop = (int) (radius * Math.sin(Math.PI * 1.2)) + marginTop;

		params = (FrameLayout.LayoutParams) contactLayout.getLayoutParams();
		params.setMargins(newMarginLeft, newMarginTop, 0, 0);

		newMarginLeft = (int) (radius * Math.cos(Math.PI * 1.6)) + marginLeft;
		newMarginTop = (int) (radius * Math.sin(Math.PI * 1.6)) + marginTop;

		params = (FrameLayout.LayoutParams) imageLayout.getLayoutParams();
		params.setMargins(newMarginLeft, newMarginTop, 0, 0);

		newMarginLeft = (int) (radius * Math.cos(Math.PI * 2.0)) + marginLeft;
		newMarginTop = (int) (radius * Math.sin(Math.PI * 2.0)) + marginTop;

		params = (FrameLayout.LayoutParams) smsLayout.getLayoutParams();
		params.setMargins(newMarginLeft, newMarginTop, 0, 0);
	}

	@Override
	public void initialize(Bundle savedInstanceState) {
		Cloud3.sendScreen(context, NavigationPaths.CLOUD_VIEW_PAGE);
		initViews();
		verticalSwipeThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		horizontalSwipeThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
	}

	@Override
	public int getLayoutResourceId(Bundle savedInstanceState) {
		return R.layout.activity_cloudpage;
	}

	/**
	 * Mirrors every subscribe in initViews with the same event names and listener instances.
	 * Requires initViews to have run, since the manager fields are null before that.
	 */
	public void unregisterListeners() {
		contactsManager.unsubscribe("startDownload", downloadStartListener);
		contactsManager.unsubscribe("progressChangedDownload", progressListener);
		contactsManager.unsubscribe("endDownload", downloadFinishedListener);

		smsManager.unsubscribe("startDownload", downloadStartListener);
		smsManager.unsubscribe("progressChangedDownload", progressListener);
		smsManager.unsubscribe("endDownload", downloadFinishedListener);

		imageManager.unsubscribe("startDownload", downloadStartListener);
		imageManager.unsubscribe("progressChangedDownload", progressListener);
		imageManager.unsubscribe("endDownload", downloadFinishedListener);

		calendarManager.unsubscribe("startDownload", downloadStartListener);
		calendarManager.unsubscribe("progressChangedDownload", progressListener);
		calendarManager.unsubscribe("endDownload", downloadFinishedListener);

		videoManager.unsubscribe("startDownload", downloadStartListener);
		videoManager.unsubscribe("progressChangedDownload", progressListener);
		videoManager.unsubscribe("endDownload", downloadFinishedListener);

		contactsManager.unsubscribe("startCloudFetch", cloudFetchListener);
		smsManager.unsubscribe("startCloudFetch", cloudFetchListener);
		imageManager.unsubscribe("startCloudFetch", cloudFetchListener);
		calendarManager.unsubscribe("startCloudFetch", cloudFetchListener);
		videoManager.unsubscribe("startCloudFetch", cloudFetchListener);

		contactsManager.unsubscribe("endCloudFetch", cloudFetchListener);
		smsManager.unsubscribe("endCloudFetch", cloudFetchListener);
		imageManager.unsubscribe("endCloudFetch", cloudFetchListener);
		calendarManager.unsubscribe("endCloudFetch", cloudFetchListener);
		videoManager.unsubscribe("endCloudFetch", cloudFetchListener);

		accountManager.unsubscribe("changedSize", mailboxListener);
		accountManager.unsubscribe("mailboxUpdated", mailboxListener);
	}

	/**
	 * Required by SensorEventListener; accuracy changes need no handling here.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
				
	}

	/**
	 * The request codes match those passed by the button handlers: 1333 SMS, 1334 calendar, 1335
	 * images, 1336 video, 1337 contacts and 1777 settings. Any other code or result leaves the
	 * screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// returning from settings
		if (requestCode == 1777 && resultCode == 5786) {
			// Passes the settings result 5786 on to this activity's own caller, then closes this
			// screen.
			setResult(5786);
			finish();
			return;
		}

		if (requestCode == 1336
				&& resultCode == 4778) {
			// A 4778 result from a download screen disables that category's button and shows its
			// progress wheel and lock image.
			videoGalleryButton.setEnabled(false);
			videoProgressWheel.setVisibility(View.VISIBLE);
			videoLockImage.setVisibility(View.VISIBLE);
		} else if (requestCode == 1337
				&& resultCode == 4778) {
			contactSyncButton.setEnabled(false);
			contactProgressWheel.setVisibility(View.VISIBLE);
			contactLockImage.setVisibility(View.VISIBLE);
		} else if (requestCode == 1335
				&& resultCode == 4778) {
			imageGalleryButton.setEnabled(false);
			imageProgressWheel.setVisibility(View.VISIBLE);
			imageLockImage.setVisibility(View.VISIBLE);
		} else if (requestCode == 1333
				&& resultCode == 4778) {
			smsSyncButton.setEnabled(false);
			smsProgressWheel.setVisibility(View.VISIBLE);
			smsLockImage.setVisibility(View.VISIBLE);
		} else if (requestCode == 1334
				&& resultCode == 4778) {
			calendarSyncButton.setEnabled(false);
			calendarProgressWheel.setVisibility(View.VISIBLE);
			calendarLockImage.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		// An open drawer takes the back press. Only a closed drawer lets the activity go back.
		if (slidingDrawer.isOpened()) {
			slidingDrawer.animateClose();
		} else {
			super.onBackPressed();
		}
	}

	public void onCalendarSyncPressed(View view) {

		Intent intent = new Intent(context, CalendarDownloadActivity.class);
		// Request code 1334 routes the result to the calendar branch in onActivityResult.
		startActivityForResult(intent, 1334);
	}

	public void onContactSyncPressed(View view) {
		
		Intent intent = new Intent(context, ContactsDownloadActivity.class);
		// Request code 1337 routes the result to the contacts branch in onActivityResult.
		startActivityForResult(intent, 1337);
	}

	public void onCustomGalleryPressed(View view) {

		Intent intent = new Intent(context, ImageDownloadActivity.class);
		// Request code 1335 routes the result to the images branch in onActivityResult.
		startActivityForResult(intent, 1335);
	}

	@Override
	protected void onDestroy() {
		// Unsubscribes before super.onDestroy so the managers, obtained through getInstance, stop
		// delivering events to this activity's listeners.
		unregisterListeners();
		super.onDestroy();
	}

	/**
	 * Returning true claims the down event. This lets the detector keep receiving the rest of the
	 * gesture and report a fling.
	 */
	public boolean onDown(MotionEvent event) {

		return true;
	}

	/**
	 * Horizontal movement beyond horizontalSwipeThreshold is checked first and does nothing. An
	 * upward move beyond verticalSwipeThreshold with |velocityY| > 200 px/s opens the drawer. Any
	 * exception is swallowed.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// Example at density 2: an upward move of 200 px at -600 px/s opens the drawer, unless
			// the finger also moved more than 500 px sideways.
			if (Math.abs(e1.getX() - e2.getX()) > horizontalSwipeThreshold) {
			}
			else if (e1.getY() - e2.getY() > verticalSwipeThreshold && Math.abs(velocityY) > 200) {
				slidingDrawer.animateOpen();
			} else if (e2.getY() - e1.getY() > verticalSwipeThreshold && Math.abs(velocityY) > 200) {
			}			
		} catch (Exception e) {
			// nothing
		}
		// Returns false in every case, including after the drawer opens.
		return false;
	}

	public void onGoToDevice(View v) {
		// Closes this screen and returns to the activity below it.
		finish();
	}

	public void onInboxClicked(View v) {
		Intent intent = new Intent(context, InboxActivity.class);
		startActivity(intent);
	}

	public void onLogoutClicked(View view) {
		// Stores -1 before launching MainActivity, then closes this screen.
		CloudPrefs.setRandom(context, Long.valueOf(-1));
		startActivity(new Intent(context, MainActivity.class));
		finish();
	}

	public void onLongPress(MotionEvent event) {

	}

	@Override
	protected void onPause() {

		// Stops sensor updates while the activity is paused; onResume registers them again.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (sensorManager != null && accelerometer != null && magnetometer != null) {
			// Both registrations use the same listener, so the single unregisterListener(this)
			// call in onPause removes both.
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void onSMSSyncPressed(View view) {

		Intent intent = new Intent(context, SMSDownloadActivity.class);
		// Request code 1333 routes the result to the SMS branch in onActivityResult.
		startActivityForResult(intent, 1333);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	/**
	 * Hold the latest reading from each sensor. Both start at zero, and getRotationMatrix returns
	 * false while gravity is still near zero, so nothing moves until real accelerometer data
	 * arrives.
	 */
	float[] geomagnetic = new float[3];
	float[] gravity = new float[3];
	float[] orientation = new float[3];
	float[] rotationMatrix = new float[9];
	float lastSensorY = 0;
	float lastSensorX = 0;
	/**
	 * Cumulative translation of the background in pixels. Each accepted step adds to it, and the
	 * min and max bounds keep it in range.
	 */
	float offsetX = 0;
	float offsetY = 0;
	
	/**
	 * Each event refreshes one reading, then both readings are combined into the device
	 * orientation. x is -3 times the roll, and y is 3 times (π/3 + pitch), both in radians. A
	 * pitch of -π/3 gives y = 0, and a pitch of -0.9 gives y ≈ 0.44. Each value is a step added to
	 * the offset, so a steady tilt keeps moving the background until it reaches a bound.
	 */
	public void onSensorChanged(SensorEvent sensorEvent) {

		if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			for (int i = 0; i < 3; i++) {
				geomagnetic[i] = sensorEvent.values[i];
			}
		}
		if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			for (int i = 0; i < 3; i++) {
				gravity[i] = sensorEvent.values[i];
			}
		}
		if (gravity != null && geomagnetic != null) {
			if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
				SensorManager.getOrientation(rotationMatrix, orientation);
				float x = -1.f * orientation[2] * 3;
				float y = (float) ((Math.PI / 3 + orientation[1]) * 3);

				// A step that would leave the allowed range is dropped, so the background stops
				// short of the edge rather than being clamped to it.
				if (offsetX + x < minOffsetX || offsetX + x > maxOffsetX) {
					x = 0;
				}

				if (offsetY + y < minOffsetY || offsetY + y > maxOffsetY) {
					y = 0;
				}

				// Steps of 0.2 px or less are ignored on each axis. When both axes pass, one
				// animation moves both; otherwise only the axis that passed moves.
				if (Math.abs(x) > 0.2 && Math.abs(y) > 0.2) {

					// Each 200 ms animation starts from the stored offset, and fill-after keeps
					// the image at the end point. The stored offset advances immediately, so the
					// next event's animation starts from this target.
					animation = new TranslateAnimation(offsetX, offsetX + x, offsetY, offsetY + y);
					animation.setDuration(200);
					animation.setFillEnabled(true);
					animation.setFillAfter(true);
                    backgroundImage.startAnimation(animation);
					offsetX = offsetX + x;
					offsetY = offsetY + y;

				} else if (Math.abs(x) > 0.2) {

					animation = new TranslateAnimation(offsetX, offsetX + x, offsetY, offsetY);
					animation.setDuration(200);
					animation.setFillEnabled(true);
					animation.setFillAfter(true);
                    backgroundImage.startAnimation(animation);
					offsetX = offsetX + x;
				} else if (Math.abs(y) > 0.2) {

					animation = new TranslateAnimation(offsetX, offsetX, offsetY, offsetY + y);
					animation.setDuration(200);
					animation.setFillEnabled(true);
					animation.setFillAfter(true);
                    backgroundImage.startAnimation(animation);
					offsetY = offsetY + y;
				}
			}

			lastSensorY = sensorEvent.values[1];
			lastSensorX = sensorEvent.values[0];
		}
	}

	public void onShowPress(MotionEvent event) {

	}

	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * Fetches the contacts in the cloud again and opens the drawer.
	 */
	public void onSmartSyncPressed(View view) {
		contactsManager.startDownloadThread();
		slidingDrawer.animateOpen();
	}

	public boolean onTouch(View view, MotionEvent event) {
		// The detector's result becomes the touch result. Because onDown returns true, the content
		// view consumes the whole touch sequence.
		return gestureDetector.onTouchEvent(event);
	}

	public void onVideoSyncPressed(View view) {

		Intent intent = new Intent(context, VideoDownloadActivity.class);
		// Request code 1336 routes the result to the video branch in onActivityResult.
		startActivityForResult(intent, 1336);
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Window focus arrives after the first layout pass, so measured sizes are available then.
        // Later focus changes are ignored.
        if(!layoutInitialized) {
            layoutInitialized = true;
            positionMenuButtons();
        }
    }

    public void settingsClicked(View view) {
		Intent intent = new Intent(context, SettingsActivity.class);
		// Request code 1777 lets a 5786 result from settings close this screen as well.
		startActivityForResult(intent, 1777);
	}


	/**
	 * Created during construction, before initialize runs, so they are set by the time initViews
	 * subscribes them. The same instances must be passed to unsubscribe for the subscriptions to
	 * be removed.
	 */
	private EventListener mailboxListener = new CloudPageEventListener(this);

	private EventListener cloudFetchListener = new CloudFetchListener(this);

	private EventListener downloadStartListener = new DownloadStartListener(this);

	private EventListener progressListener = new DownloadProgressListener(this);
	private EventListener downloadFinishedListener = new DownloadFinishedListener(this);

}
