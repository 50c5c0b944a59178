/*
 * Keeps a SmartSyncFragment reference so reload events can prompt it to start a sync.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class SmartSyncReloadListener implements EventListener {
	final SmartSyncFragment fragment;

	SmartSyncReloadListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Every event, whatever its type or content, calls startSyncIfIdle on the fragment.
	 */
	@Override
	public void onEvent(Event event) {
		// Runs on the publishing thread; whether a sync actually starts is decided by
		// startSyncIfIdle.
		this.fragment.startSyncIfIdle();
	}
}
