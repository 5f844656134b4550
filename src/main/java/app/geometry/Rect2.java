/*
 * Integer rectangle stored as its left, top, right and bottom edges.
 */
package app.geometry;

public class Rect2 {
  public int left, top, right, bottom;
}
