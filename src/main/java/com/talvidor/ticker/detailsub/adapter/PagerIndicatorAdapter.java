/*
 * Supplies tab titles and an indicator to a MagicIndicator CommonNavigator that mirrors a
 * ViewPager. The tab count and title text come from the pager's adapter, each title is an inflated
 * layout wrapped in a Stock700PagerTitleView, and tapping a title moves the pager to that page.
 * The navigator's selection callbacks restyle the title text with colors resolved from the theme
 * once, at construction.
 */
package com.talvidor.ticker.detailsub.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detailsub.view.Stock700PagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class PagerIndicatorAdapter extends CommonNavigatorAdapter {
    public ViewPager pager;
    private int selectedColor;
    private int normalColor;

    public PagerIndicatorAdapter(Context context, ViewPager pager) {
        this.pager = pager;
        // Both colors are read from the theme when the adapter is created and kept as ints.
        selectedColor = ThemeUtils.resolveThemeColor(context, R.attr.nc301);
        normalColor = ThemeUtils.resolveThemeColor(context, R.attr.nc301);
    }

    @Override
    public int getCount() {
        // The pager must already have an adapter; the count is read from it each time the
        // navigator asks.
        return pager.getAdapter().getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        Stock700PagerTitleView simplePagerTitleView = new Stock700PagerTitleView(context);

        // Inflated without a parent; setContentView below makes the title view its container.
        View rootView = LayoutInflater.from(context).inflate(com.talvidor.commonmodule.R.layout.ticker_pager_title_layout,null);
        TalvidorTextView textView = rootView.findViewById(com.talvidor.ticker.R.id.title_text);
        AppCompatImageView img = rootView.findViewById(com.talvidor.ticker.R.id.title_img);
        // The title is padded with two spaces on each side; with no pager adapter the text is four
        // spaces.
        textView.setText("  "+ (pager.getAdapter() == null ? "" : pager.getAdapter().getPageTitle(index)) + "  ");

        // Legacy CN mode uses 16sp and all other cases 17sp; the size is converted to pixels first
        // and set with COMPLEX_UNIT_PX so it is not scaled a second time.
        if (BaseApplication.instance.isCnLegacy()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 16));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 17));
        }

        simplePagerTitleView.setContentView(rootView);
        simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // Selected titles switch to selectedColor with bold paint, and deselected ones use
                // normalColor with setBold(false).
                textView.setMediumFont();
                textView.setTextColor(selectedColor);
                textView.setPaintBold(true);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                textView.setMediumFont();
                textView.setTextColor(normalColor);
                textView.setBold(false);
            }

            // Scroll progress is ignored, so styling changes only on selection and not during a
            // swipe.
            @Override
            public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }
        });

        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the captured tab position, so a click always selects the page this
                // title was built for.
                pager.setCurrentItem(index);
            }
        });

        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // One indicator instance serves all tabs; its color comes from theme attribute c609, and
        // its line height is set to 0.
        WbTriangularPagerIndicator indicator = new WbTriangularPagerIndicator(context);
        indicator.setLineColor(ThemeUtils.resolveThemeColor(context, R.attr.c609));
        indicator.setLineHeight(0);
        return indicator;
    }
}
