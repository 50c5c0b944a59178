package mobi.ixtevan.app;

/**
 * Back stack listener of the download activity
 *
 */
class VideoDownloadBackStackListener implements android.support.v4.app.p {
    final VideoDownloadActivity activity;
    
    /**
     * Holds the owning activity, whose e() result a() reads on each call.
     */
    VideoDownloadBackStackListener(VideoDownloadActivity activity) {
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
