/*
 * Extracts a key of type K from a value of type V.
 */
package org.pelvivex;

public interface KeySort<K, V> {
    K getKey(V v);
}
