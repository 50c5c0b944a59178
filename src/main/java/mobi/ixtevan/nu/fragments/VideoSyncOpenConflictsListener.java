/*
 * Keeps a VideoSyncFragment reference so events can open its conflicts view; the event's contents
 * are ignored.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class VideoSyncOpenConflictsListener implements EventListener {
    final VideoSyncFragment fragment;

    VideoSyncOpenConflictsListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
    	// Shows the conflicts dialog directly on the thread that fires openConflicts.
    	fragment.showConflicts();
    }
}
