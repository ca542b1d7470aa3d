/*
 * Loads the place-order info for an account and broker key, then reshapes it so that order screens
 * can read everything from one position object. On requestCode 1, it fills that position with the
 * currency id, the asset type, the leverage figures from the response and the trade permission
 * cached for this account's broker id. It then makes the position the sole entry of positionList.
 * The result is kept for getPlaceOrderInfo, and the UI is notified after every load, whatever the
 * request code.
 */
package com.talvidor.library.broker.wbau.order;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.ArrayList;

public class WBAUGetPlaceOrderInfoModel extends TradeSinglePageModel<AuTradeApiInterface, AccountBalance> {

    protected String brokerKey;
    protected AccountInfo accountInfo;
    /**
     * Replaced only when requestCode is 1. It stays null until then, and it can still be null
     * afterwards if that response carried no data.
     */
    private AccountBalance placeOrderInfo;
    /**
     * Selects the assetType written on the position: "crypto" when true, otherwise "stock".
     */
    private boolean isCrypto = false;

    public WBAUGetPlaceOrderInfoModel(AccountInfo accountInfo, String brokerKey, boolean isCrypto) {
        this.accountInfo = accountInfo;
        this.brokerKey = brokerKey;
        this.isCrypto = isCrypto;
    }

    @Override
    protected void requestData() {
        // With no account, -1 is sent as the account id instead of failing locally.
        apiService.getPlaceOrderInfo(accountInfo == null ? -1 : accountInfo.secAccountId, brokerKey);
    }

    @Override
    protected void onDataLoaded(int requestCode, String msg, AccountBalance info) {
        // Only requestCode 1 gets the reshaping below. Any other code goes straight to the UI
        // notification with its msg.
        if(requestCode == 1) {
            this.placeOrderInfo = info;
            if(placeOrderInfo != null) {
                // Creates a position when the response had none, so that the fields below always
                // have a target.
                if(placeOrderInfo.position == null) {
                    placeOrderInfo.position = new TradeTickerInfo();
                }
                // The currency id is derived from the response's currency string and stored on the
                // position.
                placeOrderInfo.position.currencyId = CurrencyUtils.getCurrencyId(placeOrderInfo.currency);
                placeOrderInfo.position.assetType = isCrypto ? "crypto" : "stock";

                // Leverage values are copied only when a leverage block is present; otherwise the
                // position keeps whatever values it already had.
                if(placeOrderInfo.leverage != null) {
                    placeOrderInfo.position.talvidorLongDayLeverage = placeOrderInfo.leverage.longDayLeverage;
                    placeOrderInfo.position.talvidorLongOvernightLeverage = placeOrderInfo.leverage.longOvernightLeverage;
                    placeOrderInfo.position.talvidorShortDayLeverage = placeOrderInfo.leverage.shortDayLeverage;
                    placeOrderInfo.position.talvidorShortOvernightLeverage = placeOrderInfo.leverage.shortOvernightLeverage;
                    placeOrderInfo.position.talvidorDayTradeFactor = placeOrderInfo.leverage.dayTradeFactor;
                    placeOrderInfo.position.talvidorOvernightFactor = placeOrderInfo.leverage.overnightFactor;
                }

                // Permission data come from the cache for this broker key. When nothing is cached,
                // shortType, the sell fields, the price steps and lotSize are left untouched.
                TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(brokerKey);
                if(tickerTradeCache != null) {
                    // The first permission whose brokerId equals getBrokerId() wins. With no
                    // account, that id is -1, so only an entry with brokerId -1 would match.
                    for(TradePermission tp : tickerTradeCache.brokerEnableTrades) {
                        //brokerId匹配成功
                        if (tp != null && tp.brokerId == getBrokerId()) {
                            placeOrderInfo.position.shortType = tp.shortType;
                            placeOrderInfo.position.sellAvailable = tp.sellAvailable;
                            placeOrderInfo.position.sellRate = tp.sellRate;
                            placeOrderInfo.position.tickerPriceDefineList = tp.priceSteps;
                            // lotSize arrives as text and is parsed as a double with 1 as the
                            // default, then truncated by intValue. For example, "100" gives 100
                            // and "100.9" gives 100.
                            placeOrderInfo.position.lotSize = NumberUtils.parseDouble(tp.lotSize, 1D).intValue();
                            break;
                        }
                    }
                }

                if(placeOrderInfo.positionList == null) {
                    placeOrderInfo.positionList = new ArrayList<>();
                }
                // Clearing before adding leaves the list holding exactly the merged position,
                // replacing any positions the response returned.
                placeOrderInfo.positionList.clear();
                placeOrderInfo.positionList.add(placeOrderInfo.position);
            }
        }
        // Runs for every request code, so the UI is told about failed loads too; isDataEmpty
        // decides whether the empty state is shown.
        sendMessageToUI(requestCode, msg, isDataEmpty());
    }

    /**
     * Returns -1 when no account is set, matching the -1 account id that requestData sends.
     */
    public int getBrokerId() {
        return accountInfo == null ? -1 : accountInfo.brokerId;
    }

    public AccountBalance getPlaceOrderInfo() {
        return placeOrderInfo;
    }
}
