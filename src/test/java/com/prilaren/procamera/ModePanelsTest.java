/*
 * Robolectric tests for the pro, iPhone and Fuji mode panels, the AEB settings screen and the
 * photo-mode tutorial. Tests change camera parameters through the rule (reopenWith,
 * addFrontCamera) or directly on Camera.open, and switch modes by function index. They turn the
 * round dials with synthetic touches through turn. Results are read from CameraSettings, the mode
 * managers, AdjustPrefs-backed values and the panels' labels, often after run.restart to check
 * what persists. The helpers find list rows and features by their content, not by fixed positions.
 */
package com.prilaren.procamera;

import static com.prilaren.procamera.CameraScreenRun.clickItem;
import static com.prilaren.procamera.CameraScreenRun.tap;
import static com.prilaren.procamera.CameraScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.TutorialRes;
import com.prilaren.procamera.dialog.tutorial.PhotoModeAllTutorialDialog;
import com.prilaren.procamera.function.fuji.FujiLayout;
import com.prilaren.procamera.function.fuji.data.FujiConfig;
import com.prilaren.procamera.function.fuji.data.FujiFeature;
import com.prilaren.procamera.function.fuji.dialog.FujiNewPopDialog;
import com.prilaren.procamera.function.iphone.IPhoneLayout;
import com.prilaren.procamera.function.promode.ProModeLayout;
import com.prilaren.procamera.function.promode.ProModeMenuItemView;
import com.prilaren.procamera.function.promode.RotateSeekBar;
import com.prilaren.procamera.function.promode.focus.FocusRsbView;
import com.prilaren.procamera.function.promode.aeb.SettingAebActivity;
import com.prilaren.procamera.setting.layout.SettingListLayout;
import com.prilaren.procamera.view.CompareImageView;
import com.prilaren.procamera.view.MainAdjustView;
import com.prilaren.procamera.view.top.TopBarMenuLayout;
import com.risingcabbage.hd.camera.cn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;


import app.billing.CameraSettings;
import app.billing.TutorialConfig;
import app.edit.adjust.list.AdjustParam;
import app.iphone.adjust.IPhoneFilterHelper;
import app.misc.adjust.AdjustPrefs;
import app.util2.AppUtils;
import app.mode.fuji.FujiManager;

@RunWith(RobolectricTestRunner.class)
public class ModePanelsTest {
    /**
     * Function indices passed to run.selectFunction to switch modes.
     */
    static final int PRO = 3;
    static final int IPHONE = 11;
    static final int FUJI = 12;

    @Rule
    public final CameraScreenRun run = new CameraScreenRun();
    MainActivity activity;

    /**
     * The value text shown under a pro-mode tab, such as "+1.00" or "400".
     */
    static String label(ProModeMenuItemView tab) {
        return tab.binding.tvParamValue.getText().toString();
    }

    @Test
    public void proPanelShowsSavedValuesAfterARestartAndTheAebScreensPick() {
        activity = run.start();
        run.selectFunction(PRO);
        ProModeLayout pro = activity.binding.proModeLayout;
        // Compensation index 2 is set here; after the restart its tab must read "+1.00".
        activity.previewController.setExposureCompensation(2);
        CameraSettings.getInstance().setIsoValue("400");
        CameraSettings.getInstance().setWbType("manual");
        activity.previewController.setWbTemperature(6000);
        CameraSettings.getInstance().setPhotoMode(4);
        run.reopenWith("focus-mode-values", "auto,infinity");
        tap(pro.viewHolder.rlTabF);
        // Position 3 of the focus-mode list is the pick that must show as Infinity after the
        // restart.
        clickItem(pro.focusModePanel.findViewById(R.id.rv_wb_modes), 3);
        // A camera with another ISO range than the one the dials were first built for.
        run.reopenWith("min-iso", "100", "max-iso", "3200");

        activity = run.restart();
        pro = activity.binding.proModeLayout;
        assertEquals(View.VISIBLE, pro.getVisibility());
        assertEquals("+1.00", label(pro.viewHolder.rlTabEv));
        assertEquals("400", label(pro.viewHolder.rlTabIso));
        // The ISO dial stands where 400 lies on this camera's 100-3200 list, about a third up.
        float iso = pro.viewHolder.rsbIso.getPercent();
        assertTrue(iso > 0.5f && iso < 0.8f);
        assertEquals("6000K", label(pro.viewHolder.rlTabWb));
        assertEquals(activity.getString(R.string.Infinity), label(pro.viewHolder.rlTabF));
        // Photo mode 4 set above makes the AEB row visible, with a count of 3 before the AEB
        // screen changes it.
        assertEquals(View.VISIBLE, pro.viewHolder.layoutAeb.getVisibility());
        assertEquals("3", pro.viewHolder.layoutAeb.binding.leftText.getText().toString());

        // The camera activity is paused and stopped while the AEB screen runs on its own, then
        // restarted and resumed. That lets the pro panel pick up the new count and step.
        run.controller.pause().stop();
        SettingAebActivity aeb = Robolectric.buildActivity(SettingAebActivity.class).setup().get();
        pick(aeb, R.id.ll_aeb_count, aeb.binding.countListLayout, "5");
        pick(aeb, R.id.ll_aeb_step, aeb.binding.stepListLayout, "0.5");
        // The AEB row's switch looks off when tapped off, and on again.
        ImageView display = aeb.findViewById(R.id.iv_display_aeb);
        // The switch's colour is read from the current state of its drawable, so each click can be
        // compared with the first on colour.
        int on = ((GradientDrawable) display.getDrawable().getCurrent()).getColor().getDefaultColor();
        aeb.findViewById(R.id.ll_aeb_display).performClick();
        assertNotEquals(on, ((GradientDrawable) display.getDrawable().getCurrent()).getColor().getDefaultColor());
        // Lets posted work from the first toggle run before the second click.
        ShadowLooper.idleMainLooper();
        aeb.findViewById(R.id.ll_aeb_display).performClick();
        assertEquals(on, ((GradientDrawable) display.getDrawable().getCurrent()).getColor().getDefaultColor());
        aeb.findViewById(R.id.iv_setting_back).performClick();
        run.controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("5", pro.viewHolder.layoutAeb.binding.leftText.getText().toString());
        assertEquals("0.5", pro.viewHolder.layoutAeb.binding.rightText.getText().toString());

        tap(pro.viewHolder.rlTabEv);
        // Opening the EV tab must hide the filter list.
        assertEquals(View.INVISIBLE, activity.binding.filterRecycler.getVisibility());
    }

    /** A finger on the dial at r above its centre (cx, cy), moved round it by the given degrees. */
    static void turn(View dial, float cx, float cy, float r, double degrees) {
        // The finger goes down at the top of the circle, then moves to the angle measured
        // clockwise from the top. For r = 100 and -20°, x ≈ cx − 34.2 and y ≈ cy − 94.0, a
        // counter-clockwise move. All three events share one timestamp.
        long now = SystemClock.uptimeMillis();
        float x = cx + (float) (r * Math.sin(Math.toRadians(degrees)));
        float y = cy - (float) (r * Math.cos(Math.toRadians(degrees)));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx, cy - r, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper so work the dial posts from the gesture is done before the caller
        // checks values.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void proIsoTabShowsTheIsoTheShutterDialSetsAndExposureTabsReadAutoAfterTheEvDial() {
        activity = run.start();
        run.selectFunction(PRO);
        ProModeLayout pro = activity.binding.proModeLayout;
        run.reopenWith("min-iso", "100", "max-iso", "3200");
        String auto = activity.getString(R.string.Auto);
        tap(pro.viewHolder.rlTabS);
        RotateSeekBar shutter = pro.viewHolder.rsbExposureTime;
        // A radius of 0.9 × centerY puts the touch at y = 0.1 × centerY, so it stays inside the
        // view above the dial's centre.
        turn(shutter, shutter.centerX, shutter.centerY, shutter.centerY * 0.9f, -20);
        // Turning the shutter dial 20° counter-clockwise must set ISO to 800 and show it on the
        // ISO tab, while the shutter tab leaves Auto.
        assertEquals("800", CameraSettings.getInstance().getIsoValue());
        assertEquals("800", label(pro.viewHolder.rlTabIso));
        assertNotEquals(auto, label(pro.viewHolder.rlTabS));

        tap(pro.viewHolder.rlTabEv);
        RotateSeekBar ev = pro.viewHolder.rsbEv;
        turn(ev, ev.centerX, ev.centerY, ev.centerY * 0.9f, -20);
        // A turn of the EV dial sends ISO back to auto, and both the ISO and shutter tabs then
        // read Auto.
        assertEquals("auto", CameraSettings.getInstance().getIsoValue());
        assertEquals(auto, label(pro.viewHolder.rlTabIso));
        assertEquals(auto, label(pro.viewHolder.rlTabS));
    }

    @Test
    public void proShutterDialTurnedToItsEndShowsTheCamerasLongestExposure() {
        activity = run.start();
        run.selectFunction(PRO);
        ProModeLayout pro = activity.binding.proModeLayout;
        // The driver gives exposure times in ms: this camera exposes up to 4 s.
        run.reopenWith("min-exposure-time", "0.1", "max-exposure-time", "4000");
        tap(pro.viewHolder.rlTabS);
        RotateSeekBar shutter = pro.viewHolder.rsbExposureTime;
        // Six turns of −60° make a full counter-clockwise circle, enough to reach the dial's end
        // at percent 0. That end shows the 4000 ms maximum as "4" plus the seconds abbreviation.
        for (int i = 0; i < 6; i++) {
            turn(shutter, shutter.centerX, shutter.centerY, shutter.centerY * 0.9f, -60);
        }
        assertEquals(0f, shutter.getPercent(), 0f);
        assertEquals("4" + activity.getString(R.string.seconds_abbreviation), label(pro.viewHolder.rlTabS));
    }

    @Test
    public void functionNameShownByAPanelTabHidesAfterASecond() {
        activity = run.start();
        run.selectFunction(PRO);
        // One second of looper time first, so the label shown by the mode switch itself has hidden
        // before the tab tap shows it again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(activity.binding.proModeLayout.viewHolder.rlTabEv);
        assertEquals(View.VISIBLE, activity.binding.selectedTabLayout.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.binding.selectedTabLayout.getVisibility());
    }

    @Test
    public void proFocusDialFollowsTheRangeOfTheCameraSwitchedTo() {
        CameraScreenRun.addFrontCamera();
        // Gives camera ids 0 and 1 manual focus, with 5 and 10 as their diopter limits, before the
        // screen opens them.
        for (int id = 0; id < 2; id++) {
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("focus-mode-values", "auto,manual");
            parameters.set("max-focus-pos-diopter", id == 0 ? "5" : "10");
            camera.release();
        }
        activity = run.start();
        run.selectFunction(PRO);
        ProModeLayout pro = activity.binding.proModeLayout;
        // The focus dial is opened and closed on the back camera, then opened on the front one.
        tap(pro.viewHolder.rlTabF);
        tap(pro.viewHolder.rlTabF);
        tap(activity.binding.fifthIcon);
        assertTrue(activity.previewController.isFrontFacing());
        tap(pro.viewHolder.rlTabF);
        FocusRsbView dial = pro.viewHolder.focusRsbPanel;
        assertEquals(View.VISIBLE, dial.getVisibility());
        turn(dial, dial.centerX, dial.centerY, dial.centerY * 0.9f, 10);
        // Turning 10° clockwise on the front camera must set the driver's manual focus position
        // from that camera's 10-diopter limit.
        float position = Float.parseFloat(activity.previewController.camera.camera.getParameters().get("manual-focus-position"));
        // The front camera's 10 diopters at the dial's point on the log scale.
        assertEquals(10 * AppUtils.inverseLogScale(1 - dial.getPercent()), position, 0.01);
    }

    @Test
    public void photoModeTutorialShowsTheOfferedModesWithTheirPicturesAndPicksOne() throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A tiny JPEG is served as every offered mode's before and after picture.
        Bitmap.createBitmap(28, 17, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        activity = run.start();
        TopBarMenuLayout topBar = activity.binding.topBarMenuLayout;
        List<Integer> modes = topBar.photoModeAdapter.items;
        for (int mode : modes) {
            // TutorialConfig gives each mode's picture names, and both are served under the
            // tutorial path.
            TutorialRes res = TutorialConfig.Holder.instance.findById(mode);
            run.serve("tutorial/scene_mode/" + res.beforeImage, jpeg.toByteArray());
            run.serve("tutorial/scene_mode/" + res.afterImage, jpeg.toByteArray());
        }
        tap(topBar.binding.ivMore);
        tap(activity.findViewById(R.id.iv_photo_mode_tutorial));
        PhotoModeAllTutorialDialog dialog = (PhotoModeAllTutorialDialog) ShadowDialog.getLatestDialog();
        RecyclerView carousel = dialog.findViewById(R.id.rv_photo_mode_tutorial);
        for (int i = 0; i < modes.size(); i++) {
            // Each carousel row at the mode's position must show the top bar's title for that mode
            // and load both of its pictures.
            View entry = carousel.getChildAt(i);
            assertEquals(topBar.photoModeAdapter.modeTitle(modes.get(i)),
                    ((TextView) entry.findViewById(R.id.tv_mode_name)).getText().toString());
            CompareImageView pictures = entry.findViewById(R.id.civ_tutorial);
            waitFor(() -> pictures.leftBitmap != null && pictures.rightBitmap != null);
        }

        // Clicking the last entry closes the dialog and makes that mode the top bar's selection.
        clickItem(carousel, modes.size() - 1);
        assertFalse(dialog.isShowing());
        assertEquals(modes.get(modes.size() - 1), topBar.photoModeAdapter.selected);
    }

    /**
     * Opens the row's list and clicks the first entry whose text matches; if no entry matches, it
     * throws AssertionError carrying the text.
     */
    static void pick(SettingAebActivity screen, int row, SettingListLayout list, String text) {
        tap(screen.findViewById(row));
        for (int i = 0; i < list.items.size(); i++) {
            if (list.items.get(i).text.equals(text)) {
                clickItem((RecyclerView) list.findViewById(R.id.rv_size), i);
                return;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Waits until the Fuji filter adapter exists before switching to the Fuji mode.
     */
    FujiLayout openFuji() {
        activity = run.start();
        FujiLayout fuji = activity.binding.fujiLayout;
        waitFor(() -> fuji.filterAdapter != null);
        run.selectFunction(FUJI);
        return fuji;
    }

    /**
     * Clicks the first filter feature when filter is true, else the first white-balance-shift
     * feature; throws AssertionError if none exists.
     */
    static void openFeature(FujiLayout fuji, boolean filter) {
        for (int i = 0; i < fuji.featureAdapter.items.size(); i++) {
            FujiFeature feature = (FujiFeature) fuji.featureAdapter.items.get(i);
            if (filter ? feature.isFilter() : feature.isWBs()) {
                clickItem(fuji.views.featureList, i);
                return;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void newFujiGroupPopsUpOnceWithItsDownloadedPicture() throws Exception {
        // The new-group pop must still be the latest dialog after switching to pro and back, so it
        // does not pop a second time.
        run.serve("filter/intro/fuji_new.png", CameraScreenRun.asset("filter/Fuji/thumbnail/velvia.png"));
        openFuji();
        FujiNewPopDialog pop = (FujiNewPopDialog) ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        waitFor(() -> pop.binding.imageView.getDrawable() != null);
        pop.binding.imageView.performClick();

        run.selectFunction(PRO);
        run.selectFunction(FUJI);
        assertSame(pop, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fujiFilmFilterIsPickedAfterItsIntroAndReachesTheFujiState() {
        FujiLayout fuji = openFuji();
        ShadowDialog.getLatestDialog().dismiss();
        openFeature(fuji, true);
        // Three film filters are offered and none is chosen at first; row 1 is the one picked
        // below.
        assertEquals(3, fuji.filterAdapter.getItemCount());
        assertNull(FujiManager.getInstance().getAdjustCallback().getFilterSelection().filter);

        clickItem(fuji.views.filterList, 1);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        // Only the intro's start button picks the film. The name Velvia then reaches the adjust
        // callback and is stored under the "filter" key.
        intro.findViewById(R.id.tv_start).performClick();
        waitFor(() -> FujiManager.getInstance().getAdjustCallback().getFilterSelection().filter != null);
        assertEquals("Velvia", FujiManager.getInstance().getAdjustCallback().getFilterSelection().filter.name);
        assertEquals("Velvia", FujiManager.store.mmkv.getString("filter", ""));
    }

    @Test
    public void fujiFilmIntroClosedWithItsXOpensAgainAndTheFilmIsPickedAgainAfterClearAll() {
        FujiLayout fuji = openFuji();
        ShadowDialog.getLatestDialog().dismiss();
        openFeature(fuji, true);
        clickItem(fuji.views.filterList, 1);
        Dialog closed = ShadowDialog.getLatestDialog();
        // Closing with the X picks nothing; the next click on the same row opens a new intro
        // dialog.
        tap(closed.findViewById(R.id.iv_close));
        clickItem(fuji.views.filterList, 1);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertNotSame(closed, intro);
        tap(intro.findViewById(R.id.tv_start));
        assertEquals("Velvia", FujiManager.getInstance().getAdjustCallback().getFilterSelection().filter.name);

        // Clicks every Clear feature; the loop does not stop at the first match.
        for (int i = 0; i < fuji.featureAdapter.items.size(); i++) {
            if (((FujiFeature) fuji.featureAdapter.items.get(i)).isClear()) {
                clickItem(fuji.views.featureList, i);
            }
        }
        assertNull(FujiManager.getInstance().getAdjustCallback().getFilterSelection().filter);
        openFeature(fuji, true);
        // After Clear All, the click picks Velvia at once, with no intro step.
        clickItem(fuji.views.filterList, 1);
        assertEquals("Velvia", FujiManager.getInstance().getAdjustCallback().getFilterSelection().filter.name);
    }

    @Test
    public void fujiWhiteBalanceShiftSurvivesARestart() {
        FujiLayout fuji = openFuji();
        ShadowDialog.getLatestDialog().dismiss();
        openFeature(fuji, false);
        // Two taps of B plus and one of R minus; after the restart, B must read 2 and R −1.
        tap(fuji.views.wbsLayout.views.ivAddB);
        tap(fuji.views.wbsLayout.views.ivAddB);
        tap(fuji.views.wbsLayout.views.ivMinusR);
        assertEquals("2", fuji.views.wbsLayout.views.tvB.getText().toString());

        activity = run.restart();
        FujiLayout restarted = activity.binding.fujiLayout;
        waitFor(() -> restarted.filterAdapter != null);
        assertEquals("2", restarted.views.wbsLayout.views.tvB.getText().toString());
        assertEquals("-1", restarted.views.wbsLayout.views.tvR.getText().toString());
    }

    /**
     * Position of the first feature with the given type, or −1 if the list has none.
     */
    static int featureIndex(FujiLayout fuji, int type) {
        for (int i = 0; i < fuji.featureAdapter.items.size(); i++) {
            if (((FujiFeature) fuji.featureAdapter.items.get(i)).type == type) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void fujiOffersEvWithACompensationRangeAndKelvinOnTheCameraSwitchedTo() {
        CameraScreenRun.addFrontCamera("whitebalance-values", "auto,manual-cct", "min-wb-cct", "2000", "max-wb-cct", "8000");
        FujiLayout fuji = openFuji();
        // The default camera has EV -6..+6 and no manual exposure time or Kelvin.
        assertNotEquals(-1, featureIndex(fuji, 2));
        // Type 4 is absent on the default camera and appears after switching to the front camera,
        // which reports manual-cct white balance in the range 2000–8000.
        assertEquals(-1, featureIndex(fuji, 4));
        tap(activity.binding.fifthIcon);
        assertNotEquals(-1, featureIndex(fuji, 4));
    }

    @Test
    public void fujiKelvinReopenedInManualKeepsTheAutoButton() {
        // Gives camera 0 manual-cct white balance in the range 2000–8000 before the screen opens
        // it.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("whitebalance-values", "auto,manual-cct");
        parameters.set("min-wb-cct", "2000");
        parameters.set("max-wb-cct", "8000");
        camera.release();
        FujiLayout fuji = openFuji();
        ShadowDialog.getLatestDialog().dismiss();
        clickItem(fuji.views.featureList, featureIndex(fuji, 4));
        // The auto button sets white balance to manual. Closing and reopening the type-4 feature
        // must still show that button.
        tap(fuji.views.turnAuto);
        assertEquals("manual", CameraSettings.getInstance().getPhotoWbType());
        clickItem(fuji.views.featureList, featureIndex(fuji, 4));
        clickItem(fuji.views.featureList, featureIndex(fuji, 4));
        assertEquals(View.VISIBLE, fuji.views.turnAuto.getVisibility());
    }

    @Test
    public void fujiEveryClearAllSetsTheEvBackToZero() {
        FujiLayout fuji = openFuji();
        ShadowDialog.getLatestDialog().dismiss();
        // Clear is clicked once before EV is changed. The second Clear must then reset EV to 0, so
        // resetting does not depend on a first use.
        int clear = featureIndex(fuji, FujiConfig.FujiType.Clear);
        clickItem(fuji.views.featureList, clear);
        clickItem(fuji.views.featureList, featureIndex(fuji, 2));
        RotateSeekBar dial = fuji.rotateSeekBar;
        // A −60° turn of the EV dial, which must leave EV away from 0.
        turn(dial, dial.centerX, dial.centerY, dial.centerY * 0.9f, -60);
        assertNotEquals(0, CameraSettings.getInstance().getEv());
        clickItem(fuji.views.featureList, clear);
        assertEquals(0, CameraSettings.getInstance().getEv());
    }

    IPhoneLayout openIPhoneWhiteBalance() {
        activity = run.start();
        run.selectFunction(IPHONE);
        IPhoneLayout iPhone = activity.binding.iPhoneLayout;
        for (int i = 0; i < iPhone.tabAdapter.items.size(); i++) {
            AdjustParam item = iPhone.tabAdapter.items.get(i);
            // Null tab items are skipped, and every tab with param id 10000 is clicked, since the
            // loop does not break.
            if (item != null && item.paramId == 10000L) {
                clickItem(iPhone.viewHolder.editParamsList, i);
            }
        }
        return iPhone;
    }

    @Test
    public void iPhoneWhiteBalanceStartsInAutoAndItsButtonTurnsItToManual() {
        IPhoneLayout iPhone = openIPhoneWhiteBalance();
        assertEquals(R.drawable.home_turntable_btn_mode_s,
                shadowOf(iPhone.viewHolder.turnAuto.getDrawable()).getCreatedFromResId());
        tap(iPhone.viewHolder.turnAuto);
        // After the button is tapped, param 10006 reads 0.0. In the later test it reads 1.0 after
        // the same button is clicked from 0.0.
        assertEquals(0.0, iPhone.adjustParams.getValue(10006L), 0);
    }

    @Test
    public void iPhoneEvTabKeepsItsChangedDotAfterARestart() {
        activity = run.start();
        run.selectFunction(IPHONE);
        IPhoneLayout iPhone = activity.binding.iPhoneLayout;
        // Finds the tab for param 10002 by object and uses its position both to click it and,
        // after the restart, to read its child view.
        int ev = iPhone.tabAdapter.items.indexOf(iPhone.tabAdapter.findItemById(10002L));
        clickItem(iPhone.viewHolder.editParamsList, ev);
        RotateSeekBar dial = iPhone.viewHolder.rotateSeekBar;
        turn(dial, dial.centerX, dial.centerY, dial.centerY * 0.9f, -60);

        activity = run.restart();
        MainAdjustView tab = (MainAdjustView) activity.binding.iPhoneLayout.viewHolder.editParamsList.getChildAt(ev);
        // The tab's dot must be visible after the restart, since its value was changed by the −60°
        // turn.
        assertEquals(View.VISIBLE, tab.binding.radiusView.getVisibility());
    }

    @Test
    public void iPhoneAutoWhiteBalanceHoldsAfterARestart() {
        // Stored values before start: 10000 at 80 and 10006 at 0. After auto is turned on and the
        // screen restarts, the render args must carry 50 for 10000 and 1 for 10006.
        AdjustPrefs.putParam("iphone", 10000L, 80.0);
        AdjustPrefs.putParam("iphone", 10006L, 0.0);
        IPhoneLayout iPhone = openIPhoneWhiteBalance();
        iPhone.viewHolder.turnAuto.performClick();
        assertEquals(1.0, iPhone.adjustParams.getValue(10006L), 0);

        run.restart();
        assertEquals(50.0, IPhoneFilterHelper.INSTANCE.getRenderArgs().getAdjustValuesMap().get(10000L), 0);
        assertEquals(1.0, IPhoneFilterHelper.INSTANCE.getRenderArgs().getAdjustValuesMap().get(10006L), 0);
    }
}
