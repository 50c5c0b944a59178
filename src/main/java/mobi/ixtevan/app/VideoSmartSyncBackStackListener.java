package mobi.ixtevan.app;

/**
 * Back stack listener of the smart sync page
 * 
 */
class VideoSmartSyncBackStackListener implements android.support.v4.app.p {
    final VideoSmartSyncActivity activity;
    
    /**
     * Holds the owning activity, whose e() result a() reads every time it is called.
     */
    VideoSmartSyncBackStackListener(VideoSmartSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void a() {
        if (this.activity.e().d() != 1) {
            this.activity.e().d();
        }
    }
}
