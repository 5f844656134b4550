/*
 * Updates the settings screen's unread badge. A positive count is written into the badge text and
 * the badge is shown. Zero or a negative count hides the badge with INVISIBLE, so it keeps its
 * layout space.
 */
package app.ui;

import android.view.View;

import com.prilaren.procamera.activity.SettingActivity;

import app.callbacks.StateMarker;

public class BadgeCountListener implements StateMarker {
  public final SettingActivity activity;


  public BadgeCountListener(SettingActivity activity) {
    this.activity = activity;
  }

  public void updateBadge(int unread) {
    if (unread > 0) {
      SettingActivity.getBinding(activity).badgeCountText.setText(String.valueOf(unread));
      SettingActivity.getBinding(activity).badgeView.setVisibility(View.VISIBLE);
    } else {
      SettingActivity.getBinding(activity).badgeView.setVisibility(View.INVISIBLE);
    }
  }
}
