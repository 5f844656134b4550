/*
 * Draw target that reports its pixel size and is bound around drawing.
 */
package app.gl.render;

public interface BindableSurface
{
	int getWidth();

	int getHeight();

	void bind();

	void unbind();
}
