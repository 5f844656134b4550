/*
 * Static OpenGL ES 2.0 helpers that all act on whatever GL context is current on the calling
 * thread. They build shaders and programs, poll and log GL errors, create and delete textures, and
 * read pixels back into bitmaps. The shader and program builders report failure by logging the
 * info log and returning 0, so callers test for 0 rather than catch exceptions. The only shared
 * state is the cached maximum texture size and the two flip matrices, which the static initializer
 * builds once.
 */
package app.gl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import com.prilaren.utils.EncryptShaderUtil;

public class GlUtil {
    private static final String TAG = "GlUtil";
    /**
     * Used when GL_MAX_TEXTURE_SIZE comes back non-positive, for example when glGetIntegerv writes
     * nothing and the array stays at 0.
     */
    private static final int DEFAULT_MAX_TEXTURE_SIZE = 4096;
    /**
     * Process-wide cache written by getMaxTextureSize; 0 means it has not been queried yet.
     */
    private static int maxTextureSize;

    /**
     * These column-major 4x4 matrices are public and mutable, so writing to one changes it for
     * every user.
     */
    public static final float[] flipXMatrix = newIdentityMatrix();
    public static final float[] flipYMatrix = newIdentityMatrix();

    static {
        // Scaling the identity by -1 on one axis sets element 0 to -1 for the x flip and element 5
        // to -1 for the y flip, which mirrors around the origin.
        Matrix.scaleM(flipXMatrix, 0, -1f, 1f, 1f);
        Matrix.scaleM(flipYMatrix, 0, 1f, -1f, 1f);
    }

    public static FloatBuffer toFloatBuffer(float[] data) {
        // A direct buffer in native byte order, 4 bytes per float, is the form GLES20 reads
        // client-side vertex data from.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        // Rewinds so the first GL read starts at element 0; after put, the position would sit at
        // data.length.
        buffer.position(0);
        return buffer;
    }

    public static float[] newIdentityMatrix() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    /**
     * Returns the shader id, or 0 when compiling fails.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The info log is read before the shader is deleted, because a deleted shader has no log
        // left to read.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Returns the program id, or 0 when a shader does not compile or the program does not link.
     */
    public static int linkProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vs == 0) {
            return 0;
        }
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Deletes the vertex shader that already compiled, so it does not outlive the failed
        // build.
        if (fs == 0) {
            GLES20.glDeleteShader(vs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        if (program == 0) {
            Log.e(TAG, "Could not create program");
            return 0;
        }
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The shaders are flagged for deletion right after linking; GL keeps them while they are
        // attached, so they are freed together with the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Reads a single error flag, so any further pending errors stay queued and show up at the next
     * check; hasGlError drains them all.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static boolean hasGlError(String op) {
        boolean found = false;
        int error;
        // Each glGetError call returns and clears one flag, so the loop logs every pending error
        // and reports whether at least one was seen.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
            found = true;
        }
        return found;
    }

    public static void logGlError(String op) {
        hasGlError(op);
    }

    public static void checkStage(int stage) {
        hasGlError("stage " + stage);
    }

    /**
     * Reads a text asset (path relative to the assets root); null when it cannot be read.
     */
    public static String loadShaderFromAsset(String path) {
        return EncryptShaderUtil.instance.getShaderStringFromAsset(path);
    }

    /**
     * When cached is true and a positive value is stored, no GL call is made. When cached is
     * false, it always queries again and overwrites the cache. For example, a driver report of
     * 8192 stores 8192, and a report of 0 stores 4096.
     */
    public static int getMaxTextureSize(boolean cached) {
        if (cached && maxTextureSize > 0) {
            return maxTextureSize;
        }
        int[] size = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        maxTextureSize = size[0] > 0 ? size[0] : DEFAULT_MAX_TEXTURE_SIZE;
        return maxTextureSize;
    }

    public static void clearToColor(int color) {
        // Each 0-255 channel of the packed ARGB int is divided by 255 to get the 0-1 floats that
        // glClearColor takes; for example, 0xFF808080 gives about 0.502 for r, g and b, and 1 for
        // alpha.
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * An external OES texture for a SurfaceTexture.
     */
    public static int createTexture() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        // Binds to the external OES target that a SurfaceTexture writes into, with linear
        // filtering and edge clamping; the texture is still bound when the method returns.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("createTexture");
        return tex[0];
    }

    /**
     * Creates a 2D texture with linear filtering and edge clamping. When the bitmap is non-null,
     * it uploads it at level 0, taking size and format from the bitmap. With a null bitmap, the id
     * names a texture that has no storage yet.
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        // Unbinding leaves GL_TEXTURE_2D at 0, so later texture calls on this unit cannot change
        // the new texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return tex[0];
    }

    public static void deleteTexture(int texId) {
        GLES20.glDeleteTextures(1, new int[]{texId}, 0);
    }

    /**
     * Reads w x h pixels at (x, y) of the framebuffer bound now; rows come bottom-up, unflipped.
     */
    public static Bitmap readPixelsAsBitmap(int x, int y, int width, int height) {
        // Uses 4 bytes per RGBA pixel; for example, 100x50 pixels need 20,000 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bytes are copied as they are, with no conversion; the R,G,B,A byte order from GL
        // matches the in-memory byte order of ARGB_8888.
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    /**
     * Attaches a 2D texture to a temporary framebuffer and reads it back.
     */
    public static Bitmap readBitmapFromFbo(int texId, int x, int y, int width, int height) {
        int[] saved = new int[1];
        // Saves the current framebuffer binding so the caller's render target can be restored
        // afterwards.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, saved, 0);
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        // Attaches level 0 of texId as the colour attachment, so x, y, width and height are texel
        // coordinates within that texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texId, 0);
        Bitmap bitmap = readPixelsAsBitmap(x, y, width, height);
        // Restores the caller's framebuffer before the temporary one is deleted.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, saved[0]);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        return bitmap;
    }
}
