/*
 * Lets a tap on a video row flip its checkbox. The change then reaches ItemCheckedListener through
 * the checkbox's OnCheckedChangeListener.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;
import android.widget.CheckBox;

import mobi.ixtevan.app.R;

class RowClickListener2 implements View.OnClickListener{
	final VideoGridAdapter adapter;
	RowClickListener2(VideoGridAdapter a) {
	    adapter = a;
	}
	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.itemCheckBox);
		checkBox.setChecked(!checkBox.isChecked());
	}

}
