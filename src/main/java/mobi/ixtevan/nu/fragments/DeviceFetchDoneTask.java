package mobi.ixtevan.nu.fragments;

class DeviceFetchDoneTask implements Runnable {
    final DeviceFetchListener2 listener;

    DeviceFetchDoneTask(DeviceFetchListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Items are shown first, then the loader is hidden.
        listener.fragment.showItems();
        listener.fragment.getBaseActivity().hideLoader();
    }
}
