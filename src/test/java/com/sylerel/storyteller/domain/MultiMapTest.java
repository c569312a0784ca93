/*
 * Checks MultiMap under a case-insensitive comparator. "a" and "A" share one key, and keys come
 * out in comparator order. Duplicate values under a key are dropped while the rest keep insertion
 * order. An unknown key gives null.
 */
package com.sylerel.storyteller.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class MultiMapTest {

	@Test
	public void mergesKeysTheComparatorRanksEqualAndKeepsValuesUniqueInInsertionOrder() {
		MultiMap<String, Integer> map = new MultiMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		map.put("b", 3);
		map.put("a", 2);
		map.put("A", 1);
		map.putAll("a", List.of(2, 4));

		assertEquals(List.of("a", "b"), List.copyOf(map.keySet()));
		// The 2 from putAll is already present, so it is dropped. Size 4 counts the values: 3
		// under "a" plus 1 under "b".
		assertEquals(List.of(2, 1, 4), List.copyOf(map.get("A")));
		assertEquals(4, map.size());
		assertNull(map.get("c"));

		Collection<Integer> values = map.values();
		// Clearing the returned values leaves the map at 4, so values() is not a live view of the
		// map.
		values.clear();
		assertEquals(4, map.size());
	}
}
