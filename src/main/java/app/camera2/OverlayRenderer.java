/*
 * Paints everything layered over the camera preview on each draw call: a composition grid, a level
 * line, the watermark and a tap-focus square, read from the settings singletons and the
 * controller's focus state. The level starts the accelerometer listener lazily from drawLevel, and
 * onSensorChanged feeds samples to the tracker and redraws. It also stops the listener once
 * straightening is turned off. For the preview, the watermark's location line is looked up on a
 * background thread and kept in previewLocation. The lookup runs again only after updateWatermark
 * or a change of GPS style. markPhoto reuses the same watermark code on a saved bitmap, with the
 * location looked up inline.
 */
package app.camera2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.prilaren.procamera.App;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.OrientationTracker;
import app.billing.CameraSettings;
import app.billing.FunctionManager;
import app.misc.analytics.WatermarkSettings;
import app.util.ThreadUtils;
import e.i.k.q2.watermark.WatermarkExifInfo;
import e.i.k.q2.watermark.WatermarkExifInfoDataManager;

/**
 * Draws the preview overlay: the grid lines, the level, the watermark where it shows on the
 * preview and, while a tap focus is shown, the focus square. markPhoto draws the same watermark on
 * a saved picture.
 */
public class OverlayRenderer implements SensorEventListener {
    public static final String TAG = "OverlayRenderer";
    /**
     * Watermark fonts by the SP_KEY_WM_FONT index.
     */
    public static final String[] FONTS = {"font/DejaVuSans.ttf", "font/DejaVuSansMono_0.ttf"};
    /**
     * Cache of loaded fonts, indexed like FONTS and filled on first use by getTypeface; being
     * static, it is shared by every renderer.
     */
    public static final Typeface[] typefaces = new Typeface[FONTS.length];
    /**
     * The smaller golden section, so part and 1 - part split a length about 38 to 62.
     */
    public static final float PHI_PART = 0.381966f;

    public final CameraController controller;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by arc on every call so drawing the spiral allocates no rectangles.
     */
    public final RectF oval = new RectF();
    public int selectedIndex;
    /**
     * Starts true so the first draw showing the watermark triggers a location lookup.
     */
    public boolean watermarkDirty = true;
    /**
     * The location line the preview shows, read off the main thread for the GPS style in
     * previewLocationStyle.
     */
    public String previewLocation;
    /**
     * The GPS style previewLocation was read for; when the current style differs, draw starts a
     * fresh lookup.
     */
    public String previewLocationStyle;
    /**
     * Created on the first drawLevel call, so stopLevel and onSensorChanged rely on drawLevel
     * having run first.
     */
    public OrientationTracker tracker;
    /**
     * True only while this renderer is registered for accelerometer events; it holds the result of
     * registerListener.
     */
    public boolean levelListening;

    public OverlayRenderer(CameraController controller) {
        this.controller = controller;
        // Stroke style makes the grid, level and focus square outlines; draw never switches it
        // back to fill.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        controller.uiDirty = true;
    }

    public void updateWatermark() {
        watermarkDirty = true;
        controller.refreshPanel();
    }

    public void draw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int gridMode = CameraSettings.getInstance().getGridMode();
        if (gridMode != 0) {
            paint.setColor(0x80FFFFFF);
            paint.setStrokeWidth(1f);
            drawGrid(canvas, gridMode, w, h);
        }
        if (CameraSettings.getInstance().isStraighten()) {
            drawLevel(canvas, w, h);
        }
        if (WatermarkSettings.isPreviewEnabled() && WatermarkSettings.isWatermarkOn()
                && !FunctionManager.getInstance().isVideoLike()) {
            String style = WatermarkSettings.getGpsStyle();
            // The flag is cleared before the task starts, so later draws do not queue more lookups
            // while one is running.
            if (watermarkDirty || !TextUtils.equals(style, previewLocationStyle)) {
                watermarkDirty = false;
                previewLocationStyle = style;
                Context context = controller.activity.getApplicationContext();
                // The lookup may block on the geocoder, hence the worker; until it finishes, draws
                // keep showing the older previewLocation (null at first, so only the date line
                // appears).
                ThreadUtils.execute(() -> {
                    previewLocation = readLocation(context);
                    // postInvalidate can be called from this worker thread, and it redraws the
                    // overlay with the new line.
                    controller.overlayView.postInvalidate();
                });
            }
            // The current time is passed on each draw, so the preview's clock stays current as the
            // overlay redraws.
            drawWatermark(canvas, textPaint, previewLocation, System.currentTimeMillis());
        }
        // state 1 focusing, 2 focused, 3 idle.
        if (controller.state != 3 && controller.lastTouchTime != -1) {
            // Half the side is a tenth of the shorter edge, e.g. 1080 by 1920 gives 108, a 216
            // pixel square around the touch point.
            float half = Math.min(w, h) / 10f;
            paint.setColor(controller.state == 2 ? Color.GREEN : Color.WHITE);
            paint.setStrokeWidth(3f);
            canvas.drawRect(controller.focusX - half, controller.focusY - half,
                    controller.focusX + half, controller.focusY + half, paint);
        }
        controller.uiDirty = false;
    }

    /**
     * Mode 1 thirds, 2 the phi grid, 3 to 6 the golden spiral from each of the four corners.
     */
    public void drawGrid(Canvas canvas, int mode, int w, int h) {
        // For a 900 wide view, thirds give vertical lines at 300 and 600, and the phi grid at
        // about 343.8 and 556.2.
        if (mode == 1 || mode == 2) {
            float part = mode == 1 ? 1 / 3f : PHI_PART;
            for (float f : new float[]{part, 1 - part}) {
                canvas.drawLine(w * f, 0, w * f, h, paint);
                canvas.drawLine(0, h * f, w, h * f, paint);
            }
            return;
        }
        canvas.save();
        // Mirrors about the centre: mode 4 flips left to right, mode 5 top to bottom, mode 6 both;
        // mode 3 and any other value draw the spiral unflipped.
        canvas.scale(mode == 4 || mode == 6 ? -1 : 1, mode == 5 || mode == 6 ? -1 : 1, w / 2f, h / 2f);
        // Each step cuts the golden part off the top, right, bottom or left of what is left and
        // draws a quarter arc through it, so the arcs join into a spiral.
        float l = 0, t = 0, r = w, b = h;
        for (int i = 0; i < 10; i++) {
            int side = i % 4;
            // For a 1000 by 1600 view, step 0 takes ph = 1600 * 0.618 = 988.8, so the first line
            // lies at y 988.8 and t moves down to it.
            float pw = (r - l) * (1 - PHI_PART);
            float ph = (b - t) * (1 - PHI_PART);
            if (side == 0) {
                arc(canvas, l, t + ph, r - l, ph, 270);
                canvas.drawLine(l, t + ph, r, t + ph, paint);
                t += ph;
            } else if (side == 1) {
                arc(canvas, r - pw, t, pw, b - t, 0);
                canvas.drawLine(r - pw, t, r - pw, b, paint);
                r -= pw;
            } else if (side == 2) {
                arc(canvas, r, b - ph, r - l, ph, 90);
                canvas.drawLine(l, b - ph, r, b - ph, paint);
                b -= ph;
            } else {
                arc(canvas, l + pw, b, pw, b - t, 180);
                canvas.drawLine(l + pw, t, l + pw, b, paint);
                l += pw;
            }
        }
        canvas.restore();
    }

    /**
     * Draws a 90 degree piece of the ellipse centred on cx, cy with radii rx, ry; Android measures
     * start clockwise from the positive x axis.
     */
    public void arc(Canvas canvas, float cx, float cy, float rx, float ry, float start) {
        oval.set(cx - rx, cy - ry, cx + rx, cy + ry);
        canvas.drawArc(oval, start, 90, false, paint);
    }

    /**
     * The horizon from the device's gravity: a line through the centre that stays level with the
     * ground, green while the picture is straight.
     */
    public void drawLevel(Canvas canvas, int w, int h) {
        // Registration is attempted on each draw until it succeeds, and only when the tracker
        // found an accelerometer.
        if (tracker == null) {
            tracker = new OrientationTracker(controller.activity);
        }
        if (!levelListening && tracker.accelerometer != null) {
            levelListening = tracker.sensorManager.registerListener(this, tracker.accelerometer,
                    SensorManager.SENSOR_DELAY_UI);
        }
        // Until the tracker holds a first gravity sample, no level is drawn.
        if (!tracker.hasGravity) {
            return;
        }
        // An upright device has gravity along y, giving 0 degrees; equal x and y components give
        // 45.
        float angle = (float) Math.toDegrees(Math.atan2(tracker.gravity[0], tracker.gravity[1]));
        float off = Math.abs(angle) % 90;
        // Straight means within 1 degree of any multiple of 90, portrait or landscape: 89.5 gives
        // min(89.5, 0.5) = 0.5, straight; 178.5 gives 88.5 and 1.5, not straight.
        boolean straight = Math.min(off, 90 - off) < 1f;
        float cx = w / 2f;
        float cy = h / 2f;
        // On a 1080 wide view the rotating arms reach 324 from the centre, leaving a 48.6 gap each
        // side of it.
        float half = Math.min(w, h) * 0.3f;
        float gap = half * 0.15f;
        paint.setColor(straight ? 0xFF4CD964 : Color.WHITE);
        paint.setStrokeWidth(3f);
        // These two short ticks stay unrotated as the fixed reference the rotating arms line up
        // with.
        canvas.drawLine(cx - half - gap * 2, cy, cx - half - gap, cy, paint);
        canvas.drawLine(cx + half + gap, cy, cx + half + gap * 2, cy, paint);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawLine(cx - half, cy, cx - gap, cy, paint);
        canvas.drawLine(cx + gap, cy, cx + half, cy, paint);
        canvas.restore();
    }

    /**
     * tracker is set whenever levelListening is true, since registration happens only after
     * drawLevel creates it.
     */
    public void stopLevel() {
        if (levelListening) {
            tracker.sensorManager.unregisterListener(this);
            levelListening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The overlay stops calling drawLevel once straightening is off, so the listener removes
        // itself here; a later drawLevel registers it again.
        if (!CameraSettings.getInstance().isStraighten()) {
            stopLevel();
            return;
        }
        tracker.onSensorChanged(event);
        controller.overlayView.invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Draws the watermark the settings describe on a picture about to be saved; a picture that
     * can't be drawn on is copied first. Without the watermark the picture is returned as it is.
     */
    public Bitmap markPhoto(Bitmap bitmap) {
        if (!WatermarkSettings.isWatermarkOn()) {
            return bitmap;
        }
        // A Canvas needs a mutable bitmap; the input is recycled, so the caller must use only the
        // returned bitmap afterwards.
        if (!bitmap.isMutable()) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = copy;
        }
        // Unlike the preview, the location is read inline here, so this call can block on the
        // address lookup.
        drawWatermark(new Canvas(bitmap), new Paint(Paint.ANTI_ALIAS_FLAG),
                readLocation(controller.activity.getApplicationContext()), System.currentTimeMillis());
        return bitmap;
    }

    /**
     * In CCD photo mode the chosen CCD style: 1 the date stamp, 2 the film stamp with the EXIF
     * line; style 0 and every other mode take the watermark of the settings.
     */
    public void drawWatermark(Canvas canvas, Paint p, String location, long time) {
        // Outside CCD photo mode the style is forced to 0, the settings-driven watermark.
        int style = FunctionManager.getInstance().isCcdPhoto() ? WatermarkSettings.getWatermarkStyle() : 0;
        // Sizes scale with the shorter edge, so the preview and the full-size picture get the same
        // proportions.
        float unit = Math.min(canvas.getWidth(), canvas.getHeight());
        // The preview paint is reused between draws, so shadow, stroke and alignment left from the
        // last watermark are cleared first.
        p.reset();
        p.setAntiAlias(true);
        List<String> lines = new ArrayList<>();
        if (style == 1) {
            p.setTypeface(getTypeface(1));
            p.setTextSize(unit / 16f);
            p.setColor(0xFFFF8A1E);
            p.setShadowLayer(p.getTextSize() * 0.2f, 0, 0, 0xCCFF5000);
            // The quoted pair prints a literal apostrophe before the two-digit year.
            lines.add(new SimpleDateFormat("''yy MM dd", Locale.US).format(new Date(time)));
            drawLines(canvas, p, lines, unit * 0.07f, true);
            return;
        }
        if (style == 2) {
            p.setTypeface(getTypeface(1));
            p.setTextSize(unit / 24f);
            p.setColor(0xFFFFD24A);
            p.setShadowLayer(p.getTextSize() * 0.1f, 0, 0, 0x99000000);
            // The EXIF line sits above the date and is dropped when EXIF is off or empty.
            addLine(lines, exifText());
            lines.add(new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US).format(new Date(time)));
            drawLines(canvas, p, lines, unit * 0.05f, false);
            return;
        }
        addLine(lines, dateTimeText(time));
        addLine(lines, location);
        // Both the date-time and the location can be empty, and then nothing is drawn.
        if (lines.isEmpty()) {
            return;
        }
        p.setTypeface(getTypeface(WatermarkSettings.getFont()));
        // The size setting is per 250 of the shorter edge: 1080 with a setting of 25 gives 108
        // pixels.
        p.setTextSize(unit * WatermarkSettings.getTextSize() / 250f);
        int color = Color.WHITE;
        // A colour string Color.parseColor rejects leaves the text white.
        try {
            color = Color.parseColor(WatermarkSettings.getTextColor());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "text colour", e);
        }
        p.setColor(color);
        float margin = unit * 0.04f;
        String textStyle = WatermarkSettings.getTextStyle();
        if ("preference_stamp_style_shadowed".equals(textStyle)) {
            p.setShadowLayer(p.getTextSize() * 0.1f, p.getTextSize() * 0.06f, p.getTextSize() * 0.06f, 0xB0000000);
        } else if ("preference_stamp_style_background".equals(textStyle)) {
            float pad = p.getTextSize() * 0.4f;
            float width = 0;
            for (String line : lines) {
                width = Math.max(width, p.measureText(line));
            }
            int fill = p.getColor();
            p.setColor(0x80000000);
            // The box covers the widest line and one font spacing per line, grown by pad on each
            // side, behind right-aligned text at the margin.
            canvas.drawRect(canvas.getWidth() - margin - width - pad, canvas.getHeight() - margin
                    - p.getFontSpacing() * lines.size() - pad, canvas.getWidth() - margin + pad,
                    canvas.getHeight() - margin + pad, p);
            p.setColor(fill);
        } else if ("preference_stamp_style_stroke".equals(textStyle)) {
            int fill = p.getColor();
            // An outline pass in black or white, whichever contrasts with the fill, is drawn
            // first, and the fill pass after the if chain paints over it.
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(p.getTextSize() * 0.12f);
            p.setColor(Color.luminance(fill) > 0.5f ? Color.BLACK : Color.WHITE);
            drawLines(canvas, p, lines, margin, true);
            p.setStyle(Paint.Style.FILL);
            p.setColor(fill);
        }
        drawLines(canvas, p, lines, margin, true);
    }

    /**
     * Lines stacked above the bottom margin, at the right or the left edge.
     */
    public static void drawLines(Canvas canvas, Paint p, List<String> lines, float margin, boolean right) {
        p.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = right ? canvas.getWidth() - margin : margin;
        // The baseline is raised by the descent so descenders stay inside the margin.
        float y = canvas.getHeight() - margin - p.descent();
        // Lines go from the last up, so the first list entry ends up on top.
        for (int i = lines.size() - 1; i >= 0; i--) {
            canvas.drawText(lines.get(i), x, y, p);
            y -= p.getFontSpacing();
        }
    }

    public static void addLine(List<String> lines, String line) {
        if (!TextUtils.isEmpty(line)) {
            lines.add(line);
        }
    }

    public static Typeface getTypeface(int font) {
        // An index outside FONTS falls back to font 0.
        int index = font >= 0 && font < FONTS.length ? font : 0;
        if (typefaces[index] == null) {
            try {
                typefaces[index] = Typeface.createFromAsset(App.appContext.getAssets(), FONTS[index]);
            } catch (RuntimeException e) {
                Log.e(TAG, "font " + FONTS[index], e);
                // A font that fails to load is cached as the default typeface, so loading is not
                // retried.
                typefaces[index] = Typeface.DEFAULT;
            }
        }
        return typefaces[index];
    }

    /**
     * The date and the time in the chosen formats, either left out when its format is off.
     */
    public static String dateTimeText(long time) {
        String date;
        switch (WatermarkSettings.getDateFormat()) {
            case "preference_stamp_dateformat_yyyymmdd":
                date = "yyyy/MM/dd";
                break;
            case "preference_stamp_dateformat_mmddyyyy":
                date = "MM/dd/yyyy";
                break;
            case "preference_stamp_dateformat_none":
                date = "";
                break;
            default:
                date = "dd/MM/yyyy";
        }
        String clock;
        switch (WatermarkSettings.getTimeFormat()) {
            case "preference_stamp_timeformat_12hour":
                clock = "hh:mm a";
                break;
            case "preference_stamp_timeformat_none":
                clock = "";
                break;
            default:
                clock = "HH:mm";
        }
        // Trimming drops the space when either part is off; with both off the result is null,
        // which addLine skips.
        String pattern = (date + " " + clock).trim();
        return pattern.isEmpty() ? null : new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /**
     * ISO, aperture, shutter and focal length of the last capture, as far as its EXIF holds them.
     */
    public static String exifText() {
        WatermarkExifInfoDataManager manager = WatermarkExifInfoDataManager.getInstance();
        if (!manager.enabled) {
            return null;
        }
        WatermarkExifInfo info = manager.info;
        List<String> parts = new ArrayList<>();
        // Each value is added only when present and positive, so missing tags just shorten the
        // line.
        if (info.iso != null) {
            parts.add("ISO" + info.iso);
        }
        double fNumber = parseRational(info.fNumber);
        if (fNumber > 0) {
            parts.add(String.format(Locale.US, "f/%.1f", fNumber));
        }
        double exposure = parseRational(info.exposureTime);
        if (exposure > 0) {
            // Times under a second print as a reciprocal: 0.008 gives 1/125s, while 2.5 gives
            // 2.5s.
            parts.add(exposure < 1 ? "1/" + Math.round(1 / exposure) + "s"
                    : String.format(Locale.US, "%.1fs", exposure));
        }
        double focal = parseRational(info.focalLength);
        if (focal > 0) {
            parts.add(String.format(Locale.US, "%.1fmm", focal));
        }
        // With no parts this is an empty string, which addLine leaves out.
        return TextUtils.join("  ", parts);
    }

    /**
     * "4200/1000" or "4.2"; 0 for what isn't a number.
     */
    public static double parseRational(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            int slash = value.indexOf('/');
            if (slash < 0) {
                return Double.parseDouble(value);
            }
            double d = Double.parseDouble(value.substring(slash + 1));
            // "4200/1000" gives 4.2; a zero denominator gives 0 rather than infinity, and
            // non-numeric text falls to the catch below.
            return d == 0 ? 0 : Double.parseDouble(value.substring(0, slash)) / d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The location line of the GPS style: the custom address, or the device's last known place as
     * an address or as coordinates; null when off or when no place is known. The address lookup
     * may block, so this runs off the main thread.
     */
    public static String readLocation(Context context) {
        String style = WatermarkSettings.getGpsStyle();
        // A custom address wins even before the GPS-none check.
        if (WatermarkSettings.isCustomAddress(style)) {
            return WatermarkSettings.getAddressCustom();
        }
        if (WatermarkSettings.isGpsNone()) {
            return null;
        }
        Location location = lastLocation(context);
        if (location == null) {
            return null;
        }
        // Only the address style uses the geocoder; a failed or empty lookup falls through to
        // coordinates.
        if ("WM_TIME_GPS_ADDRESS".equals(style) && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                    return addresses.get(0).getAddressLine(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                Log.e(TAG, "address", e);
            }
        }
        // Coordinates print as degrees, minutes and seconds, latitude first.
        return toDms(location.getLatitude(), "N", "S") + " " + toDms(location.getLongitude(), "E", "W");
    }

    public static String toDms(double value, String positive, String negative) {
        double abs = Math.abs(value);
        int degrees = (int) abs;
        int minutes = (int) ((abs - degrees) * 60);
        // Seconds round to the nearest whole, and the carries below keep 60 from showing: 12.9999
        // gives 59 minutes and 59.64 seconds, rounding to 60, which carries through to 13°00'00".
        int seconds = (int) Math.round(((abs - degrees) * 60 - minutes) * 60);
        if (seconds == 60) {
            seconds = 0;
            minutes++;
        }
        if (minutes == 60) {
            minutes = 0;
            degrees++;
        }
        // Only the sign picks the hemisphere letter; the numbers use the absolute value.
        return String.format(Locale.US, "%d°%02d'%02d\"%s", degrees, minutes, seconds, value < 0 ? negative : positive);
    }

    /**
     * The newest last known place of the enabled providers, null without the location permission.
     */
    public static Location lastLocation(Context context) {
        // Either fine or coarse permission is enough to go on.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Among enabled providers, the fix with the latest time wins.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // If a provider throws, the newest fix found before it is still returned.
            Log.e(TAG, "location", e);
        }
        return best;
    }
}
