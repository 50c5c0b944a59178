/*
 * Models one contact as a sync item, built from a contacts-provider row plus the caller's phone,
 * email and structured-name data, or from JSON. Phones are normalized by addPhone on every path
 * in. buildSortKey turns the names, the last six digits of each phone and the emails into one
 * string, which computeHash digests with MD5. The JSON path relies on SyncItem's constructor
 * calling readField for each unknown key, after which the JSON constructor fills in any missing
 * strings and lists.
 */
package mobi.ixtevan.nu.model3;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import mobi.ixtevan.nu.util.UniqueArrayList;

public class Contact extends SyncItem {
	// No field initializers: they would run after super(reader) and undo the loaded values.
	private String vcard;
	/**
	 * Phone numbers after addPhone's normalization; not null once a constructor has finished,
	 * which writeFields and buildSortKey need.
	 */
	private UniqueArrayList phones; 	
	private UniqueArrayList emails; 
	private int contactVersion;
	private boolean hasCloud;
	private String lookupKey;
	private String firstName;
	private String lastName;
	
	private int userId;

	public String getVcard() {
		return vcard;
	}

	public String getPhone(int i) {
		return (String) phones.get(i);
	}

	@Override
	protected void readField(JsonReader reader, String key) throws IOException {
		if (key.equals("userid")) {
			userId = reader.nextInt();
		} else if (key.equals("hascloud")) {
			hasCloud = reader.nextBoolean();
		} else if (key.equals("lookupkey")) {
			lookupKey = reader.nextString();
		} else if (key.equals("contactversion")) {
			contactVersion = reader.nextInt();
		} else if (key.equals("firstname")) {
			firstName = reader.nextString();
		} else if (key.equals("lastname")) {
			lastName = reader.nextString();
		} else if (key.equals("vcardstring")) {
			vcard = URLDecoder.decode(reader.nextString(), "UTF-8");		
		} else if (key.equals("phones")) {
			// readField runs from SyncItem's constructor before any Contact code, so the lists are
			// still null here and must be created before addPhone or addEmail can add to them.
			if(phones == null) { 
				phones = new UniqueArrayList();
			} 
			reader.beginArray();
			while(reader.hasNext()) { 
				// Phones read from JSON go through addPhone again, so keypad letters and
				// separators are normalized as on the cursor path.
				addPhone(reader.nextString());
			} 
			reader.endArray();		
		} else if (key.equals("emails")) {
			if(emails == null) { 
				emails = new UniqueArrayList();
			} 
			reader.beginArray();
			while(reader.hasNext()) { 
				addEmail(reader.nextString());
			} 
			reader.endArray();		
		} else {
			super.readField(reader, key);
		}
	}

	@Override
	public void writeFields(JsonWriter writer) throws IOException {
		super.writeFields(writer);
		
		writer.name("userid").value(userId);
		writer.name("hascloud").value(hasCloud);
		writer.name("lookupkey").value(lookupKey);
		writer.name("firstname").value(firstName);
		writer.name("lastname").value(lastName);
		writer.name("contactversion").value(contactVersion);
		
		try {
			// The vCard travels URL-encoded as UTF-8, and readField decodes it the same way.
			writer.name("vcardstring").value(URLEncoder.encode(vcard,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		writer.name("phones");
		writer.beginArray();
		for(String phone: (Iterable<String>) phones) {
			writer.value(phone);
		} 
		writer.endArray();
		
		writer.name("emails");
		writer.beginArray();
		for(String email: (Iterable<String>) emails) {
			writer.value(email);
		}
		
		writer.endArray();		
	}

	/**
	 * data maps structured-name keys to values; only GIVEN_NAME and FAMILY_NAME are read from it.
	 */
	public Contact(Cursor rawContact, Context ctx, ArrayList phones, ArrayList emails, HashMap data) {
		this();
		int id = Integer.parseInt(rawContact.getString(rawContact
				.getColumnIndex(ContactsContract.Contacts._ID)));

		String displayName = rawContact.getString(rawContact
				.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

		setLocalId(id);
		setContactVersion(1);

		setName(displayName);
		
		// Any exception while reading the lookup key leaves the empty value set by this().
		try {
			String lookupKey = rawContact.getString(rawContact.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
			setLookupKey(lookupKey);
		} catch (Exception ex) {
			
		}
		
		setHashSize(1);
		
		// Missing name parts become empty strings so buildSortKey can call replaceAll on them.
		firstName = (String)data.get(StructuredName.GIVEN_NAME);
		if(firstName == null) { 
			firstName = "";
		} 
	
		
		lastName = (String)data.get(StructuredName.FAMILY_NAME);
		if(lastName == null) { 
			lastName = "";
		} 
		
		this.phones = new UniqueArrayList();
		this.emails = new UniqueArrayList();
		
		// Null entries in the caller's lists are skipped; the rest are normalized by addPhone.
		for(String phone: (ArrayList<String>) phones) {
			if(phone != null) 
				addPhone(phone);
		}
		
		for(String email: (ArrayList<String>) emails) {
			if(email != null) 
				addEmail(email);
		}
		
		try {
			// On failure the key is set empty, so SyncItem.getHashKey retries the hash when it is
			// next read.
			setHashKey(computeHash());
		} catch (Exception e) {
			setHashKey("");
			e.printStackTrace();
		}
		
		// getHashKey returns the upper-case hex digest, so the size is normally 32 bytes.
		setSize(getHashKey().getBytes().length);

		setHashSize(1);

	}

	public Contact(JsonReader reader) {
		super(reader);
		// Keys the JSON lacks keep the empty values the no-arg constructor gives.
		if (vcard == null) vcard = "";
		if (lookupKey == null) lookupKey = "";
		if (firstName == null) firstName = "";
		if (lastName == null) lastName = "";
		if (phones == null) phones = new UniqueArrayList();
		if (emails == null) emails = new UniqueArrayList();
	}

	public Contact() {		
		vcard = "";
		lookupKey = "";
		firstName = "";
		lastName = "";
		phones = new UniqueArrayList();
		emails = new UniqueArrayList();
	}

	public void setVcard(String vcard) {
		this.vcard = vcard;
	}

	public void setPhones(UniqueArrayList phones) {
		this.phones = (UniqueArrayList)phones.clone();
	}

	public void setHasCloud(boolean hasCloud) {
		this.hasCloud = hasCloud;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	/**
	 * Builds the identity string that computeHash digests: contacts with the same names (spaces
	 * ignored), the same last six digits of each phone and the same emails get equal hashes,
	 * whatever the order of their lists.
	 */
	public String buildSortKey() {
		String sortKey = "";
		sortKey += firstName.replaceAll(" ", "");
		sortKey += lastName.replaceAll(" ", "");

		// only the last six digits of each phone number take part in the key
		UniqueArrayList phones = new UniqueArrayList();
		for(int i = 0; i < this.phones.size(); i++) {
			String stripped = PhoneNumberUtils.stripSeparators((String)this.phones.get(i));
				if(stripped.length() > 6) { 
					// For example "+15551234567" keeps "234567"; numbers of six characters or
					// fewer are kept whole.
					stripped = stripped.substring(stripped.length() - 6, stripped.length());
				} 
				phones.add(stripped);
		}
		// Sorting makes the key independent of phone order.
		Collections.sort(phones);
		for(int i = 0; i < phones.size(); i++) {
			String stripped = PhoneNumberUtils.stripSeparators((String)phones.get(i));
			sortKey += stripped;
		}
		
		
		// This sorts the contact's own email list in place, so building the key also reorders
		// emails.
		Collections.sort(emails);
		for (int i = 0; i < emails.size(); i++) {
			sortKey += (String) emails.get(i);
		}

		// A contact with no names, phones or emails gets the fixed key "No Name", so all such
		// contacts hash alike.
		if (sortKey.length() == 0)
			sortKey = "No Name";

		return sortKey;
	}

	public void setContactVersion(int contactVersion) {
		this.contactVersion = contactVersion;
	}

	public void addPhone(String value) {
		// Letters become their keypad digits before separators are stripped, e.g. "1-800-FLOWERS"
		// becomes "18003569377".
		value = PhoneNumberUtils.convertKeypadLettersToDigits(value);
		value = PhoneNumberUtils.stripSeparators(value);
		phones.add(value);		
	}
	
	public UniqueArrayList getPhones() {
		return phones;
	}

	public void addEmail(String value) {
		emails.add(value);
	}

	public int getPhoneCount() {
		return phones.size();
	}

	public boolean getHasCloud() {
		return hasCloud;
	}

	public int getUserId() {
		return userId;
	}

	public int getContactVersion() {
		return contactVersion;
	}

	public String getDisplayName() {
		return getName();
	}

	/** The contact's id on the phone (device lists key their selection by it). */
	public int getId() {
		return getLocalId();
	}

	/** The contact's id on the cloud (cloud lists key their selection by it). */
	public int getKey() {
		return getServerId();
	}

	@Override
	public int getHashSize() {
		// Contacts always report a hash size of 1.
		return 1;
	}

	@Override
	public ItemSummary toSummary() {
		ItemSummary s = new ItemSummary(this);
		// The summary carries the vCard text as its version.
		s.setVersion(vcard);
		return s;
	}

	@Override
	public String computeHash() throws NoSuchAlgorithmException {

		String sortKey = buildSortKey();

		byte[] bytes = sortKey.getBytes();

		// Same MD5-to-hex scheme as CalendarEvent: two digits per byte, upper-cased under the
		// English locale so the letters A to F do not depend on the default locale.
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		messageDigest.update(bytes, 0, bytes.length);
		bytes = messageDigest.digest();

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xff) < 0x10)
				hexString.append("0" + Integer.toHexString(0xFF & bytes[i]));
			else
				hexString.append(Integer.toHexString(0xFF & bytes[i]));
		}

		return hexString.toString().toUpperCase(Locale.ENGLISH);
	}
}
