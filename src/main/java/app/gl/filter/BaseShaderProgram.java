/*
 * Draws a full-screen textured quad with a GLES 2.0 program built from vertex and fragment shader
 * source, and the filter passes here extend it. Construction compiles and links the program. It
 * also builds native float buffers for the quad corners, the texture coordinates and two identity
 * 4x4 matrices. Subclasses then make the program current, bind inputs through setTexture and
 * setUniform, and call draw. drawWithOptions feeds the buffers to the shader's vertexMatrix,
 * textureMatrix, position, aTextureCoord and aTextureCoord2 slots, and skips any attribute the
 * shader lacks. The GL calls need a current GL context on the calling thread.
 */
package app.gl.filter;

import android.opengl.GLES20;
import android.util.Log;

import app.gl.GlUtil;

import app.text.TextHelper;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class BaseShaderProgram implements FilterProcessor {
    /**
     * Paired index by index with vertexCoords: top-left (-1,1) gets (0,1) and bottom-right (1,-1)
     * gets (1,0), so u follows x and v follows y across the quad.
     */
    public static final float[] textureCoords = {0, 1, 1, 1, 0, 0, 1, 0};
    /**
     * The quad's four vertices in triangle-strip order: top-left, top-right, bottom-left,
     * bottom-right.
     */
    public static final float[] vertexCoords = {-1, 1, 1, 1, -1, -1, 1, -1};
    /**
     * Looked up by name after linking. An attribute the shader does not declare gets -1, and
     * drawWithOptions skips it.
     */
    public int vertexMatrixLocation;
    public int textureMatrixLocation;
    public int positionLocation;
    public int texCoordLocation;
    public int texCoord2Location;
    /**
     * 0 means no linked program. initProgram compiles only while it is 0, and release sets it back
     * to 0.
     */
    public int programId = 0;
    /**
     * RGBA, each channel 0 to 1. glClear uses it when drawWithOptions is asked to clean.
     */
    public float[] clearColor = new float[]{0, 0, 0, 0};
    public float[] vertices;
    public float[] texCoords;
    public float[] vertexMatrix;
    public float[] textureMatrix;
    /**
     * GL reads these at draw time from the buffer's current position, so drawWithOptions rewinds
     * each one to 0 first.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexMatrixBuffer;
    public FloatBuffer textureMatrixBuffer;

    /**
     * With direct true, vs and fs are GLSL source; otherwise they are file names resolved under
     * the shader/ asset folder.
     */
    public BaseShaderProgram(String vs, String fs, boolean direct) {
        if (direct) {
            initProgram(vs, fs);
        } else {
            loadFromAssets(vs, fs, "shader/");
        }
    }

    /**
     * Leaves programId 0 and every buffer null. initProgram or loadFromAssets must run before
     * draw, because draw dereferences those buffers.
     */
    public BaseShaderProgram() {
    }

    // Set a uniform variable
    // Possible type: 1f 2f 3f 4f 1fv 2fv 3fv 1i
    public void setUniform(String name, String type, Object value) {
        // Each case looks the location up again and writes into the program currently in use, so
        // callers make programId current first. An unknown type string does nothing. A value of
        // the wrong boxed or array type throws ClassCastException, for example an Integer passed
        // with 1f.
        switch (type) {
            case "1f":
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, name), (Float) value);
                break;
            case "2f":
                GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, name), ((float[]) value)[0], ((float[]) value)[1]);
                break;
            case "3f":
                GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, name), ((float[]) value)[0], ((float[]) value)[1], ((float[]) value)[2]);
                break;
            case "4f":
                GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, name), ((float[]) value)[0], ((float[]) value)[1], ((float[]) value)[2], ((float[]) value)[3]);
                break;
            case "1fv":
                float[] val = (float[]) value;
                // The count is the array length, so a float[3] fills a three-element uniform
                // array; 2fv and 3fv below always send one vector.
                GLES20.glUniform1fv(GLES20.glGetUniformLocation(programId, name), val.length, val, 0);
                break;
            case "2fv":
                GLES20.glUniform2fv(GLES20.glGetUniformLocation(programId, name), 1, (float[]) value, 0);
                break;
            case "3fv":
                GLES20.glUniform3fv(GLES20.glGetUniformLocation(programId, name), 1, (float[]) value, 0);
                break;
            case "1i":
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, name), (Integer) value);
                break;
        }
    }

    /**
     * pos is the texture unit: with pos 1 it activates GL_TEXTURE1, binds textureId there and
     * points the sampler at 1. Unit pos stays active afterwards.
     */
    public void setTexture(String texName, int textureId, int pos) {
        int texLocation = GLES20.glGetUniformLocation(programId, texName);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + pos);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(texLocation, pos);
    }

    public void draw() {
        drawWithOptions(true, false);
    }

    /**
     * With clean, the bound framebuffer is first cleared to clearColor. With blend, the factors
     * ONE and ONE_MINUS_SRC_ALPHA add the source over the destination scaled by the source alpha,
     * and blending is turned off again at the end.
     */
    public void drawWithOptions(boolean clean, boolean blend) {
        if (clean) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        GLES20.glUseProgram(programId);

        ((Buffer) vertexMatrixBuffer).position(0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrixBuffer);
        ((Buffer) textureMatrixBuffer).position(0);
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrixBuffer);
        ((Buffer) vertexBuffer).position(0);
        if (positionLocation != -1) {
            // Two floats per vertex, so the stride is 2 * 4 bytes.
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);
        }
        ((Buffer) texCoordBuffer).position(0);
        if (texCoordLocation != -1) {
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
        }
        if (texCoord2Location != -1) {
            // Feeds the same coordinates as aTextureCoord, through a buffer built from texCoords
            // on each draw.
            GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtil.toFloatBuffer(texCoords));
            GLES20.glEnableVertexAttribArray(texCoord2Location);
        }

        // Four vertices in strip order give two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        if (positionLocation != -1) {
            GLES20.glDisableVertexAttribArray(positionLocation);
        }
        if (texCoordLocation != -1) {
            GLES20.glDisableVertexAttribArray(texCoordLocation);
        }
        if (texCoord2Location != -1) {
            GLES20.glDisableVertexAttribArray(texCoord2Location);
        }
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Unbinds the program, so a caller that sets uniforms after draw must call glUseProgram
        // again.
        GLES20.glUseProgram(0);
    }

    public void initProgram(String vertexShader, String fragmentShader) {
        // Resets the geometry, texture coordinates and both matrices on every call, even when a
        // program already exists.
        vertices = vertexCoords.clone();
        texCoords = textureCoords;

        vertexBuffer = GlUtil.toFloatBuffer(vertices);
        texCoordBuffer = GlUtil.toFloatBuffer(texCoords);
        vertexMatrixBuffer = GlUtil.toFloatBuffer(vertexMatrix = GlUtil.newIdentityMatrix());
        textureMatrixBuffer = GlUtil.toFloatBuffer(textureMatrix = GlUtil.newIdentityMatrix());
        // Compiles only when no program is held, so a second call keeps the linked program and
        // only resets the buffers and re-reads the locations. If the vertex shader fails, the
        // fragment shader is not compiled and programId stays 0.
        if (programId == 0) {
            int vertexShaderId = GlUtil.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            int fragmentShaderId = 0;
            if (vertexShaderId != 0) {
                fragmentShaderId = GlUtil.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
                if (fragmentShaderId != 0) {
                    int program = GLES20.glCreateProgram();
                    GlUtil.checkGlError("glCreateProgram");
                    if (program == 0) {
                        Log.e("GlUtil", "Could not create program");
                    }
                    GLES20.glAttachShader(program, vertexShaderId);
                    GlUtil.checkGlError("glAttachShader");
                    GLES20.glAttachShader(program, fragmentShaderId);
                    GlUtil.checkGlError("glAttachShader");
                    GLES20.glLinkProgram(program);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    if (linkStatus[0] != GLES20.GL_TRUE) {
                        Log.e("GlUtil", "Could not link program: ");
                        Log.e("GlUtil", GLES20.glGetProgramInfoLog(program));
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }
                    // After a failed link, program is 0 here, so programId stays 0.
                    programId = program;
                    // The shaders can be deleted once they are linked, because GL keeps them alive
                    // while they are attached to the program.
                    GLES20.glDeleteShader(fragmentShaderId);
                }
                GLES20.glDeleteShader(vertexShaderId);
            }
        }

        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureMatrixLocation = GLES20.glGetUniformLocation(programId, "textureMatrix");
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        texCoord2Location = GLES20.glGetAttribLocation(programId, "aTextureCoord2");
    }


    public void loadFromAssets(String vertexShader, String fragmentShader, String dir) {
        vertexShader = TextHelper.concatTwo(dir, vertexShader);
        fragmentShader = TextHelper.concatTwo(dir, fragmentShader);
        initProgram(GlUtil.loadShaderFromAsset(vertexShader), GlUtil.loadShaderFromAsset(fragmentShader));
    }

    public void setTexCoords(float[] coord) {
        if (coord == null) {
            return;
        }
        // A different length needs a new buffer, while the same length is written into the
        // existing one. Either way texCoords now refers to coord itself.
        if (texCoords.length != coord.length) {
            texCoordBuffer = GlUtil.toFloatBuffer(texCoords = coord);
        } else {
            ((Buffer) texCoordBuffer).clear();
            ((Buffer) texCoordBuffer.put(texCoords = coord)).position(0);
        }
    }

    /**
     * glUniformMatrix4fv reads 16 floats in column-major order with transpose false, so mat must
     * hold a full 4x4 matrix; setVertexMatrix below works the same way.
     */
    public void setTextureMatrix(float[] mat) {
        textureMatrix = mat.clone();
        textureMatrixBuffer = GlUtil.toFloatBuffer(mat);
    }

    public void setVertexMatrix(float[] mat) {
        vertexMatrix = mat.clone();
        vertexMatrixBuffer = GlUtil.toFloatBuffer(mat);
    }

    @Override
    public void release() {
        // Zeroing programId lets a later initProgram compile again; the buffers are kept.
        GLES20.glDeleteProgram(programId);
        this.programId = 0;
    }
}
