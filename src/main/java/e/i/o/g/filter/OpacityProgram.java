/*
 * Draws an OES external texture on the QuadProgram quad, scaling its color by opacity and
 * optionally fading it near the edges. setViewport records the viewport's right and bottom as
 * texWidth and texHeight. prepareDraw then sends these as texSize, so the edge ramp is sized from
 * the last viewport set.
 */
package e.i.o.g.filter;

import android.opengl.GLES20;

/**
 * use OES tex
 *
 */
public class OpacityProgram extends QuadProgram {

  public OpacityProgram() {
    // The fragment shader requires the GL_OES_EGL_image_external extension to use
    // samplerExternalOES. Its edge fade is the same four-smoothstep ramp as in DebugProgram,
    // written inline: with texSize.x = 1000, alpha reaches full 0.005 in u from each side.
    super("attribute vec4 position;" +
            "\n" +
            "attribute vec2 inputTextureCoordinate;" +
            "\n" +
            "\n" +
            "uniform mat4 uVertexMatrix;" +
            "\n" +
            "uniform mat4 uTextureMatrix;" +
            "\n" +
            "varying vec2 textureCoordinate;" +
            "\n" +
            "\n" +
            "void main(){" +
            "\n" +
            "    gl_Position = uVertexMatrix*position;" +
            "\n" +
            "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;" +
            "\n" +
            "}",
            "#extension GL_OES_EGL_image_external : require" +
                    "\n" +
                    "precision mediump float;" +
                    "\n" +
                    "varying vec2 textureCoordinate;" +
                    "\n" +
                    "uniform samplerExternalOES inputImageTexture;" +
                    "\n" +
                    "uniform float opacity;" +
                    "\n" +
                    "uniform vec2 texSize;" +
                    "\n" +
                    "uniform int antiAliasingEnabled;" +
                    "void main() {\n" +
                    "     vec4 color;\n" +
                    "     if (antiAliasingEnabled == 1) {" +
                    "         vec4 pos = vec4(0.0, 0.0, 1.0, 1.0);\n" +
                    "         float pct = smoothstep(pos.x, pos.x + 5.0/texSize.x, textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, textureCoordinate.y) * smoothstep(pos.x, pos.x + 5.0/texSize.x, 1.0 - textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, 1.0 - textureCoordinate.y);\n" +
                    "         color = mix(vec4(0.0), texture2D(inputImageTexture, textureCoordinate), pct);\n" +
                    "     } else {\n" +
                    "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     }" +
                    "     gl_FragColor = color * opacity;\n" +
                    "}"
    );

  }

  @Override
  public String positionAttributeName() {
    return "position";
  }

  @Override
  public String textureAttributeName() {
    return "inputTextureCoordinate";
  }

  @Override
  public void setViewport(int left, int top, int right, int bottom) {
    // This only records the rectangle and does not call the inherited setViewport.
    viewport.left = left;
    viewport.top = top;
    viewport.right = right;
    viewport.bottom = bottom;
    // Right and bottom are taken as the texture size, which matches width and height when left and
    // top are 0.
    texWidth = right;
    texHeight = bottom;
  }

  @Override
  public void prepareDraw() {
    super.prepareDraw();
    float opacityValue = this.opacity;
    int opacityLoc = getUniformLocation("opacity");
    if (opacityLoc != -1) {
      GLES20.glUniform1f(opacityLoc, opacityValue);
    }
    int antiAliasingValue = this.antiAliasing ? 1 : 0;
    int antiAliasingLoc = getUniformLocation("antiAliasingEnabled");
    if (antiAliasingLoc != -1) {
      GLES20.glUniform1i(antiAliasingLoc, antiAliasingValue);
    }
    // Unlike DebugProgram, the size comes from the stored fields rather than the viewport, and
    // both stay 0 until setViewport is called.
    float width = texWidth;
    float height = texHeight;
    int texSizeLoc = getUniformLocation("texSize");
    if (texSizeLoc != -1) {
      GLES20.glUniform2f(texSizeLoc, width, height);
    }
  }

  public float opacity = 1.0f;
  public boolean antiAliasing = false;
  public int texWidth;
  public int texHeight;
}
