package jalrodex.survey;

import com.prilaren.jalrodex.JalroDexActivity;

/**
 * Header back icon: finishes the survey activity. exitListener must be a
 * JalroDexActivity.ExitHandler. If it is null, the tap does nothing.
 */
public class CloseClickListener implements android.view.View.OnClickListener {
    public final SurveyAdapter.HeaderViewHolder owner;

    public CloseClickListener(SurveyAdapter.HeaderViewHolder headerViewHolder) {
        owner = headerViewHolder;
    }

    @Override
    public void onClick(android.view.View view) {
        if (owner.adapter.exitListener != null) {
            SurveyAdapter.ExitListener listener = owner.adapter.exitListener;
            JalroDexActivity.ExitHandler handler = (JalroDexActivity.ExitHandler)listener;
            handler.activity.finish();
        }
    }
}
