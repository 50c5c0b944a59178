/*
 * Caches the child views of one contact row for SelectableContactsAdapter; the contact listeners
 * toggle its checkbox.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RowHolder {

	final SelectableContactsAdapter adapter;

	TextView title;
	RelativeLayout layout;
	CheckBox checkBox;
	ImageView icon;

	RowHolder(SelectableContactsAdapter adapter) {
		this.adapter = adapter;
	}

}
