/*
 * Checks that an activity built on BaseFragmentActivity shows the fragment it creates and that its
 * text views carry the typeface AppTypefaces picks for them. HostActivity hands back one fixed
 * PageFragment whose layout is the platform's one-line list item, so the test can look up
 * android.R.id.text1 and read the flag the fragment sets in onActivityCreated. Robolectric's
 * setup() drives each activity through its lifecycle to a resumed, visible state before anything
 * is checked.
 */
package mobi.ixtevan.nu.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatra.util.font.AppTypefaces;

import mobi.ixtevan.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseFragmentActivityTest extends AppTest {

    public static class HostActivity extends BaseFragmentActivity {
        /**
         * Made once per activity, so the test reads the same instance that createFragment gave the
         * base class.
         */
        final PageFragment fragment = new PageFragment();

        @Override
        protected BaseFragment createFragment() {
            return fragment;
        }
    }

    public static class PageFragment extends BaseFragment {
        boolean viewsReady;

        @Override
        public int getLayoutId(Bundle state) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onActivityCreated(Bundle state) {
            super.onActivityCreated(state);
            // Set after the super call, so the flag is true only if findView already reaches the
            // inflated layout at this point in the lifecycle.
            viewsReady = findView(android.R.id.text1) != null;
        }
    }

    @Test
    public void showsItsFragmentInTheAppFontAndReachesOnActivityCreated() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        TextView text = (TextView) activity.findViewById(android.R.id.text1);
        assertNotNull(text);
        assertTrue(activity.fragment.viewsReady);
        assertNotNull(text.getTypeface());
        // assertSame: the view must hold the very typeface object AppTypefaces returns, not just
        // an equal one.
        assertSame(AppTypefaces.getInstance(activity).typefaceFor(text), text.getTypeface());
    }

    @Test
    public void buttonsAndEditTextsShowTheirAppFonts() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        Button button = new Button(activity);
        EditText edit = new EditText(activity);
        page.addView(button);
        page.addView(edit);

        // Both views exist before setContentView, so the checks below expect the fonts to be in
        // place right after the content is set.
        activity.setContentView(page);
        assertNotNull(AppTypefaces.getInstance(activity).typefaceFor(button));
        assertSame(AppTypefaces.getInstance(activity).typefaceFor(button), button.getTypeface());
        assertSame(AppTypefaces.getInstance(activity).typefaceFor(edit), edit.getTypeface());
    }
}
