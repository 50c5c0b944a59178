package mobi.ixtevan.nu.fragments;

class UiRefreshRunnable implements Runnable {
    final UiRefreshListener listener;

    UiRefreshRunnable(UiRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the list first, then calls hideLoading() on getBaseActivity().
     */
    @Override
    public void run() {
        this.listener.outer.populateList();
        this.listener.outer.getBaseActivity().hideLoading();
    }
}
