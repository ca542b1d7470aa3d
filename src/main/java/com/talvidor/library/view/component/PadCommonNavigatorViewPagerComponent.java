/*
 * A vertical LinearLayout that inflates a tab strip (MagicIndicator), a divider, a ViewPager and a
 * chart-touch overlay, and drives them from a NavigatorProvider given to bind. bind first stores
 * the provider and gives the pager a FragmentStatePagerAdapter built on the provider's child
 * FragmentManager. It then builds a CommonNavigator whose adapter asks the same provider for the
 * tab count, title binding, red dots and an optional indicator. Both adapters read the
 * navigatorProvider field at call time, so they follow whichever provider was bound last. While
 * attached to a window, the view listens on the default EventBus for chart parameter events and
 * swaps the tab strip for the touch overlay whenever a chart config is present.
 */
package com.talvidor.library.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.event.ChartParams;
import com.talvidor.commonmodule.event.CrossChartParams;
import com.talvidor.commonmodule.views.ChartTouchLayout;
import com.talvidor.core.common.views.tablayout.SilentThemeLineIndicator;
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.pad.common.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses can reach the views and the provider through the protected fields, and can replace
 * initView or bindNavigatorProvider.
 */
public class PadCommonNavigatorViewPagerComponent extends LinearLayout {
    protected MagicIndicator magicIndicator;
    private View horizontalDivider;
    protected ViewPager viewPager;
    /**
     * Both colors are re-resolved from the theme each time the navigator is rebuilt, and the title
     * listeners read them when a tab is selected or deselected.
     */
    private int selectedColor;
    private int normalColor;
    /**
     * Null until bind is called, and bind may also set it back to null; every adapter and listener
     * below checks it before use.
     */
    protected NavigatorProvider navigatorProvider;
    private ChartTouchLayout chartTouchLayout;
    private CommonNavigator commonNavigator;
    /**
     * Guards the page listener and the ViewPagerHelper binding, so that calling bind several times
     * does not stack duplicate listeners on the pager.
     */
    private boolean pagerListenersAdded;

    public PadCommonNavigatorViewPagerComponent(Context context) {
        this(context, null);
    }

    public PadCommonNavigatorViewPagerComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs from this constructor, so a subclass override of it runs before that
     * subclass's own field initializers.
     */
    public PadCommonNavigatorViewPagerComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view itself and caches four children; any id the layout lacks
     * leaves its field null.
     */
    protected void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_pad_common_navigator_view_pager, this);
        magicIndicator = findViewById(R.id.magic_indicator);
        horizontalDivider = findViewById(R.id.component_horizontal_divider);
        viewPager = findViewById(R.id.pad_option_detail_view_pager);
        chartTouchLayout = findViewById(R.id.view_chart_touch);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached to a window; the subscription ends when the view is detached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow, so a view that is detached and reattached
        // registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The navigator is built when there is no provider, with zero tabs, or when the provider
     * reports the indicator as not yet bound; otherwise the existing navigator is kept.
     */
    private void initMagicIndicator() {
        // Looks the indicator up again and refreshes both the field and the local copy used below.
        MagicIndicator magicIndicator = this.magicIndicator = findViewById(R.id.magic_indicator);
        if (navigatorProvider == null || !navigatorProvider.isIndicatorBound(magicIndicator)) {
            commonNavigator = new CommonNavigator(getContext());
            selectedColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301);
            normalColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301);
            if (navigatorProvider != null) {
                // Lets the provider record the indicator before the adapter is set, so that a
                // later isIndicatorBound call for it can return true.
                navigatorProvider.attachIndicator(this.magicIndicator);
            }
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return navigatorProvider != null ? navigatorProvider.getCount2() : 0;
                }

                @Override
                public IPagerTitleView getTitleView(final Context context, final int position) {
                    CommonPagerTitleView badgePagerTitleView = new CommonPagerTitleView(context);
                    // Inflated with no parent; CommonPagerTitleView.setContentView gives it its
                    // layout params.
                    final View customLayout = LayoutInflater.from(context).inflate(com.talvidor.commonmodule.R.layout.ticker_pager_title_layout, null);
                    final TalvidorTextView titleText = customLayout.findViewById(com.talvidor.commonmodule.R.id.title_text);
                    AppCompatImageView imgView = customLayout.findViewById(com.talvidor.commonmodule.R.id.title_img);
                    // The legacy mode sets the title text size in raw pixels from a dimension
                    // resource.
                    if (BaseApplication.instance.isCnLegacy()) {
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.talvidor.resource.R.dimen.td05));
                    }

                    if (navigatorProvider != null) {
                        // The provider fills in the title text and image before the red dot and
                        // the selection listener are set up.
                        navigatorProvider.bindTitleView(position, customLayout, titleText, imgView);
                    }
                    badgePagerTitleView.setContentView(customLayout);
                    final View redDotIv = customLayout.findViewById(com.talvidor.commonmodule.R.id.common_tab_red_iv);
                    // With no provider, the red dot keeps whatever visibility the inflated layout
                    // gives it.
                    if (navigatorProvider != null) {
                        if (navigatorProvider.hasRedDot(position)) {
                            redDotIv.setVisibility(View.VISIBLE);
                        } else {
                            redDotIv.setVisibility(View.INVISIBLE);
                        }
                    }
                    badgePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int index, int totalCount) {
                            // The view sets the selected color and bold text first, so the
                            // provider's updateTitleState call that follows can override them.
                            titleText.setTextColor(selectedColor);
                            titleText.setPaintBold(true);
                            if (navigatorProvider != null) {
                                navigatorProvider.updateTitleState(index, imgView, titleText, true);
                                // Every selection asks the provider to hide its divider.
                                navigatorProvider.setDividerVisible(false);
                            }
                            // The dot stays hidden after selection and is decided again only when
                            // title views are rebuilt.
                            redDotIv.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            if (navigatorProvider != null) {
                                // Here the provider runs first, so any text color or weight it
                                // sets is overwritten by the normal color and non-bold text on the
                                // next two lines.
                                navigatorProvider.updateTitleState(index, imgView, titleText, false);
                            }
                            titleText.setTextColor(normalColor);
                            titleText.setBold(false);
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        }

                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        }
                    });
                    // Tapping a title moves the pager to its position; the strip then follows
                    // through the ViewPagerHelper binding.
                    badgePagerTitleView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewPager != null) {
                                viewPager.setCurrentItem(position);
                            }
                        }
                    });
                    return badgePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // A non-null indicator from the provider takes precedence; otherwise a
                    // triangular indicator with the c609 theme color and a line height of 0 is
                    // returned.
                    IPagerIndicator customIndicator = null;
                    if (navigatorProvider != null) {
                        customIndicator = navigatorProvider.getIndicator(context);
                    }
                    if (customIndicator != null) {
                        return customIndicator;
                    }
                    SilentThemeLineIndicator indicator = new SilentThemeLineIndicator(context);
                    WbTriangularPagerIndicator indicator1 = new WbTriangularPagerIndicator(context);
                    indicator1.setLineColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
                    indicator1.setLineHeight(0);
                    return indicator1;
                }
            });
            // Attaching the navigator to the indicator makes the strip build its title views from
            // the adapter above.
            magicIndicator.setNavigator(commonNavigator);
        }
        // Added only once; the listener reads the current provider on each page change.
        if (pagerListenersAdded) {
            return;
        }
        pagerListenersAdded = true;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (navigatorProvider != null ){
                    // Forwards each page selection to the provider, including selections made by
                    // tapping a title.
                    navigatorProvider.onPageSelected2(position);
                }
            }
        });
        // Links strip and pager so the indicator follows the pager's scrolling and selection; it
        // stays bound to the same MagicIndicator view even when its navigator is replaced later.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The value is handed to ViewPager as is; ViewPager treats limits below 1 as 1.
     */
    public void setOffscreenPageLimit(int limit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }

    /**
     * A null provider, or a null child FragmentManager, returns early and leaves the pager's
     * previous adapter in place, although the field is updated either way.
     */
    protected void bindNavigatorProvider(NavigatorProvider provider) {
        this.navigatorProvider = provider;
        if (navigatorProvider == null) {
            return;
        }
        FragmentManager fm = navigatorProvider.getChildFragmentManager();
        if (fm == null) {
            return;
        }
        // With this behavior, only the fragment of the current page is resumed and the others are
        // held at STARTED; the state adapter saves and destroys fragments that move out of the
        // offscreen range.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return navigatorProvider != null ? navigatorProvider.getFragment(position) : null;
            }

            @Override
            public int getCount() {
                // Must agree with the count the tab adapter reports, since both read getCount2, so
                // that tabs and pages stay in step.
                return navigatorProvider != null ? navigatorProvider.getCount2() : 0;
            }
        };
        // Each bind installs a fresh adapter, so pages are fetched again from the current
        // provider.
        viewPager.setAdapter(adapter);
    }

    /**
     * The pager adapter is set before the indicator is built, so the ViewPagerHelper binding and
     * the navigator work against an adapter that is already populated.
     */
    public void bind(NavigatorProvider provider) {
        bindNavigatorProvider(provider);
        initMagicIndicator();
    }

    /**
     * A hidden divider uses GONE, so it takes no space in the vertical layout.
     */
    public void setDividerVisible(boolean visible) {
        if (this.horizontalDivider != null) {
            this.horizontalDivider.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The height is in pixels; MATCH_PARENT and WRAP_CONTENT can also be passed because the value
     * goes straight into the layout params.
     */
    public void setNavigatorHeight(int height) {
        if (this.magicIndicator != null) {
            // The layout params are changed and a layout pass is requested for the new height.
            this.magicIndicator.getLayoutParams().height = height;
            this.magicIndicator.requestLayout();
        }
    }

    /**
     * Takes a resolved ARGB color int, not a color resource id.
     */
    public void setNavigatorBackground(int color) {
        if (this.magicIndicator != null) {
            this.magicIndicator.setBackgroundColor(color);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view changes below run on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CrossChartParams crossChartParams) {
        if (chartTouchLayout == null) {
            return;
        }
        Log.i("333TAG", "onEvent: LineLongTouchTrackEvent");
        // A null config hides the overlay and shows the tab strip again; a non-null config hides
        // the strip behind the overlay. The config, null or not, is then passed on to the overlay.
        if (crossChartParams.crossConfig == null) {
            chartTouchLayout.setVisibility(GONE);
            magicIndicator.setVisibility(VISIBLE);
        } else {
            chartTouchLayout.setVisibility(VISIBLE);
            magicIndicator.setVisibility(GONE);
        }
        chartTouchLayout.setLineTouch(crossChartParams.crossConfig, crossChartParams.timeZone);
    }

    /**
     * With no thread mode given, EventBus uses POSTING and calls this on the thread that posted
     * the event.
     */
    @Subscribe
    public void onEvent(final ChartParams chartParams) {
        if (chartTouchLayout == null) {
            return;
        }
        Log.i("333TAG", "onEvent: CandleLongTouchEvent");
        // Uses the same visibility swap as the cross-chart handler, keyed on chartConfig, and also
        // passes on the period and the extended-hours flag.
        if (chartParams.chartConfig == null) {
            chartTouchLayout.setVisibility(GONE);
            magicIndicator.setVisibility(VISIBLE);
        } else {
            chartTouchLayout.setVisibility(VISIBLE);
            magicIndicator.setVisibility(GONE);
        }
        chartTouchLayout.setKTouch(chartParams.chartConfig, chartParams.timeZone, chartParams.period, chartParams.extendedHours);
    }

    /**
     * The component calls these methods from its two adapters and its listeners; any method may
     * run again whenever the tab strip or the pager rebuilds its views.
     */
    public interface NavigatorProvider {
        FragmentManager getChildFragmentManager();
        /**
         * 是否已经绑定了Indicator
         *
         * @return true: 不需要再重新绑定， false: 需要重新绑定，初始化Indicator
         */
        boolean isIndicatorBound(MagicIndicator indicator);

        void attachIndicator(MagicIndicator magicIndicator);

        /**
         * Read by both the pager adapter and the tab adapter, so fragments and titles come from
         * the same count.
         */
        int getCount2();

        Fragment getFragment(int position);

        /**
         * Called once each time a title view is created for the position, before its red dot is
         * set.
         */
        void bindTitleView(int position, View customLayout, TextView titleText, ImageView titleImgView);

        IPagerIndicator getIndicator(Context context);

        /**
         * Called on each selection and deselection, after the component's own styling when
         * selected and before it when deselected.
         */
        void updateTitleState(int position, ImageView titleImage, TalvidorTextView titleText, boolean isSelected);

        boolean hasRedDot(int position);

        void setDividerVisible(boolean visible);

        void onPageSelected2(int position);
    }

    /**
     * Supplies the child FragmentManager of the given fragment and no-op defaults for the
     * indicator hooks; subclasses supply the count, pages, titles, title states, red dots and
     * divider. Because isIndicatorBound returns false here, each bind rebuilds the navigator.
     */
    public static abstract class FragmentNavigatorProvider implements NavigatorProvider {
        private final Fragment fragment;

        public FragmentNavigatorProvider(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public FragmentManager getChildFragmentManager() {
            // getChildFragmentManager throws IllegalStateException if the fragment is not attached
            // to a host; the null returned then makes bindNavigatorProvider skip setting an
            // adapter.
            try {
                return fragment != null ? fragment.getChildFragmentManager() : null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }

        @Override
        public void attachIndicator(MagicIndicator magicIndicator) {
        }

        @Override
        public boolean isIndicatorBound(MagicIndicator indicator) {
            return false;
        }

        @Override
        public void onPageSelected2(int position) {
        }
    }
}
