/*
 * A pager indicator tab made of a StocksTabTitleView, an icon-font text view and a background
 * view, all found by id in onFinishInflate. Selection callbacks go to the title view and also
 * restyle the icon and background. liteMode chooses a rounded background drawable and a different
 * deselected icon color from the theme. updateMinimumWidth measures a fixed title string with a
 * Paint that carries the title view's typeface and text size, so onFinishInflate must have run
 * first.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget.minute;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
public class MinuteTitleView extends RelativeLayout implements IPagerTitleView {
    public StocksTabTitleView tabTitleView;
    public IconFontTextView tabIcon;
    private Paint paint;
    private String title;
    private float extraWidth;
    private boolean liteMode = false;

    /**
     * The flag is read only at the next onSelected or onDeselected, so set it before the selection
     * changes for the mode to show.
     */
    public void setLiteMode(boolean liteMode) {
        this.liteMode = liteMode;
    }

    public MinuteTitleView(Context context) {
        this(context, null);
    }

    public MinuteTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private View tabBackground;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public MinuteTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context);
    }


    private void initDefaults(Context context) {
        this.paint = new Paint();
        this.title = context.getString(R.string.Stock_Chart_Indct_1209);
        this.extraWidth = DensityUtils.dpToPx(0f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        tabTitleView.onSelected(index, totalCount);
        tabIcon.setSelected(true);
        tabIcon.setTextColor(Color.WHITE);
        // Background and icon color change together; onDeselected undoes both and clears the background
        // with resource 0.
        tabBackground.setBackgroundResource(this.liteMode ? com.talvidor.resource.R.drawable.bg_pad_indicator_item_round : com.talvidor.resource.R.drawable.bg_pad_indicator_item);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        tabTitleView.onDeselected(index, totalCount);
        tabIcon.setSelected(false);
        // The deselected icon color comes from theme attribute zx002 in lite mode and zx001
        // otherwise, so it follows the current theme rather than a fixed color.
        tabIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), this.liteMode ? com.talvidor.resource.R.attr.zx002 : com.talvidor.resource.R.attr.zx001));
        tabBackground.setBackgroundResource(0);
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    public void updateMinimumWidth() {
        this.paint.setTextSize(this.tabTitleView.getTextSize());
        // The result is the measured text plus extraWidth, truncated to int. With extraWidth 0, a
        // title measuring 47.8 px gives a minimum width of 47.
        int width = (int) (this.paint.measureText(this.title) + this.extraWidth);
        setMinimumWidth(width);
        this.requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabTitleView = (StocksTabTitleView) findViewById(R.id.chart_tab_result);
        tabIcon = (IconFontTextView) findViewById(R.id.appCompatImageView);
        paint.setTypeface(tabTitleView.getTypeface());
        // setTabPadding, onSelected and onDeselected all use tabBackground, so they throw
        // NullPointerException if called before inflation finishes.
        tabBackground = findViewById(R.id.tabBgLayout);
    }

    public void setTabPadding(Context context, final int dpVer, final int dpHor) {
        // Horizontal padding goes to left and right and vertical padding to top and bottom,
        // applied as given to setPadding, which takes pixels.
        tabBackground.setPadding(dpHor, dpVer, dpHor, dpVer);
    }

    public void setTabTextSize(final float sizeSp) {
        // The size is applied in dip units. Call updateMinimumWidth afterwards so the minimum
        // width reflects the new size.
        this.tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeSp);
    }
}
