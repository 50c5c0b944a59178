// Stand-in for the support library's FragmentTransaction under its shipped short name `ab`: hands on
// to a framework android.app.FragmentTransaction.
package android.support.v4.app;

public class ab {

    private final android.app.FragmentTransaction transaction;

    ab(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** addToBackStack */
    public ab a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** add */
    public ab a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
