/*
 * When a sync ends, acts only in share mode: it hides the spinner and, if AccountManager reports
 * the account as subscribed, opens ShareActivity with the same extras that onShareClicked uses.
 * Outside share mode the event is ignored.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.util.Log;

import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.AccountManager;

class EndSyncListener implements EventListener {
    final ContactSyncFragment owner;

    EndSyncListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event ev) {

        if (this.owner.syncManager.shareMode) {
            owner.getBaseActivity().hideLoading();

            // An account that is not subscribed gets no share screen; only the spinner is hidden.
            if (AccountManager.getInstance(this.owner.context).subscribed) {
                Log.v("Nils", "opening SHARE FRAGMENT");

                Intent i = new Intent(this.owner.context, ShareActivity.class);
                i.putExtra("typeofsync", 2);
                i.putExtra("oncloud", false);
                this.owner.startActivity(i);
            }

        }
    }
}
