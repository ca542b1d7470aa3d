/*
 * Builds MagicIndicator tabs for a ViewPager: the count and each title are read from the pager's
 * own adapter on every call, so that adapter must be set before the navigator asks for them. Each
 * title view jumps the pager straight to its page on tap and then tells the optional listener, and
 * getIndicator supplies the underline drawn under the titles.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.SilentThemeLineIndicator;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.resource.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ViewPagerTabAdapter extends CommonNavigatorAdapter {
    public ViewPager viewPager;
    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabClick(View v, int position);
    }

    public ViewPagerTabAdapter(ViewPager vp) {
        viewPager = vp;
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return viewPager.getAdapter().getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        StocksTabTitleView simplePagerTitleView = new StocksTabTitleView(context);
        // When isCnLegacy() is true, the unselected title colour comes from theme attr nc311
        // instead of the view's default.
        if (BaseApplication.instance.isCnLegacy()) {
            simplePagerTitleView.setNormalColorAttr(R.attr.nc311);
        }
        // getDimensionPixelSize already yields pixels, so COMPLEX_UNIT_PX keeps the size from
        // being scaled a second time; setEllipsize(null) then turns off truncation marks for long
        // titles.
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.td04));
        simplePagerTitleView.setEllipsize(null);
        simplePagerTitleView.setText(viewPager.getAdapter().getPageTitle(index));
        simplePagerTitleView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false skips the page-scroll animation.
                viewPager.setCurrentItem(index, false);
                if (listener != null)
                    listener.onTabClick(v, index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        SilentThemeLineIndicator indicator = new SilentThemeLineIndicator(context);
        indicator.setMode(2);
        // Offset, width and height are converted from dp, but the round radius of 20 is passed
        // through unconverted.
        indicator.setYOffset(UIUtil.dip2px(context, 5));
        indicator.setLineWidth(UIUtil.dip2px(context, 25));
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setColorStartId(R.attr.nc407);
        indicator.setColorEndId(R.attr.nc408);
        indicator.setRoundRadius(20);
        return indicator;
    }
}
