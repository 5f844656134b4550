/*
 * Abstract base that stores one integer, given at construction, in handle.
 */
package app.gl.render;

public abstract class Handle
{
	public final int handle;

	public Handle(int windowId) {
		this.handle = windowId;
	}
}
