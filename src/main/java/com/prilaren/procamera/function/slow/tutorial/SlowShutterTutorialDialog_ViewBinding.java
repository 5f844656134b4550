/*
 * Connects the slow-shutter tutorial dialog's views to click handlers that step the user through
 * four screens in order: introduce, mode, length and guide. Each "next" or "try" handler hides the
 * current layout and shows the following one. The mode and length steps write
 * `target.selectedMode` and `target.selectedLength` into the CameraSettings mmkv store. The three
 * skip buttons and the guide view all route to `onClickDialog1Skip`, and the two cards share
 * `onClickCardView`.
 */
package com.prilaren.procamera.function.slow.tutorial;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risingcabbage.hd.camera.cn.R;

import app.filterlist.BaseFilterAdapter;
import app.shutter.GridSpacingDecoration;
import app.shutter.ModeItem;
import app.shutter.ShutterAdapter;
import app.billing.CameraSettings;

import java.util.List;

public class SlowShutterTutorialDialog_ViewBinding implements Unbinder {
    public SlowShutterTutorialDialog_ViewBinding(final SlowShutterTutorialDialog target, View source) {
        View view;
        // `findRequiredView` fails with an error whose message includes the description string, so
        // a layout without this id stops binding at this point.
        view = Utils.findRequiredView(source, R.id.slow_tutorial_dialog_introduce_next, "method 'onClickDialog1Next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Moving from the introduce screen to the mode screen is a plain visibility swap;
                // no settings are touched yet.
                target.binding.introduceLayout.setVisibility(View.INVISIBLE);
                target.binding.modeLayout.setVisibility(View.VISIBLE);
            }
        });
        view = Utils.findRequiredView(source, R.id.slow_tutorial_dialog_mode_next, "method 'onClickDialogModeNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The mode recycler gets a new adapter, a 3-column grid and a spacing decoration
                // each time this button is pressed.
                BaseFilterAdapter adapter = new ShutterAdapter(target.getContext());
                GridLayoutManager manager = new GridLayoutManager(target.context, 3);
                target.binding.modeRecycler.setAdapter(adapter);
                target.binding.modeRecycler.setLayoutManager(manager);
                target.binding.modeRecycler.addItemDecoration(new GridSpacingDecoration(target));
                // The adapter reports (position, item), and the listener passes them on to
                // `onModeSelected` in the swapped order (item, position).
                adapter.listener = (BaseFilterAdapter.ItemSelectListener<ModeItem>)
                        (position, item) -> target.onModeSelected(item, position);
                // the first mode starts out selected
                List items = adapter.items;
                // The null and empty checks keep `get(0)` from failing when the adapter has no
                // modes. Otherwise the first mode is selected with the flag `true`.
                if (items != null && !items.isEmpty()) {
                    adapter.selectItem((ModeItem) items.get(0), true);
                }
                // The returned instance is discarded; the call runs only for whatever
                // `getInstance` does before the static `store` is read on the next line.
                CameraSettings.getInstance();
                // Stores whatever `selectedMode` holds at click time under "slowShutterMode", then
                // moves on to the length screen.
                CameraSettings.store.mmkv.putInt("slowShutterMode", target.selectedMode);
                target.binding.modeLayout.setVisibility(View.INVISIBLE);
                target.binding.lengthLayout.setVisibility(View.VISIBLE);
            }
        });
        view = Utils.findRequiredView(source, R.id.slow_tutorial_dialog_length_try, "method 'onClickDialogLengthTry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CameraSettings.getInstance();
                // The length is saved before `onTry` runs, so the callback can already read the
                // new value from settings.
                CameraSettings.store.mmkv.putInt("slowShutterLength", target.selectedLength);
                // `onTry` is read once into a local and is optional; when it is null the handler
                // still moves on to the guide screen.
                Runnable onTry = target.onTry;
                if (onTry != null) {
                    onTry.run();
                }
                // The guide screen shows labels derived from the same mode and length values that
                // were just stored.
                target.binding.guideModeText.setText(CameraSettings.getSlowShutterLabel(target.selectedMode));
                target.binding.guideLengthText.setText(CameraSettings.getTimerLabel(target.selectedLength));
                target.binding.lengthLayout.setVisibility(View.INVISIBLE);
                target.binding.guideLayout.setVisibility(View.VISIBLE);
            }
        });
        // This skip button, the other two skip buttons and the whole guide view share one handler,
        // so every screen ends the tutorial the same way.
        view = Utils.findRequiredView(source, R.id.slow_tutorial_dialog_introduce_skip, "method 'onClickDialog1Skip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDialog1Skip();
            }
        });
        view = Utils.findRequiredView(source, R.id.slow_tutorial_dialog_mode_skip, "method 'onClickDialog1Skip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDialog1Skip();
            }
        });
        view = Utils.findRequiredView(source, R.id.slow_tutorial_dialog_length_skip, "method 'onClickDialog1Skip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDialog1Skip();
            }
        });
        view = Utils.findRequiredView(source, R.id.slow_tutorial_dialog_guide, "method 'onClickDialog1Skip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDialog1Skip();
            }
        });
        // Both cards share `onClickCardView` and pass the tapped view, so the target can tell them
        // apart by the view's id.
        view = Utils.findRequiredView(source, R.id.cv_light_trail, "method 'onClickCardView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCardView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_slow_motion, "method 'onClickCardView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCardView(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
