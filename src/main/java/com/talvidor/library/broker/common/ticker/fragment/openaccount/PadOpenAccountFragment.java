/*
 * Pad fragment that shows an order form restricted to limit and market types, with a submit button
 * that leads to opening a trade account. initArguments resolves the account and ticker from
 * arguments and builds orderParams, and initView wires the form and button. onLazyLoad subscribes
 * to quotes, whose updates flow through applyTickerData into orderParams.mMarketPrice and the
 * form's price display. Form callbacks for action and mode write into the same orderParams before
 * refreshing the form. Size changes of the delay layout toggle the form's full style.
 */
package com.talvidor.library.broker.common.ticker.fragment.openaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.datamodule.ticker.TickerData;
import com.talvidor.datamodule.ticker.TickerDataCallback;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.view.FormFieldsLayoutV2;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 开户界面
 */
public class PadOpenAccountFragment extends BaseViewPagerVisibleFragment implements TickerDataCallback,
        ReSizeListenerRelativeLayout.RelativeSizeChangeListener {
    /**
     * Layout whose size changes drive onSizeChanged; its listener is set before formFieldsLayout
     * is looked up.
     */
    private ReSizeListenerRelativeLayout delayLayout;
    private SubmitButton submitButton;
    protected FormFieldsLayoutV2 formFieldsLayout;

    /**
     * Compared against the new width on each resize. It starts false, and initView applies its
     * current value to the form.
     */
    private boolean wideLayout = false;

    private TickerBase tickerInfo;
    private AccountInfo account;

    private TickerQuote quote;
    private QuoteUtils.OrderSettings priceStatus;

    /**
     * Shared order state: filled in initArguments, changed by form callbacks and quote updates,
     * and passed to the form on each refresh.
     */
    protected OrderFields orderParams = new OrderFields();

    /**
     * tickerInfo must be non-null. initView and onLazyLoad dereference it without a
     * check.
     */
    public static PadOpenAccountFragment newInstance(int brokerId, TickerBase tickerInfo) {
        PadOpenAccountFragment fragment = new PadOpenAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brokerId", brokerId);
        bundle.putSerializable("ticker_info", tickerInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            // A missing brokerId reads as -1 and is passed as-is to the account lookup.
            int brokerId = getArguments().getInt("brokerId", -1);
            account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
            tickerInfo = (TickerBase) getArguments().getSerializable("ticker_info");

            // The ticker is set before initOrderConfig, so that call receives orderParams already
            // holding it.
            orderParams.ticker = tickerInfo;
            OrderTypeUtils.initOrderConfig(account, orderParams);

            // 特殊处理，这里只提供限价和市价
            orderParams.mOrderTypes.clear();
            orderParams.mOrderTypes.add("LMT");
            orderParams.mOrderTypes.add("MKT");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_ticker_open_account_layout;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        submitButton = (SubmitButton) findViewById(R.id.tv_submit);
        delayLayout = (ReSizeListenerRelativeLayout) findViewById(R.id.rl_delay_layout);
        // The size listener is attached before formFieldsLayout is assigned, which is why
        // onSizeChanged null-checks the form. A resize in that gap only updates wideLayout, and
        // the enableFullStyle call below then applies it.
        delayLayout.setSizeChangeListener(this);
        formFieldsLayout = (FormFieldsLayoutV2) findViewById(R.id.form_fields_layout);

        // Called before any action is chosen, so the button is first styled from whatever
        // mOptionAction orderParams already holds.
        updateSubmitButton();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTradeAccount();
            }
        });

        formFieldsLayout.initData(orderParams);
        formFieldsLayout.applyFullPosition(tickerInfo.getTickerId(), "100000");
        formFieldsLayout.enableFullStyle(wideLayout);
        formFieldsLayout.setListener(new FormFieldsLayoutV2.FormListener() {
            @Override
            public void onInputFlagChanged(boolean inputFlag) {

            }

            @Override
            public void onActionChanged(String action) {
                // The new action is written to orderParams first, because both the form refresh
                // and the button style read it from there.
                orderParams.mOptionAction = action;
                formFieldsLayout.refreshOnAction(orderParams);

                updateSubmitButton();
            }

            @Override
            public void onQuantityInputChanged(String quantity, String type) {

            }

            @Override
            public void onModeChanged(String mode) {
                // Stores the chosen mode so that refreshForOrder rebuilds the form from it.
                orderParams.mOrderType = mode;
                formFieldsLayout.refreshForOrder(orderParams);
            }

            @Override
            public void onLimitPriceChanged(String price) {

            }

            @Override
            public void onStopPriceChanged(String price) {

            }

            @Override
            public void onTrailingStepChanged(String step, String type) {

            }

            @Override
            public void onTimeInForceChanged(String tif) {

            }
        });
        formFieldsLayout.setTag(com.talvidor.resource.R.id.order_keyboard_location, true);
    }

    private void updateSubmitButton() {
        // The text is the same for every action; only the style varies with mOptionAction and with
        // whether the ticker is crypto.
        submitButton.setText(R.string.IPAD_Trade_1003);
        submitButton.applyOrderStyle(orderParams.mOptionAction, ColorUtils.isCrypto(tickerInfo));
    }

    private void openTradeAccount() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // A missing LoginService is treated like a logged-in user and goes straight to the account
        // screen. Only a present service that reports logged-out triggers refreshAccount instead.
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount();
        } else {
            TradeAccountActivity.start(getContext(), account, null);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // 监听行情的回调消息
        TickerManager.getInstance().subscribe(tickerInfo.getTickerId(), this);
    }

    @Override
    public void onTickerDataFirstCallback(TickerData tickerData) {
        applyTickerData(tickerData);
    }

    @Override
    public void onTickerDataUpdate(TickerData tickerData) {
        applyTickerData(tickerData);
    }

    private void applyTickerData(TickerData tickerData) {
        // Null data, a null quote or a fragment with no context drops the update before any state
        // changes.
        if (tickerData == null) return;

        final TickerQuote quote = tickerData.getQuote();
        if (quote == null) return;
        if (getContext() == null) return;

        // The price status is computed on the calling thread, where the context was just checked;
        // the runnable only applies the results.
        final QuoteUtils.OrderSettings status = QuoteUtils.getPriceStatus(getContext(), quote, String.valueOf(tickerInfo.getRegionId()));

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PadOpenAccountFragment.this.quote = quote;
                PadOpenAccountFragment.this.priceStatus = status;

                String price = null;
                // The pre-price is used only when a status exists and sets usePrePrice; otherwise
                // getPrice() is used. For example, usePrePrice true with pPrice 10.5 makes 10.5
                // the market price.
                if (PadOpenAccountFragment.this.priceStatus != null && priceStatus.usePrePrice) {
                    price = PadOpenAccountFragment.this.quote.getpPrice();
                } else {
                    price = PadOpenAccountFragment.this.quote.getPrice();
                }
                // An empty price keeps the previous mMarketPrice, and an equal one is not
                // reassigned. Either way, the form is still refreshed with the new quote.
                if (!TextUtils.isEmpty(price)) {
                    if (!TextUtils.equals(orderParams.mMarketPrice, price)) {
                        orderParams.mMarketPrice = price;
                    }
                }

                formFieldsLayout.setPriceData(orderParams, PadOpenAccountFragment.this.quote,
                        PadOpenAccountFragment.this.priceStatus);
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses strict greater-than, so a width exactly equal to dd360 stays compact here. A zero
        // width always yields compact.
        boolean toWide = w > getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd360);
        if (wideLayout ^ toWide) {
            wideLayout = toWide;
            if (formFieldsLayout != null) {
                formFieldsLayout.enableFullStyle(wideLayout);
            }
        }
    }
}
