/*
 * Caches an event row's child views. newView stores it as the row's tag so recycled rows skip the
 * findViewById calls.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EventViewHolder2 {
	TextView title;
	TextView description;
	CheckBox checkBox;
	RelativeLayout row;
	ImageView image;
	final EventListAdapter2 adapter;
	EventViewHolder2(EventListAdapter2 a) {
	    adapter = a;  
	}
}
