/*
 * Activity base whose final onCreate runs the ScreenLifecycle steps in a fixed order after
 * BaseActivity's setup.
 */
package com.fendatra.util;

import android.os.Bundle;

public abstract class TemplateActivity extends BaseActivity implements
		ScreenLifecycle {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Init Lifecycle
		initData(savedInstanceState);

		final int layoutResourceId = getLayoutId(savedInstanceState);
		// 0 means the layout is not set here
		if (layoutResourceId != 0) {
			setContentView(layoutResourceId);
		}

		// Runs after the layout is set, so view lookups in initViews see the content.
		initViews(savedInstanceState);
		initListeners(savedInstanceState);
	}
}
