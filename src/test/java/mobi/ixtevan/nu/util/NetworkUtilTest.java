package mobi.ixtevan.nu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    private void activeNetwork(int type, boolean connected) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void onlineOnlyWithAConnectedActiveNetwork() {
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isOnline(context));
        activeNetwork(ConnectivityManager.TYPE_MOBILE, false);
        assertFalse(NetworkUtil.isNetworkAvailable(context));
        activeNetwork(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(NetworkUtil.isConnected(context));
    }

    @Test
    public void wifiOnlyWhenTheConnectedActiveNetworkIsWifi() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE, true);
        assertFalse(NetworkUtil.isWifiConnected(context));
        activeNetwork(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(NetworkUtil.isWifiConnected(context));
        activeNetwork(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(NetworkUtil.isWifiConnected(context));
    }

    @Test
    public void passwordIsSentAsUpperCaseMd5Hex() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", NetworkUtil.hashPassword("abc"));
    }
}
