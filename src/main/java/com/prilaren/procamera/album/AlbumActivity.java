/*
 * Shows the device's photos and videos one folder at a time in a four-column grid. A pick from the
 * folder list drops down over it. Folders are read off the main thread by loadFolders, which runs
 * at start, on return to the activity and after a delete; it keeps the open folder when it still
 * exists. The tvSelect toggle or a long press turns on select mode. In select mode the adapter
 * calls back into this activity to update the count, the delete button and the select-all label,
 * and dispatchTouchEvent feeds drag selection to RangeSelectHelper. Deletion is confirmed by a
 * dialog, runs off the main thread, leaves select mode and reloads the folders.
 */
package com.prilaren.procamera.album;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.risingcabbage.hd.camera.cn.R;

import app.album.model.MediaFolder;
import app.album.model.MediaItem;
import app.album.preview.AlbumAdapter;
import app.album.preview.AlbumFolderAdapter;
import app.album.preview.GridSpacingDecoration;
import app.album.preview.MediaAlbumUtils;
import app.misc.analytics.AnalyticsLogger;
import app.ui.ImmersiveActivity;
import app.ui.binding.AlbumBinding;
import app.util.ClickThrottle;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.util.recycler.select.RangeSelectHelper;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The album: a grid of the photos and videos of one folder, a folder list, and a select mode in
 * which the app's own files can be deleted. A tap opens AlbumPreviewActivity.
 */
public class AlbumActivity extends ImmersiveActivity implements AlbumAdapter.ActivityCallback {

    /**
     * Used for both the grid's layout manager and its spacing decoration, so the two must stay
     * equal or the gaps will not line up with the columns.
     */
    public static final int SPAN_COUNT = 4;

    public AlbumBinding binding;
    public AlbumAdapter albumAdapter;
    public AlbumFolderAdapter folderAdapter;
    /**
     * Built on the same adapter as the grid, so drag ranges are grid adapter positions.
     */
    public RangeSelectHelper rangeSelectHelper;
    public List<MediaFolder> folders = new ArrayList<>();
    /**
     * After each reload this points at an object from folders, which lets onFolderSelected compare
     * folders by identity.
     */
    public MediaFolder currentFolder;
    public boolean isSelectMode;
    /**
     * Reused on every touch event so that no array is allocated during a drag.
     */
    public final int[] gridLocation = new int[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_album, null);
        setContentView(root);
        // The binding must exist before any listener below is set, and loadFolders runs last
        // because its result touches both adapters.
        binding = new AlbumBinding(root);

        albumAdapter = new AlbumAdapter(this);
        // Makes this activity the receiver of the adapter's select-mode callbacks, such as
        // startDragSelect and onSelectionEmptyChanged.
        albumAdapter.listener2 = this;
        binding.rvMedia.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        binding.rvMedia.addItemDecoration(new GridSpacingDecoration(ScreenUtils.dpToPx(2), SPAN_COUNT));
        binding.rvMedia.setAdapter(albumAdapter);
        rangeSelectHelper = new RangeSelectHelper(albumAdapter);

        folderAdapter = new AlbumFolderAdapter();
        // A folder pick goes through onFolderSelected, which also closes the list.
        folderAdapter.listener = (pos, folder) -> onFolderSelected((MediaFolder) folder);
        binding.rvFolders.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFolders.setAdapter(folderAdapter);

        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.tvFolderName.setOnClickListener(v -> toggleFolderList());
        binding.tvSelect.setOnClickListener(v -> {
            if (isSelectMode) {
                exitSelectMode();
            } else {
                enterSelectMode();
            }
        });
        binding.tvSelectAll.setOnClickListener(v -> toggleSelectAll());
        binding.tvDelete.setOnClickListener(v -> confirmDelete());

        loadFolders();
    }

    /**
     * Queries the media store off the main thread, then shows the folder that was open before
     * (matched by path) or the first one.
     */
    public void loadFolders() {
        ThreadUtils.execute(() -> {
            List<MediaFolder> result = MediaAlbumUtils.loadFolders();
            // Back on the main thread the activity may already be closing; the result is then
            // dropped instead of being written into dead views.
            runOnUiThread(() -> {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                folders = result;
                MediaFolder folder = null;
                // The folder objects are new after each query, so the open folder is found again
                // by path; for example, a folder at /DCIM/Camera stays open after a reload as long
                // as the query still returns that path.
                if (currentFolder != null) {
                    for (MediaFolder f : result) {
                        if (f.path != null && f.path.equals(currentFolder.path)) {
                            folder = f;
                            break;
                        }
                    }
                }
                // When no folder matches, or none was open yet, the first folder is taken; with an
                // empty result folder stays null and showFolder shows the empty label.
                if (folder == null && !result.isEmpty()) {
                    folder = result.get(0);
                }
                folderAdapter.items = folders;
                folderAdapter.notifyDataSetChanged();
                // The open folder with the same pictures as shown keeps the grid as it is.
                if (folder != null && currentFolder != null && folder.path.equals(currentFolder.path)
                        && MediaAlbumUtils.isSameSelection(albumAdapter.items2, folder.getItems())) {
                    // The open folder is re-pointed at the new object so identity checks keep
                    // working, and the grid and any selection stay untouched.
                    currentFolder = folder;
                    folderAdapter.selectItem(folder, false);
                    return;
                }
                showFolder(folder);
            });
        });
    }

    public void showFolder(MediaFolder folder) {
        currentFolder = folder;
        if (folder != null) {
            folderAdapter.selectItem(folder, false);
        }
        // Selection is stored as positions, which would point at the wrong tiles in the new list,
        // so it is cleared before the items are swapped.
        albumAdapter.selectedPositions.clear();
        List<MediaItem> items = folder == null ? new ArrayList<>() : folder.getItems();
        albumAdapter.setItems(items);
        binding.tvFolderName.setText(folder == null ? "" : folder.name);
        binding.tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // In select mode the new folder starts with nothing selected, so the count reads zero,
        // delete is disabled and the label offers select all.
        if (isSelectMode) {
            refreshSelectedCount();
            onSelectionEmptyChanged(true);
            onAllSelectedChanged(false);
        }
    }

    public void onFolderSelected(MediaFolder folder) {
        // The list closes even when the tapped folder is the open one; then nothing is reloaded
        // and no analytics event is logged.
        binding.rvFolders.setVisibility(View.GONE);
        if (folder == null || folder == currentFolder) {
            return;
        }
        showFolder(folder);
        AnalyticsLogger.logSwitchFolderSuccess();
    }

    public void toggleFolderList() {
        // The folder list cannot be opened in select mode, because entering that mode hides it.
        if (isSelectMode || ClickThrottle.isRapidClick()) {
            return;
        }
        boolean show = binding.rvFolders.getVisibility() != View.VISIBLE;
        binding.rvFolders.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void enterSelectMode() {
        // A long press while already selecting also calls this, and the guard keeps the current
        // selection and labels as they are.
        if (isSelectMode) {
            return;
        }
        isSelectMode = true;
        albumAdapter.selectMode = true;
        albumAdapter.notifyDataSetChanged();
        binding.rvFolders.setVisibility(View.GONE);
        binding.tvSelect.setText(R.string.album_cancel);
        binding.tvFolderName.setVisibility(View.INVISIBLE);
        binding.tvSelectedCount.setVisibility(View.VISIBLE);
        binding.bottomLayout.setVisibility(View.VISIBLE);
        refreshSelectedCount();
        // Any positions already selected count here, so delete is enabled if there are some.
        onSelectionEmptyChanged(albumAdapter.selectedPositions.isEmpty());
        onAllSelectedChanged(false);
    }

    public void exitSelectMode() {
        // The selection is cleared while the adapter is still in select mode, and only then is the
        // flag turned off and the grid redrawn without checkmarks.
        albumAdapter.clearSelection();
        isSelectMode = false;
        albumAdapter.selectMode = false;
        albumAdapter.notifyDataSetChanged();
        binding.tvSelect.setText(R.string.album_select);
        binding.tvFolderName.setVisibility(View.VISIBLE);
        binding.tvSelectedCount.setVisibility(View.GONE);
        binding.bottomLayout.setVisibility(View.GONE);
    }

    public void refreshSelectedCount() {
        // Prints the adapter's count followed by a localized word, for example "3 " and then that
        // text.
        binding.tvSelectedCount.setText(albumAdapter.getSelectedCount() + " "
                + AppUtils.getStringSafe(R.string.album_page_top_num_right_selected));
    }

    public void toggleSelectAll() {
        // Only selectable tiles count. When all of them are selected (and at least one is), the
        // tap clears the selection; otherwise selectRange over every position selects them all.
        int selectable = albumAdapter.countSelectable();
        if (selectable > 0 && albumAdapter.getSelectedCount() == selectable) {
            albumAdapter.clearSelection();
        } else {
            albumAdapter.selectRange(0, albumAdapter.items2.size() - 1, true);
        }
    }

    public void onSelectionEmptyChanged(boolean empty) {
        binding.tvDelete.setEnabled(!empty);
        // Dimming to 40% shows that delete is disabled while nothing is selected.
        binding.tvDelete.setAlpha(empty ? 0.4f : 1f);
    }

    public void onAllSelectedChanged(boolean allSelected) {
        binding.tvSelectAll.setText(allSelected ? R.string.album_deselect_all : R.string.album_select_all);
    }

    /**
     * Long press on a selectable tile: turns on select mode and starts a drag selection there.
     */
    public void startDragSelect(int position) {
        enterSelectMode();
        // A long press during a running drag does not restart it from a new anchor.
        if (!rangeSelectHelper.dragging) {
            rangeSelectHelper.startDrag(position);
        }
    }

    public void onUnselectableItemClick() {
        ToastUtils.showToastRes(R.string.album_not_deletable);
    }

    /**
     * The tile under the finger consumes the gesture, so while a drag selection runs the events
     * are also handed to the helper in grid coordinates.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The activity sees the raw event before the tile consumes it. A copy is shifted by the
        // grid's window position so the helper gets grid coordinates, and the copy is recycled.
        // The original event then goes on unchanged to the normal dispatch.
        if (rangeSelectHelper != null && rangeSelectHelper.dragging) {
            binding.rvMedia.getLocationInWindow(gridLocation);
            MotionEvent event = MotionEvent.obtain(ev);
            event.offsetLocation(-gridLocation[0], -gridLocation[1]);
            rangeSelectHelper.onTouch(binding.rvMedia, event);
            event.recycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void confirmDelete() {
        // Nothing happens with an empty selection or a second tap in quick succession, so only one
        // dialog can be opened.
        if (albumAdapter.getSelectedCount() == 0 || ClickThrottle.isRapidClick()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.album_delete_confirm)
                .setNegativeButton(R.string.album_cancel, null)
                .setPositiveButton(R.string.album_delete, (dialog, which) -> deleteSelected())
                .show();
    }

    /**
     * Deletes the selected files off the main thread, hides their media store rows from later
     * scans, then reloads the folders.
     */
    public void deleteSelected() {
        // The selected items are taken from the list on the main thread before the background work
        // starts. Positions outside the current list are skipped.
        List<MediaItem> toDelete = new ArrayList<>();
        for (Integer position : albumAdapter.selectedPositions) {
            if (position >= 0 && position < albumAdapter.items2.size()) {
                toDelete.add(albumAdapter.items2.get(position));
            }
        }
        // The adapter is locked while the deletion runs in the background, and unlocked on the
        // main thread once it is done.
        albumAdapter.locked = true;
        ThreadUtils.execute(() -> {
            for (MediaItem item : toDelete) {
                if (AppUtils.deleteMediaByPath(this, item.path, item.isVideo())) {
                    // Only items whose file deletion succeeded are passed to selectMedia; failed
                    // ones are left as they are.
                    MediaAlbumUtils.selectMedia(item.mediaId);
                }
            }
            runOnUiThread(() -> {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                albumAdapter.locked = false;
                AnalyticsLogger.logMultiSelectDeleteSuccess();
                // Select mode is left first and the folders are then reloaded, so the grid shows
                // the remaining files.
                exitSelectMode();
                loadFolders();
            });
        });
    }

    /**
     * Back from the preview or an editor, which may have deleted or saved pictures, the album is
     * read again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadFolders();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the folder list, then leaves select mode, and only then leaves the
        // activity.
        if (binding.rvFolders.getVisibility() == View.VISIBLE) {
            binding.rvFolders.setVisibility(View.GONE);
        } else if (isSelectMode) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }
}
