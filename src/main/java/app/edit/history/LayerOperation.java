/*
 * Records one change to the adjust render arguments of the edit session's render state, tied to
 * the presenter's current feature. snapshot() stores the live arguments as editedArgs, the caller
 * supplies originalArgs, and commit() pushes to the session history only when the two differ. Undo
 * or redo copies the matching set back and reselects the feature.
 */
package app.edit.history;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.edit.adjust.list.AdjustItem;
import app.edit2.AdjustPresenter;
import app.edit2.EditSession;
import app.edit2.EditValues;
import app.render.pipeline.RenderState;

public class LayerOperation extends Operation {

    public final AdjustPresenter owner;
    public final RenderState state;
    public final AdjustItem layer;

    public AdjustRenderArgs originalArgs;
    public AdjustRenderArgs editedArgs;


    private LayerOperation(AdjustPresenter owner, String name) {
        super(name);
        this.owner = owner;
        state = EditSession.INSTANCE.renderState;
        // The feature is kept only when isHslSet() holds. Otherwise layer is null, and undo and
        // redo pass null to setFeature.
        if (owner.currentFeature != null && owner.currentFeature.isHslSet()) {
            layer = owner.currentFeature;
        } else {
            layer = null;
        }
    }

    @Override
    public void undo() {
        state.adjustArgs.copyValueForm(originalArgs);
        owner.setFeature(layer);
        EditValues.postUpdateAll();
    }

    @Override
    public void redo() {
        state.adjustArgs.copyValueForm(editedArgs);
        owner.setFeature(layer);
        EditValues.postUpdateAll();
    }

    public static class Builder extends Operation.Builder<LayerOperation> {

        public Builder(AdjustPresenter owner, String name) {
            target = new LayerOperation(owner, name);
        }

        @Override
        public Operation build() {
            LayerOperation tmp = target;
            target = null;
            return tmp;
        }

        @Override
        public void commit() {
            // originalArgs is not assigned here, so it must be set before commit() runs.
            if (!target.originalArgs.isTheSameAsAno(target.editedArgs)) {
                EditSession.INSTANCE.history.push(target);
                target = null;
            }
            target = null;
        }

        @Override
        public Operation.Builder<LayerOperation> snapshot() {
            AdjustRenderArgs srcArgs = target.state.adjustArgs;
            target.editedArgs = new AdjustRenderArgs(srcArgs);
            return this;
        }
    }

}
