/*
 * Shows the legs of one combination order in a list and lets the user modify or cancel them. A
 * CombinationOrderDetailsPresenter, built from the intent extras, loads the details and calls back
 * into showOrders and the cancel result methods. Modify screens are opened with request code 307,
 * and a successful result refreshes the details. Pull-to-refresh and order pushes for the
 * account's broker also refresh them. Every cancel first passes token verification and a confirm
 * dialog, then shows a blocking loading dialog that the presenter's success or error callback
 * hides.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.order.v2.combination.CombinationOrderEditActivityV2;
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher;
import com.talvidor.library.broker.talvidor.order.PlacePositionStopLossProfitActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity;
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.order.talvidor.combination.edit.stoploss.StopLossChildOrderModifyActivity;
import com.talvidor.library.trade.order.talvidor.combination.edit.stoploss.StopLossParentOrderModifyActivity;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;
import java.util.Locale;

/***
 * 组合单详情页面。如：COMBO（OCO，OTO，OTOCO）
 * */
@ScopedTypeAnnotation(value = TradePage.Combination_Details)
public class CombinationOrderDetailsActivity extends TradeMvpActivity
        implements View.OnClickListener, OnRefreshListener, ActivityResultListener, PushListener,
        CombinationOrderDetailsPresenter.CombinationOrderDetailsView,
        CombinationOrderDetailsAdapter.OrderActionListener {

    private RecyclerView recyclerView;
    private TextView orderTypeTitle;
    private TextView cancelButton;
    private CombinationOrderDetailsAdapter adapter;
    private WbSwipeRefreshLayout refreshLayout;

    private AccountInfo accountInfo;
    private String comboOrderId;
    /**
     * Not taken from the intent: only updateOrderTypeTitle sets it, from the last item's type. It
     * stays null until a list of at least two items with a known type arrives, and jumpToModify
     * and the cancel tip depend on it.
     */
    private String comboType;
    private boolean isOption;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    public static void start(Context context, AccountInfo accountInfo, String comboOrderId) {
        start(context, accountInfo, comboOrderId, false);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP makes an existing instance receive onNewIntent instead of stacking
     * a new page. NEW_TASK is added because starting an activity from a non-Activity context
     * requires it. The extra keys must match the ones read in initData.
     */
    public static void start(Context context, AccountInfo accountInfo, String comboOrderId, boolean optionCombine) {
        Intent intent = new Intent(context, CombinationOrderDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("combo_order_id", comboOrderId);
        intent.putExtra("isOption", optionCombine);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent, and so initData, see the new extras instead of the ones this
        // page was first created with.
        setIntent(intent);

        // initData must run before buildPresenter, because the presenter is built from the fields it
        // sets.
        initData();
        // The old presenter is detached and removed as a lifecycle observer so that it no longer
        // drives this view or reacts to lifecycle events once the replacement is installed.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
            presenter.detachView();
        }
        presenter = buildPresenter();
        if (presenter != null) {
            // Attaches only when the new presenter is not already bound to a view, so the view is
            // not attached twice.
            if (!((CombinationOrderDetailsPresenter) presenter).isViewAttached()) {
                ((CombinationOrderDetailsPresenter) presenter).attachView(this);
            }
            getLifecycle().addObserver(presenter);
        }
        // Reloads with a fresh adapter so the list shows the new order rather than the previous
        // one.
        loadData();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_ZHZB_DDXQ_1078);
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        comboOrderId = getIntent().getStringExtra("combo_order_id");
        isOption = getIntent().getBooleanExtra("isOption", false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_combination_order_details;
    }

    @Override
    protected void initListeners() {
        // View lookups happen here, so initObservers and loadData, which use these fields, rely on
        // this running first.
        refreshLayout = findViewById(R.id.refreshLayout);
        orderTypeTitle = findViewById(R.id.tvOrderTypeTitle);
        recyclerView = findViewById(R.id.recyclerView);
        cancelButton = findViewById(R.id.tvCancelCombinationOrder);
        loadingLayout.hideAll();
        loadingLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009));
        TalvidorReportManager.reportPageView(getClass().getSimpleName(), SuperBaseActivity.lastPageName, null);
    }

    protected CombinationOrderDetailsPresenter buildPresenter() {
        return new CombinationOrderDetailsPresenter(accountInfo, comboOrderId, isOption);
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        cancelButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        addActivityResultListener(this);
    }

    /**
     * Each call creates a new adapter. The decoration gives 8dp gaps, with a divider before the
     * first item and none after the last.
     */
    @Override
    protected void loadData() {
        super.loadData();
        adapter = new CombinationOrderDetailsAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, ScreenUtils.dpToPx(this, 8.0F));
        itemDecoration.setShowFirstDivider(true);
        itemDecoration.setHideLastDivider(true);
        itemDecoration.setDividerColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc101));
        // loadData runs again from onNewIntent, so the decoration is added only when none exists;
        // otherwise the spacing would stack.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        showLoading();
        ((CombinationOrderDetailsPresenter) presenter).loadDetails();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        ((CombinationOrderDetailsPresenter) presenter).loadDetails();
    }

    @Override
    public void onItemClick(int proxyAdapterPosition, CombinationOrderItem order) {
        TradeEventTracker.track(this, EventType.Click, "onItemDetailsClick");
        if (isOption) {
            OptionOrderDetailsActivity.launch(this, accountInfo, order.orderId, "");
        } else {
            OrderDetailsActivityV2.startWithOrder(this, accountInfo,
                    (Order2) ((CombinationOrderDetailsPresenter) presenter).getOrders().get(proxyAdapterPosition));
        }
    }

    @Override
    public void onEditClick(int position, CombinationOrderItem order) {
        TradeEventTracker.track(this, EventType.Click, "onItemModifyClick, position:" + position);
        TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                jumpToModify(position);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Picks the modify screen. For stop-loss/take-profit combos: options go to the option
     * launcher, which is told whether there is no master. Stocks with no master come from a
     * position; a parent master gets the parent editor, and any other master gets the child
     * editor. Every other type, including a null comboType, goes to the general combo editor with
     * the tapped position. All of them use request code 307, which onResult checks.
     */
    private void jumpToModify(int position) {
        TradeEventTracker.track(this, EventType.Event, "jumpToModify, position:" + position);
        if (TextUtils.equals(comboType, "STOP_LOSS_PROFIT")) {
            // 止盈止损、止损止盈
            CombinationOrderItem masterOrder = findMasterOrder(adapter.getItems());
            if (isOption) {  // 期权止损止盈
                OptionOrderLauncher.openComboModifyOrder(this, accountInfo,
                        ((CombinationOrderDetailsPresenter) presenter).getOptionOrders(), masterOrder == null, 307);
                return;
            }
            if (masterOrder == null) { // 持仓下单
                PlacePositionStopLossProfitActivity.startModify(this, accountInfo,
                        ((CombinationOrderDetailsPresenter) presenter).getOrders(), 307);
            } else if (masterOrder.isParent) {
                StopLossParentOrderModifyActivity.launch(this, accountInfo,
                        ((CombinationOrderDetailsPresenter) presenter).getOrders(), 307);
            } else {
                StopLossChildOrderModifyActivity.start(this, accountInfo,
                        ((CombinationOrderDetailsPresenter) presenter).getOrders(), 307);
            }
        } else {
            // OCO、OTO、OTOCO组合单
            CombinationOrderEditActivityV2.startModifyForResult(this, accountInfo, comboType,
                    ((CombinationOrderDetailsPresenter) presenter).getOrders(), position, 307);
        }
    }

    /**
     * Returns the first non-null item whose comboType is "MASTER", or null for an empty list or when
     * there is none.
     */
    private CombinationOrderItem findMasterOrder(List<CombinationOrderItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        for (CombinationOrderItem orderItem : items) {
            if (orderItem != null && TextUtils.equals(orderItem.comboType, "MASTER")) {
                return orderItem;
            }
        }
        return null;
    }

    @Override
    public void onCancelClick(int position, CombinationOrderItem order) {
        TradeEventTracker.track(this, EventType.Click, "onItemCancelClick, position:" + position);
        TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                showCancelChildOrderTip(position, order);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void showOrders(List<CombinationOrderItem> orders) {
        updateOrderTypeTitle(orders);
        adapter.setItems(orders, comboType);
        if (hasCancelableOrder(orders)) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    private boolean hasCancelableOrder(List<CombinationOrderItem> orders) {
        if (!CollectionUtils.isEmpty(orders)) {
            for (CombinationOrderItem order : orders) {
                if (order != null && order.canCancel) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showLoadError(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void onChildCancelSuccess() {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008);
    }

    @Override
    public void showChildCancelError(String msg) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(msg);
    }

    @Override
    public void onCancelSuccess() {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008);
    }

    @Override
    public void showCancelError(String msg) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(msg);
    }

    /**
     * The type is read from the last item only. With fewer than two items, a null type, or a type
     * not handled below, both the title and comboType keep their earlier values. For example, a
     * list ending in a STOP_PROFIT leg sets comboType to STOP_LOSS_PROFIT.
     */
    private void updateOrderTypeTitle(List<CombinationOrderItem> orders) {
        if (!CollectionUtils.isEmpty(orders) && orders.size() >= 2) {
            CombinationOrderItem lastOrder = orders.get(orders.size() - 1);
            if (lastOrder != null && lastOrder.comboType != null) {
                switch (lastOrder.comboType) {
                    case "OCO": {
                        comboType = "OCO";
                        orderTypeTitle.setText(String.format(Locale.getDefault(), "%s: %s",
                                getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_ZHDD_1006)));
                        return;
                    }
                    case "OTO": {
                        comboType = "OTO";
                        orderTypeTitle.setText(String.format(Locale.getDefault(), "%s: %s",
                                getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_ZHDD_1008)));
                        return;
                    }
                    case "OTOCO": {
                        comboType = "OTOCO";
                        orderTypeTitle.setText(String.format(Locale.getDefault(), "%s: %s",
                                getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_ZHDD_1010)));
                        return;
                    }
                    // Stop-loss and take-profit legs both map to one shared STOP_LOSS_PROFIT type,
                    // which jumpToModify tests.
                    case "STOP_LOSS":
                    case "STOP_PROFIT":{
                        comboType = "STOP_LOSS_PROFIT";
                        orderTypeTitle.setText(String.format(Locale.getDefault(), "%s: %s",
                                getString(R.string.JY_XD_ZHDD_1003), getString(R.string.JY_XD_Quick_Trade_1112)));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvCancelCombinationOrder) {
            TradeEventTracker.track(this, EventType.Click, "CancelCombinationOrder");
            TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    showCancelCombinationOrderTip();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * The positive button leads to cancelling every cancelable order; the negative button has no
     * listener.
     */
    private void showCancelCombinationOrderTip() {
        TradeEventTracker.track(this, EventType.Dialog, "showCancelCombinationOrderTip");
        new CommonDialogBuilder(this)
                .setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessage(getString(R.string.JY_ZHZB_DDXQ_1042))
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, (dialog, which) -> {
                    onCancelAllConfirmed(dialog, which);
                })
                .setNegativeButtonRes(R.string.JY_ZHZB_DDXQ_1067, null)
                .show();
    }

    private void onCancelAllConfirmed(DialogInterface dialog, int which) {
        // The dialog cannot be dismissed by the user; it stays until onCancelSuccess or
        // showCancelError hides it.
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        if (presenter != null) {
            ((CombinationOrderDetailsPresenter) presenter).cancelOrder();
        }
    }

    /**
     * The item's own type is checked before the page's comboType. A MASTER gets its own message;
     * stop-loss and take-profit legs get their names. OCO legs are numbered position + 1, so
     * position 0 shows as 1. OTO and OTOCO legs use the raw position, so the item at position 2
     * shows as 2. Any other leg falls back to the generic name.
     */
    private void showCancelChildOrderTip(int position, CombinationOrderItem order) {
        TradeEventTracker.track(this, EventType.Dialog,
                "showCancelChildOrderTip, position:" + position + ", order:" + JSON.toJSONString(order));
        String tips;
        if (TextUtils.equals(order.comboType, "MASTER")) {
            tips = getString(R.string.JY_ZHZB_DDXQ_1043);
        } else {
            String itemName = getString(R.string.JY_XD_ZHDD_1053);
            if (TextUtils.equals(order.comboType, "STOP_LOSS")) {
                itemName = getString(R.string.JY_XD_ZHDD_1015);
            } else if (TextUtils.equals(order.comboType, "STOP_PROFIT")) {
                itemName = getString(R.string.JY_XD_ZHDD_1017);
            } else if (TextUtils.equals(comboType, "OCO")) {
                itemName = String.format(Locale.getDefault(), "%s%s",
                        getString(R.string.JY_XD_ZHDD_1053), String.valueOf(position + 1));
            } else if (TextUtils.equals(comboType, "OTO")
                    || TextUtils.equals(comboType, "OTOCO")) {
                itemName = String.format(Locale.getDefault(), "%s%s",
                        getString(R.string.JY_XD_ZHDD_1039), String.valueOf(position));
            }
            tips = getString(R.string.JY_ZHZB_DDXQ_1066, itemName);
        }

        new CommonDialogBuilder(this)
                .setTitleRes(R.string.Order_Cancel_Sts_1007)
                .setMessage(tips)
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, (dialog, which) -> {
                    onCancelChildConfirmed(order, dialog, which);
                })
                .setNegativeButtonRes(R.string.JY_ZHZB_DDXQ_1067, null)
                .show();
    }

    private void onCancelChildConfirmed(CombinationOrderItem order, DialogInterface dialog, int which) {
        // Cancels by the tapped item's orderId; the blocking dialog is hidden by
        // onChildCancelSuccess or showChildCancelError.
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        if (presenter != null) {
            ((CombinationOrderDetailsPresenter) presenter).cancelChildOrder(order.orderId);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from one of the modify screens started with code 307 refreshes
        // the details; all other results are ignored.
        if (requestCode == 307 && resultCode == Activity.RESULT_OK) {
            if (presenter != null) {
                ((CombinationOrderDetailsPresenter) presenter).refreshDetails();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (presenter != null) {
            ((CombinationOrderDetailsPresenter) presenter).refreshDetails();
        }
    }

    @Override
    public void hideLoading() {
        // Also finishes the pull-refresh animation, so the spinner stops however the load was
        // started.
        super.hideLoading();
        refreshLayout.finishRefresh(true);
    }

    @Override
    protected void onResume() {
        // The subscription is made on every resume but removed only in onDestroy, so pushes keep
        // arriving while the page is in the background.
        super.onResume();
        if (accountInfo != null) {
            TradeSubscriptionManager.getInstance().subscribe(accountInfo.brokerId, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountInfo != null) {
            TradeSubscriptionManager.getInstance().unsubscribe(accountInfo.brokerId, this);
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    public void onOrderPush(AccountStateEvent event) {
        if (presenter != null) {
            ((CombinationOrderDetailsPresenter) presenter).refreshDetails();
        }
    }

    @Override
    public void onPositionPush(PositionInfo positionInfo) {

    }
}
