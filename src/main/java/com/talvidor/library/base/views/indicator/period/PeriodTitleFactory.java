/*
 * Builds the title views and the line indicator used by the period strip. createPeriodTitleView
 * starts from default colors and the given zoom flag. In the legacy mode it swaps the colors and
 * turns off the fit setting, and in landscape it also adds spacing and padding. Every variant gets
 * the dd12 text size and the click listener. createSimpleTitleView makes a bold title with fixed
 * colors, and createIndicator returns a fixed-size line indicator with start and end colors.
 */
package com.talvidor.library.base.views.indicator.period;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.talvidor.core.common.views.tablayout.SilentThemeLineIndicator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.trade.views.tablayout.PadSimplePagerTitleView;
import com.talvidor.library.trade.views.tablayout.SimplePagerTitleViewV7;
import com.talvidor.resource.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Description: 周期TitleView生成工厂
 **/
public class PeriodTitleFactory {

    public static IPagerTitleView createPeriodTitleView(Context context, int pos, CharSequence title, View.OnClickListener onClickListener, boolean needZoom, boolean mIsPortrait) {
        PadSimplePagerTitleView colorTransitionPagerTitleView = new PadSimplePagerTitleView(context);
        colorTransitionPagerTitleView.setText(title);
        colorTransitionPagerTitleView.setNeedZoom(needZoom);
        // Default colors; the legacy branch below overwrites both, so changes here affect only the
        // other mode.
        colorTransitionPagerTitleView.setNormalColorId(R.attr.c302);
        colorTransitionPagerTitleView.setSelectedColorId(R.attr.nc401);

        if (BaseApplication.instance.isCnLegacy()) {
            colorTransitionPagerTitleView.setNormalColorId(R.attr.zx001);
            colorTransitionPagerTitleView.setSelectedColorId(R.attr.nc306);
            colorTransitionPagerTitleView.setFitSetting(false);

            // Legacy landscape: every title except position 0 gets a left margin, and padding is
            // 10dp horizontally and 3dp vertically, converted to pixels. Legacy portrait only sets
            // the flag; outside legacy mode setIsPortrait is never called and the view keeps its
            // own default.
            if (!mIsPortrait) {
                colorTransitionPagerTitleView.setIsPortrait(false);
                colorTransitionPagerTitleView.setNeedMarginLeft(pos != 0);
                int paddingH = DensityUtils.dpToPx(context, 10f);
                int paddingV = DensityUtils.dpToPx(context, 3f);
                colorTransitionPagerTitleView.setPadding(paddingH, paddingV, paddingH, paddingV);
            } else {
                colorTransitionPagerTitleView.setIsPortrait(true);
            }
        }

        // getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling the
        // size a second time.
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.dd12));
        colorTransitionPagerTitleView.setOnClickListener(onClickListener);
        return colorTransitionPagerTitleView;
    }

    public static IPagerTitleView createSimpleTitleView(Context context, CharSequence title, View.OnClickListener onClickListener) {
        SimplePagerTitleViewV7 colorTransitionPagerTitleView = new SimplePagerTitleViewV7(context);
        colorTransitionPagerTitleView.setText(title);
        // Unlike the period titles, this variant has no zoom, position margin or padding, and its
        // colors do not depend on the legacy mode.
        colorTransitionPagerTitleView.setBold(true);
        colorTransitionPagerTitleView.setNormalColorId(R.attr.zx001);
        colorTransitionPagerTitleView.setSelectedColorId(R.attr.nc306);
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.dd12));
        colorTransitionPagerTitleView.setOnClickListener(onClickListener);
        return colorTransitionPagerTitleView;
    }

    public static IPagerIndicator createIndicator(Context context) {
        SilentThemeLineIndicator indicator = new SilentThemeLineIndicator(context) {
            @Override
            public void onPageSelected(int position) {
                // Jump straight to the selected position instead of animating.
                super.onPageScrolled(position, 0, 0);
            }
        };
        indicator.setColorStartId(R.attr.nc407);
        indicator.setColorEndId(R.attr.nc408);
        indicator.setMode(2);
        // Width comes from dd16 and height from dd02 as pixel sizes, while the 2dp offset is
        // converted with ScreenUtils.
        indicator.setLineWidth(context.getResources().getDimensionPixelSize(R.dimen.dd16));
        indicator.setLineHeight(context.getResources().getDimensionPixelSize(R.dimen.dd02));
        indicator.setYOffset(ScreenUtils.dpToPx(context, 2f));
        indicator.setRoundRadius(1f);
        return indicator;
    }
}
