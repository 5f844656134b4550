/*
 * Draws a quad sampled from a 2D texture through QuadProgram, scaling the sampled color by an
 * opacity and optionally fading it to transparent near the quad edges. The vertex shader
 * transforms positions and texture coordinates by the two matrices that QuadProgram.prepareDraw
 * uploads; this class then adds its own uniforms. A debug override color uniform is present, but
 * prepareDraw always sends 0 for the flag that selects it.
 */
package e.i.o.g.filter;

import android.opengl.GLES20;

/**
 * use 2D tex
 */

public class DebugProgram extends QuadProgram {

  public DebugProgram() {
    // antiAliasing2D multiplies four smoothsteps, one per edge. Alpha therefore ramps from 0 at
    // the border to full over 5 pixels of texSize. For example, with texSize.x = 500 the ramp
    // spans 0.01 in u on the left and on the right.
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
            "precision mediump float;" +
                    "\n" +
                    "varying vec2 textureCoordinate;" +
                    "\n" +
                    "uniform sampler2D inputImageTexture;" +
                    "\n" +
                    "uniform float opacity;" +
                    "\n" +
                    "uniform vec2 texSize;" +
                    "\n" +
                    "uniform int antiAliasingEnabled;" +
                    "uniform int needToOverrideColor;" +
                    "uniform vec4 debugOverrideColor;" +
                    "vec4 antiAliasing2D(sampler2D tex, vec2 uv, vec2 parent, vec4 pos) {\n" +
                    "    float pct = smoothstep(pos.x, pos.x + 5.0/parent.x, uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, uv.y) * smoothstep(pos.x, pos.x + 5.0/parent.x, 1.0 - uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, 1.0 - uv.y);\n" +
                    "//    pct *= (smoothstep(0.0, 3.0/parent.x, pos.x) * smoothstep(0.0, 3.0/parent.y, pos.y) * smoothstep(0.0, 3.0/parent.x, 1.0 - pos.x) * smoothstep(0.0, 3.0/parent.y, 1.0 - pos.y));\n" +
                    "    return mix(vec4(0.0), texture2D(tex, uv), pct);\n" +
                    "}" +
                    "void main() {\n" +
                    "     vec4 color;\n" +
                    "     if (antiAliasingEnabled == 1) {" +
                    "         color = antiAliasing2D( inputImageTexture, textureCoordinate, texSize, vec4(0.0, 0.0, 1.0, 1.0));\n" +
                    "     } else {\n" +
                    "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     }" +
                    "     gl_FragColor = color * opacity;\n" +
                    "     if (needToOverrideColor == 1) {" +
                    "       gl_FragColor = debugOverrideColor;" +
                    "     }" +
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
  public void disableTextureAttribute() {
    super.disableTextureAttribute();
  }

  @Override
  public void prepareDraw() {
    // The base call must come first so the matrices and texture coordinates are set. Each uniform
    // below is sent only when the linked shader kept it, since a missing uniform reports location
    // -1.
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
    // texSize is taken from the viewport's right and bottom edges, which equal width and height
    // only when the viewport starts at 0,0. It sets the width of the antialiasing ramp.
    float width = viewport.right;
    float height = viewport.bottom;
    int texSizeLoc = getUniformLocation("texSize");
    if (texSizeLoc != -1) {
      GLES20.glUniform2f(texSizeLoc, width, height);
    }
    int overrideLoc = getUniformLocation("needToOverrideColor");
    if (overrideLoc != -1) {
      // The override flag is always sent as 0, so debugOverrideColor never replaces the output on
      // this path.
      GLES20.glUniform1i(overrideLoc, 0);
    }
    float[] color = this.debugColor;
    int colorLoc = getUniformLocation("debugOverrideColor");
    if (colorLoc != -1) {
      GLES20.glUniform4fv(colorLoc, 1, color, 0);
    }
  }

  public float opacity = 1.0f;
  public boolean antiAliasing = false;
  /**
   * Four RGBA components sent with glUniform4fv; every component starts at 0.
   */
  public float[] debugColor = new float[4];
}
