package mobi.ixtevan.app;

/**
 * Back stack listener of the video sync activity
 *
 */
class VideoSyncBackStackListener implements android.support.v4.app.p {
    final VideoSyncActivity activity;
    
    /**
     * Holds the owning activity, whose e() result a() reads on each call.
     */
    VideoSyncBackStackListener(VideoSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void a() {
        if (activity.e().d() != 1) {
            activity.e().d();
        }
    }
}
