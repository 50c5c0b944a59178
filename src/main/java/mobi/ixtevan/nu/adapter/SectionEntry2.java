/*
 * Pairs a date section's title with the index of its first event while buildSections collects the
 * sections.
 */
package mobi.ixtevan.nu.adapter;

class SectionEntry2
{
	int position;
	String title;
	final EventListAdapter2 adapter;
	public SectionEntry2(EventListAdapter2 adapter, int position, String title)
	{
		this.adapter = adapter;
		this.position = position;
		this.title = title;
	}
}
