/*
 * Describes one image or video from the media scan: file path, content Uri string, pixel size,
 * rotation, duration, MIME type and modification time. It also carries a selected flag. The media
 * loader sets that flag for writable files in its writable-only folder, and the album adapter
 * treats it as "selectable". Items travel in Parcels. videoFlag and the aspect ratio are derived
 * from the stored fields.
 */
package app.album.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public String path;         // 文件路径
    public String uri;          // 文件Uri格式的路径
    public long duration;
    public int width;
    public int height;
    /**
     * 1 for video and 0 otherwise when built by the full constructor. It is restored as-is from a
     * Parcel and left 0 by the no-arg constructor.
     */
    public int videoFlag;
    public int orientation;
    /**
     * Stays -1 unless a constructor supplies a database id.
     */
    public int mediaId = -1;
    public boolean pending = false;
    public String extension;

    public String title;
    public long dateModified;
    public String mimeType;

    public boolean selected;

    /**
     * Swaps width and height when the rotation is 90 or 270. For width 4000, height 3000 and
     * orientation 90 this gives 3000 / 4000 = 0.75; with orientation 0 it gives about 1.33. A zero
     * height is replaced by 1000 before the division.
     */
    public final float getAspectRatio() {
        float ratio = (orientation % 180 == 90 ? height : width) * 1.0f;
        if (height == 0) {
            height = 1000;
        }
        return ratio / (orientation % 180 == 90 ? width : height);
    }

    public MediaItem() {
    }

    public MediaItem(String path, String uri, long duration, String mimeType,
                     int width, int height, int orientation, int mediaId, String extension, String title) {
        this.path = path;
        this.uri = uri;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.mediaId = mediaId;
        this.extension = extension;
        this.title = title;
        // Must follow the mimeType assignment, since isVideo reads it.
        videoFlag = isVideo() ? 1 : 0;
    }

    /**
     * Only MIME types starting with "video/" count, and a null type is not a video.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Field order must match writeToParcel. Booleans travel as one byte each, where non-zero means
     * true.
     */
    public MediaItem(Parcel in) {
        path = in.readString();
        uri = in.readString();
        duration = in.readLong();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        videoFlag = in.readInt();
        orientation = in.readInt();
        mediaId = in.readInt();
        pending = in.readByte() != 0;
        extension = in.readString();
        title = in.readString();
        dateModified = in.readLong();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(uri);
        dest.writeLong(duration);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(videoFlag);
        dest.writeInt(orientation);
        dest.writeInt(mediaId);
        dest.writeByte((byte) (pending ? 1 : 0));
        dest.writeString(extension);
        dest.writeString(title);
        dest.writeLong(dateModified);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
