package com.sylerel.storyteller.domain;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Simple implementation of a MultiMap
 */
public class MultiMap<K, V> {
	/**
	 * Keys are ordered and compared by the comparator, so keys it ranks equal share one entry.
	 * Values per key keep insertion order and hold no duplicates.
	 */
	private final Map<K, LinkedHashSet<V>> innerMap;

	public MultiMap(Comparator<K> comparator) {
		innerMap = Collections.synchronizedSortedMap(new TreeMap<K, LinkedHashSet<V>>(comparator));
	}

	public boolean containsKey(K key) {
		return innerMap.containsKey(key);
	}

	/**
	 * Returns the live set for the key, or null when the key is absent.
	 */
	public Set<V> get(K key) {
		return innerMap.get(key);
	}

	public Set<K> keySet() {
		return innerMap.keySet();
	}

	public void put(K key, V value) {
		initializeKey(key);
		innerMap.get(key).add(value);
	}

	public void putAll(K key, Collection<? extends V> values) {
		initializeKey(key);
		innerMap.get(key).addAll(values);
	}

	/**
	 * Copies all values on every call, so the cost grows with the total number of values.
	 */
	public int size() {
		return values().size();
	}

	@Override
	public String toString() {
		return innerMap.toString();
	}

	/**
	 * @return A copy of the collection of values. It is safe to remove values from this collection without affecting
	 *         the MultiMap.
	 */
	public Collection<V> values() {
		LinkedList<V> result = new LinkedList<V>();
		for (LinkedHashSet<V> values : innerMap.values()) {
			result.addAll(values);
		}
		return result;
	}

	/**
	 * Creates the value set on the first put for a key, so get() only returns null for keys that
	 * were never put. The check and the put share the map's lock, so a set is created only once.
	 */
	private void initializeKey(K key) {
		synchronized (innerMap) {
			if (!innerMap.containsKey(key)) {
				innerMap.put(key, new LinkedHashSet<V>());
			}
		}
	}
}
