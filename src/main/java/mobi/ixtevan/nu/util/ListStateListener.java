/*
 * Empty interface; SectionListAdapter holds one through setListener.
 */
package mobi.ixtevan.nu.util;

public interface ListStateListener {
}
