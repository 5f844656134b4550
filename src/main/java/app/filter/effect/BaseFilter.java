/*
 * Base class for one-pass GPU image filters. It owns a shader program, binds the input texture and
 * draws a quad into an output texture. process obtains an output of the input's size, and
 * renderToTarget attaches and clears it. drawTexture prepares the program lazily, then calls the
 * hooks around the draw. Subclasses override onInit, onPreDraw, onPostDraw and setParams to add
 * their own uniforms. Every GL call here needs a current GL context on the calling thread.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.util2.AppUtils;
import app.filter.resource.ShaderResources;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.gl.texture.ShaderVariable;
import app.gl.texture.VertexAttribute;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.FloatBuffer;

public class BaseFilter {

    public ShaderVariable program;
    public VertexAttribute positionAttrib;
    public VertexAttribute texCoordAttrib;
    public int inputWidth;
    public int inputHeight;
    public int inputTextureLocation;
    /**
     * Set by prepareProgram once preparation succeeds, and cleared by release.
     */
    public boolean initialized;

    /**
     * With false, no shader is loaded and program stays null.
     */
    public BaseFilter(boolean loadDefault) {
        if (!loadDefault) return;
        // default filter uses default shader
        String vertexShader = EncryptShaderUtil.instance.getShaderStringFromRaw(ShaderResources.base_vs);
        String fragmentShader = EncryptShaderUtil.instance.getShaderStringFromRaw(ShaderResources.base_fs);
        this.program = new ShaderVariable(vertexShader, fragmentShader);
    }

    public BaseFilter(String fragmentShader) {
        // base vertex shader with the given fragment shader
        String vertexShader = EncryptShaderUtil.instance.getShaderStringFromRaw(ShaderResources.base_vs);
        this.program = new ShaderVariable(vertexShader, fragmentShader);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.program = new ShaderVariable(vertexShader, fragmentShader);
    }

    /**
     * On success, returns a new texture the size of the input and releases the input, unless the
     * input came from a bitmap; it makes the context current before that release. On a failed
     * render, the output is released and the input itself is returned, so the caller gets back the
     * same object.
     */
    public GlTexture process(GlTexture inputTexture) {
        GlTexture outputTexture = GlContextOps.getInstance().obtainTexture(
                inputTexture.width,
                inputTexture.height
        );
        if (!renderToTarget(inputTexture, outputTexture)) {
            outputTexture.release();
            return inputTexture;
        }
        if (!inputTexture.fromBitmap) {
            GlContextOps.getInstance().makeCurrent();
            inputTexture.release();
        }
        return outputTexture;
    }

    public void setParams(float[] params) {

    }

    public boolean onInit() {
        return true;
    }

    public void onPreDraw() {
    }

    public void onPostDraw() {
    }

    public void onReleaseResources() {
    }

    public void onReleaseAfter() {
    }

    /**
     * Called from drawTexture when the input size differs from the last drawn one.
     */
    public boolean onInputSizeChanged(GlTexture texture) {
        return true;
    }

    /**
     * Returns 0 when no app context is set.
     */
    public int getDisplayWidth() {
        return AppUtils.appContext == null ?
                0 :
                AppUtils.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * glGetUniformLocation and glGetAttribLocation return -1 for names the linked program does not
     * have. The setters below skip such locations instead of issuing a GL call.
     */
    public boolean isValidLocation(int location) {
        return location > -1;
    }

    public void setFloatUniform(int location, float value) {
        if (isValidLocation(location)) {
            GLES20.glUniform1f(location, value);
        }
    }

    public void setIntUniform(int location, int value) {
        if (isValidLocation(location)) {
            GLES20.glUniform1i(location, value);
        }
    }

    public void setVec2Uniform(int location, float[] array) {
        if (isValidLocation(location)) {
            GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(array));
        }
    }

    public void setFloatArrayUniform(int location, float[] array) {
        if (isValidLocation(location)) {
            GLES20.glUniform1fv(location, array.length, FloatBuffer.wrap(array));
        }
    }

    /**
     * Returns true at once after the first success. It looks up the position and
     * texture-coordinate attributes and the inputImageTexture sampler, and wraps the shared vertex
     * and texcoord buffers. If prepare or onInit fails, initialized stays false and the next draw
     * tries again.
     */
    public boolean prepareProgram() {
        if (initialized) {
            return true;
        }
        // Filters built with loadDefault false draw through their own passes and have no program.
        if (program == null) {
            initialized = true;
            return true;
        }
        if (program.prepare()) {
            int positionLocation = GLES20.glGetAttribLocation(program.getLocation(), "position");
            int textureCoordinateLocation = GLES20.glGetAttribLocation(
                    program.getLocation(),
                    "inputTextureCoordinate"
            );
            this.inputTextureLocation = GLES20.glGetUniformLocation(
                    program.getLocation(),
                    "inputImageTexture"
            );
            this.positionAttrib = new VertexAttribute(positionLocation, GlContextOps.vertexBuffer);
            this.texCoordAttrib = new VertexAttribute(textureCoordinateLocation, GlContextOps.texCoordBuffer);
            // onInit runs after the base locations are set, so subclass lookups can use program.
            if (onInit()) {
                initialized = true;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Order matters: subclass resources are freed first, then the GL program is deleted, then
     * onReleaseAfter runs, and last initialized is reset.
     */
    public void release() {
        onReleaseResources();
        if (program != null) {
            GLES20.glDeleteProgram(program.getLocation());
            program.release();
            program = null;
        }
        onReleaseAfter();
        initialized = false;
    }

    public boolean drawTexture(GlTexture inputTexture) {
        if (!prepareProgram()) {
            return false;
        }
        // inputWidth and inputHeight start at 0, so the first draw of any texture with a nonzero
        // size triggers onInputSizeChanged.
        if (inputTexture.width != inputWidth || inputTexture.height != inputHeight) {
            this.inputWidth = inputTexture.width;
            this.inputHeight = inputTexture.height;
            onInputSizeChanged(inputTexture);
        }

        GLES20.glUseProgram(program.getLocation());
        onPreDraw();

        // A textureId of 0 or less counts as no texture: nothing is bound to unit 0 and the
        // sampler uniform is left unchanged.
        if (inputTexture.textureId > 0) {
            inputTexture.bind(GLES20.GL_TEXTURE0);
            setIntUniform(inputTextureLocation, 0);
        }

        positionAttrib.enable();
        texCoordAttrib.enable();
        // Four vertices drawn as a triangle strip cover the quad described by the shared buffers.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        positionAttrib.disable();
        texCoordAttrib.disable();

        onPostDraw();
        // Unbinds the texture and program so that later GL work does not run with this filter's
        // program or input texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        return true;
    }

    public boolean renderToTarget(GlTexture input, GlTexture output) {
        // With a null output, the draw goes into whatever framebuffer is currently bound, and
        // nothing is cleared first. Otherwise the target is cleared to transparent black.
        if (output != null) {
            GlContextOps.getInstance().attachTexture(output);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        boolean success = drawTexture(input);
        if (output != null) {
            GlContextOps.getInstance().unbind();
        }
        return success;
    }
}
