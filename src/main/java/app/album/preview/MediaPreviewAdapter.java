package app.album.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.album.AlbumScaleImageView;
import com.risingcabbage.hd.camera.cn.R;

import app.text.TextHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import app.album.model.MediaItem;
import app.filterlist.BaseFilterAdapter;
import app.ui.binding.AlbumItemBinding;
import app.util2.AppUtils;

/**
 * Feeds the full-screen preview pages, each holding an AlbumScaleImageView and a pause overlay.
 * bind cancels the holder's previous Glide load, resets the zoomable view, and posts a new load so
 * the view's measured size can be read first. Images and videos both load as a bitmap sized to
 * viewWidth by viewHeight, a video as its first frame, and arrive through PreviewThumbnailTarget
 * or PreviewImageTarget. The zoom and reset callbacks are copied into each view on bind, and
 * overlay taps go to clickListener.
 */
public class MediaPreviewAdapter extends BaseFilterAdapter {

    public final Context context;
    /**
     * It must be set before any overlay tap, because the click lambda calls it with no null check.
     */
    public OnMediaClickListener clickListener;

    /**
     * Shared by every holder and used for each Glide override; both stay 0 until a posted load
     * reads them from a laid-out view, and later binds keep those values.
     */
    public int viewWidth;
    public int viewHeight;
    public Runnable zoomInCallback;
    public Runnable resetCallback;

    public MediaPreviewAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = TextHelper.inflateLayout(parent, R.layout.item_album_media_preview, parent, false);
        // The two required views are looked up by hand; missingId tracks the lookup that failed,
        // so the exception names iv_pause or iv_preview as the missing view.
        int missingId = R.id.iv_pause;
        ImageView pauseView = (ImageView) root.findViewById(R.id.iv_pause);
        if (pauseView != null) {
            missingId = R.id.iv_preview;
            AlbumScaleImageView previewView = (AlbumScaleImageView) root.findViewById(R.id.iv_preview);
            if (previewView != null) {
                return new MediaViewHolder(
                        new AlbumItemBinding((RelativeLayout) root, pauseView, previewView)
                );
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public interface OnMediaClickListener {
        void onClick(int position, MediaItem item);
    }

    public class MediaViewHolder extends BaseFilterAdapter<MediaItem>.ItemHolder {

        public final AlbumItemBinding binding;
        /**
         * Marks the newest bind: a posted load runs only if its token is still current, so a
         * holder rebound before the post runs does not load the older item.
         */
        private Object loadToken;
        /**
         * Kept so the next bind can cancel this holder's request through Glide.clear.
         */
        private Target<?> loadTarget;

        public MediaViewHolder(AlbumItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int pos, MediaItem item) {
            // A null item leaves the holder showing whatever it had before.
            if (item == null) {
                return;
            }

            // the preview view is required once the size is known
            if (viewWidth > 0 && viewHeight > 0 && binding.albumImage == null) {
                throw new NullPointerException();
            }

            AlbumScaleImageView view = binding.albumImage;
            view.zoomInCallback = zoomInCallback;
            view.resetCallback = resetCallback;
            boolean isVideo = item.isVideo();
            final Object token = new Object();
            loadToken = token;
            // Clearing is skipped when AppUtils.isActivityDestroyed reports true, since Glide.with
            // rejects a destroyed activity.
            if (loadTarget != null && !AppUtils.isActivityDestroyed(context)) {
                Glide.with(context).clear(loadTarget);
            }
            loadTarget = null;
            // The previous bitmap goes to AppUtils.recycleBitmap and the image is emptied, so no
            // stale picture shows while the new load runs.
            AppUtils.recycleBitmap(view.bitmap);
            view.binding.previewImage.setImageBitmap(null);
            view.reset();
            if (resetCallback != null) {
                resetCallback.run();
            }
            if (isVideo) {
                // Posting defers the load until after layout, so getWidth and getHeight give real
                // sizes even on the first bind.
                view.post(() -> {
                    if (viewWidth <= 0 || viewHeight <= 0) {
                        viewWidth = view.getWidth();
                        viewHeight = view.getHeight();
                    }
                    if (token != loadToken || AppUtils.isActivityDestroyed(context)) {
                        return;
                    }
                    // frame(0L) makes Glide decode the video's frame at time zero as a still
                    // bitmap.
                    RequestOptions options = new RequestOptions().frame(0L);
                    loadTarget = Glide.with(context)
                            .applyDefaultRequestOptions(options).asBitmap()
                            .load(item.path)
                            .signature(new ObjectKey(item.dateModified))
                            .override(viewWidth, viewHeight)
                            .fitCenter()
                            .into(new PreviewImageTarget(this));
                });
                // The overlay is shown for videos and hidden for images.
                binding.imageView.setVisibility(View.VISIBLE);
            } else {
                view.post(() -> {
                    if (viewWidth <= 0 || viewHeight <= 0) {
                        viewWidth = view.getWidth();
                        viewHeight = view.getHeight();
                    }
                    if (token != loadToken || AppUtils.isActivityDestroyed(context)) {
                        return;
                    }
                    loadTarget = Glide.with(context)
                            .asBitmap()
                            .load(item.path)
                            .signature(new ObjectKey(item.dateModified))
                            .override(viewWidth, viewHeight)
                            .fitCenter()
                            .into(new PreviewThumbnailTarget(this));
                });
                binding.imageView.setVisibility(View.INVISIBLE);
            }
            // The listener sits on the overlay.
            binding.imageView.setOnClickListener(v -> clickListener.onClick(pos, item));
        }

    }

}
