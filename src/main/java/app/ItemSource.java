package app;

/**
 * Source of the items that ItemComparator orders.
 */
public interface ItemSource {
}
