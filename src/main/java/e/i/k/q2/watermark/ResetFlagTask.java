/*
 * Disables the owner's EXIF data when run; it is posted to the main thread after a failed read.
 */
package e.i.k.q2.watermark;

public final class ResetFlagTask implements Runnable {
    public final WatermarkExifInfoDataManager owner;

    public ResetFlagTask(final WatermarkExifInfoDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.enabled = false;
    }
}
