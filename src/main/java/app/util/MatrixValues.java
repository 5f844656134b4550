/*
 * Plain transform parameters whose defaults, no translation, scale 1 and rotation 0, describe the
 * identity transform.
 */
package app.util;

import android.graphics.Matrix;

public class MatrixValues {

    public double translateX = 0.0;
    public double translateY = 0.0;

    public double scale = 1.0;
    public double rotation = 0.0;

    public MatrixValues() {
        new Matrix();
        new Matrix();
    }

}
