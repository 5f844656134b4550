/*
 * Describes a CCD filter read from JSON, with paths for its icon and its downloadable zip package.
 * It can check whether the unzipped images exist and unzip a downloaded package. It builds a
 * LutFilter and an OverlayFilter whose resource paths point into the unzipped folder, so the
 * renderer can use the package through the ordinary filter types. The two built filters are
 * created on first request and cached on this object.
 */
package com.prilaren.procamera.bean.filter;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.procamera.App;
import com.prilaren.procamera.bean.filter.entity.Adjust;

import app.util.AssetUtil;
import app.util.UrlBuilder;
import app.util2.AppUtils;

import java.io.File;
import java.util.List;

/**
 * A CCD filter: adjustments, then a LUT, then an optional overlay. Its resource is one zip
 * package (filter/&lt;group&gt;/res/&lt;name&gt;.zip) that holds the lut image and the overlay
 * image; it is unzipped into getResDir().
 */
public class CCDFilter extends Filter {

    public String display;
    public String icon;
    public List<Adjust> adjusts;
    // overlay.lut names the overlay image inside the package
    public OverlayFilter overlay;

    /**
     * These caches are marked JsonIgnore so they stay out of the JSON and are built on demand.
     */
    @JsonIgnore
    private LutFilter lutFilter;
    @JsonIgnore
    private OverlayFilter overlayFilter;

    @JsonIgnore
    public String getIconUrl() {
        String path = "filter/" + categoryName + "/icon/" + icon;
        // An icon bundled in the app's assets is used first; otherwise a remote URL is built from
        // the same relative path.
        if (AssetUtil.assetExists(App.appContext, path)) {
            return "file:///android_asset/" + path;
        }
        return UrlBuilder.resolveUrl(path);
    }

    @JsonIgnore
    @Override
    public String getResPath() {
        // This is where the downloaded zip is stored, under the app's external "filter" files
        // directory.
        return App.appContext.getExternalFilesDir("filter") + "/" + getResAssetPath();
    }

    @JsonIgnore
    @Override
    public String getResAssetPath() {
        return "filter/" + categoryName + "/res/" + name + ".zip";
    }

    @JsonIgnore
    @Override
    public String getResUrl() {
        return UrlBuilder.resolveUrl(getResAssetPath());
    }

    @JsonIgnore
    public String getResDir() {
        // The folder is named after the filter, without ".zip"; for example, category "ccd" and
        // name "c1" give .../filter/ccd/res/c1/.
        return App.appContext.getExternalFilesDir("filter") + "/" + categoryName + "/res/" + name + "/";
    }

    /**
     * Ready when the unzipped package holds the lut image and, if there is an overlay, its image.
     */
    @JsonIgnore
    @Override
    public boolean checkResDownloaded() {
        // A filter without a lut name is never ready; when an overlay names no image, only the lut
        // image is checked.
        boolean ready = !TextUtils.isEmpty(lut) && new File(getResDir() + lut).exists();
        if (ready && overlay != null && !TextUtils.isEmpty(overlay.lut)) {
            ready = new File(getResDir() + overlay.lut).exists();
        }
        return ready;
    }

    /**
     * Unzips the downloaded package into getResDir() and deletes the zip.
     */
    @JsonIgnore
    public boolean unZipRes() {
        File zip = new File(getResPath());
        // A missing zip or a failed unzip returns false and keeps the zip.
        if (!zip.exists() || !AppUtils.unzipFile(zip.getPath(), getResDir())) {
            return false;
        }
        // The zip is deleted only after a successful unzip, and the download state is then worked
        // out again.
        zip.delete();
        return updateDownloadState();
    }

    @JsonIgnore
    public LutFilter getLutFilter() {
        if (TextUtils.isEmpty(lut)) {
            return null;
        }
        if (lutFilter == null) {
            // An anonymous subclass redirects the resource path from the zip into the unzipped
            // folder, so the lut image is read from the package.
            LutFilter filter = new LutFilter() {
                @Override
                public String getResPath() {
                    return CCDFilter.this.getResDir() + lut;
                }
            };
            filter.name = name;
            filter.categoryName = categoryName;
            filter.lut = lut;
            lutFilter = filter;
        }
        return lutFilter;
    }

    @JsonIgnore
    public OverlayFilter getOverlayFilter() {
        // Returns null when there is no overlay or it names no image. Otherwise the overlay's
        // scale type, mode and opacity are copied onto the new filter once; later changes to
        // overlay do not reach the cached copy.
        if (overlay == null || TextUtils.isEmpty(overlay.lut)) {
            return null;
        }
        if (overlayFilter == null) {
            OverlayFilter filter = new OverlayFilter() {
                @Override
                public String getResPath() {
                    return CCDFilter.this.getResDir() + lut;
                }
            };
            filter.name = name;
            filter.categoryName = categoryName;
            filter.lut = overlay.lut;
            filter.scaleType = overlay.scaleType;
            filter.mode = overlay.mode;
            filter.opacity = overlay.opacity;
            overlayFilter = filter;
        }
        return overlayFilter;
    }
}
