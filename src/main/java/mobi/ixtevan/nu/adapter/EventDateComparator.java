/*
 * Orders CalendarEvent entries by getTimestamp(), earliest first. EventListAdapter2 sorts with it
 * before grouping events into date sections, so events with equal formatted dates end up next to
 * each other.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.CalendarEvent;

class EventDateComparator implements Comparator {
	final EventListAdapter2 adapter;
	EventDateComparator(EventListAdapter2 a) {
	    adapter = a;
	}
	public int compareDate(CalendarEvent d1, CalendarEvent d2) {
	    if (d1.getTimestamp() > d2.getTimestamp())
	        return 1;
	    else if (d1.getTimestamp() < d2.getTimestamp())
	        return -1;
	    else
	        return 0;
	}
	@Override
	public int compare(Object b1, Object b2) {
	    return compareDate((CalendarEvent) b1, (CalendarEvent) b2);
	}
}
