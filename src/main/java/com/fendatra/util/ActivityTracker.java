/*
 * Application that keeps two counters, which BaseActivity updates from its lifecycle callbacks,
 * and gives access to the app-wide typeface theme.
 */
package com.fendatra.util;

import android.app.Application;

import com.fendatra.util.font.AppTypefaces;
import com.fendatra.util.font.ThemeConfig;

/**
 * Application that counts the created and the resumed Activities
 */
public class ActivityTracker extends Application {
	/**
	 * Raised in onCreate and lowered in onDestroy of each BaseActivity, with no bounds check.
	 */
	private int activityCount = 0;
	private int activitiesResumed = 0;

	public ThemeConfig getThemeConfig() {
		return AppTypefaces.getInstance(this);
	}

	public void activityDestroyed() {
		activityCount--;
	}

	public void activityCreated() {
		activityCount++;
	}

	public void activityResumed() {
		activitiesResumed++;
	}

	public void activityPaused() {
		activitiesResumed--;
	}
}
