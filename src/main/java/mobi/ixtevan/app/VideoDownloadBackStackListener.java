package mobi.ixtevan.app;

/**
 * Back stack listener of the download activity
 *
 */
class VideoDownloadBackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final VideoDownloadActivity activity;
    
    /**
     * Holds the owning activity, whose fragment manager onBackStackChanged() reads on each call.
     */
    VideoDownloadBackStackListener(VideoDownloadActivity activity) {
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
