package mobi.ixtevan.app;

/**
 * Back stack listener of the video sync activity
 *
 */
class VideoSyncBackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final VideoSyncActivity activity;
    
    /**
     * Holds the owning activity, whose fragment manager onBackStackChanged() reads on each call.
     */
    VideoSyncBackStackListener(VideoSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() != 1) {
            activity.getSupportFragmentManager().getBackStackEntryCount();
        }
    }
}
