/*
 * Caches a gallery cell's thumbnail, check mark and cloud icon, and is stored as the row's tag.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.ImageView;

import com.fendatra.util.ui.ImageViewLoading;

class ViewHolder {
	ImageViewLoading thumbnail;
	ImageView checkMark;
	ImageView cloudIcon;
}
