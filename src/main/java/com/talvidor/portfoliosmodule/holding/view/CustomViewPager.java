/*
 * Sizes the pager to its tallest child instead of letting it fill the parent, and caps that height
 * at the screen height minus 100dp.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.Logger;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height so that it reports its natural
            // height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();

            int maxViewPagerHeight = ScreenUtils.getScreenHeight(BaseApplication.instance) - ScreenUtils.dpToPx(BaseApplication.instance, 100.0F);
            Logger.info("jdoe: viewpaper height:" + h + ", screen height:" + maxViewPagerHeight);
            if (h > height) {
                height = h;
            }

            // The result is the tallest child but no more than the cap: with a 1700px cap and
            // children of 500px and 2000px, the height ends at 1700px.
            if (h > maxViewPagerHeight) {
                height = maxViewPagerHeight;
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
