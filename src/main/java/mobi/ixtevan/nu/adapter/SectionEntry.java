/*
 * Pairs a section label with the list index of its first item while ServerEventAdapter builds
 * sections.
 */
package mobi.ixtevan.nu.adapter;

class SectionEntry {
	
	final ServerEventAdapter adapter;
	int position;
	String label;
	
	public SectionEntry(ServerEventAdapter adapter, int position, String label) {
		this.adapter = adapter;
		this.position = position;
		this.label = label;
	}
}
