/*
 * Holds a ruler's tick labels, their x positions and the selected label, and snaps a scroll
 * position to the nearest tick. RulerView fills positions while drawing, one entry per label, then
 * calls snapToNearest with its centre plus the scroll offset; the returned distance tells it how
 * far to scroll to land on that tick, and currentText changes as a side effect.
 */
package app.widget.ruler;

import java.util.ArrayList;
import java.util.List;

public class RulerModel {

    public int valueRange = 500;
    public int maxIndex;                        // 最大指数

    public int centerX;                         // 中心坐标

    public ScrollTarget target;                 // 目标标尺

    public String currentText = "0";       // 当前文字
    public List<String> labels = new ArrayList<>();    // 数字文字标签
    /**
     * X coordinate of each tick, indexed like labels; RulerView.onDraw appends to it until its
     * size matches labels.
     */
    public List<Integer> positions = new ArrayList<>();

    public RulerModel(ScrollTarget target) {
        this.target = target;
    }

    // 对齐就近的线
    public int snapToNearest(int scrollX) {
        // With positions [0, 10, 20], scrollX 16 lies in (10, 20] past the midpoint 15, so index 2
        // is chosen and dx is -4, while scrollX 15 picks index 1 with dx 5. With no positions, dx
        // stays 0.
        int dx = 0;
        for (int i = 0; i < positions.size(); i++) {
            if (i == 0 && scrollX <= positions.get(i)) {
                int left = positions.get(i);
                dx = scrollX - left;
                selectIndex(i);
                break;
            }
            // Past the last tick the last label is chosen and the overshoot returned: positions
            // [0, 10, 20] with scrollX 25 give dx 5. Before the first tick, scrollX -3 gives index
            // 0 and dx -3.
            if (i == (positions.size() - 1) && scrollX > positions.get(i)) {
                int right = positions.get(i);
                dx = scrollX - right;
                selectIndex(labels.size() - 1);
                break;
            }
            if ((i + 1) < positions.size()) {
                int left = positions.get(i);
                int right = positions.get(i + 1);
                if (scrollX > left && scrollX <= right) {
                    int center = left + (right - left) / 2;
                    if (scrollX > center) {
                        dx = scrollX - right;
                        selectIndex(i + 1);
                        break;
                    } else {
                        dx = scrollX - left;
                        selectIndex(i);
                        break;
                    }
                }
            }
        }
        return dx;
    }

    // 选择指定刻度
    public void selectIndex(int i) {
        // An index outside the labels leaves currentText unchanged.
        if (i >= 0 && i < labels.size()) {
            currentText = labels.get(i);
        }
    }

}
