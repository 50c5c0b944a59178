/*
 * Final class with no members, so it cannot be subclassed and holds nothing.
 */
package mobi.ixtevan.app;

public final class ResourceHolder {
}
