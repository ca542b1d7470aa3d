/*
 * Builds the home screen's bottom tab bar and keeps exactly one tab fragment visible at a time.
 * setDefaultTab asks each BaseComponent for a tab and sets this controller as its manager. It
 * keeps only tabs whose titles appear in the home type's order list, in that order, adds one bar
 * item per tab and selects an initial tab. Clicks, second jumps, login events and tab visibility
 * callbacks all go through selectTab, which hides the current fragment, adds or shows the new one
 * and reports a page view. The fields tabs, currentTab and lastTab are shared by all of these
 * paths, and tabs stays null until setDefaultTab runs.
 */
package org.quadarix.stocks.home.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerKt;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.accountmodule.component.UserCenterTab;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.hometab.HomeType;
import com.talvidor.commonmodule.hometab.MainTabManager;
import com.talvidor.commonmodule.hometab.MainTabSwitchListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.component.ComponentBase;
import com.talvidor.core.framework.component.BaseComponent;
import com.talvidor.core.framework.component.ComponentManager;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.component.tab.TabComponentManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.trade.component.TradeHomeTab;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * 首页tab控制器，初始化tabbar
 */
public class HomeTabController implements View.OnClickListener, TabComponentManager {

    /**
     * Ordered by tabOrder; null before setDefaultTab and also when no component supplies a tab, so
     * methods that call tabs.size() directly need setDefaultTab first.
     */
    protected ArrayList<TabComponent> tabs;
    /**
     * Tab whose fragment is shown; null before the first selection and after reloadTabs clears it
     * for a pending old-home switch.
     */
    protected TabComponent currentTab;
    private String defaultTabId;
    /**
     * Tab hidden by the most recent switch; used as the fallback when the current tab becomes
     * disabled, and cleared when its fragment is removed.
     */
    private TabComponent lastTab;

    protected FragmentManager fragmentManager;
    protected Context context;
    private final ViewGroup container;
    protected LinearLayout tabBar;
    private String tag = "TabController";
    /**
     * Registered with TradeService in the constructor when that service exists.
     */
    private MainTabSwitchListener tradeListener = new MainTabSwitchListener();
    /**
     * The listener added to this service in the constructor is removed only by release().
     */
    private LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);

    /**
     * Only onRegister acts; it selects the "trade" tab, and selectTabById ignores that when the
     * tab is missing or disabled.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override public void onLogin() {

        }

        @Override public void onCancel() {

        }

        @Override public void onLogout() {

        }

        @Override public void onRegister() {
            selectTabById("trade");
        }
    };

    /**
     * Tab titles in display order for the resolved home type; a tab whose title is absent is
     * dropped by filterTabsByOrder.
     */
    private String[] tabOrder;

    public HomeTabController(Context context, FragmentManager fragmentManager, ViewGroup container, LinearLayout tabs) {
        this.container = container;
        this.tabBar = tabs;
        this.fragmentManager = fragmentManager;
        this.context = context;
        loginService.addLoginListener(loginListener);
        // tabOrder must be set before setDefaultTab, because filterTabsByOrder reads it.
        tabOrder = MainTabManager.INSTANCE.resolveHomeType().getOrders();
        MainTabManager.INSTANCE.setCurrentHome(MainTabManager.INSTANCE.resolveHomeType());
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if(tradeService != null) {
            tradeService.registerTradeListener(tradeListener);
        }
        // Reports a grayscale page click once per controller when the home type is AHome and the
        // trade-entry experiment is on.
        if(MainTabManager.INSTANCE.resolveHomeType() == HomeType.AHome && ABTestManager.getInstance().isHomeTradeEntryEnabled()) {
            TalvidorReportManager.reportPageClick("APPHomePage", "Grayscale",null);
        }
    }

    /**
     * home页创建及初始化方法
     *
     * @param firstShowTab display fragment
     */
    public void setDefaultTab(String firstShowTab) {
        // Read by rebuildTabViews(true) as the preferred tab for the first selection.
        this.defaultTabId = firstShowTab;
        ArrayList<TabComponent> configTabs = createHomeTabs();
        tabs = filterTabsByOrder(configTabs);
        rebuildTabViews(true);
    }

    @Nullable
    private ArrayList<TabComponent> createHomeTabs() {
        // Returns null when there are no components; otherwise returns one tab per BaseComponent
        // whose createHomeTab is non-null, with this controller as its manager so visibility
        // callbacks arrive here.
        ArrayList<ComponentBase> components = ComponentManager.getInstance().getComponents();
        if (CollectionUtils.isEmpty(components)) return null;
        ArrayList<TabComponent> ios = new ArrayList<>();
        for (ComponentBase base : components) {
            if (base instanceof BaseComponent) {
                TabComponent HomeTab = ((BaseComponent) base).createHomeTab();
                if (HomeTab != null) {
                    ios.add(HomeTab);
                    HomeTab.setManager(this);
                }
            }
        }
        return ios;
    }


    /**
     * For each key in tabOrder, moves the first tab with that title out of configTabs into the
     * result, which also mutates the caller's list. Example: order [market, trade] with tabs
     * [trade, menu, market] gives [market, trade] and leaves menu behind. A key repeated in the
     * order takes the next tab with that title. Returns null for null or empty input.
     */
    private ArrayList<TabComponent> filterTabsByOrder(@Nullable ArrayList<TabComponent> configTabs) {
        ArrayList<TabComponent> ios = null;
        if (!CollectionUtils.isEmpty(configTabs)) {
            ios = new ArrayList<>();
            for(String key : tabOrder) {
                for(int i = 0;i < configTabs.size(); i++) {
                    if (key.equals(configTabs.get(i).getTitle())) {
                        ios.add(configTabs.remove(i));
                        break;
                    }
                }
            }
        }
        return ios;
    }

    /**
     * 重新设置交易tab信息
     */
    public void refreshTradeTab() {
        // Assumes the tab titled "trade" is a TradeHomeTab, so any other type there fails the
        // cast.
        for (int i = 0; i < tabs.size(); i++) {
            TabComponent HomeTab = tabs.get(i);
            if (HomeTab.getTitle().equals("trade")) {
                ((TradeHomeTab) HomeTab).requestSpeechPermission();
            }
        }
    }

    /**
     * Re-resolves the home type, reorders the existing tabs, rebuilds the bar without
     * auto-selection, then restores the previously shown tab or falls back to the default.
     */
    public void reloadTabs() {
        TabComponent preTab = currentTab;
        // With currentTab cleared, selectTab(preTab) takes the full add/show path instead of the
        // same-title shortcut.
        if (MainTabManager.INSTANCE.hasPendingOldHomeSwitch()) {
            removeCommunityFragments();
            // Clear the current tab so the previous one is selected again from scratch.
            currentTab = null;
        }
        tabOrder = MainTabManager.INSTANCE.resolveHomeType().getOrders();
        MainTabManager.INSTANCE.setCurrentHome(MainTabManager.INSTANCE.resolveHomeType());
        //按顺序筛选已配置的功能
        tabs = filterTabsByOrder(tabs);
        rebuildTabViews(false);

        // indexOf gives -1 when preTab was null or dropped by the new order, which leads to
        // selectDefaultTab.
        int selected = tabs.indexOf(preTab);
        if (selected > -1 && selected < tabs.size()) {
            selectTab(preTab);
        } else {
            selectDefaultTab();
        }
    }

    private void removeCommunityFragments() {
        // The set merges the listed tabs with lastTab and currentTab so each community tab is
        // released once; nulls are skipped below.
        Set<TabComponent> candidates = new HashSet<>(tabs);
        candidates.add(lastTab);
        candidates.add(currentTab);
        for (TabComponent tab : candidates) {
            if (tab == null || !tab.getTitle().equals("community")) continue;
            Fragment fragment = tab.getFragment();
            if (fragment != null && fragment.isAdded()) {
                // commitNow removes the fragment synchronously, so the removal completes before
                // reloadTabs selects a tab again.
                FragmentManagerKt.commitNow(fragmentManager, true, (it) -> {
                    it.remove(fragment);
                    return null;
                });
            }
            tab.onRelease();
        }
    }

    /**
     * 初始化底部tab导航栏UI
     */
    private void rebuildTabViews(boolean autoSelected) {
        // Clears the bar before adding items again, so repeated calls do not duplicate items.
        tabBar.removeAllViews();
        if (CollectionUtils.isEmpty(tabs)) return;
        for (int i = 0; i < tabs.size(); i++) {
            TabComponent tabVo = tabs.get(i);
            View view = tabVo.getBottomItem(context);
            LinearLayout.LayoutParams lp = createTabLayoutParams();
            // The tag carries the TabComponent that onClick reads back.
            view.setTag(tabVo);
            view.setSelected(false);
            view.setOnClickListener(this);
            // Disabled tabs still get an item but start GONE, so onTabVisibilityChanged can show
            // them later.
            if (!tabs.get(i).isFragmentEnabled()) {
                view.setVisibility(View.GONE);
            }
            tabBar.addView(view, lp);
        }
        tabBar.requestLayout();
        if (autoSelected) {
            //初始化设置展示的fragment
            selectInitialTab(defaultTabId);
        }
    }

    protected LinearLayout.LayoutParams createTabLayoutParams() {
        // Width 0 with weight 1 splits the bar evenly among the visible items.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    private void selectDefaultTab() {
        // An empty key skips the key lookup, so only the preference and the leftmost enabled tab
        // remain.
        selectInitialTab("");
    }


    /**
     * Picks the enabled tab titled secondJumpKey, then the preference's trade tab, then the
     * leftmost enabled tab. Example: key "market" disabled, token "1", trade enabled, gives trade.
     */
    private void selectInitialTab(String secondJumpKey) {
        if (CollectionUtils.isEmpty(tabs)) return;
        TabComponent homeTab = null;
        if (!CollectionUtils.isEmpty(secondJumpKey)) {
            homeTab = findEnabledTab(secondJumpKey);
        }
        homeTab = homeTab != null ? homeTab : getSettingHomeTab();
        if (homeTab == null) {
            //遍历方式获取最左侧可显示的fragment
            for (TabComponent firstShowTab : tabs) {
                if (firstShowTab.isFragmentEnabled()) {
                    selectTab(firstShowTab);
                    Logger2.logInfo("HomeTab------------->homeTab=" + firstShowTab);
                    break;
                }
            }
        } else {
            selectTab(homeTab);
            Logger2.logInfo("HomeTab------------->firstShowTab=" + homeTab);
        }
    }

    /**
     * 获取用户设置的home首页选中的tab模块
     */
    private TabComponent getSettingHomeTab() {
        //获取不到用默认的tab。
        PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);

        // Only token "1" makes trade the preferred tab; a missing service or any other value
        // returns null.
        if (preferenceService != null && "1".equals(preferenceService.getToken())) {
            Logger2.logInfo("HomeTab------------->HomeTabSetting=" + preferenceService.getToken());

            TabComponent homeTab = findEnabledTab("trade");

            return homeTab;
        }
        return null;
    }

    /**
     * Returns the first enabled tab with this title, or null.
     */
    private TabComponent findEnabledTab(String key) {
        for (TabComponent tab : tabs) {
            if (tab.isFragmentEnabled() && tab.getTitle().equals(key)) {
                return tab;
            }
        }
        return null;
    }

    // 切换tab前的回调，子类可重写
    protected void onBeforeTabSwitch() {}

    /**
     * tab切换交互,只允许同时展示一个fragment
     *
     * @param tab MainTabView tab
     */
    protected void selectTab(TabComponent tab) {
        // tab must be non-null; a disabled tab is ignored before any callback runs.
        Logger2.logDebug(tag, "selectTab tabID = " + tab.getTitle());
        if (!tab.isFragmentEnabled()) {
            return;
        }
        // Runs even when the same tab is reselected, because that check comes after it.
        onBeforeTabSwitch();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (currentTab != null) {
            // Tabs are treated as the same when their titles match. Reselecting only calls onShow
            // and marks the tab's item, with no fragment change.
            if (currentTab.getTitle().equals(tab.getTitle())) {
                Logger2.logDebug(tag, "selectTab same tab and return");
                currentTab.onShow();
                currentTab.getBottomItem(context).setSelected(true);
                return;
            }
            // Only a real switch updates lastTab, so reselecting keeps the earlier fallback.
            lastTab = currentTab;
            Logger2.logDebug(tag, "transaction.hide:" + currentTab.getTitle());
            Fragment oriFragment = lastTab.getFragment();
            if (oriFragment != null) {
                transaction.hide(oriFragment);
            }
            BaseApplication.instance.logMessage("hide-MainAcitivity-->" + lastTab.getTitle());
            lastTab.onSelectedChanged(false);
            lastTab.getBottomItem(context).setSelected(false);
        }

        currentTab = tab;
        // A fragment is looked up by its title tag; when no tagged fragment exists and the new one
        // is not added, it is first hidden and removed in its own commit, then added under the
        // title tag so findFragmentByTag can find it later.
        Fragment oldFragment = fragmentManager.findFragmentByTag(tab.getTitle());
        Fragment newFragment = currentTab.getFragment();
        if (oldFragment == null && !newFragment.isAdded()) {
            Logger2.logDebug(tag, "transaction.add:" + currentTab.getTitle());
            if (!newFragment.isHidden()) {
                //add前先隐藏并移除该fragment
                transaction.hide(newFragment);
            }
            transaction.remove(newFragment);
            // This commit also carries the hide of the previous fragment, since both use the same
            // transaction.
            transaction.commitAllowingStateLoss();
            transaction = fragmentManager.beginTransaction();
            transaction.add(container.getId(), newFragment, currentTab.getTitle());
        }
        transaction.show(newFragment);
        BaseApplication.instance.logMessage("enter-MainAcitivity-->" + currentTab.getTitle());
        transaction.commitAllowingStateLoss();
        currentTab.onSelectedChanged(true);
        currentTab.getBottomItem(context).setSelected(true);
        // Titles not listed here send no analytics; community uses a page-enter event instead of a
        // page view.
        switch (currentTab.getTitle()) {
            case "trade":
                //wTrade
                TalvidorReportManager.reportPageView("Wtrade", SuperBaseActivity.lastPageName, null);
                break;
            case "portfolio":
                //Watchlist
                TalvidorReportManager.reportPageView("Watchlist", SuperBaseActivity.lastPageName, null);
                break;
            case "community":
                //Community
                TalvidorReportManager.reportPageEnter("Community", SuperBaseActivity.lastPageName, null);
                break;
            case "market":
                //MARKET
                TalvidorReportManager.reportPageView("Markets", SuperBaseActivity.lastPageName, null);
                break;
            case "menu":
                //menu
                TalvidorReportManager.reportPageView("Menu", SuperBaseActivity.lastPageName, null);
                break;
        }
    }

    /**
     * Returns null for an empty id, null or empty tabs, or no title match; enabled state is not
     * checked here.
     */
    private TabComponent findTabById(String type) {
        if (!CollectionUtils.isEmpty(type) && !CollectionUtils.isEmpty(tabs)) {
            for (TabComponent tab : tabs) {
                if (type.equals(tab.getTitle())) {
                    return tab;
                }
            }
        }
        return null;
    }

    /**
     * tab visibility change callback. If tab changes to invisible while is current tab,
     * then switch to last tab if any otherwise switch to default tab.
     */
    @Override public void onTabVisibilityChanged(TabComponent tab) {
        // Disabling hides the item and removes its fragment. If it was the current tab, the code
        // switches to lastTab when one is set, or otherwise to the default tab.
        if (tab == null) return;
        if (tab.isFragmentEnabled()) {
            tab.getBottomItem(context).setVisibility(View.VISIBLE);
        } else {
            tab.getBottomItem(context).setVisibility(View.GONE);
            // Runs before the fallback and clears lastTab when it is this tab, so the fallback
            // never reselects the tab just disabled.
            removeTabFragment(tab);
            if (currentTab != null && tab.getTitle().equals(currentTab.getTitle())) {
                if (lastTab != null) {
                    selectTab(lastTab);
                } else {
                    selectDefaultTab();
                }
            }
        }

    }

    /**
     * Same TradeHomeTab cast as refreshTradeTab; forwards both badge flags.
     */
    public void updateTradeTab(boolean showBadge, boolean isAction) {
        for (int i = 0; i < tabs.size(); i++) {
            TabComponent HomeTab = tabs.get(i);
            if (HomeTab.getTitle().equals("trade")) {
                ((TradeHomeTab) HomeTab).updateBadge(showBadge, isAction);
            }
        }
    }

    /**
     * Same TradeHomeTab cast as refreshTradeTab; shows the open-account guide.
     */
    public void resumeTradeTab() {
        for (int i = 0; i < tabs.size(); i++) {
            TabComponent HomeTab = tabs.get(i);
            if (HomeTab.getTitle().equals("trade")) {
                ((TradeHomeTab) HomeTab).showOpenAccountGuide();
            }
        }
    }


    /**
     * 获取menu tab的相对偏移
     */
    public float getMenuOffset() {
        // Returns 0 when there is no "menu" tab; otherwise it casts that tab to UserCenterTab.
        for (int i = 0; i < tabs.size(); i++) {
            TabComponent HomeTab = tabs.get(i);
            if (HomeTab.getTitle().equals("menu")) {
                return ((UserCenterTab) HomeTab).getTabTranslationY();
            }
        }
        return 0.0f;
    }

    /**
     * 移除tab对应的fragment
     */
    private void removeTabFragment(TabComponent tabComponent) {
        if (lastTab == tabComponent) {
            lastTab = null;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Finds the fragment by its title tag, which selectTab sets when it adds the fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(tabComponent.getTitle());
        if (fragment != null && fragment.isAdded()) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * tab点击监听
     *
     * @param view tab view
     */
    @Override public void onClick(View view) {
        // The tag is the TabComponent set in rebuildTabViews.
        selectTab((TabComponent) view.getTag());
    }


    /**
     * 二级跳转
     *
     * @param type 跳转类型
     * @return false表示没有目标tab
     */
    public boolean handleSecondJump(String type, Bundle bundle) {
        // Matches on getKey, not the title, and only for a type containing "/". The bundle is
        // passed through onData after the tab is selected; for example, "trade" with no slash
        // returns false.
        if (!CollectionUtils.isEmpty(type) && type.contains("/") && !CollectionUtils.isEmpty(tabs)) {
            for (int i = 0; i < tabs.size(); i++) {
                TabComponent HomeTab = tabs.get(i);
                if (type.equals(tabs.get(i).getKey()) && HomeTab.isFragmentEnabled()) {
                    Logger2.logInfo(tag, "secondJump, secondDest = " + type);
                    selectTab(HomeTab);
                    HomeTab.onData(bundle);
                    return true;
                }
            }
        }
        return false;
    }

    public void release() {
        // Only the login listener is removed here.
        loginService.removeLoginListener(loginListener);
    }

    public void destroyTabs() {
        // Calls onHide on each tab; fragments and bar views are left in place.
        if (CollectionUtils.isEmpty(tabs)) return;
        for (int i = 0; i < tabs.size(); i++) {
            TabComponent HomeTab = tabs.get(i);
            HomeTab.onHide();
        }
    }

    public boolean isPortfolioSelected() {
        return currentTab != null && "portfolio".equals(currentTab.getTitle());
    }

    public void selectTabById(String tabId) {
        // Unknown or disabled ids do nothing.
        TabComponent tab = findTabById(tabId);
        if (tab != null && tab.isFragmentEnabled()) {
            selectTab(tab);
        }
    }

}
