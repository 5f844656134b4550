/*
 * Base type for undo entries: a name plus undo and redo, with a Builder that snapshots live state
 * and then builds or commits its entry.
 */
package app.edit.history;

public abstract class Operation {
    public final String name;
    public Operation(String name) {
        this.name = name;
    }
    public abstract void undo();
    public abstract void redo();

    public static abstract class Builder<T> {
        public T target;
        public abstract Builder<T> snapshot();
        public abstract Operation build();
        public abstract void commit();
    }
}
