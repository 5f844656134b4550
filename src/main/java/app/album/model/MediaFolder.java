/*
 * Holds one album bucket and passes it across Parcel boundaries: an id, display name, directory
 * path, cover image path and Uri, a mode number, and the MediaItem entries in it. The item list is
 * created on demand by addItem and getItems, so getItemCount reports zero rather than failing when
 * the list is null.
 */
package app.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder implements Parcelable {

    public static final Creator<MediaFolder> CREATOR = new Creator<MediaFolder>() {
        @Override
        public MediaFolder createFromParcel(Parcel in) {
            return new MediaFolder(in);
        }

        @Override
        public MediaFolder[] newArray(int size) {
            return new MediaFolder[size];
        }
    };

    public int id;
    public String name;     // 相册的名字
    public String path;     // 相册的路径
    public String coverPath;      // 相册首页展示的图片路径
    public String coverUri;
    // mode == 0 只收录可写的文件
    // mode == 1 all模式 查看所有文件
    // mode == 2 普通相册（默认）
    public int mode;

    public List<MediaItem> items;

    public void addItem(MediaItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Unlike getItemCount, this installs an empty list when none exists, so callers can add to the
     * returned list directly.
     */
    public List<MediaItem> getItems() {
        if (items == null) {
            items = new ArrayList<MediaItem>(1);
        }
        return items;
    }

    public MediaFolder() {
        items = new ArrayList<>();
        mode = 2;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with mode last; changing one
     * side without the other shifts every later field.
     */
    public MediaFolder(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        this.coverPath = in.readString();
        this.coverUri = in.readString();
        // createTypedArrayList pairs with writeTypedList below, rebuilding each entry through
        // MediaItem.CREATOR.
        this.items = in.createTypedArrayList(MediaItem.CREATOR);
        mode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(coverPath);
        dest.writeString(coverUri);
        dest.writeTypedList(items);
        dest.writeInt(mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
