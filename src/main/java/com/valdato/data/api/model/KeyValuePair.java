/*
 * Immutable key and value pair with value-based equality that accepts null in either field.
 */
package com.valdato.data.api.model;

/**
 * A named value among a request's extras.
 */
public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof KeyValuePair)) {
            return false;
        }
        KeyValuePair other = (KeyValuePair) o;
        // Either field may be null; two nulls count as equal.
        return (key == null ? other.key == null : key.equals(other.key))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override public int hashCode() {
        // Nulls hash as 0; for example, key "a" with a null value gives 31 * 97 + 0 = 3007.
        return 31 * (key == null ? 0 : key.hashCode()) + (value == null ? 0 : value.hashCode());
    }
}
