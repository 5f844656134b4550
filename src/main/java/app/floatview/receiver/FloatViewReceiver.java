/*
 * Broadcast receiver tied to a float-view service. A "display" string extra is shown in the shared
 * FloatViewState's text view; otherwise a true "stop" extra stops the service.
 */
package app.floatview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.prilaren.googleanalysis.debug.service.FloatViewService;

import app.core.analysis.debug.floatview.DisplayTextRunnable;
import app.core.analysis.debug.floatview.FloatViewState;

public class FloatViewReceiver extends BroadcastReceiver {

    public final FloatViewService service;

    public FloatViewReceiver(FloatViewService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a display extra is present, stop is not checked in the same intent. If the state
        // has no text view yet, the text is dropped.
        if (intent.getStringExtra("display") != null) {
            String string = intent.getStringExtra("display");
            FloatViewState state = FloatViewState.getInstance();
            TextView textView = state.textView;
            if (textView != null) {
                // post queues the update on the view's message queue instead of changing the view
                // inside onReceive.
                textView.post(new DisplayTextRunnable(state, string));
            }
        } else if (intent.getBooleanExtra("stop", false)) {
            service.stopSelf();
        }
    }

}
