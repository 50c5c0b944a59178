// Stand-in for the support library's android.support.v4.app.FragmentTransaction: hands on to a
// framework android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Only three support transaction methods exist, each handed to a framework transaction.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
