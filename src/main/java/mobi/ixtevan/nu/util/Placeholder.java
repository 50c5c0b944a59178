/*
 * Empty final class with no fields or methods; no class can extend it.
 */
package mobi.ixtevan.nu.util;

public final class Placeholder {
}
