/*
 * Grows the upload bars' maximums on the UI thread: endTime is added to the fragment's
 * lastUpdateTime, which becomes totalUploadProgress's max, and then the bar chosen by sequence is
 * resized.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class MaxUpdater implements Runnable {

    final MaxListener owner;
    private final Message2 event;

    MaxUpdater(MaxListener owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Adds rather than sets, so messages for every type extend one shared total. Example:
        // endTime 300 then 200 raise it by 500.
        owner.fragment.lastUpdateTime += event.endTime;
        owner.fragment.totalUploadProgress.setMax((int) (owner.fragment.lastUpdateTime));
        owner.fragment.refreshUi();
        switch (event.sequence) {
            case 1:
                // Photos and videos stay fixed at 100 because ProgressUpdater3 feeds them
                // percentages. The other three grow by endTime to match their raw transferredBytes.
                owner.fragment.photoUploadProgress.setMax(100);
                break;
            case 2:
                // Adds to the bar's current max, so repeated messages for one type accumulate
                // against the raw transferredBytes that ProgressUpdater3 sets.
                owner.fragment.contactUploadProgress.setMax((int) (owner.fragment.contactUploadProgress.getMax() + event.endTime));
                break;
            case 3:
                owner.fragment.calendarUploadProgress.setMax((int) (owner.fragment.calendarUploadProgress.getMax() + event.endTime));
                break;
            case 4:
                owner.fragment.smsUploadProgress.setMax((int) (owner.fragment.smsUploadProgress.getMax() + event.endTime));
                break;
            case 5:
                owner.fragment.videoUploadProgress.setMax(100);
                break;
            default:
        }
    }
}
