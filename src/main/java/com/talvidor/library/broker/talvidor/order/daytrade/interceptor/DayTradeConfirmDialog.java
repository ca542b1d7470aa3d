/*
 * Shows a bottom-sheet confirmation for a day-trade order and submits it through a region-specific
 * order builder followed by an order-confirm step. Order parameters, account, description and
 * width are read from fragment arguments, and the account, side, ticker, quantity and price rows
 * are filled from them. One loading state covers the isLoading flag, the cancelable flags and
 * spinner visibility; showLoading and showContent switch it, and the interceptors, the builder
 * result listener, SubmitCallback and the token-expiry listener all call them. A single serialId
 * is shared by every submission attempt and is replaced when a failure returns a newer one. For US
 * stock tickers, a subscription lookup decides whether a help icon opens an NBBO tip popup.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.interceptor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.common.order.normal.builder.BaseOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.OrderBuilderFactory;
import com.talvidor.library.broker.common.order.normal.builder.OrderResultListener;
import com.talvidor.library.broker.common.order.normal.builder.TalvidorOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.JpOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.SgOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.HkOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.AuOrderBuilder;
import com.talvidor.library.broker.talvidor.order.interceptor.OrderCheckThenPlaceInterceptor;
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeStyles;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradeConfirmBase;
import com.talvidor.library.broker.wbhk.order.interceptor.WBHKOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbjp.order.interceptor.NormalOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbsg.order.interceptor.WBSGOrderCheckInterceptor;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.OrderConfirmDialog;
import com.talvidor.library.trade.order.common.confirm.ShareCallback;
import com.talvidor.library.trade.order.common.confirm.items.BaseOrderConfirm;
import com.talvidor.library.trade.order.common.confirm.items.OrderConfirmFactory;
import com.talvidor.library.trade.order.common.confirm.nbbo.NbboCallback;
import com.talvidor.library.trade.order.common.confirm.nbbo.NbboPopupWindow;
import com.talvidor.library.trade.order.common.confirm.nbbo.NbboQuestionHelper;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.SerialIdGenerator;

/**
 * Bottom dialog that is also the click listener for the price label and the help icon, so both
 * views lead into the same NBBO tip flow.
 */
@ScopedTypeAnnotation(value = TradePage.DayTradeOrderConfirm)
public class DayTradeConfirmDialog extends BaseBottomV7Dialog implements View.OnClickListener {
    /**
     * View references are bound in initView and stay null until it runs, so nothing here may touch
     * them before the layout is inflated.
     */
    private TalvidorTextView mAccountNameView;
    private TalvidorTextView mTradeDirectionView;
    private TalvidorTextView mTickerNameView;
    private TalvidorTextView mTradeCountView;
    private TalvidorTextView mTradePriceView;
    /**
     * The label text depends on the order type, and the label also becomes a tip trigger when the
     * help icon is enabled.
     */
    private TalvidorTextView mPriceLabelView;
    private TalvidorTextView mDescView;
    private LinearLayout mSubmitLayout;
    /**
     * Rotated without stopping once fillOrderInfo runs; loading state changes only its visibility.
     */
    private AppCompatImageView mLoadingIcon;
    private View mHelpIcon;
    /**
     * Kept for the success screenshot passed to the share callback and as the reference point when
     * the tip popup is positioned.
     */
    private View mRootView;

    /**
     * Read from the "broker" argument; it selects the order builder and fills the account row.
     */
    private AccountInfo mAccountInfo;

    /**
     * Read from the "place_order" argument; when it or its ticker is null, fillOrderInfo leaves
     * every row empty.
     */
    private OrderFields placeOrderParams;
    /**
     * Created on the first tip request and reused afterwards, so later clicks only rebind the
     * ticker and toggle it.
     */
    private NbboPopupWindow mTipPopup;

    private String mDesc;
    /**
     * Holds the callback for the most recent submission; it is replaced on each confirm step and
     * on each direct order result.
     */
    private SubmitCallback submitCallback;

    /**
     * Generated once per dialog instance and passed to the builder, the Talvidor interceptor and
     * the confirmed order, so retries reuse it until a failure supplies a lastSerialId.
     */
    private String serialId = new SerialIdGenerator().toHexString();

    /**
     * Stays -1 when the argument is absent.
     */
    private int dialogWidth = -1;


    /**
     * Delegates to OrderConfirmDialog.newInstance, so the result is the general confirm dialog and
     * not a DayTradeConfirmDialog.
     */
    public static OrderConfirmDialog createOrderConfirmDialog(AccountInfo accountInfo, OrderFields placeOrderParams,
                                                              TradeOrder order, int index) {
        return OrderConfirmDialog.newInstance(accountInfo, placeOrderParams, order, index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_day_trade_order_confirm_dialog;
    }

    /**
     * Order matters: readArguments must fill the fields before fillOrderInfo reads them.
     * bindListeners registers the token listener that onDestroyView later removes.
     */
    @Override
    public void initView(View root) {
        mRootView = root;
        mAccountNameView = root.findViewById(R.id.tv_account_name);
        mTradeDirectionView = root.findViewById(R.id.tv_trade_direction);
        mTickerNameView = root.findViewById(R.id.et_ticker_name);
        mTradeCountView = root.findViewById(R.id.et_trade_count);
        mPriceLabelView = root.findViewById(R.id.tv_trade_price);
        mTradePriceView = root.findViewById(R.id.et_trade_price);
        mAccountNameView.setBold(true);
        mTradeDirectionView.setBold(true);
        mTickerNameView.setBold(true);
        mTradeCountView.setBold(true);
        mTradePriceView.setBold(true);
        mDescView = root.findViewById(R.id.tv_desc);
        mSubmitLayout = root.findViewById(R.id.submit_layout);
        mLoadingIcon = root.findViewById(R.id.iv_loading);
        mHelpIcon = root.findViewById(R.id.help_icon);

        bindListeners();
        readArguments();
        fillOrderInfo();
    }

    private void bindListeners() {
        mSubmitLayout.setOnClickListener(v -> onSubmitClick(v));
        if (getDialog() != null) {
            // The key listener is attached only if the Dialog already exists at this point;
            // otherwise the back key is not intercepted here.
            DialogHelper.bindKeyListener(getDialog(), (dialog, keyCode, event) -> onKey(dialog, keyCode, event));
        }
        // Registered so that an expired trade token clears the spinner. It must be paired with the
        // removal in onDestroyView.
        TradeTokenStore.getInstance().addListener(orderListener);
    }

    /**
     * The spinner is shown before the pre-order starts, so the dialog is not cancelable for the
     * whole request.
     */
    private void onSubmitClick(View v) {
        TradeEventTracker.track(this, EventType.Click, "submit click");
        showLoading();
        submitPreOrder();
    }

    /**
     * Back dismisses only when nothing is loading. While loading it returns false, and the
     * non-cancelable state set by showLoading keeps the dialog open.
     */
    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TradeEventTracker.track(this, EventType.Click, "back key click, isLoading:" + isLoading);
            if (!isLoading) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Posting to the parent defers the hit-rect read until after layout. If the parent is not a
     * View, the touch area stays unchanged.
     */
    private void expandClickArea(View clickableView) {
        if (clickableView.getParent() instanceof View) {
            final View parentView = (View) clickableView.getParent();
            parentView.post(() -> expandHitRect(clickableView, parentView));
        }
    }

    /**
     * Grows the hit rect by dd04 on every side. For example, with dd04 at 8px, a rect of
     * (100,40)-(124,64) becomes (92,32)-(132,72). Any exception is swallowed, which leaves the
     * normal touch area in place.
     */
    private static void expandHitRect(View clickableView, View parentView) {
        try {
            int extraSize = clickableView.getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            Rect bounds = new Rect();
            clickableView.setEnabled(true);
            clickableView.getHitRect(bounds);
            bounds.top -= extraSize;
            bounds.bottom += extraSize;
            bounds.left -= extraSize;
            bounds.right += extraSize;
            parentView.setTouchDelegate(new TouchDelegate(bounds, clickableView));
        } catch (Exception ignore) {
        }
    }

    /**
     * Submit pre order
     */
    private void submitPreOrder() {
        // A null builder means the account has no supported builder, so the spinner is cleared and
        // nothing is submitted.
        BaseOrderBuilder orderBuilder = OrderBuilderFactory.createOrderBuilder(mAccountInfo, serialId);
        if (orderBuilder == null) {
            showContent();
            return;
        }
        // For each known builder type, the builder's own extra checks are turned off and a
        // pre-check interceptor is added. Its loading hooks are redirected to this dialog's
        // spinner.
        if (orderBuilder instanceof TalvidorOrderBuilder) {
            orderBuilder.setExtraChecksEnabled(false);
            orderBuilder.addExtraHandler(new OrderCheckThenPlaceInterceptor(mAccountInfo, serialId) {
                @Override
                protected void showLoading(Context context) {
                    DayTradeConfirmDialog.this.showLoading();
                }

                @Override
                protected void dismissLoading() {
                    DayTradeConfirmDialog.this.showContent();
                }
            });
        }

        // Hong Kong builders get the WBHK pre-check with the same spinner redirection.
        if (orderBuilder instanceof HkOrderBuilder) {
            orderBuilder.setExtraChecksEnabled(false);
            orderBuilder.addExtraHandler(new WBHKOrderPreCheckInterceptor(mAccountInfo) {
                @Override
                protected void showLoading(Context context) {
                    DayTradeConfirmDialog.this.showLoading();
                }

                @Override
                protected void dismissLoading() {
                    DayTradeConfirmDialog.this.showContent();
                }
            });
        }

        // Singapore builders get the WBSG check interceptor.
        if (orderBuilder instanceof SgOrderBuilder) {
            orderBuilder.setExtraChecksEnabled(false);
            orderBuilder.addExtraHandler(new WBSGOrderCheckInterceptor(mAccountInfo) {
                @Override
                protected void showLoading(Context context) {
                    DayTradeConfirmDialog.this.showLoading();
                }

                @Override
                protected void dismissLoading() {
                    DayTradeConfirmDialog.this.showContent();
                }
            });
        }

        // Japan builders get the normal-order pre-check interceptor.
        if (orderBuilder instanceof JpOrderBuilder) {
            orderBuilder.setExtraChecksEnabled(false);
            orderBuilder.addExtraHandler(new NormalOrderPreCheckInterceptor(mAccountInfo) {
                @Override
                protected void showLoading(Context context) {
                    DayTradeConfirmDialog.this.showLoading();
                }

                @Override
                protected void dismissLoading() {
                    DayTradeConfirmDialog.this.showContent();
                }
            });
        }

        // Australian builders are handled with the same WBSG check interceptor type used for
        // Singapore builders.
        if (orderBuilder instanceof AuOrderBuilder) {
            orderBuilder.setExtraChecksEnabled(false);
            orderBuilder.addExtraHandler(new WBSGOrderCheckInterceptor(mAccountInfo) {
                @Override
                protected void showLoading(Context context) {
                    DayTradeConfirmDialog.this.showLoading();
                }

                @Override
                protected void dismissLoading() {
                    DayTradeConfirmDialog.this.showContent();
                }
            });
        }

        TradeEventTracker.track(this, EventType.Event, "start pre submit");
        // The builder reports one of three outcomes: a confirm step is needed, the order was
        // already placed, or an error occurred.
        orderBuilder.execute(getContext(), placeOrderParams, new OrderResultListener() {
            @Override
            public void onConfirmRequired(TradeOrder tradeOrder, boolean fractional) {
                TradeEventTracker.track(DayTradeConfirmDialog.this, EventType.Event, "submit continue");
                tradeOrder.serialId = serialId;
                showLoading();
                BaseOrderConfirm orderConfirm = new OrderConfirmFactory().createConfirm(tradeOrder, mAccountInfo);
                submitCallback = new SubmitCallback(tradeOrder);
                orderConfirm.setCallback(submitCallback);
                orderConfirm.submitOrder(getContext(), fractional);
            }

            @Override
            public void onOrderResult(TradeOrder tradeOrder, OrderResult orderResult) {
                BaseOrderConfirm.submitOrderSuccess(null, true, orderResult);
                submitCallback = new SubmitCallback(tradeOrder);
                submitCallback.onOrderSuccess(orderResult);
            }

            @Override
            public void onError(String errorCode) {
                TradeEventTracker.track(DayTradeConfirmDialog.this, EventType.Event, "pre submit error");
                showContent();
            }
        });
    }

    /**
     * Receives the outcome of the confirm submission. It keeps the submitted order so success and
     * failure handling can describe it.
     */
    private class SubmitCallback extends DayTradeConfirmBase {
        private final TradeOrder submittedOrder;

        SubmitCallback(TradeOrder order) {
            this.submittedOrder = order;
        }

        @Override
        public void onOrderSuccess(OrderResult result) {
            TradeEventTracker.track(DayTradeConfirmDialog.this, EventType.Event, "submit successful");
            if (orderConfirmListener != null) {
                orderConfirmListener.onShare(DensityUtils.captureView(mRootView), submittedOrder.action,
                        TradeHelper.getAccountDisplayName(submittedOrder.ticker), submittedOrder.quantity, result.orderId);
            }
            dismiss();
        }

        @Override
        public void onOrderFailed(ErrorResponse result) {
            TradeEventTracker.track(DayTradeConfirmDialog.this, EventType.Event, "submit failure");
            showContent();
            updateSerialId(result);
            // The "network_error_code" failure shows the order summary in a simple dialog; every
            // other code goes to the API error dialog.
            if ("network_error_code".equals(result.code)) {
                DialogHelper.showSimpleDialog(getContext(), "",
                        TradeHelper.getOrderSummaryText(getContext(), mAccountInfo, submittedOrder));
            } else {
                // The cast requires the host activity to be an AppCompatActivity.
                OrderTypeUtils.showApiErrorDialog((AppCompatActivity) getActivity(), result);
            }
        }
    }

    /**
     * The id is replaced only when the error carries a pwdResult with a non-empty lastSerialId;
     * otherwise the current id stays.
     */
    private void updateSerialId(ErrorResponse errorResult) {
        if (errorResult.pwdResult != null && !TextUtils.isEmpty(errorResult.pwdResult.lastSerialId)) {
            serialId = errorResult.pwdResult.lastSerialId;
        }
    }

    /**
     * Token expiry only clears the loading state, which lets the user close the dialog again.
     */
    private TradeStatusListener orderListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradeLockInfo) {
            showContent();
        }
    };

    /**
     * With no arguments bundle, every field stays null and dialogWidth stays -1.
     */
    protected void readArguments() {
        if (getArguments() != null) {
            placeOrderParams = (OrderFields) getArguments().getSerializable("place_order");
            mAccountInfo = (AccountInfo) getArguments().getSerializable("broker");
            mDesc = getArguments().getString("desc");
            dialogWidth = getArguments().getInt("dialog_width", -1);
        }
    }


    /**
     * Written only by showLoading and showContent, and read by the back-key handler.
     */
    private boolean isLoading = false;

    /**
     * The early return leaves every row with its layout defaults and skips the spinner animation
     * and the subscription check.
     */
    private void fillOrderInfo() {
        if (placeOrderParams == null || placeOrderParams.ticker == null || mAccountInfo == null) {
            return;
        }

        // Special tickers change the side color and switch text to crypto styling further below.
        boolean restrictBuy = ColorUtils.isSpecialTicker(placeOrderParams.ticker);
        mAccountNameView.setText(String.format("%s(%s)", mAccountInfo.brokerName, mAccountInfo.brokerAccountId));

        mTradeDirectionView.setText(TradeOrderUtils.getSideText(getContext(), placeOrderParams.mOptionAction));
        mTradeDirectionView.setTextColor(TradeOrderUtils.getSideColor(getContext(), placeOrderParams.mOptionAction, restrictBuy));
        // BUY gets a solid background, SHORT a gradient, and any other action an outline; all use
        // 4 as the first size argument.
        if ("BUY".equals(placeOrderParams.mOptionAction)) {
            mSubmitLayout.setBackground(DayTradeStyles.getSolidBackground(getContext(), 4, placeOrderParams.ticker.getType()));
        } else if ("SHORT".equals(placeOrderParams.mOptionAction)) {
            mSubmitLayout.setBackground(DayTradeStyles.getGradientBackground(getContext(), 4, 1.0F));
        } else {
            mSubmitLayout.setBackground(DayTradeStyles.getOutlineBackground(getContext(), 4, placeOrderParams.ticker.getType()));
        }
        mTickerNameView.setText(TradeHelper.getAccountDisplayName(placeOrderParams.ticker));
        // For example, a CASH order of 150 shows "$" followed by formatAmount's rendering of 150,
        // while share quantities have no prefix.
        if ("CASH".equals(placeOrderParams.mQuantityType)) {
            mTradeCountView.setText(String.format("$%s", NumberUtils.formatAmount(placeOrderParams.mQuantity)));
        } else {
            mTradeCountView.setText(NumberUtils.formatQuantity(placeOrderParams.mQuantity));
        }

        // This branch is checked first, so for broker 9 with a non-US ticker the limit label and
        // mLmtPrice show even for MKT orders. Order types outside MKT, LMT and STP leave the price
        // rows unchanged.
        if (TradeHelper.isBroker9(mAccountInfo) && !ColorUtils.isUsRegion(placeOrderParams.ticker.getRegionId())) {
            mPriceLabelView.setText(R.string.JY_Trade_DDXQ_1010);
            mTradePriceView.setText(NumberUtils.formatPrice(placeOrderParams.mLmtPrice, placeOrderParams.ticker.getCurrencyId(), 2));
        } else if ("MKT".equals(placeOrderParams.mOrderType)) {
            mPriceLabelView.setText(R.string.JY_ZHZB_DDXQ_1018);
            mTradePriceView.setText(R.string.JY_ZHZB_DDXQ_1019);
        } else if ("LMT".equals(placeOrderParams.mOrderType)) {
            mPriceLabelView.setText(R.string.JY_Trade_DDXQ_1010);
            mTradePriceView.setText(NumberUtils.formatPrice(placeOrderParams.mLmtPrice, placeOrderParams.ticker.getCurrencyId(), 2));
        } else if ("STP".equals(placeOrderParams.mOrderType)) {
            mPriceLabelView.setText(R.string.JY_Trade_DDXQ_1011);
            // Stop orders show the auxiliary price, not the limit price.
            mTradePriceView.setText(NumberUtils.formatPrice(placeOrderParams.mAuxPrice, placeOrderParams.ticker.getCurrencyId(), 2));
        }
        mDescView.setText(mDesc);

        // The animation runs for the dialog's lifetime; only the spinner's visibility marks
        // loading.
        startLoadingAnimation();

        // Special tickers skip both the subscription check and the enlarged help-icon touch area.
        if (placeOrderParams.ticker != null && !ColorUtils.isSpecialTicker(placeOrderParams.ticker)) {
            checkSubscription(placeOrderParams.ticker);
            expandClickArea(mHelpIcon);
        }

        updateTextStyle(mTradeCountView);
        updateTextStyle(mTradePriceView);
        updateTextStyle(mDescView);
    }

    /**
     * Applies the crypto style for special tickers and the default style otherwise, including when
     * placeOrderParams is null.
     */
    private void updateTextStyle(TalvidorTextView tv) {
        if (placeOrderParams != null && ColorUtils.isSpecialTicker(placeOrderParams.ticker)) {
            tv.applyCryptoStyle();
        } else {
            tv.applyDefaultStyle();
        }
    }

    /**
     * The help icon is hidden for missing, non-US or non-stock tickers, and the subscription
     * service is never queried for them.
     */
    private void checkSubscription(TickerBase tickerBase) {
        if (tickerBase == null || !ColorUtils.isUsRegion(tickerBase.getRegionId()) || !ColorUtils.isStockType(String.valueOf(tickerBase.getType()))) {
            mHelpIcon.setVisibility(View.GONE);
            return;
        }

        // Without a registered subscription service, the help icon keeps its layout visibility and
        // no click listeners are attached.
        ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (service == null || tickerBase == null) {
            return;
        }

        // Non-BBO exchanges show the help icon at once. The later subscription callback can still
        // hide it for basic subscribers.
        if (!ColorUtils.isBboExchange(tickerBase.getExchangeCode())) {
            mHelpIcon.setVisibility(View.VISIBLE);
            mPriceLabelView.setOnClickListener(this);
            mHelpIcon.setOnClickListener(this);
        }
        service.isUserSubscribed(tickerBase.getExchangeCode(), new ISubscriptionService.DatalevelListener() {
            @Override
            public void onPermissonGet(boolean isTry, boolean isBasic, boolean isProfessional) {
                if (!isBasic) {
                    mHelpIcon.setVisibility(View.VISIBLE);
                    mPriceLabelView.setOnClickListener(DayTradeConfirmDialog.this);
                    mHelpIcon.setOnClickListener(DayTradeConfirmDialog.this);
                } else {
                    mHelpIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One full turn every 800ms, repeated forever at constant speed.
     */
    private void startLoadingAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadingIcon, View.ROTATION, 0F, 360F);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(800);
        animator.start();
    }

    /**
     * Blocks back-key, cancel and outside-tap dismissal while a request is in flight.
     */
    private void showLoading() {
        TradeEventTracker.track(this, EventType.Event, "showLoading");
        isLoading = true;
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        mLoadingIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showLoading and restores every dismissal path.
     */
    private void showContent() {
        TradeEventTracker.track(this, EventType.Event, "showContent");
        isLoading = false;
        setCancelable(true);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        mLoadingIcon.setVisibility(View.GONE);
    }


    /**
     * Each call toggles the popup. It opens at full screen width, with y set to the anchor's
     * screen top minus the root's screen top plus the anchor height; for example, 900 - 600 + 40 =
     * 340. Exceptions while showing are swallowed.
     */
    private void showTipPopup(View v, TickerBase tickerBase) {
        if (mTipPopup == null) {
            mTipPopup = new NbboPopupWindow(v.getContext(), ScreenUtils.getScreenWidth(v.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mTipPopup.bindTicker(tickerBase);
        try {
            if (!mTipPopup.isShowing()) {
                int[] rootLocation = getRootLocation();
                int[] anchorLocation = new int[2];
                v.getLocationOnScreen(anchorLocation);
                mTipPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, anchorLocation[1] - rootLocation[1] + v.getHeight());
            } else {
                mTipPopup.dismiss();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns (0, 0) when the root view is not set.
     */
    private int[] getRootLocation() {
        int[] rootLocation = new int[2];
        if (mRootView != null) {
            mRootView.getLocationOnScreen(rootLocation);
        }
        return rootLocation;
    }

    /**
     * Outside-tap cancellation is enabled here, and showLoading and showContent switch it off and
     * on at runtime.
     */
    @Override
    public boolean isOutsideCancelable() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Removed before the superclass tears down the view, so token expiry no longer reaches the
        // views of a destroyed dialog.
        TradeTokenStore.getInstance().removeListener(orderListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        checkAndShowTip(mHelpIcon, placeOrderParams.ticker);
    }

    /**
     * The popup opens only after NbboQuestionHelper reports success; otherwise nothing is shown.
     */
    private void checkAndShowTip(View view, TickerBase tickerBase) {
        NbboQuestionHelper.checkNbboQuestion(view.getContext(), new NbboCallback() {
            @Override
            public void onSuccessful() {
                showTipPopup(view, tickerBase);
            }
        });
    }

    /**
     * Consulted on order success; when it is null, the share step is skipped and the dialog just
     * dismisses.
     */
    private ShareCallback orderConfirmListener;
}
