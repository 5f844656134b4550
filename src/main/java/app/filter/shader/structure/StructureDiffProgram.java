/*
 * Diff pass of the structure effect. It is a shader from CCDGLStructureDiffFilterFSH.glsl, and
 * StructureFilter feeds it the original image, its size and a sampling step, writing the texture
 * the base pass reads.
 */
package app.filter.shader.structure;

import app.gl.GlUtil;
import app.gl.filter.BaseShaderProgram;

public class StructureDiffProgram extends BaseShaderProgram {

    public StructureDiffProgram() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nattribute vec2 aTextureCoord2;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;    textureCoordinate2 = (textureMatrix * vec4(aTextureCoord2, 0.0, 1.0)).xy;}",
                GlUtil.loadShaderFromAsset("shader/structure/CCDGLStructureDiffFilterFSH.glsl"), true);
    }

}
