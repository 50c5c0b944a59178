/*
 * Orders Integer keys largest first, so ConversationAdapter.sortKeys puts key 12 before 7. Equal
 * keys compare as 0, and any non-Integer element throws ClassCastException.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

class DescendingIdComparator implements Comparator {
	final ConversationAdapter adapter;

	DescendingIdComparator(ConversationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return  compareDescending((Integer)obj1, (Integer)obj2);
	}
	
	public int compareDescending(Integer k1, Integer k2) {
		if (k1 > k2)
			return  -1;
		else
		if (k1 < k2)
			return 1;
		else
			return 0;
	}
}
