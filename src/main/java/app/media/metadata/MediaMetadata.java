/*
 * Holds the probed properties of one media source (still image, GIF, video or audio) and fills
 * them in through a constructor that reads the source with Android media APIs and bitmap helpers.
 * The probing constructor switches on the media type and measures size, rotation, duration, frame
 * rate, bitrate and audio presence. It catches any Exception instead of throwing, storing it in
 * the exception field that isValid checks. The getters swap width and height for quarter-turn
 * rotations. Equality and hashing use only the path and its origin code.
 */
package app.media.metadata;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import app.json.BitmapUtils;
import app.util4.CollectionUtil;

import app.utils.UriUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;

public final class MediaMetadata {

  /**
   * Left out of Jackson serialization; null after probing means every step succeeded.
   */
  @JsonIgnore public Exception exception;
  public MediaType2 mediaType;
  public String filePath;
  public int fileFrom;
  public String fileSource;

  public int rawWidth;
  public int rawHeight;
  /**
   * Raw width over raw height, ignoring rotation, unlike getAspectRatio.
   */
  public float aspect;
  public float rotDegree;

  public long beginS;
  /**
   * The probe stores microseconds here: the video format's duration is already in microseconds,
   * and audio milliseconds are multiplied by 1000.
   */
  public long durationS;
  public double frameRate;
  /**
   * Long.MAX_VALUE when frameRate is zero, as for GIF and audio.
   */
  public long frameIntervalUs;
  /**
   * Video only; -1 when neither the track format nor the retriever gave a value.
   */
  public long bitrate;

  public boolean hasAudio;

  public String extraText;
  public String extraData;

  public MediaMetadata() {}

  public double getAspectRatio() {
    // Uses the rotated sizes, so 1920x1080 at 90 degrees gives 1080/1920 = 0.5625; a zero height
    // yields Infinity or NaN instead of an exception.
    return 1.0 * getWidth() / getHeight();
  }

  public int getWidth() {
    // 90 and 270 leave a remainder of 90 and swap the sides; 0 and 180 keep them.
    return rotDegree % 180 == 90 ? rawHeight : rawWidth;
  }

  public int getHeight() {
    return rotDegree % 180 == 90 ? rawWidth : rawHeight;
  }

  public boolean isValid() {
    // Audio has no picture, so only a stored exception makes it invalid; other types also need
    // both raw sides positive.
    return mediaType == MediaType2.AUDIO
      ? exception == null
      : exception == null && rawWidth > 0 && rawHeight > 0;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    MediaMetadata that = (MediaMetadata) o;
    // Measured fields are ignored, so two probes of the same source compare equal.
    return fileFrom == that.fileFrom
      && CollectionUtil.deepEquals(filePath, that.filePath);
  }

  @Override public int hashCode() {
    // Hashes the same two fields that equals compares, keeping the two consistent.
    return Arrays.hashCode(new Object[] { filePath, fileFrom });
  }

  @Override public String toString() {
    // fileSource, bitrate, hasAudio and the extra fields are not printed.
    return "MediaMetadata{"
      + "exception="
      + exception
      + ", mediaType="
      + mediaType
      + ", filePath='"
      + filePath
      + '\''
      + ", fileFrom="
      + fileFrom
      + ", w="
      + rawWidth
      + ", h="
      + rawHeight
      + ", aspect="
      + aspect
      + ", rotDegree="
      + rotDegree
      + ", beginS="
      + beginS
      + ", durationS="
      + durationS
      + ", frameRate="
      + frameRate
      + ", frameIntervalUs="
      + frameIntervalUs
      + '}';
  }

  /**
   * Field-by-field copy; the exception and string references are shared, not duplicated.
   */
  public MediaMetadata(MediaMetadata that) {
    this.exception = that.exception;
    this.mediaType = that.mediaType;
    this.filePath = that.filePath;
    this.fileFrom = that.fileFrom;
    this.fileSource = that.fileSource;

    this.rawWidth = that.rawWidth;
    this.rawHeight = that.rawHeight;
    this.aspect = that.aspect;
    this.rotDegree = that.rotDegree;

    this.beginS = that.beginS;
    this.durationS = that.durationS;
    this.frameRate = that.frameRate;
    this.frameIntervalUs = that.frameIntervalUs;
    this.hasAudio = that.hasAudio;

    this.extraText = that.extraText;
    this.extraData = that.extraData;
    this.bitrate = that.bitrate;
  }

  @Deprecated public MediaMetadata(MediaType2 mediaType, String filePath,
      String fileSource, int fileFrom) {
    this.mediaType = mediaType;
    this.filePath = filePath;
    this.fileSource = fileSource;
    this.fileFrom = fileFrom;

    this.rawWidth = 0;
    this.rawHeight = 0;
    this.aspect = 0f;
    this.rotDegree = 0;

    long durS = 0;
    double frameRate = 0;
    long frameIntervalUs = 0;
    try {
      switch (mediaType) {
        default:
          // Reached only by a constant without a case; its message is the type name, and a null
          // mediaType fails at the switch itself, so both end in the catch below.
          throw new MetadataException(mediaType);
        case STATIC_IMAGE:
          int[] size = BitmapUtils.getImageSize(filePath, fileFrom);
          this.rawWidth = size[0];
          this.rawHeight = size[1];
          // Integer division is avoided by the float factor; a zero height gives Infinity or NaN
          // here.
          this.aspect = 1f * this.rawWidth / this.rawHeight;

          int degree = BitmapUtils.readPictureDegree(filePath, fileFrom);
          this.rotDegree = degree;

          // A still image lasts practically forever.
          durS = Integer.MAX_VALUE;
          // 1 / (2147483647 / 1e6) is about 0.000466 fps, so the interval computed below comes out
          // near 2147483647 microseconds, one frame for the whole duration.
          frameRate = 1.0 / (Integer.MAX_VALUE * 1.0 / 1000000);
          break;
        case GIF:
          size = BitmapUtils.getImageSize(filePath, fileFrom);
          this.rawWidth = size[0];
          this.rawHeight = size[1];
          this.aspect = 1f * this.rawWidth / this.rawHeight;

          degree = BitmapUtils.readPictureDegree(filePath, fileFrom);
          this.rotDegree = degree;
          // No duration or frame rate is set for GIFs, so both stay 0 and the interval becomes
          // Long.MAX_VALUE.
          break;
        case VIDEO:
          // fileFrom 1: bundled asset, 0: file path or content uri
          if (fileFrom == 1 || fileFrom == 0) {
            MediaExtractor extractor = new MediaExtractor();

            try {
              if (fileFrom == 1) {
                AssetFileDescriptor assetFd =
                    BitmapUtils.appContext.getAssets().openFd(filePath);
                try {
                  extractor.setDataSource(assetFd.getFileDescriptor(),
                      assetFd.getStartOffset(), assetFd.getLength());
                } finally {
                  assetFd.close();
                }
              } else {
                if (UriUtils.isContentUri(filePath)) {
                  ParcelFileDescriptor pfd =
                      BitmapUtils.appContext.getContentResolver()
                          .openFileDescriptor(Uri.parse(filePath), "r");
                  // When the resolver returns null, no data source is set on the extractor.
                  if (pfd != null) {
                    try {
                      extractor.setDataSource(pfd.getFileDescriptor());
                    } finally {
                      pfd.close();
                    }
                  }
                } else {
                  extractor.setDataSource(filePath);
                }
              }
              int i, videoTrackIdx = -1;
              // The first track whose MIME type starts with "video" is used; later video tracks
              // are ignored.
              for (i = 0; i < extractor.getTrackCount(); i++) {
                if (extractor.getTrackFormat(i)
                    .getString(MediaFormat.KEY_MIME)
                    .startsWith("video")) {
                  videoTrackIdx = i;
                  break;
                }
              }
              if (videoTrackIdx < 0) {
                throw new Exception("No track found for video");
              }
              extractor.selectTrack(videoTrackIdx);

              MediaFormat format = extractor.getTrackFormat(videoTrackIdx);

              this.rawWidth = format.getInteger(MediaFormat.KEY_WIDTH);
              this.rawHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
              this.aspect = 1f * this.rawWidth / this.rawHeight;

              this.rotDegree = 0;
              // rotation-degrees is read only on API 23 and later; older devices keep 0.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (format.containsKey("rotation-degrees")) {
                  this.rotDegree = format.getInteger("rotation-degrees");
                }
              }

              durS = format.getLong(MediaFormat.KEY_DURATION);

              // This track value takes priority; the retriever fills the bitrate in only when it
              // stays at 0 or below.
              if (format.containsKey("bitrate")) {
                this.bitrate = format.getInteger("bitrate");
              }

              if (format.containsKey("frame-rate")) {
                // The key may hold an int or a float; getInteger throws ClassCastException for a
                // float, which triggers the float read.
                try {
                  frameRate = format.getInteger("frame-rate");
                } catch (ClassCastException e) {
                  frameRate = format.getFloat("frame-rate");
                }
              } else {
                // A missing rate is taken as 30 fps, giving an interval of 33333 microseconds.
                frameRate = 30;
              }
            } finally {
              extractor.release();
            }

            // A second pass with a separate retriever reads the audio flag and bitrate, reopening
            // the source because the first descriptor is already closed.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
              if (fileFrom == 1) {
                AssetFileDescriptor assetFd =
                    BitmapUtils.appContext.getAssets().openFd(filePath);
                try {
                  retriever.setDataSource(assetFd.getFileDescriptor(),
                      assetFd.getStartOffset(), assetFd.getLength());
                } finally {
                  assetFd.close();
                }
              } else {
                if (UriUtils.isContentUri(filePath)) {
                  ParcelFileDescriptor pfd =
                      BitmapUtils.appContext.getContentResolver()
                          .openFileDescriptor(Uri.parse(filePath), "r");
                  if (pfd != null) {
                    try {
                      retriever.setDataSource(pfd.getFileDescriptor());
                    } finally {
                      pfd.close();
                    }
                  }
                } else {
                  retriever.setDataSource(filePath);
                }
              }
              // The flag is read from the retriever's has-audio key.
              this.hasAudio =
                  "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));

              String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
              // The retriever's value is used only when the track format gave none.
              if (this.bitrate <= 0) {
                // A non-numeric string throws NumberFormatException, which the outer catch records
                // even though size and duration were already read.
                this.bitrate = TextUtils.isEmpty(bitrate) ? -1 : Long.parseLong(bitrate);
              }
            } finally {
              retriever.release();
            }
          } else {
            // Any other origin code fails here and is stored as the exception.
            throw new RuntimeException("TODO " + fileFrom);
          }
          break;
        case AUDIO:
          // The audio branch does not look at fileFrom: a content URI goes through the resolver,
          // anything else is a plain path.
          MediaMetadataRetriever retriever = new MediaMetadataRetriever();
          try {
            if (UriUtils.isContentUri(filePath)) {
              AssetFileDescriptor assetFd =
                  BitmapUtils.appContext.getContentResolver()
                      .openAssetFileDescriptor(Uri.parse(filePath), "r");
              if (assetFd != null) {
                try {
                  retriever.setDataSource(assetFd.getFileDescriptor());
                } finally {
                  assetFd.close();
                }
              }
            } else {
              retriever.setDataSource(filePath);
            }
            // The flag is read from the retriever's has-audio key.
            this.hasAudio =
                "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            try {
              // The retriever gives milliseconds; "2500" becomes 2,500,000. A missing value fails
              // to parse and falls through to the MediaPlayer fallback.
              durS =
                  Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                      * 1000;// To US
            } catch (Exception ignored) {
              Log.e("MediaMetadata", "MediaMetadata: ", ignored);

              MediaPlayer player = new MediaPlayer();
              try {
                if (UriUtils.isContentUri(filePath)) {
                  ParcelFileDescriptor pfd =
                      BitmapUtils.appContext.getContentResolver()
                          .openFileDescriptor(Uri.parse(filePath), "r");
                  if (pfd != null) {
                    try {
                      player.setDataSource(pfd.getFileDescriptor());
                    } finally {
                      pfd.close();
                    }
                  }
                } else {
                  player.setDataSource(filePath);
                }
                // prepare runs synchronously, so the duration can be read right after it.
                player.prepare();

                // The 1000L forces long arithmetic, so large millisecond counts do not overflow
                // int.
                durS = player.getDuration() * 1000L;
              } finally {
                player.release();
              }
            }
          } finally {
            retriever.release();
          }
          break;
      }

      // A zero rate cannot be inverted, so the interval is set to Long.MAX_VALUE instead.
      if (Math.abs(frameRate - 0) < 1e-7) {
        frameIntervalUs = Long.MAX_VALUE;
      } else {
        // Truncates to whole microseconds: 30 fps gives 33333, 29.97 fps gives 33366.
        frameIntervalUs = (long) (1.0 / frameRate * 1000000);
      }

      this.exception = null;
    } catch (Exception e) {
      Log.d("MediaMetadata", "MediaMetadata: ", e);
      // Storing the exception makes isValid false for this instance.
      this.exception = e;
    } finally {
      // Runs after success and failure alike, so the timing fields keep whatever the local values
      // held when probing stopped.
      this.beginS = 0;
      this.durationS = durS;
      this.frameRate = frameRate;
      this.frameIntervalUs = frameIntervalUs;
    }
  }

  public static final class MetadataException extends Exception {
    public MetadataException(MediaType2 mediaType) {
      super(mediaType.name());
    }
  }
}
