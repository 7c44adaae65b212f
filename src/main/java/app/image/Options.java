package app.image;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A mapping from {@link Option} to arbitrary objects that uniquely identify and update those
 * objects as appropriate.
 */
public final class Options implements Key {
    private final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    /**
     * The unchecked cast holds because set() only stores a T under an Option<T>, and putAll copies
     * from another Options.
     */
    @SuppressWarnings("unchecked")
    private static <T> void updateValue(
            Option<T> option, Object value
            , MessageDigest messageDigest) {
        option.update((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only explicitly set options reach the digest. An option left at its default adds nothing
        // to the cache key.
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);
            updateValue(option, value, messageDigest);
        }
    }

    /**
     * Returns the {@link Option#getDefaultValue()} for the given option if the {@link Options} does
     * not have a value.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(
            Option<T> option) {
        // Uses containsKey rather than a null check, so an explicitly set null is returned instead
        // of the default.
        return values.containsKey(option) ?
                (T) values.get(option)
                : option.getDefaultValue();
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }

    public Options remove(
            Option<?> option) {
        values.remove(option);
        return this;
    }

    /**
     * equals and hashCode both delegate to the map, so changing an Options after using it as a
     * hash key changes its hash.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    /**
     * Adds the given object with the given {@link Option} to the Options. Values passed here will
     * override {@link Option#getDefaultValue()} when calling {@link #get(Option)} on the resulting
     * {@link Options}.
     */
    public <T> Options set(
            Option<T> key, T value) {
        values.put(key, value);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
