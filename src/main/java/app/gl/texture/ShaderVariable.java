package app.gl.texture;

public class ShaderVariable {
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
}
