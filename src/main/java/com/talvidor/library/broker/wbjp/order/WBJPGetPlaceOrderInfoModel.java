/*
 * Loads balance and position data for placing an order on one ticker, then fills the returned
 * position with extra fields. requestData calls the JP place-order-info endpoint with the
 * account's securities account id and the ticker. onDataLoaded receives the result, keeps it as
 * orderInfo and copies leverage figures and this broker's trade permission into its position. It
 * then puts that position into positionList before calling sendMessage. getOrderInfo returns the
 * kept result, which stays null until a load with code 1 returns a non-null balance.
 */
package com.talvidor.library.broker.wbjp.order;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;

import java.util.ArrayList;

/**
 * 获取交易信息相关的model
 */
public class WBJPGetPlaceOrderInfoModel extends TradeSinglePageModel<JPTradeApiInterface, AccountBalance> {
    protected AccountInfo accountInfo;
    protected String tickerId;
    private AccountBalance orderInfo;
    /**
     * Decides only which assetType string is written to the position.
     */
    private boolean crypto;

    public WBJPGetPlaceOrderInfoModel(AccountInfo accountInfo, String tickerId, boolean isCrypto) {
        this.accountInfo = accountInfo;
        this.tickerId = tickerId;
        this.crypto = isCrypto;
    }

    @Override
    protected void onDataLoaded(int errorCode, String msg, AccountBalance result) {

        // Only error code 1 is handled as success. With any other code, the previous orderInfo is
        // kept and only the code and message are forwarded.
        if (errorCode == 1) {

            orderInfo = result;

            if (orderInfo != null) {
                // The position is created when it is absent, so the writes below never hit a null.
                if (orderInfo.position == null) {
                    orderInfo.position = new TradeTickerInfo();
                }

                // The currency code of the balance is turned into a currency id stored on the
                // position.
                orderInfo.position.currencyId = CurrencyUtils.getCurrencyId(orderInfo.currency);
                orderInfo.position.assetType = crypto ? "crypto" : "stock";

                // Leverage fields are copied one by one onto the position. When the response has
                // no leverage, the position keeps whatever values it already had.
                if (orderInfo.leverage != null) {
                    orderInfo.position.talvidorLongDayLeverage = orderInfo.leverage.longDayLeverage;
                    orderInfo.position.talvidorLongOvernightLeverage = orderInfo.leverage.longOvernightLeverage;
                    orderInfo.position.talvidorShortDayLeverage = orderInfo.leverage.shortDayLeverage;
                    orderInfo.position.talvidorShortOvernightLeverage = orderInfo.leverage.shortOvernightLeverage;
                    orderInfo.position.talvidorDayTradeFactor = orderInfo.leverage.dayTradeFactor;
                    orderInfo.position.talvidorOvernightFactor = orderInfo.leverage.overnightFactor;
                }

                // The cached permissions for this ticker are scanned for the first non-null entry
                // whose broker matches this account. With no account, broker id -1 is compared.
                // lotSize is parsed with 1.0 as the default passed in and then truncated to int,
                // so "100.0" gives 100.
                TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerId);
                if (tickerTradeCache != null) {
                    for (TradePermission tradePermission : tickerTradeCache.brokerEnableTrades) {
                        if (tradePermission != null && tradePermission.brokerId == getBrokerId()) {
                            orderInfo.position.shortType = tradePermission.shortType;
                            orderInfo.position.sellAvailable = tradePermission.sellAvailable;
                            orderInfo.position.sellRate = tradePermission.sellRate;
                            orderInfo.position.tickerPriceDefineList = tradePermission.priceSteps;
                            orderInfo.position.lotSize = NumberUtils.parseDoubleOrDefault(tradePermission.lotSize, 1.0).intValue();
                            break;
                        }
                    }
                }

                if (orderInfo.positionList == null) {
                    orderInfo.positionList = new ArrayList<>();
                }

                // The list is cleared and refilled with just this position, so after a successful
                // load it holds exactly one entry, even if the response held others.
                orderInfo.positionList.clear();
                orderInfo.positionList.add(orderInfo.position);
            }
        }

        // Reached on every code, so listeners hear about both success and failure.
        sendMessage(errorCode, msg, isRemoteEnabled());
    }

    public int getBrokerId() {
        // Returns -1 when there is no account. That value is then used in the permission match.
        return accountInfo == null ? -1 : accountInfo.brokerId;
    }

    public AccountBalance getOrderInfo() {
        return orderInfo;
    }

    @Override
    protected void requestData() {
        // With no account, -1 is sent as the securities account id.
        apiService.getPlaceOrderInfo(accountInfo == null ? -1L : accountInfo.secAccountId, tickerId);
    }

}
