package app.gl.texture;

import app.gl.GlUtil;

public class ShaderVariable {
    /**
     * The linked program id, 0 until prepare succeeds.
     */
    public int location;
    public final String name;
    public final String source;
    public boolean dirty;
    /**
     * location starts at 0 and dirty at false.
     */
    public ShaderVariable(String name, String source) {
        this.location = 0;
        this.name = name;
        this.source = source;
    }

    /**
     * Compiles name (vertex source) and source (fragment source) and links them once.
     */
    public boolean prepare() {
        if (location != 0) {
            return true;
        }
        if (name == null || source == null) {
            return false;
        }
        location = GlUtil.linkProgram(name, source);
        return location != 0;
    }

    public int getLocation() {
        return location;
    }

    /**
     * Forgets the program id; the program itself is deleted by its owner.
     */
    public void release() {
        location = 0;
    }
}
