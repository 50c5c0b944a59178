package standin;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Registers the host's content-provider stand-ins (stubs/standin) under the platform's
 * authorities, and the store's billing service stand-in for its bind intent, as the device would
 * have them: one line for tests and the launcher.
 */
public final class Host {
	private Host() {
	}

	public static void install() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// The intent carries its package as well as its action, and it is the key the shadow looks
		// up when bindService is called.
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// The ComponentName is what the caller's connection is told; the one BillingService
		// instance is handed over as the binder for every bind with this intent.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", BillingService.class.getName()), new BillingService());
	}
}
