/*
 * Request callback that, after the base class has handled a successful response, asks the manager
 * to refresh its state.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;

class ResultCallback extends RequestCallback {
    final SyncTaskManager manager;

    ResultCallback(SyncTaskManager sTaskManager, BaseActivity act, boolean isList){
        super(act
                , isList);
        manager = sTaskManager;
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);
        manager.refreshState();
    }
}
