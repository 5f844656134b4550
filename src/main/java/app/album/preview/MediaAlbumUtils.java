/*
 * Keeps a static list of selected media ids and loads the album's folders from the device media
 * store. loadFolders queries non-GIF images and videos with a nonzero size, newest first, passes
 * the cursor to MediaLoader.scanMedia with isSelected as the filter, and sorts the folders with
 * compareFolders. isSameSelection compares two item lists by id and modification date.
 */
package app.album.preview;

import android.content.Context;
import android.database.Cursor;

import com.prilaren.procamera.App;
import com.risingcabbage.hd.camera.cn.R;

import app.album.model.MediaFolder;
import app.album.model.MediaItem;
import app.album.model.MediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaAlbumUtils {

    /**
     * Shared by all callers; selectMedia appends without checking, so an id can appear more than
     * once, and isSelected scans the whole list.
     */
    public static List<Integer> selectedIds = new ArrayList<>();

    public static void selectMedia(int mediaId) {
        selectedIds.add(mediaId);
    }

    public static boolean isSelected(int mediaId) {
        return selectedIds.contains(mediaId);
    }

    /**
     * Two null lists count as equal and one null does not; otherwise the lists must match in size
     * and, position by position, in mediaId and dateModified, so the same items in a different
     * order differ.
     */
    public static boolean isSameSelection(List<MediaItem> itemList1, List<MediaItem> itemList2) {
        if (itemList1 == null && itemList2 == null) {
            return true;
        } else if (itemList1 == null || itemList2 == null) {
            return false;
        }

        if (itemList1.size() != itemList2.size()) {
            return false;
        }
        for (int i = 0; i < itemList1.size(); i++) {
            if (itemList1.get(i).mediaId != itemList2.get(i).mediaId
                    || itemList1.get(i).dateModified != itemList2.get(i).dateModified) {
                return false;
            }
        }
        return true;
    }

    public static List<MediaFolder> loadFolders() {
        MediaLoader mediaLoader = new MediaLoader();

        mediaLoader.baseDir = AlbumPaths.rootPath;
        mediaLoader.allBucketName = App.appContext.getString(R.string.album_folder_all_name);

        Context context = App.appContext;
        MediaLoader.MediaFilter checker = MediaAlbumUtils::isSelected;
        Cursor cursor = null;
        List<MediaFolder> folders;
        try {
            cursor = context.getContentResolver()
                    .query(MediaLoader.CONTENT_URI, MediaLoader.PROJECTION,
                            "((media_type=1 AND mime_type!='image/gif') OR media_type=3) AND _size>0",
                            null, "date_added DESC");
            folders = mediaLoader.scanMedia(cursor, checker);
        } catch (Exception e) {
            e.printStackTrace();
            folders = new ArrayList<>();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        String appName = AlbumPaths.getAppName();
        Collections.sort(folders, (f1, f2) -> compareFolders(appName, f1, f2));

        return folders;
    }

    /**
     * Puts the folder named appName first, then sorts by item count, largest first, with null item
     * lists last. For counts 5 and 9 the result is 9 - 5 = 4, so the 9-item folder sorts ahead. If
     * both folders are named appName, f1 is ranked first.
     */
    public static int compareFolders(String appName, MediaFolder f1, MediaFolder f2) {
        if (appName.equals(f1.name)) {
            return -1;
        }
        if (appName.equals(f2.name)) {
            return 1;
        }
        if (f1.getItems() == null && f2.getItems() == null) {
            return 0;
        } else if (f1.getItems() == null) {
            return 1;
        } else if (f2.getItems() == null) {
            return -1;
        } else {
            return f2.getItems().size() - f1.getItems().size();
        }
    }

}
