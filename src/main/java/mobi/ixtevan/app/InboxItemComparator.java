/*
 * Orders transfer jobs by job id from largest to smallest, so the largest ids lead the inbox list.
 */
package mobi.ixtevan.app;

import java.util.Comparator;

import mobi.ixtevan.nu.model2.TransferJob;

class InboxItemComparator implements Comparator {

    final InboxLoadCallback callback;

    InboxItemComparator(InboxLoadCallback callback) {
        this.callback = callback;
    }

    public int compareItems(TransferJob lhs, TransferJob rhs) {
        // Example: with ids 5 and 9, lhs 5 returns 1, which places 9 before 5.
        if (lhs.getJobId() < rhs.getJobId())
            return 1;
        else if (lhs.getJobId() > rhs.getJobId())
            return -1;
        else
            return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((TransferJob)lhs, (TransferJob)rhs);
    }
}
