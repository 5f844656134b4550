/*
 * Integer width and height pair with value equality and ordering by area.
 */
package app.geometry;

import java.util.Arrays;

public class Size2 implements Comparable {
  public int width, height;
  
  public Size2() {
  }
  
  public Size2(int width, int height) {
    this.width = width;
    this.height = height;
  }
  
  @Override
  public int compareTo(Object o) {
    // Ordered by width times height, so 2x6 and 3x4 compare as 0 while equals treats them as
    // different; an argument that is not a Size2 fails the cast.
    Size2 size = (Size2) o;
    return Integer.compare(this.width * this.height, size.width * size.height);
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Size2 size2 = (Size2) o;
    return width == size2.width &&
        height == size2.height;
  }
  
  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares.
    return Arrays.hashCode(new Object[]{width, height});
  }
  
  @Override
  public String toString() {
    return new StringBuilder("Size{width=")
        .append(width).append(", height=").append(height)
        .append('}').toString();
  }
}
