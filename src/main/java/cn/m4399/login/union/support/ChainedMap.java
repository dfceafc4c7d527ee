package cn.m4399.login.union.support;

import java.util.HashMap;

/**
 * A HashMap whose put can be chained.
 */
public class ChainedMap<K, V> extends HashMap<K, V> {
    public ChainedMap<K, V> chain(K key, V value) {
        put(key, value);
        return this;
    }
}
