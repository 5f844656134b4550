/*
 * Keeps one shared set of pro-mode choices, built once in the Defaults holder and returned by
 * getDefaults. Both lists come from Arrays.asList, so they are fixed-size: add or remove throws.
 */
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
     * AEB image counts: 3 5
     */
    public List<Integer> integerValues = Arrays.asList(3, 5);

    /**
     * AEB steps in EV: 0.5 1 2 3
     */
    public List<String> stringValues = Arrays.asList("0.5", "1", "2", "3");

    public static ProValueOptions getDefaults() {
        return Defaults.instance;
    }

    private ProValueOptions() {
    }

}
