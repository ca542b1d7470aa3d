/*
 * Builds and drives the IPO buying UI for a ticker page. fetchBuyingInfo first checks the broker
 * account's ClickIPO support and, in some cases, its status. It then requests the ticker's IPO
 * buying info and reports the result through IpoBuyingCallback. createBuyingButton and
 * createSecondaryButton turn an IpoStockInfo into views whose state follows orderStatus and
 * applyDeadline, and they route taps to the order details page or to handleBuyingClick.
 * handleBuyingClick runs login, account status and trade token checks in that order before
 * checkAndPlaceOrder, which fetches info when none is given and then opens the IPO order page or
 * the IPO account creation page.
 */
package com.talvidor.library.broker.common.ticker.manager.ipo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.talvidor.ipo.PlaceIPOOrderActivity;
import com.talvidor.library.broker.talvidor.ipo.create.CreateIPOAccountActivity;
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class IpoBuyingHelper {

    /**
     * Passes isOfferTab as false, so the account status check below applies only on CN legacy
     * builds.
     */
    public static void fetchBuyingInfo(String tickerId, AccountInfo wbBroker, IpoBuyingCallback callback) {
        fetchBuyingInfo(tickerId, false, wbBroker, callback);
    }

    /**
     * Each early exit calls onFailure right away. Otherwise the asynchronous request decides
     * between onSuccess and onFailure later, so callers must not expect an answer before this
     * method returns.
     */
    public static void fetchBuyingInfo(String tickerId, boolean isOfferTab, AccountInfo wbBroker, IpoBuyingCallback callback) {
        // A missing account, or one without ClickIPO support, fails at once without a network
        // call.
        if (wbBroker == null || !wbBroker.supportClickIPO) {
            callback.onFailure();
            return;
        }
        // Status is enforced only for the offer tab or on CN legacy builds. There the account must
        // be audit_success or active, and any other status, including null, fails.
        if (isOfferTab || BaseApplication.instance.isCnLegacy()) {
            if (!"audit_success".equals(wbBroker.status) && !"active".equals(wbBroker.status)) {
                callback.onFailure();
                return;
            }
        }
        // The request is keyed by the account's secAccountId and the ticker id and is enqueued, so
        // the result arrives asynchronously.
        ApiServiceFactory
                .getInstance()
                .createService(USTradeApiInterface.class)
                .getTickerIPOBuyingInfo(wbBroker.secAccountId, String.valueOf(tickerId), true)
                .enqueue(new NetworkCallback<IpoStockInfo>() {
                    @Override
                    public void onSuccess(Call<IpoStockInfo> call, IpoStockInfo ipoStockInfo) {
                        // A successful response with a null body counts as a failure, so onSuccess
                        // here never receives null info.
                        if (ipoStockInfo != null) {
                            callback.onSuccess(ipoStockInfo);
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetworkError error) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Returns null when info, context, the account for type or the ticker is missing, so callers
     * must handle a null view. type is used as the broker id for the account lookup.
     */
    public static View createBuyingButton(Context context, Ticker ticker, IpoStockInfo info, int type) {
        AccountInfo wbBroker = TradeAccountDataManager.getInstance().getAccountByBrokerId(type);
        if (info == null || context == null) return null;

        if (wbBroker == null) return null;

        if ((ticker == null)) return null;

        // The layout is inflated without a parent, so the root's layout_* attributes take effect
        // only once the caller adds the view to a container.
        SubmitButton button = (SubmitButton) LayoutInflater.from(context).inflate(R.layout.layout_ticker_ipo_buying_button, null);
        button.applyEmptyStyle();
        // An existing order takes priority over the deadline, so a user who ordered before the
        // deadline still gets the details entry. Only the last branch leads to buying.
        if (info.orderStatus) {
            button.setText(R.string.GGXQ_IPO_2121_1026);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IPOOrderDetailsActivity.start(v.getContext(), wbBroker, info.orderId, -1);
                }
            });
        } else if (info.applyDeadline) {
            //禁用
            button.setText(R.string.GGXQ_IPO_2121_1027);
            // No listener is set and clicks are disabled, and the theme color background marks the
            // button as inactive.
            button.setClickable(false);
            button.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc505), new float[]{4f}));
        } else {
            button.setText(R.string.GGXQ_IPO_2121_1025);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the tapped view's context and the info captured when the button was
                    // built, so a later fetch does not change what this button submits.
                    handleBuyingClick(v.getContext(), ticker, info, type);
                }
            });
        }
        return button;
    }

    /**
     * Builds the secondary panel with the status, prospectus links, price and dates. info must be
     * non-null here, because its fields are read without a check. It returns null when context,
     * the account or the ticker is missing.
     */
    public static View createSecondaryButton(Context context, Ticker ticker, IpoStockInfo info, int type) {
        AccountInfo wbBroker = TradeAccountDataManager.getInstance().getAccountByBrokerId(type);
        if (context == null) return null;

        if (wbBroker == null) return null;

        if ((ticker == null)) return null;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_ticker_ipo_secondary_button, null);
        final LinearLayout statusLayout = contentView.findViewById(R.id.ll_status_layout);
        final TalvidorTextView ipoTypeLabel = contentView.findViewById(R.id.ipoTypeLabel);

        final TalvidorTextView statusTextView = contentView.findViewById(R.id.tv_status);
        IconFontTextView iconFontTextView = contentView.findViewById(R.id.tv_arrow);

        final View ivIPOTypeLabelHelpIcon = contentView.findViewById(R.id.ivIPOTypeLabelHelpIcon);

        // uplistingFlag "1" shows the help icon and replaces the type label text. Any other value
        // hides the icon and keeps the label's layout text.
        if ("1".equals(info.uplistingFlag)) {
            ivIPOTypeLabelHelpIcon.setVisibility(View.VISIBLE);
            ipoTypeLabel.setText(R.string.Quote_US_IPO_Setting_1003);
        } else {
            ivIPOTypeLabelHelpIcon.setVisibility(View.GONE);
        }

        // The listener is attached even when the icon is hidden. The debounced tap opens a bottom
        // sheet with the title and explanation strings.
        ivIPOTypeLabelHelpIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                AlertDialogKt.showBottomInfoWithTitle(context, BaseApplication.getFormattedString(R.string.Quote_US_IPO_Setting_1002), BaseApplication.getFormattedString(R.string.Quote_US_IPO_Setting_1003));
            }
        });


        TextView prospectusTextView = contentView.findViewById(R.id.ipo_prospectus);
        // The prospectus and FWP links each appear only when their link field is non-empty.
        // Otherwise they keep the visibility set in the layout.
        if (!CollectionUtils.isEmpty(info.prospectus)) {
            prospectusTextView.setVisibility(View.VISIBLE);
            prospectusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(v.getContext(), ActionCollection.buildWebViewAction(info.prospectus, v.getContext().getResources().getString(R.string.ipo_prospectus_title), true, false));
                    // After opening the web page, this activates the tab controller for this
                    // ticker. For an IpoBuyingTicker, that marks the IPO documents read when the
                    // user is logged in and has the account.
                    dispatchTickerRequest(new TickerKey(ticker), type);
                }
            });
        }

        TextView fwpTextView = contentView.findViewById(R.id.ipoFwpTv);
        if(!CollectionUtils.isEmpty(info.fwProspectusLink)){
            fwpTextView.setVisibility(View.VISIBLE);
            fwpTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(v.getContext(), ActionCollection.buildWebViewAction(info.fwProspectusLink, v.getContext().getResources().getString(R.string.FWP_View_Fstpm_1002), true, false));
                    dispatchTickerRequest(new TickerKey(ticker), type);
                }
            });
        }

        // Uses the same state order as the primary button. An existing order shows a colored,
        // tappable status with an arrow that leads to order details.
        if (info.orderStatus) {
            statusTextView.setText(R.string.GGXQ_IPO_2121_1026);
            statusTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302));
            iconFontTextView.setVisibility(View.VISIBLE);
            statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IPOOrderDetailsActivity.start(v.getContext(), wbBroker, info.orderId, -1);
                }
            });
        } else {
            // Without an order, the status gets an outlined 0.5dp stroke and no arrow. It is
            // tappable only before the apply deadline.
            statusTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            statusTextView.setBackground(DrawableUtils.createStrokeDrawable(ScreenUtils.dpToPx(context, 0.5f), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401), new float[]{4f}));
            iconFontTextView.setVisibility(View.GONE);
            if (info.applyDeadline) {
                statusTextView.setText(R.string.GGXQ_IPO_2121_1027);
            } else {
                statusTextView.setText(R.string.SC_IPO_44_1021);
                statusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBuyingClick(v.getContext(), ticker, info, type);
                    }
                });
            }
        }


        final TalvidorTextView priceLabelTv = contentView.findViewById(R.id.tv_price_label);
        final TalvidorTextView priceIntervalTv = contentView.findViewById(R.id.price_interval);
        final TalvidorTextView closeDateTv = contentView.findViewById(R.id.close_date);
        final TalvidorTextView ipoDateTv = contentView.findViewById(R.id.ipo_date);

        String currencySymbol = "";
        // The currency is read as a numeric code. An empty or non-numeric value, or a code with no
        // known symbol, leaves the symbol empty.
        if (!CollectionUtils.isEmpty(info.currency)) {
            currencySymbol = NumberUtils.isNumeric(info.currency) ? NumberUtils.valueOrDefault(CurrencyUtils.getCurrencySymbol(NumberUtils.parseInt(info.currency)), "") : "";
        }
        String priceLabel;
        // Any showPriceType other than LAST_PRICE, compared ignoring case, shows the issue price.
        // LAST_PRICE shows the last price instead.
        if (!"LAST_PRICE".equalsIgnoreCase(info.showPriceType)) {
            priceLabel = BaseApplication.getFormattedString(R.string.SC_IPO_44_1033);
            priceLabelTv.setText(priceLabel);

            String interval;
            // A range is shown only when both limits are present and differ. For example, down 10
            // and up 12 produce the symbol, the formatted 10, a tilde and the formatted 12.
            if (!TextUtils.isEmpty(info.issueDownLimit)
                    && !TextUtils.isEmpty(info.issueUpLimit)
                    && !TextUtils.equals(info.issueUpLimit, info.issueDownLimit)) {
                String intervalDown = NumberUtils.formatNumber(info.issueDownLimit);
                String intervalUp = NumberUtils.formatNumber(info.issueUpLimit);
                interval = String.format(Locale.getDefault(), "%s%s~%s", currencySymbol, intervalDown, intervalUp);
            } else {
                // Equal limits, or only one limit, collapse to a single price, and the upper limit
                // is preferred when it is set.
                String priceLimit = TextUtils.isEmpty(info.issueUpLimit) ? info.issueDownLimit : info.issueUpLimit;
                interval = String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatNumber(priceLimit));
            }
            priceIntervalTv.setText(interval);
        } else {
            priceLabel = BaseApplication.getFormattedString(R.string.SC_YJTS_416_1004);
            priceLabelTv.setText(priceLabel);
            String lastPrice = NumberUtils.formatNumber(info.lastPrice);
            priceIntervalTv.setText(String.format(Locale.getDefault(), "%s%s", currencySymbol, lastPrice));
        }

        // Both dates arrive as numeric strings and are parsed to long before formatting.
        closeDateTv.setText(DateUtils2.formatDate(NumberUtils.parseLong(info.purchaseEndDate)));
        ipoDateTv.setText(DateUtils2.formatDate(NumberUtils.parseLong(info.listDate)));

        return contentView;
    }

    /**
     * Looks up the tab controller registered for the ticker key and trade type and activates it. A
     * missing service or controller makes this a no-op.
     */
    public static void dispatchTickerRequest(TickerKey key, int tradeType) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            TickerTradeTabController controller = tradeService.getQuoteServiceFor(key, tradeType);
            if (controller != null) {
                controller.activate();
            }
        }
    }

    /**
     * Entry point for buy taps. The checks run in order and each failure stops the flow: not
     * logged in, no account for type, account not active or audit_success, and then trade token
     * verification. info may be null, and in that case checkAndPlaceOrder fetches it.
     */
    public static void handleBuyingClick(Context context, Ticker ticker, IpoStockInfo info, int type) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // When no LoginService is registered, the login check is skipped. When the user is logged
        // out, refreshAccount is called and the tap does nothing more.
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount();
            return;
        }

        AccountInfo wbBroker = TradeAccountDataManager.getInstance().getAccountByBrokerId(type);
        if (wbBroker == null) {
            Logger2.log("IPOBuyingHelper", "preClickJumpIPOBuyingPlaceOrder, wbBroker is null");
            return;
        }
        // Any other status, including null, shows a notice that offers to open the trade account
        // instead of ordering.
        if (!"active".equals(wbBroker.status) && !"audit_success".equals(wbBroker.status)) {
            showOfferNoticeDialog(context, wbBroker.brokerId);
            return;
        }

        // Ordering continues only after the trade token is verified. A failed verification ends
        // the flow without any message.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                checkAndPlaceOrder(context, wbBroker, ticker, info);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Info that was passed in goes straight to the order page. Otherwise it is fetched first with
     * isOfferTab false.
     */
    private static void checkAndPlaceOrder(Context context, AccountInfo wbBroker, Ticker ticker, IpoStockInfo info) {
        if (info != null) {
            openPlaceOrderPage(context, wbBroker, ticker, info);
        } else {
            // The pending request holds the context only weakly, so a closed screen is not kept
            // alive and the callbacks return early once it is gone.
            final WeakReference<Context> contextRef = new WeakReference<>(context);
            IpoBuyingHelper.fetchBuyingInfo(ticker.getTickerId(),
                    wbBroker,
                    new IpoBuyingCallback() {
                        @Override
                        public void onSuccess(IpoStockInfo info) {
                            Context context1 = contextRef.get();
                            if (context1 == null) return;

                            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                            if (tradeService != null) {
                                TickerTradeTabController controller = tradeService.getQuoteServiceFor(new TickerKey(ticker), wbBroker.brokerId);
                                // Stores the fetched info in this ticker's controller when it is
                                // an IpoBuyingTicker, so a later tap through that controller can
                                // skip the fetch.
                                if (controller instanceof IpoBuyingTicker) {
                                    ((IpoBuyingTicker) controller).setIpoInfo(info);
                                }
                            }
                            openPlaceOrderPage(contextRef.get(), wbBroker, ticker, info);
                        }

                        @Override
                        public void onFailure() {
                            Context context1 = contextRef.get();
                            if (context1 == null) return;

                            // On failure, a network error toast is shown when the app is in the
                            // background. In the foreground, an error event is reported instead.
                            if (BaseApplication.instance.isInBackground()) {
                                ToastHelper.showToast(R.string.Android_network_error);
                            } else {
                                TradeEventTracker.report(null, EventType.Error, "Click apply ipo order, but hide button");
                            }
                        }
                    });
        }
    }

    /**
     * Confirm opens the trade account screen for the broker, and cancel does nothing beyond
     * closing the dialog.
     */
    private static void showOfferNoticeDialog(Context context, int brokerId) {
        DialogHelper
                .showDialogWithResult(context,
                        context.getString(R.string.Account_Amt_Chck_1069),
                        context.getString(R.string.IPO_Offer_Notice_1001),
                        context.getString(R.string.IPO_Offer_Notice_1002),
                        context.getString(R.string.IPO_Offer_Notice_1003),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                TalvidorTradeApi.openTradeAccountActivityByBrokerId(context, brokerId);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
    }

    /**
     * Info that is not available to order shows the same deadline text as the disabled button.
     * Otherwise an opened IPO account goes to the order page, and an account that is not open goes
     * to account creation with the same arguments.
     */
    private static void openPlaceOrderPage(Context context, AccountInfo wbBroker, Ticker ticker, IpoStockInfo info) {
        if (!info.availableToOrder) {
            DialogHelper.showSimpleDialog(context, "", context.getString(R.string.GGXQ_IPO_2121_1027));
            return;
        }
        if (info.isOpenIpoAccount()) {
            PlaceIPOOrderActivity.start(context, wbBroker, ticker, info);
        } else {
            CreateIPOAccountActivity.start(context, wbBroker, ticker, info);
        }
    }
}
