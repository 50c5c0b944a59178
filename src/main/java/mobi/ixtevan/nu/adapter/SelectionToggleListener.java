/*
 * Handles a tap on one gallery item and reads the ViewHolder from the tapped view's parent.
 * Deselecting hides the check mark and clears the highlight; selecting shows the check mark,
 * halves the thumbnail's opacity and adds a highlight background. The adapter's selectedIds set
 * gets the item's server id removed or added at the same step.
 */
package mobi.ixtevan.nu.adapter;

import android.os.Build;
import android.view.View;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.MediaFile;

/**
 * Toggles one gallery item's selection by server id. The selection bar is shown exactly while anything is
 * selected.
 */
class SelectionToggleListener implements View.OnClickListener {

    final GalleryAdapter4 adapter;
    private final MediaFile item;

    SelectionToggleListener(GalleryAdapter4 adapter, MediaFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // The holder is tagged on the parent of the clicked view, so this listener must sit on a
        // direct child of the tagged item view.
        ViewHolder holder = (ViewHolder) ((View) v.getParent()).getTag();
        if (adapter.selectedIds.contains(item.getServerId())) {

            holder.checkMark.setVisibility(View.INVISIBLE);

            adapter.selectedIds.remove(item.getServerId());
            // View.setAlpha exists only from API 11, so older devices keep full opacity and show
            // the selection through the check mark and background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                holder.thumbnail.setAlpha(1f);
            }
            holder.thumbnail.setBackgroundResource(0);

            // A null container is skipped, so the toggle still works where no selection bar
            // exists.
            if (adapter.selectedIds.size() == 0 && adapter.container != null) {
                adapter.container.setVisibility(View.GONE);
            }
        } else {

            holder.checkMark.setVisibility(View.VISIBLE);

            adapter.selectedIds.add(item.getServerId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                holder.thumbnail.setAlpha(.5f);
            }
            holder.thumbnail.setBackgroundResource(R.drawable.shape_customgalleryitem);

            if (adapter.selectedIds.size() > 0 && adapter.container != null) {
                adapter.container.setVisibility(View.VISIBLE);
            }
        }
    }
}
