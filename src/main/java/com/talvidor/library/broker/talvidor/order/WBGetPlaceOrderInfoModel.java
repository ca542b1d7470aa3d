/*
 * Loads the place-order info for one account and ticker, then reshapes the response before
 * notifying listeners. requestData queries the US trade API with the account's sec account id, or
 * -1 when there is no account. On code 1, onDataLoaded makes sure a position exists, stamps its
 * currency and asset type, copies the leverage figures and overlays per-broker trade permissions
 * from the BrokerPermissionManager cache. When that cache has no entry, it requests permissions
 * and runs onDataLoaded again on the same object once they arrive. getPlaceOrderInfo exposes the
 * merged result.
 */
package com.talvidor.library.broker.talvidor.order;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;

import java.util.ArrayList;

public class WBGetPlaceOrderInfoModel extends TradeSinglePageModel<USTradeApiInterface, AccountBalance> {

    protected AccountInfo account;
    protected String tickerId;

    /**
     * Holds the last successful response, which is changed in place by the merge below; it stays
     * null until a code 1 arrives.
     */
    private AccountBalance placeOrderInfo;
    /**
     * Decides the assetType written onto the position: "crypto" when true, "stock" otherwise.
     */
    private boolean crypto;

    public WBGetPlaceOrderInfoModel(AccountInfo account, String tickerId, boolean crypto) {
        this.account = account;
        this.tickerId = tickerId;
        this.crypto = crypto;
    }

    @Override
    protected void onDataLoaded(int code, String msg, AccountBalance data) {
        // Only code 1 replaces the stored info; other codes keep the previous value but still
        // reach sendMessage below.
        if (code == 1) {
            placeOrderInfo = data;
            if (placeOrderInfo != null) {
                if (placeOrderInfo.position == null) {
                    // The placeholder position lets the field writes below and the positionList
                    // rebuild run without null checks.
                    placeOrderInfo.position = new TradeTickerInfo();
                    placeOrderInfo.position.quantity = "0"; // 如果没有持仓，填充一条持仓信息，数量为0
                }
                placeOrderInfo.position.currencyId = CurrencyUtils.getCurrencyId(placeOrderInfo.currency);
                placeOrderInfo.position.assetType = crypto ? "crypto" : "stock";
                // 合并杠杆信息
                if (placeOrderInfo.leverage != null) {
                    placeOrderInfo.position.talvidorLongDayLeverage = placeOrderInfo.leverage.longDayLeverage;
                    placeOrderInfo.position.talvidorLongOvernightLeverage = placeOrderInfo.leverage.longOvernightLeverage;
                    placeOrderInfo.position.talvidorShortDayLeverage = placeOrderInfo.leverage.shortDayLeverage;
                    placeOrderInfo.position.talvidorShortOvernightLeverage = placeOrderInfo.leverage.shortOvernightLeverage;
                    placeOrderInfo.position.talvidorDayTradeFactor = placeOrderInfo.leverage.dayTradeFactor;
                    placeOrderInfo.position.talvidorOvernightFactor = placeOrderInfo.leverage.overnightFactor;
                }

                // Permissions are matched on this model's brokerId, and only the first matching
                // entry is applied.
                TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerId);
                if (tickerTradeCache != null) {
                    for (TradePermission tradeEnable : tickerTradeCache.brokerEnableTrades) {
                        if (tradeEnable != null && tradeEnable.brokerId == getBrokerId()) {
                            placeOrderInfo.position.shortType = tradeEnable.shortType;
                            placeOrderInfo.position.sellAvailable = tradeEnable.sellAvailable;
                            placeOrderInfo.position.sellRate = tradeEnable.sellRate;
                            placeOrderInfo.position.tickerPriceDefineList = tradeEnable.priceSteps;
                            placeOrderInfo.position.lotSize = NumberUtils.toDouble(tradeEnable.lotSize, 1.0).intValue();
                            break;
                        }
                    }
                } else {
                    // 没有缓存信息，设置权限更新回调
                    BrokerPermissionManager.getInstance().loadPermissions(BaseApplication.instance, tickerId, false, new BrokerPermissionManager.PermissionCallback() {
                        @Override
                        public void onPermissionsLoaded(TickerTradeCache tickerTradeCache) {
                            if (tickerTradeCache != null) {
                                // Reruns the merge with the same object and code 1, so the
                                // position picks up the now-cached permission fields and listeners
                                // receive a second message.
                                onDataLoaded(1, "", placeOrderInfo);
                            }
                        }

                        @Override
                        public void onLoadFailed(String  message) {
                        }
                    });
                }
                if (placeOrderInfo.positionList == null) {
                    placeOrderInfo.positionList = new ArrayList<>();
                }
                // Clearing before adding keeps positionList at exactly one entry, the merged
                // position, even when the merge runs twice.
                placeOrderInfo.positionList.clear();
                placeOrderInfo.positionList.add(placeOrderInfo.position);
            }
        }
        sendMessage(code, msg, isDataEmpty());
    }

    public int getBrokerId() {
        // Returns -1 when no account is set.
        return account == null ? -1 : account.brokerId;
    }

    @Override
    protected void requestData() {
        apiService.getPlaceOrderInfo(account == null ? -1L : account.secAccountId, tickerId);
    }

    public AccountBalance getPlaceOrderInfo() {
        return placeOrderInfo;
    }
}
