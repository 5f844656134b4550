/*
 * Shows a video preview inside this layout. bindVideo stores the item and pauses any playback,
 * then moves through a background thread and back to the main thread to reset the time labels and
 * seek bar, release the old MediaPlayer, size the SurfaceView to the video's aspect ratio and post
 * creation of a new player. Once prepared, the player is handed to VideoPreparedRunnable. Play and
 * pause clicks share playPosition as the resume point, and progressUpdater polls the player every
 * 30 ms to move the seek bar and elapsed label. Pan, zoom and seek gestures go to listener objects
 * that receive this view, and cancel tears the player down and hides the view.
 */
package com.prilaren.procamera.album;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.procamera.view.TouchMatrixView;
import com.prilaren.procamera.view.textview.AppUIBookTextView;
import com.prilaren.vavcomposition.utils.file.FileLocation;
import com.risingcabbage.hd.camera.cn.R;

import app.album.preview.AlbumCallback;
import app.album.preview.VideoPanTouchListener;
import app.album.preview.VideoPreparedRunnable;
import app.album.preview.VideoScaleTouchListener;
import app.album.preview.VideoSeekBarListener;
import app.album.preview.VideoSurfaceCallback;
import app.camera.ValueCallback;
import app.ui.binding.TouchMatrixBinding;
import app.album.model.MediaItem;
import app.util.GeometryUtil;
import app.util.ThreadUtils;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaType2;
import app.media.metadata.MmdManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VideoPreviewViewNew extends RelativeLayout implements AlbumCallback {

    public boolean ready = false;
    /**
     * Gate for startPlayback; bindVideo clears it, so a play click returns immediately until this
     * is set true again for the newly bound video.
     */
    public boolean canPlay = false;
    /**
     * Size of the video container, captured after the first layout by the post in the constructor
     * and used by layoutVideoSize as the area the video is fitted into.
     */
    public int viewWidth, viewHeight;

    public String videoPath;
    public MediaItem videoInfo;
    public MediaPlayer mediaPlayer;
    /**
     * duration comes from the bound item and is the seek bar's maximum; playPosition is where the
     * next startPlayback seeks to, in the same units as player positions because it is read back
     * from the seek bar's progress.
     */
    public long duration, playPosition;

    /**
     * Holds every required child view; it is built in the constructor only when all eleven lookups
     * succeed.
     */
    public final TouchMatrixBinding binding;

    public ValueCallback<Boolean> resultCallback;
    /**
     * Run after onClickPreviewCancel hides the view; may be null.
     */
    public Runnable hideCallback;

    public VideoPreviewViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_preview_view, this);
        // Each lookup first records its ID in missingId, so when any view is null the nested
        // checks fall through to the throw below carrying the ID of the first missing view.
        int missingId = R.id.iv_play;
        ImageView ivPlay = (ImageView) findViewById(R.id.iv_play);
        if (ivPlay != null) {
            missingId = R.id.iv_video_preview_cancel;
            ImageView ivCancel = (ImageView) findViewById(R.id.iv_video_preview_cancel);
            if (ivCancel != null) {
                missingId = R.id.ll_video_time_container;
                LinearLayout llTimeContainer = (LinearLayout) findViewById(R.id.ll_video_time_container);
                if (llTimeContainer != null) {
                    missingId = R.id.rl_preview_top;
                    RelativeLayout rlPreviewTop = (RelativeLayout) findViewById(R.id.rl_preview_top);
                    if (rlPreviewTop != null) {
                        missingId = R.id.rl_video_container;
                        RelativeLayout rlVideoContainer = (RelativeLayout) findViewById(R.id.rl_video_container);
                        if (rlVideoContainer != null) {
                            missingId = R.id.seek_bar_progress;
                            SeekBar seekBar = (SeekBar) findViewById(R.id.seek_bar_progress);
                            if (seekBar != null) {
                                missingId = R.id.sv_video;
                                SurfaceView svVideo = (SurfaceView) findViewById(R.id.sv_video);
                                if (svVideo != null) {
                                    missingId = R.id.touchView;
                                    TouchMatrixView touchView = (TouchMatrixView) findViewById(R.id.touchView);
                                    if (touchView != null) {
                                        missingId = R.id.tv_time_play;
                                        AppUIBookTextView tvTimePlay = (AppUIBookTextView) findViewById(R.id.tv_time_play);
                                        if (tvTimePlay != null) {
                                            missingId = R.id.tv_time_whole;
                                            AppUIBookTextView tvTimeWhole = (AppUIBookTextView) findViewById(R.id.tv_time_whole);
                                            if (tvTimeWhole != null) {
                                                missingId = R.id.video_controller;
                                                LinearLayout videoController = (LinearLayout) findViewById(R.id.video_controller);
                                                if (videoController != null) {
                                                    binding = new TouchMatrixBinding(this, ivPlay, ivCancel, llTimeContainer,
                                                            rlPreviewTop, rlVideoContainer, seekBar, svVideo, touchView,
                                                            tvTimePlay, tvTimeWhole, videoController);
                                                    // Attaches the generated binding class, which wires
                                                    // the cancel button to onClickPreviewCancel.
                                                    ButterKnife.bind(this, this);

                                                    // 监听
                                                    binding.touchMatrix.getTouchMatrixController().touchListener = new VideoPanTouchListener(this);
                                                    binding.touchMatrix.getTouchMatrixController().zoomListener = new VideoScaleTouchListener(this);
                                                    binding.seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
                                                    // The play button's selected state doubles as the
                                                    // playing flag: selected means playing, so a click
                                                    // pauses; otherwise it starts.
                                                    binding.imageView.setOnClickListener(v -> {
                                                        if (binding.imageView.isSelected()) {
                                                            pausePlayback();
                                                        } else {
                                                            startPlayback();
                                                        }
                                                    });

                                                    // 确认视图区域大小
                                                    binding.relativeLayout.post(() -> {
                                                        // Posted so the size is read after layout; until
                                                        // then both fields keep their default of 0.
                                                        viewWidth = binding.relativeLayout.getWidth();
                                                        viewHeight = binding.relativeLayout.getHeight();
                                                    });
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names that view's resource.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Static entry used by the surface post in setVideoPathNew; it only creates the player.
     */
    public static void prepareSelf(VideoPreviewViewNew previewView) {
        previewView.initMediaPlayer();
    }

    // 将时间转换为播放时间
    public static String formatTime(long millis) {
        // The zone is fixed to GMT+0 so the millisecond count reads as elapsed time and is not
        // shifted by the device offset; for example 65000 gives 01:05. The pattern has no hour
        // field, so 3725000 ms (1 h 2 min 5 s) shows as 02:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return dateFormat.format(new Date(millis));
    }

    /**
     * Must be called on the main thread because pausePlayback touches views first. The background
     * step only records the path. The rest runs back on the main thread in a set order: reset
     * labels and bar, release the old player, recalculate layout, then post player creation to the
     * surface so it runs after that pass.
     */
    private void setVideoPathNew(String path) {
        // 重置播放状态
        pausePlayback();

        Runnable runnable = () -> {
            // videoPath is null only before the first bind, so the surface callback below is
            // registered once per view and not once per video.
            boolean firstCreate = videoPath == null;
            videoPath = path;

            ThreadUtils.runOnMainThread(() -> {
                // 重新设置时长
                duration = videoInfo.duration;
                binding.textOne.setText("" + VideoPreviewViewNew.formatTime(0));
                binding.textTwo.setText("" + VideoPreviewViewNew.formatTime(duration));
                binding.seekBar.setProgress(0);
                // Max equals duration, so progress values map one to one onto player positions.
                binding.seekBar.setMax((int) duration);
                playPosition = 0;

                if (firstCreate) {
                    binding.surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
                }

                // Releasing here makes the posted initMediaPlayer build a fresh player, since it
                // does nothing while mediaPlayer is non-null.
                releasePlayer();

                layoutVideoSize();

                binding.surfaceView.post(() -> VideoPreviewViewNew.prepareSelf(VideoPreviewViewNew.this));
            });
        };

        ThreadUtils.executor.execute(runnable);
    }

    @Override
    public void onDone() {
        // Finishing from the album callback behaves exactly like pressing cancel.
        onClickPreviewCancel();
    }

    /**
     * 根据视频的长宽比调整 SurfaceView 的宽高, 并同步 TouchMatrixView 的内容区域
     */
    public final void layoutVideoSize() {
        // Metadata is loaded off the main thread; only the view changes are posted back.
        Runnable runnable = () -> {
            // 在后台线程读取视频信息
            MediaMetadata metadata = MmdManager.getInstance().load
                    (MediaType2.VIDEO, new FileLocation(videoInfo.path, 0), Long.MAX_VALUE);

            ThreadUtils.runOnMainThread(() -> {
                float videoRatio = (float) metadata.getAspectRatio();

                // 裁切矩形的比例正好等于视频的长宽比
                Rect crop = GeometryUtil.centerCropRect(viewWidth, viewHeight, videoRatio);

                // The surface takes the crop rectangle's size, so its shape matches the video's
                // aspect ratio.
                RelativeLayout.LayoutParams surfaceLayoutParams = (RelativeLayout.LayoutParams) binding.surfaceView.getLayoutParams();
                surfaceLayoutParams.width = crop.width();
                surfaceLayoutParams.height = crop.height();
                binding.surfaceView.setLayoutParams(surfaceLayoutParams);

                // Clears any zoom or pan left from the previous video so the new content starts
                // untransformed.
                resetTransform();

                // The touch view's content matrix is offset to the crop rectangle's top-left, so
                // its content area starts at the crop's position with the crop's size.
                Matrix matrix = new Matrix();
                matrix.postTranslate(crop.left, crop.top);
                binding.touchMatrix.setScaleConfig(4, 1, false, true);

                binding.touchMatrix.setContentSize(matrix, crop.width(), crop.height());
            });
        };
        ThreadUtils.executor.execute(runnable);
    }

    public void pausePlayback() {
        binding.imageView.setSelected(false);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Saving the bar's progress instead of the player position means any progress change
            // while paused, including a drag, also sets where playback resumes.
            playPosition = binding.seekBar.getProgress();
        }
    }

    public void startPlayback() {
        if (!canPlay) {
            return;
        }
        Log.d("VideoPreviewView", "playsff: ");
        binding.imageView.setSelected(true);
        if (mediaPlayer != null) {
            // Seeks to the saved position before each start, so resuming after a pause, after
            // completion (position 0) or after a seek-bar change begins at the right place.
            mediaPlayer.seekTo((int) playPosition);
            mediaPlayer.start();
            // Starts the polling loop, which reschedules itself only while the player is playing.
            handler.post(progressUpdater);
        }
    }

    @OnClick(R.id.iv_video_preview_cancel)
    public void onClickPreviewCancel() {
        pausePlayback();
        releasePlayer();
        // The next open starts from zero.
        playPosition = 0;
        binding.seekBar.setProgress(0);
        // INVISIBLE keeps the view's layout space, so the measured container size stays valid.
        setVisibility(INVISIBLE);
        if (hideCallback != null) {
            hideCallback.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player when the view leaves the window, even if cancel was never pressed.
        releasePlayer();
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            // Acts only when a player exists; the field is nulled so initMediaPlayer will create a
            // new one, and pending progress polls are removed so none runs against a released
            // player.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(progressUpdater);
        }
    }

    public final void resetTransform() {
        binding.surfaceView.setScaleX(1f);
        binding.surfaceView.setScaleY(1f);
        binding.surfaceView.setTranslationX(0f);
        binding.surfaceView.setTranslationY(0f);
    }

    // 将缩放限制在 1~4 倍, 并修正平移, 使画面边缘不进入视图
    public static void setZoomClamped(VideoPreviewViewNew vpv, float value) {
        // Scale is clamped first (0.5 becomes 1, 6 becomes 4). maxD is half the extra size the
        // scaling adds around the centre, the furthest the surface can slide before an edge shows.
        // For example, width 1000 at scale 2 gives maxD = 1000*(2-1)/2 = 500, so a translation of
        // 700 becomes 500 and -600 becomes -500. At scale 1, maxD is 0 and any translation snaps
        // to 0.
        value = Math.max(1, value);
        value = Math.min(value, 4);

        vpv.binding.surfaceView.setScaleX(value);
        vpv.binding.surfaceView.setScaleY(value);

        float x, y, maxD;
        x = vpv.binding.surfaceView.getTranslationX();
        y = vpv.binding.surfaceView.getTranslationY();
        maxD = vpv.binding.surfaceView.getWidth() * (vpv.binding.surfaceView.getScaleX() - 1) / 2;
        if (x - maxD > 0f) {
            x -= x - maxD;
        } else if (x + maxD < 0f) {
            x -= x + maxD;
        }
        maxD = vpv.binding.surfaceView.getHeight() * (vpv.binding.surfaceView.getScaleY() - 1) / 2;
        if (y - maxD > 0f) {
            y -= y - maxD;
        } else if (y + maxD < 0f) {
            y -= y + maxD;
        }
        vpv.binding.surfaceView.setTranslationX(x);
        vpv.binding.surfaceView.setTranslationY(y);
    }

    /**
     * 设置要预览的视频, 并重新加载播放器
     */
    public void bindVideo(MediaItem videoInfo, ValueCallback<Boolean> resultCallback) {
        this.videoInfo = videoInfo;
        this.resultCallback = resultCallback;
        // Cleared before reloading, so startPlayback returns immediately until canPlay is set
        // again.
        this.canPlay = false;

        setVideoPathNew(videoInfo.path);
    }

    public void showAnimated(float scaleX, float scaleY, int translateX, int translateY) {
        animateShow(scaleX, scaleY, translateX, translateY, null);
    }

    public void setOnHideCallback(Runnable hideCallback) {
        this.hideCallback = hideCallback;
    }

    public void animateShow(float scaleX, float scaleY, int translateX, int translateY, Runnable callback) {
        // Alpha is zeroed before the view becomes visible so it does not show at full opacity
        // before the first animation frame.
        setAlpha(0f);
        setVisibility(VISIBLE);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator o1 = ObjectAnimator.ofFloat(binding.root, "alpha", 0f, 1f);
        // 调节到动画初始值
        ObjectAnimator o2 = ObjectAnimator.ofFloat(binding.relativeLayout, "translationX", -translateX, 0f);
        // The container starts offset by the negated translation and at the given scale. All five
        // animators then run together for 500 ms back to zero offset, scale 1 and full alpha.
        ObjectAnimator o3 = ObjectAnimator.ofFloat(binding.relativeLayout, "translationY", -translateY, 0f);
        ObjectAnimator o4 = ObjectAnimator.ofFloat(binding.relativeLayout, "scaleX", scaleX, 1f);
        ObjectAnimator o5 = ObjectAnimator.ofFloat(binding.relativeLayout, "scaleY", scaleY, 1f);
        set.playTogether(o1, o4, o5, o2, o3);
        set.setDuration(500);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // showAnimated passes null, so in that case nothing runs at the end.
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public final void initMediaPlayer() {
        // Creates a player only when none exists. If setDataSource throws IOException, the stack
        // trace is printed and the new, unprepared player stays in the field.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDisplay(binding.surfaceView.getHolder());
                mediaPlayer.setLooping(false);
                mediaPlayer.setDataSource(videoInfo.path);

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At completion the bar is pinned to the end but playPosition is zeroed,
                        // so the next play click restarts from the beginning.
                        pausePlayback();
                        binding.seekBar.setProgress((int) duration);
                        playPosition = 0;
                    }
                });

                mediaPlayer.setOnPreparedListener(mp -> {
                    // The seekTo overload that takes a seek mode exists only from API 26, hence
                    // the check against 25.
                    if (Build.VERSION.SDK_INT > 25) {
                        mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST_SYNC);
                    } else {
                        mediaPlayer.seekTo(0);
                    }
                    // Hands control to VideoPreparedRunnable 100 ms after the seek to 0 has been
                    // requested.
                    ThreadUtils.runOnMainThreadDelayed(new VideoPreparedRunnable(this), 100);
                });

                // 异步准备, 而不会阻塞视图
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that
     * constructs this view.
     */
    public final Handler handler = new Handler();
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Stops the loop when the player is gone or not playing; startPlayback posts it again.
            if (mediaPlayer == null) {
                return;
            }
            if (!mediaPlayer.isPlaying()) {
                return;
            }

            int position = mediaPlayer.getCurrentPosition();
            // The position is read on the handler's thread and the views are updated through the
            // main-thread helper. Reposting every 30 ms gives roughly 33 updates a second.
            ThreadUtils.runOnMainThreadDelayed(() -> {
                binding.textOne.setText("" + VideoPreviewViewNew.formatTime(position));
                binding.seekBar.setProgress(position);
            }, 0);
            handler.postDelayed(progressUpdater, 30);
        }
    };
}
