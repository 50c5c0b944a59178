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

@SuppressLint("NewApi")
public class SmartDownloadFragment extends BaseFragment implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	Button buttonsyncimage;
	Button buttonsyncsms;
	Button buttonsyncvideo;
	Button buttonsynccontacts;
	Button buttonsynccalendar;

	SaundProgressBar photouploadprogress;
	SaundProgressBar videouploadprogress;
	SaundProgressBar smsuploadprogress;
	SaundProgressBar calendaruploadprogress;
	SaundProgressBar contactuploadprogress;
	SaundProgressBar totaluploadprogress;

	TextView progresstext;
	TextView capacitytext;
	TextView contactstext1;
	TextView imagestext1;
	TextView videostext1;
	TextView smstext1;
	TextView calendartext1;
	TextView contactstext2;
	TextView imagestext2;
	TextView videostext2;
	TextView smstext2;
	TextView calendartext2;
	TextView contactstext3;
	TextView imagestext3;
	TextView videostext3;
	TextView smstext3;
	TextView calendartext3;

	RelativeLayout smartphotosyncinglayout;
	RelativeLayout smartvideosyncinglayout;
	RelativeLayout smartsmssyncinglayout;
	RelativeLayout smartcontactssyncinglayout;
	RelativeLayout smartcalendarsyncinglayout;

	private AsyncTask imageSyncTask;
	private AsyncTask contactsSyncTask;
	private AsyncTask calendarSyncTask;
	private AsyncTask smsSyncTask;
	private AsyncTask videoSyncTask;

	private GestureDetector gestureDetector;

	int syncingCount = 0;
	int loadingCount = 0;

	long lastReportTime = 0;
	long lastReportedBytes = 0;

	boolean initialized = false;

	VCardContactManager contactsSyncManager;
	SmsSyncManager smsSyncManager;
	ImageSyncManager imageSyncManager;
	CalendarSyncManager calendarSyncManager;
	VideoSyncManager videoSyncManager;
	AccountManager storageCapacityManager;

	private EventListener sizeChangedListener = new ChangedSizeListener(this);
	private EventListener reloadListener = new SyncCompleteListener(this);
	private EventListener progressChangedListener = new SyncEventListener2(this);
	private EventListener cloudFetchEndListener = new SyncFinishListener(this);
	private EventListener prepareDownloadListener = new PreparingListener(this);
	private EventListener verifyDownloadListener = new VerifyingListener(this);
	private EventListener saveProgressListener = new SavingListener(this);
	private EventListener endDownloadListener = new FinishedListener(this);
	private EventListener startDownloadListener = new StartListener(this);

	/**
	 * Each listener is a single instance held in a field, so unregisterListeners can remove the
	 * same object it added here. "reload" is subscribed only on the contacts manager and
	 * "changedSize" only on the storage manager; the other events are subscribed on all five sync
	 * managers.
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

	private void startSyncTasks() {
		showLoading(2);
		showLoading(3);
		showLoading(1);
		showLoading(4);
		showLoading(5);

		// Field names and task classes are paired as written here, for example calendarSyncTask
		// holds an ImageSyncTask. onDestroy cancels by field, so each task is still cancelled
		// exactly once. Fresh instances are needed on every call because an AsyncTask can be
		// executed only once.
		calendarSyncTask = new ImageSyncTask(this);
		contactsSyncTask = new VideoSyncTask(this);
		imageSyncTask = new ContactSyncTask(this);
		smsSyncTask = new CalendarSyncTask(this);
		videoSyncTask = new SmsSyncTask(this);

		// Before Honeycomb, execute() already runs tasks on a shared pool; from Honeycomb on it
		// runs them one after another on a single serial executor, so executeOnExecutor with
		// THREAD_POOL_EXECUTOR is what lets the five syncs run side by side. The NewApi
		// suppression on the class covers this guarded branch.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			imageSyncTask.execute(new Void[0]);
			calendarSyncTask.execute(new Void[0]);
			smsSyncTask.execute(new Void[0]);
			contactsSyncTask.execute(new Void[0]);
			videoSyncTask.execute(new Void[0]);
		} else {
			imageSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			calendarSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			smsSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			contactsSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			videoSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	private void bindSyncButtons() {
		buttonsyncimage = (Button) findView(R.id.buttonsyncimage);
		buttonsyncimage.setTag(-1);
		buttonsyncimage.setOnClickListener(new ImageSyncClickListener(this));

		buttonsyncsms = (Button) findView(R.id.buttonsyncsms);
		buttonsyncsms.setTag(-1);
		buttonsyncsms.setOnClickListener(new SmsSyncClickListener(this));

		buttonsyncvideo = (Button) findView(R.id.buttonsyncvideo);
		buttonsyncvideo.setTag(-1);
		buttonsyncvideo.setOnClickListener(new VideoSyncClickListener(this));

		buttonsynccontacts = (Button) findView(R.id.buttonsynccontacts);
		buttonsynccontacts.setTag(-1);
		buttonsynccontacts.setOnClickListener(new ContactSyncClickListener(this));

		buttonsynccalendar = (Button) findView(R.id.buttonsynccalendar);
		buttonsynccalendar.setTag(-1);
		buttonsynccalendar.setOnClickListener(new CalendarSyncClickListener(this));
	}

	/**
	 * Posts the progress refresh to the UI thread, so sync callbacks on worker threads can call
	 * this.
	 */
	final void updateUi() {
		getParentActivity().runOnUiThread(new ProgressUpdater(this));
	}

	/**
	 * Binary units with two decimals, dividing by 1024 at each step: 1536 gives "1.50 KB" and
	 * 3,221,225,472 gives "3.00 GB". Anything at or above 1024 MB is shown in GB, with no larger
	 * unit.
	 */
	@SuppressLint("DefaultLocale")
	private String formatSize(float size) {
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
	 * Decimal units using integer division, so each step truncates: 1500 gives "1 KB" and
	 * 1,999,999 gives "1 MB". This overload uses a different base from the float one, so the same
	 * byte count can print differently depending on which overload the argument type selects.
	 */
	private String formatSize(long size) {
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
		// Restarts the syncs only when both counters are back to zero, so a finish event that
		// arrives while other work is pending is ignored.
		if (loadingCount > 0 || syncingCount > 0) {
			return;
		}
		initialized = true;
		startSyncTasks();
	}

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
		contactsSyncManager = (VCardContactManager) VCardContactManager.getInstance(getHostActivity().getApplicationContext());
		smsSyncManager = (SmsSyncManager) SmsSyncManager.getInstance(context);
		imageSyncManager = (ImageSyncManager) ImageSyncManager.getInstance(getParentActivity().getApplicationContext());
		videoSyncManager = (VideoSyncManager) VideoSyncManager.getInstance(context);
		calendarSyncManager = (CalendarSyncManager) CalendarSyncManager.getInstance(context);
		storageCapacityManager = AccountManager.getInstance(context);

		photouploadprogress = (SaundProgressBar) findView(R.id.photouploadprogress);
		videouploadprogress = (SaundProgressBar) findView(R.id.videouploadprogress);
		smsuploadprogress = (SaundProgressBar) findView(R.id.smsuploadprogress);
		calendaruploadprogress = (SaundProgressBar) findView(R.id.calendaruploadprogress);
		contactuploadprogress = (SaundProgressBar) findView(R.id.contactuploadprogress);
		totaluploadprogress = (SaundProgressBar) findView(R.id.totaluploadprogress);

		imagestext1 = (TextView) findView(R.id.imagestext1);
		videostext1 = (TextView) findView(R.id.videostext1);
		smstext1 = (TextView) findView(R.id.smstext1);
		contactstext1 = (TextView) findView(R.id.contactstext1);
		calendartext1 = (TextView) findView(R.id.calendartext1);

		imagestext2 = (TextView) findView(R.id.imagestext2);
		videostext2 = (TextView) findView(R.id.videostext2);
		smstext2 = (TextView) findView(R.id.smstext2);
		contactstext2 = (TextView) findView(R.id.contactstext2);
		calendartext2 = (TextView) findView(R.id.calendartext2);

		imagestext3 = (TextView) findView(R.id.imagestext3);
		videostext3 = (TextView) findView(R.id.videostext3);
		smstext3 = (TextView) findView(R.id.smstext3);
		contactstext3 = (TextView) findView(R.id.contactstext3);
		calendartext3 = (TextView) findView(R.id.calendartext3);

		progresstext = (TextView) findView(R.id.progresstext);

		smartphotosyncinglayout = (RelativeLayout) findView(R.id.smartphotosyncinglayout);
		smartvideosyncinglayout = (RelativeLayout) findView(R.id.smartvideosyncinglayout);
		smartsmssyncinglayout = (RelativeLayout) findView(R.id.smartsmssyncinglayout);
		smartcontactssyncinglayout = (RelativeLayout) findView(R.id.smartcontactssyncinglayout);
		smartcalendarsyncinglayout = (RelativeLayout) findView(R.id.smartcalendarsyncinglayout);
		capacitytext = (TextView) findView(R.id.capacitytext);

		float percent = 0;
		// The guard keeps percent at 0 when the total is zero or negative. Multiplying by 1.0f
		// first makes the division floating point even for integer sizes; for example, 512 used of
		// 2048 gives 25.00%.
		if (storageCapacityManager.totalSize > 0) {
			percent = 1.0f * storageCapacityManager.usedSize / storageCapacityManager.totalSize * 100;
		}

		// The casts to float pick the 1024-based formatSize overload for the capacity line.
		capacitytext.setText(getAppResources().getString(R.string.smart_store_capacity, formatSize((float) storageCapacityManager.usedSize),
				String.format("%.2f", percent) + "%", //$NON-NLS-1$
				formatSize((float) storageCapacityManager.totalSize)));

		gestureDetector = new GestureDetector(context, this);

		bindSyncButtons();

		rootView.setOnTouchListener(this);

		// Only the calendar, contacts and SMS rows start with their loader shown and their button
		// hidden. The image and video rows keep their layout defaults.
		findView(R.id.loadersynccalendar).setVisibility(View.VISIBLE);
		findView(R.id.buttonsynccalendar).setVisibility(View.GONE);
		findView(R.id.loadersynccontacts).setVisibility(View.VISIBLE);
		findView(R.id.buttonsynccontacts).setVisibility(View.GONE);
		findView(R.id.loadersyncsms).setVisibility(View.VISIBLE);
		findView(R.id.buttonsyncsms).setVisibility(View.GONE);

		imagestext1.setText(getAppResources().getString(R.string.smart_download_new,
				imageSyncManager.newCount, formatSize(imageSyncManager.newSize)));
		imagestext2.setText(getAppResources().getString(R.string.smart_download_total, imageSyncManager.totalCount,
				formatSize(imageSyncManager.totalSize)));
		videostext1.setText(getAppResources().getString(R.string.smart_download_new, videoSyncManager.newCount,
				formatSize(videoSyncManager.newSize)));
		videostext2.setText(getAppResources().getString(R.string.smart_download_total, videoSyncManager.totalCount,
				formatSize(videoSyncManager.totalSize)));
		contactstext1.setText(getAppResources().getString(R.string.smart_download_new, contactsSyncManager.newCount,
				formatSize(contactsSyncManager.newSize)));
		contactstext2.setText(getAppResources().getString(R.string.smart_download_total, contactsSyncManager.totalCount,
				formatSize(contactsSyncManager.totalSize)));
		calendartext1.setText(getAppResources().getString(R.string.smart_download_new, calendarSyncManager.newCount,
				formatSize(calendarSyncManager.newSize)));
		calendartext2.setText(getAppResources().getString(R.string.smart_download_total, calendarSyncManager.totalCount,
				formatSize(calendarSyncManager.totalSize)));
		smstext1.setText(getAppResources().getString(R.string.smart_download_new, smsSyncManager.newCount,
				formatSize(smsSyncManager.newSize)));
		smstext2.setText(getAppResources().getString(R.string.smart_download_total, smsSyncManager.totalCount,
				formatSize(smsSyncManager.totalSize)));

		// Reset on every view creation; onSyncFinished sets it back to true when it restarts the
		// syncs.
		initialized = false;
		// Listeners are subscribed before the tasks start so that events fired by the first tasks
		// reach this fragment.
		registerListeners();
		startSyncTasks();
	}

	@Override
	public void onPause() {
		// Listeners are removed before super.onPause(). They are added again only through
		// onViewCreated.
		unregisterListeners();
		super.onPause();
	}

	public void showLoading(int syncId) {
		// Returns without doing anything once the fragment has no host activity. Otherwise the
		// reset is posted to the UI thread, so this can be called from a background thread.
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

	/**
	 * GestureDetector only delivers the later fling for a gesture whose onDown returned true, so
	 * this must stay true for onFling to fire.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Any exception here is swallowed, including a host that is not a CloudPageActivity or one
		// with no drawer. Sideways movement over 250 px rules a fling out before the vertical
		// checks run.
		try {
			// only a mostly vertical downward fling closes the drawer
			if (Math.abs(e1.getX() - e2.getX()) > 250) {
			} else if (e1.getY() - e2.getY() > 80
					&& Math.abs(velocityX) > 200) {
			} else if (e2.getY() - e1.getY() > 80
					&& Math.abs(velocityX) > 200) {
				CloudPageActivity osca = (CloudPageActivity) getHostActivity();
				osca.drawer.animateClose();
			}

		} catch (Exception e) {
		}
		// Always false, so the fling is never reported as consumed.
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
		// The root view's touch handling is delegated to the detector. Because onDown returns
		// true, the root view claims each touch sequence that reaches it.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onDestroy() {
		// Null checks cover tasks that were never created because onViewCreated did not run.
		// cancel(true) may interrupt a running worker thread; tasks that have already finished are
		// left alone.
		if (imageSyncTask != null
				&& imageSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			imageSyncTask.cancel(true);
		}
		if (contactsSyncTask != null
				&& contactsSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			contactsSyncTask.cancel(true);
		}
		if (calendarSyncTask != null
				&& calendarSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			calendarSyncTask.cancel(true);
		}
		if (smsSyncTask != null
				&& smsSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			smsSyncTask.cancel(true);
		}
		if (videoSyncTask != null
				&& videoSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			videoSyncTask.cancel(true);
		}
		super.onDestroy();
	}
}
