/*
 * Pairs a value with an int position, with equality and hashing based on both fields.
 */
package app.news.detail.comments;

public class IndexedValue<T> {
    public int position;
    public T value;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof IndexedValue)) return false;

        IndexedValue<?> that = (IndexedValue<?>) o;

        if (position != that.position) return false;
        // Two null values count as equal; a null value never equals a non-null one.
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        int result = position;
        // Example: position 1 with a null value hashes to 31 * 1 + 0 = 31.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
