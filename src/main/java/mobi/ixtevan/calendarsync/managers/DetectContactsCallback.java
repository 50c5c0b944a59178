/*
 * Marks device contacts that the server reports as users. userIds maps a local id to a user id,
 * and each contact found by its local id gets hasCloud and that user id. The response's lastUpdate
 * is then stored as the contacts timestamp, and the manager is told that detection has ended.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.ContactUserResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

class DetectContactsCallback extends RequestCallback{
	final VCardContactManager owner;
	DetectContactsCallback(VCardContactManager owner, boolean validatesCache){
		super(validatesCache);
		this.owner = owner;	
	}
	
	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		Contact item;
		ContactUserResponse response = (ContactUserResponse) result;
		for (int i = 0; i < response.userIds.size(); i++) {
			item = (Contact) owner.itemsByLocalId.get(response.userIds.keyAt(i));
			// Ids with no matching local contact are skipped.
			if (item != null) {
				item.setHasCloud(true);
				item.setUserId(response.userIds.valueAt(i));
			}
		}
		
		CloudPrefs.setNuContactsTimestamp(owner.context,  response.lastUpdate);
		owner.dispatchEndDetectContacts();
	}	
}
