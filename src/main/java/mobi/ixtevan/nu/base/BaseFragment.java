/*
 * Adds named hooks and accessors over com.fendatra.util.BaseFragment: initData forwards to
 * onCreated, initViews to its three view hooks and initListeners to onStarted, so subclasses
 * override only the hooks they need. The host accessors all cast getActivity to BaseActivity.
 */
package mobi.ixtevan.nu.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

/**
 * The app's base fragment, hosted by a BaseActivity. Subclasses name their layout with getLayoutId
 * or getLayoutResId; once it is inflated they find their views in onViewReady, setupViews or
 * onViewCreated(Bundle), which initViews calls in that order (onActivityCreated follows).
 */
public abstract class BaseFragment extends com.fendatra.util.BaseFragment {

	public int getLayoutId(Bundle savedInstanceState) {
		return getLayoutResId(savedInstanceState);
	}

	/**
	 * 0 unless a subclass overrides this or getLayoutId.
	 */
	public int getLayoutResId(Bundle savedInstanceState) {
		return 0;
	}

	public void initData(Bundle savedInstanceState) {
		onCreated(savedInstanceState);
	}

	public void onCreated(Bundle savedInstanceState) {
	}

	public void initViews(Bundle savedInstanceState) {
		onViewReady(savedInstanceState);
		setupViews(savedInstanceState);
		onViewCreated(savedInstanceState);
	}

	public void onViewReady(Bundle savedInstanceState) {
	}

	public void setupViews(Bundle savedInstanceState) {
	}

	public void onViewCreated(Bundle savedInstanceState) {
	}

	public void initListeners(Bundle savedInstanceState) {
		onStarted(savedInstanceState);
	}

	public void onStarted(Bundle savedInstanceState) {
	}

	public View findViewById(int id) {
		return findView(id);
	}

	public BaseActivity getBaseActivity() {
		// Throws ClassCastException if the host is not a BaseActivity and returns null while
		// detached, so helpers that use it, showAlert included, need an attached fragment.
		return (BaseActivity) getActivity();
	}

	public BaseActivity getHostActivity() {
		return getBaseActivity();
	}

	public BaseActivity getParentActivity() {
		return getBaseActivity();
	}

	/**
	 * The host as a plain Context; null while detached.
	 */
	public Context getHostContext() {
		return getActivity();
	}

	public Resources getAppResources() {
		return getResources();
	}

	public Resources getHostResources() {
		return getResources();
	}

	/**
	 * True while the fragment is attached and its views exist.
	 */
	public boolean isReady() {
		// Check this before touching views from asynchronous callbacks.
		return isAdded() && rootView != null;
	}

	public void showAlert(String message, String buttonLabel, DialogInterface.OnClickListener listener,
			boolean cancelable) {
		getBaseActivity().showDialog(message, buttonLabel, listener, cancelable);
	}
}
