/*
 * Static one-step helpers that merge string building with map writes, Android logging, analytics
 * reporting, layout inflation and small arithmetic formulas. Methods taking a StringBuilder append
 * to the caller's builder and, where they return a String, return its whole content, so earlier
 * text in the builder is included. The chain helpers write a map entry and hand back a new builder
 * seeded with the next prefix, letting callers build a series of keys. No state is kept between
 * calls.
 */
package app.text;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.log.LogWriter;
import app.misc.analytics.AnalyticsLogger;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * Puts the builder's text plus keySuffix as the key, then returns a fresh builder rather than
     * the mutated one. Example: builder "user_", suffix "id", nextPrefix "user_" stores key
     * "user_id" and returns a builder holding "user_".
     */
    public static StringBuilder appendPutChain(StringBuilder keyBuilder, String keySuffix, Map<String, String> map, String value, String nextPrefix) {
        keyBuilder.append(keySuffix);
        map.put(keyBuilder.toString(), value);
        return new StringBuilder().append(nextPrefix);
    }

    /**
     * Same as appendPutChain but appends any object through its string form, so a null keyName
     * adds "null" to the key.
     */
    public static StringBuilder appendObjectPutChain(StringBuilder keyBuilder, Object keyName, Map<String, String> map, String value, String nextPrefix) {
        keyBuilder.append(keyName);
        map.put(keyBuilder.toString(), value);
        return new StringBuilder().append(nextPrefix);
    }

    /**
     * The second put wins when both keys are equal; the returned builder is always empty.
     */
    public static StringBuilder putTwoPairs(Map<String, String> map, String firstKey, String firstValue, String secondKey, String secondValue) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
        return new StringBuilder();
    }

    public static void setLinearInterpolator(Animation animation) {
        animation.setInterpolator(new LinearInterpolator());
    }

    /**
     * The int is appended directly after the message with no separator.
     */
    public static void logDebugInt(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    public static void logErrorException(String message, Exception exception, String tag) {
        Log.e(tag, message + exception);
    }

    /**
     * prefix and suffix are joined and passed as the third argument to
     * AnalyticsLogger.reportEvent, after first and second.
     */
    public static void reportEvent(String prefix, String suffix, String first, String second, String third) {
        AnalyticsLogger.reportEvent(first, second, prefix + suffix, third);
    }

    public static void logErrorThrowable(String message, Throwable throwable, String tag) {
        Log.e(tag, message + throwable);
    }

    /**
     * Example: value 5, origin 1, divisor 2, offset 10 gives (5-1)/2+10 = 12; a zero divisor
     * yields infinity or NaN under float rules.
     */
    public static float normalize(float value, float origin, float divisor, float offset) {
        return ((value - origin) / divisor) + offset;
    }

    public static void appendWithSeparator(StringBuilder sb, String text, char separator, String suffix) {
        sb.append(text);
        sb.append(separator);
        sb.append(suffix);
    }

    public static void appendAndPutKey(StringBuilder keyBuilder, Object keyName, Map<String, String> map, String value) {
        keyBuilder.append(keyName);
        map.put(keyBuilder.toString(), value);
    }

    /**
     * Duplicates among the four strings collapse, so the set grows by zero to four entries.
     */
    public static void addAllToSet(HashSet set, String first, String second, String third, String fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Int arithmetic, so a large product wraps around without error.
     */
    public static int scaleOffset(int value, int origin, int factor, int offset) {
        return ((value - origin) * factor) + offset;
    }

    /**
     * Returns the index of the first equal entry in table for the combined text, or -1 when
     * absent; the builder keeps the appended text.
     */
    public static int appendAndLookup(StringBuilder sb, String first, String second, List<String> table) {
        sb.append(first);
        sb.append(second);
        return table.indexOf(sb.toString());
    }

    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from parent's context, while root controls layout params and
        // attachment; with attachToRoot true and a non-null root, inflate returns root instead of
        // the new view.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /**
     * Returns the exception without throwing it, and the exception carries no message; the text
     * goes only to the log.
     */
    public static RuntimeException logAndCreateException(String tag, String message) {
        Log.e(tag, message);
        return new RuntimeException();
    }

    public static String concatIntString(int value, String suffix) {
        return value + suffix;
    }

    /**
     * Reads the character at offset + index + size; a sum outside the sequence throws
     * IndexOutOfBoundsException.
     */
    public static char resolveCharD(int offset, int index, int size, CharSequence parser) {
        return parser.charAt(offset + index + size);
    }

    public static char resolveCharF(int offset, int index, int size, CharSequence scanner) {
        return scanner.charAt(offset + index + size);
    }

    /**
     * Starts with a space and relies on each object's toString, so a missing adapter or layout
     * manager prints null.
     */
    public static String appendRecyclerState(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(' ').append(recyclerView).append(", adapter:").append(recyclerView.getAdapter())
                .append(", layout:").append(recyclerView.getLayoutManager());
        return sb.toString();
    }

    public static String appendClassName(Class<?> cls, StringBuilder sb) {
        sb.append(cls.getName());
        return sb.toString();
    }

    public static String appendClassNameWithSuffix(Class<?> cls, StringBuilder sb, String suffix) {
        sb.append(cls.getName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatStringIntString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatFourParts(String prefix, int first, String middle, int second) {
        return prefix + first + middle + second;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatObject(String prefix, Object value) {
        return prefix + value;
    }

    /**
     * angle is in radians, as Math.sin requires.
     */
    public static double sinScaled(double angle, double amplitude, double offset) {
        return (Math.sin(angle) * amplitude) + offset;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendUrl(String url, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(url));
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The returned builder is new and empty, unrelated to the logged values.
     */
    public static StringBuilder dispatchLog(LogWriter writer, int priority, String first, String second, String third) {
        writer.write(priority, first, second, third);
        return new StringBuilder();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithIntSuffix(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderFiveParts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }

    /**
     * Example: value 3, origin 1, factor 4, offset 2 gives (3-1)*4+2 = 10.
     */
    public static float scaleAndOffset(float value, float origin, float factor, float offset) {
        return ((value - origin) * factor) + offset;
    }

    public static StringBuilder newBuilderTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
