/*
 * Builds an HSL adjustment filter whose fragment shader is chosen from a device role estimated
 * from total memory and SoC name. The constructor first runs ensureRole, which fills the shared
 * Settings instance and marks it enabled. selectShader then reads that role to pick one of two
 * shader sources before BaseFilter receives it. After GL setup, onInit looks up the u_Params
 * uniform, setParams copies caller values into hslParams, and onPreDraw uploads the whole array
 * before each draw.
 */
package app.filter.effect;

import android.app.ActivityManager;
import android.opengl.GLES20;
import android.os.Build;

import app.gl.texture.GlTexture;
import app.gl.shader.ShaderLoader;
import app.filter.resource.ShaderResources;
import app.edit.SocModelList;
import app.role.RolePrivilegeLevel;
import app.settings.Settings;
import app.util2.AppUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.Arrays;

public class HslFilter extends BaseFilter {

    /**
     * Eight vec3 entries for the u_Params uniform, 24 floats in all; the constructor sets every
     * float to 0.5.
     */
    public final float[] hslParams = new float[8 * 3];

    /**
     * Stays -1 until onInit finds the uniform, and onPreDraw skips the upload while the location
     * is not valid.
     */
    public int paramsLocation;

    /**
     * Total memory in GB, 0 until measured.
     */
    private static int cachedMemoryGb;

    public HslFilter() {
        // ensureRole must finish before selectShader reads policy.role, and the call nesting fixes
        // that order; both run before any instance field of this filter is initialized.
        super(selectShader(ensureRole()));
        paramsLocation = -1;
        Arrays.fill(hslParams, 0.5f);
    }

    /**
     * Determines the device role once from total memory and SoC name, and stores it in the settings.
     */
    private static Settings ensureRole() {
        Settings policy = Settings.DefaultHolder.instance;
        // Later calls return the stored role without measuring again, because enabled is set to
        // true at the end of this block.
        if (!policy.enabled) {
            // Total memory in GB, cached across calls
            int memoryGb = cachedMemoryGb;
            if (memoryGb <= 0) {
                double totalGb = 0.0;

                try {
                    ActivityManager activityManager = (ActivityManager) AppUtils.appContext.getSystemService("activity");
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    // Divides by 2^30 bytes and rounds up, so a device reporting 5.6 GiB counts as
                    // 6.
                    totalGb = Math.ceil((double) ((float) memoryInfo.totalMem / 1.0737418E9F));
                } catch (Exception e) {
                    // On failure totalGb stays 0, so the cache keeps 0 and a later measurement
                    // would be attempted again.
                    e.printStackTrace();
                }

                memoryGb = (int) totalGb;
                cachedMemoryGb = memoryGb;
            }

            // An unknown size of 0 is treated as 1 GB, which leads to the lowest level below.
            if (memoryGb == 0) {
                memoryGb = 1;
            }

            String hardware;
            readHardware: {
                // Only the last line of /proc/cpuinfo is checked for the hardware name
                try (FileReader fileReader = new FileReader("/proc/cpuinfo");
                     BufferedReader bufferedReader = new BufferedReader(fileReader)) {
                    String lastLine = "";

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        lastLine = line;
                    }

                    if (lastLine.contains("Hardware")) {
                        // A last line such as "Hardware\t: abc" yields "abc"; the limit of 2 keeps
                        // any later colons inside the value.
                        hardware = lastLine.split(":\\s+", 2)[1];
                        break readHardware;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Reached when the file cannot be read or its last line has no Hardware entry; the
                // labelled break skips this fallback.
                hardware = Build.HARDWARE;
            }

            int level;
            // Memory decides first: 1 GB gives level 1, and 2 or 3 GB give level 2. From 4 GB on,
            // a high-end SoC gives 6, and a mid-end SoC with at least 6 GB or any device with 8 GB
            // or more gives 5. Otherwise 4 GB gives 3 and 5 to 7 GB give 4, so 6 GB with an
            // unlisted SoC ends at level 4.
            if (memoryGb <= 1) {
                level = 1;
            } else if (memoryGb < 4) {
                level = 2;
            } else if (SocModelList.containsSocModel(hardware, SocModelList.highEndSocModels)) {
                level = 6;
            } else if (SocModelList.containsSocModel(hardware, SocModelList.midEndSocModels) && memoryGb >= 6 || memoryGb >= 8) {
                level = 5;
            } else if (memoryGb == 4) {
                level = 3;
            } else {
                level = 4;
            }
            // Each level maps to one role, from ROLE_SUPER_LOW at 1 up to ROLE_HIGH at 6.
            if (level >= 6) {
                policy.role = RolePrivilegeLevel.ROLE_HIGH;
            } else if (level >= 5) {
                policy.role = RolePrivilegeLevel.ROLE_MEDIUM_HIGH;
            } else if (level >= 4) {
                policy.role = RolePrivilegeLevel.ROLE_MEDIUM;
            } else if (level >= 3) {
                policy.role = RolePrivilegeLevel.ROLE_MEDIUM_LOW;
            } else if (level >= 2) {
                policy.role = RolePrivilegeLevel.ROLE_LOW;
            } else {
                policy.role = RolePrivilegeLevel.ROLE_SUPER_LOW;
            }
            policy.enabled = true;
            policy.role.name();
        }
        return policy;
    }

    private static String selectShader(Settings policy) {
        // Roles whose filter level is at most that of ROLE_MEDIUM_LOW select
        // koloro_filter_hsl_fs_new, and higher ones get koloro_filter_hsl_fs_original.
        return selectShader(policy.role.privilege.getCanUseFilterLevel() <= RolePrivilegeLevel.ROLE_MEDIUM_LOW.privilege.getCanUseFilterLevel());
    }

    private static String selectShader(boolean isLow) {
        return isLow ? ShaderLoader.loadShader(ShaderResources.koloro_filter_hsl_fs_new) : ShaderLoader.loadShader(ShaderResources.koloro_filter_hsl_fs_original);
    }

    @Override
    public boolean onInit() {
        paramsLocation = GLES20.glGetUniformLocation(program.getLocation(), "u_Params");
        return true;
    }

    @Override
    public void onPreDraw() {
        if (isValidLocation(paramsLocation)) {
            // Uploads hslParams as 24 / 3 = 8 vec3 values in one call.
            GLES20.glUniform3fv(paramsLocation, hslParams.length / 3, FloatBuffer.wrap(hslParams));
        }
    }

    @Override
    public boolean drawTexture(GlTexture inputTexture) {
        return super.drawTexture(inputTexture);
    }

    @Override
    public void setParams(float[] params) {
        // Copies params.length floats from the start and leaves the rest unchanged; more than 24
        // values makes arraycopy throw.
        System.arraycopy(params, 0, hslParams, 0, params.length);
    }
}
