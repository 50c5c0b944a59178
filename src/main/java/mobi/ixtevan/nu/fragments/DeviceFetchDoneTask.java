/*
 * Video counterpart of CalendarFetchTask: after the device fetch it fills the grid through
 * showItems, then hides the loader.
 */
package mobi.ixtevan.nu.fragments;

class DeviceFetchDoneTask implements Runnable {
    final VideoSyncEndDeviceFetchListener listener;

    DeviceFetchDoneTask(VideoSyncEndDeviceFetchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showItems();
        listener.fragment.getBaseActivity().hideLoader();
    }
}
