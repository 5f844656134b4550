/*
 * Turns raw touch events on an album tile into gestures: a tap, a hold of at least 300 ms, and a
 * sideways drag. A tap toggles selection in multi-select mode and otherwise opens the preview
 * screen. A hold goes through openItem, and a sideways drag on a selectable item in multi-select
 * mode starts drag selection, both through the AlbumActivity in the adapter's listener2. Fields
 * carry state between the events of one gesture. The posted longPress runnable acts only while
 * pressed is still true.
 */
package app.album.preview;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prilaren.procamera.App;
import com.prilaren.procamera.album.AlbumActivity;
import com.prilaren.procamera.album.AlbumPreviewActivity;

import app.album.model.MediaItem;
import app.util.ClickThrottle;
import app.util.VibratorHelper;

public class AlbumItemTouchListener implements View.OnTouchListener {
    public final AlbumAdapter.AlbumViewHolder holder;
    public final MediaItem item;
    public final int position;
    /**
     * Read once per listener from the app context; distances are compared against it in pixels.
     */
    public final int touchSlop;
    public float downX;
    public long downTime;
    public boolean pressed;
    /**
     * Makes a held press open the item once, whether the delayed runnable or a later move event
     * gets there first.
     */
    private boolean longPressFired;
    /**
     * Posted on ACTION_DOWN to run after 300 ms. It does nothing if a move, up or cancel has
     * cleared pressed in the meantime.
     */
    public final Runnable longPress = () -> {
        if (pressed) {
            longPressFired = true;
            openItem();
        }
    };

    public AlbumItemTouchListener(AlbumAdapter.AlbumViewHolder holder, MediaItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
        ViewConfiguration vc = ViewConfiguration.get(App.appContext);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the one-shot flag and replaces any pending long press.
                pressed = true;
                longPressFired = false;
                downX = event.getX();
                downTime = System.currentTimeMillis();
                holder.itemView.removeCallbacks(longPress);
                holder.itemView.postDelayed(longPress, 300L);
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move clears pressed, so the posted runnable will not act, and the hold is
                // rechecked here instead.
                pressed = false;
                // Hold test: at least 300 ms since down with X still inside the slop. Only
                // horizontal distance is measured.
                if (System.currentTimeMillis() - downTime >= 300.0F
                        && Math.abs(event.getX() - downX) < touchSlop) {
                    if (!longPressFired) {
                        longPressFired = true;
                        openItem();
                    }
                } else if (Math.abs(event.getX() - downX) > touchSlop) {
                    if (AlbumAdapter.hasMultiSelect(holder.getAdapter()) && item.selected
                            && holder.getAdapter().listener2 != null) {
                        ((AlbumActivity) holder.getAdapter().listener2).startDragSelect(position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release within 300 ms and inside the slop. Slower or wider releases
                // only clear pressed.
                if (System.currentTimeMillis() - downTime < 300.0F
                        && Math.abs(event.getX() - downX) < touchSlop) {
                    if (AlbumAdapter.hasMultiSelect(holder.getAdapter())) {
                        // 忽略过快的重复点击
                        if (!ClickThrottle.isRapidClickWithin(10)) {
                            if (item.selected) {
                                holder.getAdapter().setSelected(
                                        !holder.getAdapter().selectedPositions.contains(position), position);
                            } else {
                                if (holder.getAdapter().listener2 != null) {
                                    ((AlbumActivity) holder.getAdapter().listener2).onUnselectableItemClick();
                                }
                            }
                        }
                    } else if (ClickThrottle.tryAcquireKey("clickAlbumItem", 500)) {
                        // Outside multi-select, a tap that passes the ClickThrottle key gate opens
                        // AlbumPreviewActivity with the media and folder paths. Nothing opens
                        // without a current folder.
                        if (holder.getAdapter().listener2 != null) {
                            AlbumActivity activity = (AlbumActivity) holder.getAdapter().listener2;
                            if (activity.currentFolder != null) {
                                Intent intent = new Intent(activity, AlbumPreviewActivity.class);
                                intent.putExtra("mediaPath", item.path);
                                intent.putExtra("folderPath", activity.currentFolder.path);
                                // Request code 1001 lets the activity tell this result apart.
                                activity.startActivityForResult(intent, 1001);
                            }
                        }
                    }
                }
                pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }
        // Consumes every event, so the tile's own click handling never runs.
        return true;
    }

    /**
     * Shared by both hold paths. An unselectable item only reports the click. A selectable one
     * starts drag select at this position, vibrating for 50 ms only when multi-select was not yet
     * on.
     */
    public final void openItem() {
        if (!item.selected) {
            if (holder.getAdapter().listener2 != null) {
                ((AlbumActivity) holder.getAdapter().listener2).onUnselectableItemClick();
            }
        } else {
            if (!AlbumAdapter.hasMultiSelect(holder.getAdapter())) {
                VibratorHelper.vibrate(50);
            }
            if (holder.getAdapter().listener2 != null) {
                ((AlbumActivity) holder.getAdapter().listener2).startDragSelect(position);
            }
        }
    }
}
