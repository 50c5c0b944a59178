// Stand-in for the GCM push client's service base (com.google.android.gcm.GCMBaseIntentService):
// routes a registration Intent to onRegistered, onUnregistered or onError, and any other Intent, a
// push with the message's extras, to onMessage.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    /** The sender ids the app registers under. */
    protected abstract String[] getSenderIds(Context context);

    protected abstract void onMessage(Context context, Intent intent);

    /** Registration failed with the given error id. */
    protected abstract void onError(Context context, String errorId);

    /** Registered under the given id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** Unregistered from the given id. */
    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!REGISTRATION.equals(intent.getAction())) {
            onMessage(this, intent);
        } else if (intent.getStringExtra("registration_id") != null) {
            String id = intent.getStringExtra("registration_id");
            // The hook runs before the id is kept, so it can still read the previous one.
            onRegistered(this, id);
            GCMRegistrar.setRegistrationId(this, id);
        } else if (intent.getStringExtra("unregistered") != null) {
            // As above, the hook runs first; the library clears or stores the id before either
            // hook.
            onUnregistered(this, intent.getStringExtra("unregistered"));
            GCMRegistrar.setRegistrationId(this, "");
        } else {
            // Every error goes straight to onError; the library retries SERVICE_NOT_AVAILABLE with
            // backoff when onRecoverableError allows.
            onError(this, intent.getStringExtra("error"));
        }
    }
}
