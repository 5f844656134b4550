/*
 * Shows tutorials as a carousel that looks endless: the row count is fixed and row positions wrap
 * around the item list. Each row shows a mode name and description plus either a before/after
 * comparison or a single before image. Binding checks for the image files on disk and starts
 * downloads when they are missing; the download callbacks then update the holder, guarded by its
 * tutorial field so recycled rows ignore stale results. Comparison images are loaded by a task on
 * ThreadUtils.executor.
 */
package app.filterlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.DownloadInfo;
import com.prilaren.procamera.bean.TutorialRes;
import com.prilaren.procamera.util.download.DownloadManager;
import com.prilaren.procamera.view.CompareImageView;
import com.prilaren.procamera.view.textview.AppUIBoldTextView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.TutorialConfig;
import app.ui.ImmersiveActivity;
import app.ui.binding.CompareImageBinding;
import app.util.ThreadUtils;
import app.util.UrlBuilder;
import app.util2.AppUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;

public class TutorialAdapter extends BaseFilterAdapter<TutorialRes> {

    public final ImmersiveActivity activity;

    public TutorialAdapter(Context context) {
        super(new ArrayList<>());
        // The context must be an ImmersiveActivity or this cast throws; the download callbacks
        // later ask it whether it is finishing.
        activity = (ImmersiveActivity) context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_total, parent, false);
        // bind the child views; the first missing one is reported by its resource name
        int missingId = R.id.civ_tutorial;
        CompareImageView compareImage = view.findViewById(R.id.civ_tutorial);
        if (compareImage != null) {
            missingId = R.id.iv_tutorial;
            ImageView imageView = view.findViewById(R.id.iv_tutorial);
            if (imageView != null) {
                missingId = R.id.rl_civ;
                RelativeLayout relativeContainer = view.findViewById(R.id.rl_civ);
                if (relativeContainer != null) {
                    missingId = R.id.tv_mode_desc;
                    AppUITextView textView = view.findViewById(R.id.tv_mode_desc);
                    if (textView != null) {
                        missingId = R.id.tv_mode_name;
                        AppUIBoldTextView boldTextView = view.findViewById(R.id.tv_mode_name);
                        if (boldTextView != null) {
                            // The inflated root must be a RelativeLayout for this cast to succeed.
                            CompareImageBinding binding = new CompareImageBinding((RelativeLayout) view, compareImage, imageView, relativeContainer, textView, boldTextView);
                            // Both labels are enlarged once per created holder, not on every bind.
                            AppUtils.enlargeTextView(binding.boldTextView);
                            AppUtils.enlargeTextView(binding.textView);
                            return new TutorialViewHolder(binding);
                        }
                    }
                }
            }
        }
        // missingId holds the ID of the first lookup that returned null, so a layout lacking
        // tv_mode_name puts that resource's name in the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Wraps the large row position onto the list: with 4 tutorials, position 10 shows item 2.
        // getItemCount is 0 for an empty list, so this modulo never runs with a zero divisor.
        int i = position % items.size();
        TutorialRes item = items.get(i);
        holder.bind(position, item);
    }

    @Override
    public int getItemCount() {
        // 10,000 rows whatever the number of tutorials, so scrolling seems endless; none while
        // there are no tutorials.
        return items.isEmpty() ? 0 : 1000 * 10;
    }

    public class TutorialViewHolder extends ItemHolder {
        /**
         * Kept so the download callbacks can reach the activity through the holder.
         */
        public final TutorialAdapter adapter = TutorialAdapter.this;
        /**
         * Replaced on every bind; the callbacks compare it by identity to detect that the row now
         * shows another tutorial.
         */
        public TutorialRes tutorial;
        public final CompareImageBinding binding;

        public TutorialViewHolder(CompareImageBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, TutorialRes item) {
            this.tutorial = item;
            // thumbnail
            if (TextUtils.isEmpty(item.afterImage)) {
                DownloadManager.checkAndDownload(TutorialConfig.getBeforeImageAssetPath(item), TutorialConfig.getBeforeImagePath(item), new ThumbnailLoadCallback(this, item));
            } else {
                // Both local files must exist to show the comparison at once; if either is
                // missing, both are queued for download.
                boolean exists = new File(TutorialConfig.getBeforeImagePath(item)).exists()
                        && new File(TutorialConfig.getAfterImagePath(item)).exists();
                if (exists) {
                    loadCompareImages(item);
                    binding.relativeContainer.setVisibility(View.VISIBLE);
                    binding.imageView.setVisibility(View.GONE);
                } else {
                    ResourceDownloadCallback resCallback = new ResourceDownloadCallback(this, item);
                    ArrayDeque<DownloadInfo> queue = new ArrayDeque<>();
                    queue.add(new DownloadInfo(TutorialConfig.getBeforeImageAssetPath(item), TutorialConfig.getBeforeImagePath(item)));
                    // The after image's source is the resolved "tutorial/scene_mode/" base plus
                    // its file name, and it is saved to the after-image path.
                    queue.add(new DownloadInfo(UrlBuilder.resolveUrl("tutorial/scene_mode/") + item.afterImage, TutorialConfig.getAfterImagePath(item)));
                    DownloadManager.downloadRes(queue, resCallback);
                }
            }
            // text
            binding.boldTextView.setText(item.modeName);
            binding.textView.setText(item.modeDesc);
        }

        /**
         * Used by ResourceDownloadCallback after a successful download; it only forwards to
         * loadCompareImages.
         */
        public static void bindResource(TutorialViewHolder holder, TutorialRes item) {
            holder.loadCompareImages(item);
        }

        /**
         * Shows the comparison container and hides the single image view, the same state bind sets
         * when both files already exist.
         */
        public static void showPreviewState(TutorialViewHolder holder) {
            holder.binding.relativeContainer.setVisibility(View.VISIBLE);
            holder.binding.imageView.setVisibility(View.GONE);
        }

        /**
         * The paths are computed on the calling thread and captured by the task; only
         * compareImage.loadImages runs on ThreadUtils.executor.
         */
        public final void loadCompareImages(TutorialRes item) {
            CompareImageView compareImage = binding.compareImage;
            String beforePath = TutorialConfig.getBeforeImagePath(item);
            String afterPath = TutorialConfig.getAfterImagePath(item);
            Runnable r = () -> compareImage.loadImages(beforePath, afterPath);
            ThreadUtils.executor.execute(r);
        }
    }

}
