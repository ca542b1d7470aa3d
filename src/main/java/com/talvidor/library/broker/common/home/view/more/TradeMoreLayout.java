/*
 * Shows a broker-specific "more" panel for one trading account: user info, withdraw and
 * cash-allocation sub-views for the matching broker kind, plus a grid menu built by a menu
 * provider. setOrientation must run first, because it binds every child view and sets up the
 * three-column grid. updateView then picks which variant views are visible from the current
 * account, inflates the margin-call stub for one broker kind, and rebuilds the menu. The menu is
 * also rebuilt when the tax-bill permission model reports back or the red point manager fires. The
 * set*AccountData methods later push loaded figures into the sub-views, and menu clicks either
 * start account opening or go to the provider.
 */
package com.talvidor.library.broker.common.home.view.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.listener.ItemClickListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity;
import com.talvidor.library.broker.common.home.base.MvpTradeItemBaseView;
import com.talvidor.library.broker.common.home.openaccount.OpenAccountHelper;
import com.talvidor.library.broker.common.home.menu.MenuGroup;
import com.talvidor.library.broker.common.home.menu.MenuItem2;
import com.talvidor.library.broker.common.home.menu.OpenAccountItem;
import com.talvidor.library.broker.common.home.menu.adapter.MenuAdapter;
import com.talvidor.library.broker.common.home.redpoint.RedPointListener;
import com.talvidor.library.broker.common.home.redpoint.RedPointManager;
import com.talvidor.library.broker.common.home.view.TempPresenter;
import com.talvidor.library.broker.common.home.view.more.shortcut.MoreMenuProvider;
import com.talvidor.library.broker.common.home.view.state.active.overview.menu.taxbill.CheckTaxBillPermissionModel;
import com.talvidor.library.broker.wbau.account.views.AUCashBalanceAllocationView;
import com.talvidor.library.broker.wbau.account.views.WBAUUserInfoViewV7;
import com.talvidor.library.broker.wbau.account.views.WBAUWithdrawViewV7;
import com.talvidor.library.broker.wbhk.account.views.UserInfoViewV7Hk;
import com.talvidor.library.broker.wbjp.account.views.JPCashBalanceAllocationView;
import com.talvidor.library.broker.wbjp.account.views.WBJPUserInfoViewV7;
import com.talvidor.library.broker.wbjp.account.views.WBJPWithdrawViewV7;
import com.talvidor.library.broker.wbsg.account.views.SGCashBalanceAllocationView;
import com.talvidor.library.broker.wbsg.account.views.WBSGUserInfoViewV7;
import com.talvidor.library.broker.wbsg.account.views.WBSGWithdrawViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.BuyingPowerViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.UserInfoViewV7;
import com.talvidor.library.broker.talvidor.account.detail.view.WithdrawViewV7;
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel;
import com.talvidor.library.broker.talvidor.account.views.CashCallLayout;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.taskbill.TaskBillKeys;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeMoreLayout
        extends MvpTradeItemBaseView implements ItemClickListener<ListItem> {
    /**
     * Null until the first refreshMenu, which creates it; setAccountData and setHKAccountData skip
     * it while it is still null.
     */
    private MoreMenuProvider moreMenuController;
    private UserInfoViewV7 userInfoView;
    private UserInfoViewV7Hk userInfoViewHk;
    private WBSGUserInfoViewV7 userInfoViewSg;
    private WBJPUserInfoViewV7 userInfoViewJp;
    private WBAUUserInfoViewV7 userInfoViewAu;
    private RecyclerView recyclerView;
    private MenuAdapter tradeMoreAdapter;
    private BuyingPowerViewV7 buyingPowerView;
    private WithdrawViewV7 withdrawView;
    private WBSGWithdrawViewV7 withdrawViewSg;
    private WBJPWithdrawViewV7 withdrawViewJp;
    private WBAUWithdrawViewV7 withdrawViewAu;
    private SGCashBalanceAllocationView cashBalanceAllocationSg;
    private JPCashBalanceAllocationView cashBalanceAllocationJp;
    private AUCashBalanceAllocationView cashBalanceAllocationAu;
    private View cashBalanceAllocationGap;
    private com.talvidor.library.broker.wbhk.account.views.WithdrawViewV7 withdrawViewHk;
    private CashCallLayout cashCallLayout;
    private CheckTaxBillPermissionModel taxBillPermissionModel;
    /**
     * This class only ever sets this to true, after an open-account entry is clicked; it is public
     * so outside code can read or reset it.
     */
    public boolean itemClicked = false;

    private int orientation;

    /**
     * Each call reruns initViews, which creates a new adapter and layout manager, so the grid
     * stays empty until the next refreshMenu.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        initViews();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to initPresenter, which returns null here; a subclass can override
        // initPresenter to supply a TempPresenter.
        return initPresenter();
    }

    /**
     * Left empty on purpose; child views are bound in initViews, which setOrientation triggers.
     */
    @Override
    public void initView() {
        // do nothing
    }

    protected TempPresenter initPresenter() {
        return null;
    }

    /**
     * Must run before updateView and the set*AccountData methods, because they dereference these
     * fields without null checks.
     */
    private void initViews() {
        userInfoView = findViewById(R.id.userInfoLayout);
        userInfoViewHk = findViewById(R.id.userInfoLayout_hk);
        userInfoViewSg = findViewById(R.id.userInfoLayout_sg);
        userInfoViewJp = findViewById(R.id.userInfoLayout_jp);
        userInfoViewAu = findViewById(R.id.userInfoLayout_au);
        recyclerView = findViewById(R.id.recycler_view);
        DensityUtils.setupRecyclerView(recyclerView);

        buyingPowerView = findViewById(R.id.buyingPowerView);
        withdrawView = findViewById(R.id.withdrawView);
        withdrawViewHk = findViewById(R.id.withdrawViewHK);
        withdrawViewSg = findViewById(R.id.withdrawViewSG);
        withdrawViewJp = findViewById(R.id.withdrawViewJP);
        withdrawViewAu = findViewById(R.id.withdrawViewAU);
        cashBalanceAllocationSg = findViewById(R.id.cashBalanceAllocation);
        cashBalanceAllocationJp = findViewById(R.id.cashBalanceAllocationJP);
        cashBalanceAllocationAu = findViewById(R.id.cashBalanceAllocationAU);
        cashBalanceAllocationGap = findViewById(R.id.cashBalanceAllocationGap);
        tradeMoreAdapter = new MenuAdapter();
        tradeMoreAdapter.setItemClickListener(this);
        recyclerView.setAdapter(tradeMoreAdapter);
        // Three columns. The span lookup gives headers and notices the full row and each menu item
        // one cell, so a group of 4 items shows as a header row, a row of 3 and a row of 1. The
        // next header then starts on a new row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        ListItem item = tradeMoreAdapter.getItemAt(position);
                        // Group headers and open-account entries take the whole row
                        if ((item instanceof MenuGroup) || (item instanceof OpenAccountItem)) {
                            // Reads the span count instead of a literal 3, so headers stay full
                            // width if the column count changes.
                            return layoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.layout_trade_more;
    }

    /**
     * Builds a fresh permission model on every updateView call and registers the listener on it. A
     * null account leaves the previous model, if any, in place.
     */
    private void initTaxBillModel(AccountInfo accountInfo) {
        if (accountInfo != null) {
            taxBillPermissionModel = new CheckTaxBillPermissionModel(accountInfo);
            taxBillPermissionModel.register(modelListener);
        }
    }

    /**
     * Every callback argument is ignored, so any result, success or error alike, only triggers a
     * menu rebuild.
     */
    private final BaseModel.ModelListener modelListener = (model, errorCode, message, isEmpty, isFirstPage, hasMore) -> onTaxBillChanged(model, errorCode, message, isEmpty, isFirstPage, hasMore);

    /**
     * A red point change for this broker rebuilds the menu so the badges are redrawn.
     */
    private final RedPointListener refreshCallback = () -> refreshMenu();

    public TradeMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onTaxBillChanged(BaseModel model, int errorCode, String message, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        refreshMenu();
    }

    @Override
    public void updateView() {
        // item is the account held by the base view. It may be swapped for a fresher copy inside
        // refreshMenu.
        initTaxBillModel(this.item);
        if (TradeHelper.isArmsBroker(item)) {
            // A ViewStub can be inflated only once, so the null check prevents a second inflate.
            // The account is set only at inflation, so later calls with another account do not
            // update the margin-call view.
            if (cashCallLayout == null) {
                cashCallLayout = (CashCallLayout) ((ViewStub) findViewById(R.id.margin_call_stub)).inflate();
                cashCallLayout.setAccountInfo(this.item);
            }
        }

        // All allocation views and the gap are hidden first, so only the matching branch shows one
        // again; the fallback branch shows none.
        cashBalanceAllocationSg.setVisibility(GONE);
        cashBalanceAllocationJp.setVisibility(GONE);
        cashBalanceAllocationAu.setVisibility(GONE);
        cashBalanceAllocationGap.setVisibility(GONE);
        // The branch order matters: the first matching check wins. An account that passes two
        // checks is shown as the earlier one.
        if (TradeHelper.isBroker9(item)) {
            userInfoViewHk.setVisibility(VISIBLE);
            userInfoView.setVisibility(GONE);
            userInfoViewSg.setVisibility(GONE);
            userInfoViewJp.setVisibility(GONE);
            userInfoViewAu.setVisibility(GONE);
            userInfoViewHk.setAccountInfo(this.item);
        } else if (TradeHelper.isSingaporeBroker(item)) {
            userInfoViewSg.setVisibility(VISIBLE);
            userInfoView.setVisibility(GONE);
            userInfoViewHk.setVisibility(GONE);
            userInfoViewJp.setVisibility(GONE);
            userInfoViewAu.setVisibility(GONE);
            userInfoViewSg.setAccountInfo(this.item);
            cashBalanceAllocationSg.setVisibility(View.VISIBLE);
            cashBalanceAllocationGap.setVisibility(VISIBLE);
            cashBalanceAllocationSg.setAccountInfo(this.item);
        } else if (TradeHelper.isBrokerGroup13(item)) {
            userInfoViewJp.setVisibility(VISIBLE);
            userInfoView.setVisibility(GONE);
            userInfoViewHk.setVisibility(GONE);
            userInfoViewSg.setVisibility(GONE);
            userInfoViewAu.setVisibility(GONE);
            userInfoViewJp.setAccountInfo(this.item);
            cashBalanceAllocationJp.setVisibility(View.VISIBLE);
            cashBalanceAllocationGap.setVisibility(VISIBLE);
            cashBalanceAllocationJp.setAccountInfo(this.item);
        } else if (TradeHelper.isAuBroker(item)) {
            userInfoViewAu.setVisibility(VISIBLE);
            userInfoView.setVisibility(GONE);
            userInfoViewSg.setVisibility(GONE);
            userInfoViewJp.setVisibility(GONE);
            userInfoViewHk.setVisibility(GONE);
            userInfoViewAu.setAccountInfo(this.item);
            cashBalanceAllocationAu.setVisibility(View.VISIBLE);
            cashBalanceAllocationGap.setVisibility(VISIBLE);
            cashBalanceAllocationAu.setAccountInfo(this.item);
        } else {
            userInfoViewHk.setVisibility(GONE);
            userInfoViewSg.setVisibility(GONE);
            userInfoViewJp.setVisibility(GONE);
            userInfoViewAu.setVisibility(GONE);
            userInfoView.setVisibility(VISIBLE);
            userInfoView.setAccountInfo(this.item);
        }

        // The buying power view is filled for every broker kind; its per-broker figures arrive
        // later through the set*AccountData methods.
        buyingPowerView.setAccountInfo(this.item);
        // This chain starts with the margin-call broker check rather than isBroker9. If no check
        // matches, the withdraw views keep whatever visibility they had from the layout or an
        // earlier call.
        if (TradeHelper.isArmsBroker(item)) {
            withdrawView.setAccountInfo(this.item);
            withdrawView.setVisibility(VISIBLE);
            withdrawViewHk.setVisibility(GONE);
            withdrawViewSg.setVisibility(GONE);
            withdrawViewJp.setVisibility(GONE);
            withdrawViewAu.setVisibility(GONE);

        } else if (TradeHelper.isBroker9(item)) {
            withdrawViewHk.setAccountInfo(this.item);
            withdrawViewHk.setVisibility(VISIBLE);
            withdrawView.setVisibility(GONE);
            withdrawViewSg.setVisibility(GONE);
            withdrawViewJp.setVisibility(GONE);
            withdrawViewAu.setVisibility(GONE);
        } else if (TradeHelper.isSingaporeBroker(item)) {
            withdrawViewSg.setVisibility(VISIBLE);
            withdrawViewHk.setVisibility(GONE);
            withdrawView.setVisibility(GONE);
            withdrawViewJp.setVisibility(GONE);
            withdrawViewAu.setVisibility(GONE);
            withdrawViewSg.setAccountInfo(this.item);
        } else if (TradeHelper.isBrokerGroup13(item)) {
            withdrawViewJp.setVisibility(VISIBLE);
            withdrawViewHk.setVisibility(GONE);
            withdrawView.setVisibility(GONE);
            withdrawViewSg.setVisibility(GONE);
            withdrawViewAu.setVisibility(GONE);
            withdrawViewJp.setAccountInfo(this.item);
        } else if (TradeHelper.isAuBroker(item)) {
            withdrawViewAu.setVisibility(VISIBLE);
            withdrawViewHk.setVisibility(GONE);
            withdrawView.setVisibility(GONE);
            withdrawViewSg.setVisibility(GONE);
            withdrawViewJp.setVisibility(GONE);
            withdrawViewAu.setAccountInfo(this.item);
        }
        // The menu is rebuilt here unconditionally, and loadTaxBillPermission may rebuild it once
        // more.
        refreshMenu();
        if (taxBillPermissionModel != null) {
            loadTaxBillPermission();
        }
    }

    /**
     * A cached flag, keyed per account, decides what happens. If it is not set, the model loads,
     * and its listener rebuilds the menu when it answers. If it is set, the menu is rebuilt at
     * once.
     */
    private void loadTaxBillPermission() {
        boolean checked = KeyValueCache.getInstance(context)
                .getBoolean(TaskBillKeys.getCheckedKey(item), false);
        if (!checked) {
            taxBillPermissionModel.load();
        } else {
            refreshMenu();
        }
    }

    private void refreshMenu() {
        // The listener is registered with the red point manager for this account's broker id on
        // each rebuild.
        RedPointManager.getInstance(item.brokerId).addListener(refreshCallback);
        // Prefers the data manager's account for the same broker id and replaces item with it, so
        // later tax-bill keys and clicks see that copy.
        AccountInfo iAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(item.brokerId);
        if (iAccount != null) {
            item = iAccount;
        }
        // A new factory call is made on each rebuild. Handlers passed earlier through
        // setAccountData or setHKAccountData were given to whichever provider was current at that
        // time.
        moreMenuController = new MoreMenuProvider.MenuProviderFactory().create(item);
        List<ListItem> data = new ArrayList<ListItem>();
        List<MenuGroup> menuList = moreMenuController.getMenuItems(getContext());
        // Groups with no items are dropped, header included. For groups A with 2 items, B with 0
        // and C with 1, plus one notice, the list becomes A, a1, a2, C, c1, notice.
        if (!CollectionUtils.isEmpty(menuList)) {
            for (MenuGroup menuGroup : menuList) {
                List<MenuItem2> menuItems = menuGroup.getMenuItems();
                if (!CollectionUtils.isEmpty(menuItems)) {
                    data.add(menuGroup);
                    data.addAll(menuItems);
                }
            }
        }

        List<OpenAccountItem> openAccountItems = moreMenuController.getNotices();

        if (!CollectionUtils.isEmpty(openAccountItems)) {
            data.addAll(openAccountItems);
        }
        // The whole list is replaced and fully redrawn rather than diffed.
        tradeMoreAdapter.setItems(data);
        tradeMoreAdapter.notifyDataSetChanged();
    }

    /**
     * buyingPowerView and withdrawView are used without null checks, so initViews must have run.
     * Margin-call data is applied only once updateView has inflated the stub.
     */
    public void setAccountData(AccountDetailsViewModel viewModel) {
        if (moreMenuController != null) {
            moreMenuController.setAccountViewModel(viewModel);
        }
        if (userInfoView != null) {
            userInfoView.setExtraInfo(viewModel.accountTypeName, viewModel.optionLevel,
                    viewModel.restrictionResult, viewModel.isPdt);
        }

        if (cashCallLayout != null) {
            if (viewModel.marginCallItemInfos != null) {
                cashCallLayout.setData(viewModel.marginCallItemInfos);
            }
        }

        buyingPowerView.updateOptionValues(viewModel.dayBuyingPower, viewModel.overNightBuyingPower,
                viewModel.optionBp, viewModel.creditBp, viewModel.cryptoBp, viewModel.currencySymbol);
        withdrawView.setAmounts(viewModel.settledFunds, viewModel.availableWithdraw, viewModel.currencySymbol);
    }


    /**
     * Cash accounts feed the currency capital map to the buying power view; other accounts feed
     * the buying power summary to the same setter.
     */
    public void setSGAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel vm) {
        if (userInfoViewSg != null) {
            userInfoViewSg.setData(vm.accountTypeName);
        }
        if (TradeHelper.isCashAccount(item)) {
            buyingPowerView.setWbSGData(vm.currencyCapitalMap);
        } else {
            buyingPowerView.setWbSGData(vm.buyingPowerSummary);
        }
        if (vm.currencyCapitalMap != null) {
            withdrawViewSg.setData(vm.currencyCapitalMap);
        }
        // headProfitViewModel itself is dereferenced directly; only its cashBalance and the
        // capital map are null-checked.
        if (vm.headProfitViewModel.cashBalance != null && vm.currencyCapitalMap != null) {
            cashBalanceAllocationSg.updateBalances(vm.headProfitViewModel.cashBalance, vm.headProfitViewModel.currencyId, vm.currencyCapitalMap);
        }
    }

    /**
     * Follows the same cash/margin split as the Singapore method, but feeds the AU withdraw and
     * allocation views. Here the currency id comes from the view model itself.
     */
    public void setAuAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel vm) {
        if (TradeHelper.isCashAccount(item)) {
            buyingPowerView.setWbAuData(vm.currencyCapitalMap);
        } else {
            buyingPowerView.setWbAuData(vm.buyingPowerSummary);
        }
        if (vm.currencyCapitalMap != null) {
            withdrawViewAu.setData(vm.currencyCapitalMap);
        }
        if (vm.headProfitViewModel.cashBalance != null && vm.currencyCapitalMap != null) {
            cashBalanceAllocationAu.updateCurrencyCapital(vm.currencyId, vm.headProfitViewModel.cashBalance, vm.currencyCapitalMap);
        }
    }

    /**
     * JP figures go through the same setWbSGData setters on the buying power view. The allocation
     * update takes no currency id here.
     */
    public void setJPAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel viewModel) {
        if (TradeHelper.isCashAccount(item)) {
            buyingPowerView.setWbSGData(viewModel.currencyCapitalMap);
        } else {
            buyingPowerView.setWbSGData(viewModel.buyingPowerSummary);
        }
        if (viewModel.currencyCapitalMap != null) {
            withdrawViewJp.setData(viewModel.currencyCapitalMap);
        }
        if (viewModel.headProfitViewModel.cashBalance != null && viewModel.currencyCapitalMap != null) {
            cashBalanceAllocationJp.updateBalances(viewModel.headProfitViewModel.cashBalance, viewModel.currencyCapitalMap);
        }
    }

    /**
     * The HKD, CNY and USD entries of the capital map drive both the buying power and the HK
     * withdraw view. Nothing is updated when the map is null.
     */
    public void setHKAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel vm) {
        if (moreMenuController != null) {
            moreMenuController.setWbhkHandler(vm);
        }
        if (userInfoViewHk != null) {
            userInfoViewHk.updateAccountStatus(vm.convertApplyStatus, vm.accountTypeName, vm.accountRisk);
        }
        if (vm.currencyCapitalMap != null) {
            buyingPowerView.updateAccountBuyingPower(vm.currencyCapitalMap.HKD, vm.currencyCapitalMap.CNY,
                    vm.currencyCapitalMap.USD);
            withdrawViewHk.updateBalances(vm.currencyCapitalMap.HKD, vm.currencyCapitalMap.CNY, vm.currencyCapitalMap.USD);
        }
    }

    @Override
    public void onItemClick(View view, int position, ListItem item) {
        if (item instanceof OpenAccountItem) {
            AccountInfo accountInfo = ((OpenAccountItem) item).accountInfo;
            if (accountInfo == null) return;

            // The click is reported for both statuses. Only "unopen" goes to the open-account URL
            // flow; any other status, profile_gather included, opens the account screen.
            if ("unopen".equals(accountInfo.status) || "profile_gather".equals(accountInfo.status)) {
                TalvidorReportManager.reportPageClick("Wtrademore", SuperBaseActivity.lastPageName, "Wtrademore_Openira", null);
            }
            if ("unopen".equals(accountInfo.status)) {
                String url = TradeHelper.getOpenAccountUrl(accountInfo, false);
                OpenAccountHelper.checkOpenAccount(getContext(), url, accountInfo.brokerId, false);
            } else {
                TradeAccountActivity.start(view.getContext(), accountInfo, null);
            }
            itemClicked = true;
            // refresh runs on the current provider before refreshMenu creates its replacement.
            // There is no null check here, unlike the branch below.
            moreMenuController.refresh();
            refreshMenu();
        } else if (moreMenuController != null && item instanceof MenuItem2) {
            moreMenuController.onItemClick(view, (MenuItem2) item, this.item);
        }
    }
}
