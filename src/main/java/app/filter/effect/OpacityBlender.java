package app.filter.effect;

import android.opengl.GLES20;

/**
 * Draws the input through the base shader with its "opacity" uniform set to amount.
 */
public class OpacityBlender extends BaseFilter {

    public float amount = 1f;
    public int opacityLocation = -1;

    public OpacityBlender() {
        super(true);
    }

    @Override
    public boolean onInit() {
        opacityLocation = GLES20.glGetUniformLocation(program.getLocation(), "opacity");
        return true;
    }

    @Override
    public void onPreDraw() {
        setFloatUniform(opacityLocation, amount);
    }
}
