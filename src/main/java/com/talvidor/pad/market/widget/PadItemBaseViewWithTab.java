/*
 * Abstract card view that stacks a title row with a tab indicator over a ViewPager whose pages
 * come from the subclass's createPagerAdapter. The indicator is bound to the pager, so tab taps
 * and swipes stay in sync. This view also listens for page changes so it can tell pages when they
 * are shown or hidden. Each page view that implements CardActionListener gets onPrimaryAction when
 * it becomes visible and onSecondaryAction when it is hidden, so pages can start and stop their
 * own refreshing.
 */
package com.talvidor.pad.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.FixWidthCommonNavigator;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.views.indicator.ViewPagerTitleAdapter;
import com.talvidor.marketmodule.list.view.base.CardActionListener;
import com.talvidor.marketmodule.list.view.base.MarketCardMoreView;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.pad.market.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Desc: market item base view with viewPager.
 * title,more,tabIndicator,viewPager
 */
public abstract class PadItemBaseViewWithTab<T extends CommonBaseMarketViewModel> extends LinearLayout
        implements ViewPager.OnPageChangeListener, ItemView<T>, CardActionListener, DragViewProvider {

    protected ViewPager contentViewPager;
    protected BidAskAdapter pagerAdapter;
    protected LinearLayout titleLayout;
    protected IconFontTextView topTextView;
    protected MagicIndicator magicIndicator;
    protected CommonNavigator commonNavigator;
    protected MarketCardMoreView marketCardMoreView;
    /**
     * Index of the page last told it is visible; it starts at 0, the page a ViewPager shows first.
     */
    private int selectedPosition = 0;

    /**
     * Called from the constructor, before any subclass field initializers have run, so the
     * override must not depend on subclass fields.
     */
    protected abstract BidAskAdapter createPagerAdapter();

    public PadItemBaseViewWithTab(Context context) {
        super(context);
        initView(context);
    }

    public PadItemBaseViewWithTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PadItemBaseViewWithTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_pad_market_item_base_with_tab, this);
        setOrientation(VERTICAL);
        titleLayout = findViewById(R.id.ll_title_layout);
        // The title background uses the theme color at 0.88 alpha, so the row is slightly
        // translucent.
        titleLayout.setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc121, 0.88f));
        magicIndicator = findViewById(R.id.magicIndicator);
        topTextView = findViewById(R.id.tv_top);
        contentViewPager = findViewById(R.id.fl_content);
        marketCardMoreView = findViewById(R.id.MarketCardMoreView);
        pagerAdapter = createPagerAdapter();
        contentViewPager.setAdapter(pagerAdapter);

        commonNavigator = new FixWidthCommonNavigator(context);
        // Titles come from the pager's adapter, and the first tab is indented by
        // getIndicatorFirstPaddingLeft, which subclasses may override.
        ViewPagerTitleAdapter titleAdapter = new ViewPagerTitleAdapter(contentViewPager);
        titleAdapter.setLeftPadding(getIndicatorFirstPaddingLeft());
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, contentViewPager);
        contentViewPager.addOnPageChangeListener(this);

        // isTopTextVisible is read only once, here, so an override changes only the visibility set
        // at construction.
        topTextView.setVisibility(isTopTextVisible() ? VISIBLE: GONE);
    }

    public boolean isTopTextVisible() {
        return false;
    }
    protected int getIndicatorFirstPaddingLeft() {
        return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
    }

    @Override
    public View getDragView() {
        return topTextView;
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void onPrimaryAction() {
        // Resumes only the page currently shown, not the neighbouring pages the pager keeps alive.
        final ViewPager pager = contentViewPager;
        setPageVisible(pager.getCurrentItem(), true);
    }

    @Override
    public void onSecondaryAction() {
        final ViewPager pager = contentViewPager;
        // This uses the adapter's page count as the range of indexes passed to getItemView.
        final int N = pagerAdapter.getCount();
        // Pauses every page, including the current one.
        for (int i = 0; i < N; i++) {
            setPageVisible(i, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: moving from page 0 to page 2 sends onSecondaryAction to page 0 and
        // onPrimaryAction to page 2, then records 2. Reselecting the same page skips both calls.
        if (selectedPosition != position) {
            setPageVisible(selectedPosition, false);
            setPageVisible(position, true);
            selectedPosition = position;
        }
        // The navigator is refreshed on every selection, even when the position is unchanged.
        commonNavigator.notifyDataSetChanged();
    }

    /**
     * 可见或者不可见时需要用View显示，适配刷新
     * 但大多数情况下 是不可见的，如果不进行控制 <br/>
     * 滑动到新的页面的时候，仍然存在前一页的刷新<br/>
     */
    public void setPageVisible(int position, boolean visible) {
        // A view that is not a CardActionListener, including a null result, is left alone.
        final View child = pagerAdapter.getItemView(position);
        if (child instanceof CardActionListener) {
            if (visible) {
                ((CardActionListener) child).onPrimaryAction();
            } else {
                ((CardActionListener) child).onSecondaryAction();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
