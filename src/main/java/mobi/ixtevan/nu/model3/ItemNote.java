/*
 * Adds a single note string, empty by default, to SyncItem's sync fields.
 */
package mobi.ixtevan.nu.model3;

public class ItemNote extends SyncItem { 

	private String note = "";

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	} 
	
}
