/*
 * Multipart HTTP body whose writeTo streams through a CountingOutputStream, so the set
 * ProgressListener sees each chunk. If cancel comes before sending, writeTo returns without
 * writing anything. If it comes during sending, the counting stream closes itself on its next
 * write.
 */
package mobi.ixtevan.nu.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {

    private ProgressListener progressListener;
    private CountingOutputStream countingStream;
    public boolean cancelled = false;
    public void cancel () {
    	cancelled = true;
    	if (countingStream != null)
    		countingStream.cancel();
    }
    /**
     * Set this before writeTo, because the counting stream calls the listener on every write
     * without a null check.
     */
    public void setProgressListener( ProgressListener progressListener ) {
        this.progressListener = progressListener;
    }

    @Override
    public void writeTo( OutputStream outstream ) throws IOException {

    	if (cancelled)
    		return;
        countingStream = new CountingOutputStream( outstream, progressListener );
        super.writeTo( countingStream );
    }
}
