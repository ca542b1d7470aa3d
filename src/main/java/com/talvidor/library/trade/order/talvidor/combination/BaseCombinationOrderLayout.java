/*
 * Shared form for a combination order. It holds a list of child orders, warning tips, a
 * delete-mode done button and a description panel with buying-power figures. Subclasses supply the
 * combination type, the adapter and factories for new orders. setup must run before anything that
 * touches adapter or preCheckModel, since both are created there. Every add, delete or edit goes
 * through onDataChanged, which copies the orders into orderData, reports validity to the host and,
 * for two or more orders, starts a pre-check answered in onLoadFinish. Edit and confirm pages
 * answer through onResult, registered with the activity while attached.
 */
package com.talvidor.library.trade.order.talvidor.combination;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.v2.combination.CombinationOrderEditActivityV2;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.talvidor.combination.adapter.OrderItemListener;
import com.talvidor.library.trade.order.talvidor.combination.confirm.CombinationOrderConfirmActivity;
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity;
import com.talvidor.library.trade.order.talvidor.combination.edit.model.CombinationOrderPreCheckModel;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItem;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItemAdapter;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import jack.hive.HiveLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合订单界面
 */
@ScopedTypeAnnotation(value = TradePage.Combination_Base)
public abstract class BaseCombinationOrderLayout extends LinearLayout implements ActivityResultListener,
        BaseModel.ModelListener, OrderItemListener {
    protected Context context;
    protected RecyclerView orderRecyclerView;
    protected LinearLayout errorTipsLayout;
    private final TextView deleteDoneView;
    protected CombinationOrderDescLayout descLayout;

    protected AccountInfo accountInfo;
    protected TickerBase tickerInfo;
    protected String price;
    protected boolean expanded;

    /**
     * The request is reused across edits. syncNewOrders overwrites its newOrders list before each
     * pre-check or confirm, and its combination type is set once, at construction.
     */
    protected ComboOrderRequest orderData = new ComboOrderRequest();

    protected OrderItemAdapter adapter;

    /**
     * This is the host callback, normally the fragment. Until setCombinationOrderInterface is
     * called it is null, and the validity and close notifications are skipped.
     */
    private CombinationOrderInterface orderInterface;
    protected CombinationOrderPreCheckModel preCheckModel;


    public BaseCombinationOrderLayout(Context context) {
        this(context, null);
    }

    public BaseCombinationOrderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCombinationOrderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_combination_order, this);
        orderRecyclerView = view.findViewById(R.id.recyclerView);
        errorTipsLayout = view.findViewById(R.id.errorTipsView);
        deleteDoneView = view.findViewById(R.id.deleteDone);
        descLayout = view.findViewById(R.id.descLayout);

        descLayout.setDisplayMode(-1);

        orderRecyclerView.setLayoutManager(new HiveLayoutManager(0));
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setNestedScrollingEnabled(false);

        deleteDoneView.setOnClickListener(view1 -> onDeleteDoneClick(view1));

        // getCombinationType is called from the constructor, before subclass field initializers
        // run. Implementations must therefore return a value that does not depend on subclass
        // instance fields.
        orderData.combinationType = getCombinationType();
    }

    public abstract String getCombinationType();

    private void onDeleteDoneClick(View view) {
        exitDeleteMode();
    }

    /**
     * This method also resets the form after a successful submit. Each call creates a fresh
     * pre-check model and a fresh adapter holding one new order, so previous orders are dropped.
     * accountInfo must be non-null, because its secAccountId is read here.
     */
    public void setup(AccountInfo accountInfo, TickerBase tickerInfo, String price, boolean isExpand) {
        this.accountInfo = accountInfo;
        this.tickerInfo = tickerInfo;
        this.price = price;
        this.expanded = isExpand;

        preCheckModel = new CombinationOrderPreCheckModel(accountInfo.secAccountId);
        preCheckModel.register(this);
        adapter = getAdapter();
        adapter.setItemListener(this);
        adapter.addItem(createNewOrder());

        orderRecyclerView.setAdapter(adapter);
        descLayout.setAccountInfo(accountInfo);

        setExpanded(isExpand);
    }

    public abstract OrderItemAdapter getAdapter();

    public abstract OrderItem createNewOrder();

    public abstract OrderItem createOrderAt(int position);

    public void setCombinationOrderInterface(CombinationOrderInterface orderInterface) {
        this.orderInterface = orderInterface;
    }

    /**
     * usePPrice selects getpPrice instead of getPrice. The price field is updated on every quote,
     * but only the first non-empty price is pushed into the adapter, once per layout instance. For
     * example, quotes of empty, 10.5 and then 10.6 set the adapter price to 10.5 only.
     */
    public void onPriceUpdated(TickerQuote tickerQuote, QuoteUtils.OrderSettings orderSettings) {
        this.price = orderSettings != null && orderSettings.usePPrice
                ? tickerQuote.getpPrice()
                : tickerQuote.getPrice();
        if (firstPriceCheck && !TextUtils.isEmpty(price)) {
            TradeEventTracker.track(this, EventType.Event, "check price");
            firstPriceCheck = false;
            adapter.setPrice(this.price);
        }
    }

    public void setAccountData(AccountBalance accountBalance) {
        // A null balance leaves the figures already displayed unchanged.
        if (accountBalance == null) {
            return;
        }
        descLayout.updateAccountData(accountBalance.dayBuyingPower, accountBalance.overnightBuyingPower, accountBalance.availableSettledFunds, accountBalance.dayTradesRemaining);
    }

    /**
     * The list is replaced rather than appended to, so after each call orderData mirrors the
     * adapter exactly.
     */
    public void syncNewOrders() {
        ArrayList<TradeOrder> orderList = adapter.getOrders();
        orderData.newOrders.clear();
        orderData.newOrders.addAll(orderList);
    }

    public void enterDeleteMode() {
        TradeEventTracker.track(this, EventType.Event, "enterDeleteModel");
        deleteDoneView.setVisibility(View.VISIBLE);
        adapter.enterDeleteMode();
    }

    public void exitDeleteMode() {
        TradeEventTracker.track(this, EventType.Event, "exitDeleteModel");
        deleteDoneView.setVisibility(View.INVISIBLE);
        adapter.exitDeleteMode();
    }

    /**
     * The order of steps matters. Orders are synced first so the pre-check sees current data. Old
     * warnings and the requested buying power are cleared before a new answer can arrive. The
     * pre-check is skipped below two orders, the minimum for a combination.
     */
    protected void onDataChanged() {
        TradeEventTracker.track(this, EventType.Event, "onDataChange");
        syncNewOrders();
        errorTipsLayout.removeAllViews();
        descLayout.setRequestBuyingPower("", "");
        if (orderInterface != null) {
            orderInterface.onLoadStateChanged(checkOrdersValid());
        }

        if (orderData != null && !CollectionUtils.isEmpty(orderData.newOrders) && orderData.newOrders.size() >= 2) {
            preCheckModel.setOrderParams(orderData);
        }
    }

    /**
     * Returns without further action when checkOrdersValid fails; otherwise it syncs the orders
     * and opens the confirm page.
     */
    public void onSubmitClick() {
        if (!checkOrdersValid()) {
            return;
        }
        syncNewOrders();
        showOrderConfirm(orderData);
    }

    private void showOrderConfirm(ComboOrderRequest comboOrderRequest) {
        if (comboOrderRequest == null) {
            return;
        }
        // Each visit to the confirm page gives every non-null order a new serial id, so submitting
        // again after going back sends fresh ids.
        if (!CollectionUtils.isEmpty(comboOrderRequest.newOrders)) {
            for (TradeOrder tradeOrder : comboOrderRequest.newOrders) {
                if (tradeOrder == null) continue;
                tradeOrder.serialId = new SerialIdGenerator().toHexString();
            }
        }

        TradeEventTracker.track(this, EventType.Open, TradePage.OrderConfirm.getPage());
        // 306: request code of the confirm page, handled in onResult
        CombinationOrderConfirmActivity.start(ContextUtils.getActivity(context), accountInfo, comboOrderRequest, 306);
    }

    /**
     * Only a pre-check reply with code 1 is handled. Warnings are shown, and the host is told the
     * form is invalid, only when getForward() is false and the result list is non-empty. The
     * requested buying-power figures also depend on the local validity check.
     */
    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (model instanceof CombinationOrderPreCheckModel) {
            if (code == 1) {
                if (!preCheckModel.getForward()) {
                    if (!CollectionUtils.isEmpty(preCheckModel.getCheckResultList())) {
                        if (orderInterface != null) {
                            orderInterface.onLoadStateChanged(false);
                        }

                        setErrorTipsLayout(preCheckModel.getCheckResultList());
                    }
                }

                // 没有错误才进行设置
                if (checkOrdersValid()) {
                    descLayout.setRequestBuyingPower(preCheckModel.getRequestDtbp(), preCheckModel.getRequestOnBp());
                }
            }
        }
    }

    /**
     * Rebuilds the tips from scratch, so an empty or null list just clears them. Each non-null
     * warning becomes one full-width text row, padded horizontally by the theme's page_margin and
     * vertically by dd06.
     */
    private void setErrorTipsLayout(ArrayList<OrderCheckResult.WarningItem> msgList) {
        errorTipsLayout.removeAllViews();
        if (CollectionUtils.isEmpty(msgList)) {
            return;
        }

        int padding_h = context.getResources().getDimensionPixelSize(
                ThemeUtils.resolveThemeResourceId(context, com.talvidor.resource.R.attr.page_margin));
        int padding_v = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06);

        for (OrderCheckResult.WarningItem item : msgList) {
            if (item == null) continue;
            TalvidorTextView textView = new TalvidorTextView(context);
            textView.setTextSize(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td05));
            textView.setText(item.msg);
            textView.setBackgroundColor(context.getResources().getColor(com.talvidor.resource.R.color.trade_waring_bg_color));
            textView.setTextColor(context.getResources().getColor(com.talvidor.resource.R.color.trade_waring_text_color));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setMinHeight(getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd18));
            textView.setPadding(padding_h, padding_v, padding_h, padding_v);
            errorTipsLayout.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A null list counts as zero orders. Returns false for fewer than two orders, or as soon as
     * one order fails isOrderValid, checking in list order.
     */
    public boolean checkOrdersValid() {
        List<TradeOrder> placeOrders = adapter.getOrders();
        int count = CollectionUtils.isEmpty(placeOrders) ? 0 : placeOrders.size();

        // 组合订单最少两个订单
        if (count <= 1) {
            return false;
        }

        for (int index = 0; index < count; index++) {
            if (!isOrderValid(placeOrders.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * An order needs a positive quantity, an action and an order type. LMT and STP LMT also need
     * lmtPrice above zero, and STP and STP LMT need auxPrice above zero. For example, STP LMT with
     * lmtPrice 10 and auxPrice 0 fails, while a type outside these three needs neither price.
     */
    private boolean isOrderValid(TradeOrder order) {
        return order != null
                && NumberUtils.toDouble(order.quantity) > 0.0
                && !TextUtils.isEmpty(order.action)
                && !TextUtils.isEmpty(order.orderType)
                && (!("LMT".equals(order.orderType) || "STP LMT".equals(order.orderType))
                || NumberUtils.toDouble(order.lmtPrice) > 0.0)
                && (!("STP".equals(order.orderType) || "STP LMT".equals(order.orderType))
                || NumberUtils.toDouble(order.auxPrice) > 0.0);
    }

    /**
     * Nothing happens when the adapter reports adding as disabled. Otherwise the new order is
     * built for the next index: with two orders, that is createOrderAt(2).
     */
    @Override
    public void onAddClick() {
        TradeEventTracker.track(this, EventType.Click, "onAddClick");
        if (adapter.isAddDisabled()) {
            return;
        }
        OrderItem defaultOrder = createOrderAt(adapter.getOrders().size());
        adapter.addItem(defaultOrder);
        onDataChanged();
    }

    /**
     * The edit page receives the full order list together with the order at position, so it has
     * the other orders of the combination as well.
     */
    @Override
    public void onItemEdit(int position, TradeOrder order) {
        // 273: request code of the edit page, handled in onResult
        CombinationOrderEditActivityV2.startPlaceForResult(
                ContextUtils.getActivity(context),
                accountInfo,
                getCombinationType(),
                adapter.getOrders(),
                adapter.getOrderAt(position),
                273
        );
    }

    @Override
    public void onItemDelete(int position, TradeOrder order) {
        // The last remaining order cannot be deleted: with one order, the call returns before
        // anything is removed.
        TradeEventTracker.track(this, EventType.Click, "onItemDelete,  position:" + position + ", placeOrder:" + JSON.toJSONString(order));
        if (adapter.getOrders().size() <= 1) {
            return;
        }
        adapter.removeItem(position);
        onDataChanged();
    }

    /**
     * A long press on any item puts the whole list into delete mode and shows the done button that
     * leaves it.
     */
    @Override
    public void onItemLongClick() {
        TradeEventTracker.track(this, EventType.Click, "onItemLongClick");
        enterDeleteMode();
    }

    /**
     * Edit result (273): the item at combo_order_edit_index receives the returned order and is
     * marked as changed by the user. If the time in force changed, it is copied to every order.
     * Confirm result (306): the form is reset through setup, the details page opens when data
     * comes back, and the host is asked to close.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 273 && resultCode == Activity.RESULT_OK && data != null) {
            int editIndex = data.getIntExtra("combo_order_edit_index", -1);
            TradeOrder placeOrder = (TradeOrder) data.getSerializableExtra("place_order_info");
            OrderItem changedItem = adapter.getItem(editIndex);
            changedItem.placeOrder = placeOrder;
            changedItem.hasUserChange = true;

            TradeEventTracker.track(this, EventType.Event, "edit onResult, editIndex:" + editIndex + ", PlaceOrder:" + JSON.toJSONString(placeOrder));
            adapter.updateItem(changedItem);

            boolean isTimeInForceChanged = data.getBooleanExtra("place_order_time_in_force_change", false);
            if (isTimeInForceChanged) {
                TradeEventTracker.track(this, EventType.Event, "edit onResult, update All Order TimeInForce:" + placeOrder.timeInForce);
                adapter.updateTimeInForce(placeOrder.timeInForce);
            }

            onDataChanged();
        } else if (requestCode == 306 && resultCode == Activity.RESULT_OK) {
            TradeEventTracker.track(this, EventType.Event, "submit onResult ok");
            // Resets the form with the same account, ticker, price and expanded state, leaving one
            // new order.
            setup(accountInfo, tickerInfo, price, expanded);
            if (data != null) {
                String comboOrderId = data.getStringExtra("combo_order_id");
                CombinationOrderDetailsActivity.start(context, accountInfo, comboOrderId);
            }

            if (orderInterface != null) {
                orderInterface.onCloseRequested();
            }
        }
    }

    /**
     * The expanded list uses height dd360 and the collapsed one dd300. The adapter is told the new
     * mode first and fully redrawn, so the items match the mode.
     */
    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
        adapter.setExpanded(isExpanded);
        adapter.notifyDataSetChanged();

        ViewGroup.LayoutParams lp = orderRecyclerView.getLayoutParams();
        if (isExpanded) {
            lp.height = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd360);
        } else {
            lp.height = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd300);
        }
        orderRecyclerView.setLayoutParams(lp);
    }

    /**
     * Stays true until the first non-empty price reaches the adapter in onPriceUpdated.
     */
    private boolean firstPriceCheck = true;

    @Override
    protected void onAttachedToWindow() {
        // Paired with removeActivityResultListener on detach. Both calls happen only when the context is a
        // SuperBaseActivity.
        super.onAttachedToWindow();
        if (context instanceof SuperBaseActivity) {
            ((SuperBaseActivity) context).addActivityResultListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (context instanceof SuperBaseActivity) {
            ((SuperBaseActivity) context).removeActivityResultListener(this);
        }
    }
}
