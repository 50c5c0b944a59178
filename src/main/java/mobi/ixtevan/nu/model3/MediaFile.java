/*
 * Models one media-store file, image or audio, as a sync item, filled from a media cursor row or
 * from JSON. The item's size doubles as its hash size. computeHash reads the file at path and
 * builds a key from that size plus an MD5 of the file's content or of a block from its middle.
 * toSummary adds the path and a MIME type taken from the name's extension.
 */
package mobi.ixtevan.nu.model3;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MediaFile extends SyncItem {
	private String title;
	private long creationDate;
	private long modifiedDate;
	private String path;
	private int kind = MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;

	/**
	 * Number of bytes computeHash samples; files shorter than this are hashed whole.
	 */
	private final int hashBlockSize = 1024;

	public MediaFile(Cursor image, Context pCtx, int type) {

		int idIndex = -1; 
		int dataIndex = -1; 
		int dateAddedIndex = -1; 
		int dateModifiedIndex = -1; 
		int sizeIndex = -1; 
		int displayNameIndex = -1; 
		
		// The literal 5 selects the Audio columns and MEDIA_TYPE_IMAGE the Images ones; any other
		// type leaves every index at -1 for the reads below.
		switch(type) { 
		
		case 5:  
			idIndex = image.getColumnIndex(MediaStore.Audio.Media._ID);
			dataIndex = image.getColumnIndex(MediaStore.Audio.Media.DATA);
			dateAddedIndex = image.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
			dateModifiedIndex = image.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
			sizeIndex = image.getColumnIndex(MediaStore.Audio.Media.SIZE);
			displayNameIndex = image.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
			break;
		case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:  
			idIndex = image.getColumnIndex(MediaStore.Images.Media._ID);
			dataIndex = image.getColumnIndex(MediaStore.Images.Media.DATA);
			dateAddedIndex = image.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
			dateModifiedIndex = image.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
			sizeIndex = image.getColumnIndex(MediaStore.Images.Media.SIZE);
			displayNameIndex = image.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
			break;
		} 

		int localId = image.getInt(idIndex);

		// Dates come through getInt and are stored as the store gives them, without conversion.
		long dateAdded = image.getInt(dateAddedIndex);
		long dateModified = image.getInt(dateModifiedIndex);
		// The size is read as an int and set both as the size and as the hash size.
		int size = image.getInt(sizeIndex);
		String path = image.getString(dataIndex);
		
		// The display name becomes the item name; the separate title field is set only by
		// setTitle.
		String title = image.getString(displayNameIndex);		
		
		setLocalId(localId);
		setPath(path);
		setCreationDate(dateAdded);
		setModifiedDate(dateModified);
		setSize(size);
		setHashSize(size);
		setName(title);
	}

	public MediaFile() {

	}

	/**
	 * Beyond the base keys only creationdate, modifieddate and path are read; title stays null.
	 */
	public MediaFile(JsonReader pReader) {
		super(pReader);
	}

	public String getTitle() {
		return title;
	}

	public long getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	@Override
	protected void readField(JsonReader reader, String key) throws IOException {
		if (key.equals("creationdate")) {
			creationDate = reader.nextLong();
		} else if (key.equals("modifieddate")) {
			modifiedDate = reader.nextLong();
		} else if (key.equals("path")) {

			path = reader.nextString();

		} else {
			super.readField(reader, key);
		}
	}

	@Override
	public void writeFields(JsonWriter writer) throws IOException {
		super.writeFields(writer);
		writer.name("creationdate").value(creationDate);
		writer.name("modifieddate").value(modifiedDate);
		writer.name("path").value(path);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	/** The file's id in the media store (device grids key their selection by it). */
	public int getId() {
		return getLocalId();
	}

	/** The file's id on the cloud (cloud grids key their selection by it). */
	public int getKey() {
		return getServerId();
	}

	public String getMimeType() {
		// The extension comes from the item name, e.g. "Photo.JPG" gives "jpg" and then
		// "image/jpeg"; an unknown extension gives null.
		String extension = MimeTypeMap.getFileExtensionFromUrl(getName())
				.toLowerCase();
		String mime = null;
		if (extension != null) { 
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		} 
		return mime;
	}

	@Override
	public int getHashSize() {
		// The hash size equals the stored size, unlike Contact and CalendarEvent, which report 1.
		return getSize();
	}

	@Override
	public ItemSummary toSummary() {
		ItemSummary s = new ItemSummary(this);
		s.setTag(path);
		s.setSource(getMimeType());
		return s;
	}

	@Override
	public String computeHash() throws IOException, NoSuchAlgorithmException {

		File file = new File(getPath());
		// path must name a readable file; otherwise this method throws, and getHashKey then leaves
		// the key empty.
		RandomAccessFile f = new RandomAccessFile(file, "r");

		MessageDigest messageDigest = MessageDigest.getInstance("MD5");

		// small files are hashed whole, larger ones by one block from their middle
		byte[] bytes;
		if (file.length() < hashBlockSize) {
			bytes = new byte[(int) file.length()];
			f.seek(0);
			f.read(bytes, 0, (int) file.length());
			f.close();

			messageDigest.update(bytes, 0, bytes.length);
		} else {
			bytes = new byte[hashBlockSize];
			// Seeks to the block centered on the file's midpoint, e.g. a 10,000-byte file is read
			// from offset 4,488 through 5,511.
			f.seek((file.length() / 2) - hashBlockSize / 2);
			f.read(bytes, 0, hashBlockSize);
			f.close();

			messageDigest.update(bytes, 0, hashBlockSize);
		}

		bytes = messageDigest.digest();

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xff) < 0x10 ) 
				hexString.append("0" + Integer.toHexString(0xFF & bytes[i]));
			else
				hexString.append(Integer.toHexString(0xFF & bytes[i]));
		}

		// The key is the stored size, a dash and 32 hex digits, e.g. "10000-" plus the digest, so
		// files with equal sizes and equal sampled bytes share a key.
		return getSize() + "-" + hexString.toString().toUpperCase();
	}

}
