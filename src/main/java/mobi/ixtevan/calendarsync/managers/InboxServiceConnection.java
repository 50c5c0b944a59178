/*
 * Binds a SyncTaskManager to the inbox download service. On connect it marks the manager bound,
 * stores the binder, registers inboxListener for the manager's type and starts the inbox sync. On
 * disconnect it clears the flag and the binder.
 */
package mobi.ixtevan.calendarsync.managers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class InboxServiceConnection implements ServiceConnection {
    final SyncTaskManager owner;

    InboxServiceConnection(SyncTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.v("SyncDebug", "service connected");
        owner.inboxBound = true;
        //we've bound to the service and register our download interface
        owner.inboxBinder= (TaskManagerBinder) binder;
        owner.inboxBinder.registerCallback(owner.inboxListener, owner.taskManagerType);
        // startInboxSync runs only after the listener is registered, on every connect.
        owner.startInboxSync();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        //we've unbound from the service
        owner.inboxBound = false;
        owner.inboxBinder= null;
    }
}
