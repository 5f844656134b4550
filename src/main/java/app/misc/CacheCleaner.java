/*
 * Collects the internal and external cache directories of the app context and sums their sizes in
 * MB. Clearing passes each directory to AppUtils.deleteFolderContents, then measures again and
 * saves the result. Without an app context, both public actions return without doing anything.
 */
package app.misc;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.SharedHelper;
import app.util2.AppUtils;

/**
 * Measures and clears the app's cache folders for the uninstall page. Both methods run on a
 * background thread and report the new size (MB) through AppUtils.saveResourceSize.
 */
public class CacheCleaner implements SharedHelper {

    public List<File> getCacheDirs() {
        List<File> dirs = new ArrayList<>();
        Context context = AppUtils.appContext;
        // Returns an empty list when there is no app context; a directory reported as null is left
        // out.
        if (context == null) {
            return dirs;
        }
        if (context.getCacheDir() != null) {
            dirs.add(context.getCacheDir());
        }
        if (context.getExternalCacheDir() != null) {
            dirs.add(context.getExternalCacheDir());
        }
        return dirs;
    }

    public float getCacheSize() {
        float size = 0;
        for (File dir : getCacheDirs()) {
            size += AppUtils.getFileSizeMb(dir);
        }
        return size;
    }

    public void refreshCacheState() {
        if (AppUtils.appContext == null) {
            return;
        }
        AppUtils.saveResourceSize(getCacheSize(), false);
    }

    public void clearCache() {
        if (AppUtils.appContext == null) {
            return;
        }
        for (File dir : getCacheDirs()) {
            AppUtils.deleteFolderContents(dir.getAbsolutePath());
        }
        // Measures again after deleting, so the saved size counts whatever was left behind; this
        // call passes true, where refreshCacheState passes false.
        AppUtils.saveResourceSize(getCacheSize(), true);
    }
}
