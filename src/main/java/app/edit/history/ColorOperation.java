/*
 * Records a filter and intensity change on the edit session's render state as one undo entry.
 * snapshot() copies the live filter parameters into savedFilterParams, the caller supplies
 * filterParams, and commit() pushes the entry to the session history unless the two match. Undo
 * writes filterParams back and redo writes savedFilterParams back.
 */
package app.edit.history;

import app.adjust.FilterParams;
import app.edit2.EditSession;
import app.edit2.EditValues;
import app.json.BitmapUtils;
import app.render.pipeline.RenderState;

public class ColorOperation extends Operation {

    public final RenderState state;

    public FilterParams savedFilterParams;
    public FilterParams filterParams;

    private ColorOperation(String name) {
        super(name);
        state = EditSession.INSTANCE.renderState;
    }

    @Override
    public void undo() {
        // Only filter and intensity are copied, in place, into the shared FilterParams, so its
        // other fields keep their current values.
        final FilterParams target = state.filterParams;
        FilterParams source = filterParams;
        target.filter = source.filter;
        target.intensity = source.intensity;
        EditValues.postUpdateAll();
    }

    @Override
    public void redo() {
        final FilterParams target = state.filterParams;
        FilterParams source = savedFilterParams;
        target.filter = source.filter;
        target.intensity = source.intensity;
        EditValues.postUpdateAll();
    }

    public static class Builder extends Operation.Builder<ColorOperation> {

        public Builder(String name) {
            target = new ColorOperation(name);
        }

        @Override
        public Operation build() {
            ColorOperation tmp = target;
            target = null;
            return tmp;
        }

        @Override
        public void commit() {
            final FilterParams target = this.target.filterParams;
            final FilterParams savedParams = this.target.savedFilterParams;
            // A null snapshot counts as different, so the entry is pushed. Intensities are
            // compared through BitmapUtils.isEqualFloat rather than with ==.
            boolean same = savedParams != null && (target.filter == savedParams.filter && BitmapUtils.isEqualFloat(target.intensity, savedParams.intensity));
            if (!same) {
                EditSession.INSTANCE.history.push(this.target);
                this.target = null;
            }
            this.target = null;
        }

        @Override
        public Operation.Builder<ColorOperation> snapshot() {
            FilterParams src = target.state.filterParams;
            // Takes a new copy, so later edits to the live params leave the snapshot as it was. It
            // is null when the state holds none.
            target.savedFilterParams = src != null ? new FilterParams(src) : null;
            return this;
        }
    }

}
