/*
 * Builds the album folder path from the external storage root, then DCIM, then the app's short
 * name string; rootPath is computed once when the class loads.
 */
package app.album.preview;

import android.os.Environment;

import com.risingcabbage.hd.camera.cn.R;

import app.util.AppUtil;
import app.util2.AppUtils;

import java.io.File;

public class AlbumPaths {

    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AlbumPaths.getDcimPath();

    public static String getDcimPath() {
        return Environment.DIRECTORY_DCIM + File.separator + getAppName();
    }

    public static String getAppName() {
        AppUtil.isDebugBuild();
        return AppUtils.getStringSafe(R.string.app_name_cn_short_Proframe);
    }
}
