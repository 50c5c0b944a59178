/*
 * Makes the image sync fragment's adapter invalidate its data so the rows redraw.
 */
package mobi.ixtevan.nu.fragments;

class DataChangeRunnable implements Runnable {
            final ImageSyncEndShareListener listener;
            DataChangeRunnable(ImageSyncEndShareListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.outer.adapter.notifyDataSetInvalidated();
            }
        }
