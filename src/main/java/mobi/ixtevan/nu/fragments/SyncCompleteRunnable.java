/*
 * Shows the result of one category's fetch on the UI thread. It hides that row's loader, shows its
 * button and writes the pending and cloud totals read from the row's sync manager. It lowers
 * holder.outer.loadingCount first, for every event. event.sequence picks the row with the 1 to 5
 * numbering used by the other runnables. A row with nothing pending ends in the same done state
 * that DownloadFinishedRunnable sets after a download. A sequence outside 1 to 5 changes only the
 * counter.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class SyncCompleteRunnable implements Runnable {
    /**
     * Everything goes through holder.outer, which supplies the views, the sync managers,
     * resetSyncButton, findView and formatSize.
     */
    final SmartDownloadFetchEndListener holder;
    /**
     * The fetch-end event; only sequence is read.
     */
    private final Message2 event;

    SyncCompleteRunnable(SmartDownloadFetchEndListener holder, Message2 event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    public void run() {
        // Lowered once per event, whatever its sequence; nothing in this method reads the result.
        holder.outer.loadingCount--;
        switch (event.sequence) {
            case 1:
                // resetSyncButton runs before the done check below. A row with pending items keeps
                // whatever state it sets, and a row with none then gets the done state written
                // over it.
                holder.outer.resetSyncButton(1);
                // Swaps the loader for the button by layout id, looking both up through findView
                // on each run.
                holder.outer.findView(R.id.loadersyncimages).setVisibility(View.GONE);
                holder.outer.findView(R.id.buttonsyncimage).setVisibility(View.VISIBLE);
                holder.outer.imagesText1.setText(holder.outer.getResources().getString(R.string.smart_download_new,
                        holder.outer.imageSyncManager.pendingCount, holder.outer.formatSize(holder.outer.imageSyncManager.pendingSize)));
                holder.outer.imagesText2.setText(holder.outer.getResources().getString(R.string.smart_download_total,
                        holder.outer.imageSyncManager.cloudCount, holder.outer.formatSize(holder.outer.imageSyncManager.cloudSize)));
                holder.outer.imagesText3.setText("");
                // For example, pendingCount 0 with cloudCount 12 shows zero new and twelve in
                // total, and the row is marked done with tag 3. pendingCount 5 skips this block
                // and leaves the button as resetSyncButton left it.
                if (holder.outer.imageSyncManager.pendingCount == 0) {
                    holder.outer.smartPhotoSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    holder.outer.imageSyncButton.setSelected(false);
                    holder.outer.imageSyncButton.setTag(3);
                    holder.outer.imageSyncButton.setBackgroundResource(R.drawable.done);
                    holder.outer.imageSyncButton.setText("");
                }
                break;
            case 2:
                // Contacts repeat the image case with contactsSyncManager, the contacts loader and
                // button ids, and the contacts views.
                holder.outer.resetSyncButton(2);
                holder.outer.findView(R.id.loadersynccontacts).setVisibility(View.GONE);
                holder.outer.findView(R.id.buttonsynccontacts).setVisibility(View.VISIBLE);
                holder.outer.contactsText1.setText(holder.outer.getResources().getString(R.string.smart_download_new,
                        holder.outer.contactsSyncManager.pendingCount, holder.outer.formatSize(holder.outer.contactsSyncManager.pendingSize)));
                holder.outer.contactsText2.setText(holder.outer.getResources().getString(R.string.smart_download_total,
                        holder.outer.contactsSyncManager.cloudCount, holder.outer.formatSize(holder.outer.contactsSyncManager.cloudSize)));
                holder.outer.contactsText3.setText("");
                if (holder.outer.contactsSyncManager.pendingCount == 0) {
                    holder.outer.smartContactsSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    holder.outer.contactsSyncButton.setSelected(false);
                    holder.outer.contactsSyncButton.setTag(3);
                    holder.outer.contactsSyncButton.setBackgroundResource(R.drawable.done);
                    holder.outer.contactsSyncButton.setText("");
                }
                break;
            case 3:
                // Calendar repeats the same steps with its own ids, views and calendarSyncManager.
                holder.outer.resetSyncButton(3);
                holder.outer.findView(R.id.loadersynccalendar).setVisibility(View.GONE);
                holder.outer.findView(R.id.buttonsynccalendar).setVisibility(View.VISIBLE);
                holder.outer.calendarText1.setText(holder.outer.getResources().getString(R.string.smart_download_new,
                        holder.outer.calendarSyncManager.pendingCount, holder.outer.formatSize(holder.outer.calendarSyncManager.pendingSize)));
                holder.outer.calendarText2.setText(holder.outer.getResources().getString(R.string.smart_download_total,
                        holder.outer.calendarSyncManager.cloudCount, holder.outer.formatSize(holder.outer.calendarSyncManager.cloudSize)));
                holder.outer.calendarText3.setText("");
                if (holder.outer.calendarSyncManager.pendingCount == 0) {
                    holder.outer.smartCalendarSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    holder.outer.calendarSyncButton.setSelected(false);
                    holder.outer.calendarSyncButton.setTag(3);
                    holder.outer.calendarSyncButton.setBackgroundResource(R.drawable.done);
                    holder.outer.calendarSyncButton.setText("");
                }
                break;
            case 4:
                // SMS repeats the same steps with its own ids, views and smsSyncManager.
                holder.outer.resetSyncButton(4);
                holder.outer.findView(R.id.loadersyncsms).setVisibility(View.GONE);
                holder.outer.findView(R.id.buttonsyncsms).setVisibility(View.VISIBLE);
                holder.outer.smsText1.setText(holder.outer.getResources().getString(R.string.smart_download_new,
                        holder.outer.smsSyncManager.pendingCount, holder.outer.formatSize(holder.outer.smsSyncManager.pendingSize)));
                holder.outer.smsText2.setText(holder.outer.getResources().getString(R.string.smart_download_total,
                        holder.outer.smsSyncManager.cloudCount, holder.outer.formatSize(holder.outer.smsSyncManager.cloudSize)));
                holder.outer.smsText3.setText("");
                if (holder.outer.smsSyncManager.pendingCount == 0) {
                    holder.outer.smartSmsSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    holder.outer.smsSyncButton.setSelected(false);
                    holder.outer.smsSyncButton.setTag(3);
                    holder.outer.smsSyncButton.setBackgroundResource(R.drawable.done);
                    holder.outer.smsSyncButton.setText("");
                }
                break;
            case 5:
                // Video repeats the same steps with its own ids and videoSyncManager; its text
                // views are videosText1 to videosText3.
                holder.outer.resetSyncButton(5);
                holder.outer.findView(R.id.loadersyncvideo).setVisibility(View.GONE);
                holder.outer.findView(R.id.buttonsyncvideo).setVisibility(View.VISIBLE);
                holder.outer.videosText1.setText(holder.outer.getResources().getString(R.string.smart_download_new,
                        holder.outer.videoSyncManager.pendingCount, holder.outer.formatSize(holder.outer.videoSyncManager.pendingSize)));
                holder.outer.videosText2.setText(holder.outer.getResources().getString(R.string.smart_download_total,
                        holder.outer.videoSyncManager.cloudCount, holder.outer.formatSize(holder.outer.videoSyncManager.cloudSize)));
                holder.outer.videosText3.setText("");
                if (holder.outer.videoSyncManager.pendingCount == 0) {
                    holder.outer.smartVideoSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    holder.outer.videoSyncButton.setSelected(false);
                    holder.outer.videoSyncButton.setTag(3);
                    holder.outer.videoSyncButton.setBackgroundResource(R.drawable.done);
                    holder.outer.videoSyncButton.setText("");
                }
                break;
        }
    }
}
