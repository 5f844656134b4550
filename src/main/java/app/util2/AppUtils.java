/*
 * Gathers static helpers for bitmap decoding and saving, file and zip handling, view state and
 * animation, RecyclerView scrolling, text and size formatting, media store writes and codec
 * checks, together with app-wide caches and listener fields. The image path takes the bounds from
 * readBitmapOptions or a bounds-only decode, applies getExifRotation and calculateInSampleSize,
 * then runs decodeBitmapRotated and scaleBitmapWithMode, which recycles each intermediate bitmap
 * it replaces. File writes go through ensureFileExists or createFileSafely to create parent
 * folders first, and copyFile, writeStringToFile and unzipFile build on them. The choice lists are
 * built once into static fields from string resources, except the GPS list, which is rebuilt on
 * request to pick up saved custom addresses. Some methods read App.appContext and others the
 * static appContext, so whichever one a method uses has to be set before it is called.
 */
package app.util2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.App;
import com.prilaren.uninstall.activity.UninstallActivity;
import com.risingcabbage.hd.camera.cn.R;

import com.fasterxml.jackson.core.type.TypeReference;
import app.text.TextHelper;
import app.config.AppConfig;
import app.model.ChoiceItem;
import app.common.SharedGlobal;
import app.common.SharedState;
import app.common.SharedHelper;
import app.common.event.EventSink;
import app.util.AppUtil;
import app.util.FadeOutHideListener;
import app.util.FadeOutListener;
import app.util.JsonUtil;
import app.util.MatrixState;
import app.util.MatrixValues;
import app.util.RunnableAnimationListener;
import app.util.ScaleType;
import app.util.ScreenUtils;
import app.util.http.ResponseCallback;
import app.util.http.ResultCallback;
import app.album.preview.AlbumPaths;
import app.billing.CameraSettings;
import app.ui.input.ClearCacheDialog;
import app.util3.ToastRunnable;
import app.util.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Static helpers together with app-wide mutable state. The fields appContext, eventSink and the weak
 * references must be assigned elsewhere. Methods that read appContext do not check it for null.
 */
public class AppUtils {

    /**
     * Caches behind getDateFormats, getTimeFormats, getTextStyles, getGpsFormats and
     * getTextColors. Once one is set it is returned as is until reassigned, so labels resolved on
     * first use keep that language.
     */
    public static List<ChoiceItem> dateFormats;
    public static List<ChoiceItem> timeFormats;
    public static List<ChoiceItem> styleFormats;
    public static List<ChoiceItem> gpsFormats;
    public static List<ChoiceItem> textColors;
    public static List<ChoiceItem> extraOptions;
    /**
     * Value handed to each live callback by notifyCallbacks. Listeners registered in callbacks see
     * a change only when notifyCallbacks runs.
     */
    public static boolean networkAvailable;
    /**
     * Soft references let registered consumers be collected, and notifyCallbacks skips the cleared
     * ones.
     */
    public static List<SoftReference<Consumer<Boolean>>> callbacks;
    public static float lastSize;
    /**
     * Last size passed to saveResourceSize, which also writes it to the UninstallData preferences
     * under RESOURCE_SIZE.
     */
    public static float resourceSize;
    public static SharedHelper sharedHelper;
    public static SharedGlobal sharedGlobal;
    public static int mode;
    /**
     * Read by saveResourceSize. The weak reference keeps this static field from holding a closed
     * dialog alive, and a cleared reference is simply skipped.
     */
    public static WeakReference<ClearCacheDialog> resourceListener;
    /**
     * Read by saveResourceSize the same way as resourceListener, so a collected activity is not
     * refreshed.
     */
    public static WeakReference<UninstallActivity> uninstallActivity;
    public static SharedState sharedState;
    /**
     * Target of logEvent. While it is null, events go nowhere.
     */
    public static EventSink eventSink;
    public static Toast toast;
    public static Context appContext;
    public static long lastActionTime;

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Null or already recycled bitmaps are ignored, so a second call on the same bitmap does
     * nothing.
     */
    public static void recycleBitmap(Bitmap oldBm) {
        if (oldBm == null) return;
        if (!oldBm.isRecycled()) oldBm.recycle();
    }

    /**
     * Resource id 0 gives an empty string instead of a lookup. This uses App.appContext, not the
     * static appContext field.
     */
    public static String getStringSafe(int resId) {
        if (resId == 0) return "";
        return App.appContext.getString(resId);
    }

    /**
     * Maps the language resource value to an index from 1 to 19. Unlisted codes give -1, and
     * nothing maps to 0. This reads the static appContext field, which must be set before the call.
     */
    public static int getLanguageIndex() {
        String lang;
        lang = appContext.getString(R.string.language);
        int select = -1;
        switch (lang) {
            case "en":
                select = 1;
                break;
            case "ar":
                select = 2;
                break;
            case "bn":
                select = 3;
                break;
            case "de":
                select = 4;
                break;
            case "es":
                select = 5;
                break;
            case "fr":
                select = 6;
                break;
            case "hi":
                select = 7;
                break;
            case "in":
                select = 8;
                break;
            case "it":
                select = 9;
                break;
            case "ja":
                select = 10;
                break;
            case "ko":
                select = 11;
                break;
            case "ms":
                select = 12;
                break;
            case "pt":
                select = 13;
                break;
            case "ru":
                select = 14;
                break;
            case "th":
                select = 15;
                break;
            case "tr":
                select = 16;
                break;
            case "vi":
                select = 17;
                break;
            case "zh":
                select = 18;
                break;
            case "hk":
                select = 19;
                break;
        }
        return select;
    }

    /**
     * Events are silently dropped while eventSink is null.
     */
    public static void logEvent(String eventName, String value) {
        if (eventSink != null) {
            eventSink.onResult(eventName, value);
        }
    }

    public static int countOccurrences(String s, String key) {
        // A blank text or key gives 0, so a key made only of spaces is never counted, even when
        // the text contains spaces.
        if (isBlank(s) || isBlank(key)) return 0;
        int count = 0;
        int index = 0;
        while (index >= 0 && index < s.length()) {
            index = s.indexOf(key, index);
            if (index >= 0) {
                ++count;
                // Moving past the whole match keeps matches from overlapping: in "aaaa" the key
                // "aa" is found at 0 and 2, giving 2 rather than 3.
                index += key.length();
            } else
                break;
        }
        return count;
    }

    /**
     * Two blank strings, including two nulls, count as not equal.
     */
    public static boolean equalsNonBlank(String a, String b) {
        if (isBlank(a) || isBlank(b)) return false;
        return a.equals(b);
    }

    public static boolean isBlank(String str) {
        // Trims first, so null, "" and "   " are all blank.
        return str == null || str.trim().length() <= 0;
    }

    /**
     * Deletes each regular file in the tree but never calls delete on a directory, so the folder
     * structure remains. deleteRecursive removes the directories as well.
     */
    public static void deleteFileRecursive(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                Log.d("FileUtil", "deleteFile: 删除文件成功 " + file.delete());
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File value : files) {
                        deleteFileRecursive(value);
                    }
                }
            }
        } else {
            Log.e("Files", "file is not exist！");
        }
    }

    /**
     * Scales the current pixel size by 1.2 and sets it back in pixels, so repeated calls compound:
     * 20px becomes 24px, then 28.8px on a second call.
     */
    public static void enlargeTextView(TextView textView) {
        if (textView == null) return;
        AppUtil.isReleaseBuild();
        float textSize = textView.getTextSize() * 1.2f;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textSize);
    }

    /**
     * Whole values print without decimals and others with two, in the default locale: 3.0 gives
     * "3", 3.14159 gives "3.14", and a comma-decimal locale gives "3,14". Values outside the int
     * range saturate in the cast, so they differ from it and take the two-decimal path.
     */
    public static String formatFloat(float value) {
        int intValue = (int) value;
        if (value == intValue) {
            return Integer.toString(intValue);
        }
        return String.format(Locale.getDefault(), "%.2f", value);
    }

    /**
     * Builds a fresh client per call and enqueues a GET with the configured User-Agent.
     * ResponseCallback receives the url, the callback and the type reference and handles the
     * response on OkHttp's worker thread. An exception while building the request, such as one
     * from a malformed url, is caught here, and the callback is then never called.
     */
    public static <T> void requestAsync(final String url, final TypeReference<T> typeToken, final ResultCallback<T> callback) {
        try {
            OkHttpClient client = createHttpClient();
            Request.Builder builder = new Request.Builder().url(url).get()
                    .addHeader("User-Agent", AppConfig.getInstance().getUserAgent());
            client.newCall(builder.build()).enqueue(new ResponseCallback(url, callback, typeToken));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Connect, read and write timeouts are each 60 seconds.
     */
    public static OkHttpClient createHttpClient() {
        return new OkHttpClient().newBuilder().connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS).build();
    }

    /**
     * Posting through ThreadUtils lets callers on any thread show a toast.
     */
    public static void showToast(CharSequence text) {
        ThreadUtils.runOnMainThread(new ToastRunnable(0, text));
    }

    // scrolls to the item and then centers it horizontally on screen
    public static void scrollToCenter(RecyclerView recyclerView, int position, boolean smooth, int offset) {
        if (recyclerView != null && position >= 0) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }
            // The centering step is posted so it runs after the pending scroll has had a chance to
            // lay out the target. If the item still has no view at that point, for example while a
            // smooth scroll is still moving, nothing more happens.
            recyclerView.post(() -> {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                View itemView = layoutManager.findViewByPosition(position);
                if (itemView == null) {
                    return;
                }
                if (layoutManager.canScrollHorizontally()) {
                    // Centers against the screen width, not the RecyclerView width. With a 1080px
                    // screen and a 200px item the margin is 440, so an item at x=700 gives dx=260,
                    // minus offset.
                    float margin = (ScreenUtils.getScreenWidth() - itemView.getWidth()) / 2.0F;
                    int dx = (int) (itemView.getX() - margin) - offset;
                    if (smooth) {
                        recyclerView.smoothScrollBy(dx, 0, null, 200);
                    } else {
                        recyclerView.scrollBy(dx, 0);
                    }
                }
            });
        }
    }

    /**
     * Acts only when the item already has a laid-out view and the layout scrolls horizontally. It
     * moves the item's left edge to itemOffset item widths from the left: with width 100,
     * itemOffset 2 and x=450, dx is 250 and the item ends at x=200.
     */
    public static void scrollToItem(RecyclerView recyclerView, int position, int itemOffset, boolean smooth) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        int width = itemView.getWidth();
        if (layoutManager.canScrollHorizontally()) {
            int dx = (int) (itemView.getX() - width * itemOffset);
            if (smooth) {
                recyclerView.smoothScrollBy(dx, 0);
            } else {
                recyclerView.scrollBy(dx, 0);
            }
        }
    }

    /**
     * ViewGroups go through setGroupEnabled, so every descendant gets the same state. Null entries
     * are skipped.
     */
    public static void setViewsEnabled(boolean enabled, View... views) {
        if (views.length >= 1)
            for (View view : views) {
                if (view != null) {
                    if (view instanceof ViewGroup)
                        setGroupEnabled((ViewGroup) view, enabled);
                    else
                        view.setEnabled(enabled);

                }
            }
    }

    /**
     * Only the listed views change and their children are not touched, unlike setGroupsSelected.
     */
    public static void setViewsSelected(boolean selected, View... views) {
        if (views.length >= 1) {
            for (View view : views) {
                if (view != null) view.setSelected(selected);
            }
        }
    }

    public static void setViewsInvisible(View... views) {
        if (views != null && views.length >= 1) {
            for (View view : views) {
                if (view != null) view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * true delegates to setViewsVisibility with VISIBLE. false sets GONE, so hidden views give up
     * their layout space, whereas setViewsInvisible keeps it.
     */
    public static void setViewsVisibleOrGone(boolean isVisible, View... views) {
        if (isVisible) {
            setViewsVisibility(View.VISIBLE, views);
        } else {
            if (views.length >= 1) {
                for (View view : views) {
                    if (view != null) view.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void setViewsVisibility(int visibility, View... views) {
        if (views != null && views.length >= 1) {
            for (View view : views) {
                if (view != null) view.setVisibility(visibility);
            }
        }
    }

    /**
     * Walks the whole subtree depth-first, setting each group before its children.
     */
    public static void setGroupEnabled(ViewGroup viewGroup, boolean enabled) {
        viewGroup.setEnabled(enabled);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setGroupEnabled((ViewGroup) child, enabled);
            } else
                child.setEnabled(enabled);
        }
    }

    /**
     * Recurses into nested groups by calling itself with a single group, so every descendant ends
     * with the same selected state.
     */
    public static void setGroupsSelected(boolean isSelected, ViewGroup... viewGroups) {
        if (viewGroups.length >= 1)
            for (ViewGroup viewGroup : viewGroups) {
                if (viewGroup != null) {
                    viewGroup.setSelected(isSelected);
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View child = viewGroup.getChildAt(i);
                        if (child instanceof ViewGroup) {
                            setGroupsSelected(isSelected, (ViewGroup) child);
                        } else child.setSelected(isSelected);
                    }
                }
            }
    }

    /**
     * unit 1 to 4 picks bytes, KB, MB or GB in steps of 1024. Any other unit, or a failure while
     * reading the size, gives 0. For 1536 bytes and unit 2 the value is 1.5.
     */
    public static double getFileSizeInUnit(String filePath, int unit) {
        long blockSize;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                blockSize = getFolderSize(file);// 获取文件夹大小
            } else {
                blockSize = getFileSize(file); // 获取文件大小
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
            blockSize = 0;
        }
        double value = 0;
        // US symbols keep '.' as the decimal separator so Double.parseDouble can read the
        // formatted text back. Rounding to two decimals happens in the format step: 1.23456
        // becomes "1.23" and then 1.23.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        switch (unit) {
            case 1:
                value = Double.parseDouble(decimalFormat.format((double) blockSize));
                break;
            case 2:
                //kb
                value = Double.parseDouble(decimalFormat.format((double) blockSize / 1024));
                break;
            case 3:
                //M
                value = Double.parseDouble(decimalFormat.format((double) blockSize / 1024 / 1024));
                break;
            case 4:
                //G
                value = Double.parseDouble(decimalFormat.format((double) blockSize / 1024 / 1024 / 1024));
                break;
        }
        return value;
    }

    /**
     * A null context counts as destroyed, and so does a finishing activity. A Context that is not
     * an Activity, such as the application context, never does.
     */
    public static boolean isActivityDestroyed(Context activity) {
        if (activity == null)
            return true;
        if (activity instanceof Activity)
            return ((Activity) activity).isDestroyed() || ((Activity) activity).isFinishing();
        else
            return false;
    }

    /**
     * Casts to Activity, so only an Activity context works. It replaces all system UI flags with
     * these two, whereas setImmersiveMode adds to the existing flags.
     */
    public static void hideSystemUi(Context context) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Sums the lengths of all files under a directory. A path that is not a directory reports its
     * own length, which is 0 for a missing file, and a directory that can't be listed contributes
     * 0.
     */
    public static long getTotalSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        } else {
            File[] children = file.listFiles();
            long total = 0;
            if (children != null)
                for (File child : children)
                    total += getTotalSize(child);
            return total;
        }
    }

    /**
     * Truncates to one decimal rather than rounding: 1,650,000 bytes is about 1.5736 MB, which
     * becomes 15.736, then 15, and returns 1.5.
     */
    public static float getFileSizeMb(File file) {
        float mb = getTotalSize(file) / 1024.0f / 1024.0f;
        mb = (int) (mb * 10);
        mb = mb / 10;
        return mb;
    }

    /**
     * Builds the lookup set on every call from fixed values and ranges, then checks each char of
     * the text. Because the set holds chars, every value is kept to 16 bits, and a match on any
     * single char returns true at once.
     */
    public static boolean containsEmoji(String source) {
        HashSet<Character> set = new HashSet<>(1801);
        addCodePoint(set, 127);
        addCodePoint(set, 169);
        addCodePoint(set, 174);
        addCodePoint(set, 8205);
        addCodePoint(set, 8252);
        addCodePoint(set, 8265);
        addCodePoint(set, 8419);
        addCodePoint(set, 8482);
        addCodePoint(set, 8505);
        addCodePointRange(set, 8596, 8601);
        addCodePointRange(set, 8617, 8618);
        addCodePointRange(set, 8986, 8987);
        addCodePoint(set, 9000);
        addCodePoint(set, 9096);
        addCodePoint(set, 9167);
        addCodePointRange(set, 9193, 9203);
        addCodePointRange(set, 9208, 9210);
        addCodePoint(set, 9410);
        addCodePointRange(set, 9642, 9643);
        addCodePoint(set, 9654);
        addCodePoint(set, 9664);
        addCodePointRange(set, 9723, 9726);
        addCodePointRange(set, 9728, 9733);
        addCodePointRange(set, 9735, 9746);
        addCodePointRange(set, 9748, 9861);
        addCodePointRange(set, 9872, 9989);
        addCodePointRange(set, 9992, 10002);
        addCodePoint(set, 10004);
        addCodePoint(set, 10006);
        addCodePoint(set, 10013);
        addCodePoint(set, 10017);
        addCodePoint(set, 10024);
        addCodePointRange(set, 10035, 10036);
        addCodePoint(set, 10052);
        addCodePoint(set, 10055);
        addCodePoint(set, 10060);
        addCodePoint(set, 10062);
        addCodePointRange(set, 10067, 10069);
        addCodePoint(set, 10071);
        addCodePointRange(set, 10083, 10087);
        addCodePointRange(set, 10133, 10135);
        addCodePoint(set, 10145);
        addCodePoint(set, 10160);
        addCodePoint(set, 10175);
        addCodePointRange(set, 10548, 10549);
        addCodePointRange(set, 11013, 11015);
        addCodePointRange(set, 11035, 11036);
        addCodePoint(set, 11088);
        addCodePoint(set, 11093);
        addCodePoint(set, 12336);
        addCodePoint(set, 12349);
        addCodePoint(set, 12951);
        addCodePoint(set, 12953);
        addCodePointRange(set, 61440, 61483);
        addCodePointRange(set, 61488, 61587);
        addCodePointRange(set, 61600, 61614);
        addCodePointRange(set, 61617, 61631);
        addCodePointRange(set, 61633, 61647);
        addCodePointRange(set, 61649, 61685);
        addCodePoint(set, 61743);
        addCodePointRange(set, 61808, 61809);
        addCodePointRange(set, 61822, 61823);
        addCodePoint(set, 61838);
        addCodePointRange(set, 61841, 61850);
        addCodePointRange(set, 61926, 61951);
        addCodePointRange(set, 61953, 61954);
        addCodePoint(set, 61978);
        addCodePoint(set, 61999);
        addCodePointRange(set, 62002, 62010);
        addCodePointRange(set, 62032, 62033);
        addCodePointRange(set, 62048, 62053);
        addCodePointRange(set, 62208, 62781);
        addCodePointRange(set, 62790, 63055);
        addCodePointRange(set, 63104, 63188);
        addCodePointRange(set, 63200, 63212);
        addCodePointRange(set, 63216, 63225);
        addCodePointRange(set, 63445, 63448);
        addCodePointRange(set, 63760, 63802);
        addCodePointRange(set, 63804, 63806);
        addCodePointRange(set, 63808, 63813);
        addCodePointRange(set, 63815, 63856);
        addCodePointRange(set, 63859, 63862);
        addCodePoint(set, 63866);
        addCodePointRange(set, 63868, 63906);
        addCodePointRange(set, 63920, 63929);
        addCodePointRange(set, 63936, 63938);
        addCodePointRange(set, 63952, 63999);
        addCodePointRange(set, 64096, 64109);
        addCodePointRange(set, 65038, 65039);
        char[] chars = source.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            // surrogate pairs are combined and truncated to a char before the lookup
            if (c >= '\ud800' && c <= '\udbff') {
                // A high surrogate that is the last char has no partner and is looked up as it
                // stands.
                int next = i + 1;
                if (next < length) {
                    c = (char) (chars[next] - 56320 + TextHelper.scaleOffset(c, 55296, 1024, 65536));
                    i = next;
                }
            }
            if (set.contains(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the total RAM in bytes through ActivityManager. When the service is unavailable, the
     * fresh MemoryInfo is returned unfilled and totalMem is 0.
     */
    public static long getTotalMemory() {
        ActivityManager manager = (ActivityManager) App.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info.totalMem;
    }

    /**
     * A key mapped to null is treated like a missing key and yields the default.
     */
    public static <Key, V> V getOrDefault(Map<Key, V> map, Key key, V defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        V value = map.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * readBitmapOptions swaps the bounds for 90 and 270 degree EXIF rotations, so the ratio is for
     * the image as displayed: a 4000x3000 file tagged 90 degrees gives 0.75. Images that can't be
     * read give -1.
     */
    public static float getAspectRatio(String path) {
        BitmapFactory.Options options = readBitmapOptions(path);
        int outWidth = options.outWidth;
        if (outWidth > 0) {
            int outHeight = options.outHeight;
            if (outHeight > 0) {
                return outWidth * 1.0F / outHeight;
            }
        }
        return -1.0F;
    }

    /**
     * Thresholds are powers of 1024, and the "#.00" pattern always prints two decimals in the
     * default locale: 512 gives "512.00B" and 1536 gives "1.50KB". Only 0 has the special "0B"
     * form.
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString;
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS == 0) {
            fileSizeString = "0B";
        } else {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }

    public static float magnitude(float toX, float toY) {
        return (float) Math.hypot(toX, toY);
    }

    public static double pointDistance(PointF point1, PointF point2) {
        float dx = point1.x - point2.x;
        float dy = point1.y - point2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns the angle of the vector (x, y) in radians, from -π/2 up to but not including 3π/2.
     * For x<0, π is added to the arctangent, so (-1, 1) gives 3π/4 and (-1, -1) gives 5π/4. For
     * x=0 it gives π/2, or -π/2 when y is negative, so (0, 0) gives π/2.
     */
    public static double angleOf(float x, float y) {
        double a;
        if (x > 0) {
            // 第一/第四象限
            a = Math.atan(y / x);
        } else if (x < 0) {
            // 第二/三象限
            if (y >= 0) {
                a = Math.atan(y / x);
            } else {
                a = Math.atan(y / x);
            }
            a += Math.PI;
        } else {
            if (y >= 0) {
                a = Math.PI / 2;
            } else {
                a = -Math.PI / 2;
            }
        }
        return a;
    }

    /**
     * Maps 0..1 onto 0..1 along a base-100 logarithmic curve: 0 gives 0, 1 gives 1, and 0.5 gives
     * log(50.5)/log(100), about 0.85. inverseLogScale undoes it.
     */
    public static double logScale(double in) {
        double x = in * 99.0 + 1.0;
        return Math.log(x) / Math.log(100);
    }

    /**
     * Inverse of logScale: 100 to the power in, minus 1, divided by 99, so 0.85 maps back to about
     * 0.5.
     */
    public static double inverseLogScale(double in) {
        return (Math.pow(100, in) - 1) / 99.0;
    }

    /**
     * Compares calendar year and day-of-year in the default time zone, so two instants a minute
     * apart on either side of local midnight count as different days.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && day1 == day2;
    }

    /**
     * The view's window token tells the input method which window's keyboard to hide.
     */
    public static void hideKeyboard(View view) {
        if (view.getContext() == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads the JSON list saved under ADDRESSES_CUSTOM in camera settings. A missing or empty
     * value, a parse failure or a null parse result each give a new empty list, so callers never
     * get null.
     */
    public static List<ChoiceItem> loadCustomAddresses() {
        String prefEditorValue = CameraSettings.getStringPref("ADDRESSES_CUSTOM", null);
        List<ChoiceItem> items = null;
        if (TextUtils.isEmpty(prefEditorValue))
            return new ArrayList<>(0);
        try {
            items = JsonUtil.fromJsonType(prefEditorValue, new TypeReference<ArrayList<ChoiceItem>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items == null ? new ArrayList<>(0) : items;
    }

    /**
     * Copies the video at src into shared storage as name under location, which defaults to the
     * DCIM path, and returns its Uri, or null on failure. Below Android Q it writes a real file
     * under external storage and asks the media scanner to index it. From Q on it inserts a
     * MediaStore row with RELATIVE_PATH and streams the bytes into that row.
     */
    public static Uri saveVideoToMediaStore(Context context, String src, String location,
                                            String name) {
        if (location == null) location = AlbumPaths.getDcimPath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String savePath = basePath + "/" + location;
                    File tempFile = new File(savePath, name);
                    ensureFileExists(tempFile);
                    boolean saveSuccess = copyFileByPath(src, tempFile.getAbsolutePath());
                    if (saveSuccess && tempFile.exists()) {
                        // 获取路径
                        Uri imageUrl;
                        // Below Android N a file Uri is returned. From N on it is a FileProvider
                        // Uri with the package name plus ".fileprovider" as authority, and an
                        // exception from that call, like any other in this branch, ends in null.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imageUrl = Uri.fromFile(tempFile);
                        } else {
                            imageUrl = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".fileprovider", tempFile);
                        }
                        // 通知图库更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + tempFile));
                        // The scan broadcast always carries a file Uri of the saved path,
                        // whichever Uri is returned.
                        context.sendBroadcast(intent);
                        return imageUrl;
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            Uri external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentValues contentValues = new ContentValues();
            // DATE_TAKEN is in milliseconds, while DATE_ADDED and DATE_MODIFIED are in seconds,
            // hence the division by 1000.
            contentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, location);
            contentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            Uri uri = null;
            try {
                uri = context.getContentResolver().insert(external, contentValues);
            } catch (Exception ignored) {
            }
            // Without a row, for example when the insert threw, there is nothing to write into.
            if (uri == null) {
                return null;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(src);
                outputStream = context.getContentResolver().openOutputStream(uri);
                // copyStream closes both streams itself, so the finally block only matters when an
                // exception comes before or instead of that call.
                boolean success = copyStream(inputStream, outputStream);
                if (success) return uri;
            } catch (Exception ignored) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Removes children before the entry itself, because File.delete only succeeds on an empty
     * directory. Missing paths are only logged.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile())
                fileOrDirectory.delete();
            else if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (File child : files) deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        } else {
            Log.e("Files", "file is not exist！");
        }
    }

    /**
     * Empties filePath and, when deleteThisPath is set, removes the folder too. The result is true
     * only if emptying succeeded and, where asked, the folder deletion also did; a missing path or
     * a plain file yields false.
     */
    public static boolean deleteDirectory(String filePath, boolean deleteThisPath) {
        try {
            boolean status = deleteFolderContents(filePath);
            if (deleteThisPath) {
                boolean deleted = new File(filePath).delete();
                status = status && deleted;
            }
            return status;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Deletes files directly and hands each subdirectory to deleteDirectory, which empties and
     * then removes it. It returns false for a missing path or a plain file and true otherwise,
     * whatever the individual deletions return.
     */
    public static boolean deleteFolderContents(String folderPath) {
        boolean status = true;
        File file = new File(folderPath);
        if (!file.exists()) {
            return false;
        }

        if (!file.isDirectory()) {
            return false;
        }

        String[] tempList = file.list();
        File temp = null;

        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when folderPath already ends with one.
            if (folderPath.endsWith(File.separator)) {
                temp = new File(TextHelper.newBuilder(folderPath).append(tempList[i]).toString());
            } else {
                temp = new File(TextHelper.newBuilder(folderPath).append(File.separator).append(tempList[i]).toString());
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteFolderContents(TextHelper.newBuilderTwo(folderPath, "/").append(tempList[i]).toString());
                deleteDirectory(folderPath + "/" + tempList[i], true);//再删除空文件夹
                status = true;
            }
        }
        return status;
    }

    /**
     * Cancels any running property animation, sets alpha to 1 and animates alpha from 1 to 1 for
     * duration. That changes nothing on screen and acts as a timer, with FadeOutListener, given
     * the view and the delay, attached to the animation.
     */
    public static void fadeOut(View v, long duration, long delay) {
        if (v == null) return;
        v.animate().cancel();
        v.setAlpha(1f);
        v.animate().alpha(1f).setDuration(duration).setListener(new FadeOutListener(v, delay));
    }

    /**
     * Defaults: 500 ms duration, 1500 as delta and full alpha.
     */
    public static void fadeInView(View v) {
        fadeInView(v, 500, 1500, 1f);
    }

    public static void fadeInViewWithDuration(View v, long duration) {
        fadeInView(v, duration, 1500, 1f);
    }

    /**
     * Makes the view visible at the given alpha right away. The animation holds that alpha for
     * fadeDuration and serves as a timer for FadeOutHideListener, which gets the view and delta.
     */
    public static void fadeInView(View v, long fadeDuration, long delta, float alpha) {
        if (v == null) return;
        v.setVisibility(View.VISIBLE);
        v.animate().cancel();
        v.setAlpha(alpha);
        v.animate().alpha(alpha).setDuration(fadeDuration).setListener(new FadeOutHideListener(v, delta));
    }

    /**
     * Shows the view instantly at full alpha, with no animated fade. Cancelling first stops a
     * running fade from changing alpha afterwards.
     */
    public static void showViewFadeIn(View v) {
        if (v == null) return;
        v.animate().cancel();
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
    }

    /**
     * Only alpha changes, so the view stays VISIBLE and still takes layout space and receives
     * touches.
     */
    public static void setViewTransparent(View v) {
        if (v == null) return;
        v.animate().cancel();
        v.setAlpha(0f);
    }

    /**
     * -1 keeps the current margin on that side, so a margin of -1 can't be set: setViewMargins(v,
     * -1, 20, -1, -1) changes only the top. Views whose params are not MarginLayoutParams are left
     * unchanged.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left == -1 ? lp.leftMargin : left,
                    top == -1 ? lp.topMargin : top,
                    right == -1 ? lp.rightMargin : right,
                    bottom == -1 ? lp.bottomMargin : bottom);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Spins the view around its own center forever at a constant rate, one turn per duration.
     * clearAnimation stops it.
     */
    public static void startRotation(View view, long duration) {
        view.clearAnimation();
        Animation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
    }

    //透明度改变动画效果
    public static void fadeViewAnimated(View view, int time, boolean visible) {
        if (view == null) {
            return;
        }
        // This is a view Animation without fillAfter. When it ends, the view draws at its own
        // alpha again, and neither visibility nor the alpha property is changed.
        Animation fadeAnim;
        if (visible) {
            fadeAnim = new AlphaAnimation(0, 1);
        } else {
            fadeAnim = new AlphaAnimation(1, 0);
        }
        fadeAnim.setDuration(time);
        fadeAnim.setInterpolator(new LinearInterpolator());//与时间x成正比
        view.startAnimation(fadeAnim);
    }

    /**
     * Same slide and fade, with no end callback.
     */
    public static void slideAndFadeIn(View view, float fromY, float toY, long duration) {
        slideAndFadeInWithCallback(view, fromY, toY, duration, null);
    }

    /**
     * AnimationSet(false) lets each child keep its own interpolator. The slide uses its default,
     * while the fade follows t², so alpha is only 0.25 at half time and catches up near the end.
     * endCallback may be null and is handed to RunnableAnimationListener.
     */
    public static void slideAndFadeInWithCallback(View view, float fromY, float toY, long duration,
                                                  final Runnable endCallback) {
        view.clearAnimation();

        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, fromY,
                Animation.ABSOLUTE, toY);

        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) Math.pow(input, 2);
            }
        });

        set.addAnimation(animation);
        set.addAnimation(alpha);

        set.setAnimationListener(new RunnableAnimationListener(endCallback));
        set.setDuration(duration);

        view.startAnimation(set);
    }

    /**
     * The fade interpolator doubles the elapsed time, so alpha reaches 0 at half the duration
     * while the slide keeps moving until the end; at a quarter of the time alpha is 0.5. There is
     * no end callback.
     */
    public static void slideAndFadeOut(View view, float fromY, float toY, long duration) {
        view.clearAnimation();

        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, fromY,
                Animation.ABSOLUTE, toY);

        Animation alpha = new AlphaAnimation(1f, 0f);
        alpha.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input * 2;
            }
        });

        set.addAnimation(animation);
        set.addAnimation(alpha);
        set.setDuration(duration);

        view.startAnimation(set);
    }

    /**
     * Slides by pixel offsets from the layout position over a fixed 300 ms. Without fillAfter, the
     * view draws at its layout position again once the animation ends.
     */
    public static void translateView(View view, int fromY, int toY) {
        view.clearAnimation();

        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, fromY,
                Animation.ABSOLUTE, toY);

        animation.setDuration(300);

        view.startAnimation(animation);
    }

    /**
     * Rebuilt whenever update is true, so added or removed custom addresses appear. Saved
     * addresses sit between the degree entry and the off entry, which stays last.
     */
    public static List<ChoiceItem> getGpsFormats(boolean update) {
        if (gpsFormats == null || update) {
            gpsFormats = new ArrayList<>(5);
            ChoiceItem item = new ChoiceItem("WM_TIME_GPS_ADDRESS",
                    getStringSafe(R.string.setting_wm_gps_location_address));
            gpsFormats.add(item);
            item = new ChoiceItem("preference_stamp_gpsformat_dms",
                    getStringSafe(R.string.setting_wm_gps_location_degree));
            gpsFormats.add(item);
            List<ChoiceItem> customAddressChoiceItems = loadCustomAddresses();
            gpsFormats.addAll(customAddressChoiceItems);
            item = new ChoiceItem("preference_stamp_gpsformat_none",
                    getStringSafe(R.string.setting_wm_gps_location_off));
            gpsFormats.add(item);
        }
        return gpsFormats;
    }

    /**
     * Built once and cached, so later calls return the same list, and its labels keep the language
     * that was active on first use.
     */
    public static List<ChoiceItem> getTimeFormats() {
        if (timeFormats == null) {
            timeFormats = new ArrayList<>(3);
            ChoiceItem item = new ChoiceItem("preference_stamp_timeformat_12hour",
                    getStringSafe(R.string.setting_wm_time_format_12h));
            timeFormats.add(item);
            item = new ChoiceItem("preference_stamp_timeformat_24hour",
                    getStringSafe(R.string.setting_wm_time_format_24h));
            timeFormats.add(item);
            item = new ChoiceItem("preference_stamp_timeformat_none",
                    getStringSafe(R.string.setting_wm_time_format_off));
            timeFormats.add(item);
        }
        return timeFormats;
    }

    /**
     * Cached after the first call like getTimeFormats. Four entries, ending with the off choice.
     */
    public static List<ChoiceItem> getDateFormats() {
        if (dateFormats == null) {
            dateFormats = new ArrayList<>(4);
            ChoiceItem item = new ChoiceItem("preference_stamp_dateformat_yyyymmdd",
                    getStringSafe(R.string.setting_wm_date_format_ymd));
            dateFormats.add(item);
            item = new ChoiceItem("preference_stamp_dateformat_ddmmyyyy",
                    getStringSafe(R.string.setting_wm_date_format_dmy));
            dateFormats.add(item);
            item = new ChoiceItem("preference_stamp_dateformat_mmddyyyy",
                    getStringSafe(R.string.setting_wm_date_format_mdy));
            dateFormats.add(item);
            item = new ChoiceItem("preference_stamp_dateformat_none",
                    getStringSafe(R.string.setting_wm_date_format_Off));
            dateFormats.add(item);
        }
        return dateFormats;
    }

    /**
     * Cached after the first call. Four entries, in the order plain, shadowed, background, stroke.
     */
    public static List<ChoiceItem> getTextStyles() {
        if (styleFormats == null) {
            styleFormats = new ArrayList<>(4);
            ChoiceItem item = new ChoiceItem("preference_stamp_style_plain",
                    getStringSafe(R.string.setting_wm_text_style_plain));
            styleFormats.add(item);
            item = new ChoiceItem("preference_stamp_style_shadowed",
                    getStringSafe(R.string.setting_wm_text_style_shadow));
            styleFormats.add(item);
            item = new ChoiceItem("preference_stamp_style_background",
                    getStringSafe(R.string.setting_wm_text_style_background));
            styleFormats.add(item);
            item = new ChoiceItem("preference_stamp_style_stroke",
                    getStringSafe(R.string.setting_wm_text_style_stroke));
            styleFormats.add(item);
        }
        return styleFormats;
    }

    /**
     * Cached after the first call. The first value of each entry is a hex color string, and white
     * comes last.
     */
    public static List<ChoiceItem> getTextColors() {
        if (textColors == null) {
            textColors = new ArrayList<>(6);
            ChoiceItem item = new ChoiceItem("#FFCB14",
                    getStringSafe(R.string.setting_wm_text_color_1));
            textColors.add(item);
            item = new ChoiceItem("#E9B145",
                    getStringSafe(R.string.setting_wm_text_color_2));
            textColors.add(item);
            item = new ChoiceItem("#E9690D",
                    getStringSafe(R.string.setting_wm_text_color_3));
            textColors.add(item);
            item = new ChoiceItem("#FFF48C",
                    getStringSafe(R.string.setting_wm_text_color_4));
            textColors.add(item);
            item = new ChoiceItem("#ffffff",
                    getStringSafe(R.string.setting_wm_text_color_white));
            textColors.add(item);
        }
        return textColors;
    }

    /**
     * Picks the sample size from the smaller of the rounded height and width ratios, so the
     * decoded image stays roughly at or above the request on one side. A 4000x3000 image for
     * 1000x1000 gives ratios 3 and 4, so 3. An image already within both bounds keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            int ratio = Math.min(heightRatio, widthRatio);
            if (ratio >= 1) {
                inSampleSize = ratio;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns orig untouched for multiples of 360. Other angles are applied as given, so 450
     * rotates like 90. If the rotated copy runs out of memory, orig is returned unrotated but
     * still marked as having alpha. orig is recycled only when recycle is true and a new bitmap
     * was made.
     */
    public static Bitmap rotateBitmap(Bitmap orig, int orientation, boolean recycle) {
        if (orig == null) return null;
        Bitmap newBm = orig;
        if ((orientation % 360) != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            newBm = null;
            try {
                newBm = Bitmap.createBitmap(orig, 0, 0, orig.getWidth(), orig.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (newBm == null)
                newBm = orig;
            if (orig != newBm && recycle)
                AppUtils.recycleBitmap(orig);
            newBm.setHasAlpha(true);
        }
        return newBm;
    }

    /**
     * Scale (1, -1) mirrors top to bottom, not left to right. Null or zero-size input gives null,
     * and the source is recycled only when a distinct bitmap results and recycle is true.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        final Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        final Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if (newBitmap != bitmap && recycle) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * @param bitmap Nullable
     */
    public static Bitmap scaleBitmapWithMode(Bitmap bitmap, int reqWidth, int reqHeight,
                                             ScaleType scaleType) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        // An exact size match returns the input itself, which the caller still owns. Every other
        // path may recycle the input.
        if (bitmap.getWidth() == reqWidth && bitmap.getHeight() == reqHeight) {
            return bitmap;
        }
        // 拉伸模式
        if (scaleType == ScaleType.FIT_XY) {
            // Stretches to the exact size and recycles the input whenever a new bitmap was made.
            final Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
            if (bitmap != newBitmap) {
                bitmap.recycle();
            }
            return newBitmap;
        }

        // 裁剪模式
        Bitmap scaledBitmap = null;
        try {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            // sx and sy say how many times the source exceeds the request on each axis. For every
            // ordinal except 3, the flip below makes factor 1/min(sx, sy), so the scaled image
            // covers the requested box with one side equal and the other larger. Ordinal 3 uses
            // 1/max(sx, sy), so the image fits inside and leaves through the default branch
            // uncropped.
            float sx = width * 1.0f / reqWidth;
            float sy = height * 1.0f / reqHeight;
            boolean isScaleXBigger = sx > sy;
            if (scaleType.ordinal() != 3)
                isScaleXBigger = !isScaleXBigger;
            final float factor = isScaleXBigger ? 1.0f / sx : 1.0f / sy;
            final Matrix matrix = new Matrix();
            matrix.postScale(factor, factor);
            // 这里是第一次裁剪，得到的可能不是精确目标大小，因为可能出现浮点计算误差
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            if (bitmap != scaledBitmap) {
                bitmap.recycle();
            }
            Bitmap resultBitmap;
            // Ordinal 0 crops the center, 1 the top-left and 2 the bottom-right; other ordinals
            // return the scaled image. For 400x200 to 100x100 with cropping, sx=4 and sy=2, so
            // factor 0.5 gives 200x100, and the center crop starts at x=50.
            switch (scaleType.ordinal()) {
                case 0: {
                    final int currentWidth = scaledBitmap.getWidth();
                    final int currentHeight = scaledBitmap.getHeight();
                    final int halfOffsetWidth = (currentWidth - reqWidth) / 2;
                    final int halfOffsetHeight = (currentHeight - reqHeight) / 2;
                    // 裁剪中心
                    resultBitmap = Bitmap.createBitmap(scaledBitmap,
                            Math.max(0, halfOffsetWidth),
                            Math.max(0, halfOffsetHeight),
                            Math.min(currentWidth, reqWidth),
                            Math.min(currentHeight, reqHeight));
                    if (scaledBitmap != resultBitmap) {
                        // 释放第一次裁剪得到的中间bitmap
                        scaledBitmap.recycle();
                    }
                }
                break;
                case 1: {
                    // crop from the top-left corner
                    final int currentWidth = scaledBitmap.getWidth();
                    final int currentHeight = scaledBitmap.getHeight();
                    resultBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                            Math.min(currentWidth, reqWidth),
                            Math.min(currentHeight, reqHeight));
                    if (scaledBitmap != resultBitmap) {
                        // 释放第一次裁剪得到的中间bitmap
                        scaledBitmap.recycle();
                    }
                }
                break;
                case 2: {
                    // crop from the bottom-right corner
                    final int currentWidth = scaledBitmap.getWidth();
                    final int currentHeight = scaledBitmap.getHeight();
                    final int fitableWidth = Math.min(currentWidth, reqWidth);
                    final int fitableHeight = Math.min(currentHeight, reqHeight);
                    resultBitmap = Bitmap.createBitmap(scaledBitmap,
                            Math.max(0, currentWidth - fitableWidth),
                            Math.max(0, currentHeight - fitableHeight),
                            fitableWidth, fitableHeight);
                    if (scaledBitmap != resultBitmap) {
                        // 释放第一次裁剪得到的中间bitmap
                        scaledBitmap.recycle();
                    }
                }
                break;
                default:
                    return scaledBitmap;
            }
            return resultBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failure, the input is returned if it has not been recycled yet. Otherwise the
        // intermediate scaled bitmap is returned, which can be null.
        return isBitmapValid(bitmap) ? bitmap : scaledBitmap;
    }

    /**
     * @return 0, 90, 180, 270
     */
    public static int getExifRotation(String mediaPath) {
        int orientation = 0;
        try {
            int tag = new ExifInterface(mediaPath).getAttributeInt("Orientation", 1);
            // Only tags 3, 6 and 8 map to angles. The default 1, any other tag value and
            // unreadable files all give 0.
            switch (tag) {
                case 3:
                    orientation = 180;
                    break;
                case 6:
                    orientation = 90;
                    break;
                case 8:
                    orientation = 270;
                    break;
            }
        } catch (Throwable e) {
        }
        return orientation;
    }

    /**
     * Uses quality 100. The scan broadcast is sent even when the bitmap was invalid and nothing
     * was written.
     */
    public static void saveBitmapAndScan(Context context, Bitmap bitmap, String filePath) {
        saveBitmapAndScan(context, bitmap, filePath, 100);
    }

    public static void saveBitmapAndScan(Context context, Bitmap bitmap, String filePath, int quality) {
        saveBitmapToFile(bitmap, filePath, quality);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filePath)));
    }

    /**
     * Uses quality 100.
     */
    public static void saveBitmapToFile(Bitmap src, String path) {
        saveBitmapToFile(src, path, 100);
    }

    /**
     * quality (0..100) applies to JPEG and WEBP.
     */
    public static void saveBitmapToFile(Bitmap src, String path, int quality) {
        if (!isBitmapValid(src)) return;
        File f = new File(path);

        File p = f.getParentFile();

        // Missing parent folders are created first so the output stream can be opened.
        if (!p.exists()) {
            p.mkdirs();
        }

        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            // The extension after the last dot picks the format, case-sensitively: "a.JPG" and a
            // path with no dot both fall through to PNG. PNG output also marks the caller's bitmap
            // as having alpha.
            String suffix = path;
            if (path != null && path.length() > 0) {
                int dot = path.lastIndexOf('.');
                if (dot > -1 && dot < path.length() - 1) {
                    suffix = path.substring(dot + 1);
                }
            }
            Bitmap.CompressFormat format;
            switch (suffix) {
                case "jpg":
                case "jpeg":
                    format = Bitmap.CompressFormat.JPEG;
                    break;
                case "webp":
                    format = Bitmap.CompressFormat.WEBP;
                    break;
                default:
                    format = Bitmap.CompressFormat.PNG;
                    src.setHasAlpha(true);
                    break;
            }
            src.compress(format, quality, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes bounds only, then swaps them for 90 and 270 degree EXIF rotations so the sample size
     * is judged in display orientation. It then decodes at that sample size with the rotation
     * applied, and scales and crops with FIT_CENTER to the requested size.
     */
    public static Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight) {
        ScaleType scaleType = ScaleType.FIT_CENTER;
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int orientation = getExifRotation(path);
        if ((orientation % 180) != 0) {
            int temp = options.outHeight;
            options.outHeight = options.outWidth;
            options.outWidth = temp;
        }
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        Bitmap bitmap = decodeBitmapRotated(path, options, orientation);
        // 缩放裁剪
        return scaleBitmapWithMode(bitmap, reqWidth, reqHeight, scaleType);
    }

    // on OutOfMemoryError retries with a larger inSampleSize
    public static Bitmap decodeBitmapRotated(String path, BitmapFactory.Options options,
                                             int orientation) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            // A failed decode leaves bitmap null. With a rotation, getWidth then throws, and the
            // generic catch returns null.
            if ((orientation % 360) != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                if (rotatedBitmap == null)
                    rotatedBitmap = bitmap;

                if (bitmap != rotatedBitmap) {
                    bitmap.recycle();
                }
                bitmap = rotatedBitmap;
            }
        } catch (OutOfMemoryError e) {
            // Each retry raises the sample size by one, for example from 3 to 4, and decodes again
            // with the same options.
            options.inSampleSize++;
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = decodeBitmapRotated(path, options, orientation);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Same two-pass sampling as loadScaledBitmap for a drawable resource, without EXIF handling.
     * The result is scaled and cropped with FIT_CENTER.
     */
    public static Bitmap decodeScaledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        ScaleType scaleType = ScaleType.FIT_CENTER;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        return scaleBitmapWithMode(bitmap, reqWidth, reqHeight, scaleType);
    }

    /**
     * Images over 100px on either side are first reduced through loadScaledBitmap to save memory.
     * The scan stops at the first fully transparent pixel.
     */
    public static boolean isTransparentImage(String imgPath) {
        BitmapFactory.Options options = readBitmapOptions(imgPath);
        Bitmap image = null;
        try {
            if (options.outHeight > 100 || options.outWidth > 100) {
                image = loadScaledBitmap(imgPath, 100, 100);//图像缩放一下,省内存,加快速度
            } else {
                image = BitmapFactory.decodeFile(imgPath);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (image == null) {
            return false;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int minX = 0;
        int minY = 0;
        int maxX = width;
        int maxY = height;
        boolean transPng = false;
        for (int x = minX; x < maxX; x++) {
            for (int y = minY; y < maxY; y++) {
                int color = image.getPixel(x, y);
                // The arithmetic shift sign-extends the alpha byte: opaque pixels give -1 and
                // fully transparent ones 0. Only alpha exactly 0 counts, so a half-transparent
                // pixel does not.
                int alpha = color >> 24;
                if (alpha == 0) {
                    transPng = true;
                    break;
                }
            }
            if (transPng) {
                break;
            }
        }
        recycleBitmap(image);
        return transPng;
    }

    /**
     * With inJustDecodeBounds the decode only fills the bounds fields, and the recycle branch
     * covers a non-null return. A null path returns the options untouched. Bounds are swapped for
     * 90 and 270 degree EXIF rotations.
     */
    public static BitmapFactory.Options readBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (path == null)
            return options;
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            bitmap.recycle();
        }
        int orientation = getExifRotation(path);
        if ((orientation % 180) != 0) {
            int temp = options.outHeight;
            options.outHeight = options.outWidth;
            options.outWidth = temp;
        }
        return options;
    }

    /**
     * The animated value must be a Float, as from ValueAnimator.ofFloat, and originY and targetY
     * must differ. fraction falls from 1 at the origin to 0 at the target, and alpha is its cube,
     * so halfway gives 0.125.
     */
    public static void applyFadeOutAnimation(float originY, float targetY,
                                             View[] targets, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float fraction = 1 - (value - originY) / (targetY - originY);
        for (View view : targets) {
            view.setAlpha((float) Math.pow(fraction, 3));
            view.setTranslationY(value);
        }
    }

    /**
     * Mirror of applyFadeOutAnimation: fraction rises from 0 at the origin to 1 at the target, and
     * alpha is its cube. Alpha stays low until late: halfway gives 0.125.
     */
    public static void applyFadeInAnimation(float originY, float targetY,
                                            View[] targets, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float fraction = (value - originY) / (targetY - originY);
        for (View view : targets) {
            view.setAlpha((float) Math.pow(fraction, 3));
            view.setTranslationY(value);
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE views are ignored. Returns true at the first visible
     * view.
     */
    public static boolean anyViewVisible(View... views) {
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /**
     * Matches anywhere in the path and case-sensitively, so "/jpg/clip.mp4" counts while
     * "photo.PNG" does not.
     */
    public static boolean isImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        return filePath.contains("jpg") || filePath.contains("jpeg")
                || filePath.contains("png");
    }

    /**
     * The size comes from available() on a freshly opened stream, that is, the bytes readable from
     * the start. A missing file is logged and gives 0.
     */
    public static long getFileSize(File file) throws IOException {// 取得文件大小
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Adds file sizes through getFileSize recursively. An IOException from any file stops the walk
     * and propagates.
     */
    public static long getFolderSize(File file) throws IOException {// 取得文件夹大小
        long size = 0;
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + getFileSize(fileList[i]);
            }
        }
        return size;
    }

    public static void handleRequestError(Exception e, ResultCallback callback) {
        if (callback != null) {
            e.getMessage();
        }
    }

    /**
     * Updates the static size and persists it before notifying anyone. The registered cache dialog
     * is told after 200 ms on the main looper, with ThreadUtils.mainHandler created first if
     * needed. A live uninstall activity then refreshes its list on its UI thread, and collected
     * listeners are skipped.
     */
    public static void saveResourceSize(final float size, final boolean delete) {
        resourceSize = size;
        final SharedPreferences preferences = appContext.getSharedPreferences(
                "UninstallData", Context.MODE_PRIVATE
        );
        preferences.edit().putFloat("RESOURCE_SIZE", size).apply();
        final ClearCacheDialog dialog = resourceListener != null ? resourceListener.get() : null;
        if (dialog != null) {
            Runnable runnable = () -> dialog.onCacheCleared(delete, size);
            if (ThreadUtils.mainHandler == null) {
                ThreadUtils.mainHandler = new Handler(Looper.getMainLooper());
            }
            ThreadUtils.mainHandler.postDelayed(runnable, 200L);
        }
        UninstallActivity activity = uninstallActivity != null ? uninstallActivity.get() : null;
        if (activity != null) {
            activity.runOnUiThread(activity::refreshList);
        }
    }

    /**
     * Adds the immersive, hide-navigation and fullscreen-layout flags on top of the current ones
     * instead of replacing them.
     */
    public static void setImmersiveMode(Window window) {
        if (window == null) return;
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    /**
     * Hours are not wrapped at 24: 3725 gives 01:02:05 and 90000 gives 25:00:00.
     */
    public static String formatTimeHms(long seconds) {
        int sec = (int) (seconds % 60);
        long minutes = seconds / 60;
        int min = (int) (minutes % 60);
        long hour = minutes / 60;

        return String.format(Locale.getDefault(), "%02d", hour) + ":"
                + String.format(Locale.getDefault(), "%02d", min) + ":"
                + String.format(Locale.getDefault(), "%02d", sec);
    }

    /**
     * Produces exactly the same text as formatTimeHms.
     */
    public static String formatDuration(long seconds) {
        int sec = (int) (seconds % 60);
        long minutes = seconds / 60;
        int min = (int) (minutes % 60);
        long hour = minutes / 60;

        return String.format(Locale.getDefault(), "%02d", hour) + ":"
                + String.format(Locale.getDefault(), "%02d", min) + ":"
                + String.format(Locale.getDefault(), "%02d", sec);
    }

    /**
     * Both sides are canonicalized, so ".." and symlinks are resolved before comparing. Appending
     * the separator stops a sibling such as /data/outX from passing as inside /data/out. An entry
     * named ../a under /data/out resolves to /data/a and throws.
     */
    public static void checkZipEntryPath(File destFile, String locationPath) throws IOException {
        String canonicalPath = new File(locationPath).getCanonicalPath();
        String destPath = destFile.getCanonicalPath();
        if (!destPath.equals(canonicalPath) && !destPath.startsWith(canonicalPath + File.separator)) {
            throw new IOException(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath));
        }
    }

    /**
     * Extracts each file entry of zipFile under locationPath and returns true when every entry
     * succeeds. Each entry's path is checked before anything is written for it. Directory entries
     * are skipped because createFileSafely makes the parent folders for each file. On any failure,
     * the whole location folder, including anything already in it, is deleted and false is
     * returned.
     */
    public static boolean unzipFile(String zipFile, String locationPath) {
        int size;
        final int BUFFER_SIZE = 1024;
        boolean result = true;
        File f = new File(locationPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        FileOutputStream out = null;
        InputStream zipStream = null;
        ZipFile zip = null;
        try {
            zip = new ZipFile(new File(zipFile));
            Enumeration zipFileContent = zip.entries();
            while (zipFileContent.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipFileContent.nextElement();
                String entryName = entry.getName();
                File destFile = new File(locationPath, entryName);
                checkZipEntryPath(destFile, locationPath); // 这一段是修复zip path traversal 漏洞的
                if (entry.isDirectory()) {
                    continue;
                }

                zipStream = zip.getInputStream(entry);
                zipStream = new BufferedInputStream(zipStream);
                createFileSafely(destFile);
                out = new FileOutputStream(destFile);
                byte[] buff = new byte[BUFFER_SIZE];
                while ((size = zipStream.read(buff)) != -1) {
                    out.write(buff, 0, size);
                }
                // Closing per entry keeps only one entry's streams open at a time. The finally
                // block closes whatever the last or failing entry left open.
                out.flush();
                out.close();
                zipStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleteRecursive(f);
            result = false;
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Creates the parent folders and then the file when either is missing, and returns the same
     * File. An IOException is rethrown unchecked through sneakyThrow, so callers are not forced to
     * catch it. A bare name with no parent is returned without being created.
     */
    public static File createFileSafely(File file) {
        try {
            if (file.getParent() != null && !new File(file.getParent()).exists()) {
                new File(file.getParent()).mkdirs();
            }
            if (file.getParent() != null && !file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns true as soon as any encoder for mimeType accepts the size, trying the exact size
     * first and then one nudged for 16-pixel alignment. The nudge adds 8 once to a dimension that
     * is not a multiple of 16: height 1080 becomes 1088, a multiple of 16, while width 1920 stays.
     * Codecs that throw IllegalArgumentException for the type are skipped.
     */
    public static boolean isVideoEncoderSupported(String mimeType, int width, int height) {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        if (codecInfos == null) return false;
        // the adjusted size carries over to the following codecs
        int widthToCheck = width;
        int heightToCheck = height;
        for (MediaCodecInfo info : codecInfos) {
            // 只检查编码器
            if (!info.isEncoder()) continue;
            try {
                MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);
                if (capabilities == null) continue;

                // 首先用原始尺寸检查
                MediaFormat inputVideoFormat = MediaFormat.createVideoFormat(mimeType,
                        widthToCheck, heightToCheck);
                if (capabilities.isFormatSupported(inputVideoFormat))
                    return true;

                // 否则，用对齐尺寸检查
                MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
                if (videoCapabilities == null) continue;
                int widthAlignment = videoCapabilities.getWidthAlignment();
                int heightAlignment = videoCapabilities.getHeightAlignment();
                if (widthAlignment == 16 && (widthToCheck % widthAlignment != 0)) {
                    widthToCheck += 8;
                }
                if (heightAlignment == 16 && (heightToCheck % heightAlignment != 0)) {
                    heightToCheck += 8;
                }
                inputVideoFormat = MediaFormat.createVideoFormat(mimeType,
                        widthToCheck, heightToCheck);
                if (capabilities.isFormatSupported(inputVideoFormat))
                    return true;
            } catch (IllegalArgumentException ex) {
            }
        }
        return false;
    }

    /**
     * Each live callback receives networkAvailable. Cleared soft references are skipped but stay in the
     * list. Because the catch sits outside the loop, an exception from one callback stops the
     * remaining ones.
     */
    public static void notifyCallbacks() {
        if (callbacks == null || callbacks.isEmpty())
            return;
        try {
            for (SoftReference<Consumer<Boolean>> callbackRef : callbacks) {
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().accept(networkAvailable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses decimal steps of 1000 and integer division, so 1,500,000 gives "1Mbps" and 999 gives
     * "999bps". Zero or negative shows "--".
     */
    public static String formatBitrate(long bitrate) {
        if (bitrate <= 0)
            return "--";
        if (bitrate < 1000L)
            return bitrate + "bps";
        else if (bitrate < 1000000L)
            return bitrate / 1000L + "Kbps";
        else if (bitrate < 1000000000L)
            return bitrate / 1000000L + "Mbps";
        else
            return bitrate / 1000000000L + "Gbps";
    }

    /**
     * The char cast keeps only the low 16 bits, so code points above 0xFFFF can't be stored
     * distinctly.
     */
    public static void addCodePoint(Set<Character> set, int codePoint) {
        set.add((char) codePoint);
    }

    /**
     * Both ends are included, so 8596 to 8601 adds six values.
     */
    public static void addCodePointRange(Set<Character> set, int start, int end) {
        for (int codePoint = start; codePoint <= end; codePoint++)
            addCodePoint(set, codePoint);
    }

    /**
     * readLine drops line terminators and nothing adds them back, so "a\nb" is read as "ab". Uses
     * the platform default charset and returns null on a read failure.
     */
    public static String readFileToString(String filepath) {
        File file = new File(filepath);
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            return content.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Joins lines the same way as readFileToString. Closing the reader also closes the passed
     * stream.
     */
    public static String readStreamToString(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String s;
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Behaves exactly like readStreamToString.
     */
    public static String readStreamContent(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String s;
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * createFile makes missing parents and the file first, and FileWriter then replaces any
     * existing content. Returns true once write returns; a failure while closing is only logged.
     */
    public static boolean writeStringToFile(String content, String filepath) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(createFile(filepath)));
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * IOException from creation surfaces unchecked through createFileSafely.
     */
    public static File createFile(String path) {
        File file = new File(path);
        createFileSafely(file);
        return file;
    }

    /**
     * Checked counterpart of createFile: IOException is declared and propagates.
     */
    public static File createFileWithParents(String path) throws IOException {
        File file = new File(path);
        ensureFileExists(file);
        return file;
    }

    /**
     * Same steps as createFileSafely, but IOException is declared instead of rethrown unchecked.
     * An existing file is left as it is.
     */
    public static File ensureFileExists(File file) throws IOException {
        if (file.getParent() != null && !new File(file.getParent()).exists()) {
            new File(file.getParent()).mkdirs();
        }
        if (file.getParent() != null && !file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Prefers the external cache dir and falls back to the internal one when that is null. It only
     * builds the path and does not create the folder.
     */
    public static String getCachePath(String dirName) {
        if (App.appContext.getExternalCacheDir() != null) {
            return TextHelper.appendTwoStrings(new StringBuilder().append(App.appContext.getExternalCacheDir()),
                    File.separator, dirName);
        }
        return TextHelper.appendTwoStrings(new StringBuilder().append(App.appContext.getCacheDir()),
                File.separator, dirName);
    }

    /**
     * Null or empty paths and missing files give false; otherwise the result of File.delete is
     * returned.
     */
    public static boolean deleteSingleFile(String filePath$Name) {
        if (TextUtils.isEmpty(filePath$Name)) return false;
        File file = new File(filePath$Name);
        if (file.exists()) {
            boolean delete = file.delete();
            Log.d("FileUtil", "deleteSingleFile: 删除文件成功？ " + delete);
            return delete;
        }
        Log.e("Files", "file is not exist！");
        return false;
    }

    /**
     * From Android Q, the MediaStore row whose DATA column equals path is deleted, then the file
     * itself, and the result is false only when both fail. deleteSingleFile comes first in the
     * condition, so it runs even when deleting the row worked. Before Q, the file is deleted and a
     * scan broadcast tells the media scanner to drop it.
     */
    public static boolean deleteMediaByPath(Context context, String path, boolean isVideo) {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean result = false;
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns._ID},
                        MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    Uri contentUri = ContentUris.withAppendedId(uri, id);
                    result = resolver.delete(contentUri, null, null) > 0;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!deleteSingleFile(path) && !result) {
                ret = false;
            }
        } else {
            ret = deleteSingleFile(path);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + path)));
        }
        return ret;
    }

    /**
     * Null paths give false; otherwise the work is delegated to copyFile.
     */
    public static boolean copyFileByPath(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        return copyFile(srcFile, destFile);
    }

    /**
     * Overwrites dest after creating its parents and copies in 1024-byte chunks. A missing source
     * gives false, and both streams are closed in every case.
     */
    public static boolean copyFile(File src, File dest) {
        if (null == dest) {
            return false;
        }
        if (!src.exists()) {
            return false;
        }

        InputStream is = null;
        OutputStream os = null;
        boolean result = true;
        try {
            is = new FileInputStream(src);
            ensureFileExists(dest);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Closes both streams whether the copy succeeds or not, so callers can't use them afterwards.
     * Returns true only when the input reached end of stream.
     */
    public static boolean copyStream(InputStream input, OutputStream output) {
        boolean result = false;
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (output != null) try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Looks at the text after the first slash, or the whole text if there is none: "video/avc"
     * gives "H.264" and "video/hevc" gives "HEVC". The vp8 test is case-sensitive, unlike the
     * others, and unknown names give an empty string.
     */
    public static String getCodecName(String codecMime) {
        if (TextUtils.isEmpty(codecMime))
            return "";
        String codecName = codecMime.substring(codecMime.indexOf("/") + 1);
        if (codecName.equalsIgnoreCase("avc"))
            return "H.264";
        else if (codecName.equalsIgnoreCase("hevc"))
            return "HEVC";
        else if (codecName.equalsIgnoreCase("3gp"))
            return "3GP";
        else if (codecName.contains("vp8"))
            return "WEBM";
        return "";
    }

    /**
     * Measures how supportMatrix moves the view compared with baseMatrix by mapping the top-left,
     * center and top-right points through both. Scale is the ratio of the mapped top-edge lengths,
     * rotation is the difference of their angles in radians from angleOf, and translation is the
     * shift of the mapped center. With an identity base and a support that scales by 2 and rotates
     * 90 degrees about the origin, the edge (0,0)-(w,0) becomes (0,0)-(0,2w), giving scale 2 and
     * rotation π/2.
     */
    public static MatrixValues computeMatrixTransform(MatrixState state) {
        Matrix baseMatrix = state.baseMatrix;
        Matrix supportMatrix = state.supportMatrix;
        float currWidth = state.width;
        float currHeight = state.height;
        MatrixValues result = new MatrixValues();
        // With either matrix missing, the result is returned as constructed.
        if (baseMatrix != null && supportMatrix != null) {
            float[] topLeftPoint = {0f, 0f};
            float[] centerPoint = {currWidth / 2, currHeight / 2};
            float[] topRightPoint = {currWidth, 0};
            float[] mappedBeforeLeft = new float[2];
            float[] mappedCurrLeft = new float[2];
            float[] mappedBeforeCenter = new float[2];
            float[] mappedCurrCenter = new float[2];
            float[] mappedBeforeRight = new float[2];
            float[] mappedCurrRight = new float[2];
            baseMatrix.mapPoints(mappedBeforeLeft, topLeftPoint);
            supportMatrix.mapPoints(mappedCurrLeft, topLeftPoint);
            baseMatrix.mapPoints(mappedBeforeCenter, centerPoint);
            supportMatrix.mapPoints(mappedCurrCenter, centerPoint);
            baseMatrix.mapPoints(mappedBeforeRight, topRightPoint);
            supportMatrix.mapPoints(mappedCurrRight, topRightPoint);

            pointDistance(new PointF(topLeftPoint[0], topLeftPoint[1]),
                    new PointF(topRightPoint[0], topRightPoint[1]));
            double widthBefore = pointDistance(new PointF(mappedBeforeLeft[0], mappedBeforeLeft[1]),
                    new PointF(mappedBeforeRight[0], mappedBeforeRight[1]));
            // If baseMatrix collapses the top edge to a point, widthBefore is 0 and the scale
            // becomes infinite or NaN.
            result.scale = pointDistance(new PointF(mappedCurrLeft[0], mappedCurrLeft[1]),
                    new PointF(mappedCurrRight[0], mappedCurrRight[1])) / widthBefore;
            float beforeDx = mappedBeforeRight[0] - mappedBeforeLeft[0];
            float beforeDy = mappedBeforeRight[1] - mappedBeforeLeft[1];
            float currDx = mappedCurrRight[0] - mappedCurrLeft[0];
            float currDy = mappedCurrRight[1] - mappedCurrLeft[1];
            double angleBefore = angleOf(beforeDx, beforeDy);
            // angleOf spans -π/2 to 3π/2 and the difference is not normalized, so its magnitude
            // can exceed π.
            result.rotation = angleOf(currDx, currDy) - angleBefore;
            result.translateX = mappedCurrCenter[0] - mappedBeforeCenter[0];
            result.translateY = mappedCurrCenter[1] - mappedBeforeCenter[1];
        }
        return result;
    }

    /**
     * Checks the configured locale's country code, upper-cased, for "CN". Reads the static
     * appContext.
     */
    public static boolean isChinaRegion() {
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        return !TextUtils.isEmpty(country) && country.toUpperCase(Locale.US).contains("CN");
    }

    /**
     * Needs the static appContext. A missing service, an exception, an empty operator code or one
     * containing "null" counts as no match. Otherwise it returns whether the code starts with
     * "460".
     */
    public static boolean isChinaSimCard() {
        String operator = null;
        TelephonyManager telephonyManager =
                (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                operator = telephonyManager.getSimOperator();
            } catch (Exception exception) {

            }
        }
        boolean invalid = operator == null || operator.equals("")
                || operator.toLowerCase(Locale.US).contains("null");
        return !invalid && operator.startsWith("460");
    }

    /**
     * The cast to T is erased at runtime, so the checked exception is thrown as it is without
     * being declared. The RuntimeException return type lets callers write throw sneakyThrow(e),
     * which the compiler treats as ending the path, although the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
