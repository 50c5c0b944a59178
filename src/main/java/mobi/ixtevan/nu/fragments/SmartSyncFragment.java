/*
 * Runs a sync dashboard for the data held by the contact, SMS, image, calendar and video managers,
 * plus the account storage figures. onActivityCreated gets each manager through getInstance, fills
 * the count, size and capacity texts from their fields, binds buttons and gestures, subscribes
 * shared listener objects to the managers and then starts one AsyncTask per kind. Those listeners
 * and tasks receive this fragment and update it through refreshUi and setSyncState, which post
 * work to the UI thread. onDestroy removes the same subscriptions and cancels unfinished tasks
 * before the base teardown.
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

import mobi.ixtevan.app.HomePageActivity;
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
 * NewApi is suppressed for the whole class. executeOnExecutor is only reached inside the SDK_INT
 * check in startTasks, on API level 11 or later.
 */
@SuppressLint("NewApi")
public class SmartSyncFragment extends BaseFragment implements
        GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnTouchListener {

    // Progress bars
    SaundProgressBar photoUploadProgress;
    /**
     * Progress bars for four kinds plus the total. Together with the photo bar above, they are
     * bound in onActivityCreated, and this class never sets their values itself.
     */
    SaundProgressBar videoUploadProgress;
    SaundProgressBar smsUploadProgress;
    SaundProgressBar calendarUploadProgress;
    SaundProgressBar contactUploadProgress;
    SaundProgressBar totalUploadProgress;
    /**
     * progressText is looked up in onActivityCreated but not written in this class; capacityText
     * shows used size, percent and total size.
     */
    TextView progressText;
    TextView capacityText;

    // buttons
    Button syncImageButton;
    /**
     * Assigned by bindButtons, where each button starts with the tag -1.
     */
    Button syncSmsButton;
    Button syncVideoButton;
    Button syncContactsButton;
    Button syncCalendarButton;

    // syncing layouts
    RelativeLayout photoSyncingLayout;
    /**
     * Per-kind layouts looked up in onActivityCreated; this class does not change them after
     * binding.
     */
    RelativeLayout videoSyncingLayout;
    RelativeLayout smsSyncingLayout;
    RelativeLayout calendarSyncingLayout;
    RelativeLayout contactsSyncingLayout;

    /**
     * Three text rows per kind, all filled once in onActivityCreated: row 1 shows the manager's
     * selected count and size, row 2 its synced count and size, and row 3 its unsynced count and
     * size.
     */
    TextView imagesText1;
    TextView videosText1;
    TextView smsText1;
    TextView calendarText1;
    TextView contactsText1;
    TextView imagesText2;
    TextView videosText2;
    TextView smsText2;
    TextView calendarText2;
    TextView contactsText2;
    TextView imagesText3;
    TextView videosText3;
    TextView smsText3;

    TextView calendarText3;
    TextView contactsText3;

    // Sync managers
    VCardContactManager contactsManager;
    SmsSyncManager smsManager;
    ImageSyncManager photoManager;
    CalendarSyncManager calendarManager;
    VideoSyncManager videoManager;
    /**
     * Supplies usedSize and totalSize for the capacity line. It is the only manager subscribed to
     * changedSize and is subscribed to none of the sync events.
     */
    AccountManager storageManager;
    /**
     * Handles kept so onDestroy can cancel any task that has not finished. Each is null until
     * startTasks runs and is replaced on every later call, so only the newest task of each kind
     * can be cancelled.
     */
    private AsyncTask contactsSyncTask;
    private AsyncTask photoSyncTask;
    private AsyncTask videoSyncTask;
    private AsyncTask smsSyncTask;
    private AsyncTask calendarSyncTask;

    /**
     * startSyncIfIdle reads this together with runningTasks and starts a new round only when both
     * are zero. This class only reads the two counters and never changes them.
     */
    int pendingTasks = 0;

    /**
     * Set to false in onActivityCreated and to true only by startSyncIfIdle. The startTasks call
     * at the end of onActivityCreated leaves it false.
     */
    boolean syncStarted = false;

    int runningTasks = 0;

    long lastUpdateTime = 0;
    long lastTickTime = 0;

    /**
     * Each listener is built once with the fragment instance and holds this fragment.
     * registerListeners and unregisterListeners therefore pass the very same object references.
     */
    private EventListener prepareUploadListener = new PreparingListener2(
            SmartSyncFragment.this);
    private EventListener verifyUploadListener = new VerifyingListener2(
            SmartSyncFragment.this);
    private EventListener startSyncListener = new SyncStartListener(
            SmartSyncFragment.this);
    private EventListener endSyncListener = new CompletionListener(
            SmartSyncFragment.this);
    private EventListener changedSizeListener = new SizeChangeListener(
            SmartSyncFragment.this);
    private EventListener progressChangedListener = new ProgressListener2(
            SmartSyncFragment.this);
    private EventListener maxChangedListener = new MaxListener(SmartSyncFragment.this);
    private EventListener updateDataListener = new SyncDataListener(
            SmartSyncFragment.this);
    private EventListener endDeviceFetchListener = new SmartSyncEndDeviceFetchListener(
            SmartSyncFragment.this);
    private EventListener reloadListener = new SmartSyncReloadListener(
            SmartSyncFragment.this);

    /**
     * Created in onActivityCreated with this fragment as its OnGestureListener; onTouch feeds it
     * every touch on the root view.
     */
    private GestureDetector gestureDetector;

    /**
     * One listener instance serves all five managers for each event name. "reload" is subscribed
     * on contactsManager only, and "changedSize" on storageManager only. Every subscribe here
     * needs a matching unsubscribe in unregisterListeners. Otherwise the manager keeps a reference
     * to this fragment and keeps calling it after onDestroy().
     */
    private void registerListeners() {
        this.contactsManager.subscribe("reload", reloadListener);
        this.contactsManager.subscribe("progressChanged",
                progressChangedListener);
        this.smsManager.subscribe("progressChanged",
                progressChangedListener);
        this.photoManager.subscribe("progressChanged",
                progressChangedListener);
        this.calendarManager.subscribe("progressChanged",
                progressChangedListener);
        this.videoManager.subscribe("progressChanged",
                progressChangedListener);

        this.contactsManager.subscribe("maxChanged",
                maxChangedListener);
        this.smsManager.subscribe("maxChanged",
                maxChangedListener);
        this.photoManager.subscribe("maxChanged",
                maxChangedListener);
        this.calendarManager.subscribe("maxChanged",
                maxChangedListener);
        this.videoManager.subscribe("maxChanged",
                maxChangedListener);

        this.contactsManager.subscribe("updateData",
                updateDataListener);
        this.smsManager.subscribe("updateData",
                updateDataListener);
        this.photoManager.subscribe("updateData",
                updateDataListener);
        this.calendarManager.subscribe("updateData",
                updateDataListener);
        this.videoManager.subscribe("updateData",
                updateDataListener);

        this.contactsManager.subscribe("startSync",
                startSyncListener);
        this.smsManager.subscribe("startSync",
                startSyncListener);
        this.photoManager.subscribe("startSync",
                startSyncListener);
        this.calendarManager.subscribe("startSync",
                startSyncListener);
        this.videoManager.subscribe("startSync",
                startSyncListener);

        this.contactsManager.subscribe("endSync",
                endSyncListener);
        this.smsManager.subscribe("endSync", endSyncListener);
        this.photoManager.subscribe("endSync", endSyncListener);
        this.calendarManager
                .subscribe("endSync", endSyncListener);
        this.videoManager.subscribe("endSync", endSyncListener);

        this.contactsManager.subscribe("prepareUpload",
                prepareUploadListener);
        this.smsManager.subscribe("prepareUpload",
                prepareUploadListener);
        this.photoManager.subscribe("prepareUpload",
                prepareUploadListener);
        this.calendarManager.subscribe("prepareUpload",
                prepareUploadListener);
        this.videoManager.subscribe("prepareUpload",
                prepareUploadListener);

        this.contactsManager.subscribe("verifyUpload",
                verifyUploadListener);
        this.smsManager.subscribe("verifyUpload",
                verifyUploadListener);
        this.photoManager.subscribe("verifyUpload",
                verifyUploadListener);
        this.calendarManager.subscribe("verifyUpload",
                verifyUploadListener);
        this.videoManager.subscribe("verifyUpload",
                verifyUploadListener);

        this.storageManager.subscribe("changedSize",
                changedSizeListener);

        this.contactsManager.subscribe("endDeviceFetch",
                endDeviceFetchListener);
        this.smsManager.subscribe("endDeviceFetch",
                endDeviceFetchListener);
        this.photoManager.subscribe("endDeviceFetch",
                endDeviceFetchListener);
        this.calendarManager.subscribe("endDeviceFetch",
                endDeviceFetchListener);
        this.videoManager.subscribe("endDeviceFetch",
                endDeviceFetchListener);
    }

    /**
     * Resets the five sync states in the order 2, 3, 1, 4, 5, then builds and starts one new task
     * per kind. It is called at the end of onActivityCreated and from startSyncIfIdle.
     */
    private void startTasks() {
        // Each call only posts a runnable to the UI thread. It is dropped when getBaseActivity() returns null.
        this.setSyncState(2);
        this.setSyncState(3);
        this.setSyncState(1);
        this.setSyncState(4);
        this.setSyncState(5);

        // An AsyncTask can be executed only once, so every call creates fresh instances and
        // overwrites the stored handles.
        this.contactsSyncTask = new ContactsSyncTask(this);
        this.photoSyncTask = new ImagesSyncTask(this);
        this.smsSyncTask = new SmsSyncTask2(this);
        this.videoSyncTask = new VideoSyncTask2(this);
        this.calendarSyncTask = new CalendarSyncTask2(this);

        // executeOnExecutor exists only from API level 11, so older devices fall back to execute.
        // With THREAD_POOL_EXECUTOR the five tasks can run at the same time instead of waiting on
        // each other in the queue of the default executor.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            this.contactsSyncTask.execute(new Void[0]);
            this.photoSyncTask.execute(new Void[0]);
            this.smsSyncTask.execute(new Void[0]);
            this.calendarSyncTask.execute(new Void[0]);
            this.videoSyncTask.execute(new Void[0]);
        } else {
            this.contactsSyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            this.photoSyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            this.smsSyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            this.calendarSyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            this.videoSyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Gives each of the five sync buttons the tag -1 and its own toggle listener, and attaches a
     * separate click listener to each kind's row layout; every listener receives this fragment.
     * All ids must exist in the inflated layout, because a null lookup fails at the setTag or
     * setOnClickListener call.
     */
    private void bindButtons() {
        this.syncImageButton = (Button) this.findViewById(R.id.buttonsyncimage);
        this.syncImageButton.setTag(-1);
        this.syncImageButton.setOnClickListener(new ImagesSyncToggleListener(
                this));

        this.syncSmsButton = (Button) this.findViewById(R.id.buttonsyncsms);
        this.syncSmsButton.setTag(-1);
        this.syncSmsButton.setOnClickListener(new SmsSyncToggleListener(this));

        this.syncVideoButton = (Button) this.findViewById(R.id.buttonsyncvideo);
        this.syncVideoButton.setTag(-1);
        this.syncVideoButton
                .setOnClickListener(new VideoSyncToggleListener(this));

        this.syncContactsButton = (Button) this.findViewById(R.id.buttonsynccontacts);
        this.syncContactsButton.setTag(-1);
        this.syncContactsButton
                .setOnClickListener(new ContactsSyncToggleListener(this));

        this.syncCalendarButton = (Button) this.findViewById(R.id.buttonsynccalendar);
        this.syncCalendarButton.setTag(-1);
        this.syncCalendarButton
                .setOnClickListener(new CalendarSyncToggleListener(this));

        this.findViewById(R.id.layout_photo_smartsync).setOnClickListener(
                new OpenImageSyncClickListener(this));
        this.findViewById(R.id.layout_video_smartsync).setOnClickListener(
                new OpenVideoSyncClickListener(this));

        this.findViewById(R.id.layout_contact_smartsync).setOnClickListener(
                new OpenContactsSyncClickListener(this));

        this.findViewById(R.id.layout_sms_smartsync).setOnClickListener(
                new OpenSmsSyncClickListener(this));
        this.findViewById(R.id.layout_calendar_smartsync).setOnClickListener(
                new OpenCalendarSyncClickListener(this));
    }

    /**
     * Can be called from a background thread because the update is posted to the UI thread.
     * getBaseActivity() must be non-null at call time.
     */
    final void refreshUi() {

        // runOnUiThread runs the updater at once when called on the UI thread and queues it
        // otherwise, so a caller on a task thread returns before the views change. A new
        // ProgressUpdater2 is made for each call.
        getBaseActivity().runOnUiThread(
                new ProgressUpdater2(SmartSyncFragment.this));
    }

    /**
     * Picks the first unit in which the value is below 1024, dividing by 1024 at most three times,
     * and always prints two decimals. Values of 1024 GB and more stay in GB, and negative values
     * stay in B. Example: 1536 gives 1.50 KB and 5242880 gives 5.00 MB. String.format uses the
     * default locale, so the decimal mark follows the device settings.
     */
    @SuppressLint("DefaultLocale")
    String formatSize(float size) {
        if (size < 1024)
            return String.format("%.2f B", size);

        size = size / 1024F;
        if (size < 1024)
            return String.format("%.2f KB", size);

        size = size / 1024F;
        if (size < 1024)
            return String.format("%.2f MB", size);

        size = size / 1024F;

        return String.format("%.2f GB", size);
    }

    /**
     * Uses the same thresholds as the float version, but the cast to long cuts B, KB and MB to
     * whole numbers without rounding, while GB keeps two decimals. Example: 1536 gives 1 KB, 2047
     * also gives 1 KB, and 1610612736 gives 1.50 GB.
     */
    @SuppressLint("DefaultLocale")
    String formatSize(long pendingSize) {

        float size = pendingSize;
        if (size < 1024)
            return String.format("%d B", (long) size);

        size = size / 1024F;
        if (size < 1024)
            return String.format("%d KB", (long) size);

        size = size / 1024F;
        if (size < 1024)
            return String.format("%d MB", (long) size);

        size = size / 1024F;

        return String.format("%.2f GB", size);
    }

    /**
     * Mirror of registerListeners. It must remove the exact same manager/event/listener triples.
     * onDestroy() calls it before the base teardown; counts stay live while the home page is paused.
     */
    public void unregisterListeners() {
        this.contactsManager.unsubscribe("reload",
                reloadListener);
        this.contactsManager.unsubscribe("progressChanged",
                progressChangedListener);
        this.smsManager.unsubscribe("progressChanged",
                progressChangedListener);
        this.photoManager.unsubscribe("progressChanged",
                progressChangedListener);
        this.calendarManager.unsubscribe("progressChanged",
                progressChangedListener);
        this.videoManager.unsubscribe("progressChanged",
                progressChangedListener);

        this.contactsManager.unsubscribe("maxChanged",
                maxChangedListener);
        this.smsManager.unsubscribe("maxChanged",
                maxChangedListener);
        this.photoManager.unsubscribe("maxChanged",
                maxChangedListener);
        this.calendarManager.unsubscribe("maxChanged",
                maxChangedListener);
        this.videoManager.unsubscribe("maxChanged",
                maxChangedListener);

        this.contactsManager.unsubscribe("updateData",
                updateDataListener);
        this.smsManager.unsubscribe("updateData",
                updateDataListener);
        this.photoManager.unsubscribe("updateData",
                updateDataListener);
        this.calendarManager.unsubscribe("updateData",
                updateDataListener);
        this.videoManager.unsubscribe("updateData",
                updateDataListener);

        this.contactsManager.unsubscribe("startSync",
                startSyncListener);
        this.smsManager.unsubscribe("startSync",
                startSyncListener);
        this.photoManager.unsubscribe("startSync",
                startSyncListener);
        this.calendarManager.unsubscribe("startSync",
                startSyncListener);
        this.videoManager.unsubscribe("startSync",
                startSyncListener);

        this.contactsManager.unsubscribe("endSync",
                endSyncListener);
        this.smsManager.unsubscribe("endSync", endSyncListener);
        this.photoManager.unsubscribe("endSync",
                endSyncListener);
        this.calendarManager.unsubscribe("endSync",
                endSyncListener);
        this.videoManager.unsubscribe("endSync",
                endSyncListener);

        this.contactsManager.unsubscribe("prepareUpload",
                prepareUploadListener);
        this.smsManager.unsubscribe("prepareUpload",
                prepareUploadListener);
        this.photoManager.unsubscribe("prepareUpload",
                prepareUploadListener);
        this.calendarManager.unsubscribe("prepareUpload",
                prepareUploadListener);
        this.videoManager.unsubscribe("prepareUpload",
                prepareUploadListener);

        this.contactsManager.unsubscribe("verifyUpload",
                verifyUploadListener);
        this.smsManager.unsubscribe("verifyUpload",
                verifyUploadListener);
        this.photoManager.unsubscribe("verifyUpload",
                verifyUploadListener);
        this.calendarManager.unsubscribe("verifyUpload",
                verifyUploadListener);
        this.videoManager.unsubscribe("verifyUpload",
                verifyUploadListener);

        this.storageManager.unsubscribe("changedSize",
                changedSizeListener);

        this.contactsManager.unsubscribe("endDeviceFetch",
                endDeviceFetchListener);
        this.smsManager.unsubscribe("endDeviceFetch",
                endDeviceFetchListener);
        this.photoManager.unsubscribe("endDeviceFetch",
                endDeviceFetchListener);
        this.calendarManager.unsubscribe("endDeviceFetch",
                endDeviceFetchListener);
        this.videoManager.unsubscribe("endDeviceFetch",
                endDeviceFetchListener);
    }

    /**
     * Starts a new round only while both counters are zero, and only then sets syncStarted.
     * Example: runningTasks 0 and pendingTasks 1 returns at once and leaves syncStarted as it was.
     */
    public void startSyncIfIdle() {
        if (this.runningTasks > 0 || this.pendingTasks > 0)
            return;

        this.syncStarted = true;
        this.startTasks();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Sets up in a fixed order. Managers come first, because the text rows read their fields. Then
     * come the views, the capacity line, the gesture detector and the buttons, then the
     * subscriptions. startTasks runs last, so events raised by the tasks find the listeners
     * subscribed and the views bound. rootView and context must already be set when this runs,
     * since the view lookups and several getInstance calls use them.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.syncStarted = false;
        // contactsManager and photoManager get the activity's application context; the other four
        // managers are fetched with the context field.
        this.contactsManager = (VCardContactManager) VCardContactManager
                .getInstance(this.getActivity().getApplicationContext());
        this.smsManager = (SmsSyncManager) SmsSyncManager.getInstance(context);
        this.photoManager = (ImageSyncManager) ImageSyncManager.getInstance(this.getBaseActivity()
                .getApplicationContext());
        this.videoManager = (VideoSyncManager) VideoSyncManager.getInstance(context);
        this.calendarManager = (CalendarSyncManager) CalendarSyncManager.getInstance(context);
        this.storageManager = AccountManager.getInstance(context);

        this.photoUploadProgress = (SaundProgressBar) this
                .findViewById(R.id.photouploadprogress);
        this.videoUploadProgress = (SaundProgressBar) this
                .findViewById(R.id.videouploadprogress);
        this.smsUploadProgress = (SaundProgressBar) this
                .findViewById(R.id.smsuploadprogress);
        this.calendarUploadProgress = (SaundProgressBar) this
                .findViewById(R.id.calendaruploadprogress);
        this.contactUploadProgress = (SaundProgressBar) this
                .findViewById(R.id.contactuploadprogress);
        this.totalUploadProgress = (SaundProgressBar) this
                .findViewById(R.id.totaluploadprogress);

        this.imagesText1 = (TextView) this.findViewById(R.id.imagestext1);
        this.videosText1 = (TextView) this.findViewById(R.id.videostext1);
        this.smsText1 = (TextView) this.findViewById(R.id.smstext1);
        this.contactsText1 = (TextView) this.findViewById(R.id.contactstext1);
        this.calendarText1 = (TextView) this.findViewById(R.id.calendartext1);

        this.imagesText2 = (TextView) this.findViewById(R.id.imagestext2);
        this.videosText2 = (TextView) this.findViewById(R.id.videostext2);
        this.smsText2 = (TextView) this.findViewById(R.id.smstext2);
        this.contactsText2 = (TextView) this.findViewById(R.id.contactstext2);
        this.calendarText2 = (TextView) this.findViewById(R.id.calendartext2);

        this.imagesText3 = (TextView) this.findViewById(R.id.imagestext3);
        this.videosText3 = (TextView) this.findViewById(R.id.videostext3);
        this.smsText3 = (TextView) this.findViewById(R.id.smstext3);
        this.contactsText3 = (TextView) this.findViewById(R.id.contactstext3);
        this.calendarText3 = (TextView) this.findViewById(R.id.calendartext3);

        // Each string resource gets two format arguments: the manager's count and its size passed
        // through formatSize.
        this.imagesText1.setText(this.getResources().getString(
                R.string.smart_store_photos, photoManager.selectedCount,
                formatSize(photoManager.selectedSize)));
        this.videosText1.setText(this.getResources().getString(
                R.string.smart_store_videos, videoManager.selectedCount,
                formatSize(videoManager.selectedSize)));
        this.smsText1.setText(this.getResources().getString(R.string.smart_store_sms,
                smsManager.selectedCount, formatSize(smsManager.selectedSize)));
        this.contactsText1.setText(this.getResources().getString(
                R.string.smart_store_contacts, contactsManager.selectedCount,
                formatSize(contactsManager.selectedSize)));
        this.calendarText1.setText(this.getResources().getString(
                R.string.smart_store_events, calendarManager.selectedCount,
                formatSize(calendarManager.selectedSize)));

        this.imagesText2.setText(this.getResources().getString(
                R.string.smart_store_synced, photoManager.syncedCount,
                formatSize(photoManager.syncedSize)));
        this.videosText2.setText(this.getResources().getString(
                R.string.smart_store_synced, videoManager.syncedCount,
                formatSize(videoManager.syncedSize)));
        this.smsText2.setText(this.getResources().getString(R.string.smart_store_synced,
                smsManager.syncedCount, formatSize(smsManager.syncedSize)));
        this.contactsText2.setText(this.getResources().getString(
                R.string.smart_store_synced, contactsManager.syncedCount,
                formatSize(contactsManager.syncedSize)));
        this.calendarText2.setText(this.getResources().getString(
                R.string.smart_store_synced, calendarManager.syncedCount,
                formatSize(calendarManager.syncedSize)));

        this.imagesText3.setText(this.getResources().getString(
                R.string.smart_store_unsynced, photoManager.unsyncedCount,
                formatSize(photoManager.unsyncedSize)));
        this.videosText3.setText(this.getResources().getString(
                R.string.smart_store_unsynced, videoManager.unsyncedCount,
                formatSize(videoManager.unsyncedSize)));
        this.smsText3.setText(this.getResources().getString(R.string.smart_store_unsynced,
                smsManager.unsyncedCount, formatSize(smsManager.unsyncedSize)));
        this.contactsText3.setText(this.getResources().getString(
                R.string.smart_store_unsynced, contactsManager.unsyncedCount,
                formatSize(contactsManager.unsyncedSize)));
        this.calendarText3.setText(this.getResources().getString(
                R.string.smart_store_unsynced, calendarManager.unsyncedCount,
                formatSize(calendarManager.unsyncedSize)));

        this.progressText = (TextView) this.findViewById(R.id.progresstext);

        ((TextView) findViewById(R.id.titleText)).setText(this.getResources().getString(
                R.string.smart_store_device_label, Build.MODEL));
        this.capacityText = (TextView) this.findViewById(R.id.capacitytext);

        // percent stays 0 when totalSize is 0 or negative, so there is no division by zero.
        // usedSize * 1f makes the value a float before the division. Example: usedSize 250 and
        // totalSize 1000 give 25.00, shown with a literal percent sign appended.
        float percent = 0.0f;
        if (this.storageManager.totalSize > 0)
            percent = this.storageManager.usedSize * 1f
                    / this.storageManager.totalSize * 100;

        // The casts to float choose the formatSize overload that prints two decimals in every
        // unit, so used and total sizes always show fractions.
        this.capacityText.setText(this.getResources().getString(
                R.string.smart_store_capacity,
                formatSize((float) this.storageManager.usedSize),
                String.format("%.2f", percent) + "%",
                formatSize((float) this.storageManager.totalSize)));

        this.photoSyncingLayout = (RelativeLayout) this
                .findViewById(R.id.smartphotosyncinglayout);

        this.videoSyncingLayout = (RelativeLayout) this
                .findViewById(R.id.smartvideosyncinglayout);

        this.smsSyncingLayout = (RelativeLayout) this
                .findViewById(R.id.smartsmssyncinglayout);

        this.contactsSyncingLayout = (RelativeLayout) this
                .findViewById(R.id.smartcontactssyncinglayout);

        this.calendarSyncingLayout = (RelativeLayout) this
                .findViewById(R.id.smartcalendarsyncinglayout);

        this.gestureDetector = new GestureDetector(context, this);

        this.bindButtons();

        // Touches anywhere on the root view go to onTouch and from there to the gesture detector.
        this.rootView.setOnTouchListener(this);

        // Subscribing before startTasks means any event a task raises finds the listeners already
        // in place.
        this.registerListeners();

        this.startTasks();
    }

    /**
     * Can be called from any thread, because the button update is posted to the UI thread. When
     * getBaseActivity() returns null, the call is dropped.
     */
    public void setSyncState(final int state) {
        if (this.getBaseActivity() == null)
            return;

        // state is final and is captured in the runnable when it is built. Each queued update
        // therefore applies the value of its own call, even if later calls follow quickly.
        this.getBaseActivity().runOnUiThread(new ResetButtonStateRunnable(this, state));
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_smartsync;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning true makes the detector report the down event as handled. onTouch then returns
     * true on ACTION_DOWN, so the root view keeps receiving the move and up events that a fling
     * needs.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * Distances are in pixels and velocities in pixels per second. Horizontal travel over 250 is
     * ignored. A vertical move over 80 with vertical velocity over 200 is then checked: upward
     * does nothing, downward closes the drawer.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Any exception here is swallowed and the fling is treated as unhandled, including the
        // cast of getActivity() to HomePageActivity.
        try {
            // The thresholds are strict: exactly 250 across still goes on to the vertical checks,
            // and exactly 80 vertical does nothing. Example: from (100, 100) to (120, 300) with
            // velocityY 900 travels 20 across and 200 down, so the drawer closes. The same move
            // with velocityY 150 changes nothing.
            if (Math.abs(e1.getX() - e2.getX()) > 250) {
                // horizontal swipes are ignored
                return false;
            } else {
                // upward swipe is ignored
                if (e1.getY() - e2.getY() > 80
                        && Math.abs(velocityY) > 200) {
                    return false;
                }
                // downward swipe closes the drawer
                if (e2.getY() - e1.getY() > 80
                        && Math.abs(velocityY) > 200) {
                    ((HomePageActivity) this.getActivity()).slidingDrawer
                            .animateClose();
                }
            }
        } catch (Exception e) {
        }
        // false is returned even after the drawer closes, so the fling always counts as unhandled.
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

    /**
     * The detector's result becomes the touch result; see onDown for why down events return true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Unsubscribes, then cancels every task that has not finished, with interruption, before the
     * base teardown. The null checks cover the case where startTasks never ran.
     */
    @Override
    public void onDestroy() {
        // Unsubscribing first stops further manager events from reaching this fragment while its
        // tasks are being cancelled.
        this.unregisterListeners();
        if (this.contactsSyncTask != null
                && this.contactsSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) may interrupt the task's worker thread if it is running, and
            // onCancelled then runs in place of onPostExecute.
            this.contactsSyncTask.cancel(true);
        }

        if (this.videoSyncTask != null
                && this.videoSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.videoSyncTask.cancel(true);
        }

        if (this.photoSyncTask != null
                && this.photoSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.photoSyncTask.cancel(true);
        }

        if (this.calendarSyncTask != null
                && this.calendarSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.calendarSyncTask.cancel(true);
        }

        if (this.smsSyncTask != null
                && this.smsSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.smsSyncTask.cancel(true);
        }

        // The base teardown runs last, once the subscriptions are removed and the tasks cancelled.
        super.onDestroy();
    }
}
