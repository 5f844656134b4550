/*
 * Records a change to the trim range held in the video edit cache's state. snapshot() copies the
 * live range into savedParams, the caller supplies params, and commit() pushes the entry and marks
 * the state changed only when the ranges differ. Undo applies params and redo applies savedParams.
 * Both clear the selection, mark the state applied, seek to the range start, then notify the
 * player and the UI.
 */
package app.edit.history;

import app.edit2.EditValues;
import app.editvideo.callbacks.EditState;
import app.editvideo.callbacks.EditVideoCache;
import app.editvideo.callbacks.TrimRange;

public class ParamOperation extends Operation {

    public final EditState store;

    public TrimRange savedParams;
    public TrimRange params;

    private ParamOperation(String name) {
        super(name);
        store = EditVideoCache.INSTANCE.state;
    }

    @Override
    public void undo() {
        // Fields are copied into the existing TrimRange, so holders of that object see the change
        // without being given a new one.
        final TrimRange target = store.trimRange;
        final TrimRange source = params;
        target.duration = source.duration;
        target.startOffset = source.startOffset;
        target.endPosition = source.endPosition;
        target.enabled = source.enabled;
        long startTime = source.startOffset;
        store.selected = null;
        store.applied = true;
        // Playback jumps to the restored start: a range whose startOffset is 2000 sets
        // seekPosition to 2000 before postPlayerTime() fires.
        store.seekPosition = startTime;

        EditValues.postPlayerTime();
        EditValues.postUpdateUi();
    }

    @Override
    public void redo() {
        final TrimRange target = store.trimRange;
        final TrimRange source = savedParams;
        target.duration = source.duration;
        target.startOffset = source.startOffset;
        target.endPosition = source.endPosition;
        target.enabled = source.enabled;
        long startTime = source.startOffset;
        store.selected = null;
        store.applied = true;
        store.seekPosition = startTime;

        EditValues.postPlayerTime();
        EditValues.postUpdateUi();
    }

    public static class Builder extends Operation.Builder<ParamOperation> {

        public Builder(String name) {
            target = new ParamOperation(name);
        }

        @Override
        public Operation build() {
            ParamOperation tmp = target;
            target = null;
            return tmp;
        }

        @Override
        public void commit() {
            if (!target.params.equalsRange(target.savedParams)) {
                EditVideoCache.INSTANCE.history.push(target);
                target = null;
                // Set only when an entry is pushed, so an edit that leaves the range unchanged
                // does not flag the state as modified.
                EditVideoCache.INSTANCE.state.changed = true;
            }
            target = null;
        }

        @Override
        public Operation.Builder<ParamOperation> snapshot() {
            TrimRange src = target.store.trimRange;
            target.savedParams = src != null ? new TrimRange(src) : null;
            return this;
        }
    }

}
