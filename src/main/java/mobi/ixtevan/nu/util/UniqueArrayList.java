/*
 * List that skips any element already present, judged by equals through contains, for both single
 * and bulk adds.
 */
package mobi.ixtevan.nu.util;

import java.util.ArrayList;
import java.util.Collection;

public class UniqueArrayList extends ArrayList {
	
	@Override
	public void add(int index, Object object) {
		if (!contains(object))
			super.add(index, object);
	}
	@Override
	public boolean add(Object object) {
		if (!contains(object))
			return super.add(object);
		return false;
	}
	/**
	 * Returns true even when every element was a duplicate. Each contains check is linear, so
	 * adding n items costs O(n²).
	 */
	@Override
	public boolean addAll(Collection collection) {
		for (Object object : collection) {
			if (!contains(object))
				super.add(object);
		}
		return true;
	}

}
