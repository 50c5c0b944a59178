// Stand-in for the support library's android.support.v4.app.Fragment, under the long name and the
// short (shipped) member names the app calls; a thin class over the framework's android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments */
    public Bundle h() {
        return getArguments();
    }

    /** getActivity */
    public Activity i() {
        return getActivity();
    }

    /** getResources */
    public Resources j() {
        return getResources();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    /** onAttach hook */
    public void a(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView hook */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        b(savedInstanceState);
    }

    /** onActivityCreated hook: the fragment's views exist */
    public void b(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        r();
    }

    /** onDestroy hook */
    public void r() {
    }
}
