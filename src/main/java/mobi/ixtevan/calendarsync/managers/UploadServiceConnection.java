/*
 * Binds a SyncTaskManager to the upload service. On connect it sets uploadBound, keeps the binder,
 * registers uploadListener for the manager's type and then pushes changes. On disconnect it clears
 * both and logs the event.
 */
package mobi.ixtevan.calendarsync.managers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class UploadServiceConnection implements ServiceConnection {
    final SyncTaskManager owner;

    UploadServiceConnection(SyncTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.v("SyncDebug", "service connected");
        owner.uploadBound = true;
        //we've bound to the service and register our upload task
        owner.uploadBinder= (TaskManagerBinder) binder;
        owner.uploadBinder.registerCallback(owner.uploadListener, owner.taskManagerType);
        // pushChanges is called only once the listener is registered, and again on every connect.
        owner.pushChanges();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.v("SyncDebug", "service disconnected");
        owner.uploadBound = false;
        //we've unbound from the service
        owner.uploadBinder= null;
    }
}
