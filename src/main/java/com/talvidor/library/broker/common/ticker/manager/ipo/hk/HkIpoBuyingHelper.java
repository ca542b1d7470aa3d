/*
 * Static helpers for HK IPO buying. checkIpoBuyingAvailable and fetchIpoBuyingInfo each make one
 * network request for a ticker and report through a callback whether there is a tradable offer or
 * an existing order. createBuyingButton turns a loaded listing into a button that opens the order
 * details or starts the buy flow. The two preClick methods share one gate sequence: a logged-out
 * user triggers an account refresh, a missing broker-9 account stops with a warning, and a status
 * other than active or audit_success gets an open-account dialog. Only after trade token
 * verification does the user reach the target screen.
 */
package com.talvidor.library.broker.common.ticker.manager.ipo.hk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.tradeapi.HkTradeApiInterface;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOTickerListInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.broker.wbhk.home.idr.IDRAuthHelper;
import com.talvidor.library.broker.wbhk.ipo.order.PlaceIPOOrderActivity;
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;

import java.util.HashMap;
import java.util.List;

public class HkIpoBuyingHelper {

    public static void checkIpoBuyingAvailable(String tickerId, AccountInfo account, HkIpoTickerCallback callback) {
        // Accounts without click-IPO support are rejected before any request is made.
        if (account == null || !account.supportClickIPO) {
            callback.onUnavailable();
            return;
        }

        // Only when isCnLegacy holds must the account status also be audit_success or active;
        // otherwise any status passes this step.
        if (BaseApplication.instance.isCnLegacy()) {
            if (!"audit_success".equals(account.status)
                    && !"active".equals(account.status)) {
                callback.onUnavailable();
                return;
            }
        }

        // The HK trade API is created against the host that DnsManager resolves for TRADEAPI_HK.
        HkTradeApiInterface tradeApi = ApiServiceFactory.getInstance().create(HkTradeApiInterface.class, DnsManager.getUrl(HostConfig.ApiType.TRADEAPI_HK));

        HashMap<String, Object> params = new HashMap<>();
        params.put("tickerIds", tickerId);
        params.put("checkEnableTrade", true);
        tradeApi.getHKIPOTickerListInfo(account.secAccountId, params)
                .enqueue(new NetworkCallback() {
                    @Override
                    public void onSuccess(Call call, Object data) {
                        // data is cast unchecked to a list; because the response can hold several
                        // entries, the matching ticker is looked up instead of taking the first.
                        handleTickerList(call, (List<HKIPOTickerListInfo>) data);
                    }

                    public void handleTickerList(Call<List<HKIPOTickerListInfo>> call, List<HKIPOTickerListInfo> infoList) {
                        HKIPOTickerListInfo info = findTickerInList(infoList, tickerId);
                        // A listing counts as available when trading is enabled or an order
                        // already exists. Example: enableTrade false with a non-empty orderId
                        // still loads, so the tab can show that order, while enableTrade false
                        // with an empty orderId reports unavailable.
                        if (info == null || (!info.enableTrade && CollectionUtils.isEmpty(info.orderId))) {
                            callback.onUnavailable();
                        } else {
                            callback.onInfoLoaded(info);
                        }
                    }

                    @Override
                    public void onFailure(NetworkError error) {
                        callback.onUnavailable();
                    }
                });
    }

    private static HKIPOTickerListInfo findTickerInList(List<HKIPOTickerListInfo> infoList, String tickerId) {
        // Null or empty lists and null entries give no match; TextUtils.equals compares
        // null-safely, so a null tickerId matches only an entry whose tickerId is also null.
        if (CollectionUtils.isEmpty(infoList)) {
            return null;
        }

        for (HKIPOTickerListInfo item : infoList) {
            if (item == null) continue;
            if (TextUtils.equals(tickerId, item.tickerId)) return item;
        }

        return null;
    }

    /**
     * Unlike checkIpoBuyingAvailable, this makes no click-IPO or status check, and the API is
     * created without an explicit host.
     */
    public static void fetchIpoBuyingInfo(String tickerId, AccountInfo account, IpoBuyingCallback callback) {
        if (account == null) {
            callback.onBuyingUnavailable();
            return;
        }

        // 获取IPO购买信息
        ApiServiceFactory.getInstance()
                .create(WbHkTradeApiInterface.class)
                .getTickerIPOBuyingInfo(
                        account.secAccountId,
                        String.valueOf(tickerId)
                ).enqueue(new NetworkCallback() {
                    @Override
                    public void onSuccess(Call call, Object data) {
                        handleBuyingInfo(call, (BuyingPowerInfo) data);
                    }

                    public void handleBuyingInfo(Call<BuyingPowerInfo> call, BuyingPowerInfo info) {
                        // Same acceptance rule as the listing check, enableTrade or a non-empty
                        // orderId, and margin is adjusted before the callback sees the data.
                        if (info != null && (info.enableTrade || !CollectionUtils.isEmpty(info.orderId))) {
                            disableMarginWithoutRate(info);
                            callback.onBuyingInfoLoaded(info);
                        } else {
                            callback.onBuyingUnavailable();
                        }
                    }

                    @Override
                    public void onFailure(NetworkError error) {
                        callback.onBuyingUnavailable();
                    }
                });

    }

    private static void disableMarginWithoutRate(BuyingPowerInfo data) {
        // Margin stays as sent only when a positive marginRate is present. Example: marginRate "0"
        // or a missing simpleTickerInfo sets enableMargin false, while "0.5" leaves it unchanged.
        if (data != null && (data.simpleTickerInfo == null || NumberUtils.toDouble(data.simpleTickerInfo.marginRate) <= 0)) {
            data.enableMargin = false;
        }
    }

    public static View createBuyingButton(Context context, Ticker ticker, HKIPOTickerListInfo info) {
        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        // Returns null when any input is missing, including when broker id 9 has no account.
        if (context == null || account == null || ticker == null || info == null) return null;

        // Inflated with a null parent, so layout parameters declared on the layout's root are not
        // applied.
        SubmitButton buyingBtn = (SubmitButton) LayoutInflater.from(context).inflate(R.layout.layout_ticker_ipo_buying_button, null);
        buyingBtn.applyEmptyStyle();

        // With an existing order the button opens that order's details; otherwise it starts the
        // buy flow.
        if (!CollectionUtils.isEmpty(info.orderId)) {
            buyingBtn.setText(R.string.GGXQ_IPO_2121_1026);
            buyingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看新股详情
                    IPOOrderDetailsActivity.start(v.getContext(), account, info.orderId, -1);
                }
            });
        } else {
            buyingBtn.setText(R.string.GGXQ_IPO_2121_1025);
            buyingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preClickJumpIpoBuying(v.getContext(), ticker);
                }
            });
        }

        return buyingBtn;
    }

    public static void preClickJumpIpoBuying(Context context, Ticker ticker) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // When no LoginService is registered, this check is skipped and the flow continues.
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount();
            return;
        }

        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if (account == null) {
            Logger2.warn("HKIPOBuyingHelper", "preClickJumpIPOBuyingPlaceOrder, wbBroker is null");
            return;
        }

        if (!"active".equals(account.status)
                && !"audit_success".equals(account.status)) {
            // 开户
            showOpenAccountDialog(context, account.brokerId);
            return;
        }

        // 跳转ipo下单页
        if (IDRAuthHelper.tryShowForRegion(context, ticker, account)) {
            return;
        }

        // The order page opens only after the trade token check succeeds; a failed check does
        // nothing.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                jumpToPlaceIpoOrder(context, account, ticker);
            }

            @Override
            public void onFailure() {
                // no-op
            }
        });
    }

    /**
     * Same gates as preClickJumpIpoBuying except the IDR check, and on success it routes to
     * wefolioAddTickerRoute instead of the order page.
     */
    public static void preClickJumpToIpoPage(Context context) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount();
            return;
        }

        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if (account == null) {
            Logger2.warn("HKIPOBuyingHelper", "preClickJumpIPOBuyingPlaceOrder, wbBroker is null");
            return;
        }

        if (!"active".equals(account.status)
                && !"audit_success".equals(account.status)) {
            // 开户
            showOpenAccountDialog(context, account.brokerId);
            return;
        }

        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                JumpRouter.jump(context, ActionCollection.wefolioAddTickerRoute);
            }

            @Override
            public void onFailure() {
                // no-op
            }
        });
    }

    private static void showOpenAccountDialog(Context context, int brokerId) {
        // The arguments are title, message, confirm and cancel texts; confirming opens account
        // opening for the given broker id, and cancelling does nothing.
        DialogHelper.showDialogWithResult(
                context,
                context.getString(R.string.Account_Amt_Chck_1069),
                context.getString(R.string.HK_IPO_Order_1084),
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
                }
        );
    }

    private static void jumpToPlaceIpoOrder(Context context, AccountInfo account, Ticker ticker) {
            // Only the ticker id is passed on, so ticker must be non-null.
            PlaceIPOOrderActivity.start(
                    context,
                    account,
                    ticker.getTickerId()
            );
    }
}
