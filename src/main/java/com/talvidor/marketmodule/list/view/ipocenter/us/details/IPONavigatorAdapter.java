/*
 * Builds the tab strip for a MagicIndicator navigator from a ViewPager's adapter. getCount and
 * getTitleView read the page count and titles from the pager, and each title is an IpoTabView
 * whose click jumps the pager to that page. IpoTabView wraps a single text view and switches its
 * colour, weight and rounded background in onSelected and onDeselected. It also reports where its
 * text is drawn through the getContent methods. The pager needs its adapter set before the
 * navigator asks for titles, or the strip has no tabs.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class IPONavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Read on every call rather than copied, so the count and titles always come from the adapter
     * the pager holds at that moment.
     */
    public ViewPager viewPager;

    public IPONavigatorAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // Zero pages while the pager has no adapter, which leaves the tab strip empty.
        return viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        IpoTabView tabView = new IpoTabView(context);
        // The title comes from the pager adapter's getPageTitle for the same index; with no
        // adapter the tab shows empty text.
        tabView.setText(viewPager.getAdapter() != null ? viewPager.getAdapter().getPageTitle(index) : "");
        tabView.setOnClickListener(view -> onTabClick(index, view));
        return tabView;
    }

    private void onTabClick(int index, View view) {
        // Jumps straight to the tapped page with smooth scrolling turned off.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator is supplied, so the selected tab is marked only by the styling applied in
        // IpoTabView.onSelected.
        return null;
    }

    public static class IpoTabView extends LinearLayout implements IMeasurablePagerTitleView {

        private TalvidorTextView titleView;

        public IpoTabView(Context context) {
            super(context);
            initViews(context);
        }

        public IpoTabView(Context context,  AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        public IpoTabView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        /**
         * Builds the only child, a centred text view whose text size, minimum width and side
         * padding come from dimension resources. It fills the tab's height and has a right margin
         * that spaces adjacent tabs.
         */
        private void initViews(Context context) {
            titleView = new TalvidorTextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.dd12));
            titleView.setGravity(Gravity.CENTER);
            titleView.setFitSetting(false);
            titleView.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.dd72));
            titleView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dd12), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.dd12), 0);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dd05);
            addView(titleView, layoutParams);

        }

        public void setText(CharSequence text) {
            titleView.setText(text);
        }

        @Override
        public int getContentLeft() {
            // Left edge of the drawn text is the tab's centre minus half the measured text width.
            // Example: left 100, width 120 and text 40 wide give 100 + 60 - 20 = 140.
            Rect bounds = new Rect();
            Paint textPaint = titleView.getPaint();
            textPaint.getTextBounds(titleView.getText().toString(), 0, titleView.getText().length(), bounds);
            int contentWidth = bounds.width();
            return getLeft() + getWidth() / 2 - contentWidth / 2;
        }

        @Override
        public int getContentTop() {
            // Centres the font's full top-to-bottom height within this view's own height, measured
            // from its top. Example: height 40 and font height 16 give 20 - 8 = 12.
            Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();
            float contentHeight = metrics.bottom - metrics.top;
            return (int) (getHeight() / 2 - contentHeight / 2);
        }

        @Override
        public int getContentRight() {
            // Mirror of getContentLeft: with the same numbers, 100 + 60 + 20 = 180.
            Rect bounds = new Rect();
            Paint textPaint = titleView.getPaint();
            textPaint.getTextBounds(titleView.getText().toString(), 0, titleView.getText().length(), bounds);
            int contentWidth = bounds.width();
            return getLeft() + getWidth() / 2 + contentWidth / 2;
        }

        @Override
        public int getContentBottom() {
            // Mirror of getContentTop: height 40 and font height 16 give 20 + 8 = 28.
            Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();
            float contentHeight = metrics.bottom - metrics.top;
            return (int) (getHeight() / 2 + contentHeight / 2);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            // Selected style is bold text in the cg006 theme colour over a rounded fill of that
            // colour, at alpha ratio 0.2 under the black theme and 0.1 otherwise.
            titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.cg006));
            titleView.setBold(true);
            titleView.setBackground(DrawableUtils.createRoundDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(getContext(), R.attr.cg006, ThemeUtils.isBlackThemeActive() ? 0.2f : 0.1f),
                    new float[]{8f}));
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            // Unselected style is regular text in zx001 over a rounded zx007 fill, so each
            // selection change swaps colour, weight and background together.
            titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx001));
            titleView.setBold(false);
            titleView.setBackground(DrawableUtils.createRoundDrawable(
                    ThemeUtils.resolveThemeColor(getContext(), R.attr.zx007),
                    new float[]{8f}));
        }

        /**
         * Left empty, so the style does not blend during a swipe and changes only through
         * onSelected and onDeselected.
         */
        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        }
    }

}
