/*
 * Guide overlay for the probability chart whose three icons are placed relative to the chart
 * height. A tap anywhere hides it and stores a flag, so shouldShowGuide returns false from then
 * on. Callers check shouldShowGuide before showing it and call setChartHeight once the chart
 * height is known. The overlay consumes every touch itself, so views beneath it do not react while
 * it is visible.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.ticker.R;

public class ProbabilityGuideLayout extends LinearLayout {
    private AppCompatImageView closeIcon;
    private AppCompatImageView priceIcon;
    private AppCompatImageView daysIcon;
    private int chartHeight;

    public ProbabilityGuideLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ProbabilityGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ProbabilityGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_probability_guide, this);
        closeIcon = findViewById(R.id.iv_close);
        daysIcon = findViewById(R.id.iv_days);
        priceIcon = findViewById(R.id.iv_price);
        // A tap anywhere on the overlay both stores the opt-out and hides the view, so the guide
        // is not offered again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disableGuide();
                ProbabilityGuideLayout.this.setVisibility(View.GONE);
            }
        });
    }

    public void setChartHeight(int height) {
        // Reacts only to a changed height while the view is visible. A call made while hidden is
        // not remembered, so it must be repeated after the view becomes visible.
        if (chartHeight != height && getVisibility() == View.VISIBLE) {
            chartHeight = height;
            float pxlDs48 = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48);
            float pxlDs15 = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15);
            // The cast requires the icons' parent in layout_probability_guide to be a
            // RelativeLayout. If height is 600 and the dimensions resolve to 48, 15 and 150 px,
            // the days icon gets top margin 663 and the price and close icons get 498.
            RelativeLayout.LayoutParams daysLayoutParams = (RelativeLayout.LayoutParams) daysIcon.getLayoutParams();
            daysLayoutParams.topMargin = (int) (height + pxlDs48 + pxlDs15);
            daysIcon.setLayoutParams(daysLayoutParams);
            RelativeLayout.LayoutParams picLayoutParams = (RelativeLayout.LayoutParams) priceIcon.getLayoutParams();
            float pxlDs150 = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd150);
            picLayoutParams.topMargin = (int) (height + pxlDs48 - pxlDs150);
            priceIcon.setLayoutParams(picLayoutParams);
            RelativeLayout.LayoutParams closeL = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
            closeL.topMargin = (int) (height + pxlDs48 - pxlDs150);
            closeIcon.setLayoutParams(closeL);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep receiving their own events, while onTouchEvent
        // below claims every touch that reaches the overlay itself.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Always returns true after the superclass has handled clicks, so touches never fall
        // through to the chart underneath.
        return true;
    }

    public boolean shouldShowGuide() {
        // Defaults to true, so the guide shows until disableGuide has stored false under this key.
        return AppSettings.getInstance().getBoolean("KEY_PROBABILITY_GUIDE", true);
    }

    private void disableGuide() {
        AppSettings.getInstance().putBoolean("KEY_PROBABILITY_GUIDE", false);
    }
}
