/*
 * Flips the row's checkbox on a tap anywhere in the row; the resulting change reaches
 * MediaCheckListener, which updates selectedIds.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;
import android.widget.CheckBox;

import mobi.ixtevan.app.R;

class ToggleCheckClickListener implements View.OnClickListener {
	final MediaGridAdapter adapter;
	
	ToggleCheckClickListener(MediaGridAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onClick(View v) {
		 CheckBox cb = (CheckBox)v.findViewById(R.id.itemCheckBox);
		 cb.setChecked(!cb.isChecked());
	}

}
