/*
 * Supplies the OES external texture target and its matching binding-query constant to the shared
 * texture base; it declares no size field.
 */
package app.gl.render;

import android.opengl.GLES11Ext;

/**
 * OES外部纹理
 * texture没有size<br>
 *
 */
@SuppressWarnings("unused")
    public class ExternalTexture extends BaseTexture implements Attachable {

  @Override
  public int getTarget() {
    return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
  }

  @Override
  public int getBindingQuery() {
    return GLES11Ext.GL_TEXTURE_BINDING_EXTERNAL_OES;
  }

}
