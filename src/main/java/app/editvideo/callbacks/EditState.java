/*
 * Holds the editing session's mutable state: adjustment values keyed by parameter id, the selected
 * parameter, the trim range, the seek position, and flags that the listeners read and set. The
 * constructor seeds every configured parameter with its default. rebuildRenderTask prepares an
 * operation builder, a trim one in trim mode or an adjust one for the selected parameter, and
 * EditSeekbarListener later commits it.
 */
package app.editvideo.callbacks;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.edit.PhotoEditConfig;
import app.edit.adjust.list.AdjustParam;
import app.edit.history.AdjustOperation;
import app.edit.history.Operation;
import app.edit.history.ParamOperation;
import app.edit2.EditValues;
import app.render.pipeline.RenderState;

import java.util.Map;

public class EditState {
    public EditState(RenderState state, TrimRange trimRange) {
        // adjustValues is the map returned by the render state's adjust args, so the defaults
        // below are written into that map.
        adjustArgs = state.adjustArgs;
        adjustValues = adjustArgs.getAdjustValuesMap();
        for (AdjustParam param : PhotoEditConfig.getParams()) {
            adjustValues.put(param.paramId, EditValues.defaultValue(param.paramId));
        }
        this.trimRange = trimRange;
    }

    public boolean seekEnabled;
    public boolean trimDragging;
    public boolean changed;
    public boolean applied;
    public boolean dirty;
    public boolean trimMode;
    public AdjustParam selected;
    public TrimRange trimRange;
    public long seekPosition;

    public void setSelected(AdjustParam selected) {
        this.selected = selected;
        dirty = true;
        EditValues.postUpdateUi();
    }

    public Map<Long, Double> adjustValues;
    public AdjustRenderArgs adjustArgs;

    /**
     * Falls back to the parameter's default when the map has no entry for type.
     */
    public double getAdjustValue(long type) {
        Double val = adjustValues.get(type);
        if (val != null) {
            return val;
        }
        return EditValues.defaultValue(type);
    }

    public void startTrim() {
        trimMode = true;
        // Entering trim clears the selection, which also sets dirty and posts a UI update.
        setSelected(null);
        rebuildRenderTask();
    }

    public Operation.Builder<?> renderTask;

    public void rebuildRenderTask() {
        if (trimMode) {
            Operation.Builder<ParamOperation> builder = new ParamOperation.Builder("trim");
            ParamOperation target = (ParamOperation) builder.target;
            TrimRange trimRange = target.store.trimRange;
            // The stored range is copied rather than shared, so later changes to it don't alter
            // what the operation holds.
            TrimRange previous = (trimRange != null) ? new TrimRange(trimRange) : null;
            target.params = previous;
            renderTask = builder;
        } else {
            AdjustParam selected = this.selected;
            // Outside trim mode with nothing selected, renderTask keeps its previous value.
            if (selected != null) {
                String id = selected.label.toLowerCase();
                Operation.Builder<AdjustOperation> builder = new AdjustOperation.Builder(this, id);
                AdjustOperation target = (AdjustOperation) builder.target;
                // A copy of the args as they stand before the edit is kept as the operation's
                // original values.
                target.originalArgs = new AdjustRenderArgs(target.state.adjustArgs);
                renderTask = builder;
            }
        }
    }
}
