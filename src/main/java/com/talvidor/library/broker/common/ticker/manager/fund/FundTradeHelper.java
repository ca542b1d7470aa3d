/*
 * Gates the path from a fund buy action to the order screen. The HK path checks login, an active
 * account for the broker, and that funds are opened (otherwise it opens the fund page in a web
 * view). It also needs a known, unexpired risk assessment, offering the risk questionnaire
 * otherwise, and fund risk no higher than the account's; only then does it verify the trade token
 * and call PlaceOrderCallback.jumpToPlaceOrder. The SG path skips the risk checks, and
 * jumpToFundOrPlaceOrder skips every check for brokers accepted by
 * TradeHelper.isSupportedBrokerId.
 */
package com.talvidor.library.broker.common.ticker.manager.fund;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.broker.wbhk.fund.permission.FundRiskLevelNotMatchDialogFragmentLauncher;
import com.talvidor.library.broker.wbhk.home.risk_assessment.RiskGuideDialog;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.RiskTolerance;
import com.talvidor.networkapi.logging.SerialIdGenerator;

public class FundTradeHelper {
    /**
     * 打开港股基金交易
     */
    public static void openFundTradeForTicker(Context context, int brokerId, TickerBase tickerBase,PlaceOrderCallback callback) {
        // The fund risk level comes from getSelectedTab of the ticker's TickerTradeApi; it stays
        // null when the service or ticker API is missing, which turns off the risk comparison
        // further down.
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        Integer tickerRisk = null;
        if (tradeService == null) {
            tickerRisk = null;
        } else {
            // tickerBase must be non-null whenever a TradeService is registered.
            TickerTradeApi tickerApi = tradeService.getTickerServiceFor(tickerBase.getTickerId());
            if (tickerApi == null) {
                tickerRisk = null;
            } else {
                tickerRisk = tickerApi.getSelectedTab();
            }
        }
        openFundTradeWithRisk(context, brokerId, tickerRisk, callback);
    }

    public static void openFundTradeWithRisk(Context context, int brokerId, Integer tickerRisk, PlaceOrderCallback callback) {
        // This return and each later early return leave the callback uncalled, so the caller gets
        // no signal that the order screen was skipped.
        if (!AccountUtils.isLoggedIn()) {
            return;
        }

        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountInfo == null || !accountInfo.isActive()) {
            return;
        }

        // 用户账户未开通基金功能，则展示未开通基金页面
        if (!accountInfo.isOpenFund()) {
            // secAccountId is filled into the URL pattern with String.format.
            TalvidorTradeWebViewActivity.start(context, String.format(HkAccountUrl.WB_HK_FUND_TRADE.toUrl(), accountInfo.secAccountId), "", "", "", false);
            return;
        }

        // The risk level text is upper-cased and mapped to a number: Conservative 1, Moderate 2,
        // ModerateHigh 3, Aggressive 5. Any other text, or a missing level, leaves accountRisk
        // null and is treated as no assessment.
        Integer accountRisk = null;
        if (accountInfo.accountRisk != null && accountInfo.accountRisk.getRiskLevel() != null) {
            String tolerance = accountInfo.accountRisk.getRiskLevel().toUpperCase();
            if (RiskTolerance.ConservativeRisk.INSTANCE.getLevel().equals(tolerance)) {
                accountRisk = 1;
            } else if (RiskTolerance.ModerateRisk.INSTANCE.getLevel().equals(tolerance)) {
                accountRisk = 2;
            } else if (RiskTolerance.ModerateHighRisk.INSTANCE.getLevel().equals(tolerance)) {
                accountRisk = 3;
            } else if (RiskTolerance.AggressiveRisk.INSTANCE.getLevel().equals(tolerance)) {
                accountRisk = 5;
            }
        }

        if (accountRisk == null) {
            // 未进行风险评估
            String localRequestId = new SerialIdGenerator().toHexString();
            DialogHelper.showDialogWithResult(context, "", context.getString(R.string.Funds_Trd_Prf_1224), context.getString(R.string.Funds_Trd_Prf_1226), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    TalvidorTradeWebViewActivity.start(context,String.format(HkAccountUrl.TALVIDOR_HK_RISK_URL.toUrl(),accountInfo.secAccountId),"","","",false);
                    RiskGuideDialog.Companion.reportRiskProfiling(localRequestId, false);
                }

                @Override
                public void onCancel() {

                    RiskGuideDialog.Companion.reportRiskProfiling(localRequestId, true);
                }

            }, true);
            return;
        }

        // 风险评估到期或未知
        if (accountInfo.accountRisk.getExpired() == null || accountInfo.accountRisk.getExpired()) {
            String localRequestId = new SerialIdGenerator().toHexString();
            DialogHelper.showDialogWithResult(context, "", context.getString(R.string.Funds_Trd_Prf_1225), context.getString(R.string.Funds_Trd_Prf_1132), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    TalvidorTradeWebViewActivity.start(context,String.format(HkAccountUrl.TALVIDOR_HK_RISK_URL.toUrl(),accountInfo.secAccountId),"","","",false);
                    RiskGuideDialog.Companion.reportRiskProfiling(localRequestId, false);
                }

                @Override
                public void onCancel() {
                    RiskGuideDialog.Companion.reportRiskProfiling(localRequestId, true);
                }

            }, true);

            return;
        }

        // 基金风险超过用户风险等级，展示超过风险等级Dialog
        if (tickerRisk != null && tickerRisk > accountRisk) {
            // The cast needs the context to resolve to a FragmentActivity; any exception from it
            // or from showing the dialog is swallowed, and the order screen still does not open.
            try {
                FundRiskLevelNotMatchDialogFragmentLauncher
                        .newInstance(brokerId, tickerRisk, accountInfo.accountRisk.getRiskLevel(), true)
                        .show(((FragmentActivity) ContextUtils.getActivity(context)).getSupportFragmentManager(), "FundRiskLevelNotMatchDialogFragment");
            } catch (Exception e) {

            }
            return;
        }

        // The order screen opens only after the trade token check succeeds; on failure nothing
        // happens.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.jumpToPlaceOrder();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 打开新加坡市场基金交易
     */
    public static void openFundOrPlaceOrder(Context context, int brokerId, PlaceOrderCallback callback) {
        // Same gates as the HK path up to the fund-opening check, then straight to token
        // verification with no risk assessment.
        if (!AccountUtils.isLoggedIn()) {
            return;
        }

        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountInfo == null || !accountInfo.isActive()) {
            return;
        }

        // 用户账户未开通基金功能，则展示未开通基金页面
        if (!accountInfo.isOpenFund()) {
            TalvidorTradeWebViewActivity.start(context, String.format(SgAccountUrl.WB_SG_FUND_TRADE.toUrl(), accountInfo.secAccountId), "", "", "", false);
            return;
        }

        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.jumpToPlaceOrder();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void jumpToFundOrPlaceOrder(Context context, int brokerId, TickerBase ticker, PlaceOrderCallback callback) {
        // For supported broker ids the callback runs at once, with no login, account or token
        // check, so callback must be non-null on this branch.
        if (TradeHelper.isSupportedBrokerId(brokerId)) {
            callback.jumpToPlaceOrder();
        } else {
            openFundOrPlaceOrder(context, brokerId, callback);
        }
    }
}
