/*
 * Static configuration for the Fuji screen: integer type codes for features, the ordered list of
 * feature tabs, and a name-to-drawable lookup for filter icons. getFujiFeatureList builds its list
 * afresh in display order; parameter entries carry the paramId that picks which adjust parameter
 * they control. fujiIconMap is filled once when the class loads and iterates in insertion order.
 */
package com.prilaren.procamera.function.fuji.data;

import com.risingcabbage.hd.camera.cn.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * FUJI 功能功能/滤镜列表配置
 */
public class FujiConfig {


    /**
     * With source retention the annotation exists only while compiling; at runtime types are plain
     * ints, and Preset and Reset do not appear in the feature list built below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FujiType {
        int Preset = 0;
        int Filter = 1;
        int Ev = 2;
        int Param = 3;
        int WB = 4;
        int WBs = 5;
        int WarmColor = 6;
        int ColdColor = 7;
        int Reset = 8;
        int Clear = 9;
    }

    public static List<FujiFeature> getFujiFeatureList() {
        // A new list is built on each call, so a caller may reorder or edit it without affecting
        // other callers.
        List<FujiFeature> list = new ArrayList<>();
        list.add(new FujiFeature(FujiType.Filter, "富士滤镜", R.drawable.selector_fuji_tab_btn_velvia));
        list.add(new FujiFeature(FujiType.Ev, "曝光", R.drawable.selector_iphoto_tab_btn_exposure));
        list.add(new FujiFeature(FujiType.WB, "白平衡", R.drawable.selector_photo_tab_btn_wb));
        // Parameter ids used here match those FujiPreset.isDef reads: 0 brightness, 4 sharpen, 36
        // clarity, 12 grain, 3 saturation, 9 highlight and 8 shadow.
        list.add(new FujiFeature(FujiType.Param, "光感", R.drawable.selector_photo_tab_btn_brightness, 0L));
        list.add(new FujiFeature(FujiType.WBs, "白平衡偏移", R.drawable.selector_fuji_tab_btn_wbs));
        list.add(new FujiFeature(FujiType.Param, "锐化", R.drawable.selector_photo_tab_btn_sharpen, 4L));
        list.add(new FujiFeature(FujiType.Param, "清晰", R.drawable.selector_iphoto_tab_btn_clarity, 36L));
        list.add(new FujiFeature(FujiType.Param, "颗粒", R.drawable.selector_photo_tab_btn_grain, 12L));
        list.add(new FujiFeature(FujiType.Param, "色彩", R.drawable.selector_fuji_tab_btn_color, 3L));
        list.add(new FujiFeature(FujiType.WarmColor, "色彩效果", R.drawable.selector_fuji_tab_btn_warmcolor));
        list.add(new FujiFeature(FujiType.ColdColor, "彩色FX蓝色", R.drawable.selector_fuji_tab_btn_coldcolor));
        list.add(new FujiFeature(FujiType.Param, "高光", R.drawable.selector_iphoto_tab_btn_highlight, 9L));
        list.add(new FujiFeature(FujiType.Param, "阴影", R.drawable.selector_iphoto_tab_btn_shadow, 8L));
        list.add(new FujiFeature(FujiType.Clear, "清空所有", R.drawable.selector_iphoto_tab_btn_clear));
        return list;
    }


    /**
     * A LinkedHashMap keeps the put order, so iteration runs from the std icon through to bg; the
     * map is public and mutable, so any caller can change it for the whole process.
     */
    public static final Map<String, Integer> fujiIconMap = new LinkedHashMap<>();

    static {
        fujiIconMap.put("fuji_filter_icon_std", R.drawable.fuji_filter_icon_std);
        fujiIconMap.put("fuji_filter_icon_v", R.drawable.fuji_filter_icon_v);
        fujiIconMap.put("fuji_filter_icon_s", R.drawable.fuji_filter_icon_s);
        fujiIconMap.put("fuji_filter_icon_cc", R.drawable.fuji_filter_icon_cc);
        fujiIconMap.put("fuji_filter_icon_cn", R.drawable.fuji_filter_icon_cn);
        fujiIconMap.put("fuji_filter_icon_e", R.drawable.fuji_filter_icon_e);
        fujiIconMap.put("fuji_filter_icon_nh", R.drawable.fuji_filter_icon_nh);
        fujiIconMap.put("fuji_filter_icon_ns", R.drawable.fuji_filter_icon_ns);
        fujiIconMap.put("fuji_filter_icon_b", R.drawable.fuji_filter_icon_b);
        fujiIconMap.put("fuji_filter_icon_by", R.drawable.fuji_filter_icon_by);
        fujiIconMap.put("fuji_filter_icon_bg", R.drawable.fuji_filter_icon_bg);
    }
}
