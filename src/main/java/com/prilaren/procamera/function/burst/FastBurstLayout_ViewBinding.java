/*
 * Wires the burst settings panel's views to FastBurstLayout. The constructor looks up each tab
 * row, timer option, count option, speed option and the click mask in the given root view, and
 * attaches a click handler to each. Option handlers turn the clicked view into its position in one
 * of three view lists, pass that index to the matching setter, then call refreshViews. The three
 * lists are filled at the end of the constructor, and the handlers read them only when a click
 * arrives.
 */
package com.prilaren.procamera.function.burst;

import android.view.View;

import butterknife.Unbinder;

import com.risingcabbage.hd.camera.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds no state of its own: every handler captures the target and source passed to the
 * constructor.
 */
public class FastBurstLayout_ViewBinding implements Unbinder {
    /**
     * Expects source to be the inflated panel that contains every id used below. findRequiredView
     * throws if an id is missing, so a panel without one of these views fails here rather than on
     * a later click.
     */
    public FastBurstLayout_ViewBinding(final FastBurstLayout target, View source) {
        // The quoted text only labels the member in the error message when the view is absent; it
        // does not pick the callback.
        View view = Utils.findRequiredView(source, R.id.rl_tab_timer, "method 'onClickRlTabs'");
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRlTabs(v);
            }
        });
        // All three tab rows share onClickRlTabs, so that method must tell them apart through the
        // view it receives.
        view = Utils.findRequiredView(source, R.id.rl_tab_num, "method 'onClickRlTabs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRlTabs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tab_speed, "method 'onClickRlTabs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRlTabs(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_timer_0s, "method 'onClickTvTimers'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // indexOf finds the view by equality in a list built from the same lookups, so
                // tv_timer_15s gives 3. A view missing from the list would give -1.
                target.setFBTimer(target.tvTimerList.indexOf(v));
                // refreshViews runs after the setter and keeps the panel open for another 5 s.
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_timer_3s, "method 'onClickTvTimers'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBTimer(target.tvTimerList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_timer_5s, "method 'onClickTvTimers'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBTimer(target.tvTimerList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_timer_15s, "method 'onClickTvTimers'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBTimer(target.tvTimerList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_timer_30s, "method 'onClickTvTimers'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBTimer(target.tvTimerList.indexOf(v));
                target.refreshViews();
            }
        });
        // Count options use tvNumList in the same way. tv_num_3 is 0 and tv_num_infinity is the
        // last index, 5.
        view = Utils.findRequiredView(source, R.id.tv_num_3, "method 'onClickTvNums'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The setter receives the raw index; turning it into a shot count happens inside
                // setFBNum.
                target.setFBNum(target.tvNumList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_5, "method 'onClickTvNums'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBNum(target.tvNumList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_10, "method 'onClickTvNums'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBNum(target.tvNumList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_25, "method 'onClickTvNums'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBNum(target.tvNumList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_50, "method 'onClickTvNums'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBNum(target.tvNumList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_infinity, "method 'onClickTvNums'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBNum(target.tvNumList.indexOf(v));
                target.refreshViews();
            }
        });
        // Speed options index into tvSpeedList, so tv_speed_none is 0 and tv_speed_10s is 5.
        view = Utils.findRequiredView(source, R.id.tv_speed_none, "method 'onClickTvSpeeds'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // refreshViews runs after every setter here, so the panel redraws from the new
                // value and not the old one.
                target.setFBSpeed(target.tvSpeedList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_speed_0_5s, "method 'onClickTvSpeeds'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBSpeed(target.tvSpeedList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_speed_1s, "method 'onClickTvSpeeds'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBSpeed(target.tvSpeedList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_speed_3s, "method 'onClickTvSpeeds'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBSpeed(target.tvSpeedList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_speed_5s, "method 'onClickTvSpeeds'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBSpeed(target.tvSpeedList.indexOf(v));
                target.refreshViews();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_speed_10s, "method 'onClickTvSpeeds'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFBSpeed(target.tvSpeedList.indexOf(v));
                target.refreshViews();
            }
        });
        // The mask is the only view here whose click closes the content directly instead of
        // changing a setting.
        View view4 = Utils.findRequiredView(source, R.id.view_click_mask, "method 'onClickViewClickMask'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // hideContent runs without refreshViews, and no setting changes on this path.
                target.hideContent();
            }
        });
        // The lists are assigned after the listeners, which is safe because the handlers read them
        // only on a click, after construction ends. The array order 0s, 3s, 5s, 15s, 30s gives
        // indices 0 to 4. Reordering it changes which setting each view selects.
        target.tvTimerList = Utils.listFilteringNull(new View[]{Utils.findRequiredView(source, R.id.tv_timer_0s, "field 'tvTimerList'"), Utils.findRequiredView(source, R.id.tv_timer_3s, "field 'tvTimerList'"), Utils.findRequiredView(source, R.id.tv_timer_5s, "field 'tvTimerList'"), Utils.findRequiredView(source, R.id.tv_timer_15s, "field 'tvTimerList'"), Utils.findRequiredView(source, R.id.tv_timer_30s, "field 'tvTimerList'")});
        // The six count views map to indices 0 to 5 in this order, ending with tv_num_infinity.
        target.tvNumList = Utils.listFilteringNull(new View[]{Utils.findRequiredView(source, R.id.tv_num_3, "field 'tvNumList'"), Utils.findRequiredView(source, R.id.tv_num_5, "field 'tvNumList'"), Utils.findRequiredView(source, R.id.tv_num_10, "field 'tvNumList'"), Utils.findRequiredView(source, R.id.tv_num_25, "field 'tvNumList'"), Utils.findRequiredView(source, R.id.tv_num_50, "field 'tvNumList'"), Utils.findRequiredView(source, R.id.tv_num_infinity, "field 'tvNumList'")});
        // listFilteringNull drops null entries, but findRequiredView never returns null, so all
        // six speed views stay in order and the indices match the handlers above.
        target.tvSpeedList = Utils.listFilteringNull(new View[]{Utils.findRequiredView(source, R.id.tv_speed_none, "field 'tvSpeedList'"), Utils.findRequiredView(source, R.id.tv_speed_0_5s, "field 'tvSpeedList'"), Utils.findRequiredView(source, R.id.tv_speed_1s, "field 'tvSpeedList'"), Utils.findRequiredView(source, R.id.tv_speed_3s, "field 'tvSpeedList'"), Utils.findRequiredView(source, R.id.tv_speed_5s, "field 'tvSpeedList'"), Utils.findRequiredView(source, R.id.tv_speed_10s, "field 'tvSpeedList'")});
    }

    /**
     * unbind does nothing: the click listeners and the three lists set in the constructor stay on
     * the target after it is called.
     */
    @Override
    public void unbind() {
    }
}
