/*
 * Shows the market home page: a ViewPager of region pages under a tab indicator, with menu,
 * screener and search buttons in a title bar. initView wires the pager adapter, navigator and
 * indicator together. onViewCreated then asks MarketPresenter for regions, and showRegions fills
 * the adapter, picks the page and applies any tab requested earlier through selectTabByType.
 * Visibility callbacks act on the current child page only, starting or stopping its refresh, and
 * they show or cancel the presenter's guide. Each access to a child goes through
 * marketAdapter.getCurrentChild() and is null-checked first.
 */
package com.talvidor.marketmodule.list.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.basicdata.course.Region2;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.support.ShowcaseHelper;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.fragment.VisibilityHelper;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.performance.PageKind;
import com.talvidor.core.statistics.performance.PageLoadTimer;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.edit.MarketSettingDialogFragment;
import com.talvidor.marketmodule.list.adapter.MarketPagerAdapter;
import com.talvidor.marketmodule.list.presenter.MarketPresenter;
import com.talvidor.marketmodule.screener.ScreenerHomeActivity;
import com.talvidor.marketmodule.widget.MarketChildScrollableViewPager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.List;

import kotlin.collections.CollectionsKt;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class MarketFragment extends BaseViewPagerVisibleFragment implements View.OnClickListener,
        MarketPresenter.MarketView {
    public final String TAG = MarketFragment.class.getSimpleName();
    /**
     * Adapter for region viewpager
     */
    protected MarketPagerAdapter marketAdapter;
    /**
     * Indicator for region viewpager
     */
    protected MagicIndicator magicIndicator;
    /**
     * A ViewPager for displaying a list of region fragments.
     * 子级viewpager
     */
    protected MarketChildScrollableViewPager viewPager;
    /** Indicator navigator */
    protected CommonNavigator navigator;
    protected CommonNavigatorAdapter indicatorAdapter;

    protected IconFontTextView menuIcon;

    private View titleLayout;

    private IconFontTextView screenerIcon;
    private IconFontTextView searchIcon;

    /**
     * Tab type asked for through selectTabByType. It stays here while the pager or tabs are not
     * ready, showRegions passes it back in, and it is reset to empty once tabs exist.
     */
    private String pendingTab;


    /**
     * Returns a new presenter from createPresenter on each call.
     */
    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The boot trace is started and handed to finishTalvidorTrace at once, under the
        // MarketIdex page name, before the base class creates the fragment.
        PageLoadTimer pageLoadTimer = Tracer.startTrace("market_home_boot");
        Tracer.finishTalvidorTrace(PageKind.MarketIdex.name(), pageLoadTimer);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Regions are requested only here, once the views exist, because showRegions needs
        // marketAdapter, navigator and viewPager. A null presenter skips the load.
        if (presenter != null) {
            ((MarketPresenter) presenter).loadRegions();
        }
    }

    @Override
    protected void initView() {
        menuIcon = findViewById(R.id.iv_menu);
        magicIndicator = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
        // Set up adapter for region viewpager
        marketAdapter = createAdapter();
        viewPager.setAdapter(marketAdapter);
        // Setup indicator for region viewpager
        navigator = createNavigator();
        // The indicator adapter is built from viewPager only after the pager has its adapter.
        // ViewPagerHelper.bind then keeps indicator and page scrolling in step.
        indicatorAdapter = createIndicatorAdapter(viewPager);
        navigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        menuIcon.setOnClickListener(this);
        titleLayout = findView(R.id.ll_title_layout);
        screenerIcon = findViewById(R.id.screenerIV);
        searchIcon = findViewById(R.id.searchIconIv);
        // The screener and search icons may be missing from the layout, so each gets its listener
        // only when found. menuIcon is used without a check.
        if (screenerIcon != null) {
            screenerIcon.setOnClickListener(this);
        }
        if (searchIcon != null) {
            searchIcon.setOnClickListener(this);
        }
        adjustTitleMargin();
    }

    private void adjustTitleMargin() {
        // On API 19 and up, the title bar is pushed down by the status bar height. The cast
        // requires titleLayout's parent to be a LinearLayout, or it throws ClassCastException.
        if (Build.VERSION.SDK_INT >= 19) {
            if (titleLayout != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                lp.setMargins(0, StatusBarUtils.getStatusBarHeightPx(getContext()), 0, 0);
                titleLayout.setLayoutParams(lp);
            }
        }
    }

    protected CommonNavigator createNavigator() {
        return new CommonNavigator(getActivity());
    }

    protected CommonNavigatorAdapter createIndicatorAdapter(
            ViewPager viewPager) {
        TabIndicatorAdapter adapter = new TabIndicatorAdapter(viewPager);
        // Start and end margins come from the dd12 and dd16 dimension resources as whole-pixel
        // offsets.
        adapter.setStartMargin(getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12));
        adapter.setEndMargin(getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd16));
        return adapter;
    }

    protected MarketPagerAdapter createAdapter() {
        // The child fragment manager nests the region pages under this fragment.
        return new MarketPagerAdapter(getContext(), getChildFragmentManager());
    }

    @Override
    public void onBeforeLoad() {
        // Only the page shown now is told that a load is about to start.
        if (marketAdapter != null && marketAdapter.getCurrentChild() != null) {
            marketAdapter.getCurrentChild().onBeforeLoad();
        }
    }

    public void refreshCurrent() {
        if (marketAdapter != null && marketAdapter.getCurrentChild() != null) {
            // Only the current child is scrolled back to the top.
            marketAdapter.getCurrentChild().scrollToTop();
        }
    }

    @Override
    public void showRegions(List<Region2> regions) {
        // The presenter attaches in onCreate, before initView made the adapter; onViewCreated asks again.
        if (!CollectionUtils.isEmpty(regions) && marketAdapter != null) {
            // current is the page index to select. When a child is already shown, its market id is
            // looked up in the new list as a string, so the same market stays selected: marketId 7
            // at index 2 gives 2. No match leaves 0.
            int current = 0;
            if (marketAdapter.getCurrentChild() != null) {
                int marketId = marketAdapter.getCurrentChild().getMarketId();
                int size = regions.size();
                for (int i = 0; i < size; i++) {
                    String id = String.valueOf(marketId);
                    if (id.equals(regions.get(i).id)) {
                        current = i;
                        break;
                    }
                }
            } else {
                // With no child yet, index 1 is chosen only when the first region's id is "1100";
                // otherwise the first page is used.
                String id = String.valueOf(1100);
                if (id.equals(regions.get(0).id)) {
                    current = 1;
                }
            }
            // setTabs runs before the navigator refresh and setCurrentItem, so the indicator and
            // the selected index both see the new list.
            marketAdapter.setTabs(regions);
            // A single region uses adjust mode and several regions do not. navigator.notifyDataSetChanged() follows
            // either change.
            if (regions.size() == 1) {
                navigator.setAdjustMode(true);
                navigator.notifyDataSetChanged();
            } else {
                navigator.setAdjustMode(false);
                navigator.notifyDataSetChanged();
            }
            // false skips the page-change animation. The pending tab applied next overrides
            // current when it matches a tab. The indicator is made visible only here, after a
            // non-empty region list.
            viewPager.setCurrentItem(current, false);
            selectTabByType(pendingTab);
            magicIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContent() {
        // The guide is shown on the host activity through the GoogleGuideHelper singleton.
        GoogleGuideHelper.getInstance().showGuide(getActivity());
    }

    protected MarketPresenter createPresenter() {
        // The presenter gets the same child fragment manager as the pager adapter.
        return new MarketPresenter(getContext(), getChildFragmentManager());
    }

    protected boolean shouldKeepState() {
        return false;
    }

    @Override
    public void onUserVisible() {
        // Polling and the guide restart every time the page comes back into view. onUserInvisible
        // undoes both.
        Logger.d(TAG, "MarketFragment  onUserVisible");
        startPolling();
        ((MarketPresenter) presenter).showGuideAndTrack();
    }

    @Override
    public void onUserInvisible() {
        Logger.d(TAG, "MarketFragment  stopPolling");
        stopPolling();

        ((MarketPresenter) presenter).cancelPendingGuide();
        onStopPolling();
    }

    private void onStopPolling() {
    }

    /**
     * The region page shown now is told that the market tab is seen again, so its presenter
     * restarts its refresh timer.
     */
    private void startPolling() {
        dispatchCurrentChildVisibility(true);
    }

    /**
     * The region page shown now is told that the market tab is out of sight, so its refresh timer
     * stops until startPolling.
     */
    private void stopPolling() {
        dispatchCurrentChildVisibility(false);
    }

    private void dispatchCurrentChildVisibility(boolean visible) {
        // Only a child implementing VisibilityHelper.Callback is told. instanceof is false for
        // null, so no separate null check is needed.
        if (marketAdapter != null && marketAdapter.getCurrentChild() instanceof VisibilityHelper.Callback) {
            ((VisibilityHelper.Callback) marketAdapter.getCurrentChild()).dispatchVisibility(visible);
        }
    }

    @Override
    public void onLazyLoad() {
        // First-visible counterpart of onUserVisible, with the same polling start and guide. It
        // adds a showcase on the screener icon through showOnce, keyed "JP_MARKET_SHOWCASE", when
        // the icon exists, isJpRegion is true and the Japan theme is active.
        Logger.d(TAG, "MarketFragment  onUserFirstVisible");
        startPolling();
        ((MarketPresenter) presenter).showGuideAndTrack();
        if (this.screenerIcon != null && BaseApplication.instance.isJpRegion() && ThemeUtils.isJapanThemeActive()) {
            ShowcaseHelper.showOnce(getActivity(),
                    this.screenerIcon,
                    com.talvidor.commonmodule.R.layout.showcase_jp_right_top_layout,
                    R.string.User_Guide_Notes_1008,
                    "JP_MARKET_SHOWCASE");
        }
    }

    /**
     * Does the same as onUserInvisible and also flushes the MarketIdex trace.
     */
    public void onUserFirstInvisible() {
        Logger.d(TAG, "MarketFragment  onUserFirstInvisible");
        stopPolling();
        ((MarketPresenter) presenter).cancelPendingGuide();
        Tracer.flushTrace(PageKind.MarketIdex.name());
        onStopPolling();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched to the stored views by identity. The settings dialog is shown in the
        // child fragment manager.
        if (v == menuIcon) {
            MarketSettingDialogFragment fragment = new MarketSettingDialogFragment();
            fragment.show(getChildFragmentManager());
        } else if (v == screenerIcon) {
            startActivity(new Intent(requireContext(), ScreenerHomeActivity.class));
        } else if (v == searchIcon) {
            // Search opens only for a click that is not a quick repeat and when
            // checkLoggedInOrSetAccount passes.
            if (!DensityUtils.isClickAllowed()) return;
            if (AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) {
                JumpRouter.jump(getActivity(), ActionCollection.searchRoute());
            }
        }
    }

    /**
     * An empty or null type does nothing. Only "cryptos" maps to a market id; any other non-empty
     * type selects no page but is still cleared once tabs exist.
     */
    public void selectTabByType(String type) {
        pendingTab = type;
        if (!TextUtils.isEmpty(pendingTab)) {
            // 选择币市场
            int marketId = -1;
            if ("cryptos".equals(pendingTab)) {
                marketId = 1004;
            }

            if (viewPager != null && marketAdapter != null && marketAdapter.getTabs() != null) {
                if (marketId != -1) {
                    int finalMarketId = marketId;
                    // indexOfFirst gives -1 when no tab has that id, and the range check keeps
                    // setCurrentItem inside the tab list. For example, tabs with ids "1100" and
                    // "1004" select index 1.
                    int delta = CollectionsKt.indexOfFirst(marketAdapter.getTabs(), region -> {
                        return region != null && String.valueOf(finalMarketId).equals(region.id);
                    });
                    if (delta > -1 && delta < marketAdapter.getTabs().size()) {
                        viewPager.setCurrentItem(delta, false);
                    }
                }
                pendingTab = "";
            }
        }
    }
}
