package app.gl.texture;

import android.opengl.GLES20;

public class FramebufferHandle {
    // framebuffer bound before attachTexture(), restored by unbind()
    public final int[] viewport = {0};
    public final int id;

    /**
     * Needs a current GL context; the framebuffer id is generated once per handle.
     */
    public FramebufferHandle() {
        int[] newArray = new int[1];
        GLES20.glGenFramebuffers(1, newArray, 0);
        this.id = newArray[0];
    }
}
