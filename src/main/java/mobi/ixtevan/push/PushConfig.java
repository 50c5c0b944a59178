/*
 * Abstract GCM receiver base with a public, reassignable PUSH_CLASS string.
 */
package mobi.ixtevan.push;

public abstract class PushConfig extends com.google.android.gcm.GCMBroadcastReceiver {
    public static String PUSH_CLASS="mobi.ixtevan.pushclass";
}
