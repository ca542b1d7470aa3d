/*
 * Shows one securities account's positions and open orders on a single pull-to-refresh screen so
 * the user can close a position or cancel an order. initData resolves the account from the intent,
 * then loadData builds both list adapters and a position model, and refreshData starts two
 * independent loads: the model refresh fills the position list and the open-order request fills
 * the order list. A close tap verifies the trade token and opens the order screen with the
 * opposite side. A cancel tap passes through a confirmation dialog to confirmCancel, which shows a
 * blocking loading dialog and dispatches to the single-order or combination-order cancel path,
 * whose callbacks hide that dialog. The dataLoaded flag is shared by both loads and decides
 * whether a later failure shows a toast or the full error page.
 */
package com.talvidor.library.broker.common.order.positions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionListAdapter;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter;
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderItemAdapter;
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.position.TickerPositionDetailsActivity;
import com.talvidor.library.broker.talvidor.option.api.OptionApis;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity;
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.confirm.callback.OrderActionCallback;
import com.talvidor.library.trade.order.common.confirm.callback.OrderConfirmHelper;
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationChildOrderCancelModel;
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity;
import com.talvidor.library.trade.order.talvidor.combination.details.WBHKCombinationChildOrderCancelModel;
import com.talvidor.library.trade.order.talvidor.combination.details.WBSGCombinationChildOrderCancelModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.UnScrollableRecyclerView;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.http.ErrorMessageUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen listing positions and open orders of one account for closing or cancelling; it is opened
 * through start and expects the account to resolve, otherwise it finishes itself in loadData.
 */
public class OpenOrderAndPositionForCloseActivity extends TradeBaseActivity {
    private WbSwipeRefreshLayout refreshLayout;
    private TextView descView;
    private UnScrollableRecyclerView positionRecyclerView;
    private UnScrollableRecyclerView orderRecyclerView;
    private PositionListAdapter positionAdapter;
    protected OpenOrderItemAdapter openOrderAdapter;
    /**
     * Loads the position list for account and comboTickerType; it is created in loadData and
     * reports to loadListener.
     */
    private BaseGetOpenOrderAndPositionModel openOrderAndPositionModel;
    /**
     * Resolved from the intent's sec id; loadData finishes the activity when it is null, so later
     * code reads it without null checks.
     */
    private AccountInfo account;
    /**
     * Passed to the position model, and also decides whether descView is shown (only for "crypto",
     * compared case-insensitively).
     */
    private String comboTickerType;

    /**
     * Receives the position model's result. Code 1 counts as success: it ends the refresh spinner,
     * marks data as loaded, hides the loading view and copies the positions into the adapter. An
     * empty or null list leaves the adapter's previous items in place.
     */
    private BaseModel.ModelListener loadListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage,
                                 boolean hasNextPage) {
            refreshLayout.finishRefresh();
            if (code == 1) {
                dataLoaded = true;
                List<PositionViewModel> positionItems = openOrderAndPositionModel.getPositionItems();
                hideLoading();
                if (!CollectionUtils.isEmpty(positionItems)) {
                    positionAdapter.setItems(new ArrayList<>(positionItems));
                }
            } else {
                // A failure after any earlier success only shows the message as a toast, so the
                // content already on screen is kept; before the first success the error page is
                // shown instead.
                if (dataLoaded) {
                    ToastHelper.showToast(msg);
                } else {
                    showError();
                }
                TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlTradeAccountCapitalSummary");
            }
        }
    };
    /**
     * Set by the first successful result of either load. It is never reset, so once anything has
     * loaded, later errors from both loads are reported as toasts.
     */
    private boolean dataLoaded = false;

    /**
     * The extra keys written here must match the ones read in initData.
     */
    public static void start(Context context, long secAccountId, String comboTickerType) {
        Intent intent = new Intent(context, OpenOrderAndPositionForCloseActivity.class);
        intent.putExtra("sec_id", secAccountId);
        intent.putExtra("combo_ticker_type", comboTickerType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // A missing extra yields -1. Whatever the account lookup returns for it, a null account
        // makes loadData finish the screen.
        long secAccountId = getIntent().getLongExtra("sec_id", -1);
        account = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId);
        comboTickerType = getIntent().getStringExtra("combo_ticker_type");
    }

    @Override
    protected int getDefaultBarColor() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_order_and_positions_for_close;
    }

    @Override
    protected void initListeners() {
        // The views are looked up here, and initObservers uses refreshLayout, so this method has
        // to run before initObservers.
        refreshLayout = findViewById(R.id.swipe_refresh);
        descView = findViewById(R.id.tv_desc);
        positionRecyclerView = findViewById(R.id.position_recycler_view);
        orderRecyclerView = findViewById(R.id.order_recycler_view);
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // This check comes before any adapter or model is built, and before refreshData, which
        // reads account.secAccountId.
        if (account == null) {
            finish();
            return;
        }
        // Both lists load in full in a single request each, so load-more paging is turned off.
        refreshLayout.setEnableLoadmore(false);
        initPositionAdapter();
        initOrderAdapter();
        openOrderAndPositionModel = new BaseGetOpenOrderAndPositionModel(account, comboTickerType);
        // The listener is registered before the first refresh so the first result is delivered to
        // it.
        openOrderAndPositionModel.register(loadListener);
        descView.setVisibility("crypto".equalsIgnoreCase(comboTickerType)?View.VISIBLE:View.GONE);
        showLoading();
        // Starts both loads; the loading view is hidden by whichever of them succeeds first.
        refreshData();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        refreshData();
    }

    private void initPositionAdapter() {
        positionAdapter = new PositionListAdapter(this);
        // Puts the position list in close mode and combo mode, and the close listener below
        // handles the close action.
        positionAdapter.setCloseMode(true);
        positionAdapter.setComboMode(true);
        positionAdapter.setOnItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int pos) {
                onPositionItemClick(view, (PositionViewModel) data, pos);
            }

            public void onPositionItemClick(View view, PositionViewModel data, int pos) {
                // Items without a position are ignored. The account falls back to a lookup by the
                // position's broker id, and the click is dropped if none is found.
                if (data != null && data.position != null) {
                    AccountInfo accountInfo = null;
                    if (account == null) {
                        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(data.position.brokerId);
                        if (accountInfo == null) {
                            return;
                        }
                    } else {
                        accountInfo = account;
                    }
                    // OPTION positions are only tracked and open no detail screen.
                    if ("OPTION".equals(data.comboTickerType)) {
                        TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card");
                        return;
                    }
                    // The detail screen needs both the ticker and a non-empty position id, and
                    // only then is the card tap tracked.
                    if (data.position.ticker != null && !TextUtils.isEmpty(data.position.id)) {
                        TickerPositionDetailsActivity.start(OpenOrderAndPositionForCloseActivity.this, accountInfo, data.position.id, data.position.ticker);
                        TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card");
                    }
                }
            }
        });
        positionAdapter.setCloseListener(new PositionListAdapter.PositionCloseListener() {
            @Override
            public void onClosePosition(PositionViewModel data) {
                // The order screen opens only after the trade token check succeeds; a failed check
                // leaves the screen unchanged.
                TradeTokenGuard.verifyToken(OpenOrderAndPositionForCloseActivity.this, new TradeTokenGuard.TokenCallback() {
                    @Override
                    public void onSuccess() {
                        if(data != null && data.position != null){
                            // The sign of the held quantity picks the closing side. "10.500"
                            // strips to 10.5, which is positive, so the result is SELL with
                            // quantity "10.5". "-5" gives BUY with "5", and zero also gives BUY.
                            // toPlainString keeps "100" from printing as "1E+2" after
                            // stripTrailingZeros.
                            BigDecimal qty = NumberUtils.toBigDecimal(data.quantity).stripTrailingZeros();
                            String action = BigDecimal.ZERO.compareTo(qty) < 0 ? "SELL" : "BUY";
                            // OPTION positions get no order screen here.
                            if(!"OPTION".equals(data.comboTickerType)){
                                PlaceOrderActivityV2.launch(OpenOrderAndPositionForCloseActivity.this, account.brokerId, data.position.ticker, action, qty.abs().toPlainString(), data.position.assetType);
                            }
                        }
                    }
                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
        positionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        positionRecyclerView.setAdapter(positionAdapter);
        DensityUtils.setupRecyclerView(positionRecyclerView);
    }

    /**
     * The order list is built for the current account with both cancel and action buttons visible.
     */
    private void initOrderAdapter() {
        openOrderAdapter = new OpenOrderItemAdapter(this);
        openOrderAdapter.setAccountInfo(account);
        openOrderAdapter.setShowCancel(true);
        openOrderAdapter.setShowAction(true);
        openOrderAdapter.setItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int pos) {
                goToOrderDetails(view, (OrderItemModel) data, pos);
            }

            // Chooses the detail screen. OPTION orders open the option detail by the origin order
            // id. Combination orders need a non-empty comboId and open the combination detail. All
            // other orders open the plain order detail with the order object.
            public void goToOrderDetails(View view, OrderItemModel data, int pos) {
                if (data == null || data.order == null) {
                    return;
                }
                // Falls back to an account lookup by the order's broker id when no account is set,
                // and drops the tap if none is found.
                AccountInfo accountInfo = null;
                if (account == null) {
                    Order2 order = data.order;
                    accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(order.brokerId);
                    if (accountInfo == null) {
                        return;
                    }
                } else {
                    accountInfo = account;
                }

                if ("OPTION".equals(data.comboTickerType)) {
                    if (data.originOrderData != null) {
                        OptionOrderDetailsActivity
                                .launch(OpenOrderAndPositionForCloseActivity.this, accountInfo, data.originOrderData.orderId, "");
                    }
                } else {
                    if (data.isCombinationOrder) {
                        if (TextUtils.isEmpty(data.order.comboId)) {
                            return;
                        }
                        CombinationOrderDetailsActivity.start(OpenOrderAndPositionForCloseActivity.this, accountInfo,
                                data.order.comboId);
                    } else {
                        OrderDetailsActivityV2.startWithOrder(OpenOrderAndPositionForCloseActivity.this, accountInfo, data.order);
                    }
                }
            }
        });
        openOrderAdapter.setActionListener(new OpenOrderAdapter.OrderActionListener() {
            @Override
            public void onModifyOrder(OrderItemModel data) {
            }

            @Override
            public void onCancelOrder(OrderItemModel data) {
                // Combination orders must pass a trade token check before their cancel dialog is
                // shown. Plain orders go straight to the cancel confirmation dialog.
                if(data.isCombinationOrder){
                    TradeTokenGuard.verifyToken(OpenOrderAndPositionForCloseActivity.this, new TradeTokenGuard.TokenCallback() {
                        @Override
                        public void onSuccess() {
                            onPortfolioEdit(data);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }else{
                    onNewTopicClick(data);
                }
            }

            @Override
            public void onCancelAllClick() {
            }
        });
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setAdapter(openOrderAdapter);
        DensityUtils.setupRecyclerView(orderRecyclerView);
    }

    /**
     * Both loads run in parallel and report separately. Each one ends the refresh spinner, so the
     * spinner stops when the first one finishes.
     */
    private void refreshData() {
        openOrderAndPositionModel.refresh();
        loadOpenOrders();
    }

    /**
     * Fetches the open orders by sec account id and turns them into flat list rows with
     * buildOrderItems.
     */
    private void loadOpenOrders(){
        UsTradeRequests.queryOpenOrderList(account.secAccountId, new ApiCallback<WbOrderSummary>() {
            @Override
            public void onSuccess(retrofit2.Call<WbOrderSummary> call, WbOrderSummary summary) {
                refreshLayout.finishRefresh();
                dataLoaded = true;
                hideLoading();
                // A null summary or null order list leaves the current order rows as they are.
                if(summary != null && summary.getOpenOrders() != null){
                    List<OrderItemModel> orderItems = buildOrderItems(summary.getOpenOrders());
                    openOrderAdapter.setItems(orderItems);
                }
            }

            @Override
            public void onError(ErrorResponse data) {
                refreshLayout.finishRefresh();
                // Follows the same toast-or-error-page rule as loadListener, using the shared
                // dataLoaded flag.
                if (dataLoaded) {
                    ToastHelper.showToast(data.msg);
                } else {
                    showError();
                }
                TalvidorTradeApi.getTalvidorTradeAppCallback().track("urlTradeAccountCapitalSummary");
            }
        });
    }

    /**
     * 提示是否撤销委托
     */
    private void onNewTopicClick(final OrderItemModel data) {
        // Confirmation dialog for a plain order. Only the positive button starts the cancel; the
        // negative button has no listener.
        new CommonDialogBuilder(this)
                .setTitleRes(R.string.Order_Cancel_Sts_1007)
                .setMessage(getString(R.string.GGXQ_Option_List_1101))
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        confirmCancel(data);
                    }
                })
                .setNegativeButtonRes(R.string.IRA_Stock_Transfer_1029, null)
                .show();
    }

    /**
     * 组合单撤销所有子单二次确认
     */
    private void onPortfolioEdit(final OrderItemModel data) {
        // Builds the confirmation text for cancelling a combination order. A MASTER order gets its
        // own message. Any other order gets a type label formatted into a shared message.
        final Order2 order = data.order;
        if (order == null) {
            return;
        }
        // Records the dialog together with the order serialized as JSON in the trade event log.
        TradeEventTracker.log(this, EventType.Dialog,
                "showCancelChildOrderTip" + "  order:" + JSON.toJSONString(order));

        String message;
        if (TextUtils.equals(order.comboType, "MASTER")) {
            message = getString(R.string.JY_ZHZB_DDXQ_1043);
        } else {
            String orderTypeString = getString(R.string.JY_XD_ZHDD_1053);
            if (TextUtils.equals(order.comboType, "STOP_LOSS")) {
                orderTypeString = getString(R.string.JY_XD_ZHDD_1015);
            } else if (TextUtils.equals(order.comboType, "STOP_PROFIT")) {
                orderTypeString = getString(R.string.JY_XD_ZHDD_1017);
            } else if (TextUtils.equals(data.combinationOrderType, "OCO")) {
                orderTypeString = String.format(Locale.getDefault(), "%s%s", getString(R.string.JY_XD_ZHDD_1053),
                        String.valueOf(data.position + 1));
            } else if (TextUtils.equals(data.combinationOrderType, "OTO")
                    || TextUtils.equals(data.combinationOrderType, "OTOCO")) {
                orderTypeString = String.format(Locale.getDefault(), "%s%s", getString(R.string.JY_XD_ZHDD_1039),
                        String.valueOf(data.position));
            }
            message = getString(R.string.JY_ZHZB_DDXQ_1066, orderTypeString);
        }

        new CommonDialogBuilder(this)
                .setTitleRes(R.string.Account_Amt_Chck_1069).setMessage(message)
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmCancel(data);
                    }
                })
                .setNegativeButtonRes(R.string.JY_ZHZB_DDXQ_1067, null)
                .show();
    }

    /**
     * The non-cancellable loading dialog shown here must be hidden by every result path:
     * showCancelSuccess, showOrderNotExist, showCancelError and the cancel model callback.
     */
    private void confirmCancel(final OrderItemModel data) {
        LoadingDialogManager.showLoadingNotCancelable(this, R.string.Android_auth_submiting);
        // The same isCombinationOrder flag that chose the dialog also chooses the cancel request.
        if(data.isCombinationOrder){
            cancelCombinationOrder(data);
        }else{
            cancelOrder(account, data);
        }
    }

    /**
     * After a cancel succeeds, both lists are reloaded so the cancelled order disappears, and then
     * the blocking dialog is hidden.
     */
    public void showCancelSuccess() {
        refreshData();
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008);
    }

    /**
     * An order-not-found error is taken as a sign that the list is out of date, so the lists are
     * reloaded and an explanatory dialog is shown.
     */
    public void showOrderNotExist() {
        refreshData();
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(this, getString(R.string.Android_cancel_order_not_exsit_title), getString(R.string.Buy_Sell_Order_1006));
    }

    public void showCancelError(String msg) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(msg);
    }

    /**
     * Used by the combination cancel callback. It hides the dialog and shows the success toast,
     * without calling refreshData.
     */
    public void showCancelSuccessToast() {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008);
    }

    public void showCancelFailure(String msg) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(msg);
    }

    private void cancelOrder(AccountInfo account, OrderItemModel data){
        // OPTION orders cancel through the option API by origin order id. They need
        // originOrderData, and without it the call hides the loading dialog and returns.
        if ("OPTION".equals(data.comboTickerType)) {
            if(data.originOrderData == null){
                LoadingDialogManager.hideLoading();
                return;
            }
            // Each option cancel request gets a newly generated serial id as a hex string.
            OptionApis.cancelOptionOrder(account, data.originOrderData.orderId,
                    new SerialIdGenerator().toHexString(), new ApiCallback<Void>() {
                        @Override
                        public void onSuccess(retrofit2.Call<Void> call, Void data) {
                            showCancelSuccess();
                        }

                        @Override
                        public void onError(ErrorResponse data) {
                            // The not-found error code goes to showOrderNotExist. Any other error
                            // is mapped to a readable message through ErrorMessageUtils.
                            if (TextUtils.equals(data.code, "trade.saxo.cancel.OrderNotFound")) {
                                showOrderNotExist();
                            } else {
                                showCancelError(ErrorMessageUtils.getErrorMessage(data.code, data.msg, BaseApplication.instance));
                            }
                        }
                    });
            return;
        }

        // Non-option orders cancel through OrderConfirmHelper with the full order, and errors are
        // routed the same way as in the option path.
        OrderConfirmHelper.cancelOrder(account, data.order, new OrderActionCallback() {
            @Override
            public void onSuccess(BooleanResult arg0) {
                showCancelSuccess();
            }

            @Override
            public void onError(ErrorResponse data) {
                if (TextUtils.equals(data.code, "trade.saxo.cancel.OrderNotFound")) {
                    showOrderNotExist();
                } else {
                    showCancelError(ErrorMessageUtils.getErrorMessage(data.code, data.msg, BaseApplication.instance));
                }
            }
        });
    }

    /**
     * Chooses the combination cancel model by broker check: isBroker9 first, then
     * isSingaporeBroker, and the default model otherwise.
     */
    private void cancelCombinationOrder(OrderItemModel data){
        if (data == null || data.order == null) {
            return;
        }
        BaseModel<ComboRef> combinationOrderCancelModel;
        if (TradeHelper.isBroker9(account)) {
            combinationOrderCancelModel = new WBHKCombinationChildOrderCancelModel(account.secAccountId, null);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            combinationOrderCancelModel = new WBSGCombinationChildOrderCancelModel(account.secAccountId, null);
        } else {
            combinationOrderCancelModel = new CombinationChildOrderCancelModel(account.secAccountId);
        }
        // The callback is registered before load so the result reaches cancelModelCallback, which
        // hides the loading dialog.
        combinationOrderCancelModel.register(cancelModelCallback);
        // The two broker-specific models take the combo id from originOrderData, the child order
        // id, and an option flag from assetType compared case-insensitively to "option". The
        // default model takes the child order id and an option flag from comboTickerType.
        if (combinationOrderCancelModel instanceof WBHKCombinationChildOrderCancelModel && data.originOrderData != null) {
            WBHKCombinationChildOrderCancelModel model = (WBHKCombinationChildOrderCancelModel) combinationOrderCancelModel;
            model.setCancelParams(data.originOrderData.comboId, data.order.orderId,
                    "option".equalsIgnoreCase(data.assetType));
        } else if (combinationOrderCancelModel instanceof WBSGCombinationChildOrderCancelModel && data.originOrderData != null) {
            WBSGCombinationChildOrderCancelModel model = (WBSGCombinationChildOrderCancelModel) combinationOrderCancelModel;
            model.setCancelParams(data.originOrderData.comboId, data.order.orderId, "option"
                    .equalsIgnoreCase(data.assetType));
        } else if (combinationOrderCancelModel instanceof CombinationChildOrderCancelModel) {
            CombinationChildOrderCancelModel model = (CombinationChildOrderCancelModel) combinationOrderCancelModel;
            model.setChildOrderInfo(data.order.orderId, "OPTION".equalsIgnoreCase(data.comboTickerType));
        }
        combinationOrderCancelModel.load();
    }

    /**
     * Reacts only to the three combination cancel model types. Code 1 means success, and any other
     * code shows msg as a failure toast.
     */
    private final BaseModel.ModelListener cancelModelCallback = (model, code, msg, cache, noData, resultEmpty) -> {
        if (model instanceof CombinationChildOrderCancelModel
                || model instanceof WBSGCombinationChildOrderCancelModel
                || model instanceof WBHKCombinationChildOrderCancelModel) {
            if (code == 1) {
                showCancelSuccessToast();
            } else {
                showCancelFailure(msg);
            }
        }
    };

    /**
     * Turns the raw orders into flat list rows. Each non-OPTION order becomes a group with one
     * combo item. Each OPTION order becomes one group holding every item built for it. Null
     * entries are skipped.
     */
    private List<OrderItemModel> buildOrderItems(List<ComboOrder> orders){
        List<OrderGroupItem> dataList = new ArrayList<>();
        if(!CollectionUtils.isEmpty(orders)){
            // Runs over the whole list before any item is built, so the builders below see its
            // result.
            OrderItemBuilder.applyOutsideHoursToList(orders);
            ComboOrder pre = null;
            ComboOrder next = null;
            int size = orders.size();
            for(int i = 0; i < size; i++){
                // pre and next are cleared on each pass, so the first order has no pre and the
                // last has no next. Each order is built with knowledge of its neighbours.
                pre = null;
                next = null;
                if(i > 0){
                    pre = orders.get(i - 1);
                }
                if(i < size - 1){
                    next = orders.get(i + 1);
                }
                if(orders.get(i) != null && !"OPTION".equals(orders.get(i).comboTickerType)){
                    OrderItemModel itemData = OrderItemBuilder.createComboItem(BaseApplication.instance, orders.get(i), pre, next);
                    OrderGroupItem orderGroupItem = new OrderGroupItem();
                    orderGroupItem.datas = new ArrayList<>();
                    orderGroupItem.datas.add(itemData);
                    dataList.add(orderGroupItem);
                }
                if(orders.get(i) != null && "OPTION".equals(orders.get(i).comboTickerType)){
                    OrderGroupItem orderGroupItem = new OrderGroupItem();
                    orderGroupItem.datas = new ArrayList<>();
                    List<OrderItemModel> list = OrderItemBuilder.buildOrderItemList(BaseApplication.instance, orders.get(i), pre, next, false);
                    orderGroupItem.datas.addAll(list);
                    dataList.add(orderGroupItem);
                }
            }
            //为组合单的子单找到位置
            if (!CollectionUtils.isEmpty(dataList)) {
                // Numbers combination rows by their first item. A combination first order resets
                // the counter to 0, and every following combination group adds one. Groups [first,
                // child, child, first, child] get positions 0, 1, 2, 0, 1. Non-combination groups
                // keep their position and leave the counter unchanged.
                int currentPosition = 0;
                for (OrderGroupItem group : dataList) {
                    if (group.datas.get(0).isCombinationOrder && group.datas.get(0).order != null) {
                        if (group.datas.get(0).isCombinationFirstOrder) {
                            currentPosition = 0;
                        } else {
                            currentPosition++;
                        }
                        group.datas.get(0).position = currentPosition;
                    }
                }
            }
        }
        // Returns an empty list when orders is null or empty.
        return flattenOrderItems(dataList);
    }

    /**
     * Concatenates the group items in order and skips null groups and groups with null item lists,
     * so the adapter receives one flat list.
     */
    private List<OrderItemModel> flattenOrderItems(List<OrderGroupItem> orderGroupItems) {
        List<OrderItemModel> allItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orderGroupItems)) {
            for (OrderGroupItem group : orderGroupItems) {
                if (group != null && group.datas != null) {
                    allItems.addAll(group.datas);
                }
            }
        }
        return allItems;
    }
}
