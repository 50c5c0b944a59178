/*
 * Forwards every write, flush and close to a wrapped stream. After each write it tells the
 * BytesListener how many bytes that call wrote (1, the array length or count), not the total. It
 * also keeps its own running total in bytesWritten.
 */
package mobi.ixtevan.nu.util;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream 
	extends OutputStream 
{
	private final OutputStream out;
	final private BytesListener listener;
	final ProgressFileEntity entity;

	private long bytesWritten = 0;
	
	public ProgressOutputStream(final ProgressFileEntity entity, final OutputStream outStream, final BytesListener listener) {
		super();
		this.entity = entity;
		this.out = outStream;
		this.listener = listener;
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * A failed write throws before anything is counted, so the listener only hears about bytes the
	 * wrapped stream accepted.
	 */
	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		
		bytesWritten += 1;
		listener.onBytesWritten(1);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		out.write(buffer);

		bytesWritten += buffer.length;
		listener.onBytesWritten(buffer.length);
		
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		out.write(buffer, offset, count);

		bytesWritten += count;
		listener.onBytesWritten(count);
	}
	
}
