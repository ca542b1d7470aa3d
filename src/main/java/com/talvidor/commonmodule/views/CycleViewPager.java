/*
 * Shows a list of banners as image pages in a ViewPager2BannerView and draws one dot per banner in
 * a row laid over its bottom edge. setBanners copies the list, gives the image URLs to the banner
 * view and rebuilds the dots. The page change callback set up in the constructor, and each call of
 * setBanners or setIndicatorColors, repaint the dots from the page now shown, resolving the theme
 * colour attributes at each repaint.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.BannerBean;
import com.talvidor.commonmodule.views.cycleView.ViewPager2BannerView;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Image banner that turns its pages by itself, with a row of dots at the bottom that follows the
 * page shown. A tap on a page hands its banner to the listener.
 */
public class CycleViewPager extends FrameLayout {

    public interface OnItemClickListener {
        void onImageClick(BannerBean info, int position, View imageView);
    }

    private final ViewPager2BannerView bannerView;
    private final LinearLayout indicatorLayout;
    /**
     * The view's own copy of the banners last set; the click handler reads this field when tapped,
     * so a tap maps to the current list rather than to the one passed earlier.
     */
    private final List<BannerBean> banners = new ArrayList<>();
    /**
     * Theme attributes stay 0 until setIndicatorColors is called; a 0 leaves the dot's oval
     * without a colour.
     */
    private int selectedColorAttr;
    private int unselectedColorAttr;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerView = new ViewPager2BannerView(context);
        addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = SizeKtx.dpToPx(8, context);
        addView(indicatorLayout, params);
        // Registered once here, so every page the ViewPager2 selects moves the marked dot.
        bannerView.getViewPager2().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Theme attributes of the dot colours: the page shown, and the others.
     */
    public void setIndicatorColors(int selectedColorAttr, int unselectedColorAttr) {
        this.selectedColorAttr = selectedColorAttr;
        this.unselectedColorAttr = unselectedColorAttr;
        updateIndicator(bannerView.getViewPager2().getCurrentItem());
    }

    /**
     * Time in milliseconds between two pages.
     */
    public void setDelay(int delay) {
        // Converts to the seconds the banner view takes: 3000 ms gives 3.0.
        bannerView.setTimerSecond(delay / 1000f);
    }

    /**
     * The row of dots.
     */
    public LinearLayout getLinearLayout() {
        return indicatorLayout;
    }

    public void setBanners(List<BannerBean> list, final OnItemClickListener listener) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        List<String> images = new ArrayList<>();
        for (BannerBean banner : banners) {
            images.add(banner.getImgUrl());
        }
        // The click callback is a Kotlin function, so it must return Unit.INSTANCE; the size check
        // drops a position that is not in the list.
        bannerView.setBannerData(images, 0f, (adapter, view, position) -> {
            if (listener != null && position < banners.size()) {
                listener.onImageClick(banners.get(position), position, view);
            }
            return Unit.INSTANCE;
        });
        indicatorLayout.removeAllViews();
        // Dots are 6 dp square with 3 dp on each side, so neighbouring dots sit 6 dp apart.
        int size = SizeKtx.dpToPx(6, getContext());
        // One dot per banner; a single banner shows none.
        for (int i = 0; banners.size() > 1 && i < banners.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
            dotParams.leftMargin = size / 2;
            dotParams.rightMargin = size / 2;
            indicatorLayout.addView(dot, dotParams);
        }
        // Repaints at once, so the new dots carry colours before any page change.
        updateIndicator(bannerView.getViewPager2().getCurrentItem());
    }

    private void updateIndicator(int position) {
        int count = indicatorLayout.getChildCount();
        // No dots, as with zero or one banner, means there is nothing to paint.
        if (count == 0) {
            return;
        }
        // The banner repeats its pages to loop, so the page shown is taken modulo the banners.
        int current = position % count;
        for (int i = 0; i < count; i++) {
            // A new oval is made per dot on each repaint, so a changed theme colour shows at the
            // next one.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            int attr = i == current ? selectedColorAttr : unselectedColorAttr;
            if (attr != 0) {
                drawable.setColor(ThemeUtils.resolveThemeColor(getContext(), attr));
            }
            indicatorLayout.getChildAt(i).setBackground(drawable);
        }
    }
}
