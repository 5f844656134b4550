/*
 * Plays short sound resources through one lazily built SoundPool, reached through a shared static
 * instance. Each resource id is loaded once and its sample id is cached in soundIds. play first
 * makes sure the pool exists. For an unseen resource it installs a listener that plays the sample
 * once loading succeeds, then starts the load. In both cases it then calls play on the sample id.
 */
package app;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.prilaren.procamera.App;

public class SoundPlayer {
    public static SoundPlayer instance;

    public SoundPool soundPool;

    public SparseIntArray soundIds;

    public SoundPlayer() {
        init();
    }

    /**
     * The unlocked check skips locking once the instance exists, and the check inside the lock
     * stops two racing threads from each building one.
     */
    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void init() {
        // The pool and the id cache are built together only once, so repeated init calls are cheap
        // no-ops.
        if (soundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_SYSTEM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // One stream at most, so only one sound plays at a time.
            soundPool = new SoundPool
                    .Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();

            soundIds = new SparseIntArray();
        }
    }

    public void play(int audioResId) {
        init();

        int soundId;
        // indexOfKey is negative when this resource has not been loaded yet.
        if (soundIds.indexOfKey(audioResId) < 0) {
            init();
            // Play the sample as soon as it has finished loading
            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                // Status 0 means the load succeeded, and a failed load plays nothing here.
                if (status == 0) {
                    soundPool.play(sampleId, 1, 1, 0, 0, 1.0f);
                }
            });

            // The sample id is cached at once, before loading finishes, so later calls reuse it
            // instead of loading again.
            soundId = soundPool.load(App.appContext, audioResId, 1);
            soundIds.put(audioResId, soundId);
        } else {
            soundId = soundIds.get(audioResId);
        }

        // Full left and right volume, lowest priority, no loop, normal rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1.0f);
    }
}
