package app.edit.history;

import app.crop.CropConfig;
import app.edit2.EditSession;
import app.edit2.EditValues;
import app.render.pipeline.RenderState;

/**
 * Undo entry for curve config. Undo restores curveArgs, set by the caller; redo restores
 * savedCurve, taken by snapshot().
 */
public class CurveOperation extends Operation {

    public final RenderState state;

    public CropConfig savedCurve;
    public CropConfig curveArgs;

    private CurveOperation(String name) {
        super(name);
        state = EditSession.INSTANCE.filterCache;
    }

    @Override
    public void undo() {
        state.curveArgs.copyFrom(curveArgs != null ? curveArgs : new CropConfig());
        // Only a render refresh is posted, not a full update.
        EditValues.postUpdateRender();
    }

    @Override
    public void redo() {
        state.curveArgs.copyFrom(savedCurve);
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
            if (target.curveArgs == null ? target.savedCurve != null
                    : !target.curveArgs.isSameAs(target.savedCurve)) {
                EditSession.INSTANCE.feature.push(target);
                target = null;
            }
            target = null;
        }

        @Override
        public Operation.Builder<CurveOperation> snapshot() {
            CropConfig curveArgs = target.state.curveArgs;
            // Null when the state has no curve config, which the RenderState copy constructor
            // allows.
            target.savedCurve = curveArgs != null ? new CropConfig(curveArgs) : null;
            return this;
        }
    }

}
