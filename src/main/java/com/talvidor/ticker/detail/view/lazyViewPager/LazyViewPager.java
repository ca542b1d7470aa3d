package com.talvidor.ticker.detail.view.lazyViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The pager that hosts a LazyPagerAdapter. Its pages are fragments that the adapter holds back
 * from resuming until they are shown.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(@NonNull Context context) {
        super(context);
    }

    public LazyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
