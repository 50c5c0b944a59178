/*
 * Dialog row handler for ContactSyncFragment's filter dialog that refilters the shared
 * contactAdapter and toggles the empty placeholder.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;
import android.view.View;

import mobi.ixtevan.app.R;

/**
 * Passes the picked filter row to setFilterMode with its index.
 */
class ContactFilterListener implements DialogInterface.OnClickListener {
    final ContactSyncFragment owner;

    ContactFilterListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface di, int index) {
        owner.contactAdapter.setFilterMode(index);
        owner.contactAdapter.notifyDataSetChanged();

        // The placeholder follows the filtered count: a filter that leaves 0 rows shows
        // layout_empty, and any other count hides it.
        if (owner.contactAdapter.getCount() == 0)
            owner.findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
        else
            owner.findViewById(R.id.layout_empty).setVisibility(View.GONE);
    }
}
