/*
 * Caches the child views of one message row so EventListAdapter can rebind a recycled row without
 * looking them up again.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EventRowHolder {

	final EventListAdapter adapter;

	TextView title;
	RelativeLayout layout;
	CheckBox checkBox;
	ImageView icon;
	TextView description;

	EventRowHolder(EventListAdapter adapter) {
		this.adapter = adapter;
	}

}
