/*
 * Filter base for shaders that read two textures. It uses the two-input vertex shader, binds a
 * second texture to unit 1 and enables a second coordinate attribute around each draw.
 * renderWithSecond stores the second texture, then renders through the base path.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.resource.ShaderResources;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.texture.VertexAttribute;
import app.gl.shader.ShaderLoader;

public class TwoInputFilter extends BaseFilter {

    public VertexAttribute secondTexCoord;
    public GlTexture secondTexture;
    public int secondTextureLocation;

    public TwoInputFilter(String fragmentShader) {
        super(ShaderLoader.loadShader(ShaderResources.base_two_input_vs), fragmentShader);
    }

    @Override
    public boolean onInit() {
        int textureCoordinate2Location = GLES20.glGetAttribLocation(
                program.getLocation(),
                "inputTextureCoordinate2"
        );
        // The second coordinate attribute reuses the shared texcoord buffer, so both inputs use
        // the same coordinates. It is left null when the shader has no inputTextureCoordinate2.
        if (textureCoordinate2Location > -1) {
            secondTexCoord = new VertexAttribute(textureCoordinate2Location,
                    GlContextOps.texCoordBuffer
            );
        }

        secondTextureLocation = GLES20.glGetUniformLocation(program.getLocation(), "inputImageTexture2");

        return true;
    }

    @Override
    public void onPreDraw() {
        if (secondTexCoord != null) {
            secondTexCoord.enable();
        }
        // If the second texture is null or the sampler is missing, texture unit 1 is left as it
        // was.
        if (secondTexture != null && secondTextureLocation > -1) {
            secondTexture.bind(GLES20.GL_TEXTURE1);
            setIntUniform(secondTextureLocation, 1);
        }
    }

    @Override
    public void onPostDraw() {
        if (secondTexCoord != null) {
            secondTexCoord.disable();
        }
    }

    public boolean renderWithSecond(GlTexture input, GlTexture second, GlTexture output) {
        // The field still holds this texture after the draw; it is not released here.
        this.secondTexture = second;
        return super.renderToTarget(input, output);
    }
}
