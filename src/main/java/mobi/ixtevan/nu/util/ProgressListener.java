/*
 * Receives upload progress: CountingOutputStream passes the latest write size, then the running
 * total.
 */
package mobi.ixtevan.nu.util;

public interface ProgressListener {

    void onProgress( long hasWritten, long totalSize );
}
