package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached views of one contact row.
 */
class EventRowHolder2 {
	TextView title;
	CheckBox checkBox;
	RelativeLayout row;
	ImageView cloudImage;
	final ContactsAdapter adapter;
	EventRowHolder2(ContactsAdapter a) {
	    adapter = a;
	}
}
