// Stand-in for the support library's android.support.v4.app.DialogFragment: the framework's
// android.app.DialogFragment, shown through the support FragmentManager.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

    /**
     * Shows through the framework manager inside the support one, not through a separate support
     * fragment manager.
     */
    public void show(FragmentManager manager, String tag) {
        show(manager.fragmentManager, tag);
    }
}
