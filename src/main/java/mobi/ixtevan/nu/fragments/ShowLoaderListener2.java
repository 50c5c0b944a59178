package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ShowLoaderListener2 implements EventListener {
    final VideoSyncFragment fragment;

    ShowLoaderListener2(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Calls showLoader on the event's thread, without runOnUiThread.
        fragment.getBaseActivity().showLoader();

    }
}
