/*
 * Immutable single-value container whose of factory maps null to a shared empty instance, with
 * equality following the held value.
 */
package app.common;

public class Optional<T> {
    public static final Optional<?> EMPTY = new Optional<>();
    public final T value;

    public Optional() {
        this.value = null;
    }

    public Optional(T value) {
        if (value == null) {
            // Throwing null raises a NullPointerException, so this constructor rejects null; of
            // handles possibly-null values.
            throw null;
        }
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            return (Optional<T>) EMPTY;
        }
        return new Optional<>(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Optional)) {
            return false;
        }
        Optional<?> other = (Optional<?>) obj;
        // Two empty instances compare equal because both values are null.
        return this.value == other.value || (this.value != null && this.value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // Empty instances hash to 0, consistent with equals.
        return this.value != null ? this.value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return this.value != null
                ? String.format("Optional[%s]", this.value)
                : "Optional.empty";
    }
}
