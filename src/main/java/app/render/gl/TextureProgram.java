/*
 * Wraps an OpenGL ES 2.0 program linked from a vertex shader loaded by ShaderLoader and a fragment
 * shader read through EncryptShaderUtil. It caches the program's attribute and uniform locations.
 * It draws a texture as a four-vertex triangle strip from the shared buffers in GlContextOps.
 * Construction and drawing both need a current GL context on the calling thread.
 */
package app.render.gl;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import app.filter.resource.ShaderResources;

import app.gl.GlUtil;
import app.gl.shader.ShaderLoader;
import app.gl.texture.GlContextOps;

import java.nio.FloatBuffer;

public class TextureProgram {
    /**
     * Stays -1 until the constructor stores the result of GlUtil.linkProgram.
     */
    public int program = -1;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int texMatrixLocation;
    public int vertexMatrixLocation;

    public TextureProgram() {
        program = GlUtil.linkProgram(ShaderLoader.loadShader(ShaderResources.custom_vs),
                EncryptShaderUtil.instance.getShaderStringFromRaw(ShaderResources.custom_fs));
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "texCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureLocation = GLES20.glGetUniformLocation(program, "texture");
    }

    /**
     * Samples the texture from unit 0 with identity matrices. Afterwards it disables both
     * attribute arrays and unbinds the texture and the program, so later drawing does not inherit
     * these bindings.
     */
    public void drawTexture(int textureId) {
        FloatBuffer vertexBuffer = GlContextOps.vertexBuffer;
        FloatBuffer texCoordBuffer = GlContextOps.texCoordBuffer;
        float[] texMatrix = GlUtil.newIdentityMatrix();
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        // the same matrix serves as texture and vertex matrix
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, texMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionLocation);
        // Two floats per vertex with an 8-byte stride, which means tightly packed 4-byte floats.
        GLES20.glVertexAttribPointer(positionLocation, 2,
                GLES20.GL_FLOAT, false, 8, vertexBuffer);

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2,
                GLES20.GL_FLOAT, false, 8, texCoordBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
