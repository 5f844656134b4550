/*
 * Single-input pass that runs the weight fragment shader, with no uniforms of its own.
 */
package app.filter.effect;

import app.filter.resource.ShaderResources;
import app.gl.shader.ShaderLoader;

public class WeightFilter extends BaseFilter {

    public WeightFilter() {
        super(ShaderLoader.loadShader(ShaderResources.koloro_cse_weight_fs));
    }

}
