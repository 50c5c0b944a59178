package mobi.ixtevan.app;

/**
 * Back stack listener of the client side activity
 *
 */
class ClientSideBackStackListener implements android.support.v4.app.p {
    final ClientSideActivity activity;
    
    /**
     * Holds the owning activity, whose e() result a() reads on each call.
     */
    ClientSideBackStackListener(ClientSideActivity activity) {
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
