/*
 * Holds the iPhone-mode adjustment keys, lazily builds render arguments from saved preferences,
 * and post-processes captured bitmaps on the GPU. applyAdjust runs only when the value stored
 * under 10000 truncates to something other than 50, or when 10003 is positive. In that case it
 * sets up an offscreen EGL surface, applies the optional white-balance pass, the skin pass and a
 * vertical flip, reads the result back, and tears the GL objects down in turn. The statistics
 * methods just forward to IPhoneStats.
 */
package app.iphone.adjust;

import android.graphics.Bitmap;

import com.prilaren.kolorofilter.egl.renderer.args.AdjustRenderArgs;

import app.edit.adjust.list.AdjustParam;
import app.filter.effect.FlipFilter;
import app.filter.effect.WhiteBalanceFilter;
import app.filter.PbufferEgl;
import app.filter.skin.SkinFilterRenderer;
import app.gl.texture.GlContextOps;
import app.gl.texture.GlTexture;
import app.misc.adjust.AdjustPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPhoneFilterHelper {
    public static final IPhoneFilterHelper INSTANCE = new IPhoneFilterHelper();
    public AdjustRenderArgs renderArgs;
    /**
     * Parameter ids that are loaded from preferences and walked by the statistics code.
     * Arrays.asList gives a fixed-size list.
     */
    public static List<Long> adjustKeys = Arrays.asList(36L,
            22L, 3L, 9L, 8L, 10004L,
            10000L, 10006L, 10002L, 10003L);

    public static List<AdjustParam> itemList;

    /**
     * 对图片应用色温与肤色调节，无需调节时直接返回原图
     */
    public static Bitmap applyAdjust(Bitmap originBitmap, AdjustRenderArgs renderArgs) {
        // If no processing is needed, the very same bitmap instance is returned. When processing
        // does run, the input bitmap is recycled, so callers must use only the returned bitmap.
        if (renderArgs == null) {
            return originBitmap;
        }
        Bitmap resultBitmap = originBitmap;
        // 皮肤美化处理
        SkinFilterRenderer skinFilterRenderer = new SkinFilterRenderer();

        Double temperature = 50d;
        boolean hasWB = false;
        if (renderArgs.getAdjustValuesMap() != null) {
            Double wb = renderArgs.getAdjustValuesMap().get(10000l);
            // The comparison uses the truncated integer, so 50.9 counts as no change while 62.7
            // counts as 62 and enables processing.
            if (wb != null && Float.compare(50f, wb.intValue()) != 0) {
                hasWB = true;
            }
        }

        boolean hasTint = false;
        // Id 10003 is only checked when 10000 has not already triggered processing. Either one is
        // enough.
        if (!hasWB) {
            if (renderArgs.getAdjustValuesMap() != null) {
                Double tint = renderArgs.getAdjustValuesMap().get(10003l);
                if (tint != null && tint > 0) {
                    hasTint = true;
                }
            }
        }

        // 有色温或者色调需要进行后处理
        if (hasWB || hasTint) {
            int width = originBitmap.getWidth();
            int height = originBitmap.getHeight();

            PbufferEgl pbuffer = new PbufferEgl();
            pbuffer.initPbuffer(width, height);

            GlTexture texture = new GlTexture(originBitmap);

            if (renderArgs.getAdjustValuesMap() != null) {
                Double wb = renderArgs.getAdjustValuesMap().get(10000l);
                if (wb != null) {
                    temperature = wb;
                }
            }

            WhiteBalanceFilter wbFilter = null;
            // 色温
            if (Float.compare(50f, temperature.intValue()) != 0) {
                wbFilter = new WhiteBalanceFilter();
                wbFilter.prepareProgram();

                // 色调
                wbFilter.setTint(50.0);
                wbFilter.setTemperature(temperature.intValue());

                texture = wbFilter.process(texture);
            }

            // 媚肤
            skinFilterRenderer.applyArgs(renderArgs);

            texture = skinFilterRenderer.process(texture);

            // 翻转filter
            FlipFilter flipFilter = new FlipFilter();
            flipFilter.prepareProgram();
            flipFilter.setHorizontalFlip(false);
            // The vertical flip is applied before reading back to a bitmap, presumably to offset
            // GL's bottom-up row order.
            flipFilter.setVerticalFlip(true);

            texture = flipFilter.process(texture);

            flipFilter.release();

            resultBitmap = texture.toBitmap();

            // The original bitmap is recycled only after texture.toBitmap() has produced the
            // result, since the first texture was created from it.
            if (!originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
            texture.release();

            if (wbFilter != null) {
                wbFilter.release();
            }

            skinFilterRenderer.release();
            // The shared GL context ops are flushed and released before the pbuffer is destroyed,
            // and this runs only on the processing path.
            GlContextOps.getInstance().flush();
            GlContextOps.releaseInstance();
            pbuffer.release();
        }

        return resultBitmap;
    }

    /**
     * Built on first call from the AdjustPrefs value of each id in adjustKeys, then cached on this
     * instance and returned from then on.
     */
    public AdjustRenderArgs getRenderArgs() {
        if (renderArgs == null) {
            renderArgs = new AdjustRenderArgs();
            Map<Long, Double> adjustMap = new HashMap<>();
            for (Long paramId : adjustKeys) {
                adjustMap.put(paramId, AdjustPrefs.getParam("iphone", paramId));
            }
            renderArgs.setAdjustValuesMap(adjustMap);
        }
        return renderArgs;
    }

    public static void reportAdjustStats() {
        IPhoneStats.reportAdjustStats();
    }

    public static void reportShutterClick() {
        IPhoneStats.reportShutterClick();
    }
}
