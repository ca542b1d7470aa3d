/*
 * Base view for a one-tap trading panel. A subclass supplies the layout and binds its views, and
 * this class then styles nine order buttons (six numbered type buttons and three extras coded
 * 1001–1003). It wires the quantity input and auto-send switch to a DayTradePresenter and answers
 * the presenter's view callbacks mostly with dialogs. bindPresenter stores the account and ticker,
 * sets up the order config, attaches this view and starts a PlaceOrderInfoLoader, whose callbacks
 * update the shared OrderFields and buying power. startQuotes, pauseQuotes and stopQuotes drive
 * that loader from the host's lifecycle. Button clicks and input changes are ignored until a
 * presenter is bound.
 */
package com.talvidor.library.broker.common.ticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderConfirmDialog;
import com.talvidor.library.broker.common.ticker.position.helper.CloseOrderHelper;
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeStyles;
import com.talvidor.library.broker.talvidor.order.daytrade.autosend.DayTradeAutoSendLayout;
import com.talvidor.library.broker.talvidor.order.daytrade.button.NoBidAskPermissionDialog;
import com.talvidor.library.broker.talvidor.order.daytrade.interceptor.DayTradeConfirmDialog;
import com.talvidor.library.broker.talvidor.order.daytrade.offset.DayTradeOffsetInput;
import com.talvidor.library.broker.talvidor.order.daytrade.quantity.DayTradeQuantityInput;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradePresenter;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.ShareCallback;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoCallback;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoLoader;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.position.PositionBean;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SerialIdGenerator;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ClickOrderBaseLayout extends LinearLayout implements DayTradePresenter.DayTradeView, PlaceOrderInfoCallback {

    protected DayTradeQuantityInput quantityInput; // 下单数量
    protected DayTradeAutoSendLayout autoSendLayout;

    protected TalvidorTextView firstTypeButton;
    protected TalvidorTextView secondTypeButton;
    protected TalvidorTextView thirdTypeButton;
    protected TalvidorTextView fourthTypeButton;
    protected TalvidorTextView fifthTypeButton;
    protected TalvidorTextView sixthTypeButton;
    protected TextView extraButton1001;
    protected TextView extraButton1002;
    protected TextView extraButton1003;

    protected Context context;
    protected AccountInfo accountInfo;

    private DayTradePresenter presenter;
    /**
     * The OrderFields passed to every presenter call from this view. onOrderInfoLoaded reassigns
     * it with the result of applyPositionMap, so later clicks use that result.
     */
    private OrderFields orderData = new OrderFields();

    /**
     * At most one loader is kept. resetQuoteSubscription releases the old one before creating the
     * next.
     */
    private PlaceOrderInfoLoader quoteSubscriber;

    public ClickOrderBaseLayout(Context context) {
        this(context, null);
    }

    public ClickOrderBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs inside the constructor, so getLayoutId and bindViews run before the
     * subclass's own field initializers. Fields the subclass assigns in initializers are not yet
     * set when those methods run.
     */
    public ClickOrderBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    ///////////////////////////  view composition ////////////////////////////

    private void initViews(Context context) {
        this.context = context;

        // bindViews must assign quantityInput, autoSendLayout and all nine buttons before
        // bindListeners and the styling below, because each is dereferenced without a null check.
        bindViews(LayoutInflater.from(context).inflate(getLayoutId(), this));
        bindListeners();

        quantityInput.setFullChart(true);
        // Button-to-code mapping: first 0, second 1, third 2, fourth 3, fifth 4, sixth 5. The same
        // codes are used for backgrounds in updateButtonBackgrounds and for the order passed in
        // the click listener.
        firstTypeButton.setText(DayTradeStyles.getTypeText(this.context, 0));
        secondTypeButton.setText(DayTradeStyles.getTypeText(this.context, 1));
        fifthTypeButton.setText(DayTradeStyles.getTypeText(this.context, 4));
        fourthTypeButton.setText(DayTradeStyles.getTypeText(this.context, 3));
        thirdTypeButton.setText(DayTradeStyles.getTypeText(this.context, 2));
        sixthTypeButton.setText(DayTradeStyles.getTypeText(this.context, 5));
        extraButton1001.setText(DayTradeStyles.getTypeText(this.context, 1001));
        extraButton1002.setText(DayTradeStyles.getTypeText(this.context, 1002));
        extraButton1003.setText(DayTradeStyles.getTypeText(this.context, 1003));


        firstTypeButton.setTextColor(DayTradeStyles.getTextColor(this.context, 0));
        secondTypeButton.setTextColor(DayTradeStyles.getTextColor(this.context, 1));
        fifthTypeButton.setTextColor(DayTradeStyles.getTextColor(this.context, 4));
        fourthTypeButton.setTextColor(DayTradeStyles.getTextColor(this.context, 3));
        thirdTypeButton.setTextColor(DayTradeStyles.getTextColor(this.context, 2));
        sixthTypeButton.setTextColor(DayTradeStyles.getTextColor(this.context, 5));

        // The three extra buttons take the theme color cg006 instead of a DayTradeStyles color.
        extraButton1001.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.cg006));
        extraButton1002.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.cg006));
        extraButton1003.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.cg006));

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel dimension is applied as is. Type
        // buttons use dd14 on small screens and dd16 otherwise, while the extras always use dd14.
        if (DeviceUtils.isSmallScreen()) {
            firstTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));
            secondTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));
            fifthTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));
            fourthTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));
            thirdTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));
            sixthTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));
        } else {
            firstTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd16));
            secondTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd16));
            fifthTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd16));
            fourthTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd16));
            thirdTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd16));
            sixthTypeButton.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd16));
        }

        firstTypeButton.setBold(true);
        secondTypeButton.setBold(true);
        fifthTypeButton.setBold(true);
        fourthTypeButton.setBold(true);
        thirdTypeButton.setBold(true);
        sixthTypeButton.setBold(true);
        
        extraButton1001.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));
        extraButton1002.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));
        extraButton1003.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dd14));

    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View root);

    ///////////////////////////  outer set values and get values ////////////////////////////

    public void bindPresenter(DayTradePresenter presenter, AccountInfo account, TickerBase ticker) {
        // Order matters here. The ticker must be set before initOrderConfig and applyOrderData
        // read it, and the presenter must be stored before applyOrderData because that calls
        // presenter.getQuantity().
        this.accountInfo = account;

        this.orderData.ticker = ticker;
        OrderTypeUtils.initOrderConfig(this.accountInfo, orderData);
        autoSendLayout.setAccountInfo(account);
        this.presenter = presenter;


        applyOrderData(orderData);
        // The switch is set from presenter.isNeedConfirm(), and its change listener writes back
        // through setNeedConfirm. The switch and the presenter therefore share one flag.
        autoSendLayout.setAutoSendEnabled(presenter.isNeedConfirm());
        presenter.attachView(this); //设置view
        resetQuoteSubscription();
 
        updateButtonBackgrounds();
    }

    private void updateButtonBackgrounds() {
        // With no ticker, -1 is passed as the ticker type for every button background.
        int tickerType = orderData.ticker == null ? -1 : orderData.ticker.getType();
        firstTypeButton.setBackground(DayTradeStyles.getStateBackground(context, 0, tickerType));
        secondTypeButton.setBackground(DayTradeStyles.getStateBackground(context, 1, tickerType));
        fifthTypeButton.setBackground(DayTradeStyles.getStateBackground(context, 4, tickerType));
        fourthTypeButton.setBackground(DayTradeStyles.getStateBackground(context, 3, tickerType));
        thirdTypeButton.setBackground(DayTradeStyles.getStateBackground(context, 2, tickerType));
        sixthTypeButton.setBackground(DayTradeStyles.getStateBackground(context, 5, tickerType));
        extraButton1001.setBackground(DayTradeStyles.getStateBackground(context, 1001, tickerType));
        extraButton1002.setBackground(DayTradeStyles.getStateBackground(context, 1002, tickerType));
        extraButton1003.setBackground(DayTradeStyles.getStateBackground(context, 1003, tickerType));
    }

    private void applyOrderData(OrderFields orderData) {
        quantityInput.setTickerBase(orderData.ticker);
        quantityInput.setText(presenter.getQuantity());
    }

    ///////////////////////////////////////////////////////////////////////////
    /// data loader
    ///////////////////////////////////////////////////////////////////////////
    private void resetQuoteSubscription() {
        // Releasing first keeps a repeated bindPresenter from leaving an older loader still
        // delivering callbacks. The new loader is bound to the current account and ticker.
        if (quoteSubscriber != null) {
            quoteSubscriber.release();
            quoteSubscriber = null;
        }

        quoteSubscriber = new PlaceOrderInfoLoader();
        quoteSubscriber.setCallback(this);
        quoteSubscriber.bindTicker(getContext(), accountInfo, orderData.ticker);
    }

    /**
     * The debounced listener maps the tapped view to its order code. A view not in the list sends
     * -1 to the presenter.
     */
    private DebouncedClickListener buttonClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (presenter == null) {
                return;
            }

            int order = -1;
            if (v == firstTypeButton) {
                order = 0;
            } else if (v == secondTypeButton) {
                order = 1;
            } else if (v == fifthTypeButton) {
                order = 4;
            } else if (v == fourthTypeButton) {
                order = 3;
            } else if (v == thirdTypeButton) {
                order = 2;
            } else if (v == sixthTypeButton) {
                order = 5;
            } else if (v == extraButton1001) {
                order = 1001;
            } else if (v == extraButton1002) {
                order = 1002;
            } else if (v == extraButton1003) {
                order = 1003;
            }
            // Each click sends the current orderData and the current confirm flag read from the
            // presenter.
            presenter.handleButtonClick(context, order, orderData, presenter.isNeedConfirm());
        }
    };

    private void bindListeners() {
        quantityInput.setTextChangeCallback(new DayTradeOffsetInput.TextChangedCallback() {
            @Override
            public void textChanged(int keyCode, Editable s, String text) {
                // The typed quantity and the input's quantity type reach the presenter only while
                // it has this view attached.
                if (presenter != null && presenter.isViewAttached()) {
                    presenter.setQuantityInfo(text, quantityInput.getQuantityType());
                }
            }
        });

        autoSendLayout.setChangeListener(new DayTradeAutoSendLayout.AutoSendChangeListener() {
            @Override
            public void onAutoSendChange(boolean newState) {
                if (presenter != null && presenter.isViewAttached()) {
                    presenter.setNeedConfirm(newState);
                }
            }
        });

        firstTypeButton.setOnClickListener(buttonClickListener);
        secondTypeButton.setOnClickListener(buttonClickListener);
        fifthTypeButton.setOnClickListener(buttonClickListener);
        fourthTypeButton.setOnClickListener(buttonClickListener);
        thirdTypeButton.setOnClickListener(buttonClickListener);
        sixthTypeButton.setOnClickListener(buttonClickListener);
        extraButton1001.setOnClickListener(buttonClickListener);
        extraButton1002.setOnClickListener(buttonClickListener);
        extraButton1003.setOnClickListener(buttonClickListener);
    }

    ///////////////////////////  Implements DayTradePresenter.DayTradeView ////////////////////////////

    @Override
    public void showQuantityError() {
        ViewEffectUtils.shakeView(quantityInput);
    }

    @Override
    public void showSubscriptionHint(TickerBase  tickerBase) {
        // For a Hong Kong region ticker, the subscription service is checked first. A banned
        // device IP shows the IP dialog, and a downgraded device shows the switch-device dialog.
        // Every other case falls through to NoBidAskPermissionDialog: a non-HK ticker, no service,
        // or neither condition. Any exception, such as a null activity or one that is not an
        // AppCompatActivity, is logged and not rethrown.
        try {
            Activity act = ContextUtils.getActivity(context);

            boolean isHKStock = tickerBase != null && ColorUtils.isHkRegion(tickerBase.getRegionId());
            if (isHKStock) {
                ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                if (subscriptionService != null) {
                    if (subscriptionService.hksIpDown()) { //设备ip被禁
                        HkSubscriptionHelper.showIpDownDialog(getContext());
                        return;
                    } else if (subscriptionService.hkDidDown()) { //di行情权限被降级
                        HkSubscriptionHelper.showSwitchDeviceDialog(getContext(), new ISubscriptionService.SwtichHkDeviceListener() {
                            @Override
                            public void onSwtichHkDevicet(boolean isSucces) {
                                if (isSucces && isAttachedToWindow()) {
                                    // The reload waits 5000 ms, and attachment is checked again
                                    // when it runs because the view may have been detached in that
                                    // time.
                                    TaskExecutor.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!isAttachedToWindow()) return;
                                                presenter.reloadDayTrade();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 5000L);
                                }
                            }
                        });
                        return;
                    }
                }
            }
            NoBidAskPermissionDialog.newInstance(tickerBase).showDialog(((AppCompatActivity) act).getSupportFragmentManager());
        } catch (Exception e) {
            Logger2.error("ClickOrderBaseLayout", "noBidAskPermission error:" + e.toString());
        }
    }

    @Override
    public void showBidUnavailable() {
        DialogHelper.showSimpleDialog(context,"", context.getString(com.talvidor.library.trade.R.string.JY_XD_Quick_Trade_1044));
    }

    @Override
    public void showAskUnavailable() {
        DialogHelper.showSimpleDialog(context, "", context.getString(com.talvidor.library.trade.R.string.JY_XD_Quick_Trade_1045));
    }

    @Override
    public void showConfirm(Context context, OrderFields orderFields, TradeOrder order, boolean isAutoSend) {
        // The confirm dialog is sized to this view's width. Its share callback only shows a toast
        // and does not use the bitmap.
        DayTradeConfirmDialog.createOrderConfirmDialog(accountInfo, orderFields, order, getWidth())
            .setShareCallback(new ShareCallback() {
                @Override
                public void onShare(Bitmap bitmap, String sheet1, String value1, String sheet2, String value2) {
                    ToastHelper.showToast(com.talvidor.library.trade.R.string.Margin_Status_Rqst_1012);
                }
            })
            .show(((AppCompatActivity) ContextUtils.getActivity(this.context)).getSupportFragmentManager());
    }

    @Override
    public void showCancelableOrders(List<Order2> cancelOrders) {
        // An empty list shows a message. Otherwise the orders are copied into a new ArrayList for
        // the cancel-all dialog.
        if (CollectionUtils.isEmpty(cancelOrders)) {
            DialogHelper.showSimpleDialog(getContext(), "", context.getString(com.talvidor.library.trade.R.string.JY_XD_12_1034));
        } else {
            CancelAllOrderConfirmDialog.newInstance(accountInfo, new ArrayList<>(cancelOrders))
                .showDialog(((AppCompatActivity) ContextUtils.getActivity(context)).getSupportFragmentManager());
        }
    }

    @Override
    public void showCannotCloseOut() {
        DialogHelper.showSimpleDialog(getContext(), "", context.getString(com.talvidor.library.trade.R.string.JY_XD_12_1028));
    }

    @Override
    public void showCannotCloseOutSell() {
        DialogHelper.showSimpleDialog(getContext(), "", context.getString(com.talvidor.library.trade.R.string.JY_XD_Quick_Trade_1055));
    }

    @Override
    public void showCloseDialog(PositionBean placeOrderCommonReq, String uniqKey) {
        // No dialog is shown here. The position request goes straight to presenter.placeCloseOrder
        // with the current orderData.
        presenter.placeCloseOrder(getContext(), placeOrderCommonReq, orderData, uniqKey);
    }

    @Override
    public void showNoPositionBuy() {
        DialogHelper.showSimpleDialog(getContext(), "", context.getString(com.talvidor.library.trade.R.string.JY_XD_12_1029));
    }

    @Override
    public void showNoPositionSell() {
        DialogHelper.showSimpleDialog(getContext(), "", getResources().getString(com.talvidor.library.trade.R.string.JY_XD_Quick_Trade_1052));
    }

    @Override
    public void showSellCloseConfirm(String key, boolean isBypass) {
        // This submits the reverse position directly with the given key and bypass flag instead of
        // showing a confirmation.
        if (presenter != null) {
            presenter.submitReversePosition(getContext(), orderData, key, isBypass);
        }
    }

    @Override
    public void showError(String content) {
        DialogHelper.showSimpleDialog(getContext(), "", content);

    }

    @Override
    public void showRepeatOrderDialog(String content, final OrderFields orderFields) {
        // On confirm, a new serial id is set before resubmitting, so the retry does not reuse the
        // previous order's id. It is resubmitted through checkRiskAndSubmit with false and an
        // empty string. Cancel does nothing.
        DialogHelper.showDialogWithResult(context,"", content, context.getString(com.talvidor.library.trade.R.string.JY_XD_12_1050), context.getString(com.talvidor.library.trade.R.string.JY_XD_12_1049), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                if(presenter != null) {
                    presenter.setSerialId(new SerialIdGenerator().toHexString());
                    presenter.checkRiskAndSubmit(getContext(), orderFields, false, "");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Subclass hook with an empty default. onOrderInfoLoaded calls it with the formatted buying
     * power.
     */
    protected void setBuyingPower(String buyingPower) { }

    /**
     * presenter is dereferenced without a check, so this must only be called after bindPresenter.
     */
    public void submitPriceOrder(String price, String protectpricePrice) {
        presenter.submitPriceOrderDefault(context, price, protectpricePrice, orderData, presenter.isNeedConfirm());
    }

    public void openPositionOrder(final Position position) {
        // A null position is ignored.
        if (position == null) {
            return;
        }
        // The close helper supplies action, quantity and order type, which are placed as a
        // new order for this position.
        CloseOrderHelper.INSTANCE.closePosition(position, accountInfo, new CloseOrderHelper.CloseActionCallback() {
            @Override
            public void onCloseAction(String action, String quantity, String orderType) {
                com.talvidor.library.broker.common.order.v2.OrderPlacer.placeOrderWithArgs(getContext(),
                        accountInfo,
                        position,
                        action,
                        quantity,
                        orderType);
            }
        });

    }

    @Override
    public void onSubscriptionUpdated() {

    }

    @Override
    public void onOrderInfoLoaded(int resultId, AccountBalance accountBalance) {
        // The balance is merged into orderData, and the quantity input's step is set from
        // getLostSize().
        orderData = OrderTypeUtils.applyPositionMap(accountBalance, orderData);
        quantityInput.setIncreaseSize(orderData.getLostSize());

        int tickerCurrencyId = orderData.getTickerCurrencyId();

        //更新购买力
        if (ColorUtils.isCrypto(orderData.ticker)) {
            setBuyingPower(NumberUtils.formatWithCurrency(accountBalance.cryptoBuyingPower, tickerCurrencyId));
        } else if (TradeHelper.isArmsBroker(accountInfo) && !TradeHelper.isCashAccount(accountInfo)) {
            setBuyingPower(NumberUtils.formatWithCurrency(accountBalance.dayBuyingPower, tickerCurrencyId));
        } else {
            setBuyingPower(NumberUtils.formatWithCurrency(accountBalance.buyingPower, tickerCurrencyId));
        }
    }

    @Override
    public void showOrderLists(List<Order2> newAddList, List<Order2> newRemoveList) {

    }

    @Override
    public void onOrderInfoFailed() {

    }
 
    /**
     * Restarts the loader's refresh timer and reloads the presenter's day-trade data. pauseQuotes
     * only stops the timer and keeps the loader. stopQuotes releases it, and only bindPresenter
     * creates a new one.
     */
    public void startQuotes() {
        if (quoteSubscriber != null) {
            quoteSubscriber.startRefreshTimer();
        }
        if (presenter != null) presenter.reloadDayTrade();
    }

    public void pauseQuotes() {
        if (quoteSubscriber != null) {
            quoteSubscriber.stopRefreshTimer();
        }
    }
 
    public void stopQuotes() {
        if (quoteSubscriber != null) {
            quoteSubscriber.release();
        }
    }

    @Override
    public void updatePosition(PositionViewModel position) {
        if (position == null) return;

        // Day profit and loss stay visible only when a TodayProfitLossManager exists for the
        // account and is enabled for this ticker. Otherwise both fields are cleared before the
        // position reaches the setPositionData hook.
        boolean todayProfitLossIsEnabled = false;
        TodayProfitLossManager todayProfitLossManager = TodayProfitLossManager.getInstance(accountInfo);
        if (todayProfitLossManager != null && todayProfitLossManager.isEnabled(position.tickerId)) {
            todayProfitLossIsEnabled = true;
        }
        if (position != null && !todayProfitLossIsEnabled) {
            position.dayProfitLoss = null;
            position.dayProfitLossRate = null;
        }
        setPositionData(position);
    }

    public void setQuantityText(TickerQuote quote, String quantity) {
        quantityInput.setText(quantity);
    }

    public void setPositionData(PositionViewModel position) {

    }

    @Override
    public FragmentManager getRealFragmentManager() {
        // Returns null when no FragmentActivity can be found from the context, so callers must
        // handle a null manager.
        if (getContext() != null) {
            FragmentActivity activity = ContextKt.findFragmentActivity(getContext());
            if (activity != null) {
                return activity.getSupportFragmentManager();
            }
        }
        return null;
    }
 
}
