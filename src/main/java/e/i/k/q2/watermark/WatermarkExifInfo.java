/*
 * Plain holder for the five EXIF strings that the watermark manager reads and writes; any of them
 * may be null.
 */
package e.i.k.q2.watermark;

public class WatermarkExifInfo {
    public String focalLength;//焦距
    public String exposureTime = null;//曝光时间
    public String fNumber = null;//光圈
    public String iso = null;//ISO
    public String dateTime = null;//拍摄时间

    @Override
    public String toString() {
        return "WatermarkExifInfoBean{mm='"
                + focalLength + '\''
                + ", exposureTime='"
                + exposureTime + '\''
                + ", fNumber='"
                + fNumber + '\''
                + ", ISO='"
                + iso + '\''
                + ", datetime='"
                + dateTime + '\''
                + '}';
    }
}
