/*
 * Maps blend-mode names to the int shader-resource ids of their fragment shaders. The map is
 * filled once in a static block, and getBlendMode looks a name up and falls back to the screen
 * shader.
 */
package app.filter.blend;

import app.filter.resource.ShaderResources;

import java.util.HashMap;
import java.util.Map;

public class BlendModeMap {

    /**
     * Public and mutable, so any caller can add or replace entries and getBlendMode sees the
     * change. Keys are case-sensitive and mix styles, for example "colordodge" with no underscore
     * beside "hard_light" with one.
     */
    public static final Map<String, Integer> blendModes = new HashMap<>();

    static {
        blendModes.put("normal", ShaderResources.blend_normal_fs);
        blendModes.put("colordodge", ShaderResources.blend_colordodge_fs);
        blendModes.put("hard_light", ShaderResources.blend_hardlight_fs);
        blendModes.put("screen", ShaderResources.blend_screen_fs);
        blendModes.put("lighten", ShaderResources.blend_lighten_fs);
        blendModes.put("multiply", ShaderResources.blend_multiply_fs);
        blendModes.put("overlay", ShaderResources.blend_overlay_fs);


        blendModes.put("linear_dodge", ShaderResources.blend_lineardodge_fs);
        blendModes.put("soft_light", ShaderResources.blend_softlight_fs);
        blendModes.put("lighter_color", ShaderResources.blend_lightercolor_fs);
        blendModes.put("dark_color", ShaderResources.blend_darkcolor_fs);
        blendModes.put("color_burn", ShaderResources.blend_colorburn_fs);
        blendModes.put("divide", ShaderResources.blend_divide_fs);
        blendModes.put("darken", ShaderResources.blend_darken_fs);
        blendModes.put("linear_burn", ShaderResources.blend_linearburn_fs);
    }

    /**
     * Returns the mapped id, or blend_screen_fs for an unknown or null name. So "Screen" or
     * "color-dodge" yields the screen shader exactly as "screen" does, and the caller cannot tell
     * them apart.
     */
    public static Integer getBlendMode(String name) {
        Integer blendMode = blendModes.get(name);
        if (blendMode == null) {
            blendMode = ShaderResources.blend_screen_fs;
        }
        return blendMode;
    }

}
