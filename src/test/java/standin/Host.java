package standin;

import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Registers the host's content-provider stand-ins (stubs/standin) under the platform's
 * authorities, as the device would have them: one line for tests and the launcher.
 */
public final class Host {
	private Host() {
	}

	public static void install() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}
}
