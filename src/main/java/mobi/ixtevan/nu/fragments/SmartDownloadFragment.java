/*
 * Shows, for images, videos, contacts, calendar and SMS, the managers' pending and cloud-side
 * counts and sizes along with used storage, and runs one background sync task per category.
 * onViewCreated gets the managers, binds the views, fills the count texts, subscribes shared
 * listener objects to the managers' events and launches the five tasks. Those listeners then drive
 * UI changes, reaching the UI thread through updateUi and resetSyncButton. onSyncFinished starts a
 * new round of tasks only when both the syncing and loading counters are zero, and onDestroy
 * unsubscribes and cancels unfinished tasks. A downward fling on the root view closes the host
 * page's sliding drawer.
 */
package mobi.ixtevan.nu.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.ixtevan.app.CloudPageActivity;
import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.util.SaundProgressBar;

/**
 * NewApi is suppressed for the whole class; executeOnExecutor is the API 11 call here, and
 * startSyncTasks reaches it only behind the SDK version check.
 */
@SuppressLint("NewApi")
public class SmartDownloadFragment extends BaseFragment implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	Button imageSyncButton;
	Button smsSyncButton;
	Button videoSyncButton;
	Button contactsSyncButton;
	Button calendarSyncButton;

	SaundProgressBar photoUploadProgress;
	SaundProgressBar videoUploadProgress;
	SaundProgressBar smsUploadProgress;
	SaundProgressBar calendarUploadProgress;
	SaundProgressBar contactsUploadProgress;
	SaundProgressBar totalUploadProgress;

	TextView progressText;
	TextView capacityText;
	TextView contactsText1;
	TextView imagesText1;
	TextView videosText1;
	TextView smsText1;
	TextView calendarText1;
	TextView contactsText2;
	TextView imagesText2;
	TextView videosText2;
	TextView smsText2;
	TextView calendarText2;
	TextView contactsText3;
	TextView imagesText3;
	TextView videosText3;
	TextView smsText3;
	TextView calendarText3;

	RelativeLayout smartPhotoSyncingLayout;
	RelativeLayout smartVideoSyncingLayout;
	RelativeLayout smartSmsSyncingLayout;
	RelativeLayout smartContactsSyncingLayout;
	RelativeLayout smartCalendarSyncingLayout;

	private AsyncTask contactsSyncTask;
	private AsyncTask videoSyncTask;
	private AsyncTask imageSyncTask;
	private AsyncTask calendarSyncTask;
	private AsyncTask smsSyncTask;

	private GestureDetector gestureDetector;

	/**
	 * Both counters must be zero for onSyncFinished to start a new round; any positive value makes
	 * it return without doing anything.
	 */
	int syncingCount = 0;
	int loadingCount = 0;

	long totalBytes = 0;
	long lastReportedBytes = 0;

	/**
	 * Set to false on view creation and to true once onSyncFinished gets past its counter check.
	 */
	boolean initialized = false;

	VCardContactManager contactsSyncManager;
	SmsSyncManager smsSyncManager;
	ImageSyncManager imageSyncManager;
	CalendarSyncManager calendarSyncManager;
	VideoSyncManager videoSyncManager;
	AccountManager storageCapacityManager;

	/**
	 * One listener instance per event kind is created with the fragment and shared by every
	 * manager it subscribes to, so unregisterListeners hands back exactly the objects that were
	 * subscribed.
	 */
	private EventListener sizeChangedListener = new ChangedSizeListener(this);
	private EventListener reloadListener = new SmartDownloadReloadListener(this);
	private EventListener progressChangedListener = new SmartDownloadProgressListener(this);
	private EventListener cloudFetchEndListener = new SmartDownloadFetchEndListener(this);
	private EventListener prepareDownloadListener = new PreparingListener(this);
	private EventListener verifyDownloadListener = new VerifyingListener(this);
	private EventListener saveProgressListener = new SavingListener(this);
	private EventListener endDownloadListener = new FinishedListener(this);
	private EventListener startDownloadListener = new StartListener(this);

	/**
	 * Subscribes all five content managers to the download events: prepare, start, progress,
	 * verify, save, end and cloud fetch end. Only the contacts manager also feeds "reload", and
	 * the account manager feeds only "changedSize". Each pairing here has a matching unsubscribe
	 * in unregisterListeners, which must be kept in step when an event is added.
	 */
	private void registerListeners() {
		contactsSyncManager.subscribe("reload", reloadListener);
		contactsSyncManager.subscribe("progressChangedDownload", progressChangedListener);
		smsSyncManager.subscribe("progressChangedDownload", progressChangedListener);
		imageSyncManager.subscribe("progressChangedDownload", progressChangedListener);
		calendarSyncManager.subscribe("progressChangedDownload", progressChangedListener);
		videoSyncManager.subscribe("progressChangedDownload", progressChangedListener);
		contactsSyncManager.subscribe("startDownload", startDownloadListener);
		smsSyncManager.subscribe("startDownload", startDownloadListener);
		imageSyncManager.subscribe("startDownload", startDownloadListener);
		calendarSyncManager.subscribe("startDownload", startDownloadListener);
		videoSyncManager.subscribe("startDownload", startDownloadListener);
		contactsSyncManager.subscribe("endDownload", endDownloadListener);
		smsSyncManager.subscribe("endDownload", endDownloadListener);
		imageSyncManager.subscribe("endDownload", endDownloadListener);
		calendarSyncManager.subscribe("endDownload", endDownloadListener);
		videoSyncManager.subscribe("endDownload", endDownloadListener);
		contactsSyncManager.subscribe("prepareDownload", prepareDownloadListener);
		smsSyncManager.subscribe("prepareDownload", prepareDownloadListener);
		imageSyncManager.subscribe("prepareDownload", prepareDownloadListener);
		calendarSyncManager.subscribe("prepareDownload", prepareDownloadListener);
		videoSyncManager.subscribe("prepareDownload", prepareDownloadListener);
		contactsSyncManager.subscribe("verifyDownload", verifyDownloadListener);
		smsSyncManager.subscribe("verifyDownload", verifyDownloadListener);
		imageSyncManager.subscribe("verifyDownload", verifyDownloadListener);
		calendarSyncManager.subscribe("verifyDownload", verifyDownloadListener);
		videoSyncManager.subscribe("verifyDownload", verifyDownloadListener);
		contactsSyncManager.subscribe("saveProgress", saveProgressListener);
		smsSyncManager.subscribe("saveProgress", saveProgressListener);
		imageSyncManager.subscribe("saveProgress", saveProgressListener);
		calendarSyncManager.subscribe("saveProgress", saveProgressListener);
		videoSyncManager.subscribe("saveProgress", saveProgressListener);
		contactsSyncManager.subscribe("endCloudFetch", cloudFetchEndListener);
		smsSyncManager.subscribe("endCloudFetch", cloudFetchEndListener);
		imageSyncManager.subscribe("endCloudFetch", cloudFetchEndListener);
		calendarSyncManager.subscribe("endCloudFetch", cloudFetchEndListener);
		videoSyncManager.subscribe("endCloudFetch", cloudFetchEndListener);
		storageCapacityManager.subscribe("changedSize", sizeChangedListener);
	}

	/**
	 * Resets all five buttons, posting each reset to the UI thread, then builds and launches one
	 * task per category.
	 */
	private void startSyncTasks() {
		resetSyncButton(2);
		resetSyncButton(3);
		resetSyncButton(1);
		resetSyncButton(4);
		resetSyncButton(5);

		// Fresh instances are needed on every call because an AsyncTask can be executed only once.
		imageSyncTask = new ImageSyncTask(this);
		videoSyncTask = new VideoSyncTask(this);
		contactsSyncTask = new ContactSyncTask(this);
		calendarSyncTask = new CalendarSyncTask(this);
		smsSyncTask = new SmsSyncTask(this);

		// Before Honeycomb, plain execute already ran tasks on a pool. From Honeycomb on, execute
		// runs them one after another, so the explicit THREAD_POOL_EXECUTOR keeps the five tasks
		// concurrent. Both branches launch the tasks in the same order.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			contactsSyncTask.execute(new Void[0]);
			imageSyncTask.execute(new Void[0]);
			calendarSyncTask.execute(new Void[0]);
			videoSyncTask.execute(new Void[0]);
			smsSyncTask.execute(new Void[0]);
		} else {
			contactsSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			imageSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			calendarSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			videoSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			smsSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	/**
	 * Looks up the five per-category buttons and gives each a tag of -1 and its own click listener
	 * bound to this fragment. It must run once the layout is inflated, as it is in onViewCreated.
	 */
	private void bindSyncButtons() {
		imageSyncButton = (Button) findView(R.id.buttonsyncimage);
		imageSyncButton.setTag(-1);
		imageSyncButton.setOnClickListener(new ImageSyncClickListener(this));

		smsSyncButton = (Button) findView(R.id.buttonsyncsms);
		smsSyncButton.setTag(-1);
		smsSyncButton.setOnClickListener(new SmsSyncClickListener(this));

		videoSyncButton = (Button) findView(R.id.buttonsyncvideo);
		videoSyncButton.setTag(-1);
		videoSyncButton.setOnClickListener(new VideoSyncClickListener(this));

		contactsSyncButton = (Button) findView(R.id.buttonsynccontacts);
		contactsSyncButton.setTag(-1);
		contactsSyncButton.setOnClickListener(new ContactSyncClickListener(this));

		calendarSyncButton = (Button) findView(R.id.buttonsynccalendar);
		calendarSyncButton.setTag(-1);
		calendarSyncButton.setOnClickListener(new CalendarSyncClickListener(this));
	}

	/**
	 * Posts a ProgressUpdater to the parent activity's UI thread, so manager callbacks and worker
	 * threads can call this to refresh widgets.
	 */
	final void updateUi() {
		getParentActivity().runOnUiThread(new ProgressUpdater(this));
	}

	@SuppressLint("DefaultLocale")
	String formatSize(float size) {
		if (size < 1024) {
			return String.format("%.2f B", size); //$NON-NLS-1$
		}
		size = size / 1024.f;
		if (size < 1024) {
			return String.format("%.2f KB", size); //$NON-NLS-1$
		}
		size = size / 1024.f;
		if (size < 1024) {
			return String.format("%.2f MB", size); //$NON-NLS-1$
		}
		size = size / 1024.f;
		return String.format("%.2f GB", size); //$NON-NLS-1$
	}

	/**
	 * Decimal scaling by 1000 with integer division, so values are truncated, not rounded: 2500000
	 * gives "2 MB" and 1999 gives "1 KB". Integer arguments resolve to this overload, because
	 * widening to long is preferred over widening to float.
	 */
	String formatSize(long size) {
		if (size < 1000) {
			return size + " B"; //$NON-NLS-1$
		}
		size = size / 1000;
		if (size < 1000) {
			return size + " KB"; //$NON-NLS-1$
		}
		size = size / 1000;
		if (size < 1000) {
			return size + " MB"; //$NON-NLS-1$
		}
		size = size / 1000;
		return size + " GB"; //$NON-NLS-1$
	}

	public void onSyncFinished() {
		// Returns while either counter is positive. When both are zero it marks the fragment
		// initialized and starts a fresh round of all five tasks, so each qualifying call launches
		// another round.
		if (loadingCount > 0 || syncingCount > 0) {
			return;
		}
		initialized = true;
		startSyncTasks();
	}

	/**
	 * Mirrors registerListeners event for event, passing the same listener fields so each earlier
	 * subscription is matched.
	 */
	public void unregisterListeners() {
		contactsSyncManager.unsubscribe("reload", reloadListener);
		contactsSyncManager.unsubscribe("progressChangedDownload", progressChangedListener);
		smsSyncManager.unsubscribe("progressChangedDownload", progressChangedListener);
		imageSyncManager.unsubscribe("progressChangedDownload", progressChangedListener);
		calendarSyncManager.unsubscribe("progressChangedDownload", progressChangedListener);
		videoSyncManager.unsubscribe("progressChangedDownload", progressChangedListener);
		contactsSyncManager.unsubscribe("startDownload", startDownloadListener);
		smsSyncManager.unsubscribe("startDownload", startDownloadListener);
		imageSyncManager.unsubscribe("startDownload", startDownloadListener);
		calendarSyncManager.unsubscribe("startDownload", startDownloadListener);
		videoSyncManager.unsubscribe("startDownload", startDownloadListener);
		contactsSyncManager.unsubscribe("endDownload", endDownloadListener);
		smsSyncManager.unsubscribe("endDownload", endDownloadListener);
		imageSyncManager.unsubscribe("endDownload", endDownloadListener);
		calendarSyncManager.unsubscribe("endDownload", endDownloadListener);
		videoSyncManager.unsubscribe("endDownload", endDownloadListener);
		contactsSyncManager.unsubscribe("prepareDownload", prepareDownloadListener);
		smsSyncManager.unsubscribe("prepareDownload", prepareDownloadListener);
		imageSyncManager.unsubscribe("prepareDownload", prepareDownloadListener);
		calendarSyncManager.unsubscribe("prepareDownload", prepareDownloadListener);
		videoSyncManager.unsubscribe("prepareDownload", prepareDownloadListener);
		contactsSyncManager.unsubscribe("verifyDownload", verifyDownloadListener);
		smsSyncManager.unsubscribe("verifyDownload", verifyDownloadListener);
		imageSyncManager.unsubscribe("verifyDownload", verifyDownloadListener);
		calendarSyncManager.unsubscribe("verifyDownload", verifyDownloadListener);
		videoSyncManager.unsubscribe("verifyDownload", verifyDownloadListener);
		contactsSyncManager.unsubscribe("endCloudFetch", cloudFetchEndListener);
		smsSyncManager.unsubscribe("endCloudFetch", cloudFetchEndListener);
		imageSyncManager.unsubscribe("endCloudFetch", cloudFetchEndListener);
		calendarSyncManager.unsubscribe("endCloudFetch", cloudFetchEndListener);
		videoSyncManager.unsubscribe("endCloudFetch", cloudFetchEndListener);
		contactsSyncManager.unsubscribe("saveProgress", saveProgressListener);
		smsSyncManager.unsubscribe("saveProgress", saveProgressListener);
		imageSyncManager.unsubscribe("saveProgress", saveProgressListener);
		calendarSyncManager.unsubscribe("saveProgress", saveProgressListener);
		videoSyncManager.unsubscribe("saveProgress", saveProgressListener);
		storageCapacityManager.unsubscribe("changedSize", sizeChangedListener);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onViewCreated(Bundle arguments) {
		// Each manager comes from its class's getInstance and is cast to the concrete type whose
		// fields and subscribe calls are used below.
		contactsSyncManager = (VCardContactManager) VCardContactManager.getInstance(getHostActivity().getApplicationContext());
		smsSyncManager = (SmsSyncManager) SmsSyncManager.getInstance(context);
		imageSyncManager = (ImageSyncManager) ImageSyncManager.getInstance(getParentActivity().getApplicationContext());
		videoSyncManager = (VideoSyncManager) VideoSyncManager.getInstance(context);
		calendarSyncManager = (CalendarSyncManager) CalendarSyncManager.getInstance(context);
		storageCapacityManager = AccountManager.getInstance(context);

		photoUploadProgress = (SaundProgressBar) findView(R.id.photouploadprogress);
		videoUploadProgress = (SaundProgressBar) findView(R.id.videouploadprogress);
		smsUploadProgress = (SaundProgressBar) findView(R.id.smsuploadprogress);
		calendarUploadProgress = (SaundProgressBar) findView(R.id.calendaruploadprogress);
		contactsUploadProgress = (SaundProgressBar) findView(R.id.contactuploadprogress);
		totalUploadProgress = (SaundProgressBar) findView(R.id.totaluploadprogress);

		imagesText1 = (TextView) findView(R.id.imagestext1);
		videosText1 = (TextView) findView(R.id.videostext1);
		smsText1 = (TextView) findView(R.id.smstext1);
		contactsText1 = (TextView) findView(R.id.contactstext1);
		calendarText1 = (TextView) findView(R.id.calendartext1);

		imagesText2 = (TextView) findView(R.id.imagestext2);
		videosText2 = (TextView) findView(R.id.videostext2);
		smsText2 = (TextView) findView(R.id.smstext2);
		contactsText2 = (TextView) findView(R.id.contactstext2);
		calendarText2 = (TextView) findView(R.id.calendartext2);

		imagesText3 = (TextView) findView(R.id.imagestext3);
		videosText3 = (TextView) findView(R.id.videostext3);
		smsText3 = (TextView) findView(R.id.smstext3);
		contactsText3 = (TextView) findView(R.id.contactstext3);
		calendarText3 = (TextView) findView(R.id.calendartext3);

		progressText = (TextView) findView(R.id.progresstext);

		smartPhotoSyncingLayout = (RelativeLayout) findView(R.id.smartphotosyncinglayout);
		smartVideoSyncingLayout = (RelativeLayout) findView(R.id.smartvideosyncinglayout);
		smartSmsSyncingLayout = (RelativeLayout) findView(R.id.smartsmssyncinglayout);
		smartContactsSyncingLayout = (RelativeLayout) findView(R.id.smartcontactssyncinglayout);
		smartCalendarSyncingLayout = (RelativeLayout) findView(R.id.smartcalendarsyncinglayout);
		capacityText = (TextView) findView(R.id.capacitytext);

		// Percent stays 0 when totalSize is 0 or less, which avoids dividing by zero. The leading
		// 1.0f forces floating-point division even when both sizes are integers. For 512 used of
		// 2048 total it gives 25.0, shown as "25.00%".
		float percent = 0;
		if (storageCapacityManager.totalSize > 0) {
			percent = 1.0f * storageCapacityManager.usedSize / storageCapacityManager.totalSize * 100;
		}

		// The float casts pick the 1024-based formatter, so capacity is shown with two decimals,
		// unlike the count texts below.
		capacityText.setText(getAppResources().getString(R.string.smart_store_capacity, formatSize((float) storageCapacityManager.usedSize),
				String.format("%.2f", percent) + "%", //$NON-NLS-1$
				formatSize((float) storageCapacityManager.totalSize)));

		// The detector must exist before the root view's touch listener is set two steps later,
		// since onTouch forwards every event to it.
		gestureDetector = new GestureDetector(context, this);

		bindSyncButtons();

		rootView.setOnTouchListener(this);

		// Calendar, contacts and SMS start with their loader showing and their button hidden; the
		// image and video buttons keep their layout visibility.
		findView(R.id.loadersynccalendar).setVisibility(View.VISIBLE);
		findView(R.id.buttonsynccalendar).setVisibility(View.GONE);
		findView(R.id.loadersynccontacts).setVisibility(View.VISIBLE);
		findView(R.id.buttonsynccontacts).setVisibility(View.GONE);
		findView(R.id.loadersyncsms).setVisibility(View.VISIBLE);
		findView(R.id.buttonsyncsms).setVisibility(View.GONE);

		// The first line of each category shows the manager's pending count and size, and the
		// second its cloud count and size, both read at this point. The third line of text is
		// bound above but not filled in this method.
		imagesText1.setText(getAppResources().getString(R.string.smart_download_new,
				imageSyncManager.pendingCount, formatSize(imageSyncManager.pendingSize)));
		imagesText2.setText(getAppResources().getString(R.string.smart_download_total, imageSyncManager.cloudCount,
				formatSize(imageSyncManager.cloudSize)));
		videosText1.setText(getAppResources().getString(R.string.smart_download_new, videoSyncManager.pendingCount,
				formatSize(videoSyncManager.pendingSize)));
		videosText2.setText(getAppResources().getString(R.string.smart_download_total, videoSyncManager.cloudCount,
				formatSize(videoSyncManager.cloudSize)));
		contactsText1.setText(getAppResources().getString(R.string.smart_download_new, contactsSyncManager.pendingCount,
				formatSize(contactsSyncManager.pendingSize)));
		contactsText2.setText(getAppResources().getString(R.string.smart_download_total, contactsSyncManager.cloudCount,
				formatSize(contactsSyncManager.cloudSize)));
		calendarText1.setText(getAppResources().getString(R.string.smart_download_new, calendarSyncManager.pendingCount,
				formatSize(calendarSyncManager.pendingSize)));
		calendarText2.setText(getAppResources().getString(R.string.smart_download_total, calendarSyncManager.cloudCount,
				formatSize(calendarSyncManager.cloudSize)));
		smsText1.setText(getAppResources().getString(R.string.smart_download_new, smsSyncManager.pendingCount,
				formatSize(smsSyncManager.pendingSize)));
		smsText2.setText(getAppResources().getString(R.string.smart_download_total, smsSyncManager.cloudCount,
				formatSize(smsSyncManager.cloudSize)));

		// Cleared before subscribing and starting tasks, so that only a later onSyncFinished marks
		// the fragment initialized.
		initialized = false;
		registerListeners();
		startSyncTasks();
	}

	/**
	 * Does nothing when the fragment has no host activity. Otherwise it posts a
	 * ButtonResetRunnable for the given id to the UI thread, so it may be called from worker
	 * threads.
	 */
	public void resetSyncButton(int syncId) {
		if (getHostActivity() == null) return;
		getHostActivity().runOnUiThread(new ButtonResetRunnable(this, syncId));
	}

	@Override
	public int getLayoutId(Bundle arguments) {
		return R.layout.fragment_smartdownload;
	}

	@Override
	public void onClick(View arg0) {
	 }

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Thresholds are in pixels. A sideways move over 250 is ignored, and an upward move over
		// 80 is ignored. A downward move over 80 with vertical speed above 200 closes the drawer;
		// for example, y 100 to y 300 with 40 px of drift at speed 500 closes it. The catch
		// swallows any failure, such as a host that is not a CloudPageActivity, and the method
		// always returns false.
		try {
			// only a mostly vertical downward fling closes the drawer
			if (Math.abs(e1.getX() - e2.getX()) > 250) {
			} else if (e1.getY() - e2.getY() > 80
					&& Math.abs(velocityY) > 200) {
			} else if (e2.getY() - e1.getY() > 80
					&& Math.abs(velocityY) > 200) {
				((CloudPageActivity) getHostActivity()).slidingDrawer.animateClose();
			}

		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Forwards every touch on the root view to the detector, which calls back into onDown and
		// onFling above.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onDestroy() {
		// Listeners stay while the cloud page is paused, so the counts are live when it comes back.
		unregisterListeners();
		// Each task is cancelled with interruption if it exists and is still pending or running.
		// The null checks cover a fragment destroyed before onViewCreated created the tasks.
		if (contactsSyncTask != null
				&& contactsSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			contactsSyncTask.cancel(true);
		}
		if (videoSyncTask != null
				&& videoSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			videoSyncTask.cancel(true);
		}
		if (imageSyncTask != null
				&& imageSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			imageSyncTask.cancel(true);
		}
		if (calendarSyncTask != null
				&& calendarSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			calendarSyncTask.cancel(true);
		}
		if (smsSyncTask != null
				&& smsSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			smsSyncTask.cancel(true);
		}
		super.onDestroy();
	}
}
