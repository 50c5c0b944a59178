/*
 * Builds one help page by inflating the help item layout through the main activity and filling its
 * image and text from the argument bundle. Until the activity is marked initialized, it also hooks
 * a HelpLayoutListener so the first page to lay out sizes the pager.
 */
package mobi.ixtevan.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint({"ValidFragment", "NewApi"})
public class HelpPageFragment extends Fragment {

	final MainActivity activity;

	int index = 0;
	int height = 0;

	@SuppressLint("ValidFragment")
	public HelpPageFragment(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
    @Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		View parentView = activity.inflateView(R.layout.item_help);
		// The flag is checked for each page, so every page created before the first layout pass
		// registers its own listener, while HelpLayoutListener still resizes only once.
		if (!activity.initialized) {
			parentView.getViewTreeObserver().addOnGlobalLayoutListener(
					new HelpLayoutListener(this, parentView));
		}

		ImageView imageView = (ImageView)parentView.findViewById(R.id.image);
		imageView.setImageResource(getArguments().getInt("image"));
		TextView textView = (TextView)parentView.findViewById(R.id.text);
		textView.setText(getArguments().getInt("text"));

		return parentView;
	}
}
