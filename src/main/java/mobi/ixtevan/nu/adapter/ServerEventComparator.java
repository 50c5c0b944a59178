/*
 * Orders calendar events by ascending timestamp, returning -1, 0 or 1, which gives
 * ServerEventAdapter its time order before it groups events into date sections.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.CalendarEvent;

class ServerEventComparator implements Comparator {
	final ServerEventAdapter adapter;
	
	ServerEventComparator(ServerEventAdapter adapter) {
		this.adapter = adapter;
	}
	
	public int compareKeys(CalendarEvent a, CalendarEvent b) {
		
		if (a.getTimestamp() > b.getTimestamp()) return 1;
		if (a.getTimestamp() < b.getTimestamp()) return -1;
		return 0;
	}

	@Override
	public int compare(Object object1, Object object2) {
	    return compareKeys((CalendarEvent)object1, (CalendarEvent)object2);
	}
	
}
