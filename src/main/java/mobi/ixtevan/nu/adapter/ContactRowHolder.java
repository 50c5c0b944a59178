/*
 * Holder filled by the adapter; the listeners read its checkBox, and it keeps the adapter that
 * created it.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached views of one contact row.
 */
class ContactRowHolder {
	TextView title;
	CheckBox checkBox;
	RelativeLayout row;
	ImageView cloudImage;
	final ContactsAdapter adapter;
	ContactRowHolder(ContactsAdapter a) {
	    adapter = a;
	}
}
