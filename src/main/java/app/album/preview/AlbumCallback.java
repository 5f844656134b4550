/*
 * Single no-argument notification hook, onDone, for implementers to receive.
 */
package app.album.preview;

public interface AlbumCallback {
    void onDone();
}
