/*
 * Holds render settings; the Builder fills defaults, sizing the kernel from total memory, and
 * build hands every value to the constructor. GlFilterChain reads shiftX as the exposure amount,
 * shiftY as the sharpen amount, gainLow as the merge pass highlight and gainHigh as its shadow.
 */
package filter.chain.gl;

import app.util2.AppUtils;

public class RenderParams {
    public float radius = 0;
    public int passes = 0;
    public int type;
    public int size;
    public float[] kernel;
    public boolean clamp = false;
    public float mix = 0;
    public int flags = 0;

    public float shiftX = 0;
    public float shiftY = 0;

    public float gainLow = 0;
    public float gainHigh = 0;

    public RenderParams(int size, float[] kernel, float mix, float radius, int passes, int flags,
                        boolean clamp, boolean invert, boolean reverse, int type, boolean color,
                        float shiftX, float shiftY,float gainLow,float gainHigh) {
        this.size = size;
        this.kernel = kernel;
        this.mix = mix;
        this.radius = radius;
        this.passes = passes;
        this.flags = flags;
        this.clamp = clamp;
        this.type = type;

        this.shiftX = shiftX;
        this.shiftY = shiftY;

        this.gainLow = gainLow;
        this.gainHigh = gainHigh;
    }

    public static final class Builder {
        public int size;
        public float[] kernel;
        public float mix = 0;
        public float radius = 0;
        public int passes = 0;
        public int flags = 0;
        public boolean clamp = false;
        public boolean invert = false;
        public boolean reverse = false;
        public int type;
        public boolean enabled = false;

        public float shiftX = 0;
        public float shiftY = 0;
        public float gainLow = 0;
        public float gainHigh = 0;

        public Builder() {
            // Kernel length is 3 when getTotalMemory divided three times by 1024 is under 3.5,
            // else 9; both lengths are odd, so a centre tap exists.
            size = AppUtils.getTotalMemory() / 1024f / 1024f / 1024f < 3.5f ? 3 : 9;
            kernel = new float[size];
            int mid = size/2;
            kernel[mid] = 0;
            float pformula = 1f/mid,nformula = 1f/(mid);
            // Fills a ramp from -1 to 1 around the zero centre: size 9 gives mid 4 and step 0.25,
            // so -1, -0.75, -0.5, -0.25, 0, 0.25, 0.5, 0.75, 1; size 3 gives -1, 0, 1.
            for(int i = 0;i < mid;i++){

                kernel[i] = -1f + i*pformula;
                kernel[size-i-1] = 1f - i*nformula;
            }
            mix = 0.5f;
            radius = 2.0f;
            passes = 4;
            flags = 0x77;
            clamp = true;
            invert = false;
            reverse = false;
            type = 0;
            enabled = true;
            shiftX = 0.0f;
            shiftY = 0.0f;
            gainLow = 0.0f;
            gainHigh = 0.0f;
        }

        /**
         * The builder's enabled flag is passed as the constructor's color argument.
         */
        public RenderParams build() {
            return new RenderParams(size, kernel, mix, radius, passes, flags, clamp, invert, reverse
                    , type, enabled,shiftX,shiftY,gainLow,gainHigh);
        }
    }
}
