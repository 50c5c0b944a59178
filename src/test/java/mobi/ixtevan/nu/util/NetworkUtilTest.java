/*
 * Drives NetworkUtil through Robolectric's shadow of the ConnectivityManager: each case sets the
 * active network's type and connection state and then checks what isOnline, isNetworkAvailable and
 * isWifiConnected report. The last test checks the password hash for one fixed input.
 */
package mobi.ixtevan.nu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mobi.ixtevan.app.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkUtilTest extends AppTest {

    /**
     * Taken once when the test object is built; each test changes the active network on this same
     * manager through its shadow.
     */
    private final ConnectivityManager cm =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * Both the detailed state and the state follow connected; 0 is the subtype, and true marks the
     * network available even when it is disconnected.
     */
    private void activeNetwork(int type, boolean connected) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void onlineOnlyWithAConnectedActiveNetwork() {
        // No active network at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isOnline(app));
        activeNetwork(ConnectivityManager.TYPE_MOBILE, false);
        // The network is available but not connected, and must still count as offline, so
        // connection decides, not availability.
        assertFalse(NetworkUtil.isNetworkAvailable(app));
        activeNetwork(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(NetworkUtil.isOnline(app));
    }

    @Test
    public void wifiOnlyWhenTheConnectedActiveNetworkIsWifi() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE, true);
        // A connected mobile network is not wifi, and neither is a disconnected wifi network: both
        // the type and the connection have to match.
        assertFalse(NetworkUtil.isWifiConnected(app));
        activeNetwork(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(NetworkUtil.isWifiConnected(app));
        activeNetwork(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(NetworkUtil.isWifiConnected(app));
    }

    @Test
    public void passwordIsSentAsUpperCaseMd5Hex() {
        // The MD5 of "abc" as 32 hex digits, with the letters in upper case.
        assertEquals("90DAD17FCFF9DC007EECF3757E79146E", NetworkUtil.hashPassword("abc"));
    }
}
