/*
 * Base pass of the structure effect. It is a shader from CCDGLStructureBaseFilterFSH.glsl over the
 * shared pass-through vertex shader, and StructureFilter feeds it the original image, the diff
 * result and an intensity.
 */
package app.filter.shader.structure;

import app.gl.GlUtil;
import app.gl.filter.BaseShaderProgram;

public class StructureBaseProgram extends BaseShaderProgram {

    public StructureBaseProgram() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                GlUtil.loadShaderFromAsset("shader/structure/CCDGLStructureBaseFilterFSH.glsl"), true);
    }

}
