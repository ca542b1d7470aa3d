/*
 * A CommonPagerTitleView that reports its own unconstrained content width to tab layout code
 * through ViewWidthProvider.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import com.talvidor.core.common.views.tablayout.ViewWidthProvider;

public class Stock700PagerTitleView extends CommonPagerTitleView implements ViewWidthProvider {

    public Stock700PagerTitleView(Context context) {
        super(context);
    }

    @Override
    public int getViewWidth() {
        // An UNSPECIFIED spec lets the view measure to its natural size, and each call measures it
        // again.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        return getMeasuredWidth();
    }
}
