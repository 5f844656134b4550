package app.camera.prooptions;

import java.util.Arrays;
import java.util.List;

/**
 * 保存各种功能的可选项
 */
public class ProValueOptions {

    public static class Defaults {
        public static final ProValueOptions instance = new ProValueOptions();
    }

    /**
     * 连拍数组: 3 5
     */
    public List<Integer> continuousCountList = Arrays.asList(3, 5);

    /**
     * 缩放按钮值: 0.5 1 2 3
     */
    public List<String> zoomValueList = Arrays.asList("0.5", "1", "2", "3");

    /**
     * Private so that Defaults.instance is the only instance. Its lists come from Arrays.asList
     * and are fixed-size.
     */
    private ProValueOptions() {
    }

}
