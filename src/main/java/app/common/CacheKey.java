/*
 * A value key for maps that pairs a string with parameters of any type, comparing both by value.
 */
package app.common;

import java.util.Arrays;
import java.util.Objects;

/**
 * Map key of a setting key and its parameters; equal when both are equal.
 */
public class CacheKey<T> {
    public final String key;
    public final T params;

    public CacheKey(String key, T params) {
        this.key = key;
        this.params = params;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof and gives false. The type argument is not checked, so
        // keys with equal key and params are equal whatever T is.
        if (!(other instanceof CacheKey)) {
            return false;
        }
        CacheKey<?> that = (CacheKey<?>) other;
        return Objects.equals(key, that.key) && Objects.equals(params, that.params);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, and null members are allowed.
        return Arrays.hashCode(new Object[] {key, params});
    }
}
