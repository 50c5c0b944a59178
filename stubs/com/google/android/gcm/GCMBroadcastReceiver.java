// Stand-in for the GCM push client's broadcast receiver
// (com.google.android.gcm.GCMBroadcastReceiver, base of mobi.ixtevan.push.PushConfig): hands each
// push on to the app's push service (packageName + ".GCMIntentService") as an Intent with the
// message's extras.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Takes no wake lock and sets no result; the library's receiver does both before starting
        // the service.
        context.startService(new Intent(intent)
                .setClassName(context, context.getPackageName() + ".GCMIntentService"));
    }
}
