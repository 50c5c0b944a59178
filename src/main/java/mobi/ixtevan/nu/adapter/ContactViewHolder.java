/*
 * Caches the subviews of one inflated contact row so getView looks them up once; the click
 * listener toggles checkBox, and row takes the click.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ContactViewHolder {
    TextView title;
    CheckBox checkBox;
    ImageView cloudIcon;
    RelativeLayout row;

    ContactViewHolder(ContactsAdapter2 adapter) {
        this.adapter = adapter;
    }

    final ContactsAdapter2 adapter;
}
