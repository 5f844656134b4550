/*
 * Reads bundled assets: it checks whether one exists, reads one whole into a String, streams one,
 * or copies one to a file path. The static helpers use the application context taken from
 * App.appContext at class load. The shared instance holds that context's AssetManager for the
 * instance methods, so App.appContext must be set before this class is first used.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.prilaren.procamera.App;

import app.util2.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtil {

    public static final Context appContext = App.appContext;
    /**
     * Built during class initialisation right after appContext, because the constructor calls
     * appContext.getAssets().
     */
    public static final AssetUtil instance = new AssetUtil();
    public AssetManager assetManager;

    public AssetUtil() {
        assetManager = appContext.getAssets();
    }

    public static boolean assetExists(Context context, String filename) {
        try {
            // Existence is tested by opening and closing the asset; any IOException, such as one
            // for a missing name, yields false.
            InputStream is = context.getResources().getAssets().open(filename);
            is.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readAssetAsString(String assetName) {
        AssetManager assetManager = appContext.getAssets();
        // Stays null when the asset cannot be opened.
        String result = null;
        try {
            InputStream is = assetManager.open(assetName);
            result = readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String readStream(InputStream in) {
        if (in == null) {
            return null;
        }
        InputStreamReader is = null;
        BufferedReader reader = null;
        StringBuilder sb = null;
        try {
            is = new InputStreamReader(in);
            reader = new BufferedReader(is);
            sb = new StringBuilder();
            String line = null;
            // Each line is rejoined with \n, so CRLF endings become LF and every line, including
            // the last, ends with \n: "a\r\nb" becomes "a\nb\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader chain and the caller's stream too, so in cannot be reused after
            // this call.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    public void copyAssetToFile(String assetName, String filename) {
        File file = new File(filename);
        // An existing file is kept as it is and never overwritten, even if its content differs
        // from the asset.
        if (file.exists()) {
            return;
        }
        AppUtils.createFile(filename);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The file is created before the asset is opened, so a missing asset leaves an empty
            // file, which the catch deletes; otherwise the exists check above would keep that file
            // on later calls.
            fos = new FileOutputStream(file);
            is = assetManager.open(assetName);
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((read = is.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public InputStream openAsset(String assetName) {
        try {
            // Returns null instead of throwing when the asset cannot be opened; the caller owns
            // the returned stream and must close it.
            return assetManager.open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
