package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.billing.DeviceTier;
import app.deviceinfo.cpumatch.AllwinnerCpuMatcher;
import app.deviceinfo.cpumatch.AmlogicCpuMatcher;
import app.deviceinfo.cpumatch.BroadcomCpuMatcher;
import app.deviceinfo.cpumatch.CpuMatcher;
import app.deviceinfo.cpumatch.HisiliconCpuMatcher;
import app.deviceinfo.cpumatch.MarvellCpuMatcher;
import app.deviceinfo.cpumatch.MediatekCpuMatcher;
import app.deviceinfo.cpumatch.QualcommCpuMatcher;
import app.deviceinfo.cpumatch.RockchipCpuMatcher;
import app.deviceinfo.cpumatch.SamsungCpuMatcher;
import app.deviceinfo.cpumatch.SpreadtrumCpuMatcher;
import app.deviceinfo.cpumatch.TiCpuMatcher;
import app.deviceinfo.DeviceInfoCache;

import c.u.u;

import com.prilaren.deviceinfo.cpu.CpuBean;

import java.util.Locale;

/**
 * Identifies the CPU from /proc/cpuinfo against the vendor lists and decides whether the device
 * is strong enough for the heavy functions (slow shutter, 4K, effects).
 */
public class DeviceUtils {
    /**
     * Ranks 1..3 are mid tier or better; a listed CPU ranked lower is unsupported.
     */
    public static final int LOWEST_SUPPORTED_RANK = 3;

    public static CpuBean cpuBean;
    public static boolean checked;

    /**
     * A listed CPU decides by its rank, which also becomes DeviceTier.overrideLevel. An unlisted
     * CPU passes with at least 4 cores.
     */
    public static synchronized boolean isSupported(Context context) {
        if (context != null && DeviceInfoCache.appContext == null) {
            DeviceInfoCache.appContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        CpuBean bean = getCpuBean();
        if (bean != null && bean.rank > 0) {
            DeviceTier.getInstance().overrideLevel = bean.rank;
            return bean.rank <= LOWEST_SUPPORTED_RANK;
        }
        return u.y() >= 4;
    }

    public static synchronized CpuBean getCpuBean() {
        if (checked) {
            return cpuBean;
        }
        checked = true;
        CpuMatcher matcher = matcherFor(u.z());
        if (matcher == null || DeviceInfoCache.appContext == null) {
            return null;
        }
        try {
            String name = matcher.readCpuName();
            matcher.matchModel(name, matcher.getCpuBeans());
            if (matcher.matched) {
                matcher.refineModel();
                cpuBean = matcher.matchedBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuBean;
    }

    /**
     * Picks the vendor matcher from the hardware text; null when it names no known vendor.
     */
    public static CpuMatcher matcherFor(String hardware) {
        if (TextUtils.isEmpty(hardware)) {
            return null;
        }
        String h = hardware.toLowerCase(Locale.US);
        if (h.contains("qualcomm") || h.contains("msm") || h.contains("sdm") || h.contains("apq")
                || h.matches(".*\\bsm[0-9]{4}.*")) {
            return new QualcommCpuMatcher();
        }
        if (h.contains("mediatek") || h.matches(".*\\bmt[0-9]{4}.*")) {
            return new MediatekCpuMatcher();
        }
        if (h.contains("kirin") || h.contains("hisilicon")) {
            return new HisiliconCpuMatcher();
        }
        if (h.contains("exynos") || h.contains("samsung")) {
            return new SamsungCpuMatcher();
        }
        if (h.contains("unisoc") || h.contains("spreadtrum") || h.contains("ums")) {
            return new SpreadtrumCpuMatcher();
        }
        if (h.matches(".*\\bsun[0-9]+i.*")) {
            return new AllwinnerCpuMatcher();
        }
        if (h.contains("amlogic")) {
            return new AmlogicCpuMatcher();
        }
        if (h.contains("bcm") || h.contains("broadcom")) {
            return new BroadcomCpuMatcher();
        }
        if (h.contains("marvell") || h.contains("pxa")) {
            return new MarvellCpuMatcher();
        }
        if (h.contains("rockchip") || h.contains("rk3")) {
            return new RockchipCpuMatcher();
        }
        if (h.contains("omap")) {
            return new TiCpuMatcher();
        }
        return null;
    }
}
