/*
 * Shows the IPO account-opening web page and reacts when that page reports the account was
 * created. start packs the ticker and IPO info as fastjson strings and the account as a
 * Serializable extra, and initData unpacks them and builds the page URL. When the page fires the
 * "createIpo" tracking action, onTrackEvent marks the IPO info and any matching ticker controller
 * as having an account, may open the order page, and closes this screen.
 */
package com.talvidor.library.broker.talvidor.ipo.create;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.commonmodule.webview.CommonWebviewActivity;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingTicker;
import com.talvidor.library.broker.talvidor.ipo.PlaceIPOOrderActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;

import java.util.HashMap;

public class CreateIPOAccountActivity extends CommonWebviewActivity {

    private AccountInfo secAccount;
    private Ticker ticker;
    private IpoStockInfo ipoInfo;

    /**
     * The extra keys used here must match the ones initData reads back; the ticker and IPO info
     * travel as JSON text, and the account travels as a Serializable object.
     */
    public static void start(Context context, AccountInfo accountInfo, TickerBase tickerBase,IpoStockInfo ipoInfo) {
        Intent intent = new Intent(context, CreateIPOAccountActivity.class);
        intent.putExtra("intent_key_ticker", JSON.toJSONString(tickerBase));
        intent.putExtra("intent_key_sec_account", accountInfo);
        intent.putExtra("intent_key_data_str", JSON.toJSONString(ipoInfo));
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing or empty extra skips parsing, so ticker stays null.
        String tickerStr = getIntentExtra("intent_key_ticker");
        if (!TextUtils.isEmpty(tickerStr)) {
            try {
                // Parse errors are swallowed, so a malformed string also leaves ticker null rather
                // than failing the screen.
                ticker = JSON.parseObject(tickerStr, Ticker.class);
            } catch (Exception e) {
            }
        }

        String ipoInfoStr = getIntentExtra("intent_key_data_str");
        if (!TextUtils.isEmpty(ipoInfoStr)) {
            try {
                // As with the ticker, a parse failure leaves ipoInfo null, and the code below then
                // uses the default agreement type and a null source.
                ipoInfo = JSON.parseObject(ipoInfoStr,IpoStockInfo.class);
            } catch (Exception e) {
            }
        }

        // This cast follows from start storing an AccountInfo under this key; a launch without
        // that extra leaves secAccount null.
        secAccount = (AccountInfo) getIntent().getSerializableExtra("intent_key_sec_account");

        // The agreement type defaults to CLICK_IPO_ORDER. Only the source "TalvidorIPO" switches it
        // to WB_IPO_ORDER.
        AgreementBizType type = AgreementBizType.CLICK_IPO_ORDER;
        if (ipoInfo != null &&  "TalvidorIPO".equals(ipoInfo.source)) {
            type = AgreementBizType.WB_IPO_ORDER;
        }

        // The template is filled in order with the account id, the agreement type value and the
        // source; an absent account or IPO info passes null for its slot.
        url = String.format(HelpFaqUrl.WB_CREATE_IPO.toUrl(), secAccount == null ? null : secAccount.secAccountId, type.getValue(), ipoInfo == null ? null : ipoInfo.source);
    }

    @Override
    public void onTrackEvent(String page, String action, HashMap<String, String> trackProperties) {
        super.onTrackEvent(page, action, trackProperties);

        // Other tracking actions only go through the superclass handling.
        if ("createIpo".equals(action)) {

            if (ipoInfo != null) {
                // The same ipoInfo object is later handed to PlaceIPOOrderActivity, so it already
                // carries the opened-account state.
                ipoInfo.updateOpenIpoAccountStatus(true);
            }

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                // The controller is looked up by ticker and broker id; only an IpoBuyingTicker is
                // told about the new account, and it is released right after that update.
                TickerTradeTabController tickerTradeTabController = tradeService.getQuoteServiceFor(new TickerKey(ticker), secAccount.brokerId);
                if (tickerTradeTabController instanceof IpoBuyingTicker) {
                    ((IpoBuyingTicker) tickerTradeTabController).updateIpoAccountStatus(true);
                    tickerTradeTabController.release();
                }
            }

            // 从IPO自动开户，开户完成后直接进入预约下单页面
            if (!BaseApplication.instance.isCnLegacy()) {
                PlaceIPOOrderActivity.start(this, secAccount, ticker, ipoInfo);
            }

            // The web page closes on "createIpo" whether or not the order page was started.
            finish();
        }
    }
}
