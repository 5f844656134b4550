/*
 * Makes the owner's host view announce the stored message to accessibility services each time this
 * Runnable is run.
 */
package app.camera2;

public class AnnounceRunnable implements Runnable {
    public final ViewHost owner;
    public final String message;

    public AnnounceRunnable(ViewHost owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        this.owner.outer.getHostView().announceForAccessibility(this.message);
    }
}
