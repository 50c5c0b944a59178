/*
 * Gives the image sync adapter the manager's selectedIds, then invalidates the adapter so the rows
 * redraw with that selection.
 */
package mobi.ixtevan.nu.fragments;

class InvalidateRunnable2 implements Runnable {
            final ImageSyncDeviceEndSyncListener listener;
            InvalidateRunnable2(ImageSyncDeviceEndSyncListener outerListener) {
                this.listener = outerListener;
            }

            @Override
            public void run() {
                // Assigns the manager's value to the adapter, so the adapter reads the manager's
                // current selection.
                listener.outer.adapter.selectedIds = listener.outer.syncManager.selectedIds;
                listener.outer.adapter.notifyDataSetInvalidated();
            }
        }
