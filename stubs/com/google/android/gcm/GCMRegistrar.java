// Stand-in for the GCM push client's registrar (com.google.android.gcm.GCMRegistrar): hands out a
// registration id and delivers it to the app's push service, as the client would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    static final String PREFS = "com.google.android.gcm";
    static final String REG_ID = "regId";

    /**
     * The id last delivered to the push service, or "" before the first registration.
     */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REG_ID, "");
    }

    /**
     * Keeps this device's id once handed out, and hands it to the app's push service
     * (packageName + ".GCMIntentService") as a registration Intent.
     */
    public static void register(Context context, String... senderIds) {
        String id = getRegistrationId(context);
        // Ignores senderIds and makes the id here; the library asks the GCM service, whose id
        // comes back later as the registration Intent.
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
        }
        context.startService(new Intent(GCMBaseIntentService.REGISTRATION)
                .setClassName(context, context.getPackageName() + ".GCMIntentService")
                .putExtra("registration_id", id));
    }

    static void setRegistrationId(Context context, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(REG_ID, id).commit();
    }
}
