/*
 * Turns touches on the crop view into edits of the controller's CropConfig. onDown classifies the
 * touch as one of four corners or a move by testing square hit zones around the crop bounds.
 * onMove then either moves the crop rectangle or resizes it from the chosen corner, and
 * onMultiTouchMove scales it by the pinch factor. Each edit is built in tempMatrix, written back
 * through CropUtils.storeCropParams and announced with notifyChanged, and onUp or onCancel ends
 * the gesture by clearing touchRegion.
 */
package app.crop;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.geometry.Area;
import app.json.BitmapUtils;
import ui.gesture.SimpleTouchGesture;

public class CropTouchHandler {

    public final CropController cropController;
    // 0 无, 1 移动, 2 左上角, 3 右上角, 4 右下角, 5 左下角
    public int touchRegion = 0;
    /**
     * This scratch area is reused for every edit and is refilled before each use.
     */
    public final Area tempMatrix = new Area();

    public CropTouchHandler(CropController cropController) {
        this.cropController = cropController;
    }


    // 最小尺寸 = 两倍圆角半径
    public final float minSize() {
        // With touchRadius 90, this gives 180px.
        return CropController.touchRadius * 2;
    }

    /**
     * True when the touch lies in a square of side 2 * size centred on (cx, cy), edges included.
     */
    public static boolean isNearCorner(float tx, float ty, float cx, float cy, float size) {
        return tx >= cx - size && tx <= cx + size && ty >= cy - size && ty <= cy + size;
    }


    public final SimpleTouchGesture gestureListener = new SimpleTouchGesture() {

        @Override
        public void onDown(View v, MotionEvent e, float startX, float startY) {
            float touchX = e.getX();
            float touchY = e.getY();
            float cornerTouchSize = CropController.touchRadius;
            RectF cropRect = cropController.getBounds();
            float left = cropRect.left;
            float top = cropRect.top;
            float right = cropRect.right;
            float bottom = cropRect.bottom;

            // Corners are tested in the order top-left, top-right, bottom-right, bottom-left, so
            // when a small box makes the zones overlap the earlier corner wins. A touch anywhere
            // else, even outside the box, moves the crop.
            if (isNearCorner(touchX, touchY, left, top, cornerTouchSize)) {
                touchRegion = 2;
            } else if (isNearCorner(touchX, touchY, right, top, cornerTouchSize)) {
                touchRegion = 3;
            } else if (isNearCorner(touchX, touchY, right, bottom, cornerTouchSize)) {
                touchRegion = 4;
            } else if (isNearCorner(touchX, touchY, left, bottom, cornerTouchSize)) {
                touchRegion = 5;
            } else {
                touchRegion = 1;
            }
        }

        @Override
        public void onMove(View v, MotionEvent e, float startX, float startY, float offsetX, float offsetY) {
            if (touchRegion == 1) {
                // A zero step would leave the crop unchanged, so it returns before any work.
                if (BitmapUtils.isEqualFloat(offsetX, 0) && BitmapUtils.isEqualFloat(offsetY, 0)) {
                    return;
                }
                CropConfig config = cropController.config;
                Area rect = cropController.getFrameMatrix();
                Area content = cropController.getContentMatrix();
                Area tempCrop = tempMatrix;
                tempCrop.copyFrom(content);
                tempCrop.translate(offsetX, offsetY);
                CropUtils.constrainCrop(tempCrop, rect, config.ratioMode);
                // After constrainCrop, the result is compared with the current content, and only a
                // real change is stored and announced.
                if (!tempCrop.equals(content)) {
                    CropUtils.storeCropParams(config, rect, tempCrop);
                    cropController.notifyChanged();
                }
                return;
            }
            if (touchRegion == 2 || touchRegion == 3 || touchRegion == 4 || touchRegion == 5) {
                int dragMode = touchRegion;
                float adjustDx = offsetX;
                float adjustDy = offsetY;
                if (BitmapUtils.isEqualFloat(adjustDx, 0) && BitmapUtils.isEqualFloat(adjustDy, 0)) {
                    return;
                }

                CropConfig config = cropController.config;
                Area frame = cropController.getFrameMatrix();
                Area content = cropController.getContentMatrix();
                Area tempCrop = tempMatrix;


                int ratioMode = config.ratioMode;
                AspectRatio ratioEnum = AspectRatio.forId(ratioMode);
                // 是否以左右拖动为主导
                boolean modeH = Math.abs(adjustDx) > Math.abs(adjustDy);
                boolean isFixed = ratioEnum.isFixed();
                float ratio = isFixed ? ratioEnum.getRatio() : 1;

                float min = minSize();
                float minWidth;
                float minHeight;
                // In ratio modes the shorter side gets min. At 16/9 with min 180 that gives
                // 320x180. At 3/4 it gives 180x240.
                if (ratioMode == 0) {
                    // 自由模式下，最小宽和高分别至少是两倍圆角大小
                    minHeight = minWidth = min;
                } else {
                    // 按比例计算最小宽高，较短边不小于 min
                    if (ratio > 1) {
                        minHeight = min;
                        minWidth = min * ratio;
                    } else {
                        minWidth = min;
                        minHeight = min / ratio;
                    }
                }

                // These edges are in frame-relative coordinates. Each corner case moves its two
                // edges and leaves the opposite two fixed.
                float l = content.posX, t = content.posY, r = content.right(), b = content.bottom();
                switch (dragMode) {
                    case 2: {
                        // 左上角
                        l += adjustDx;
                        t += adjustDy;
                        // A step that would take an edge past the frame is dropped whole rather
                        // than clamped.
                        if (l < 0 || t < 0) {
                            return;
                        }
                        if (isFixed) {
                            if (modeH) {
                                // With a horizontal drag, height follows width: with ratio 2, l=0,
                                // r=400 and b=300, the new top is 300 - 400 / 2 = 100.
                                t = b - (r - l) / ratio;
                            } else {
                                l = r - (b - t) * ratio;
                            }
                            // The bounds are checked again because the derived edge can cross the
                            // frame even when the dragged one did not.
                            if (l < 0 || t < 0) {
                                return;
                            }
                        }

                        // The minimum size is applied last, after the bounds checks, by growing a
                        // too-small side away from the fixed edge.
                        if (r - l < minWidth) {
                            l = r - minWidth;
                        }
                        if (b - t < minHeight) {
                            t = b - minHeight;
                        }
                        break;
                    }
                    case 3: {
                        // 右上角
                        r += adjustDx;
                        t += adjustDy;
                        // Right and bottom edges are bounded by frame.width and frame.height, and
                        // left and top edges by 0.
                        if (r > frame.width || t < 0) {
                            return;
                        }

                        if (isFixed) {
                            if (modeH) {
                                t = b - (r - l) / ratio;
                            } else {
                                r = l + (b - t) * ratio;
                            }
                            if (r > frame.width || t < 0) {
                                return;
                            }
                        }
                        if (r - l < minWidth) {
                            r = l + minWidth;
                        }

                        if (b - t < minHeight) {
                            t = b - minHeight;
                        }
                        break;
                    }
                    case 4: {
                        // 右下角
                        r += adjustDx;
                        b += adjustDy;
                        if (r > frame.width || b > frame.height) {
                            return;
                        }

                        if (isFixed) {
                            if (modeH) {
                                // Example for bottom-right with ratio 2 and a vertical drag: t=0,
                                // b=300 and l=0 give r = 0 + 300 * 2 = 600.
                                b = t + (r - l) / ratio;
                            } else {
                                r = l + (b - t) * ratio;
                            }
                            if (r > frame.width || b > frame.height) {
                                return;
                            }
                        }

                        if (r - l < minWidth) {
                            r = l + minWidth;
                        }

                        if (b - t < minHeight) {
                            b = t + minHeight;
                        }
                        break;
                    }
                    case 5: {
                        // 左下角
                        l += adjustDx;
                        b += adjustDy;
                        if (l < 0 || b > frame.height) {
                            return;
                        }
                        if (isFixed) {
                            if (modeH) {
                                b = t + (r - l) / ratio;
                            } else {
                                l = r - (b - t) * ratio;
                            }
                            if (l < 0 || b > frame.height) {
                                return;
                            }
                        }

                        if (r - l < minWidth) {
                            l = r - minWidth;
                        }

                        if (b - t < minHeight) {
                            b = t + minHeight;
                        }
                        break;
                    }
                }


                // Nothing is stored when every edge ends where it started, for instance after the
                // minimum-size clamp undoes the drag.
                if (BitmapUtils.isEqualFloat(content.posX, l) && BitmapUtils.isEqualFloat(content.posY, t)
                        && BitmapUtils.isEqualFloat(content.right(), r) && BitmapUtils.isEqualFloat(content.bottom(), b)) {
                    return;
                }
                // Here tempCrop is rebuilt from the four edges; the move and pinch paths copy it
                // from content instead.
                tempCrop.setSize(r - l, b - t);
                tempCrop.setPosition(l, t);
                CropUtils.storeCropParams(config, frame, tempCrop);
                cropController.notifyChanged();
            }

        }

        @Override
        public void onUp(View v, MotionEvent e, float startX, float startY, boolean isTouching, boolean isPointer) {
            // Clearing the region makes later onMove calls do nothing until the next onDown.
            touchRegion = 0;
        }

        @Override
        public void onCancel(View v, MotionEvent e, float startX, float startY) {
            touchRegion = 0;
        }


        @Override
        public void onMultiTouchMove(View v, MotionEvent e, float lastX, float lastY, float scaleRatio, float rotationChange) {
            // NaN, infinite, zero and negative pinch factors are rejected.
            if (Float.isNaN(scaleRatio) || Float.isInfinite(scaleRatio) || BitmapUtils.isLessOrEqual(scaleRatio, 0)) {
                return;
            }
            CropConfig config = cropController.config;

            Area frame = cropController.getFrameMatrix();
            Area crop = cropController.getContentMatrix();
            float maxScale = 1;
            float inputScale = scaleRatio;
            float oldWidth = crop.width;
            float oldHeight = crop.height;
            // An empty crop would make the scale limits below divide by zero.
            if (BitmapUtils.isLessOrEqual(oldWidth, 0) || BitmapUtils.isLessOrEqual(oldHeight, 0)) {
                return;
            }

            float oldX = crop.posX;
            float oldY = crop.posY;

            // These are the gaps between the crop's right and bottom edges and the frame.
            float newRight = frame.width - crop.right();
            float newBottom = frame.height - crop.bottom();
            // Growth is limited as if it were split evenly between both sides, using the smaller
            // gap: width 200 with gaps 50 and 30 allows (200 + 2 * 30) / 200 = 1.3.
            maxScale = (oldWidth + 2 * Math.min(oldX, newRight)) / oldWidth;
            maxScale = Math.min(maxScale, (oldHeight + 2 * Math.min(oldY, newBottom)) / oldHeight);

            if (BitmapUtils.isGreaterThan(inputScale, maxScale)) {
                inputScale = maxScale;
            }
            int ratioMode = config.ratioMode;
            AspectRatio ratioEnum = AspectRatio.forId(ratioMode);
            AspectRatio modeEnum = ratioEnum;
            boolean isFixed = modeEnum.isFixed();

            float minWidth = minSize();
            float minHeight = minWidth;
            // Fixed ratios raise the minimum of the longer side, as the corner drag does.
            if (isFixed) {
                float fixedRatio = ratioEnum.getRatio();
                if (fixedRatio > 1) {
                    minWidth = fixedRatio * minWidth;
                } else {
                    minHeight = minWidth / fixedRatio;
                }
            }

            // This is the smallest factor that keeps both sides at their minimum: minWidth 180 on
            // width 360 gives 0.5. It is applied after maxScale, so the minimum wins when the two
            // conflict.
            float minScale = Math.max(minWidth / oldWidth, minHeight / oldHeight);
            if (BitmapUtils.compareFloat(inputScale, minScale) < 0) {
                inputScale = minScale;
            }

            // A factor of 1 after clamping means no change, so nothing is stored.
            if (!BitmapUtils.isEqualFloat(inputScale, 1)) {
                float scale = inputScale;
                Area scaledArea = tempMatrix;
                scaledArea.copyFrom(crop);
                scaledArea.scale(scale, scale);
                CropUtils.storeCropParams(config, frame, scaledArea);
                cropController.notifyChanged();
            }
        }

    };


}
