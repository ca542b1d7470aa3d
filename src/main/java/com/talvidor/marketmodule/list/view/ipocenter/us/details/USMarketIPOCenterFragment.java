/*
 * Hosts the IPO center's status tabs. It reads status codes and tab names from its arguments, or
 * builds a default set, then reorders them and creates one page fragment per status in a
 * NoScrollViewPager with an IPONavigatorAdapter tab strip. Pull-to-refresh is routed to the
 * current page's onBeforeLoad. Scrolling the outer ScrollableLayout turns refresh on or off and
 * posts a shared IPOCenterScrollEvent carrying a header alpha and a top offset on EventBus.
 * parseArguments must run before setupViewPager, because the pages, titles and initial selection
 * all come from statusList and nameList.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.views.NoScrollViewPager;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper.Scrollable;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.StocksAverageExtendNavigator;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.fragment.BaseFragment;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenter.IPOCenterScrollEvent;
import com.talvidor.marketmodule.list.view.ipocenter.us.details.buying.MarketIPOCenterBuyingFragment;
import com.talvidor.marketmodule.list.view.ipocenter.us.details.fragment.MarketIPOCenterPagerFragment;
import com.talvidor.marketmodule.list.view.ipocenterhk.fragment.pricing.HKIPOCenterPricingPagerFragment;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;

public class USMarketIPOCenterFragment extends BaseFragment implements Scrollable, Refreshable {

    protected VpSwipeRefreshLayout refreshLayout;
    private ScrollableLayout scrollableLayout;
    private MagicIndicator magicIndicator;
    private NoScrollViewPager viewPager;

    private int regionId;
    private String selectStatus;

    /**
     * Status codes and tab titles are kept index-aligned: parseArguments falls back to initTabs
     * unless both lists are non-empty and the same size, and sortTabs moves entries of both in
     * step.
     */
    private List<String> statusList;
    private List<String> nameList;
    private List<BaseViewPagerVisibleFragment> pageFragments;
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * The same event object is reused for every post, so each post carries both the latest alpha
     * from onScroll and the latest offset from onTopDraw.
     */
    private final IPOCenterScrollEvent ipoEvent = new IPOCenterScrollEvent();

    /**
     * The two lists are passed as JSON array strings and parsed in parseArguments. selectIpoType
     * is the status code of the tab to open first.
     */
    public static USMarketIPOCenterFragment newInstance(int regionId, String statusList, String nameList, String selectIpoType) {
        USMarketIPOCenterFragment fragment = new USMarketIPOCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("regionId", regionId);
        bundle.putString("intent_key_status_list", statusList);
        bundle.putString("intent_key_name_list", nameList);
        bundle.putString("intent_key_select_status", selectIpoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void parseArguments() {

        if (getArguments() != null) {
            regionId = getArguments().getInt("regionId", -1);
            String statusListStr = getArguments().getString("intent_key_status_list");
            try {
                // If parsing throws, the exception is swallowed and the list keeps its previous
                // value, null on a first call, so the size check below installs the default tabs.
                statusList = JSON.parseArray(statusListStr, String.class);
            } catch (Exception ignore) {

            }
            String nameListStr = getArguments().getString("intent_key_name_list");
            try {
                nameList = JSON.parseArray(nameListStr, String.class);
            } catch (Exception ignore) {

            }
            selectStatus = getArguments().getString("intent_key_select_status");
        }
        // Both lists are replaced with defaults when either one is missing or empty or their
        // lengths differ, so every status has a title at the same index.
        if (CollectionUtils.isEmpty(statusList) || CollectionUtils.isEmpty(nameList) || statusList.size() != nameList.size()) {
            initTabs();
        }

    }

    /**
     * The first default tab is buying when TradeService reports the region's market open, and
     * upcoming otherwise, including when no service is registered. Filing and pricing always
     * follow.
     */
    private void initTabs() {

        statusList = new ArrayList<>();
        nameList = new ArrayList<>();
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
        if (service != null && service.isMarketOpen(regionId)) {
            statusList.add("buying");
            nameList.add(getString(R.string.SC_IPO_44_1002));
        } else {
            statusList.add("upcoming");
            nameList.add(getString(R.string.SC_IPO_44_1003));
        }
        statusList.add("filing");
        nameList.add(getString(R.string.SC_IPO_44_1004));
        statusList.add("pricing");
        nameList.add(getString(R.string.SC_IPO_44_1005));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_ipo_center;
    }

    @Override
    protected void initView() {
        // BaseFragment has no arguments hook: they are read here, before the tabs are built.
        parseArguments();
        refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scroll_view);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.data_viewpager);

        scrollableLayout.setEnableOneDirectionTouch(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageFragments.get(viewPager.getCurrentItem()).onBeforeLoad();
            }
        });
        refreshLayout.setTopDrawListener((offset, percent) -> onTopDraw(offset, percent));
        // Registers this fragment as the scrollable container, so the helper reaches the current
        // page's view through getScrollableView.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);

        final float scrollYDistance = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd177);
        //设置可滑动的附加功能
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                // Pull-to-refresh is allowed only at y 0 with the inner scrollable at its top.
                // setRefreshing(false) clears any leftover spinner on re-enable, and the isEnabled
                // checks keep the toggle from repeating on every scroll event.
                if (y == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnabled()) {
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                } else if (refreshLayout.isEnabled() && (y != 0 || !scrollableLayout.getHelper().isTop())) {
                    refreshLayout.setEnabled(false);
                }
                // The header fades from 1 to 0 over the smaller of h and the dd177 distance, and
                // the float divisor makes this a float division. Example: with h 600 and a
                // distance of 400, y 100 gives 1 - 0.25 = 0.75, and any y past 400 gives 0.
                float headAlpha = 1 - Math.max(0.0f, Math.min(1.0f, y / Math.min(h, scrollYDistance)));
                ipoEvent.setAlpha(headAlpha);
                EventBus.getDefault().post(ipoEvent);
            }
        });

        setupViewPager();

    }

    /**
     * The first argument is posted as the event's offset, on the same object that carries the
     * alpha.
     */
    private void onTopDraw(int topDrawEnabled, float percent) {
        ipoEvent.setOffset(topDrawEnabled);
        EventBus.getDefault().post(ipoEvent);
    }

    /**
     * Reorders both lists to filing, buying, upcoming, pricing, with any other statuses kept after
     * them in their original order. Each found tag is removed from the source so that only
     * leftovers remain for the while loop, and the emptied lists are then refilled. Example:
     * [pricing, upcoming, x, filing] becomes [filing, upcoming, pricing, x]. Only the first
     * occurrence of a repeated tag moves forward.
     */
    private void sortTabs() {
        String[] tagArray = {"filing", "buying","upcoming","pricing"};
        List<String> orderStatusList = new ArrayList<>();
        List<String> orderNameList = new ArrayList<>();
        try {
            for (int i = 0; i < tagArray.length; i++) {
                int index = statusList.indexOf(tagArray[i]);
                if (index >= 0) {
                    orderStatusList.add(statusList.get(index));
                    orderNameList.add(nameList.get(index));
                    statusList.remove(index);
                    nameList.remove(index);
                }
            }

            while (!statusList.isEmpty()) {
                orderStatusList.add(statusList.get(0));
                orderNameList.add(nameList.get(0));
                statusList.remove(0);
                nameList.remove(0);
            }
            statusList.addAll(0, orderStatusList);
            nameList.addAll(0, orderNameList);
        } catch (Exception ignore) {

        }
    }

    private void setupViewPager() {
        pageFragments = new ArrayList<>();
        // Sorting comes before page creation so that fragment order, titles and the selectStatus
        // lookup all share one order.
        sortTabs();
        for (String status : statusList) {
            // The buying and pricing statuses get their own fragment types, and each other status
            // gets a MarketIPOCenterPagerFragment for that code.
            if ("buying".equals(status)) {
                pageFragments.add(MarketIPOCenterBuyingFragment.newInstance(regionId, true));
            } else if ("pricing".equals(status)) {
                pageFragments.add(HKIPOCenterPricingPagerFragment.newInstance(regionId));
            } else {
                pageFragments.add(MarketIPOCenterPagerFragment.newInstance(
                        regionId, status, TextUtils.equals(status, "pricing")));
            }
        }

        createPagerAdapter();
        viewPager.setNoScroll(true);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page alive once it is created.
        viewPager.setOffscreenPageLimit(pageFragments.size());

        CommonNavigator navigator = new StocksAverageExtendNavigator(getContext());
        // The navigator adapter reads its count and titles from the pager, so it is attached after
        // setAdapter.
        navigator.setAdapter(new IPONavigatorAdapter(viewPager));
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Opens on the tab whose status equals selectStatus. An unknown or null status gives -1
        // and leaves the pager on its first page. The listener is added below, so this initial
        // selection does not reach onPageSelected: it is not reported and the strip keeps its
        // layout padding and height.
        int index = CollectionUtils.isEmpty(statusList) ? -1 : statusList.indexOf(selectStatus);
        if (index >= 0 && index < pageFragments.size()) {
            viewPager.setCurrentItem(index);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The buying page gets a taller strip with more bottom padding, dd57 and 11 dp,
                // than other pages, which get dd52 and 6 dp. A page view is reported with a key
                // chosen by page type.
                if (position < pageFragments.size()) {
                    String eventKey = "";
                    if (pageFragments.get(position) instanceof  MarketIPOCenterBuyingFragment) {
                        eventKey = "MarketsIPOcenter.Offering";
                        magicIndicator.setPadding(
                                DensityUtils.dpToPx(12f),
                                DensityUtils.dpToPx(16f),
                                DensityUtils.dpToPx(12f),
                                DensityUtils.dpToPx(11f));
                        ViewGroup.LayoutParams layoutParams = magicIndicator.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd57);
                        magicIndicator.setLayoutParams(layoutParams);
                    } else {
                        if (pageFragments.get(position) instanceof  MarketIPOCenterPagerFragment) {
                            String ipoStatus =  ((MarketIPOCenterPagerFragment)pageFragments.get(position)).getIpoStatus();
                            // A pager page with no status returns before the padding and height
                            // change, so the strip keeps its previous layout.
                            if (TextUtils.isEmpty(ipoStatus)) {
                                return;
                            }
                            if (ipoStatus.equals("pricing")) {
                                eventKey = "MarketsIPOcenter.Listed";
                            } else if (ipoStatus.equals("filing")) {
                                eventKey = "MarketsIPOcenter.Filed";
                            } else if (ipoStatus.equals("upcoming")) {
                                eventKey = "MarketsIPOcenter.Upcoming";
                            }
                        }
                        magicIndicator.setPadding(
                                DensityUtils.dpToPx(12f),
                                DensityUtils.dpToPx(16f),
                                DensityUtils.dpToPx(12f),
                                DensityUtils.dpToPx(6f));
                        ViewGroup.LayoutParams layoutParams = magicIndicator.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd52);
                        magicIndicator.setLayoutParams(layoutParams);
                    }
                    // Nothing is reported when no key matched.
                    if (!TextUtils.isEmpty(eventKey)) {
                        TalvidorReportManager.reportPageView(eventKey, SuperBaseActivity.lastPageName, null);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void createPagerAdapter() {
        // Pages are served from pageFragments rather than created in getItem, and titles come from
        // nameList at the same index.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return CollectionUtils.isEmpty(nameList) || position >= nameList.size() ? "" : nameList.get(position);
            }

            @Override
            public int getCount() {
                return CollectionUtils.isEmpty(pageFragments) ? 0 : pageFragments.size();
            }
        };
    }

    @Override
    public View getScrollableView() {
        // Returns the current page's scrollable view, or null before any pages exist. Every page
        // fragment must implement Scrollable, or the cast throws.
        if (CollectionUtils.isEmpty(pageFragments)) {
            return null;
        }
        Fragment fragment = pageFragments.get(viewPager.getCurrentItem());
        if (fragment != null) {
            return ((Scrollable) fragment).getScrollableView();
        }
        return null;
    }

    @Override
    public void refresh() {
        // Starts the refresh layout's refresh, which the listener set in initView passes on to the
        // current page's onBeforeLoad.
        refreshLayout.autoRefresh();
    }

    protected boolean isLazyLoad() {
        return false;
    }
}
