/*
 * Robolectric shadow that replaces GLES20 with plain Java state. One counter hands out names. Live
 * sets track textures, framebuffers and programs. Each program gets a map from name to location. A
 * Bindings record is kept per key from HostEGL14.currentKey, so bind and query calls on one thread
 * see the state of that thread's current context. HostEGL14 calls forget when a context is
 * destroyed.
 */
package host;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the device's GPU behind android.opengl.GLES20: it hands out object names and keeps
 * the state the code reads back (live objects, the framebuffer, program and textures bound in each
 * EGL context, uniform and attribute locations by name, framebuffer status). Shaders compile and
 * programs link; nothing is drawn, and glReadPixels gives opaque black pixels of the size asked.
 */
@Implements(GLES20.class)
public class HostGLES20 {
    /**
     * Textures, framebuffers, shaders and programs share this counter, so no names collide across
     * types. It starts at 1, so no name equals 0, the value a missing binding falls back to.
     */
    private static final AtomicInteger names = new AtomicInteger(1);
    private static final Set<Integer> textures = ConcurrentHashMap.newKeySet();
    private static final Set<Integer> framebuffers = ConcurrentHashMap.newKeySet();
    private static final Set<Integer> programs = ConcurrentHashMap.newKeySet();
    /**
     * Program name to a map of uniform or attribute name to location.
     */
    private static final Map<Integer, Map<String, Integer>> locations = new ConcurrentHashMap<>();
    /**
     * Keyed by context, or by thread when no context is current.
     */
    private static final Map<Object, Bindings> contexts = new ConcurrentHashMap<>();

    /** What one context has bound. */
    static class Bindings {
        int framebuffer;
        int program;
        /**
         * Texture calls before any glActiveTexture go to unit 0.
         */
        int unit = GLES20.GL_TEXTURE0;
        final Map<Long, Integer> textures = new HashMap<>();

        long slot(int target) {
            // Packs the unit into the high 32 bits and the target into the low ones. GL_TEXTURE0
            // (0x84C0) with GL_TEXTURE_2D (0x0DE1) gives 0x84C000000DE1, so each unit keeps its
            // own binding per target.
            return ((long) unit << 32) | target;
        }
    }

    private static Bindings bindings() {
        // A key's bindings are made on first use.
        return contexts.computeIfAbsent(HostEGL14.currentKey(), k -> new Bindings());
    }

    static void forget(Object context) {
        if (context != null) {
            contexts.remove(context);
        }
    }

    @Resetter
    public static void reset() {
        textures.clear();
        framebuffers.clear();
        programs.clear();
        locations.clear();
        contexts.clear();
    }

    /**
     * Writes n fresh names into ids from offset, and marks each one live.
     */
    private static void generate(Set<Integer> live, int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = names.getAndIncrement();
            live.add(ids[offset + i]);
        }
    }

    @Implementation
    protected static void glGenTextures(int n, int[] ids, int offset) {
        generate(textures, n, ids, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] ids, int offset) {
        generate(framebuffers, n, ids, offset);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] ids, int offset) {
        // Only the calling context's slots are searched for the deleted texture; each slot holding
        // it is removed, so querying that slot then gives 0.
        Bindings b = bindings();
        for (int i = 0; i < n; i++) {
            int texture = ids[offset + i];
            textures.remove(texture);
            b.textures.values().removeIf(id -> id == texture);
        }
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] ids, int offset) {
        Bindings b = bindings();
        for (int i = 0; i < n; i++) {
            framebuffers.remove(ids[offset + i]);
            // Deleting the bound framebuffer sets the binding back to 0.
            if (b.framebuffer == ids[offset + i]) {
                b.framebuffer = 0;
            }
        }
    }

    @Implementation
    protected static int glCreateShader(int type) {
        // Shader names are not kept in any live set.
        return names.getAndIncrement();
    }

    @Implementation
    protected static int glCreateProgram() {
        int id = names.getAndIncrement();
        programs.add(id);
        return id;
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        programs.remove(program);
        // A deleted program's locations go with it.
        locations.remove(program);
    }

    @Implementation
    protected static boolean glIsProgram(int program) {
        return programs.contains(program);
    }

    @Implementation
    protected static boolean glIsFramebuffer(int framebuffer) {
        return framebuffers.contains(framebuffer);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        // Every shader compiles; any other query gives 0.
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        bindings().framebuffer = framebuffer;
    }

    @Implementation
    protected static void glUseProgram(int program) {
        bindings().program = program;
    }

    @Implementation
    protected static void glActiveTexture(int unit) {
        bindings().unit = unit;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        Bindings b = bindings();
        b.textures.put(b.slot(target), texture);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        Bindings b = bindings();
        // Any pname not listed leaves params untouched.
        switch (pname) {
            case GLES20.GL_FRAMEBUFFER_BINDING:
                params[offset] = b.framebuffer;
                break;
            case GLES20.GL_CURRENT_PROGRAM:
                params[offset] = b.program;
                break;
            case GLES20.GL_ACTIVE_TEXTURE:
                params[offset] = b.unit;
                break;
            case GLES20.GL_TEXTURE_BINDING_2D:
                params[offset] = b.textures.getOrDefault(b.slot(GLES20.GL_TEXTURE_2D), 0);
                break;
            case GLES11Ext.GL_TEXTURE_BINDING_EXTERNAL_OES:
                params[offset] = b.textures.getOrDefault(b.slot(GLES11Ext.GL_TEXTURE_EXTERNAL_OES), 0);
                break;
            case GLES20.GL_MAX_TEXTURE_SIZE:
                // The maximum texture size is always 4096.
                params[offset] = 4096;
                break;
            default:
                break;
        }
    }

    private static int location(int program, String name) {
        // A program that was never created or was deleted gives -1, as for a name GL does not
        // know.
        if (!programs.contains(program)) {
            return -1;
        }
        Map<String, Integer> names = locations.computeIfAbsent(program, p -> new HashMap<>());
        // A program's map may be reached from more than one GL thread.
        synchronized (names) {
            // Locations count up in the order names are first asked for: "a" then "b" then "a"
            // gives 0, 1, 0. Uniforms and attributes share one numbering.
            return names.computeIfAbsent(name, n -> names.size());
        }
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return location(program, name);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return location(program, name);
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        // The caller must pass a ByteBuffer, or the cast throws.
        ByteBuffer out = (ByteBuffer) pixels;
        int start = out.position();
        for (int i = 0; i < width * height; i++) {
            // Absolute puts leave the position alone. Only each fourth byte from the start, the
            // alpha, is set to 0xff, and the colour bytes stay as they were. For a 2x1 read, bytes
            // start+3 and start+7 change.
            out.put(start + i * 4 + 3, (byte) 0xff);
        }
    }
}
