package app.gl.render;

/**
 * Bindable GL object. getTarget and getBindingQuery give the glBindTexture target and the
 * glGetIntegerv query for its current binding.
 */
public interface Attachable
{

	boolean isAttached();

	int getTarget();

	/**
	 * value of param pname to query bound objected
	 */
	int getBindingQuery();

}
