/*
 * Marker type with no methods; the renderer casts it to FrameAnimLoader.
 */
package app.render.frames;

public interface FrameSource {

}
