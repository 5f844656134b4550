/*
 * Keeps undo and redo stacks of Operation entries, grouped in a list of levels of which only the
 * last is active. push() records a new entry and clears redo, undo() delegates to UndoHelper, and
 * redo() moves the newest redo entry back. Each of these asserts the main thread, and an exception
 * while replaying wipes every level and starts over with one empty level.
 */
package app.edit.history;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import app.gfx.core.MainThreads;

/**
 * Operation manager for undo-redo.
 */
public class History implements Undoable {

    /**
     * Holds at least one level after construction or a reset, since undoStack() and redoStack()
     * read the last element.
     */
    public final List<Level> levels = new LinkedList<>();
    /**
     * Name of the entry most recently undone or redone.
     */
    public String lastName;

    public History() {
        levels.add(new Level());
    }


    public void push(Operation op) {
        MainThreads.assertMainThread();
        LinkedList<Operation> undoStack = undoStack();
        LinkedList<Operation> redoStack = redoStack();
        undoStack.add(op);
        // A new edit drops everything that was undone, so those entries can no longer be redone.
        redoStack.clear();
    }

    public boolean canRedo() {
        MainThreads.assertMainThread();
        return redoStack().size() > 0;
    }

    public boolean canUndo() {
        MainThreads.assertMainThread();
        return undoStack().size() > 0;
    }

    @Override
    public void undo() {
        UndoHelper.undo(this);
    }

    public void redo() {
        MainThreads.assertMainThread();
        if (!canRedo()) {
            return;
        }
        try {
            LinkedList<Operation> redoStack = redoStack();
            LinkedList<Operation> undoStack = undoStack();
            Operation o = redoStack.remove(redoStack.size() - 1);
            undoStack.add(o);
            o.redo();
            lastName = o.name;
        } catch (Exception e) {
            Log.e("OpManager", "redo: ", e);
            levels.clear();
            levels.add(new Level());
        }
    }




    public final LinkedList<Operation> undoStack() {
        return levels.get(levels.size() - 1).undoStack;
    }

    public final LinkedList<Operation> redoStack() {
        return levels.get(levels.size() - 1).redoStack;
    }

    public static class Level {
        public final LinkedList<Operation> undoStack = new LinkedList<>();
        public final LinkedList<Operation> redoStack = new LinkedList<>();
    }
}
