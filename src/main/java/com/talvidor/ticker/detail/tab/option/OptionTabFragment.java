/*
 * Hosts the option pages of a ticker detail screen in a non-swipeable ViewPager with a tab strip.
 * The pager is built once, on the first updateTicker or user-visible call that finds the fragment
 * attached. When trading is read-only and the option-discover A/B switch is on, the tab registers
 * as the option service's callback, which can then add or remove the Discover page. Header,
 * footer, scrollable view and refresh are all forwarded to whichever page is currently primary.
 */
package com.talvidor.ticker.detail.tab.option;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.views.NoScrollViewPager;
import com.talvidor.commonmodule.ticker.chart.common.ChartViewEvent;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.StocksAverageExtendNavigator;
import com.talvidor.core.framework.baseui.fragment.FragmentStatistics;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.base.BaseTabFragment;
import com.talvidor.ticker.detail.tab.option.statistic.OptionStatisticFragment;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper;
import com.talvidor.ticker.event.ViewState;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;

public class OptionTabFragment extends BaseTabFragment implements OptionTradeCallback {

    private NoScrollViewPager viewPager;
    private MagicIndicator magicIndicator;
    private OptionPagerAdapter pagerAdapter;
    /**
     * Set only after the whole pager setup succeeds, so a failed attempt is retried on the next
     * trigger.
     */
    private boolean initialized;
    private OptionNavigatorAdapter navigatorAdapter;

    private WbSwipeRefreshLayout swipeRefreshLayout;
    private View pagerDivider;
    /**
     * Non-null only when this tab registered with the option service. onDestroy uses it to clear
     * the registration.
     */
    private OptionCallbackHolder tabHelper;

    /**
     * The option service this tab registered itself with; destroy takes the tab off it again.
     */
    private static class OptionCallbackHolder {
        private final OptionTradeApi optionApi;

        OptionCallbackHolder(OptionTradeApi optionApi) {
            this.optionApi = optionApi;
        }

        void destroy() {
            if (optionApi != null) {
                optionApi.setOptionCallback(null);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_optionlist;
    }

    @Override
    protected void initView() {
        super.initView();
        pagerDivider = findView(R.id.pagerViewDiv);
        magicIndicator = (MagicIndicator) findView(R.id.magicIndicator);
        viewPager = (NoScrollViewPager) findView(R.id.viewPager);
        // Pages change only through the tab strip, not by swiping.
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selections while the tab is not visible to the user skip the divider, reporting
                // and events below.
                if (!isUserVisible()) {
                    return;
                }
                // The divider shows only on the option chain page, which sits at index 1 with
                // Discover and at index 0 without it.
                if (pagerAdapter.isDiscoverShown()) {
                    pagerDivider.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    pagerDivider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                }
                FragmentStatistics.reportFragmentScreen(pagerAdapter.getCurrentFragment());
                // Announces the new page's header and footer so the surrounding screen can rebuild
                // around them.
                EventBus.getDefault().post(new ViewState(getHeaderView(), true, isHeaderFixed()));
                EventBus.getDefault().post(new ChartViewEvent(getFooterView()));
                // Without the discover tab the pages start at the option chain
                int pageIndex = pagerAdapter.isDiscoverShown() ? position : (position + 1);
                // For example, with Discover hidden, position 1 becomes pageIndex 2 and is
                // reported as volume statistics.
                if (pageIndex == 0) {
                    TalvidorReportManager.reportPageWithExtra("StockOptions_new", "click", ReportParams.from("content_type", "option_discover"));
                } else if (pageIndex == 1) {
                    TalvidorReportManager.reportPageWithExtra("StockOptions_new", "click", ReportParams.from("content_type", "option_chain"));
                } else if (pageIndex == 2) {
                    TalvidorReportManager.reportPageWithExtra("StockOptions_new", "click", ReportParams.from("content_type", "volume_statistics"));
                } else if (pageIndex == 3) {
                    TalvidorReportManager.reportPageWithExtra("StockOptions_new", "click", ReportParams.from("content_type", "probability_analysis"));
                }
                // The statistics page is given the refresh layout each time it is selected. A
                // layout set later reaches it only on its next selection.
                if (pagerAdapter.getCurrentFragment() instanceof OptionStatisticFragment) {
                    ((OptionStatisticFragment) pagerAdapter.getCurrentFragment()).setSwipeRefreshLayout(swipeRefreshLayout);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void updateTicker(TickerKey tickerKey, boolean isEquityRecognized) {
        super.updateTicker(tickerKey, isEquityRecognized);
        setupPager();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    /**
     * Called from both updateTicker and onUserVisible. Whichever finds the fragment attached first
     * does the one-time setup.
     */
    private void setupPager() {
        if (initialized || !isAdded() || getActivity() == null) {
            return;
        }
        try {
            pagerAdapter = new OptionPagerAdapter(getChildFragmentManager(), tickerKey);
            // Registration is attempted only for a ticker without a paper id that is not an index,
            // and only while OrientationKt.isAppReady returns false.
            if ((!OrientationKt.isAppReady() && TextUtils.isEmpty(tickerKey.paperId) && !tickerKey.isIndex())) {
                TradeService service = ServiceKt.getService(TradeService.class);
                if (service != null && service.isTradeReadOnly() && ABTestManager.getInstance().isOptionDiscoverEnabled()) {
                    // From here on the service can call onOptionStatusChanged and onOptionUpdated
                    // on this tab.
                    service.getOptionServiceFor(tickerKey.tickerId).setOptionCallback(this);
                    tabHelper = new OptionCallbackHolder(service.getOptionServiceFor(tickerKey.tickerId));
                }
            }
            // The adapter must be on the pager before the navigator is created, because the
            // navigator reads its count and titles from the pager's adapter.
            viewPager.setAdapter(pagerAdapter);
            navigatorAdapter = new OptionNavigatorAdapter(viewPager);
            CommonNavigator commonNavigator = new StocksAverageExtendNavigator(getContext());
            commonNavigator.setAdapter(navigatorAdapter);
            magicIndicator.setNavigator(commonNavigator);
            // Binding keeps the tab strip's selection in step with the pager.
            ViewPagerHelper.bind(magicIndicator, viewPager);
            initialized = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRefreshTab() {
        if (pagerAdapter == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment instanceof OnRefreshListener) {
            ((OnRefreshListener) fragment).onRefresh(null);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        setupPager();
        refreshVisibleState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabHelper != null) {
            tabHelper.destroy();
        }
    }


    @Override
    public View getScrollableView() {
        if (pagerAdapter == null) {
            return null;
        }
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment instanceof ScrollableHelper.ScrollableViewCallback) {
            return ((ScrollableHelper.ScrollableViewCallback) fragment).getScrollableView();
        }
        return null;
    }

    @Override
    public View getHeaderView() {
        if (pagerAdapter == null) {
            return super.getHeaderView();
        }
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment instanceof OptionPageProvider) {
            return ((OptionPageProvider) fragment).getTopView();
        }
        return super.getHeaderView();
    }

    @Override
    public View getFooterView() {
        if (pagerAdapter == null) {
            return super.getFooterView();
        }
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment instanceof OptionPageProvider) {
            return ((OptionPageProvider) fragment).getBottomView();
        }
        return super.getFooterView();
    }

    @Override
    public boolean isHeaderFixed() {
        if (pagerAdapter != null) {
            return pagerAdapter.isStatisticSelected();
        }
        return super.isHeaderFixed();
    }


    @Override
    protected boolean isEmptyViewCentered() {
        return false;
    }

    @Override
    public void onOptionStatusChanged(boolean hasOptionPermission, boolean tradeServiceEnabled) {
        pagerAdapter.setDiscoverVisible(hasOptionPermission);
        magicIndicator.getNavigator().notifyDataSetChanged();
    }

    /**
     * The option service's data changed: the page shown reloads.
     */
    @Override
    public void onOptionUpdated() {
        onRefreshTab();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    /**
     * Stored only. The statistics page receives it when selected in onPageSelected.
     */
    public void setSwipeRefreshLayout(WbSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
