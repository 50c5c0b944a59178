package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.Contact;

/**
 * Flips the checkbox's selected flag, which is separate from its checked state, and mirrors it
 * into the adapter's set of selected local ids.
 */
class ItemSelectListener implements View.OnClickListener {

    final SelectableContactsAdapter adapter;
    private final RowHolder holder;
    private final Contact item;

    ItemSelectListener(SelectableContactsAdapter adapter, RowHolder holder, Contact item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.setSelected(!holder.checkBox.isSelected());
        if (holder.checkBox.isSelected()) {
            adapter.selectedIds.add(item.getLocalId());
        } else {
            adapter.selectedIds.remove(item.getLocalId());
        }
    }
}
