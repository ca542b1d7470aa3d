/*
 * Supplies a MagicIndicator CommonNavigator with one tab title per page of the wrapped ViewPager
 * and a triangular indicator under the selected title. The title count and title text are read
 * from the pager's adapter each time they are requested, and tapping a title moves the pager to
 * that page without animation. Colors, text size and paddings are set in the constructor from
 * dimension resources or through the setters, and are only read while getTitleView builds a view,
 * so they must be set before the navigator asks for its titles. Subclasses can supply their own
 * title view through createTitleView; the base version returns null, which falls back to a plain
 * StocksTabTitleView.
 */
package com.talvidor.commonmodule.views.indicator;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ViewPagerTitleAdapter extends CommonNavigatorAdapter {
    protected int itemSpacing = 0;
    int index = 0;
    public ViewPager viewPager;
    /**
     * Passed to setNormalColorId; 0 means the title view keeps its own normal color.
     */
    protected int normalColor = 0;
    /**
     * A theme attribute id rather than a color value; 0 leaves the title view's own selected color
     * untouched.
     */
    protected int selectedColorAttr = 0;
    protected int textSize;
    protected int tabGap;
    protected int leftPadding;
    protected int rightPadding;
    protected boolean padModel;
    /**
     * Boxed so that null can mean "not configured", in which case setFitSetting is never called
     * and the view keeps its default.
     */
    protected Boolean fitSetting;


    /**
     * All sizes come from the pager's resources, so viewPager must be non-null. The first title
     * starts with no left padding, while the last title gets its own right padding.
     */
    public ViewPagerTitleAdapter(ViewPager viewPager) {
        super();
        this.viewPager = viewPager;
        selectedColorAttr = R.attr.zx001;
        textSize = viewPager.getResources().getDimensionPixelSize(R.dimen.dd14);
        tabGap = viewPager.getResources().getDimensionPixelSize(R.dimen.dd16);
        leftPadding = 0;
        rightPadding = viewPager.getResources().getDimensionPixelSize(R.dimen.dd12);
        itemSpacing = viewPager.getResources().getDimensionPixelSize(R.dimen.dd08);
    }

    /**
     * Returns this so setters can be chained while building the adapter.
     */
    public ViewPagerTitleAdapter setTabGap(int tabGap) {
        this.tabGap = tabGap;
        return this;
    }

    /**
     * 第一个标题的左内边距
     */
    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public ViewPagerTitleAdapter(ViewPager viewPager, int colorNormal) {
        this(viewPager);
        normalColor = colorNormal;
    }


    @Override
    public int getCount() {
       PagerAdapter adapter = viewPager.getAdapter();
       if(adapter!=null){
          return adapter.getCount();
       }
        return 0;
    }

    public ViewPagerTitleAdapter setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public ViewPagerTitleAdapter setSelectedColor(int selectedColor) {
        this.selectedColorAttr = selectedColor;
        return this;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        StocksTabTitleView titleView = createTitleView(context, position);
        if (titleView == null) {
            titleView = new StocksTabTitleView(context);
        }
        titleView.setPadModel(padModel);
        if(fitSetting!=null){
            titleView.setFitSetting(fitSetting);
        }
        if (normalColor != 0) {
            titleView.setNormalColorId(normalColor);
        }
        if (selectedColorAttr != 0) {
            titleView.setSelectedColorAttr(selectedColorAttr);
        }
        titleView.setiTaliType(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // getAdapter() is not null-checked here because positions only exist when getCount, which
        // returns 0 without an adapter, is above zero.
        titleView.setText(viewPager.getAdapter().getPageTitle(position));
        // Example with itemSpacing 8, leftPadding 0, rightPadding 12 and three pages: position 0
        // gets (0, 8), position 1 gets (8, 8) and position 2 gets (8, 12), so neighbouring titles
        // are 16 apart. With a single page, position 0 is both first and last and gets
        // (leftPadding, rightPadding). When itemSpacing is 0 or less, no padding is set at all and
        // leftPadding and rightPadding are ignored.
        if (itemSpacing > 0) {
            final int realLeft = position == 0 ? leftPadding : itemSpacing;
            final int realRight = position == getCount() - 1 ? rightPadding : itemSpacing;
            titleView.setPadding(realLeft, 0, realRight, 0);
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false jumps straight to the page without a smooth scroll.
                viewPager.setCurrentItem(position, false);
            }
        });
        return titleView;
    }

    /**
     * Override to return a custom title view; it still gets every setting applied in getTitleView.
     */
    public StocksTabTitleView createTitleView(Context context, int position) {
        return null;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        WbTriangularPagerIndicator linePagerIndicator = new WbTriangularPagerIndicator(context);
        // Resolved against the given context so the indicator color follows that context's theme.
        linePagerIndicator.setLineColor(ThemeUtils.resolveThemeColor(context,R.attr.c609));
        linePagerIndicator.setLineHeight(0);
        return linePagerIndicator;
    }

    /**
     * Setting 0 or less turns off the per-position padding in getTitleView.
     */
    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }
}
