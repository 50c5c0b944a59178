/*
 * Caches the child views of one calendar event row so ServerEventAdapter can rebind a recycled row
 * and its listeners can reach the checkbox.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EventViewHolder {

	final ServerEventAdapter adapter;

	TextView title;
	RelativeLayout layout;
	CheckBox checkBox;
	ImageView icon;
	TextView description;

	EventViewHolder(ServerEventAdapter adapter) {
		this.adapter = adapter;
	}

}
