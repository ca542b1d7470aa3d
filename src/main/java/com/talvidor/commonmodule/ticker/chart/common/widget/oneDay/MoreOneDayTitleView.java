/*
 * Draws a pager tab title made of a text label, an icon and a background view that switch between
 * a selected and an unselected look. The three child views come from the inflated layout in
 * onFinishInflate, which also copies the title's typeface into a private Paint. updateMinimumWidth
 * then uses that Paint to measure the fixed label string and add the icon's width.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget.oneDay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.utils.ThemeUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MoreOneDayTitleView extends RelativeLayout implements IPagerTitleView {

    /**
     * titleView, iconView and backgroundView are only assigned in onFinishInflate, so the view
     * must be inflated from a layout holding those ids before any selection callback or
     * updateMinimumWidth runs.
     */
    public StocksTabTitleView titleView;
    public IconFontTextView iconView;
    public View backgroundView;
    private Paint paint;
    /**
     * Loaded once in initViews; it is the same string OneDayTabHelper shows for type 104, and it
     * is what updateMinimumWidth measures, whatever text the title currently shows.
     */
    private String labelText;

    public MoreOneDayTitleView(Context context) {
        this(context, null);
    }

    public MoreOneDayTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreOneDayTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        paint = new Paint();
        labelText = context.getString(R.string.GGXQ_SY_Chart_241_1021);
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
    }

    /**
     * Selected look: the icon is selected and white, with the indicator drawable behind it. The
     * onDeselected below undoes all three.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
        iconView.setSelected(true);
        iconView.setTextColor(Color.WHITE);
        backgroundView.setBackgroundResource(com.talvidor.resource.R.drawable.bg_pad_indicator_item);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
        iconView.setSelected(false);
        // The unselected icon color is resolved from the theme attribute on each call rather than
        // cached.
        iconView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
        // Resource id 0 removes the background that onSelected set.
        backgroundView.setBackgroundResource(0);
    }

    public void updateMinimumWidth() {
        paint.setTextSize(titleView.getTextSize());
        // Needs the icon to have been measured already, since getMeasuredWidth is 0 before layout;
        // for example a 60px label and a 24px icon give a minimum width of 84px.
        int width = (int) (paint.measureText(labelText) + iconView.getMeasuredWidth());
        setMinimumWidth(width);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (StocksTabTitleView) findViewById(R.id.chart_tab_result);
        iconView = (IconFontTextView) findViewById(R.id.appCompatImageView);
        // Copying the typeface here keeps measured label widths in line with how titleView renders
        // its text.
        paint.setTypeface(titleView.getTypeface());
        backgroundView = findViewById(R.id.tabBgLayout);
    }

    public void showIcon() {
        iconView.setVisibility(View.VISIBLE);
    }
}
