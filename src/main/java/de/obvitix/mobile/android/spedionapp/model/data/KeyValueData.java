/*
 * Immutable pair: key and value are fixed in the constructor and only read afterwards, and either
 * may be null; serializing it needs both runtime values serializable.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import java.io.Serializable;

/**
 * One key with its value.
 */
public class KeyValueData<K, V> implements Serializable {

	private static final long serialVersionUID = -1447004512954356781L;

	private final K key;

	private final V value;

	public KeyValueData(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
