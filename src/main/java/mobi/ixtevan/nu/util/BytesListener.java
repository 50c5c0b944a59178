/*
 * Callback that receives the number of bytes each write just passed on.
 */
package mobi.ixtevan.nu.util;

public interface BytesListener {

	public void onBytesWritten(long bytesWritten);
}
