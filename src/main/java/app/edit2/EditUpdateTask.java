/*
 * Runnable that calls EditActivity.update for one fixed activity, so the update can be posted to a
 * handler or thread.
 */
package app.edit2;

import com.prilaren.procamera.edit.EditActivity;

public class EditUpdateTask implements Runnable {

    public final EditActivity activity;

    public EditUpdateTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditActivity.update(activity);
    }

}
