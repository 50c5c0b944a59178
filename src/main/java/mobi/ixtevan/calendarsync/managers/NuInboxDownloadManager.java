package mobi.ixtevan.calendarsync.managers;

/**
 * The transfer service that runs the managers' inbox downloads (bindInboxDownloadService): a TaskManagerService of its own,
 * so each kind of transfer has its own queues and callbacks.
 */
public class NuInboxDownloadManager extends TaskManagerService {
}
