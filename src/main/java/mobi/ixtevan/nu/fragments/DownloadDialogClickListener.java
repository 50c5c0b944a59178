/*
 * Applies the option picked in a filter dialog to the contact list of a ContactDownloadFragment.
 * The index of the chosen item becomes the adapter's filter mode and the list is refreshed. The
 * delete bar is shown only while some contacts are selected. When no contacts remain under the new
 * filter, an empty-state message matching that filter is shown.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import mobi.ixtevan.app.R;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    final ContactDownloadFragment outer;

    DownloadDialogClickListener(
            ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position of the tapped dialog item and is passed to the adapter unchanged.
        this.outer.contactAdapter.setFilterMode(which);
        this.outer.contactAdapter.notifyDataSetChanged();
        if (this.outer.contactAdapter.selectedIds.size() > 0) {
            this.outer.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            this.outer.deleteLayout.setVisibility(View.GONE);
        }

        // getCount reflects the new filter because setFilterMode and notifyDataSetChanged ran first.
        if (this.outer.contactAdapter.getCount() == 0) {

            this.outer.findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
            // Indices 0, 1 and 2 each set their own empty-state text; any other index shows the
            // empty layout with its text left as it was.
            switch (which) {
            case 0:
                ((TextView) this.outer.findViewById(R.id.txt_empty))
                        .setText(R.string.empty_contacts_download);
                break;
            case 1:
                ((TextView) this.outer.findViewById(R.id.txt_empty))
                        .setText(R.string.empty_contacts_downloaded);
                break;
            case 2:
                ((TextView) this.outer.findViewById(R.id.txt_empty))
                        .setText(R.string.empty_contacts_undownloaded);
                break;
            default:
                break;
            }
        } else {
            this.outer.findViewById(R.id.layout_empty).setVisibility(View.GONE);
        }
    }
}
