/*
 * Shows a step-by-step hint bar for a drawing tool, with a current-step counter, a step total, a
 * hint text and a done button. The layout is inflated into this view, its children are found and
 * given rounded, theme-colored backgrounds, and setData then fills and shows or hides them from a
 * ViewData. A DoneClickListener registered through setDrawingTipsListener hears taps on the done
 * button.
 */
package com.talvidor.financechats.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.R;
import com.talvidor.financechats.util.ActivityUtils;

import java.util.Locale;

public class DrawingTipsLayout extends LinearLayout {

    protected ViewGroup tipsLayout;
    protected TextView currentStepText;
    protected TextView totalStepText;
    protected TextView tipsText;
    protected TextView doneButton;
    protected DoneClickListener listener;

    public DrawingTipsLayout(Context context) {
        this(context, null);
    }

    public DrawingTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, attrs, defStyleAttr);
    }

    public void inflateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Child views are bound in initViews, which runs here and from onFinishInflate. setData and the
        // done button depend on that binding.
        inflate(context, R.layout.layout_drawing_tool_step_tips, this);
        initViews();
    }

    /**
     * May run twice, from the constructor and again from onFinishInflate when the view comes from
     * XML; each run finds the views again and replaces the backgrounds and click listener.
     */
    protected void initViews() {
        tipsLayout = (ViewGroup) findViewById(R.id.drawing_tool_tips_layout);
        currentStepText = findViewById(R.id.tv_current_step);
        totalStepText = findViewById(R.id.tv_step_total);
        tipsText = findViewById(R.id.tv_step_tips);
        doneButton = findViewById(R.id.btn_done);
        // 1dp expressed in pixels, handed on as the corner value of the rounded backgrounds.
        float density = Utils.convertDpToPixel(1.0F);
        int bgColor = ActivityUtils.resolveColor(getContext(), com.talvidor.resource.R.attr.cg006);
        int strokeColor = ActivityUtils.resolveColor(getContext(), com.talvidor.resource.R.attr.cg006);
        GradientDrawable bg = ActivityUtils.createRoundedDrawable(bgColor, new float[]{density});
        // The stroke width is given in pixels, so the border is 1px on every screen density.
        bg.setStroke(1, strokeColor);
        tipsLayout.setBackground(bg);
        bg = ActivityUtils.createRoundedDrawable(ActivityUtils.resolveColor(getContext(),
                com.talvidor.resource.R.attr.zx001), new float[]{density});
        doneButton.setBackground(bg);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, taps on done do nothing.
                if (listener != null) {
                    listener.onClickDone();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setData(ViewData data) {
        // A null ViewData leaves every view as it was.
        if (data == null) return;
        // Only a negative value hides the counter; 0 is shown as "0".
        if (data.stepCurrent < 0) {
            currentStepText.setVisibility(GONE);
        } else {
            currentStepText.setVisibility(VISIBLE);
            currentStepText.setText(String.valueOf(data.stepCurrent));
        }
        if (data.stepTotal < 0) {
            totalStepText.setVisibility(GONE);
        } else {
            totalStepText.setVisibility(VISIBLE);
            // A total of 5 renders as "/5", so with current step 2 the bar reads "2/5".
            totalStepText.setText(String.format(Locale.getDefault(), "/%d", data.stepTotal));
        }
        // String.valueOf turns a null tips into the text "null".
        tipsText.setText(String.valueOf(data.tips));
        doneButton.setVisibility(data.isShowDone ? VISIBLE : GONE);
    }

    public void setDrawingTipsListener(DoneClickListener listener) {
        this.listener = listener;
    }

    public interface DoneClickListener {
        public void onClickDone();
    }

    /**
     * Plain holder filled by the caller; apart from tickerId every field starts at 0, false or
     * null, so a fresh instance shows "0", "/0" and no done button.
     */
    public static class ViewData {
        public String tips;
        public int stepTotal;
        public int stepCurrent;
        public boolean isShowDone;
        public boolean isShow;
        public String tickerId;

        public ViewData(String tickerId) {
            this.tickerId = tickerId;
        }

        @Override
        public String toString() {
            return "ViewData{" +
                    "tickerId='" + tickerId + '\'' +
                    ", tips='" + tips + '\'' +
                    ", stepTotal=" + stepTotal +
                    ", stepCurrent=" + stepCurrent +
                    ", isShowDone=" + isShowDone +
                    ", isShow=" + isShow +
                    '}';
        }
    }
}
