/*
 * Action callback that, when applied, sets the renderer's selected index to the stored value and
 * then refreshes the controller's panel.
 */
package app.camera2;

public class IndexApplyCallback implements CameraController.ActionCallback {
    public final CameraController owner;
    public final int index;

    public IndexApplyCallback(CameraController owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onApply() {
        this.owner.renderer.setSelectedIndex(this.index);
        this.owner.refreshPanel();
    }
}
