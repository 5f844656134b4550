/*
 * Holds a set of settings as public fields, and every field has a getter. Setters exist only for
 * some fields. Nothing is validated. Array fields stay null until assigned, and getters and
 * setters pass the same array reference without copying, so editing a returned array edits the
 * config. Numbers default to zero unless an initializer says otherwise. Booleans default to false,
 * except the export ad switch, which starts true.
 */
package com.prilaren.procamera.bean;

public class Config {

    public int versionCode;

    public int filterRating;
    public boolean showMovieFilter;
    /**
     * Starts at -1 rather than 0, so a value that was never assigned differs from a zero set
     * through the setter.
     */
    public float iphoneModeWBABRatio = -1;
    /**
     * Null until set, and no length is enforced.
     */
    public long[] rewardShareTime;

    // 是否开启editActivity导出广告
    public boolean editExportAdSwitch = true;


    /**
     * Null until assigned, like rewardShareTime, and stored as the caller's own array.
     */
    public int[] billingRatios;

    public int rewardShareVersion;

    /**
     * Defaults to -1 so an unset version code differs from 0; the five per-store booleans below
     * all start false.
     */
    public int bannerAdOpenVersionCode = -1;
    public boolean bannerAdOpenOppo;
    public boolean bannerAdOpenHuawei;
    public boolean bannerAdOpenVivo;
    public boolean bannerAdOpenXiaomi;
    public boolean bannerAdOpenYingyongbao;

    public int min4KRank;

    public int getVersionCode() {
        return versionCode;
    }

    public int getFilterRating() {
        return filterRating;
    }

    public boolean isShowMovieFilter() {
        return showMovieFilter;
    }

    public float getIphoneModeWBABRatio() {
        return iphoneModeWBABRatio;
    }

    public void setIphoneModeWBABRatio(float iphoneModeWBABRatio) {
        this.iphoneModeWBABRatio = iphoneModeWBABRatio;
    }

    public long[] getRewardShareTime() {
        return rewardShareTime;
    }

    public void setRewardShareTime(long[] rewardShareTime) {
        this.rewardShareTime = rewardShareTime;
    }

    @Override
    public String toString() {
        // Prints only versionCode, filterRating and showMovieFilter; arrays, ad flags and
        // min4KRank never appear in this string.
        final StringBuilder sb = new StringBuilder("Config{");
        sb.append("versionCode=").append(versionCode);
        sb.append(", filterRating=").append(filterRating);
        sb.append(", showMovieFilter=").append(showMovieFilter);
        sb.append('}');
        return sb.toString();
    }

    public boolean isEditExportAdSwitch() {
        return editExportAdSwitch;
    }

    public int[] getBillingRatios() {
        return billingRatios;
    }

    public void setBillingRatios(int[] billingRatios) {
        this.billingRatios = billingRatios;
    }

    public int getRewardShareVersion() {
        return rewardShareVersion;
    }

    public void setRewardShareVersion(int rewardShareVersion) {
        this.rewardShareVersion = rewardShareVersion;
    }

    public int getBannerAdOpenVersionCode() {
        return bannerAdOpenVersionCode;
    }

    public void setBannerAdOpenVersionCode(int bannerAdOpenVersionCode) {
        this.bannerAdOpenVersionCode = bannerAdOpenVersionCode;
    }

    public boolean isBannerAdOpenOppo() {
        return bannerAdOpenOppo;
    }

    public void setBannerAdOpenOppo(boolean bannerAdOpenOppo) {
        this.bannerAdOpenOppo = bannerAdOpenOppo;
    }

    public boolean isBannerAdOpenHuawei() {
        return bannerAdOpenHuawei;
    }

    public void setBannerAdOpenHuawei(boolean bannerAdOpenHuawei) {
        this.bannerAdOpenHuawei = bannerAdOpenHuawei;
    }

    public boolean isBannerAdOpenVivo() {
        return bannerAdOpenVivo;
    }

    public void setBannerAdOpenVivo(boolean bannerAdOpenVivo) {
        this.bannerAdOpenVivo = bannerAdOpenVivo;
    }

    public boolean isBannerAdOpenXiaomi() {
        return bannerAdOpenXiaomi;
    }

    public void setBannerAdOpenXiaomi(boolean bannerAdOpenXiaomi) {
        this.bannerAdOpenXiaomi = bannerAdOpenXiaomi;
    }

    public boolean isBannerAdOpenYingyongbao() {
        return bannerAdOpenYingyongbao;
    }

    public void setBannerAdOpenYingyongbao(boolean bannerAdOpenYingyongbao) {
        this.bannerAdOpenYingyongbao = bannerAdOpenYingyongbao;
    }

    public int getMin4KRank() {
        return min4KRank;
    }
}
