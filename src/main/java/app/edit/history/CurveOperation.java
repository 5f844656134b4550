/*
 * Follows the same builder, snapshot and commit cycle as the other history entries, but targets
 * the crop config of the edit session's render state and only refreshes the render after each
 * change.
 */
package app.edit.history;

import app.crop.CropConfig;
import app.edit2.EditSession;
import app.edit2.EditValues;
import app.render.pipeline.RenderState;

/**
 * Undo entry for crop config. Undo restores cropConfig, set by the caller; redo restores
 * savedCropConfig, taken by snapshot().
 */
public class CurveOperation extends Operation {

    public final RenderState state;

    public CropConfig savedCropConfig;
    public CropConfig cropConfig;

    private CurveOperation(String name) {
        super(name);
        state = EditSession.INSTANCE.renderState;
    }

    @Override
    public void undo() {
        // A missing cropConfig is replaced by a fresh default CropConfig, so undo resets the crop
        // in that case.
        state.cropConfig.copyFrom(cropConfig != null ? cropConfig : new CropConfig());
        EditValues.postUpdateRender();
    }

    @Override
    public void redo() {
        state.cropConfig.copyFrom(savedCropConfig);
        EditValues.postUpdateRender();
    }

    public static class Builder extends Operation.Builder<CurveOperation> {

        public Builder(String name) {
            target = new CurveOperation(name);
        }

        @Override
        public Operation build() {
            CurveOperation tmp = target;
            target = null;
            return tmp;
        }

        @Override
        public void commit() {
            // Pushes when exactly one side is null, or when both are present and isSameAs reports
            // a difference. Both null counts as unchanged, and the entry is dropped.
            if (target.cropConfig == null ? target.savedCropConfig != null
                    : !target.cropConfig.isSameAs(target.savedCropConfig)) {
                EditSession.INSTANCE.history.push(target);
                target = null;
            }
            target = null;
        }

        @Override
        public Operation.Builder<CurveOperation> snapshot() {
            CropConfig cropConfig = target.state.cropConfig;
            // Null when the state has no crop config, which the RenderState copy constructor
            // allows.
            target.savedCropConfig = cropConfig != null ? new CropConfig(cropConfig) : null;
            return this;
        }
    }

}
