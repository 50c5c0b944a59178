/*
 * Holds the name, date, arrow and checkbox views of one inflated inbox row so they are looked up
 * once.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class InboxViewHolder {
    TextView name;
    TextView date;
    ImageView arrow;
    CheckBox checkBox;

    InboxViewHolder(InboxAdapter adapter) {
        this.adapter = adapter;
    }

    final InboxAdapter adapter;
}
