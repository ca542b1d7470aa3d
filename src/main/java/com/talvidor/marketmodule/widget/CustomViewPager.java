/*
 * Sizes the pager to its tallest child, capped at screen height minus 100dp. Each child is
 * measured with an unspecified height to get its natural size, and the result is handed to
 * ViewPager as an exact height.
 */
package com.talvidor.marketmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.Logger;

/**
 * 高度自适应内容，最大为屏幕高度减去 100dp
 */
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
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            int max = ScreenUtils.getScreenHeight(BaseApplication.instance) - ScreenUtils.dpToPx(BaseApplication.instance, 100.0f);
            Logger.log("jdoe: viewpaper height:" + h + ", screen height:" + max);

            if (h > height)
            {
                height = h;

            }
            // Once a child exceeds the cap the height is clamped: children of 600 and 2400 px with
            // an 1800 px cap give 1800.
            if (h > max){
                height = max;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
