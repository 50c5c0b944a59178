/*
 * HTTP file body that counts bytes as they are sent. writeTo wraps the destination in a
 * ProgressOutputStream, so each chunk the FileEntity writes is reported to the BytesListener. A
 * new counting stream is made on each writeTo call.
 */
package mobi.ixtevan.nu.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

public class ProgressFileEntity extends FileEntity {

	private final BytesListener listener;
	
	public ProgressFileEntity(final File file, final String contentType, final BytesListener listener) {
		super(file, contentType);
		this.listener = listener;
	}

    private ProgressOutputStream countingStream;
	@Override
    public void writeTo( OutputStream outstream ) throws IOException {
        countingStream = new ProgressOutputStream( this, outstream, listener );
        super.writeTo( countingStream );
	}
}
