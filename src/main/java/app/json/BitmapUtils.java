/*
 * Static helpers that decode bitmaps from assets, read and apply EXIF orientation, convert pixel
 * formats, compare floats with a tolerance, align ranges, name GL/EGL errors and build a language
 * code. Asset, raw-resource and content-URI paths all go through the shared appContext, which must
 * be set before they are used. decodeAssetBitmap chains the pieces in this order: a bounds-only
 * decode feeds computeTargetSize and calculateInSampleSize, the full decode is shrunk further
 * through a density ratio, then readExifOrientation and rotateBitmap turn it upright and
 * toArgb8888 fixes the format. Methods that return a new bitmap recycle the one passed in.
 */
package app.json;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.util.function.Supplier;
import app.utils.UriUtils;

import app.geometry.Size2;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class BitmapUtils {

    /**
     * Shared context for assets, resources and the content resolver; volatile so a value set on
     * one thread is seen on others. While it is null, readPictureDegree logs and returns 0, but
     * decodeAssetBitmap and the asset, resource and content-URI branches of getImageSize throw
     * NullPointerException.
     */
    public static volatile Context appContext;

    /**
     * Remainder that is never negative for a positive modulus, unlike %: for floorMod(-7, 3), %
     * gives -1, then -1 + 3 = 2. A zero modulus throws ArithmeticException.
     */
    public static final int floorMod(int i, int modulus) {
        int r = i % modulus;
        return r < 0 ? r + modulus : r;
    }

    /**
     * Same rule for longs, e.g. floorModLong(-1, 10) is 9.
     */
    public static final long floorModLong(long i, long modulus) {
        long r = i % modulus;
        return r < 0L ? r + modulus : r;
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @return from 为 0 时返回旋转的角度，为 1 或 2 时返回 EXIF 方向值
     */
    public static int readPictureDegree(final String path, final int from) {
        //根据图片的filepath获取到一个ExifInterface的对象
        int degree = 0;
        // Only this local-file branch maps the tag to degrees, so it yields 0, 90, 180 or 270;
        // failing to open the file is logged and leaves 0.
        if (from == 0) {
            try (FileInputStream fin = new FileInputStream(new File(path))) {
                FileDescriptor fd = fin.getFD();
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                // An unreadable EXIF block keeps ORIENTATION_NORMAL, so the switch still runs and
                // yields 0.
                try {
                    ExifInterface exif = new ExifInterface(fd);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException | Error e) {
                    e.printStackTrace();
                }
                // Mirrored orientations take the angle of their rotation: TRANSPOSE counts as 90,
                // FLIP_VERTICAL as 180, TRANSVERSE as 270; FLIP_HORIZONTAL, NORMAL and unknown
                // values stay 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            } catch (Exception e) {
                Log.d("BitmapUtil", "readPictureDegree: ", e);
            }
        } else if (from == 1) {
            // Asset branch returns the raw EXIF orientation value, not degrees; a missing asset or
            // null appContext is caught and gives 0.
            try (AssetFileDescriptor afd = appContext.getAssets().openFd(path)) {
                FileDescriptor fd = afd.getFileDescriptor();
                degree = readExifOrientation(fd);
            } catch (Exception e) {
                Log.w("BitmapUtil", "readPictureDegree: ", e);
            }
        } else if (from == 2) {
            // path carries a raw resource id in decimal; a non-numeric string fails
            // Integer.valueOf, is caught and gives 0.
            try (AssetFileDescriptor afd = appContext.getResources().openRawResourceFd(Integer.valueOf(path))) {
                FileDescriptor fd = afd.getFileDescriptor();
                degree = readExifOrientation(fd);
            } catch (Exception e) {
                Log.e("BitmapUtil", "readPictureDegree: ", e);
            }
        } else {
            // Any other from value throws instead of returning 0.
            throw new RuntimeException("should not reach here.");
        }

        return degree;
    }

    // 读取 EXIF 方向值，读取失败时为 ORIENTATION_NORMAL
    public static int readExifOrientation(FileDescriptor fd) {
        // Error is caught as well, so a failing EXIF read never escapes to the caller.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // Only IOException and Error are caught; other runtime exceptions reach the caller, and
        // both callers in this class wrap the call in catch (Exception).
        try {
            ExifInterface exif = new ExifInterface(fd);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | Error e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Null and already-recycled bitmaps are ignored, so a second call does nothing; System.gc only
     * requests a collection.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
        System.gc();
    }

    /**
     * Applies the transform the EXIF orientation calls for; NORMAL and UNDEFINED return the input
     * as is, and an unknown value leaves the matrix at identity. When a different bitmap comes
     * back, the input has been recycled and must no longer be used.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (orientation == ExifInterface.ORIENTATION_NORMAL || orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // 左右翻转
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                //上下翻转
                matrix.postRotate(180);
                // Mirroring after the 180° turn leaves only a top-bottom flip: (x, y) → (-x, -y) →
                // (x, -y).
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // 顺时针旋转90°后水平翻转
                matrix.postRotate(90);
                // Mirroring after the 90° turn swaps the axes: (x, y) → (-y, x) → (y, x).
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                // 顺时针旋转90°
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                // 在90基础上上下翻转
                matrix.setRotate(270);
                // setRotate matches postRotate here because the matrix is still identity; with the
                // mirror, (x, y) → (y, -x) → (-y, -x).
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                // 逆时针旋转90°
                matrix.postRotate(270);
                break;
            default:
                break;
        }
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        // After an OutOfMemoryError the input is returned unrotated; the identity check then keeps
        // it from being recycled.
        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * The message supplier runs only when the check fails; a null one yields an empty message,
     * while a null condition throws NullPointerException.
     */
    public static void checkTrue(Supplier<String> message, Supplier<Boolean> condition) {
        if (!condition.get()) {
            if (message == null) {
                throw new RuntimeException("");
            }
            throw new RuntimeException(message.get());
        }
    }

    /**
     * Inclusive at both ends with a 0.0001 tolerance, so isInRange(1.00005f, 0f, 1f) is true.
     */
    public static boolean isInRange(float v, float lower, float upper) {
        return compareFloat(v, lower) >= 0 && isLessOrEqual(v, upper);
    }

    public static float distance(float ax, float ay, float bx, float by) {
        // bx and by are overwritten with the deltas before squaring; distance(0, 0, 3, 4) is 5.
        return (float) Math.sqrt((bx = bx - ax) * bx + (by = by - ay) * by);
    }

    /**
     * Fills rect, or a new RectF when null, with the largest rectangle of the given width/height
     * ratio inside maxWidth by maxHeight, centred on the free axis. Example: box 100 by 50 (ratio
     * 2) with ratio 4 gives width 100, height 25, top 12.5; ratio 1 gives height 50, width 50,
     * left 25.
     */
    public static RectF fitAspectRect(RectF rect, float maxWidth, float maxHeight, double aspectRatio) {
        if (rect == null) {
            rect = new RectF();
        }
        if (maxWidth <= 0 || maxHeight <= 0 || Double.isNaN(aspectRatio) || aspectRatio <= 0) {
            throw new IllegalArgumentException("args invalid." + maxWidth + " " + maxHeight + " " + aspectRatio);
        }
        double maxRatio = 1.0 * maxWidth / maxHeight;
        if (aspectRatio > maxRatio) {
            rect.left = 0;
            rect.right = maxWidth;
            // rect.width() reads the left and right just set, so those assignments must come
            // first.
            float nHeight = (float) (rect.width() / aspectRatio);
            rect.top = (maxHeight - nHeight) / 2;
            rect.bottom = rect.top + nHeight;
        } else {
            rect.top = 0;
            rect.bottom = maxHeight;
            float nWidth = (float) (rect.height() * aspectRatio);
            rect.left = (maxWidth - nWidth) / 2;
            rect.right = rect.left + nWidth;
        }
        return rect;
    }

    /**
     * Height is floor(sqrt(maxPixels / ratio)) and width floor(height * ratio), keeping width *
     * height at or below maxPixels; 1,000,000 pixels at ratio 4 give 500 by 2000.
     */
    public static Size2 computeTargetSize(int maxPixels, double ratio) {
        Size2 size2 = new Size2();
        size2.height = (int) Math.sqrt(maxPixels / ratio);
        size2.width = (int) (size2.height * ratio);
        return size2;
    }

    /**
     * Reads only outWidth and outHeight, so a bounds-only decode must have filled options.
     * Example: 4000x3000 for 1000x750 halves to 2000x1500; both exceed the request at 1, giving 2,
     * then 1000 > 1000 fails, so 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 带容差比较两个浮点数，差值不超过 0.0001 时视为相等，否则同 {@link Float#compare}。
     *
     * @param f1 float 1
     * @param f2 float 2
     * @return 比较结果。
     */
    public static int compareFloat(float f1, float f2) {
        return isEqualFloat(f1, f2) ? 0 : Float.compare(f1, f2);
    }

    /**
     * A null config also takes the copy path. The input is recycled whenever a different object
     * comes back, so only the returned reference stays usable.
     */
    public static Bitmap toArgb8888(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap.Config config = bmp.getConfig();
        if (config != null && TextUtils.equals(config.name(), Bitmap.Config.ARGB_8888.name())) {
            return bmp;
        }
        Bitmap output = bmp.copy(Bitmap.Config.ARGB_8888, true);
        if (output != bmp) {
            recycleBitmap(bmp);
        }
        return output;
    }

    /**
     * Draws src onto a blank bitmap of the same size and config; src is not recycled, so the
     * caller owns both.
     */
    public static Bitmap copyBitmap(Bitmap src) {
        Bitmap newBm = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(newBm);
        canvas.drawBitmap(src, 0, 0, null);
        return newBm;
    }

    /**
     * Creates missing parent directories, then the file; an existing file is returned without
     * truncation. A parent that is not a directory, or a failing mkdirs or createNewFile, raises
     * RuntimeException.
     */
    public static File createFile(String path) throws IOException {
        File outputFile = new File(path);
        if (outputFile.getParent() != null) {
            File parentPath = new File(outputFile.getParent());
            if (!parentPath.exists()) {
                if (!new File(outputFile.getParent()).mkdirs()) {
                    throw new RuntimeException("mkdirs failed. " + path);
                }
            } else if (!parentPath.isDirectory()) {
                throw new RuntimeException("???" + path);
            }
        }
        if (!outputFile.exists() && !outputFile.createNewFile()) {
            throw new RuntimeException("createNewFile failed. " + path);
        }
        return outputFile;
    }

    @SneakyThrows
    public static Bitmap decodeAssetBitmap(String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();

            // The bounds-only pass consumes this stream, so a second one is opened for the real
            // decode.
            try (InputStream is = appContext.getAssets().open(path)) {
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opt);
                opt.inJustDecodeBounds = false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                opt.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
            // At Integer.MAX_VALUE pixels the target is huge (ratio 1 gives 46340 by 46340), so
            // inSampleSize stays 1 unless half a side still exceeds it.
            Size2 targetSize = computeTargetSize(Integer.MAX_VALUE, 1.f * opt.outWidth / opt.outHeight);
            opt.inSampleSize = calculateInSampleSize(opt, targetSize.width, targetSize.height);

            // The long cast on the first factor keeps the product from overflowing int.
            long res = (long) (opt.outWidth / opt.inSampleSize) * (opt.outHeight / opt.inSampleSize);
            // Above Integer.MAX_VALUE pixels, scaling each side by sqrt(MAX / res) brings the area
            // back under that limit.
            double scale = (res > Integer.MAX_VALUE) ? (float) Math.sqrt(1.0 * Integer.MAX_VALUE / res) : 1.0;
            // The decoder scales by inTargetDensity / inDensity; a large inDensity keeps that
            // ratio fine after the int cast, e.g. scale 0.5 gives 500000 / 1000000, and scale 1
            // leaves them equal.
            opt.inDensity = 1_000_000;
            opt.inTargetDensity = (int) (opt.inDensity * scale);

            try (InputStream is = appContext.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(is, null, opt);
            }

            if (bitmap != null) {
                // DENSITY_NONE stops later drawing from rescaling by the density set during
                // decode.
                bitmap.setDensity(Bitmap.DENSITY_NONE);
                // openFd fails for assets stored compressed; that is logged and the bitmap stays
                // unrotated.
                try (AssetFileDescriptor afd = appContext.getAssets().openFd(path)) {
                    FileDescriptor fd = afd.getFileDescriptor();
                    int orientation = readExifOrientation(fd);
                    bitmap = rotateBitmap(bitmap, orientation);
                } catch (Exception e) {
                    Log.w("BitmapUtil", "decodeAssetFileLimit: ", e);
                }

                // Runs after rotation; it may recycle the rotated bitmap and return a copy.
                bitmap = toArgb8888(bitmap);
            }
        }

        return bitmap;
    }

    /**
     * 读取图片的长宽等
     *
     * @param path Path
     * @param type asset: 1; local image: 0
     * @return 获取图片的宽高
     */
    public static int[] getImageSize(String path, int type) throws IOException {
        // Decodes bounds only. type 2 treats path as a decimal resource id, type 0 reads content
        // URIs through the resolver and other strings as file paths, any other type returns {-1,
        // -1} at once.
        int[] ints = {-1, -1};
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        if (type == 1) {
            try (InputStream is = appContext.getAssets().open(path)) {
                BitmapFactory.decodeStream(is, null, opt);
            }
        } else if (type == 2) {
            // A non-numeric path throws NumberFormatException here rather than being logged.
            BitmapFactory.decodeResource(appContext.getResources(), Integer.valueOf(path), opt);
        } else if (type == 0) {
            if (UriUtils.isContentUri(path)) {
                Uri uri = Uri.parse(path);
                ParcelFileDescriptor parcelFileDescriptor = appContext.getContentResolver().openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    try (ParcelFileDescriptor file = parcelFileDescriptor) {
                        BitmapFactory.decodeFileDescriptor(file.getFileDescriptor(), null, opt);
                    }
                }
            } else {
                BitmapFactory.decodeFile(path, opt);
            }
        } else {
            return ints;
        }
        // A failed decode leaves non-positive sizes, so the result stays {-1, -1}.
        if (opt.outWidth > 0 && opt.outHeight > 0) {
            ints[0] = opt.outWidth;
            ints[1] = opt.outHeight;
        }
        return ints;
    }

    /**
     * Null or empty paths return false without touching the file system; a missing file also
     * returns false.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).delete();
    }

    /**
     * Absolute tolerance: 1000.00005 equals 1000.0, and any NaN argument is unequal.
     */
    public static boolean isEqualDouble(double d1, double d2) {
        return Math.abs(d1 - d2) <= 0.0001F;
    }

    public static boolean isEqualFloat(float f1, float f2) {
        return Math.abs(f1 - f2) <= 0.0001F;
    }

    /**
     * GL and EGL codes share one switch since their ranges do not overlap; unknown codes come back
     * as hex, e.g. 0x1234 gives "0x1234".
     */
    public static String glErrorToString(int error) {
        switch (error) {
            case GLES20.GL_INVALID_ENUM:
                return "GL_INVALID_ENUM";
            case GLES20.GL_INVALID_VALUE:
                return "GL_INVALID_VALUE";
            case GLES20.GL_INVALID_OPERATION:
                return "GL_INVALID_OPERATION";
            case 0x0503:
                return "GL_STACK_OVERFLOW";
            case 0x0504:
                return "GL_STACK_UNDERFLOW";
            case GLES20.GL_OUT_OF_MEMORY:
                return "GL_OUT_OF_MEMORY";
            case 0x0506:
                return "GL_INVALID_FRAMEBUFFER_OPERATION";

            case 0x3000:
                return "EGL_SUCCESS";
            case 0x3001:
                return "EGL_NOT_INITIALIZED";
            case 0x3002:
                return "EGL_BAD_ACCESS";
            case 0x3003:
                return "EGL_BAD_ALLOC";
            case 0x3004:
                return "EGL_BAD_ATTRIBUTE";
            case 0x3005:
                return "EGL_BAD_CONFIG";
            case 0x3006:
                return "EGL_BAD_CONTEXT";
            case 0x3007:
                return "EGL_BAD_CURRENT_SURFACE";
            case 0x3008:
                return "EGL_BAD_DISPLAY";
            case 0x3009:
                return "EGL_BAD_MATCH";
            case 0x300A:
                return "EGL_BAD_NATIVE_PIXMAP";
            case 0x300B:
                return "EGL_BAD_NATIVE_WINDOW";
            case 0x300C:
                return "EGL_BAD_PARAMETER";
            case 0x300D:
                return "EGL_BAD_SURFACE";
            case 0x300E:
                return "EGL_CONTEXT_LOST";

            default:
                return "0x" + Integer.toHexString(error);
        }
    }

    /**
     * Taiwan and Hong Kong Chinese return plain "zh", other Chinese "zh-CN"; "in", the legacy code
     * Java reports for Indonesian, becomes "id".
     */
    public static String getLanguageCode() {
        String mlocale;
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("zh")) {
            if (locale.getCountry().equals("TW")) {
                mlocale = locale.getLanguage();
            } else if (locale.getCountry().equals("HK")) {
                mlocale = locale.getLanguage();
            } else {
                mlocale = locale.getLanguage() + "-CN";
            }
        } else if (locale.getLanguage().equals("in")) {
            mlocale = "id";
        } else {
            mlocale = locale.getLanguage();
        }
        return mlocale;
    }

    /**
     * Moves max toward min by less than one step so it differs from min by whole steps. Positive
     * step with min < max: (3, 20, 5) gives 20 mod 5 = 0, 3 mod 5 = 3, diff floorMod(-3, 5) = 2,
     * result 18. Negative step with min > max: (20, 3, -5) gives diff 2, result 5. Otherwise max
     * is returned unchanged.
     */
    public static final int alignToStep(int min, int max, int step) {
        int alignedMax;
        if (step > 0) { // align to max
            if (min < max) {
                int stepMax = floorMod(max, step);
                int stepMin = floorMod(min, step);
                int diff = stepMax - stepMin;
                diff = floorMod(diff, step);
                alignedMax = max - diff;
            } else {
                alignedMax = max;
            }
        } else if (step < 0) { // align to min
            if (min > max) {
                int max_abs = -step;
                int stepMax = floorMod(min, max_abs);
                int stepMin = floorMod(max, max_abs);
                int diff = stepMax - stepMin;
                diff = floorMod(diff, max_abs);
                alignedMax = max + diff;
            } else {
                alignedMax = max;
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return alignedMax;
    }

    /**
     * Tolerant: isGreaterThan(1.00005f, 1f) is false.
     */
    public static boolean isGreaterThan(float v, float target) {
        return compareFloat(v, target) > 0;
    }

    public static boolean isLessOrEqual(float v, float upper) {
        return compareFloat(v, upper) <= 0;
    }

    /**
     * Empty input throws; NaN elements after the first are skipped since comparisons with NaN are
     * false, but a NaN first element is returned. minOf follows the same rule.
     */
    public static float maxOf(float... nums) {
        if (nums.length <= 0) {
            throw new IllegalArgumentException("eles empty");
        }
        float res = nums[0];
        for (int i = 1, length = nums.length; i < length; i++) {
            if (nums[i] > res) {
                res = nums[i];
            }
        }
        return res;
    }

    public static float minOf(float... nums) {
        if (nums.length <= 0) {
            throw new IllegalArgumentException("eles empty");
        }
        float res = nums[0];
        for (int i = 1, length = nums.length; i < length; i++) {
            if (nums[i] < res) {
                res = nums[i];
            }
        }
        return res;
    }

    /**
     * Values inside [min, max] and NaN come back unchanged.
     */
    public static float clampFloat(float num, float min, float max) {
        if (num < min) {
            num = min;
        } else if (num > max) {
            num = max;
        }
        return num;
    }

    public static int clampInt(int num, int min, int max) {
        if (num < min) {
            num = min;
        } else if (num > max) {
            num = max;
        }
        return num;
    }

    /**
     * Compares instead of subtracting, so MIN_VALUE against 1 cannot overflow.
     */
    public static int compareInt(int i1, int i2) {
        return i1 < i2 ? -1 : i1 == i2 ? 0 : 1;
    }


    /**
     * t is not clamped: lerp(10, 20, 0.25) is 12.5, and t outside [0, 1] extrapolates.
     */
    public static float lerp(float min, float max, float t) {
        return (max - min) * t + min;
    }
}
