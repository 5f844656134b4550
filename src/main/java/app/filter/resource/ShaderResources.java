/*
 * Holds int identifiers for shader sources. Each constant is a key passed to
 * ShaderLoader.loadShader or EncryptShaderUtil.getShaderStringFromRaw, which return the shader
 * text that the filters compile. The constants are static final ints and so compile-time
 * constants, which Java inlines into every class that uses them: changing a value needs those
 * classes recompiled too.
 */
package app.filter.resource;

public final class ShaderResources {

    /**
     * The blend_ values are looked up by name in BlendModeMap, and blend_screen_fs is also its
     * fallback for unknown names. Each value must stay distinct, or two modes would load the same
     * shader.
     */
    public static final int blend_colorburn_fs = 2131755012;
    public static final int blend_colordodge_fs = 2131755013;
    public static final int blend_darkcolor_fs = 2131755014;
    public static final int blend_darken_fs = 2131755015;
    public static final int blend_divide_fs = 2131755016;
    public static final int blend_hardlight_fs = 2131755017;
    public static final int blend_lighten_fs = 2131755018;
    public static final int blend_lightercolor_fs = 2131755019;
    public static final int blend_linearburn_fs = 2131755020;
    public static final int blend_lineardodge_fs = 2131755021;
    public static final int blend_multiply_fs = 2131755022;
    public static final int blend_normal_fs = 2131755023;
    public static final int blend_overlay_fs = 2131755024;
    public static final int blend_screen_fs = 2131755025;
    public static final int blend_softlight_fs = 2131755026;
    public static final int custom_fs = 2131755027;
    public static final int custom_vs = 2131755028;

    /**
     * The filter_ values select the fragment shader of single effects: filter_ambiance_fs in
     * AmbianceFilter, filter_saturation_fs in SaturationFilter and filter_pollar_grain_fs in
     * PollarGrainFilter.
     */
    public static final int filter_ambiance_fs = 2131755029;
    public static final int filter_black_spline_fs = 2131755030;
    public static final int filter_brightness_fs = 2131755031;
    public static final int filter_contrast_fs = 2131755032;
    public static final int filter_curve_fs = 2131755033;
    public static final int filter_expoture_fs = 2131755034;
    public static final int filter_fade_fs = 2131755035;
    public static final int filter_gaussi_blur_h_fs = 2131755036;
    public static final int filter_gaussi_blur_v_fs = 2131755037;
    public static final int filter_ghost_fs_glsl = 2131755038;
    public static final int filter_hue_fs = 2131755039;
    public static final int filter_motion_blur_fs = 2131755040;
    public static final int filter_pollar_grain_fs = 2131755041;
    public static final int filter_saturation_fs = 2131755042;
    public static final int filter_shadowhighlight_fs = 2131755043;
    public static final int filter_sharpen_blur_fs = 2131755044;
    public static final int filter_structure_blc_diff_fs = 2131755045;
    public static final int filter_structure_blc_fs = 2131755046;
    public static final int filter_vibrance_pub_fs = 2131755047;
    public static final int filter_vignette_fs = 2131755048;
    public static final int filter_white_balance_fs = 2131755049;
    public static final int filter_white_spline_fs = 2131755050;
    public static final int flip_fs = 2131755051;
    public static final int ios_prequel_vhs_emboss_fs = 2131755052;
    public static final int koloro_blur_h_fs_zxy_11_2 = 2131755053;
    public static final int koloro_blur_v_fs_zxy_11_2 = 2131755054;
    public static final int koloro_cse_weight_fs = 2131755055;
    public static final int koloro_filter_glow2_fs = 2131755056;
    public static final int koloro_filter_hsl_fs_new = 2131755057;
    public static final int koloro_filter_hsl_fs_original = 2131755058;
    public static final int koloro_filter_screen_blend_fs = 2131755059;
    public static final int koloro_filter_sharpen_fs = 2131755060;
    public static final int koloro_gaussian_h = 2131755061;
    public static final int koloro_gaussian_v = 2131755062;
    public static final int koloro_motion_blur_filter_fs = 2131755063;
    public static final int koloro_weight_merge_fs = 2131755064;
    public static final int lut_fs = 2131755065;
    public static final int lut_vs = 2131755066;
    public static final int prism_blur_frag_fix = 2131755067;
    public static final int prism_frag_fix = 2131755068;
    public static final int unsharp_mask_fs = 2131755071;

    /**
     * base_vs and base_fs are the default pair in BaseFilter. base_vs is also the vertex shader
     * for any fragment shader passed to BaseFilter's one-String constructor. base_two_input_vs is
     * the vertex shader of TwoInputFilter, whose fragment shaders can read inputImageTexture2.
     */
    public static final int base_fs = 2131755008;
    public static final int base_two_input_vs = 2131755009;
    public static final int base_vs = 2131755010;

    public static final int zeus_keep_res_live = 2131755072;
}
