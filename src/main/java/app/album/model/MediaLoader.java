/*
 * Turns a MediaStore files cursor into album folders. An "All" folder comes first, then one folder
 * per parent directory in the order its first item appears. Each accepted row becomes a MediaItem
 * added both to its directory folder and to the all folder. The directory equal to baseDir is kept
 * as a writable-only folder (mode 0), and it is still listed when no row lives there. nextBucketId
 * is shared state, so folder ids keep rising across calls.
 */
package app.album.model;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaLoader {
    /**
     * Item uris are this Uri with the row id appended as one path segment, e.g. id 42 gives
     * ".../42".
     */
    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    /**
     * The cursor given to scanMedia must carry these columns. They are looked up by name, so a
     * missing one throws inside the row loop and that row is skipped.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.TITLE,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_MODIFIED
    };
    /**
     * Incremented before use, so the first created folder gets id 2, while the all folder keeps
     * the default 0. It is never reset between scans.
     */
    public int nextBucketId = 1;
    public String allBucketName = "All";
    /**
     * Compared for equality with absolute folder paths, so it matches only when given in the same
     * absolute form.
     */
    public String baseDir = "";

    /**
     * Lets the caller drop rows by database id before they reach any folder.
     */
    public interface MediaFilter {
        boolean isExcluded(int dbId);
    }

    public final List<MediaFolder> scanMedia(Cursor cursor, MediaFilter filter) {
        // A null cursor yields an empty list, without even the all folder.
        if (cursor == null) {
            return new ArrayList<>();
        }

        boolean needAddDefaultFolder = false;
        List<MediaFolder> out = new ArrayList<>();
        MediaFolder allMediaFolder = new MediaFolder();
        allMediaFolder.path = "all";
        allMediaFolder.name = allBucketName;
        allMediaFolder.mode = 1;
        out.add(allMediaFolder);
        // A failure outside a single row ends the loop, but the folders built so far are still
        // returned, along with the default folder step.
        try {
            while (cursor.moveToNext()) {
                // A row that throws is logged and skipped, and the loop moves on.
                try {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                    String uri = Uri.withAppendedPath(CONTENT_URI, "" + id).toString();
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                    int du = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[5]));
                    int orientation = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[6]));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[7]));
                    long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[9]));
                    // Rows without a path, or with a zero width or height, never become items.
                    if (TextUtils.isEmpty(path) || width * height == 0) {
                        continue;
                    }
                    if (filter != null && filter.isExcluded(id)) {
                        continue;
                    }
                    // Text after the last dot, e.g. "/x/clip.MOV" gives "MOV". With no dot,
                    // lastIndexOf returns -1 and the whole path is kept.
                    String extension = path.substring(path.lastIndexOf(".") + 1);
                    if (mimeType == null) {
                        continue;
                    }
                    // Non-video types always pass. Videos pass only with one of these extensions,
                    // compared case-insensitively.
                    boolean canShow = !mimeType.startsWith("video/")
                            || extension.equalsIgnoreCase("mp4")
                            || extension.equalsIgnoreCase("mov")
                            || extension.equalsIgnoreCase("webm")
                            || extension.equalsIgnoreCase("3gp");
                    if (!canShow) continue;
                    MediaItem media = new MediaItem(path, uri, du, mimeType, width, height, orientation, id, extension, title);
                    media.dateModified = dateModified;
                    // The folder is the file's parent directory. The result is null only when the
                    // path has no parent, and the row is then dropped.
                    MediaFolder folder = getOrCreateFolder(media.path, uri, out);
                    if (folder == null) {
                        continue;
                    }
                    // While the folder is still empty, a baseDir folder is switched to mode 0 and
                    // loses the cover that getOrCreateFolder took from this row.
                    if (folder.getItemCount() == 0) {
                        if (baseDir.equals(folder.path)) {
                            folder.mode = 0;
                            folder.coverPath = null;
                            folder.coverUri = null;
                            needAddDefaultFolder = true;
                        }
                    }
                    // Mode 0 keeps only files this process can write, flags them selectable, and
                    // takes its cover from the first kept file. A file failing canWrite is still
                    // added to the all folder below.
                    if (folder.mode == 0) {
                        if (new File(path).canWrite()) {
                            media.selected = true;
                            if (folder.getItemCount() == 0) {
                                folder.coverPath = path;
                                folder.coverUri = uri;
                            }
                            folder.addItem(media);
                        }
                    } else {
                        folder.addItem(media);
                    }
                    // The all folder takes every accepted row, and its cover is the first of them.
                    if (allMediaFolder.getItemCount() == 0) {
                        allMediaFolder.coverPath = path;
                        allMediaFolder.coverUri = uri;
                    }
                    allMediaFolder.addItem(media);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // When baseDir never received an item, a path inside it finds or creates its folder. That
        // folder is then set to mode 0 with no cover, so it is listed even when empty.
        if (!needAddDefaultFolder) {
            File tmp = new File(baseDir, "temp");
            MediaFolder defaultFolder = getOrCreateFolder(tmp.getPath(), null, out);
            if (defaultFolder != null) {
                defaultFolder.coverPath = null;
                defaultFolder.coverUri = null;
                defaultFolder.mode = 0;
            }
        }
        return out;
    }

    /**
     * Does a linear search on the absolute parent path; the all folder's path "all" never matches.
     * A new folder uses the media file as its cover and is appended to the caller's list.
     */
    public final MediaFolder getOrCreateFolder(String originMediaPath, String originMediaUri, List<MediaFolder> folders) {
        File parentFile = new File(originMediaPath).getParentFile();
        if (parentFile == null) {
            return null;
        }
        for (MediaFolder folder : folders) {
            if (folder != null && folder.path.equals(parentFile.getAbsolutePath())) {
                return folder;
            }
        }

        MediaFolder newMediaFolder = new MediaFolder();
        newMediaFolder.id = ++nextBucketId;
        newMediaFolder.name = parentFile.getName();
        newMediaFolder.path = parentFile.getAbsolutePath();
        newMediaFolder.coverPath = originMediaPath;
        newMediaFolder.coverUri = originMediaUri;
        folders.add(newMediaFolder);
        return newMediaFolder;
    }
}
