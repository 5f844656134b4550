/*
 * Mutable holder for two matrices, each identity at creation, and a width and height.
 */
package app.util;

import android.graphics.Matrix;

public class MatrixState {

    public Matrix baseMatrix = new Matrix();
    public Matrix supportMatrix = new Matrix();
    public int width;
    public int height;

}
