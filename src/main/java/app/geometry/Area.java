/*
 * Float rectangle with a rotation in degrees about its center, kept together with its four rotated
 * corners and their axis-aligned bounds. Every mutator ends in updateBounds, which rebuilds the
 * corners through the shared matrix and then the bounds, so the derived fields stay in step with
 * posX, posY, width, height and rotation. The matrix and scratch fields are left out of JSON.
 */
package app.geometry;

import android.graphics.Matrix;

import app.json.BitmapUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;

public final class Area {
  public float posX, posY, width, height, rotation;
  public float minX, minY, boundsWidth, boundsHeight;
  
  /**
   * Rotated corner points as x,y pairs, in the order top-left, top-right, bottom-right,
   * bottom-left before rotation.
   */
  public float[] corners = new float[4 * 2];
  @JsonIgnore public Matrix matrix = new Matrix();
  @JsonIgnore public final float[] scratch = new float[2];
  
  static {
    new Matrix();
    new Matrix();
    new Matrix();
  }
  
  public float bottom() {
    return posY + height;
  }
  
  // Corners of the rectangle, rotated around its center.
  public final void updateCorners() {
    corners[0] = posX;
    corners[1] = posY;
    corners[2] = posX + width;
    corners[3] = posY;
    corners[4] = posX + width;
    corners[5] = posY + height;
    corners[6] = posX;
    corners[7] = posY + height;
    
    matrix.reset();
    matrix.setRotate(rotation, posX + width / 2f, posY + height / 2f);
    matrix.mapPoints(corners);
  }
  
  // Axis-aligned bounds of the rotated rectangle.
  public final void updateBounds() {
    // Example: a 10x20 rectangle at 0,0 rotated 90 degrees turns about 5,10, giving minX -5, minY
    // 5, boundsWidth 20 and boundsHeight 10.
    updateCorners();
    minX = BitmapUtils.minOf(corners[0], corners[2], corners[4], corners[6]);
    minY = BitmapUtils.minOf(corners[1], corners[3], corners[5], corners[7]);
    boundsWidth = BitmapUtils.maxOf(corners[0], corners[2], corners[4], corners[6]) - minX;
    boundsHeight = BitmapUtils.maxOf(corners[1], corners[3], corners[5], corners[7]) - minY;
  }
  
  public Area copyFrom(Area areaF) {
    posX = areaF.posX;
    posY = areaF.posY;
    width = areaF.width;
    height = areaF.height;
    rotation = areaF.rotation;
    minX = areaF.minX;
    minY = areaF.minY;
    boundsWidth = areaF.boundsWidth;
    boundsHeight = areaF.boundsHeight;
    // The copied bounds are recomputed here from the copied position, size and rotation.
    updateBounds();
    return this;
  }
  
  public float centerX() {
    return posX + width / 2f;
  }
  
  public float centerY() {
    return posY + height / 2f;
  }
  
  public Area fitAspect(float containerW, float containerH, double a) {
    if (containerW <= 0 || containerH <= 0 || Double.isNaN(a) || a <= 0) {
      throw new RuntimeException("containerW->" + containerW + ", containerH->" + containerH + " a->" + a);
    }
    // Here a is width over height. A wider shape fills the container's width and is centered
    // vertically; for example, a 100x100 container with a of 2 gives width 100, height 50 and posY
    // 25. Otherwise the shape fills the height. Rotation is kept.
    if (a > 1.0d * containerW / containerH) {
      posX = 0;
      width = containerW;
      height = (float) (width / a);
      posY = (containerH - height) / 2f;
    } else {
      posY = 0;
      height = containerH;
      width = (float) (height * a);
      posX = (containerW - width) / 2f;
    }
  
    updateBounds();
    return this;
  }
  
  public Area translate(float tx, float ty) {
    posX += tx;
    posY += ty;
    updateBounds();
    return this;
  }
  
  public float right() {
    return posX + width;
  }
  
  public Area scale(float sx, float sy) {
    scaleAt(sx, sy, centerX(), centerY());
    return this;
  }
  
  public Area scaleAt(float sx, float sy, float focusX, float focusY) {
    updateCorners();
    matrix.reset();
    matrix.setScale(sx, sy, focusX, focusY);
    matrix.mapPoints(corners);
    // Corners 0 and 4 are opposite, so their midpoint is the scaled center; turning back by
    // -rotation around it restores an unrotated rectangle from which posX, posY, width and height
    // are read.
    float cX = (corners[0] + corners[4]) / 2f;
    float cY = (corners[1] + corners[5]) / 2f;
    matrix.setRotate(-rotation, cX, cY);
    matrix.mapPoints(corners);
    // Example: with rotation 0, a 10x10 rectangle at 0,0 scaled by 2 about 5,5 gives posX -5, posY
    // -5, width 20 and height 20.
    posX = corners[0];
    posY = corners[1];
    width = corners[2] - posX;
    height = corners[5] - posY;
    updateBounds();
    return this;
  }
  
  public Area centerAt(float cX, float cY) {
    posX = cX - width / 2f;
    posY = cY - height / 2f;
    updateBounds();
    return this;
  }
  
  public Area setPosition(float x, float y) {
    posX = x;
    posY = y;
    updateBounds();
    return this;
  }
  
  public Area setSize(float w, float h) {
    width = w;
    height = h;
    updateBounds();
    return this;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    
    Area area2 = (Area) o;
    // Only the five source fields are compared, through BitmapUtils.isEqualFloat; bounds and
    // corners are derived from them.
    return BitmapUtils.isEqualFloat(area2.posX, posX)
        && BitmapUtils.isEqualFloat(area2.posY, posY)
        && BitmapUtils.isEqualFloat(area2.width, width)
        && BitmapUtils.isEqualFloat(area2.height, height)
        && BitmapUtils.isEqualFloat(area2.rotation, rotation);
  }
  
  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{posX, posY, width, height, rotation});
  }
  
  @Override
  public String toString() {
    return new StringBuilder("Area{x=")
        .append(posX).append(", y=").append(posY)
        .append(", width=").append(width)
        .append(", height=").append(height)
        .append(", r=").append(rotation).append('}')
        .toString();
  }
}
