/*
 * Builds the navigator's tab titles from the adapter, one per index up to the helper's total
 * count. Each title that is a View goes into the title container with wrap-content width and
 * match-parent height, and any title that is not a View is skipped.
 */
package com.talvidor.library.broker.common.home.page.indicator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.tablayout.CommonNavigator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
public class TradePageExtendNavigator extends CommonNavigator {
    public TradePageExtendNavigator(Context context) {
        super(context);
    }


    @Override
    protected void initTitleViews() {
        int i = this.navigatorHelper.getTotalCount();
        for(int index = 0; index < i; ++index) {
            IPagerTitleView title = adapter.getTitleView(this.getContext(), index);
            if (title instanceof View) {
                View v = (View)title;
                // -2 and -1 are the Android WRAP_CONTENT and MATCH_PARENT constants, for width and
                // height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
                titleContainer.addView(v, lp);
            }
        }

    }
}
