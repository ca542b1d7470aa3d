/*
 * Fetches place-order info for one ticker and account, then reshapes the returned AccountBalance
 * so that the order screen gets a single ready-made position. requestData calls getPlaceOrderInfo
 * with the account's secAccountId. onDataLoaded fills that position with the balance's currency,
 * an asset type taken from the crypto flag, the leverage figures and the broker's cached trade
 * permission for the ticker, and makes it the only entry of positionList. getOrderInfo then
 * returns the stored balance.
 */
package com.talvidor.library.broker.wbsg.order;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import java.util.ArrayList;

public class WBSGGetPlaceOrderInfoModel extends TradeSinglePageModel<SGTradeApiInterface, AccountBalance> {

    protected String tickerId;
    /**
     * This field is replaced only when a load reports what == 1; on other codes it keeps the
     * previous balance, or null before any success.
     */
    private AccountBalance accountBalance;
    private boolean crypto;
    protected AccountInfo accountInfo;

    public WBSGGetPlaceOrderInfoModel(AccountInfo brokerAccount, String tickerId,boolean crypto) {
        this.accountInfo = brokerAccount;
        this.tickerId = tickerId;
        this.crypto = crypto;
    }

    @Override
    protected void onDataLoaded(int what, String message, AccountBalance data) {
        if (what == 1) {
            accountBalance = data;
            if (accountBalance != null) {
                // A ticker with no holding arrives without a position, so a new TradeTickerInfo is
                // created to carry the fields set below.
                if (accountBalance.position == null) {
                    accountBalance.position = new TradeTickerInfo();
                }
                // 将未持仓的股票的货币赋值过去
                accountBalance.position.currencyId = CurrencyUtils.getCurrencyId(accountBalance.currency);
                accountBalance.position.assetType = crypto?"crypto":"stock";
                // Leverage values are copied only when the leverage block exists; otherwise the
                // position keeps the values it arrived with, or its defaults when newly created.
                if(accountBalance.leverage != null){
                    accountBalance.position.talvidorLongDayLeverage = accountBalance.leverage.longDayLeverage;
                    accountBalance.position.talvidorLongOvernightLeverage = accountBalance.leverage.longOvernightLeverage;
                    accountBalance.position.talvidorShortDayLeverage = accountBalance.leverage.shortDayLeverage;
                    accountBalance.position.talvidorShortOvernightLeverage = accountBalance.leverage.shortOvernightLeverage;
                    accountBalance.position.talvidorDayTradeFactor = accountBalance.leverage.dayTradeFactor;
                    accountBalance.position.talvidorOvernightFactor = accountBalance.leverage.overnightFactor;
                }
                TickerTradeCache cache = BrokerPermissionManager.getInstance().getCachedInfo(tickerId);
                if (cache != null) {
                    // Only the first permission whose brokerId matches getBrokerId is applied.
                    // With a null accountInfo the id is -1, so nothing matches unless a permission
                    // carries -1.
                    for (TradePermission tradePermission : cache.brokerEnableTrades) {
                        if (tradePermission != null && tradePermission.brokerId == getBrokerId()) {
                            accountBalance.position.shortType = tradePermission.shortType;
                            // 是否禁止卖出
                            accountBalance.position.sellAvailable = tradePermission.sellAvailable;
                            accountBalance.position.sellRate = tradePermission.sellRate;
                            accountBalance.position.tickerPriceDefineList = tradePermission.priceSteps;
                            // lotSize is parsed with 1.0 as the fallback and truncated by
                            // intValue; for example "100" gives 100 and "2.5" gives 2.
                            accountBalance.position.lotSize = NumberUtils.parseDouble(tradePermission.lotSize, 1.0).intValue();
                            break;
                        }
                    }
                }
                if (accountBalance.positionList == null) {
                    accountBalance.positionList = new ArrayList<>();
                }

                // The list is emptied and given just this position, so any entries the server sent
                // are dropped.
                accountBalance.positionList.clear();
                accountBalance.positionList.add(accountBalance.position);
            }
        }
        // This runs for every result code, including failures, so listeners are notified either
        // way.
        sendMessage(what, message, isRemoteEnabled());
    }

    public int getBrokerId() {
        // -1 marks a missing account; requestData uses the same -1 as the securities account id.
        return accountInfo == null ? -1 : accountInfo.brokerId;
    }

    public AccountBalance getOrderInfo() {
        return accountBalance;
    }

    @Override
    protected void requestData() {
        apiService.getPlaceOrderInfo(accountInfo == null ? -1L : accountInfo.secAccountId, tickerId);
    }
}
