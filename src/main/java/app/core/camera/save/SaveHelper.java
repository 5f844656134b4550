package app.core.camera.save;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.prilaren.procamera.edit.EditActivity;
import com.prilaren.procamera.edit.SaveEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.album.preview.AlbumPaths;
import app.camera.ValueCallback;
import app.crop.CropConfig;
import app.crop.CropUtils;
import app.edit2.EditSession;
import app.edit2.EditTimeStats;
import app.edit.PhotoEditConfig;
import app.render.pipeline.RenderState;
import app.util.ThreadUtils;
import app.util2.AppUtils;
import e.i.k.q2.export.ExportParams;
import e.i.k.q2.export.Exporter;

/**
 * Saves the edited photo: renders the session's RenderState at full size offscreen, writes a
 * JPEG into the album folder and hands its path (null on failure) to the callback on the main
 * thread.
 */
public class SaveHelper {
    public static final String TAG = "SaveHelper";

    public static void showSave(View root, EditActivity activity, ValueCallback<String> callback) {
        EditSession session = EditSession.INSTANCE;
        if (session.renderState == null || session.imageProcessor == null
                || session.imageProcessor.sourceBitmap == null) {
            callback.accept(null);
            return;
        }
        // The saved picture is the whole edited photo, without the preview's zoom and pan.
        RenderState state = PhotoEditConfig.resetEditState(session.renderState);
        state.useCachedInput = true;
        int[] size = outputSize(session.imageProcessor.sourceBitmap.getWidth(),
                session.imageProcessor.sourceBitmap.getHeight(), state.cropConfig);
        root.setEnabled(false);
        Exporter exporter = new Exporter("save", new ExportParams(state, size[0], size[1]));
        exporter.export((result, bitmap) -> {
            exporter.release();
            if (result != 1 || bitmap == null || activity.isFinishingOrDestroyed()) {
                root.setEnabled(true);
                callback.accept(null);
                return;
            }
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
            String path = AlbumPaths.rootPath + File.separator + name;
            ThreadUtils.execute(() -> {
                String saved = null;
                try {
                    AppUtils.saveBitmapAndScan(activity.getApplicationContext(), bitmap, path);
                    if (new File(path).exists()) {
                        saved = path;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "save failed", e);
                }
                bitmap.recycle();
                String finalPath = saved;
                activity.runOnUiThread(() -> {
                    root.setEnabled(true);
                    if (finalPath != null) {
                        EditTimeStats.reportSaveSuccess();
                        EventBus.getDefault().post(new SaveEvent());
                    }
                    callback.accept(finalPath);
                });
            });
        });
    }

    /**
     * Size of the cropped result of a source of the given size, width and height swapped after an
     * odd number of quarter turns.
     */
    public static int[] outputSize(int width, int height, CropConfig crop) {
        if (crop == null) {
            return new int[]{width, height};
        }
        float[] wh = CropUtils.swapForRotation(width, height, crop);
        int w = Math.max(1, Math.round(wh[0] * crop.scaleX));
        int h = Math.max(1, Math.round(wh[1] * crop.scaleY));
        return new int[]{w, h};
    }
}
