/*
 * Wraps one two-input blend shader program, chosen by a numeric mode id at construction. The
 * constructor maps the id to a fragment shader asset name. It pairs that name with the shared
 * "blend_vs" vertex shader and loads both from the "shader/blend/" folder. Each render call binds
 * the program, puts the base texture on unit 0 and the blend texture on unit 1, sets the opacity
 * uniform and draws through the base class.
 */
package app.filter.blend2;

import android.opengl.GLES20;

import app.gl.filter.BaseShaderProgram;

public class BlendFilter extends BaseShaderProgram {

    /**
     * Every mode uses this vertex shader; only fragmentShaderName varies.
     */
    public String vertexShaderName = "blend_vs";
    public String fragmentShaderName;

    /**
     * Ids 2 to 13, 17 to 19 and 23 to 26 select named modes. Every other id, including 0, 1 and
     * 14, falls to the default normal blend, so an unknown id never fails here. For example, new
     * BlendFilter(9) loads "blend_hardlight_fs".
     */
    public BlendFilter(int id) {
        switch (id) {
            case 2:// MULTIPLY
                fragmentShaderName = "blend_multiply_fs";
                break;
            case 3://SCREEN
                fragmentShaderName = "blend_screen_fs";
                break;
            case 4://OVERLAY
                fragmentShaderName = "blend_overlay_fs";
                break;
            case 5://DARKEN
                fragmentShaderName = "blend_darken_fs";
                break;
            case 6://LIGHTEN
                fragmentShaderName = "blend_lighten_fs";
                break;
            case 7://COLOR_DODGE
                fragmentShaderName = "blend_colordodge_fs";
                break;
            case 8://COLOR_BURN
                fragmentShaderName = "blend_colorburn_fs";
                break;
            case 9://HARD_LIGHT
                fragmentShaderName = "blend_hardlight_fs";
                break;
            case 10://SOFT_LIGHT
                fragmentShaderName = "blend_softlight_fs";
                break;
            case 11://DIFFERENCE
                fragmentShaderName = "blend_difference_fs";
                break;
            case 12://EXCLUSION
                fragmentShaderName = "blend_exclusion_fs";
                break;
            case 23://HUE
                fragmentShaderName = "blend_hue_fs";
                break;
            case 24://SATURATION
                fragmentShaderName = "blend_saturation_fs";
                break;
            case 25://COLOR
                fragmentShaderName = "blend_color_fs";
                break;
            case 26://LUMINOSITY
                fragmentShaderName = "blend_luminosity_fs";
                break;
            case 13://HARDMIX
                fragmentShaderName = "blend_hardmix_fs";
                break;
            case 17://LIGHTERCOLOR
                fragmentShaderName = "blend_lightercolor_fs";
                break;
            case 18://LINEAR_BURN
                fragmentShaderName = "blend_linearburn_fs";
                break;
            case 19://LINEAR_DODGE
                fragmentShaderName = "blend_lineardodge_fs";
                break;
            default://NORMAL
                fragmentShaderName = "blend_normal_fs";
                break;
        }
        // Loading needs both names, so it runs only after the switch has chosen the fragment
        // shader.
        loadFromAssets(vertexShaderName, fragmentShaderName, "shader/blend/");
    }

    /**
     * Draws into whatever framebuffer the caller has bound. Texture unit 0 holds the base image
     * and unit 1 holds the blend layer.
     */
    public void render(int textureId, int textureId2, float opacity) {
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", textureId, 0);
        setTexture("inputImageTexture2", textureId2, 1);
        setUniform("opacity", "1f", opacity);
        super.draw();
    }

    /**
     * Uses the same bindings as render; only the draw call differs, passing false for both
     * base-class draw options.
     */
    public void renderWithFlags(int textureId, int textureId2, float opacity) {
        GLES20.glUseProgram(programId);
        setTexture("inputImageTexture", textureId, 0);
        setTexture("inputImageTexture2", textureId2, 1);
        setUniform("opacity", "1f", opacity);
        super.drawWithOptions(false,false);
    }

}
