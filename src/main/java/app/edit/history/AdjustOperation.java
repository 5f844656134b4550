/*
 * Records one change to the adjust render arguments of the video edit cache's render state,
 * together with the item that was selected when the change began. A Builder creates the entry and
 * snapshot() copies the live arguments into editedArgs. The caller supplies originalArgs, and
 * commit() pushes the entry to the cache's history only when the two sets differ. Undo and redo
 * copy one set back into the live state and reselect that item.
 */
package app.edit.history;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.edit.adjust.list.AdjustParam;
import app.editvideo.callbacks.EditState;
import app.editvideo.callbacks.EditVideoCache;
import app.edit2.EditValues;
import app.render.pipeline.RenderState;

public class AdjustOperation extends Operation {

    public final EditState owner;
    public final AdjustParam dataSource;
    public final RenderState state;

    public AdjustRenderArgs originalArgs;
    public AdjustRenderArgs editedArgs;

    private AdjustOperation(EditState owner, String name) {
        super(name);
        this.owner = owner;
        // The selection is captured once here, so undo and redo restore the item that was selected
        // when the edit began, not the current one.
        dataSource = owner.selected;
        state = EditVideoCache.INSTANCE.renderState;
    }

    @Override
    public void undo() {
        state.adjustArgs.copyValueForm(originalArgs);
        owner.setSelected(dataSource);
        EditValues.postUpdateAll();
    }

    @Override
    public void redo() {
        state.adjustArgs.copyValueForm(editedArgs);
        owner.setSelected(dataSource);
        EditValues.postUpdateAll();
    }

    public static class Builder extends Operation.Builder<AdjustOperation> {

        public Builder(EditState owner, String name) {
            target = new AdjustOperation(owner, name);
        }

        @Override
        public Operation build() {
            AdjustOperation tmp = target;
            target = null;
            return tmp;
        }

        @Override
        public void commit() {
            // originalArgs is not assigned in this class, so it must be set before commit(). The
            // builder lets go of the entry either way, and an unchanged entry is simply dropped.
            if (!target.originalArgs.isTheSameAsAno(target.editedArgs)) {
                EditVideoCache.INSTANCE.history.push(target);
                target = null;
            }
            target = null;
        }

        @Override
        public Operation.Builder<AdjustOperation> snapshot() {
            AdjustRenderArgs srcArgs = target.state.adjustArgs;
            target.editedArgs = new AdjustRenderArgs(srcArgs);
            return this;
        }
    }

}
