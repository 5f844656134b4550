/*
 * Undoes the newest entry of a History. It moves the entry to the redo stack, runs its undo() and
 * records its name. On any exception it logs the error and resets the history to a single empty
 * level.
 */
package app.edit.history;

import android.util.Log;

import java.util.LinkedList;

import app.gfx.core.MainThreads;

public final class UndoHelper {

    public static void undo(Undoable history) {
        // The cast means only a History may be passed; any other Undoable throws
        // ClassCastException.
        History undoable = (History) history;
        MainThreads.assertMainThread();
        if (undoable.canUndo()) {
            try {
                LinkedList<Operation> undoStack = undoable.undoStack();
                LinkedList<Operation> redoStack = undoable.redoStack();
                // With count fixed at 1 the loop undoes exactly one entry, and the inner canUndo()
                // check stops it early if the stack is empty.
                final int count = 1;
                for (int i = 0; i < count; i++) {
                    if (undoable.canUndo()) {
                        Operation o = undoStack.remove(undoStack.size() - 1);
                        redoStack.add(o);
                        o.undo();
                        undoable.lastName = o.name;
                    }
                }
            } catch (Exception e) {
                Log.e("OpManager", "undo: ", e);
                undoable.levels.clear();
                undoable.levels.add(new History.Level());
            }
        }
    }

}
