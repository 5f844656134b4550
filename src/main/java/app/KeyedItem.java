package app;

/**
 * An item ordered by its key.
 */
public class KeyedItem {
    public String key;
}
