/*
 * Binds a SyncTaskManager to the download service. On connect it marks the manager bound, stores
 * the binder, registers the manager's downloadListener for its type and then pushes updates. On
 * disconnect it clears both the flag and the binder.
 */
package mobi.ixtevan.calendarsync.managers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class DownloadServiceConnection implements ServiceConnection {
    final SyncTaskManager owner;

    DownloadServiceConnection(SyncTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.v("SyncDebug", "service connected");
        owner.downloadBound = true;
        //we've bound to the service and register our download interface
        owner.downloadBinder= (TaskManagerBinder) binder;
        // Registration comes before pushUpdates, so the listener is in place when the pushed work
        // runs.
        owner.downloadBinder.registerCallback(owner.downloadListener, owner.taskManagerType);
        owner.pushUpdates();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        //we've unbound from the service
        owner.downloadBound = false;
        owner.downloadBinder= null;
    }
}
