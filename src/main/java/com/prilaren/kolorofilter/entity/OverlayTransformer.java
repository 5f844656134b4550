/*
 * Keeps an overlay quad as GL normalized coordinates and edits it in surface pixels. Each rotate,
 * scale, translate and fit step converts vertices with mapPoint2Device, applies the geometry in
 * pixels, converts back with mapPoint2GL and ends in mapVertexTemp. vertexTemp mirrors
 * vertexPosition after each step and is what the next rotate, translate or fit reads, so edits
 * build on one another. overlayRectF is refreshed from that mirror and supplies the default pivot.
 * init must run before any mapping because both conversions divide by the viewport centre.
 * setOverlaySize must follow init because it compares against the viewport ratio.
 */
package com.prilaren.kolorofilter.entity;

import android.graphics.PointF;
import android.graphics.RectF;

import app.gl.filter.BaseShaderProgram;

public class OverlayTransformer {
    public final String TAG = "OverlayTransformHelper";

    /**
     * Edge length limits in pixels, measured from vertex 0 to vertex 1, that scale uses to refuse
     * further shrinking or growing.
     */
    public static final float MIN_SIZE = 80.f;
    public static final float MAX_SIZE = 10000.f;

    /**
     * Current quad as x,y pairs in GL normalized space. Point 0 and point 3 feed the left-top and
     * right-bottom of overlayRectF.
     */
    public float[] vertexPosition;
    public float[] lastVertexPos;
    /**
     * Default coordinates that resetVertexPos and resetLastVertexPos restore from.
     */
    public float[] originalVertexPos;
    /**
     * Mirror of vertexPosition refreshed by mapVertexTemp. rotate, translate and fitInStart read
     * from it because they overwrite vertexPosition inside their loops.
     */
    public float[] vertexTemp;

    public float mViewportCenterX, mViewportCenterY;    // 平台坐标中心点是 ViewPort 区域的中心点
    public float mSurfaceViewCenterX, mSurfaceViewCenterY;  // 屏幕坐标的中心点是 SurfaceView 的中心点 平台屏幕中心点的坐标差
    public PointF basePoint;    // 原点相对于中心点的偏移

    public int mShowWidth, mShowHeight;
    // surfaceView 的大小
    public int mSurfaceViewWidth, mSurfaceViewHeight;
    public int mViewPortWidth, mViewPortHeight;
    public float mViewPortRatio;
    public float mBitmapRatio;

    public boolean flipV;
    public boolean flipH;

    public boolean lastFlipV;
    public boolean lastFlipH;

    public boolean mIsInitialized;

    /**
     * Product of every factor scale has accepted, including the one fill applies; fitInStart
     * leaves it unchanged.
     */
    public float totalScale = 1.0f;
    public float rotateDegree;// 累积旋转
    public float totalDegree;
    public boolean restoreFlag;
    /**
     * Device-pixel box built from vertex 0 (left, top) and vertex 3 (right, bottom). Its centre is
     * the pivot whenever a negative centre coordinate is passed.
     */
    public RectF overlayRectF;

    public OverlayTransformer() {
        basePoint = new PointF();
        vertexPosition = BaseShaderProgram.vertexCoords.clone();
        originalVertexPos = BaseShaderProgram.vertexCoords.clone();
        vertexTemp = BaseShaderProgram.vertexCoords.clone();
        lastVertexPos = BaseShaderProgram.vertexCoords.clone();
        overlayRectF = new RectF();
    }

    public void resetFlipState() {
        flipH = false;
        flipV = false;
        lastFlipH = false;
        lastFlipV = false;
    }

    /**
     * Runs once until clear resets mIsInitialized. basePoint becomes (-width/2, height/2), so on a
     * 1080x1920 surface GL (-1, 1) maps to pixel (0, 0) and GL (1, -1) maps to (1080, 1920).
     */
    public void init(int width, int height) {
        if (mIsInitialized) {
            return;
        }

        mSurfaceViewWidth = width;
        mSurfaceViewHeight = height;
        mSurfaceViewCenterX = width / 2.f;
        mSurfaceViewCenterY = height / 2.f;

        float x = 0 - mSurfaceViewCenterX;
        float y = -(0 - mSurfaceViewCenterY);
        basePoint.set(x, y);

        // The viewport takes the full surface size, so viewport and surface centres coincide.
        initViewPortSize(width, height);
        initGLVertexPos();

        mIsInitialized = true;
    }

    /**
     * Lets init run again for a new surface size and drops accumulated scale, total angle, flips
     * and vertex edits.
     */
    public void clear() {
        mIsInitialized = false;
        totalDegree = 0;
        totalScale = 1;
        resetFlipState();
        resetVertexPos();
    }

    /**
     * Copies into both the current and last arrays. An input longer than vertexPosition throws
     * ArrayIndexOutOfBoundsException; a null input only resyncs vertexTemp and overlayRectF.
     */
    public void setVertexPosition(float[] vertexPosition) {
        if (vertexPosition != null) {
            for (int i = 0; i < vertexPosition.length; i++) {
                this.vertexPosition[i] = vertexPosition[i];
                lastVertexPos[i] = vertexPosition[i];
            }
        }
        mapVertexTemp();
    }

    /**
     * Restores both the current coordinates and the mirror, so the next edit starts from the
     * default quad; lastVertexPos is left as it is.
     */
    public void resetVertexPos() {
        if (originalVertexPos == null || vertexPosition == null) {
            return;
        }

        if (vertexTemp == null) {
            vertexTemp = new float[originalVertexPos.length];
        }

        for (int i = 0; i < originalVertexPos.length; i++) {
            vertexPosition[i] = originalVertexPos[i];
            vertexTemp[i] = originalVertexPos[i];
        }
    }

    public void resetLastVertexPos() {
        if (lastVertexPos == null) {
            lastVertexPos = new float[vertexPosition.length];
        }
        for (int i = 0; i < originalVertexPos.length; i++) {
            lastVertexPos[i] = originalVertexPos[i];
        }
    }

    /**
     * Even indices are x and odd indices are y, each converted to surface pixels.
     */
    public float[] getDevicePosition() {
        float[] position = new float[vertexPosition.length];
        for (int i = 0; i < vertexPosition.length; i++) {
            if (i % 2 == 0) {
                position[i] = mapPoint2Device(vertexPosition[i], true);
            } else {
                position[i] = mapPoint2Device(vertexPosition[i], false);
            }
        }
        return position;
    }

    public float[] getVertexPosition() {
        return vertexPosition.clone();
    }

    /**
     * Returns a reordered copy and leaves vertexPosition alone. flipV turns point order 0,1,2,3
     * into 2,3,0,1. flipH then swaps the points inside each pair, so setting both flags gives
     * 3,2,1,0.
     */
    public float[] getFlipVertexPosition() {
        float[] temp = vertexPosition.clone();
        float[] posClone;
        if (flipV) {
            posClone = new float[]{
                    temp[4], temp[5],
                    temp[6], temp[7],
                    temp[0], temp[1],
                    temp[2], temp[3]
            };
            temp = posClone;
        }

        if (flipH) {
            posClone = new float[]{
                    temp[2], temp[3],
                    temp[0], temp[1],
                    temp[6], temp[7],
                    temp[4], temp[5]
            };
            temp = posClone;
        }
        return temp;
    }

    /**
     * Fills the caller's array in place. A null array, or one whose length differs, is ignored
     * without error.
     */
    public void mapVertex(float[] mapVertices) {
        if (mapVertices == null || mapVertices.length != vertexPosition.length) return;
        for (int i = 0; i < mapVertices.length; i++) {
            mapVertices[i] = vertexPosition[i];
        }
    }

    public void setOverlaySize(int width, int height) {
        initShowSize(width, height);
    }

    private void initGLVertexPos() {
        if (vertexTemp == null) {
            vertexTemp = vertexPosition.clone();
        }

        if (lastVertexPos == null) {
            lastVertexPos = vertexPosition.clone();
        }
    }

    private void initViewPortSize(int surfaceWidth, int surfaceHeight) {
        mViewPortWidth = surfaceWidth;
        mViewPortHeight = surfaceHeight;
        mViewportCenterX = surfaceWidth / 2.f;
        mViewportCenterY = surfaceHeight / 2.f;
        mViewPortRatio = 1.0f * mViewPortWidth / mViewPortHeight;
    }

    /**
     * Fits the overlay aspect ratio inside the viewport. For a 1080x1920 viewport (ratio 0.5625)
     * and a 2000x1000 overlay (ratio 2), width limits the fit: mShowWidth = 1080 and mShowHeight =
     * 540. A taller overlay takes the full height instead. The int casts truncate.
     */
    private void initShowSize(int localWidth, int localHeight) {
        mBitmapRatio = 1.0f * localWidth / localHeight;
        if (mBitmapRatio > mViewPortRatio) {
            mShowWidth = mViewPortWidth;
            mShowHeight = (int) (mShowWidth / mBitmapRatio);
        } else {
            mShowHeight = mViewPortHeight;
            mShowWidth = (int) (mShowHeight * mBitmapRatio);
        }
    }

    /**
     * Positive degrees turn counterclockwise on screen, so clockwise uses -90. Java's float %
     * keeps the sign, so -450 wraps to -90, not 270.
     */
    public void rotate90(boolean cw) {
        if (cw) {
            rotate(-90);
            rotateDegree %= 360;
        } else {
            rotate(90);
            rotateDegree %= 360;
        }
    }

    public void rotate(float degree) {
        rotate(degree, -1, -1);
    }

    public void rotate(float degree, float centerX, float centerY) {
        rotate(degree, true, centerX, centerY);
    }

    /**
     * A negative centre coordinate stands for the overlayRectF centre, so a pivot cannot lie at
     * negative pixels. Rotating in pixels rather than GL units keeps angles true on a non-square
     * viewport.
     */
    private void rotate(float degree, boolean toUser, float centerX, float centerY) {
        if (toUser) {
            rotateDegree += degree;
            totalDegree += degree;
        }

        if (centerX < 0) {
            centerX = overlayRectF.centerX();
        }

        if (centerY < 0) {
            centerY = overlayRectF.centerY();
        }

        for (int i = 0; i < vertexPosition.length; i += 2) {
            float pointX = mapPoint2Device(vertexTemp[i], true);
            float pointY = mapPoint2Device(vertexTemp[i + 1], false);

            // y grows downward in pixels. With degree 90, a point 10 px right of the centre lands
            // 10 px above it: x = cx, y = cy - 10.
            float x = (float) (centerX + ((pointX - centerX) * Math.cos(Math.toRadians(degree))) + ((pointY - centerY) * Math.sin(Math.toRadians(degree))));
            float y = (float) (centerY + ((pointY - centerY) * Math.cos(Math.toRadians(degree))) - ((pointX - centerX) * Math.sin(Math.toRadians(degree))));
            PointF pointF = new PointF(x, y);

            vertexPosition[i] = mapPoint2GL(pointF.x, true);
            vertexPosition[i + 1] = mapPoint2GL(pointF.y, false);
        }

        mapVertexTemp();
    }

    public void scale(float num) {
        scale(num, -1, -1);
    }

    public void scale(float num, float centerX, float centerY) {
        float tempScale = totalScale * num;
        float[] devicePosition = getDevicePosition();

        float x1 = devicePosition[0];
        float y1 = devicePosition[1];

        float x2 = devicePosition[2];
        float y2 = devicePosition[3];

        float vX = x2 - x1;
        float vY = y2 - y1;

        // Pixel length of the edge from vertex 0 to vertex 1.
        float louDistance = (float) Math.sqrt(vX * vX + vY * vY);

        // Only the direction is blocked: at 70 px a factor of 0.9 is refused but 1.1 passes. The
        // check uses the current length, so one step from 85 px by 0.5 still ends at 42.5 px.
        if (tempScale < totalScale && louDistance < MIN_SIZE || tempScale > totalScale && louDistance > MAX_SIZE) {
            return;
        }

        totalScale *= num;

        if (centerX < 0) {
            centerX = overlayRectF.centerX();
        }

        if (centerY < 0) {
            centerY = overlayRectF.centerY();
        }

        // Scales about the pivot by shifting to it, multiplying, then shifting back.
        for (int i = 0; i < devicePosition.length; i += 2) {
            devicePosition[i] -= centerX;
            devicePosition[i + 1] -= centerY;
        }

        for (int i = 0; i < vertexPosition.length; i++) {
            devicePosition[i] *= num;
            if (i % 2 == 0) {
                devicePosition[i] += centerX;
                vertexPosition[i] = mapPoint2GL(devicePosition[i], true);
            } else {
                devicePosition[i] += centerY;
                vertexPosition[i] = mapPoint2GL(devicePosition[i], false);
            }
        }

        mapVertexTemp();
    }

    /**
     * fitInStart leaves the quad at the top-left, and scaling about (0, 0) keeps that corner
     * anchored.
     */
    public void fillLeftTop() {
        fitInStart();
        fill(0, 0);
    }

    public void fillRightTop() {
        fitInStart();
        fill(mSurfaceViewWidth, 0);
    }

    /**
     * fitCenter centres the quad, so scaling about the viewport centre keeps it centred.
     */
    public void fillCenter() {
        fitCenter();
        fill(mViewportCenterX, mViewportCenterY);
    }

    public void fitLeftTop() {
        fitInStart();
        // fitInStart already leaves the fitted quad in the top-left corner, so no offset is
        // applied.
        translate(0, 0);
    }

    public void fitRightTop() {
        fitInStart();
        translate(mViewPortWidth - mShowWidth, 0);
    }

    /**
     * Offsets use integer halves: at 1080 wide with mShowWidth 720, the quad moves right by 540 -
     * 360 = 180 px.
     */
    public void fitCenter() {
        fitInStart();
        translate(mViewPortWidth / 2 - mShowWidth / 2, mViewPortHeight / 2 - mShowHeight / 2);
    }

    /**
     * Multiplies each pixel coordinate by the show-to-viewport ratio, which scales about pixel (0,
     * 0). A quad covering the whole viewport ends up mShowWidth by mShowHeight in the top-left
     * corner.
     */
    private void fitInStart() {
        float sx = mShowWidth / (float) mViewPortWidth;
        float sy = mShowHeight / (float) mViewPortHeight;

        for (int i = 0; i < vertexPosition.length; i++) {
            if (i % 2 == 0) {
                float x = mapPoint2Device(vertexTemp[i], true);
                vertexPosition[i] = mapPoint2GL(x * sx, true);
            } else {
                float y = mapPoint2Device(vertexTemp[i], false);
                vertexPosition[i] = mapPoint2GL(y * sy, false);
            }
        }
        mapVertexTemp();
    }

    /**
     * Scales so the side that did not fill the viewport covers it with 1% to spare. A 2:1 overlay
     * in 1080x1920 has mShowHeight 540, giving a factor of 1920 × 1.01 / 540 ≈ 3.59. Because it
     * goes through scale, the size limits can refuse it.
     */
    private void fill(float centerX, float centerY) {
        float scale;
        if (mBitmapRatio > mViewPortRatio) {
            scale = mViewPortHeight * 1.01f / mShowHeight;
        } else {
            scale = mViewPortWidth * 1.01f / mShowWidth;
        }
        scale(scale, centerX, centerY);
    }

    /**
     * Offsets are in pixels and add to the current position in vertexTemp, so repeated calls
     * accumulate.
     */
    public void translate(float tx, float ty) {
        for (int i = 0; i < vertexPosition.length; i += 2) {
            float x = mapPoint2Device(vertexTemp[i], true) + tx;
            vertexPosition[i] = mapPoint2GL(x, true);

            float y = mapPoint2Device(vertexTemp[i + 1], false) + ty;
            vertexPosition[i + 1] = mapPoint2GL(y, false);
        }
        mapVertexTemp();
    }

    /**
     * Every editing step ends here. Skipping it would leave vertexTemp stale: the next rotate,
     * translate or fit would start from the old quad, and overlayRectF would give the old pivot.
     */
    private void mapVertexTemp() {
        for (int i = 0; i < vertexTemp.length; i++) {
            vertexTemp[i] = vertexPosition[i];
        }
        updateOverlayRectFValue();
    }

    private void updateOverlayRectFValue() {
        overlayRectF.set(mapPoint2Device(vertexTemp[0], true),
                mapPoint2Device(vertexTemp[1], false),
                mapPoint2Device(vertexTemp[6], true),
                mapPoint2Device(vertexTemp[7], false));
    }

    /**
     * Maps GL to surface pixels: x = value·centreX + surfaceWidth/2 and y = surfaceHeight/2 −
     * value·centreY, so y points down.
     */
    private float mapPoint2Device(float value, boolean isX) {
        if (isX) {
            return value * mViewportCenterX - basePoint.x;
        } else {
            return -(value * mViewportCenterY - basePoint.y);
        }
    }

    /**
     * Exact inverse of mapPoint2Device. Before init the viewport centre is zero, which makes the
     * result infinite or NaN.
     */
    private float mapPoint2GL(float value, boolean isX) {
        if (isX) {
            return (value + basePoint.x) / mViewportCenterX;
        } else {
            return (-value + basePoint.y) / mViewportCenterY;
        }
    }
}
