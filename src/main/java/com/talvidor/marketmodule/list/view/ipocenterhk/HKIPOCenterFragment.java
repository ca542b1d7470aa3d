/*
 * Hosts the Hong Kong IPO center: four tab text views above a non-swipeable ViewPager with one
 * child page per status, inside a ScrollableLayout wrapped by a pull-to-refresh layout.
 * initArguments reads the region and the requested status and fills the status and title lists.
 * initView then wires views and listeners and calls setupPages, which builds the pages and chooses
 * the first one shown. Tab position, list order and page position all follow filing, buying,
 * upcoming, pricing, and onTabClick's fixed indices depend on that order. Scroll progress and the
 * refresh header offset go out as an EventBus event inside IPOCenterWrapActivity, or to
 * TradeService otherwise.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.views.NoScrollViewPager;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenter.IPOCenterScrollEvent;
import com.talvidor.marketmodule.list.view.ipocenter.IPOCenterWrapActivity;
import com.talvidor.marketmodule.list.view.ipocenterhk.buying.HKIPOCenterPagerBuyingFragment;
import com.talvidor.marketmodule.list.view.ipocenterhk.fragment.HKIPOCenterPagerFragment;
import com.talvidor.marketmodule.list.view.ipocenterhk.fragment.pricing.HKIPOCenterPricingPagerFragment;
import com.talvidor.marketmodule.list.view.ipocenterhk.presenter.HKIPOCenterPresenter;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HKIPOCenterFragment extends BaseViewPagerVisibleFragment implements OnRefreshListener, ScrollableViews.Scrollable {

    /**
     * Created in initView; its getItem and getCount read pageFragments, which setupPages fills
     * before calling setAdapter.
     */
    private FragmentStatePagerAdapter pagerAdapter;

    private int regionId;
    /**
     * statusList and pageTitles are paired by index: entry k is both the status key and the title
     * of page k.
     */
    private List<String> statusList;
    private List<String> pageTitles;
    /**
     * When set, indexOf on statusList picks the starting page; an unknown status gives -1 and
     * leaves the ViewPager on its default page.
     */
    private String selectStatus;

    protected VpSwipeRefreshLayout swipeRefreshLayout;
    private ScrollableLayout scrollableLayout;
    private LinearLayout headLayout;

    /**
     * Kept in the same order as the pages, so setupPages can mark the starting tab by index.
     */
    private final List<TalvidorTextView> tabViews = new ArrayList<>();

    // Tab切换相关
    private LinearLayout tabLayout;
    private TalvidorTextView submittedTab;
    private TalvidorTextView offeringTab;
    private TalvidorTextView toBeListedTab;
    private TalvidorTextView listedTab;
    private NoScrollViewPager dataViewPager;
    private List<BaseViewPagerVisibleFragment> pageFragments;

    // Tab机制、Padding调整相关
    private boolean useDefaultPadding = false;
    /**
     * Pixel paddings set by initLocaleSpacing for non-Chinese locales; setupTabView applies them
     * only when useDefaultPadding is true.
     */
    private int verticalPadding;
    private int horizontalPadding;

    // 记录页面滑动状态
    private float scrollProgress = 1;
    /**
     * scrollProgress is 1 at the top and falls to 0 once content has scrolled dd50 pixels;
     * scrollOffset holds the last refresh-header offset. Both are re-sent whenever either changes.
     */
    private int scrollOffset = 0;

    // 记录全局状态
    private final IPOCenterScrollEvent scrollEvent = new IPOCenterScrollEvent();
    /**
     * May be null, so each use below checks it first.
     */
    private final TradeService tradeService = ServiceKt.getService(TradeService.class);

    public interface VisibilityCallback {
        void onShow();
        void onHide();
    }

    // ==================== 基础生命周期方法 ====================

    @Override
    protected MvpPresenter createPresenter() {
        // Goes through createHKPresenter so a subclass can override it to supply another
        // HKIPOCenterPresenter.
        return createHKPresenter();
    }

    public HKIPOCenterFragment() {
    }

    protected HKIPOCenterPresenter createHKPresenter() {
        return new HKIPOCenterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_ipo_center;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            // A missing regionId falls back to 2; with no arguments at all, regionId stays 0 and
            // selectStatus stays null.
            regionId = getArguments().getInt("regionId", 2);
            selectStatus = getArguments().getString("intent_key_select_status");
        }
        // 初始化Tab数据
        if (CollectionUtils.isEmpty(statusList) || CollectionUtils.isEmpty(pageTitles) || statusList.size() != pageTitles.size()) {
            // The lists are rebuilt only when missing or of unequal size, which keeps titles and
            // statuses paired.
            initStatusLists();
        }
    }

    /**
     * The order added here fixes page and tab indices: filing 0, buying 1, upcoming 2, pricing 3.
     * getString needs an attached context, which is why this runs from initArguments and not from
     * a constructor.
     */
    private void initStatusLists() {
        statusList = new ArrayList<>();
        pageTitles = new ArrayList<>();

        statusList.add("filing");
        pageTitles.add(getString(R.string.HK_IPO_Order_1005));


        statusList.add("buying");
        pageTitles.add(getString(R.string.HK_IPO_Order_1059));

        statusList.add("upcoming");
        pageTitles.add(getString(R.string.HK_IPO_Order_1020));

        statusList.add("pricing");
        pageTitles.add(getString(R.string.SC_IPO_44_1005));
    }

    /**
     * The bundle keys must match those read in initArguments.
     */
    public static HKIPOCenterFragment newInstance(int regionId, String statusList, String nameList, String selectStatus) {
        HKIPOCenterFragment fragment = new HKIPOCenterFragment();


        Bundle bundle = new Bundle();
        bundle.putInt("regionId", regionId);
        bundle.putString("intent_key_status_list", statusList);
        bundle.putString("intent_key_name_list", nameList);
        bundle.putString("intent_key_select_status", selectStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // 初始化ViewPager适配器
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment at that position, so the adapter never creates
                // pages itself.
                return pageFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A position beyond the titles gets an empty title instead of an exception.
                if (!CollectionUtils.isEmpty(pageTitles) && position < pageTitles.size()) {
                    return pageTitles.get(position);
                }
                return "";
            }

            @Override
            public int getCount() {
                return CollectionUtils.isEmpty(pageFragments) ? 0 : pageFragments.size();
            }
        };

        // Must run before setupTabView, which reads the paddings set here.
        initLocaleSpacing();

        // 初始化视图控件
        headLayout = findViewById(R.id.headLayout);
        tabLayout = findViewById(R.id.tabLayout);
        submittedTab = findViewById(R.id.tv_ipo_submitted);
        offeringTab = findViewById(R.id.tv_ipo_offering);
        toBeListedTab = findViewById(R.id.tv_ipo_tobelisted);
        listedTab = findViewById(R.id.tv_ipo_listed);

        // Clearing first keeps exactly four entries if initView runs again for a recreated view.
        tabViews.clear();
        tabViews.add(submittedTab);
        tabViews.add(offeringTab);
        tabViews.add(toBeListedTab);
        tabViews.add(listedTab);

        // 设置Tab的Padding
        setupTabView(submittedTab);
        setupTabView(offeringTab);
        setupTabView(toBeListedTab);
        setupTabView(listedTab);

        // Every tab starts unselected; setupPages later marks the starting tab.
        resetTabStyles();

        dataViewPager = findViewById(R.id.data_viewpager);
        scrollableLayout = findViewById(R.id.scroll_view_hk);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setEnableRefresh(true);
        swipeRefreshLayout.setEnableLoadmore(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnableAutoLoadmore(true);

        // This fragment acts as the scrollable and forwards getScrollableView to the current page.
        scrollableLayout.getHelper().setCurrentScrollable(this);

        // Decides the extra header top padding and where scroll state is sent.
        boolean hasWrapActivity = getActivity() instanceof IPOCenterWrapActivity;

        if (hasWrapActivity) {
            int topPadding = (int) getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd43);
            headLayout.setPadding(0, topPadding, 0, 0);
        }

        // Pixel distance over which scrollProgress goes from 1 to 0.
        float scrollLength = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd50);
        scrollableLayout.setOnScrollListener((y, dy) -> this.onScrollChanged(scrollLength, hasWrapActivity, y, dy));
        swipeRefreshLayout.setTopDrawListener((offset, scale) -> this.onTopDrawChanged(hasWrapActivity, offset, scale));

        dataViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                int padding = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
                // The buying and upcoming pages both use HKIPOCenterPagerBuyingFragment and get
                // full bottom padding; other pages get half. A 24px padding gives a 12px bottom.
                if (pageFragments.get(position) instanceof HKIPOCenterPagerBuyingFragment) {
                    tabLayout.setPadding(padding, padding, padding, padding);
                } else {
                    tabLayout.setPadding(padding, padding, padding, (int) (padding / 2f));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Called after the page listener is registered, so a non-zero starting page passes through
        // onPageSelected and adjusts the tab padding.
        setupPages();
    }

    /**
     * Pull-to-refresh is enabled only when the content is at offset 0 and at the top, and disabled
     * as soon as it scrolls. Progress is 1 minus y / scrollLength, clamped to 0..1: with
     * scrollLength 100, y 30 gives 0.7 and y 150 gives 0.
     */
    private void onScrollChanged(float scrollLength, boolean hasWrapActivity, int y, int dy) {
        if (y == 0 && scrollableLayout.getHelper().isTop() && !swipeRefreshLayout.isEnableRefresh()) {
            swipeRefreshLayout.setEnableRefresh(true);
            swipeRefreshLayout.finishRefresh(false);
        } else if (swipeRefreshLayout.isEnableRefresh() && (y != 0 || !scrollableLayout.getHelper().isTop())) {
            swipeRefreshLayout.setEnableRefresh(false);
        }

        scrollProgress = 1 - Math.max(0f, Math.min(1f, ((float) y) / scrollLength));

        if (hasWrapActivity) {
            scrollEvent.setAlpha(scrollProgress);
            EventBus.getDefault().post(scrollEvent);
        } else {
            if (tradeService != null) {
                tradeService.updateTradeRatio(scrollProgress, scrollOffset);
            }
        }
    }

    /**
     * Stores the header's pull offset and sends it with the current progress through the same
     * route as scroll changes.
     */
    private void onTopDrawChanged(boolean hasWrapActivity, int offset, float scale) {
        scrollOffset = offset;
        scrollEvent.setOffset(scrollOffset);
        if (hasWrapActivity) {
            scrollEvent.setAlpha(scrollProgress);
            EventBus.getDefault().post(scrollEvent);
        } else {
            if (tradeService != null) {
                tradeService.updateTradeRatio(scrollProgress, scrollOffset);
            }
        }
    }

    /**
     * The language code comes from getAccountName and defaults to "en" without a
     * PreferenceService. Only "zh" and "zh-hant" keep the layout's own tab padding; any other code
     * gets 5dp vertical and 10dp horizontal padding.
     */
    public void initLocaleSpacing() {
        PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);
        String languageCode = preferenceService == null ? "en" : preferenceService.getAccountName();

        boolean isChineseLocale = "zh".equals(languageCode) || "zh-hant".equals(languageCode);

        if (!isChineseLocale) {
            verticalPadding = DensityUtils.dpToPx(getContext(), 5);
            horizontalPadding = DensityUtils.dpToPx(getContext(), 10);
            useDefaultPadding = true;
        } else {
            useDefaultPadding = false;
        }
    }

    private void setupTabView(TalvidorTextView tabView) {
        if (tabView == null) {
            return;
        }

        // 设置Padding
        if (useDefaultPadding) {
            tabView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        // 点击监听
        tabView.setOnClickListener(this::onTabClick);
    }

    /**
     * Each tab id maps to a fixed page index that matches the order in initStatusLists.
     */
    private void onTabClick(View v) {
        if (dataViewPager == null) {
            return;
        }

        int id = v.getId();

        if (id == R.id.tv_ipo_submitted) {
            resetTabStyles();
            setTabSelected(submittedTab);
            dataViewPager.setCurrentItem(0);

        } else if (id == R.id.tv_ipo_offering) {
            resetTabStyles();
            setTabSelected(offeringTab);
            dataViewPager.setCurrentItem(1);

        } else if (id == R.id.tv_ipo_tobelisted) {
            resetTabStyles();
            setTabSelected(toBeListedTab);
            dataViewPager.setCurrentItem(2);

        } else if (id == R.id.tv_ipo_listed) {
            resetTabStyles();
            setTabSelected(listedTab);
            dataViewPager.setCurrentItem(3);
        }
    }

    // ==================== ViewPager和Tab管理 ====================

    private void setupPages() {
        // Empty or unrecognised statuses add no page, so there can be fewer pages than statuses.
        pageFragments = new ArrayList<>();
        if (!CollectionUtils.isEmpty(statusList)) {
            for (String status : statusList) {
                if (CollectionUtils.isEmpty(status)) {
                    continue;
                }
                switch (status) {
                    case "filing":
                        pageFragments.add(HKIPOCenterPagerFragment.newInstance(regionId));
                        break;
                    case "buying":
                        pageFragments.add(HKIPOCenterPagerBuyingFragment.newInstance(regionId, "buying"));
                        break;
                    case "upcoming":
                        pageFragments.add(HKIPOCenterPagerBuyingFragment.newInstance(regionId, "upcoming"));
                        break;
                    case "pricing":
                        pageFragments.add(HKIPOCenterPricingPagerFragment.newInstance(regionId));
                        break;
                }
            }
        }

        // Swiping is disabled, so the tabs are the only way to change pages.
        dataViewPager.setNoScroll(true);
        dataViewPager.setAdapter(pagerAdapter);
        dataViewPager.setOffscreenPageLimit(1);

        // Without a requested status the buying page (index 1) is shown. "pricing" gives 3; an
        // unknown status gives -1, so no page or tab is explicitly selected.
        int currentIndex = 1;
        if (!CollectionUtils.isEmpty(selectStatus)) {
            currentIndex = CollectionUtils.isEmpty(statusList) ? -1 : statusList.indexOf(selectStatus);
        }

        if (currentIndex >= 0 && currentIndex < pageFragments.size()) {
            dataViewPager.setCurrentItem(currentIndex);

            if (!CollectionUtils.isEmpty(tabViews) && currentIndex < tabViews.size()) {
                setTabSelected(tabViews.get(currentIndex));
            }
        }
    }

    // ==================== 刷新和滚动 ====================

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the fragment becomes visible the current page reloads, and outside the wrap
        // activity the stored progress and offset are re-sent.
        refreshCurrentPage();
        dispatchVisibility(true);

        if (!(getActivity() instanceof IPOCenterWrapActivity)) {
            if (tradeService != null) {
                tradeService.updateTradeRatio(scrollProgress, scrollOffset);
            }
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        dispatchVisibility(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The header closes after a 10 ms delay without waiting for the page's load to finish.
        refreshLayout.finishRefresh(10);
        refreshCurrentPage();
    }

    // ==================== 公共方法 ====================

    public void refreshCurrentPage() {
        // Guards against an empty page list or a current index past its end.
        if (CollectionUtils.isEmpty(pageFragments) || dataViewPager.getCurrentItem() >= pageFragments.size()) {
            return;
        }

        BaseViewPagerVisibleFragment loadDataFragment = pageFragments.get(dataViewPager.getCurrentItem());
        loadDataFragment.onBeforeLoad();
    }

    @Override
    public View getScrollableView() {
        if (CollectionUtils.isEmpty(pageFragments)) {
            return null;
        }

        // Assumes every page implements ScrollableViews.Scrollable, as it is cast without a check.
        Fragment curFm = pageFragments.get(dataViewPager.getCurrentItem());
        if (curFm != null) {
            return ((ScrollableViews.Scrollable) curFm).getScrollableView();
        }
        return null;
    }

    // ==================== Tab样式管理 ====================

    private void resetTabStyles() {
        setTabUnselected(submittedTab);
        setTabUnselected(offeringTab);
        setTabUnselected(toBeListedTab);
        setTabUnselected(listedTab);
    }

    private void setTabUnselected(TalvidorTextView tabTextView) {
        // Text color and a new rounded background come from theme attributes on each call, so
        // restyling follows the current theme.
        tabTextView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));
        Drawable unselectedBg = createUnselectedBackground();
        tabTextView.setBackground(unselectedBg);
    }

    private void setTabSelected(TalvidorTextView tabTextView) {
        tabTextView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));
        tabTextView.setBackground(createSelectedBackground());
    }

    /**
     * Selected tabs get an 8dp rounded rectangle filled with cg006 at 8% alpha.
     */
    private Drawable createSelectedBackground() {
        final ActivityUtils.ChartBackgroundBuilder themeBuilder = new ActivityUtils.ChartBackgroundBuilder();
        themeBuilder.setShape(GradientDrawable.RECTANGLE);
        themeBuilder.setCornerRadius((float) DensityUtils.dpToPx(getContext(), 8));
        themeBuilder.setColors(new int[]{
                ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006, 0.08f),
        });

        return themeBuilder.build();
    }

    private Drawable createUnselectedBackground() {
        GradientDrawable unselectedBg = new GradientDrawable();
        unselectedBg.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007));
        unselectedBg.setCornerRadius(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        return unselectedBg;
    }

    @Override
    protected String getPageName() {
        // Fixed page name returned to the base fragment.
        return "TradeAccountIPO";
    }

}
