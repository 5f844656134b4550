/*
 * Computes the crop frame and the crop rectangle inside it for a view, and recomputes both from
 * the config each time a getter runs. getFrameMatrix fits the image ratio into the view area less
 * a margin. getContentMatrix derives the crop rect relative to that frame, and getBounds adds the
 * two to give view coordinates for the touch handler's hit tests. Edits to the shared CropConfig
 * are announced through notifyChanged.
 */
package app.crop;

import android.graphics.RectF;

import app.geometry.Area;
import app.json.BitmapUtils;

public class CropController {

    // 裁剪框和内容矩阵及其大小有变化时，需要通过这个回调通知变化
    public Runnable onChangeListener;

    /**
     * Corner hit radius of 30dp in pixels, e.g. 90 at density 3. It is read once when the class
     * loads, so BitmapUtils.appContext must already be set by then.
     */
    public static final int touchRadius = (int) (30 * BitmapUtils.appContext.getResources().getDisplayMetrics().density);
    /**
     * This inset is removed from each side of the view before the frame is fitted: 10dp, or 30 at
     * density 3.
     */
    public static final int frameMargin = (int) (10 * BitmapUtils.appContext.getResources().getDisplayMetrics().density);


    // 整个裁剪框大小
    public final Area frameMatrix = new Area();
    // 裁剪框内图片内容大小，xy是offset，相对于裁剪框0，0点
    public final Area contentMatrix = new Area();
    // 内容矩形加上裁剪框偏移后的区域
    public final RectF frameBounds = new RectF();

    /**
     * These are passed to computeFrameMatrix as areaWidth and areaHeight. While either is 0, the
     * frame keeps its last computed value.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * This is the image aspect ratio handed to computeFrameMatrix, not a zoom factor.
     */
    public float scale = 1;

    public final CropConfig config;
    public final CropTouchHandler touchHandler = new CropTouchHandler(this);

    public CropController(float imageWidthOrHeightRatio, CropConfig config) {
        this.scale = imageWidthOrHeightRatio;
        this.config = config;
    }

    public static void computeFrameMatrix(Area frame, int areaWidth, int areaHeight, float imageWidthOrHeightRatio, CropConfig config) {
        if (areaWidth <= 0 || areaHeight <= 0) {
            return;
        }
        // 旋转90°时，交换宽高比
        if (CropUtils.isSwapped(config)) {
            imageWidthOrHeightRatio = 1 / imageWidthOrHeightRatio;
        }
        // With a margin of 30, a 1080x1500 area leaves 1020x1440 to fit into. The frame is then
        // shifted by 30 so it sits inside the margin.
        areaWidth = areaWidth - frameMargin * 2;
        areaHeight = areaHeight - frameMargin * 2;
        if (areaWidth <= 0 || areaHeight <= 0) {
            return;
        }
        frame.fitAspect(areaWidth, areaHeight, imageWidthOrHeightRatio);
        frame.translate(frameMargin, frameMargin);
    }

    // 获取整个裁剪框的大小，相对于裁剪视图
    public RectF getBounds() {
        Area frame = getFrameMatrix();
        Area crop = getContentMatrix();
        float l = crop.posX + frame.posX;
        float t = crop.posY + frame.posY;
        float r = l + crop.width;
        float b = t + crop.height;
        // The same RectF is returned on every call, so a caller holding it sees it overwritten by
        // the next call.
        frameBounds.set(l, t, r, b);
        return frameBounds;
    }

    public Area getContentMatrix() {
        Area frameMatrix = getFrameMatrix();
        // 根据配置计算内容矩形
        CropUtils.scaleCropRect(contentMatrix, frameMatrix.width, frameMatrix.height, config);
        return contentMatrix;
    }

    public Area getFrameMatrix() {
        computeFrameMatrix(frameMatrix, imageWidth, imageHeight, scale, config);
        return frameMatrix;
    }

    public void notifyChanged() {
        if (onChangeListener != null) {
            onChangeListener.run();
        }
    }
}
