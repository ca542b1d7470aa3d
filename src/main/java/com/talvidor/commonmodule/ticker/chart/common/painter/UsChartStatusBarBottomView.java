/*
 * A status bar variant anchored at the bottom of the screen. When the colour panel flag is set,
 * popups go to the base class's showInPopLayout. Otherwise they are placed full width in popLayout
 * over a translucent backdrop and slide in from the bottom. Its drag handle gives a haptic tap and
 * sets longPressed on the first touch-down.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.framework.task.TaskExecutor;

public class UsChartStatusBarBottomView extends BaseUsChartStatusBarView {
    private View dragView;

    public UsChartStatusBarBottomView(Context context) {
        super(context);
    }

    public UsChartStatusBarBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsChartStatusBarBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void showPopupView(View pop) {
        // Without a pop layout there is nowhere to show the popup, so nothing happens.
        if (null == popLayout) return;
        if (colorPanelShown) {
            showInPopLayout(pop);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Earlier content is removed, so the pop layout holds one popup at a time.
            popLayout.removeAllViews();
            popLayout.addView(pop, params);
            popLayout.setVisibility(VISIBLE);
            // The backdrop is black with an alpha of 0x29, so the chart stays visible behind it.
            popLayout.setBackgroundColor(Color.parseColor("#29000000"));
            try {
                pop.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom_fast);
                pop.startAnimation(animation);
                // slidingIn stays true until a posted task clears it 100 ms after the animation
                // starts.
                slidingIn = true;
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidingIn = false;
                    }
                }, 100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        dragView = findViewById(R.id.iv_drag_view);
        dragView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch-down while longPressed is false is consumed and vibrates; every
                // other event returns false so it passes on.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && !longPressed) {
                    ViewEffectUtils.vibrateTap(getContext());
                    longPressed = true;
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected View getColorChooseView() {
        // The horizontal colour picker layout is inflated with no parent, so the caller decides
        // how it is attached.
        return (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_colorchoos_layout_hor, null);
    }
}
