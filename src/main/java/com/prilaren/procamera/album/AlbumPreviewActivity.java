/*
 * Pages through one folder's photos and videos from a path given in the intent. onCreate loads the
 * folder's items off the main thread with findItems. If the file is not in the media store yet,
 * itemFromFile builds its entry from the file itself. showPage tracks the current page, which
 * drives the counter, the info panel, deleting and the editor. Deleting a page drops it from the
 * shared mediaList, moves to a neighbour and sets RESULT_OK. The activity finishes when the list
 * becomes empty.
 */
package com.prilaren.procamera.album;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.risingcabbage.hd.camera.cn.R;

import app.album.model.MediaFolder;
import app.album.model.MediaItem;
import com.prilaren.procamera.edit.EditActivity;
import com.prilaren.procamera.edit.video.EditVideoActivity;
import app.album.preview.MediaAlbumUtils;
import app.album.preview.MediaClickListener;
import app.album.preview.MediaPreviewAdapter;
import app.album.preview.PreviewPageChangeListener;
import app.misc.analytics.AnalyticsLogger;
import app.ui.ImmersiveActivity;
import app.ui.binding.MediaPreviewBinding;
import app.util.ClickThrottle;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.util2.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen pager over the items of one folder. Started with the extras "mediaPath" (the item
 * to open) and "folderPath" (its folder); the result is RESULT_OK once an item was deleted.
 */
public class AlbumPreviewActivity extends ImmersiveActivity {

    public static final String EXTRA_MEDIA_PATH = "mediaPath";
    public static final String EXTRA_FOLDER_PATH = "folderPath";

    /**
     * The adapter holds this same list object, so every change to it must be followed by a notify
     * call on the adapter.
     */
    public MediaPreviewBinding binding;
    public MediaPreviewAdapter adapter;
    public List<MediaItem> mediaList = new ArrayList<>();
    /**
     * The item of the current page.
     */
    public MediaItem currentItem;
    public int currentPosition;
    /**
     * Set from the current item on every page change.
     */
    public boolean isVideo;
    public boolean clickEnabled = true;
    /**
     * The video preview that is open, if any; its hide callback sets this back to null.
     */
    public VideoPreviewViewNew currentVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        binding = MediaPreviewBinding.bind(findViewById(R.id.rl_album_preview_root));

        adapter = new MediaPreviewAdapter(this);
        adapter.clickListener = new MediaClickListener(this);
        // Zooming into a page hides the top and bottom bars, and resetting the zoom shows them
        // again.
        adapter.zoomInCallback = () -> setBarsVisible(false);
        adapter.resetCallback = () -> setBarsVisible(true);
        adapter.items = mediaList;
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new PreviewPageChangeListener(this));

        binding.videoPreview.setOnHideCallback(() -> currentVideo = null);
        binding.imageFirst.setOnClickListener(v -> onBackPressed());
        binding.bookTextSecond.setOnClickListener(v -> toggleInfo());
        binding.imageSecond.setOnClickListener(v -> confirmDelete());
        findViewById(R.id.tv_album_preview_edit).setOnClickListener(v -> openEditor());

        String mediaPath = getIntent().getStringExtra(EXTRA_MEDIA_PATH);
        String folderPath = getIntent().getStringExtra(EXTRA_FOLDER_PATH);
        // The folder query runs off the main thread. Its result is copied into mediaList on the
        // main thread only, because the pager adapter reads that list.
        ThreadUtils.execute(() -> {
            List<MediaItem> items = findItems(mediaPath, folderPath);
            runOnUiThread(() -> {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                mediaList.clear();
                mediaList.addAll(items);
                // When there is nothing to show, the activity finishes right away and the pager
                // stays empty.
                if (mediaList.isEmpty()) {
                    finish();
                    return;
                }
                adapter.notifyDataSetChanged();
                // indexOf returns -1 when the path is not in the list, so the pager then opens at
                // the first page.
                int position = Math.max(0, indexOf(mediaPath));
                // Paging with smoothScroll false does not animate. showPage is called directly so
                // that currentItem is set at once, without waiting for the page-change listener.
                binding.viewPager.setCurrentItem(position, false);
                showPage(position);
                refreshBottomInfo();
            });
        });
    }

    /**
     * The items of the folder at folderPath, else of the "all" folder. A file the media store
     * does not list yet (just saved) is added in front.
     */
    public List<MediaItem> findItems(String mediaPath, String folderPath) {
        List<MediaFolder> folders = MediaAlbumUtils.loadFolders();
        MediaFolder folder = null;
        for (MediaFolder f : folders) {
            // A null or unknown folderPath finds no match, which gives the first folder of the
            // query.
            if (f.path != null && f.path.equals(folderPath)) {
                folder = f;
                break;
            }
        }
        if (folder == null && !folders.isEmpty()) {
            folder = folders.get(0);
        }
        List<MediaItem> items = new ArrayList<>();
        if (folder != null) {
            items.addAll(folder.getItems());
        }
        if (!TextUtils.isEmpty(mediaPath) && new File(mediaPath).exists() && indexOf(items, mediaPath) < 0) {
            // The file is put at index 0, so onCreate opens it on the first page.
            items.add(0, itemFromFile(mediaPath));
        }
        return items;
    }

    public int indexOf(String path) {
        return indexOf(mediaList, path);
    }

    public static int indexOf(List<MediaItem> items, String path) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).path != null && items.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    public static MediaItem itemFromFile(String path) {
        File file = new File(path);
        // The extension is whatever follows the last dot. For example, "IMG_1.JPG" gives "JPG",
        // which is lowercased to "jpg", giving the type "image/jpg". A path without a dot gives
        // the whole path as its extension.
        String extension = path.substring(path.lastIndexOf(".") + 1);
        String ext = extension.toLowerCase(Locale.ROOT);
        // Only these four extensions count as video; every other extension is read as an image.
        boolean video = ext.equals("mp4") || ext.equals("mov") || ext.equals("webm") || ext.equals("3gp");
        int width = 0;
        int height = 0;
        int orientation = 0;
        long duration = 0;
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // If the metadata cannot be read, the dimensions, rotation and duration stay 0 rather
            // than failing the load.
            try {
                retriever.setDataSource(path);
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                orientation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The retriever is released in every case, and an error while releasing it is
                    // ignored.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the size is read into options and no pixel data is
            // loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        MediaItem item = new MediaItem(path, Uri.fromFile(file).toString(), duration,
                video ? "video/" + ext : "image/" + ext, width, height, orientation, -1, extension, file.getName());
        // lastModified is in milliseconds and dateModified is in seconds, so the value is divided
        // by 1000; refreshBottomInfo multiplies it back.
        item.dateModified = file.lastModified() / 1000;
        // The selected flag is what confirmDelete checks, so a file added here can be deleted only
        // if it is writable.
        item.selected = file.canWrite();
        return item;
    }

    public static int parseInt(String value) {
        try {
            // A null or non-numeric value gives 0, and spaces are trimmed first; for example, "
            // 1920 " gives 1920.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Makes the item at position current; a playing video preview is closed.
     */
    public void showPage(int position) {
        if (mediaList.isEmpty()) {
            return;
        }
        // The position is clamped to the list. For example, 7 with five items gives 4, and the
        // counter then reads "5/5".
        currentPosition = Math.max(0, Math.min(position, mediaList.size() - 1));
        currentItem = mediaList.get(currentPosition);
        isVideo = currentItem.isVideo();
        if (currentVideo != null) {
            currentVideo.onClickPreviewCancel();
        }
        binding.bookTextFirst.setText((currentPosition + 1) + "/" + mediaList.size());
    }

    /**
     * Fills the info panel (name, date, resolution, size, duration, folder) for the current item.
     */
    public void refreshBottomInfo() {
        MediaItem item = currentItem;
        if (item == null) {
            return;
        }
        File file = new File(item.path);
        binding.bookTextFourth.setText(file.getName());
        // Uses the item's date in seconds, converted to milliseconds, or the file's own time when
        // the item has no date.
        long modified = item.dateModified > 0 ? item.dateModified * 1000 : file.lastModified();
        binding.bookTextSixth.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(modified)));
        // At 90 or 270 degrees the width and height are swapped; for example, a 1920 x 1080 video
        // at rotation 90 shows as "1080 x 1920".
        boolean rotated = item.orientation % 180 == 90;
        binding.bookTextEighth.setText((rotated ? item.height : item.width) + " x " + (rotated ? item.width : item.height));
        binding.bookTextTenth.setText(AppUtils.formatFileSize(file.length()));
        binding.bookTextTwelfth.setText(item.isVideo() ? VideoPreviewViewNew.formatTime(item.duration) : "-");
        binding.bookTextFourteenth.setText(file.getParent());
    }

    public void toggleInfo() {
        boolean show = binding.radiusLayout.getVisibility() != View.VISIBLE;
        binding.radiusLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            refreshBottomInfo();
        }
    }

    public void setBarsVisible(boolean visible) {
        // INVISIBLE keeps the bars' space in the layout, so the pages do not shift when the bars
        // hide.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        binding.relativeFirst.setVisibility(visibility);
        binding.relativeSecond.setVisibility(visibility);
        if (!visible) {
            // The info panel closes along with the bars, but it does not reopen when they come
            // back.
            binding.radiusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the app's own files (marked selectable by the scan) can be deleted.
     */
    public void confirmDelete() {
        MediaItem item = currentItem;
        if (item == null || ClickThrottle.isRapidClick()) {
            return;
        }
        // Items the scan did not mark as selectable get a toast instead of the dialog.
        if (!item.selected) {
            ToastUtils.showToastRes(R.string.album_not_deletable);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.album_delete_confirm)
                .setNegativeButton(R.string.album_cancel, null)
                .setPositiveButton(R.string.album_delete, (dialog, which) -> delete(item))
                .show();
    }

    /**
     * Opens the shown photo in the photo editor, or the shown video in the video editor.
     */
    public void openEditor() {
        MediaItem item = currentItem;
        if (item == null) {
            return;
        }
        // Videos go to the video editor and everything else to the photo editor; both get the
        // whole item under the same extra key.
        Intent intent = new Intent(this, item.isVideo() ? EditVideoActivity.class : EditActivity.class);
        intent.putExtra("FILE_BEAN_INTENT_KEY", item);
        startActivity(intent);
    }

    public void delete(MediaItem item) {
        ThreadUtils.execute(() -> {
            boolean deleted = AppUtils.deleteMediaByPath(this, item.path, item.isVideo());
            runOnUiThread(() -> {
                // A failed deletion leaves the page and the result unchanged, and so does a
                // closing activity.
                if (!deleted || isFinishingOrDestroyed()) {
                    return;
                }
                MediaAlbumUtils.selectMedia(item.mediaId);
                if (item.isVideo()) {
                    AnalyticsLogger.logVideoDetailDeleteSuccess();
                } else {
                    AnalyticsLogger.logDetailDeleteSuccess();
                }
                setResult(RESULT_OK);
                // The index is taken before the item is removed. The same index then shows the
                // next item, or the new last item when the last one was deleted; for example,
                // deleting position 2 of 3 moves to 1.
                int position = mediaList.indexOf(item);
                mediaList.remove(item);
                adapter.notifyDataSetChanged();
                if (mediaList.isEmpty()) {
                    finish();
                    return;
                }
                int next = Math.max(0, Math.min(position, mediaList.size() - 1));
                binding.viewPager.setCurrentItem(next, false);
                showPage(next);
                refreshBottomInfo();
            });
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentVideo != null) {
            // Playback is paused when the activity leaves the foreground; the preview itself stays
            // open.
            currentVideo.pausePlayback();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open video preview and only a second press leaves the activity.
        if (currentVideo != null && currentVideo.getVisibility() == View.VISIBLE) {
            currentVideo.onClickPreviewCancel();
            return;
        }
        super.onBackPressed();
    }
}
