// Stand-in for the support library's DialogFragment under its shipped short name `e`, with the
// short member names the app calls.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e extends DialogFragment {

    /** getDialog */
    public Dialog a() {
        return getDialog();
    }

    /** getActivity */
    public Activity i() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView hook */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
