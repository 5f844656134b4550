/*
 * Process-wide static holders: a volatile application context readable across threads, an
 * initialized flag that starts as true, and three CpuBean lists.
 */
package app.deviceinfo;

import android.content.Context;

import com.prilaren.deviceinfo.cpu.CpuBean;

import java.util.List;

public class DeviceInfoCache {

    public static volatile Context appContext;
    public static boolean initialized = true;

    public static List<CpuBean> cpuBeansTertiary;
    public static List<CpuBean> cpuBeansSecondary;
    public static List<CpuBean> cpuBeansPrimary;
}
