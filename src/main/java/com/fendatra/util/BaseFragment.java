/*
 * Fragment base that runs the ScreenLifecycle steps inside onCreateView: initData, inflating
 * getLayoutId, applying the typeface, then initViews and initListeners. rootView is set before
 * initViews, so findView works there, but findView throws NullPointerException before onCreateView
 * runs. Unlike TemplateActivity, a layout id of 0 is not treated specially here.
 */
package com.fendatra.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendatra.util.font.ThemeConfig;
import com.fendatra.util.font.TypefaceApplier;

public abstract class BaseFragment extends Fragment implements ScreenLifecycle {

	protected View rootView;
	public Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before initData so every lifecycle step can use it.
		this.context = getActivity();
		// Init Lifecycle
		initData(savedInstanceState);
		rootView = inflater.inflate(getLayoutId(savedInstanceState), container,
				false);

		try {
			TypefaceApplier.apply(rootView, getThemeConfig());
		} catch (Exception ignored) {
		}

		initViews(savedInstanceState);
		initListeners(savedInstanceState);

		return rootView;
	}

	protected ThemeConfig getThemeConfig() {
		return ((ActivityTracker) getActivity().getApplication()).getThemeConfig();
	}

	public final View findView(int resourceId) {
		return rootView.findViewById(resourceId);
	}
}
