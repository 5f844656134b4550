/*
 * Hosts the white balance shift panel: it inflates the layout, binds its child views and keeps the
 * number labels, the limit buttons and the grid view in step with the red and blue shift values
 * held in an AdjustCallback. Dragging on the grid writes both values into the state and then
 * redraws both halves. Setting a state redraws both halves from it. Each half's refresh also runs
 * the optional update listener. Until a state is set, drags, clicks and refreshes change nothing.
 */
package com.prilaren.procamera.function.fuji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import app.core.main.service.fuji.AdjustCallback;
import app.ui.binding.FujiWbsViewBinding;

/**
 * FUJIFILM的白平衡偏移组件
 */
public class FujiWbsLayout extends RelativeLayout {

    public FujiWbsViewBinding views;

    public AdjustCallback state;
    public Runnable updateListener;    // 状态更新监听器

    public FujiWbsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_fuji_wbs, this);
        views = FujiWbsViewBinding.bind(this);
        // ButterKnife finds FujiWbsLayout_ViewBinding here, which attaches the plus, minus and
        // reset click handlers; those handlers read the state field, so it must be set before
        // clicks have any effect.
        ButterKnife.bind(this, this);   // 初始化ButterKnife

        views.wbsView.setOnUpdateListener(() -> {
            if (state != null) {
                state.setWbsBlue(views.wbsView.getB());
                state.setWbsRed(views.wbsView.getR());
                // refreshAll pushes the same values back into wbsView, but setB and setR return
                // early when the value is unchanged, so the drag does not loop back into itself;
                // the update listener runs twice, once for each half.
                refreshAll();
            }
        });   // 实现组件更新监听(小点拖动后更新TextView)
    }

    /**
     * 更新整个UI, 以适应新的状态
     */
    public void refreshAll() {
        refreshBlue();
        refreshRed();
    }

    /**
     * 刷新蓝色部分
     */
    public final void refreshBlue() {
        if (state == null) {
            return;
        }
        int b = state.wbsBlue;
        views.tvB.setText(String.valueOf(b));

        // The limit button is marked selected only at the edge of the -10..10 range, e.g. b = -10
        // selects ivMinusB and clears ivAddB.
        views.ivMinusB.setSelected(b == -10);
        views.ivAddB.setSelected(b == 10);

        views.wbsView.setB(b);
        if (updateListener != null) {
            updateListener.run();
        }
    }

    /**
     * 刷新红色部分
     */
    public final void refreshRed() {
        if (state == null) {
            return;
        }
        int r = state.wbsRed;
        views.tvR.setText(String.valueOf(r));

        views.ivMinusR.setSelected(r == -10);
        views.ivAddR.setSelected(r == 10);

        views.wbsView.setR(r);
        if (updateListener != null) {
            updateListener.run();
        }
    }

    /**
     * 设置状态
     */
    public void setFujiServiceState(AdjustCallback state) {
        // Passing null keeps the labels and grid showing the previous values, because both
        // refreshes return at once.
        this.state = state;
        refreshBlue();
        refreshRed();
    }


    /**
     * 设置组件更新监听器(组件更新时执行)
     */
    public void setOnUpdateListener(Runnable listener) {
        this.updateListener = listener;
    }
}
