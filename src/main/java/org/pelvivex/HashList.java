/*
 * Keeps the KeySort passed to its constructor in a final field.
 */
package org.pelvivex;

/**
 * 按 keySort 给出的键分组的列表
 */
public class HashList<K, V> {
    private final KeySort keySort;

    public HashList(KeySort keySort) {
        this.keySort = keySort;
    }
}
