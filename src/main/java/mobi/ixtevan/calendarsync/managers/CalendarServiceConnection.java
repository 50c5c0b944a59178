package mobi.ixtevan.calendarsync.managers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class CalendarServiceConnection implements ServiceConnection {
    final SyncTaskManager owner;

    CalendarServiceConnection(SyncTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.v("SyncDebug", "service connected");
        owner.calendarBound = true;
        //we've bound to the service and register our upload task
        owner.uploadBinder= (TaskManagerBinder) binder;
        owner.uploadBinder.addTask(owner.uploadTask, owner.taskManagerType);
        owner.pushChanges();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.v("SyncDebug", "service disconnected");
        owner.calendarBound = false;
        //we've unbound from the service
        owner.uploadBinder= null;
    }
}
