/*
 * Holds the child views of one event row so getView can rebind a recycled row without calling
 * findViewById again. The adapter fills each field right after creating the holder.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ServerEventViewHolder {
	final ServerEventAdapter2 adapter;

	ServerEventViewHolder(ServerEventAdapter2 adapter) {
		this.adapter = adapter;
	}

	CheckBox checkBox;
	TextView description;
	ImageView icon;
	RelativeLayout layout;
	TextView title;
}
