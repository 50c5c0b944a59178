package mobi.ixtevan.app;

/**
 * Back stack listener of the client side activity
 *
 */
class ClientSideBackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final ClientSideActivity activity;
    
    /**
     * Holds the owning activity, whose fragment manager onBackStackChanged() reads on each call.
     */
    ClientSideBackStackListener(ClientSideActivity activity) {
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
