/*
 * Holds camera capture dimensions for the back and front cameras and passes them between Android
 * components as a Parcelable. Photo sizes are stored as lists of Points per ratio key, and video
 * sizes as one Point per video-size index. The two setters turn raw camera data into Points. They
 * keep only the keys listed in CameraSettings, in that list's order, and replace a field only when
 * at least one entry is left. writeToParcel and the Parcel constructor must handle the five fields
 * in the same order.
 */
package app.camera;

import android.graphics.Point;
import android.media.CamcorderProfile;
import android.os.Parcel;
import android.os.Parcelable;

import app.billing.CameraSettings;
import app.camera.CameraUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CaptureSizes implements Parcelable {

    /**
     * Maps a ratio key to the photo sizes of the back (non-front) camera. It stays null until
     * setPhotoSizes produces a non-empty result.
     */
    public Map<Integer, List<Point>> photoSizes;
    public Map<Integer, List<Point>> frontPhotoSizes;
    /**
     * Maps a video-size index to the frame dimensions read from the matching CamcorderProfile.
     */
    public Map<Integer, Point> videoSizes;
    public Map<Integer, Point> frontVideoSizes;
    /**
     * Only parceled and unparceled here; no setter in this class fills it.
     */
    public List<Integer> videoFormats;

    public CaptureSizes() {

    }

    /**
     * Walks CameraSettings.ratioKeys rather than the input map, so keys not listed there are
     * dropped and the result follows ratioKeys order. A key with a null or empty list is skipped.
     * For example, {k: [4000x3000]} with k in ratioKeys gives {k: [Point(4000,3000)]}.
     */
    public void setPhotoSizes(Map<Integer, List<CameraUtils.Size2>> photoSizes, boolean front) {
        if (null != photoSizes && !photoSizes.isEmpty()) {
            Map<Integer, List<Point>> filtered = new LinkedHashMap<>();
            for (int tag : CameraSettings.ratioKeys) {
                List<CameraUtils.Size2> sizes = photoSizes.get(tag);
                if (null != sizes && !sizes.isEmpty()) {
                    ArrayList<Point> list = new ArrayList<>();
                    for (CameraUtils.Size2 size : sizes) {
                        list.add(new Point(size.width, size.height));
                    }
                    filtered.put(tag, list);
                }
            }

            // If the input is null or empty, or nothing survives filtering, the existing field is
            // left untouched.
            if (filtered.isEmpty()) return;

            if (front) {
                this.frontPhotoSizes = filtered;
            } else {
                this.photoSizes = filtered;
            }
        }
    }

    /**
     * Each quality string is resolved to a CamcorderProfile for cameraId. Tags whose profile comes
     * back null are left out, so the map holds only sizes that resolve.
     */
    public void setVideoSizes(Map<Integer, String> videoSizes, int cameraId, boolean front) {
        if (null != videoSizes && !videoSizes.isEmpty()) {
            Map<Integer, Point> filtered = new LinkedHashMap<>();
            for (int tag : CameraSettings.videoSizeIndices) {
                String quality = videoSizes.get(tag);
                if (null != quality) {
                    CamcorderProfile profile = CameraSettings.getCamcorderProfile(quality, cameraId);
                    if (null != profile) {
                        filtered.put(tag, new Point(profile.videoFrameWidth, profile.videoFrameHeight));
                    }
                }
            }

            if (filtered.isEmpty()) return;

            if (front) {
                this.frontVideoSizes = filtered;
            } else {
                this.videoSizes = filtered;
            }
        }
    }

    // Parcelable impl

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, or fields
        // will be read into the wrong slots.
        dest.writeMap(photoSizes);
        dest.writeMap(frontPhotoSizes);
        dest.writeMap(videoSizes);
        dest.writeMap(frontVideoSizes);
        dest.writeList(videoFormats);
    }

    /**
     * Rebuilds every field as a fresh LinkedHashMap or ArrayList, reading in writeToParcel's
     * order. The class loader is passed so the stored values can be restored.
     */
    public CaptureSizes(Parcel in) {
        photoSizes = new LinkedHashMap<>();
        in.readMap(photoSizes, CaptureSizes.class.getClassLoader());

        frontPhotoSizes = new LinkedHashMap<>();
        in.readMap(frontPhotoSizes, CaptureSizes.class.getClassLoader());

        videoSizes = new LinkedHashMap<>();
        in.readMap(videoSizes, CaptureSizes.class.getClassLoader());

        frontVideoSizes = new LinkedHashMap<>();
        in.readMap(frontVideoSizes, CaptureSizes.class.getClassLoader());

        videoFormats = new ArrayList<>();
        in.readList(videoFormats, CaptureSizes.class.getClassLoader());
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to recreate instances.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<CaptureSizes> CREATOR = new Creator<CaptureSizes>() {
        @Override
        public CaptureSizes createFromParcel(Parcel in) {
            return new CaptureSizes(in);
        }

        @Override
        public CaptureSizes[] newArray(int size) {
            return new CaptureSizes[size];
        }
    };
}
