/*
 * Supplies tab title views and the selection indicator for a ViewPager-backed navigator.
 * getTitleView creates one title view per page, applies the optional fit, color and spacing
 * settings, labels it with the pager adapter's page title, and switches the pager when it is
 * tapped. getIndicator returns a triangular marker coloured from a theme attribute.
 */
package com.talvidor.pad.common.navigator;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter;
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.resource.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class PadStocksTabNavigatorAdapter extends ViewPagerTitleAdapter {
    /**
     * Zero means no id was given, in which case the title view's own normal color is kept.
     */
    int normalColorId;

    public PadStocksTabNavigatorAdapter(final ViewPager viewPager, int normalColor, int normalColorId) {
        super(viewPager, normalColor);
        this.normalColorId = normalColorId;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        PadStocksTabTitleView simplePagerTitleView = new PadStocksTabTitleView(context);

        // Applied after the title view's constructor has set fitSetting to false, so a non-null
        // value here overrides that default.
        if (fitSetting != null) {
            simplePagerTitleView.setFitSetting(fitSetting);
        }
        if (normalColorId != 0) {
            simplePagerTitleView.setNormalColorId(normalColorId);
        }
        // A nonzero normalColor only decides whether a selected color is set. The color itself
        // comes from theme attribute zx001, not from normalColor.
        if (normalColor != 0) {
            simplePagerTitleView.setSelectedColorAttr(R.attr.zx001);
        }
        // The outer edges take leftPadding and rightPadding, and inner sides take itemSpacing.
        // With three tabs and itemSpacing 8, the paddings are (leftPadding,0,8,0), (8,0,8,0) and
        // (8,0,rightPadding,0). With one tab, both edge paddings apply.
        if (itemSpacing > 0) {
            simplePagerTitleView.setPadding(
                    (position == 0) ? leftPadding : itemSpacing,
                    0,
                    (position == getCount() - 1) ? rightPadding : itemSpacing,
                    0
            );
        }

        // Needs the ViewPager's adapter to be set already, because the title is read from it.
        simplePagerTitleView.setText(viewPager.getAdapter().getPageTitle(position));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The false argument jumps straight to the tapped page without smooth scrolling.
                viewPager.setCurrentItem(position, false);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        WbTriangularPagerIndicator indicator = new WbTriangularPagerIndicator(context);
        indicator.setLineColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
        // The line height is zero, and the triangle is sized in dp converted to pixels: 6 dp tall
        // and 10.8 dp wide.
        indicator.setLineHeight(0);
        indicator.setTriangleHeight(DensityUtils.dpToPx(context, 6.0f));
        indicator.setTriangleWidth(DensityUtils.dpToPx(context, 10.8f));
        return indicator;
    }

}
