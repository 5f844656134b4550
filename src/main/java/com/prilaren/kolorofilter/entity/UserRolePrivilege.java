/*
 * Plain holder of per-role limits: a video flag, a filter level and several maximum sizes for
 * video, images and borders. Values are set through a constructor and read through getters.
 */
package com.prilaren.kolorofilter.entity;

/**
 * 用户角色权限值
 */
public class UserRolePrivilege {
    /**
     * 是否可以使用视频
     */
    public boolean canUseVideo;
    /**
     * 可以使用滤镜等级
     */
    public int canUseFilterLevel;
    /**
     * 视频导入最大分辨率
     */
    public int maxVideoImportSize;
    /**
     * 视频导出最大分辨率
     */
    public int maxVideoExportSize;
    /**
     * 视频绘制最大分辨率
     */
    public int maxVideoDrawSize;
    /**
     * 图片导入最大分辨率
     */
    public int maxImageImportSize;
    /**
     * 图片导出最大分辨率
     */
    public int maxImageExportSize;
    /**
     * 图片绘制最大分辨率
     */
    public int maxImageDrawSize;
    /**
     * 可使用边框的分辨率
     */
    public int maxBorderSize;

    /**
     * Video-only variant: the three image limits are set to -1, and the border limit is passed
     * through unchanged.
     */
    public UserRolePrivilege(boolean canUseVideo, int canUseFilterLevel, int videoImportSize, int videoExportSize, int videoDrawSize, int maxBorderSize) {
        this(canUseVideo, canUseFilterLevel, videoImportSize, videoExportSize, videoDrawSize, -1, -1, -1, maxBorderSize);
    }

    /**
     * Arguments map one to one onto the fields in declaration order; no range checks are made.
     */
    public UserRolePrivilege(boolean canUseVideo, int canUseFilterLevel, int videoImportSize, int videoExportSize, int videoDrawSize, int imageImportSize, int imageExportSize, int imageDrawSize, int maxBorderSize) {
        this.canUseVideo = canUseVideo;
        this.canUseFilterLevel = canUseFilterLevel;
        this.maxVideoImportSize = videoImportSize;
        this.maxVideoExportSize = videoExportSize;
        this.maxVideoDrawSize = videoDrawSize;
        this.maxImageImportSize = imageImportSize;
        this.maxImageExportSize = imageExportSize;
        this.maxImageDrawSize = imageDrawSize;
        this.maxBorderSize = maxBorderSize;
    }

    /**
     * The getters return the public fields directly, so assigning a field changes what they
     * report.
     */
    public boolean isCanUseVideo() {
        return canUseVideo;
    }

    public int getCanUseFilterLevel() {
        return canUseFilterLevel;
    }

    public int getMaxVideoImportSize() {
        return maxVideoImportSize;
    }

    public int getMaxVideoExportSize() {
        return maxVideoExportSize;
    }

    public int getMaxVideoDrawSize() {
        return maxVideoDrawSize;
    }

    public int getMaxImageImportSize() {
        return maxImageImportSize;
    }

    public int getMaxImageExportSize() {
        return maxImageExportSize;
    }

    public int getMaxImageDrawSize() {
        return maxImageDrawSize;
    }

    public int getMaxBorderSize() {
        return maxBorderSize;
    }
}
