/*
 * Builds the tab strip of the option pager: one OptionTabView per ViewPager page, with no
 * indicator. The tab count and titles come from the pager's adapter. The Discover tab shows a red
 * dot until it is first clicked, and that choice is remembered per account in preferences.
 * OptionTabView restyles itself when it is selected or deselected, and reports the bounds of its
 * centred text so the navigator can measure it.
 */
package com.talvidor.ticker.detail.tab.option;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientBackgroundDelegate;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class OptionNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Public and read on every call, so the tab count and titles follow whatever adapter the pager
     * holds at that moment.
     */
    public ViewPager viewPager;
    /**
     * Positions that get a new-feature tag. While the field is null, no tab gets one.
     */
    private int[] newFeaturePositions;

    public OptionNavigatorAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // Reads the pager and its adapter once and checks them for null, so a navigator bound
        // before the pager has an adapter reports zero tabs.
        ViewPager pager = viewPager;
        if (pager != null && pager.getAdapter() != null) {
            return viewPager.getAdapter().getCount();
        }
        return 0;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int position) {
        // Each call creates a new view, so the dot and tag state of a tab is rebuilt from
        // preferences whenever the navigator recreates its titles.
        final OptionTabView titleView = new OptionTabView(context);
        titleView.setShowNewFeature(isNewFeaturePosition(position));
        titleView.setText(viewPager.getAdapter().getPageTitle(position));
        // The Discover tab is found by comparing its title with the localized string, not by its
        // position, because Discover may or may not occupy index 0.
        if (viewPager.getAdapter().getPageTitle(position).equals(context.getResources().getString(R.string.Option_Discover_1205))){
            // The preference key includes the current account's uuid, so each account has its own
            // flag. The flag defaults to true, so the dot shows until the first click.
            if(PreferenceExtensionsKt.get("option_discover_red_point_tag_"+ AccountUtils.getCurrentUuid(), Boolean.valueOf(true), "preferences").booleanValue()){
                titleView.showRedDot();
            }
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches page without the smooth-scroll animation.
                viewPager.setCurrentItem(position, false);
                // Clicking Discover removes the dot now and stores false, so later title views for
                // this account are built without it.
                if (viewPager.getAdapter().getPageTitle(position).equals(context.getResources().getString(R.string.Option_Discover_1205))){
                    titleView.hideRedDot();
                    PreferenceExtensionsKt.put("option_discover_red_point_tag_"+ AccountUtils.getCurrentUuid(), Boolean.valueOf(false), "preferences");
                }
            }
        });
        return titleView;
    }

    /**
     * Linear scan over the configured positions. A null array means no tab is marked.
     */
    private boolean isNewFeaturePosition(int position) {
        if (newFeaturePositions == null) {
            return false;
        }
        for (int i = 0; i < newFeaturePositions.length; i++) {
            if (newFeaturePositions[i] == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * A FrameLayout whose first child is always the title text. A new-feature tag and a red dot
     * may be added after it, and the dot code relies on this child count.
     */
    public static class OptionTabView extends FrameLayout implements IMeasurablePagerTitleView {
        private TalvidorTextView titleView;

        public OptionTabView(Context context) {
            super(context);
            initViews(context);
        }

        public OptionTabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        public OptionTabView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        /**
         * Adds the tag only when asked and never removes it. Calling this twice with true stacks
         * two tags.
         */
        public void setShowNewFeature(boolean showNewFeature) {
            if (showNewFeature) {
                GradientTextView tagView = new GradientTextView(getContext());
                tagView.setText(getResources().getString(R.string.Android_New_feature_Flag));
                tagView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009));
                // The 8dp size is converted to pixels because the text size is set in raw pixels.
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayKt.dpToPx(8));
                tagView.setFitSetting(false);
                tagView.setBold(true);
                // The tag sits at the end edge of the frame, over the title's top corner, with a
                // small right margin.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DisplayKt.dpToPx(3);
                layoutParams.gravity = Gravity.END;
                tagView.setLayoutParams(layoutParams);
                int padding = DisplayKt.dpToPx(3);
                tagView.setPadding(padding, 0, padding, 0);
                GradientBackgroundDelegate backgroundDelegate = tagView.getDelegate();
                backgroundDelegate.setRadius((float) DisplayKt.dpToPx(6));
                backgroundDelegate.setStartColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd005));
                backgroundDelegate.setEndColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.jd006));
                backgroundDelegate.applyBackground();
                addView(tagView);
            }
        }

        /**
         * Adds the dot only while the title is the frame's only child. A repeated call adds
         * nothing, and a tab that already carries the new-feature tag gets no dot.
         */
        public void showRedDot() {
            if (getChildCount() < 2) {
                AppCompatImageView newIcon = new AppCompatImageView(getContext());
                // This tag is how hideRedDot finds the dot again, so the two strings must stay
                // equal.
                newIcon.setTag("optionDiscoverReadPoint");
                newIcon.setBackgroundResource(com.talvidor.resource.R.drawable.shape_dot_red_circle);
                LayoutParams layoutParams = new LayoutParams(DensityUtils.dpToPx(5f), DensityUtils.dpToPx(5f));
                // The 10dp top and right margins place the 5dp dot near the title's upper right
                // corner.
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0, DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), 0);
                newIcon.setLayoutParams(layoutParams);
                addView(newIcon);
            }
        }

        public void hideRedDot() {
            // With only the title present there is nothing to remove. Otherwise the dot is looked
            // up by its tag, so a new-feature tag in the frame is left alone.
            if (getChildCount() > 1) {
                View dotView = findViewWithTag("optionDiscoverReadPoint");
                if (dotView != null) {
                    removeView(dotView);
                }
            }
        }

        /**
         * Shared by all three constructors, so the title view always exists before setText or the
         * selection callbacks run.
         */
        private void initViews(Context context) {
            titleView = new TalvidorTextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
            titleView.setGravity(Gravity.CENTER);
            titleView.setFitSetting(false);
            titleView.setMinWidth(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd87));
            int titlePadding = DisplayKt.dpToPx(12);
            int verticalPadding = DisplayKt.dpToPx(0);
            titleView.setPadding(titlePadding, verticalPadding, titlePadding, verticalPadding);
            // Fixed 30dp height. The 5dp top margin leaves room above the title for the tag and
            // the dot.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayKt.dpToPx(30));
            layoutParams.rightMargin = DisplayKt.dpToPx(6);
            layoutParams.topMargin = DisplayKt.dpToPx(5);
            addView(titleView, layoutParams);
        }

        public void setText(CharSequence text) {
            titleView.setText(text);
        }

        /**
         * Deselected tabs get the plain text colour, regular weight and a neutral rounded
         * background.
         */
        @Override
        public void onDeselected(int index, int totalCount) {
            titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
            titleView.setBold(false);
            titleView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007), new float[]{8.0F}));
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        }

        /**
         * The selected tab uses the accent colour for its text and the same colour at the theme
         * overlay alpha for its rounded background.
         */
        @Override
        public void onSelected(int index, int totalCount) {
            titleView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));
            titleView.setBold(true);
            titleView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006, ThemeUtils.getOverlayAlpha()), new float[]{8.0F}));
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        }

        /**
         * Horizontal centre of this view minus half the measured text width. For example, left
         * 100, width 120 and text width 40 give 100 + 60 - 20 = 140.
         */
        @Override
        public int getContentLeft() {
            String tabText = titleView.getText().toString();
            Rect bound = new Rect();
            Paint paint = titleView.getPaint();
            paint.getTextBounds(tabText, 0, tabText.length(), bound);
            int textWidth = bound.width();
            // Integer division rounds each half down, so for odd widths the left and right edges
            // can be one pixel off symmetric.
            return getLeft() + getWidth() / 2 - textWidth / 2;
        }

        /**
         * Vertical centre minus half the font's full top-to-bottom height. For example, height 60
         * and text height 20 give 30 - 10 = 20.
         */
        @Override
        public int getContentTop() {
            Paint paint = titleView.getPaint();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            // Unlike the horizontal bounds, this value is not offset by the view's top position.
            return (int) (getHeight() / 2 - textHeight / 2.0f);
        }

        /**
         * Mirrors getContentLeft. With the same numbers, 100 + 60 + 20 = 180.
         */
        @Override
        public int getContentRight() {
            String tabText = titleView.getText().toString();
            Rect bound = new Rect();
            Paint paint = titleView.getPaint();
            paint.getTextBounds(tabText, 0, tabText.length(), bound);
            int textWidth = bound.width();
            return getLeft() + getWidth() / 2 + textWidth / 2;
        }

        /**
         * Mirrors getContentTop. With the same numbers, 30 + 10 = 40.
         */
        @Override
        public int getContentBottom() {
            Paint paint = titleView.getPaint();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            return (int) (getHeight() / 2 + textHeight / 2.0f);
        }
    }
}
