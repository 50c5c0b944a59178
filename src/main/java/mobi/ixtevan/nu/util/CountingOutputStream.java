/*
 * Wraps another stream, passes each write through, and reports to a ProgressListener the size of
 * that write and the running byte total. Calling cancel sets a flag, so the next write closes the
 * stream instead of writing.
 */
package mobi.ixtevan.nu.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {

    private final ProgressListener listener;
    private long bytesWritten;
    public boolean cancelled = false;
    
    public CountingOutputStream( final OutputStream 	out, 
                                 final ProgressListener listener 
    ) {
        super( out );
        this.listener = listener;
        this.bytesWritten = 0;
    }
    public void cancel () {
    	cancelled = true;
    }
    @Override
    public void write( int oneByte ) throws IOException {
    	if (cancelled) {
    		close();
    	}
    	else {
	        out.write( oneByte );
	        bytesWritten++;
	        
	    	listener.onProgress( 1, bytesWritten ) ;
    	}
    }

    /**
     * FilterOutputStream's array write would send bytes one at a time through write(int). This
     * override forwards the whole range in one call and reports length once.
     */
    @Override
    public void write( byte[] buffer, int offset, int length ) throws IOException {
    	if (cancelled) {
    		close();
    	}
    	else {
	        out.write( buffer, offset, length );
	        bytesWritten += length;
	        
	    	listener.onProgress( length, bytesWritten ) ;
    	}
    }
}
