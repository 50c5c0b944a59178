package com.fendatra.util;

import android.os.Bundle;

/**
 * TemplateActivity and BaseFragment call these in declared order. BaseFragment always inflates
 * getLayoutId, so returning 0 applies only to TemplateActivity.
 */
public interface ScreenLifecycle {

	/**
	 * Load the needed data for the class to work. Extract information from
	 * extras, etc.
	 */
	public void initData(Bundle savedInstanceState);

	/**
	 * Obtain the id of the layout that will be set as content view. In a
	 * {@code TemplateActivity}, return 0 if you are setting the layout
	 * yourself in {@code #initData(Bundle)}
	 * 
	 * @return the resId of the layout to set or 0 for not interfering with the
	 *         layout
	 */
	public int getLayoutId(Bundle savedInstanceState);

	/**
	 * Find, initialize and configure your views here
	 */
	public void initViews(Bundle savedInstanceState);

	/**
	 * Set or define the listeners for your views
	 */
	public void initListeners(Bundle savedInstanceState);
}
