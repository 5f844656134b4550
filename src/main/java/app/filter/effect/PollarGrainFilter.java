/*
 * Adds film grain by drawing the input together with a grain texture decoded from the app assets
 * and bound as the second input. onInit loads and uploads that image once as a repeating GL
 * texture. onPreDraw sends the sizes and four grain settings as uniforms. renderToTarget passes
 * the grain texture as the second input. The settings come from setParams or the setters, which
 * take values on a 0-100 scale.
 */
package app.filter.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;

import java.io.InputStream;

import app.util2.AppUtils;
import app.filter.resource.ShaderResources;
import app.edit.PhotoEditConfig;
import app.gl.texture.GlTexture;
import app.gl.shader.ShaderLoader;

public class PollarGrainFilter extends TwoInputFilter {

    public GlTexture grainTexture;
    public int textureSizeLocation;
    public int grainTextureSizeLocation;
    public int textureScaleLocation;
    public int grainSizeLocation;
    public int grainAmountLocation;
    public int grainHighlightsLocation;
    public int grainRoughnessLocation;

    public float grainSize;
    public float grainAmount;
    public float grainHighlights;
    public float grainRoughness;

    public int grainWidth;
    public int grainHeight;

    /**
     * Defaults: highlights 0.25, size 0.25, and roughness from PhotoEditConfig.lerp with 50.
     * grainAmount stays 0 until setParams sets it.
     */
    public PollarGrainFilter() {
        super(ShaderLoader.loadShader(ShaderResources.filter_pollar_grain_fs));
        setGrainHighlights(25);
        setGrainSize(25);
        setGrainRoughness(50);
    }

    public void setGrainRoughness(double value) {
        // Passes the value unchanged to PhotoEditConfig.lerp with bounds 0.25 and 1.0; setParams
        // hands in params[3] times 100.
        grainRoughness = PhotoEditConfig.lerp((float) value, 0.25f, 1.0f);
    }

    @Override
    public boolean onInit() {
        // The base onInit looks up the second texture coordinate and sampler. Its result is not
        // checked here: only whether grainTexture exists decides success.
        super.onInit();
        textureSizeLocation = GLES20.glGetUniformLocation(program.getLocation(), "textureSize");
        grainTextureSizeLocation = GLES20.glGetUniformLocation(program.getLocation(), "grainTextureSize");
        textureScaleLocation = GLES20.glGetUniformLocation(program.getLocation(), "textureScale");
        grainHighlightsLocation = GLES20.glGetUniformLocation(program.getLocation(), "grain_highlights");
        grainAmountLocation = GLES20.glGetUniformLocation(program.getLocation(), "grain_amount");
        grainSizeLocation = GLES20.glGetUniformLocation(program.getLocation(), "grain_size");
        grainRoughnessLocation = GLES20.glGetUniformLocation(program.getLocation(), "grain_roughness");

        // The texture is kept across later prepares, so the asset is decoded again only until one
        // upload succeeds.
        if (grainTexture == null) {
            Bitmap grainBitmap = null;
            try {
                // Decode options come from PhotoEditConfig for the same asset path that is opened
                // below, so the two strings must change together.
                BitmapFactory.Options opts = PhotoEditConfig.decodeSampledOptions(
                        "other_image/grain_tex.png",
                        -1.f,
                        512
                );
                // Requests sRGB decoding on API 26 and later, where inPreferredColorSpace exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    opts.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
                }
                try (InputStream in = AppUtils.appContext.getAssets().open("other_image/grain_tex.png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(
                            in,
                            null,
                            opts
                    );
                    grainBitmap = PhotoEditConfig.toArgb8888(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (grainBitmap != null && !grainBitmap.isRecycled()) {
                int[] textureHandle = new int[1];
                GLES20.glGenTextures(1, textureHandle, 0);
                // glGenTextures leaves 0 when it fails; then no texture is created and onInit
                // reports false.
                if (textureHandle[0] != 0) {
                    // 在OpenGL中创建一个2D纹理对象
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
                    // 设置纹理过滤参数
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    // REPEAT wrapping makes texture coordinates outside 0..1 tile the grain image.
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
                    // 设置原始bitmap为OpenGL的2D texture
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, grainBitmap, 0);

                    grainWidth = grainBitmap.getWidth();
                    grainHeight = grainBitmap.getHeight();
                    grainTexture = new GlTexture(
                            textureHandle[0],
                            GLES20.GL_TEXTURE_2D,
                            0,
                            GLES20.GL_RGBA,
                            grainWidth,
                            grainHeight,
                            0,
                            GLES20.GL_RGBA,
                            GLES20.GL_UNSIGNED_BYTE
                    );
                    // The bitmap is recycled once its pixels are on the GPU. grainWidth and
                    // grainHeight keep its size for the grainTextureSize uniform.
                    grainBitmap.recycle();
                }
            }
        }

        return grainTexture != null;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();

        // When the input is wider than the display, the grainAmount sent to the shader is multiplied by their
        // ratio. For example, a 2160-wide input on a 1080-wide display doubles it.
        float amount = grainAmount;
        if (inputWidth > getDisplayWidth()) {
            float displayRatio = inputWidth * 1f / getDisplayWidth();
            amount *= displayRatio;
        }

        // Sizes are sent in pixels as floats, and textureScale is fixed at 1.
        setVec2Uniform(textureSizeLocation, new float[]{inputWidth, inputHeight});
        setVec2Uniform(grainTextureSizeLocation, new float[]{grainWidth, grainHeight});
        setFloatUniform(textureScaleLocation, 1);
        setFloatUniform(grainSizeLocation, grainSize);
        setFloatUniform(grainAmountLocation, amount);
        setFloatUniform(grainHighlightsLocation, grainHighlights);
        setFloatUniform(grainRoughnessLocation, grainRoughness);
    }

    @Override
    public boolean renderToTarget(GlTexture input, GlTexture orig) {
        // Passes the grain texture as the second input. The third parameter, named orig, is the
        // render target that the base process passes as output.
        return super.renderWithSecond(input, grainTexture, orig);
    }

    @Override
    public void setParams(float[] params) {
        // Expects at least four values, in this order: size, amount, highlights and roughness.
        // Each is scaled by 100 before it goes to its setter. Fewer than four values change
        // nothing.
        if (params.length < 4) {
            return;
        }
        setGrainSize(params[0] * 100.0f);
        // Multiplying by 100 and then dividing by 100 leaves params[1] as it was, up to float
        // rounding: 0.3 stays 0.3.
        grainAmount = (float) (params[1] * 100.0f) / 100.0f;
        setGrainHighlights(params[2] * 100.0f);
        setGrainRoughness(params[3] * 100.0f);
    }

    public void setGrainSize(double value) {
        // Divides by 100, so a value of 25 gives 0.25.
        grainSize = (float) value / 100.0f;
    }

    public void setGrainHighlights(double value) {
        grainHighlights = (float) value / 100.0f;
    }

    @Override
    public void release() {
        // The program is deleted first, then the grain texture is released.
        super.release();
        if (grainTexture != null) {
            grainTexture.release();
        }
    }
}
