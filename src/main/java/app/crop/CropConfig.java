/*
 * Holds one crop state: the rotate and flip step history, a fine rotation, a ratio mode id and the
 * crop rectangle as scale and centre values relative to the image. The copy constructor and
 * copyFrom duplicate every field, with history copied into the receiver's own list, and isSameAs
 * compares all of them.
 */
package app.crop;

import app.json.BitmapUtils;

import java.util.ArrayList;

public class CropConfig {

    //历史记录
    public ArrayList<Integer> history;

    public float rotation = 0;
    // 比例模式，对应 AspectRatio 的 id
    public int ratioMode = 0;

    // 裁剪矩形值，相对于原图像
    public float scaleX = 1;
    public float scaleY = 1;
    public float centerX = 0.5f;
    public float centerY = 0.5f;

    public CropConfig() {
        history = new ArrayList<>(10);
    }

    public void copyFrom(CropConfig config) {
        history.clear();
        history.addAll(config.history);
        rotation = config.rotation;
        ratioMode = config.ratioMode;
        scaleX = config.scaleX;
        scaleY = config.scaleY;
        centerX = config.centerX;
        centerY = config.centerY;
    }

    public boolean isSameAs(CropConfig config) {
        if (config == null) {
            return false;
        }
        if (!history.equals(config.history)) {
            return false;
        }
        // The float fields go through BitmapUtils.isEqualFloat rather than ==, while ratioMode, an
        // int, must match exactly.
        if (!BitmapUtils.isEqualFloat(rotation, config.rotation)) {
            return false;
        }
        if (ratioMode != config.ratioMode) {
            return false;
        }
        if (!BitmapUtils.isEqualFloat(scaleX, config.scaleX)) {
            return false;
        }
        if (!BitmapUtils.isEqualFloat(scaleY, config.scaleY)) {
            return false;
        }
        if (!BitmapUtils.isEqualFloat(centerX, config.centerX)) {
            return false;
        }
        return BitmapUtils.isEqualFloat(centerY, config.centerY);
    }

    public CropConfig(CropConfig config) {
        history = new ArrayList<>(config.history);
        rotation = config.rotation;
        ratioMode = config.ratioMode;
        scaleX = config.scaleX;
        scaleY = config.scaleY;
        centerX = config.centerX;
        centerY = config.centerY;
    }

}
