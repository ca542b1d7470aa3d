/*
 * Hosts a tablet trading panel for one ticker and picks which child fragment fills the content
 * frame from the status passed in its arguments. initParameters reads the arguments and looks up
 * the account, and initViews stops early when that status lacks the data it needs. Otherwise
 * setupTabs either shows one fixed child, or builds a tab bar and loads the broker accounts
 * allowed to trade this ticker. Children are created on demand by tag in createFragmentForTag and
 * tracked through currentTag; getCurrentFragment, the EventBus handlers and the OrderViewCallback
 * methods use it to forward work to the visible child. Choosing another broker replaces the
 * children and points the trade manager at the new broker, and showImage flies an order result
 * picture into the position tab.
 */
package com.talvidor.library.broker.common.ticker.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.OptionFragments;
import com.talvidor.commonmodule.ticker.chart.trade.event.TradeOrderHolder;
import com.talvidor.commonmodule.ticker.chart.trade.event.TradeSideEvent;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTradeCallback;
import com.talvidor.commonmodule.trade.tickerapi.view.BasePadTickerTradeContainerFragment;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.edittext.KeyboardAnimations;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.item.AccountInfoItem;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.v2.OrderViewCallback;
import com.talvidor.library.broker.common.order.v2.animator.OrderResultAnimatorView;
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2;
import com.talvidor.library.broker.common.ticker.fragment.tab.TickerTabAdapter;
import com.talvidor.library.broker.common.ticker.fragment.tab.TickerTabItem;
import com.talvidor.library.broker.common.ticker.fragment.daytrade.PadDayTradeFragment;
import com.talvidor.library.broker.common.ticker.fragment.normal.PadNormalOrderContainerFragment;
import com.talvidor.library.broker.common.ticker.fragment.openaccount.PadOpenAccountFragment;
import com.talvidor.library.broker.common.ticker.manager.TickerManagerRegistry;
import com.talvidor.library.broker.common.ticker.position.helper.CloseOrderHelper;
import com.talvidor.library.broker.wbhk.fund.order.pad.PadFundPlaceOrderFragment;
import com.talvidor.library.broker.wbhk.guard.HkTradeTimeUtils;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.SimulatedTradePlaceOrderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * The OrderViewCallback methods at the end forward price clicks to the normal order child and
 * animate result images into the position tab; showText does nothing.
 */
public class PadTickerTradeContainerFragment extends BasePadTickerTradeContainerFragment implements OrderViewCallback {
    /**
     * Looked up from the broker id in initParameters and replaced when the user picks another
     * broker. It may be null, and initViews stops for a null account only when the status is 1, 2
     * or 3.
     */
    private AccountInfo account;
    private TickerBase tickerInfo;
    // 1:普通交易 3:开户 4:指数相关股 5:模拟交易 6:IPO下单 7:IPO订单详情
    private int fragmentStatus;

    /**
     * Read from the arguments. Status 5 requires it to be non-empty because the simulated order
     * fragment is built from it.
     */
    private  String paperId;
    /**
     * Parent of the flying result view; its height sets the animation start point and its
     * on-screen origin turns tab coordinates into local ones.
     */
    private ReSizeListenerRelativeLayout delayLayout;
    private FrameLayout indicatorLayout;
    private MagicIndicator magicIndicator;
    private IconFontTextView settingIcon;
    /**
     * Stays hidden unless the permission load finds more than one account that can trade this
     * ticker.
     */
    private OrderSelectInputLayoutV2<AccountInfoItem> brokerSelect;
    /**
     * Tag passed to the most recent showFragment call. It is null before the first show, so the
     * first hideAllFragments call finds no fragment for it.
     */
    private String currentTag;
    // 当前账户列表
    private List<AccountInfoItem> accountItems = new ArrayList<>();
    private boolean isInitialized = false;

    /**
     * Set only when the adapter builds the title view for the position tab. Until then showImage
     * returns at once, so the result animation needs the position tab to exist.
     */
    private IPagerTitleView positionTagView; // 持仓tab的View引用
    private int positionTagIndex = -1; // 持仓tab的索引位置


    /**
     * Creates the presenter through newPresenter, which a subclass can override to supply its own
     * presenter.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The broker id is stored only when it is positive, so newInstance(0, ticker, null, 1) leaves
     * the key out and initParameters falls back to -1 for the lookup.
     */
    public static PadTickerTradeContainerFragment newInstance(int brokerId, TickerBase tickerInfo, String paperId ,int fragmentStatus) {
        PadTickerTradeContainerFragment fragment = new PadTickerTradeContainerFragment();
        Bundle bundle = new Bundle();
        if (brokerId > 0) {
            bundle.putInt("brokerId", brokerId);
        }
        bundle.putSerializable("ticker_info", tickerInfo);
        bundle.putString("paper_id", paperId);
        bundle.putInt("ticker_fragment_status", fragmentStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initParameters() {
        // Without arguments every field keeps its default: status 0, and account, ticker and
        // paperId all null.
        if (getArguments() == null) {
            return;
        }
        // If the status key is missing the default is 4, the index related stocks mode.
        fragmentStatus = getArguments().getInt("ticker_fragment_status", 4);
        int brokerId = getArguments().getInt("brokerId", -1);
        // 状态2固定使用brokerId 8
        if (2 == fragmentStatus) {
            brokerId = 8;
        }
        // For status 2 the lookup uses the fixed broker id instead of the argument. The result may
        // be null when no account matches, and initViews checks for that.
        account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        tickerInfo = (TickerBase) getArguments().getSerializable("ticker_info");
        paperId = getArguments().getString("paper_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_ticker_trade_wrap_layout;
    }

    /**
     * 创建Presenter
     */
    protected PadTickerTradeContainerPresenter newPresenter() {
        return new PadTickerTradeContainerPresenter();
    }

    @Override
    protected void initViews() {
        // Statuses 1, 2 and 3 build their children from account.brokerId, so without an account
        // the layout stays empty and no views are looked up.
        if (account == null
                && (fragmentStatus == 1
                || fragmentStatus == 2
                || fragmentStatus == 3)
        ) {
            return;
        }
        // Paper trading cannot be built without a paper id, so the panel stays empty as well.
        if (fragmentStatus == 5 && TextUtils.isEmpty(paperId)) {
            return;
        }

        delayLayout = (ReSizeListenerRelativeLayout) findViewById(R.id.rl_delay_layout);
        indicatorLayout = (FrameLayout) findViewById(R.id.fl_indicator);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        brokerSelect = (OrderSelectInputLayoutV2) findViewById(R.id.broker_select);
        settingIcon = (IconFontTextView) findViewById(R.id.iv_setting);
        // 设置按钮点击事件
        setupSettingButton();
        // 默认隐藏相关UI
        indicatorLayout.setVisibility(View.GONE);
        brokerSelect.setVisibility(View.GONE);
        // 初始化设置当前内容
        setupTabs();
    }

    /**
     * Only status 1 makes the settings icon visible here, and it skips this for a broker 9 account
     * whose cached ticker info marks an HK mutual fund. The same cache check decides the tabs and
     * the order child, so all three stay consistent.
     */
    private void setupSettingButton() {
        if(fragmentStatus == 1) {
            TickerTradeCache tradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerInfo.getTickerId());
            // 香港基金不显示设置按钮
            if(TradeHelper.isBroker9(account) && (tradeCache != null && tradeCache.isHKFundMUTF())){
                return;
            }
            settingIcon.setVisibility(View.VISIBLE);
            settingIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Opening settings works only when the current child is the normal order
                    // container; any other child gets no settings action.
                    Fragment curFragment = getCurrentFragment();
                    // 跳转至设置
                    if (curFragment instanceof PadNormalOrderContainerFragment) {
                        ((PadNormalOrderContainerFragment) curFragment).openOrderSetting();
                    }else if(BaseApplication.instance.isInBackground()){
                        ToastHelper.showToast("curFragment error :"  + (curFragment == null ? "null" : curFragment.toString()));
                    }
                }
            });
        }
    }

    /**
     * Statuses 3, 5, 6 and 7 show a single child with no tab bar and no broker selector. Every
     * other status, including 1, 2, 4 and unlisted values, builds the tab bar, selects index 0,
     * shows the first tab's child and then loads broker accounts.
     */
    private void setupTabs() {
        // Hides whatever child is showing before a new one is chosen; on the first call currentTag
        // is still null.
        hideAllFragments(currentTag);
        if (fragmentStatus == 3) {
            showFragment("tag_open_account_fragment");
        } else if (fragmentStatus == 5) {
            showFragment("tag_paper_trade_fragment");
        } else if (fragmentStatus == 6) {
            showFragment("tag_place_ipo");
        } else if (fragmentStatus == 7) {
            showFragment("tag_ipo_order_details");
        } else {
            buildTabNavigator();
            // 重置选中
            magicIndicator.onPageSelected(0);
            // 默认选中第一个
            if (fragmentStatus == 4) {
                showFragment("tag_index_related_stock");
            } else {
                showFragment("tag_normal_order");
            }
            loadBrokerAccounts();
        }
    }

    /**
     * Example tab lists: status 1 with an account that is neither broker 9 HK fund nor in broker
     * group 13 gets normal order, day trade and position, with position at index 2. Status 2 gets
     * normal order and position. Status 4 gets only the related stocks tab.
     */
    private void buildTabNavigator() {
        indicatorLayout.setVisibility(View.VISIBLE);
        // 构造tab列表：普通交易、日内交易(按券商条件添加)、持仓；指数模式下只有相关股票
        List<TickerTabItem> tabs = new ArrayList<>();
        if (fragmentStatus != 4) {
            tabs.add(new TickerTabItem(
                    getString(com.talvidor.trademodule.R.string.Trade_Alert_Plc_1001),
                    "tag_normal_order"
            ));
            // Status 2 never gets the middle tab, so the position tab moves up to index 1.
            if(fragmentStatus != 2) {
                TickerTradeCache tradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerInfo.getTickerId());
                if (!(TradeHelper.isBroker9(account) && (tradeCache != null && tradeCache.isHKFundMUTF()))
                        && !TradeHelper.isBrokerGroup13(account)
                ) {
                    tabs.add(new TickerTabItem(
                            getString(com.talvidor.library.padtrade.R.string.IPAD_Trade_1002),
                            "tag_button_fragment"
                    ));
                }
            }
            tabs.add(new TickerTabItem(
                    getString(com.talvidor.library.padtrade.R.string.GGXQ_Option_List_1134),
                    "tag_ticker_position_v7_fragment"
            ));
        } else {
            tabs.add(new TickerTabItem(
                            getString(com.talvidor.library.padtrade.R.string.GGXQ_Index_2107_1001),
                            "tag_index_related_stock"
                    )
            );
        }
        // In index mode the list always holds one tab, so a plain title replaces the indicator
        // strip.
        if (tabs.size() <= 1 && fragmentStatus == 4) {
            findViewById(R.id.tv_related_stock_title).setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.GONE);
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // 初始化适配器
        TickerTabAdapter adapter = new TickerTabAdapter(getContext(), tabs, new TickerTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String tag) {
                // A tab click moves the indicator, hides the current child and shows or creates
                // the tapped one. The settings icon follows the tab: it is visible only while the
                // normal order tab is chosen.
                magicIndicator.onPageSelected(position);
                hideAllFragments(currentTag);
                showFragment(tag);
                settingIcon.setVisibility("tag_normal_order".equals(tag) ? View.VISIBLE : View.GONE);
            }
        }) {
            // Records the view and index of the position tab as the navigator builds titles, so
            // that showImage has a target. If the lookup throws, the error is ignored and the
            // default title view is returned.
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                try {
                    final TickerTabItem item = tabs.get(index);
                    // 检查是否是持仓tab
                    if ("tag_ticker_position_v7_fragment".equals(item.tag)) {
                        positionTagIndex = index;
                        positionTagView = super.getTitleView(context, index);
                        return positionTagView;
                    }
                } catch (Exception ignore) {
                }
                return super.getTitleView(context, index);
            }
        };
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(
                getContext(),
                com.talvidor.resource.R.attr.nc121
        ), new float[]{0}));
    }

    /**
     * Asks the permission manager for this ticker's trade permissions. The selector stays hidden
     * if the load fails, if the info is null, if trading is off or if no broker has permissions;
     * in those cases accountItems is not rebuilt either.
     */
    private void loadBrokerAccounts() {
        brokerSelect.setVisibility(View.GONE);
        BrokerPermissionManager.getInstance().loadPermissions(getContext(), tickerInfo.getTickerId(), false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache info) {
                if (info != null && info.enableTrade && !CollectionUtils.isEmpty(info.brokerEnableTrades)) {
                    List<AccountInfo> tradeAccounts = TradeAccountDataManager.getInstance().getTradableAccounts();
                    accountItems.clear();
                    for (AccountInfo tradeAccount : tradeAccounts) {
                        if (tradeAccount == null) {
                            continue;
                        }
                        // The inner loop breaks on the first match, so each tradable account is
                        // added at most once even if several permissions name its broker.
                        for (TradePermission p : info.brokerEnableTrades) {
                            if (p != null
                                    && p.brokerId == tradeAccount.brokerId
                                    && !CollectionUtils.isEmpty(p.types)
                            ) {
                                accountItems.add(new AccountInfoItem(tradeAccount));
                                break;
                            }
                        }
                    }
                    // Example: tradable accounts on brokers 8 and 9 with permissions only for
                    // broker 9 give one item, so the selector stays hidden and no switch is
                    // possible.
                    if(accountItems.size() > 1){
                        brokerSelect.setVisibility(View.VISIBLE);
                        // indexOf compares with equals, so idx is -1 when the current account is
                        // not in the list.
                        int idx = accountItems.indexOf(new AccountInfoItem(account));
                        brokerSelect.setDataSilently(accountItems, idx);
                        brokerSelect.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<AccountInfoItem>() {
                            @Override
                            public boolean onBeforeSelect(AccountInfoItem accountInfoItem) {
                                // Switching brokers stores the new account and writes its broker
                                // id back into the arguments, so initParameters reads the new
                                // broker if the fragment is rebuilt from its arguments. It then
                                // removes every child and adds a new child for currentTag built
                                // with the new account. Other tabs are rebuilt later, because
                                // showFragment creates any child it cannot find. Returning true
                                // accepts the selection.
                                account = accountInfoItem.accountInfo;
                                Bundle tempArgs = getArguments();
                                if (tempArgs == null) tempArgs = new Bundle();
                                tempArgs.putInt("brokerId", account.brokerId);
                                setArguments(tempArgs);

                                // 移除当前所有Fragment并创建新的
                                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                                // 移除所有现有Fragment
                                List<Fragment> fragments = getChildFragmentManager().getFragments();
                                if(!CollectionUtils.isEmpty(fragments)){
                                    for (Fragment fragment : fragments) {
                                        transaction.remove(fragment);
                                    }
                                }

                                // 添加新的Fragment
                                transaction.add(R.id.fl_trade_content, createFragmentForTag(currentTag), currentTag);
                                transaction.commit();


                                // 更新交易管理器的券商
                                TickerManagerRegistry.getInstance()
                                        .getTradeManager(tickerInfo.getTickerId())
                                        .setPageType(account.brokerId);
                                return true;
                            }

                            @Override
                            public void onPopupShow() {

                            }
                        });
                    }else{
                        brokerSelect.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLoadFailed(String msg) {

            }
        });
    }

    /**
     * Hides the child tagged exceptTag in one transaction and then every child in a second one, so
     * all children end up hidden and the caller can reveal one. Both commits allow state loss so
     * they also run after state is saved; any exception from the second pass is swallowed.
     */
    private void hideAllFragments(String exceptTag) {
        Fragment exceptFragment = getChildFragmentManager().findFragmentByTag(exceptTag);
        if (exceptFragment != null) {
            getChildFragmentManager().beginTransaction().hide(exceptFragment).commitAllowingStateLoss();
        }
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if(!CollectionUtils.isEmpty(fragments)){
                for (Fragment fragment : fragments) {
                    if(fragment != null) transaction.hide(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception ignore) { }
    }

    /**
     * currentTag is updated before creation, so for a tag that createFragmentForTag does not know,
     * currentTag still changes and getCurrentFragment then returns null. An existing child is
     * shown again instead of being created twice.
     */
    private void showFragment(String tag) {
        currentTag = tag;
        Fragment fg = getChildFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fg == null) {
            fg = createFragmentForTag(tag);
            if (fg == null) {
                return;
            }
            transaction.add(R.id.fl_trade_content, fg, tag);
        } else {
            transaction.show(fg);
        }
        transaction.commit();
    }

    /**
     * Returns null while the fragment is not added or when no child carries currentTag.
     */
    protected Fragment getCurrentFragment() {
        if (!isAdded()) {
            return null;
        }
        return getChildFragmentManager().findFragmentByTag(currentTag);
    }

    /**
     * Maps each tag to a new child; an unknown tag gives null. The normal order tag picks the fund
     * order fragment for a broker 9 HK mutual fund and passes whether the status is 2 to the order
     * container. The place IPO tag uses broker -1 when there is no account; the IPO details tag
     * returns the chart manager's existing tab fragment.
     */
    public Fragment createFragmentForTag(String tag) {
        if ("tag_button_fragment".equals(tag)) {
            return PadDayTradeFragment.newInstance(account.brokerId, tickerInfo);
        } else if ("tag_normal_order".equals(tag)) {
            TickerTradeCache tradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerInfo.getTickerId());
            if(TradeHelper.isBroker9(account) && (tradeCache != null && tradeCache.isHKFundMUTF())){
                return PadFundPlaceOrderFragment.create(account.brokerId, tickerInfo);
            }
            return PadNormalOrderContainerFragment.newInstance(account.brokerId, tickerInfo, fragmentStatus == 2);
        } else if ("tag_index_related_stock".equals(tag)) {
            return JumpRouteRegistry.createFragment(ActionCollection.tickerKeyUrl(new TickerKey(tickerInfo)));
        } else if ("tag_open_account_fragment".equals(tag)) {
            return PadOpenAccountFragment.newInstance(account.brokerId, tickerInfo);
        } else if ("tag_paper_trade_fragment".equals(tag)) {
            return SimulatedTradePlaceOrderFragment.newInstance(paperId, tickerInfo);
        } else if ("tag_place_ipo".equals(tag)) {
            int brokerId = account != null ? account.brokerId : -1;
            return TickerManagerRegistry.getInstance()
                    .getChartManager(new TickerKey(tickerInfo), brokerId)
                    .createTabFragment(tickerInfo);
        } else if ("tag_ipo_order_details".equals(tag)) {
            return TickerManagerRegistry.getInstance()
                    .getChartManager(new TickerKey(tickerInfo), account.brokerId)
                    .getTabFragment();
        } else if ("tag_ticker_position_v7_fragment".equals(tag)) {
            return OptionFragments.createBrokerSwitchFragment(tickerInfo, account.brokerId, false);
        }
        return null;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Price clicks reach the child only when it is the normal order container; for other children
     * they are dropped.
     */
    @Override
    public void onPriceClick2(String price) {
        Fragment curFragment = getCurrentFragment();
        if (curFragment instanceof PadNormalOrderContainerFragment) {
            ((PadNormalOrderContainerFragment) curFragment).onPriceClick2(price);
        }
    }

    /**
     * The panel subscribes while it is visible and unsubscribes when it is hidden, so trade events
     * are handled only while the user can see it.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns a buy or sell signal into a preset on the order form. If the current child cannot take
     * a preset, the panel first switches to the first tab and the normal order child.
     */
    @Subscribe
    public void onEvent(TradeSideEvent event) {
        // 只有普通交易示例下才会响应
        if (getFragmentStatus() != 1) return;

        Fragment fragment = getCurrentFragment();
        boolean isBuyEvent = event.isBuy;
        String side = isBuyEvent ? "BUY" : "SELL";
        // 获取默认OrderType
        String orderType = TradeHelper.isBroker9(account) ? HkTradeTimeUtils.getInstance().getDefaultOrderType(tickerInfo, true) : "LMT";
        if (!(fragment instanceof TickerTradeCallback)) {
            magicIndicator.onPageSelected(0);
            hideAllFragments(currentTag);
            showFragment("tag_normal_order");
        }
        // Read again because showFragment may have changed currentTag to the normal order tag.
        fragment = getCurrentFragment();

        if (fragment instanceof TickerTradeCallback) {
            TickerTradeCallback tickerTradeCallback = (TickerTradeCallback) fragment;
            tickerTradeCallback.applyOrderPreset(side, orderType, event.quantity, "");
        }
    }

    /**
     * Fills the order form to close the held position given by the event; CloseOrderHelper works
     * out the side, quantity and order type and returns them through the callback.
     */
    @Subscribe
    public void onEvent(TradeOrderHolder holder) {
        // 只有普通交易示例下才会响应
        if (getFragmentStatus() != 1) return;

        if(holder.order == null) return;

        CloseOrderHelper.INSTANCE.closePosition(holder.order, account, new CloseOrderHelper.CloseActionCallback() {

            @Override
            public void onCloseAction(String side, String quantity, String orderType) {
                if (!(getCurrentFragment() instanceof PadNormalOrderContainerFragment)) {
                    magicIndicator.onPageSelected(0);
                    hideAllFragments(currentTag);
                    showFragment("tag_normal_order");
                }
                // When the helper gives no order type, broker 9 uses the HK default and every
                // other broker uses MKT, whereas the buy or sell event path falls back to LMT.
                if(TextUtils.isEmpty(orderType)) {
                    if (TradeHelper.isBroker9(account)) {
                        // 如果是港股，获取默认OrderType
                        orderType = HkTradeTimeUtils.getInstance().getDefaultOrderType(tickerInfo);
                    } else {
                        orderType = "MKT";
                    }
                }

                Fragment curFragment = getCurrentFragment();
                if (curFragment instanceof PadNormalOrderContainerFragment) {
                    ((PadNormalOrderContainerFragment) curFragment).applyOrderPreset(side, orderType, "", quantity);
                }
            }
        });
    }

    @Override
    public int getFragmentStatus() {
        return fragmentStatus;
    }

    /**
     * Passes the page shown call on to the current child when it is a PadBaseFragment, so the
     * child can refresh along with the panel.
     */
    @Override
    public void onPageShown() {
        super.onPageShown();
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof PadBaseFragment) {
            ((PadBaseFragment) fragment).onPageShown();
        }
    }

    /**
     * Example start point: with delayLayout 1000 px tall and a bitmap 200 px tall, the view is
     * placed at y 800 against the bottom edge and then moves up to startY = (1000 - 200) / 2 + 118
     * = 518 while shrinking.
     */
    @Override
    public void showImage(Bitmap bitmap, String message, String source, String time) {
        if (positionTagView == null || getActivity() == null) {
            return;
        }
        final int startX = 0;
        final int startY = (delayLayout.getHeight() - bitmap.getHeight()) / 2 + (int) (delayLayout.getHeight() * 0.118);
        final OrderResultAnimatorView resultView = new OrderResultAnimatorView(getContext());
        resultView.showResult(bitmap, message, source, time, ColorUtils.isRedUp(tickerInfo));

        delayLayout.addView(resultView, bitmap.getWidth(), bitmap.getHeight());
        resultView.setX(startX);
        resultView.setY(delayLayout.getHeight() - bitmap.getHeight());
        final int size = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd60); //初步收缩的尺寸

        animateResultView(resultView, bitmap.getWidth(), bitmap.getHeight(), startX, startY, size);
    }

    /**
     * First phase, 200 ms: scales the inner scale view to size/width by size/height and moves the
     * result view to (startX, startY). For example, width 400 and size 120 give a horizontal scale
     * of 0.3.
     */
    private void animateResultView(OrderResultAnimatorView resultView, int width, int height, int startX, int startY, int size) {
        final float startSize = size;    //初步收缩的尺寸
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(resultView.getScaleView(), View.SCALE_X, startSize / width);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(resultView.getScaleView(), View.SCALE_Y, startSize / height);

        ObjectAnimator viewTranslationX = ObjectAnimator.ofFloat(resultView, View.TRANSLATION_X, startX);
        ObjectAnimator viewTranslationY = ObjectAnimator.ofFloat(resultView, View.TRANSLATION_Y, startY);

        animators.add(iconScaleX);
        animators.add(iconScaleY);
        animators.add(viewTranslationX);
        animators.add(viewTranslationY);

        // Turns the shrinking horizontal scale into a progress value: scale 1 gives 0, and scale
        // 0.3 gives 0.7 when the phase ends.
        iconScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float progress = 1.0f - value;
                resultView.setScaleProgress(progress);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(200);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // If the fragment has been detached while the animation ran, the second phase and
                // the pulse are skipped.
                if (getActivity() == null) {
                    return;
                }
                resultView.resetProgress();
                ViewEffectUtils.pulseView(resultView);
                // Half the bitmap size is passed as the offset so the centre of the view, not its
                // corner, lands on the tab centre.
                animateToTab(resultView, startX, startY, size, width / 2, height / 2);
            }
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
        });
        set.start();
    }

    /**
     * Works out the position tab's centre on screen and subtracts delayLayout's screen origin to
     * get local coordinates, then the half-size offsets. Example: tab centre (900, 60), layout
     * origin (0, 40) and offsets (200, 100) give endX 700 and endY -80. The move takes 400 ms
     * after a 400 ms delay.
     */
    private void animateToTab(View aniView, int startX, int startY, int size, int offsetW, int offsetH) {
        final int animSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24);
        int[] locationOnTabWindows = new int[2];
        ((View) positionTagView).getLocationOnScreen(locationOnTabWindows);
        locationOnTabWindows[0] += ((View) positionTagView).getWidth() / 2;
        locationOnTabWindows[1] += ((View) positionTagView).getHeight() / 2;
        // 使用 delayLayout 对应的坐标
        int[] locationOnLayoutWindows = new int[2];
        delayLayout.getLocationOnScreen(locationOnLayoutWindows);
        // The final size is the larger of the two dimensions, and finalSize / size is the end
        // scale of the whole view.
        final int finalSize = Math.max(animSize, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        final int endX = locationOnTabWindows[0] - locationOnLayoutWindows[0] - offsetW;
        final int endY = locationOnTabWindows[1] - locationOnLayoutWindows[1]- offsetH;
        AnimatorSet set = new AnimatorSet();

        List<Animator> animators = buildPathAnimators(aniView, startX, startY, endX, endY, finalSize / (float) size, finalSize / (float) size);
        set.playTogether(animators);
        set.setDuration(400);
        set.setStartDelay(400);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The result view is removed and the tab bounces at the end; on cancel it is
                // removed too, so the temporary view never stays in the layout.
                delayLayout.removeView(aniView);
                KeyboardAnimations.playBounceAnimation((View) positionTagView, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                delayLayout.removeView(aniView);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Draws a quadratic curve whose control point is 150 dp right of the end and 80 dp above the
     * midpoint of the start and end y, so the view arcs out and up before it reaches the tab. The
     * path animator sets translationX and translationY together, and the scales apply to the whole
     * view rather than its inner scale view.
     */
    private List<Animator> buildPathAnimators(View aniView, int startX, int startY, int newX, int newY, float scaleX, float scaleY) {
        List<Animator> animators = new ArrayList<>();
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(ScreenUtils.dpToPx(getContext(), 150f) + newX, (startY + newY) / 2f - ScreenUtils.dpToPx(getContext(), 80f), newX, newY);
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(aniView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        animators.add(valueAnimator);
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(aniView, View.SCALE_X, scaleX);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(aniView, View.SCALE_Y, scaleY);
        animators.add(iconScaleX);
        animators.add(iconScaleY);
        return animators;
    }

    @Override
    public void showText(String text, boolean isRed, SpannableStringBuilder totalBalanceBuilder) {
        // 不需要处理
    }

    @Override
    public boolean isReady(){
        return false;
    }
}
