/*
 * Animates a TextView between the float values from and to.
 */
package mobi.ixtevan.nu.util;

import android.widget.TextView;

public interface TextAnimator {
  public void animate(TextView view, float from, float to);
}
