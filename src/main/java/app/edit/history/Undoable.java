/*
 * Declares the single undo() action, which History implements.
 */
package app.edit.history;

public interface Undoable {

    void undo();

}
