package mobi.ixtevan.app;

/**
 * Back stack listener of the smart sync page
 * 
 */
class VideoSmartSyncBackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final VideoSmartSyncActivity activity;
    
    /**
     * Holds the owning activity, whose fragment manager onBackStackChanged() reads on each call.
     */
    VideoSmartSyncBackStackListener(VideoSmartSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onBackStackChanged() {
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() != 1) {
            this.activity.getSupportFragmentManager().getBackStackEntryCount();
        }
    }
}
