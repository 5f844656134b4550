/*
 * Base for shader programs that draw one full-screen quad as a triangle strip. The constructor
 * fills four clip-space corners and four matching texture coordinates once. applyViewport calls
 * prepareDraw, which uploads the vertex and texture matrices and binds the texture coordinates. It
 * then runs the inherited viewport step, draws the strip from the position attribute, and disables
 * both attributes. Subclasses name the attributes and may extend prepareDraw to set extra
 * uniforms.
 */
package e.i.o.g.filter;

import android.opengl.GLES20;
import android.util.Log;

import video.render.quad.Matrix4Buffer;
import video.render.quad.RotatedQuad;
import app.gl.render.GLMatrix;
import app.gl.render.ShaderProgram;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * 4点矩形, 以triangle strip绘制<br>
 *
 */
public abstract class QuadProgram extends ShaderProgram {

  /**
   * 四个顶点
   */
  public final Matrix4Buffer vertexBuffer;

  /**
   * 四个纹理坐标
   */
  public final RotatedQuad textureBuffer;

  /** 顶点变换矩阵 */
  public final GLMatrix vertexMatrix;

  /** 纹理变换矩阵 */
  public final GLMatrix textureMatrix;

  /**
   * Vertices are x, y, z, w in the order bottom-left, top-left, bottom-right, top-right, the
   * zigzag a strip needs to form two triangles. Texture coordinates follow the same order, so
   * corner (-1,-1) samples (0,0) and (1,1) samples (1,1). Each buffer is rewound after put because
   * put advances its position.
   */
  public QuadProgram(String vertexBase, String fragBase) {
    super(vertexBase, fragBase);
    vertexBuffer = new Matrix4Buffer();
    float[] vertices = vertexBuffer.values;
    int i = 0;
    vertices[i++] = -1.0f;
    vertices[i++] = -1.0f;
    vertices[i++] = 0.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = -1.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = 0.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = -1.0f;
    vertices[i++] = 0.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = 0.0f;
    vertices[i] = 1.0f;
    ((Buffer) vertexBuffer.buffer.put(vertexBuffer.values)).position(0);
    textureBuffer = new RotatedQuad();
    vertices = textureBuffer.vertices;
    i=0;
    vertices[i++] = 0.0f;
    vertices[i++] = 0.0f;
    vertices[i++] = 0.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = 1.0f;
    vertices[i++] = 0.0f;
    vertices[i++] = 1.0f;
    vertices[i] = 1.0f;
    ((Buffer) textureBuffer.vertexBuffer.put(textureBuffer.vertices)).position(0);
    vertexMatrix = new GLMatrix();
    textureMatrix = new GLMatrix();
  }

  @Override
  public final void applyViewport() {
    // prepareDraw must run before the draw, because the draw below relies on the uniforms and the
    // texture-coordinate attribute it sets.
    prepareDraw(); // 设置变量
    super.applyViewport();
    // 以triangle strip绘制顶点
    int va = getAttribLocation(positionAttributeName());
    if (va == -1) {
      Log.e("VPoints2D", "drawTriangleStrip: attrib loc not existed!");
    } else {
      GLES20.glEnableVertexAttribArray(va);
      ((Buffer) vertexBuffer.buffer).position(0);
      // Each position is 4 tightly packed floats. The buffer was rewound just above so the GL
      // reads from the first vertex.
      GLES20.glVertexAttribPointer(va, 4, GLES20.GL_FLOAT, false, 0, vertexBuffer.buffer);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexBuffer.handle);
      GLES20.glDisableVertexAttribArray(va);
    }
    // This runs even when the position attribute is missing, so the texture attribute enabled in
    // prepareDraw is always turned off again.
    disableTextureAttribute();
  }

  public void disableTextureAttribute() {
    int loc = getAttribLocation(textureAttributeName());
    if (loc != -1) {
      GLES20.glDisableVertexAttribArray(loc); // 失能纹理坐标变量
    }
  }

  /**
   * 设置矩阵和纹理坐标,可以重写来设置其他变量.
   */
  public void prepareDraw() {
    ((Buffer) vertexMatrix.buffer).position(0);
    // Each matrix buffer is rewound first so glUniformMatrix4fv reads its 16 values from the
    // start. Matrices the shader does not declare are skipped.
    if (getUniformLocation("uVertexMatrix") != -1) {
      FloatBuffer matrix = vertexMatrix.buffer;
      int loc = getUniformLocation("uVertexMatrix");
      if (loc != -1) {
        GLES20.glUniformMatrix4fv(loc, 1, false, matrix);
      }
    }
    ((Buffer) textureMatrix.buffer).position(0);
    if (getUniformLocation("uTextureMatrix") != -1) {
      FloatBuffer matrix = textureMatrix.buffer;
      int loc = getUniformLocation("uTextureMatrix");
      if (loc != -1) {
        GLES20.glUniformMatrix4fv(loc, 1, false, matrix);
      }
    }
    int loc = getAttribLocation(textureAttributeName());
    if (loc != -1) {
      GLES20.glEnableVertexAttribArray(loc);
      RotatedQuad texCoords = textureBuffer;
      ((Buffer) texCoords.vertexBuffer).position(0);
      // Two floats per coordinate. The attribute stays enabled until disableTextureAttribute runs
      // after the draw.
      GLES20.glVertexAttribPointer(loc, 2, GLES20.GL_FLOAT, false, 0, texCoords.vertexBuffer);
    }
  }

  public abstract String positionAttributeName();

  public abstract String textureAttributeName();

}
