/*
 * Hides the activity's loader; ShareEndListener3 runs it on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

class ShareEndRunnable2 implements Runnable {
        final ShareEndListener3 listener;
        ShareEndRunnable2(ShareEndListener3 outerListener) {
            this.listener = outerListener;
        }

        @Override
        public void run() {
            listener.outer.getBaseActivity().hideLoader();
        }
    }
