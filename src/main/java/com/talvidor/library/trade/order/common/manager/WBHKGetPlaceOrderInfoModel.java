/*
 * Requests place-order info for one account and ticker through the trade API and reshapes the
 * answer before reporting it. onDataLoaded builds positionList as TradeTickerInfo entries that
 * share the ticker's price steps, lot size and currency id. It stores the balance on success and
 * then notifies listeners whatever the result.
 */
package com.talvidor.library.trade.order.common.manager;

import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class WBHKGetPlaceOrderInfoModel extends TradeSinglePageModel<WbHkTradeApiInterface, AccountBalance> {

    private AccountInfo brokerInfo;
    private String tickerId;

    private AccountBalance orderInfo;

    public WBHKGetPlaceOrderInfoModel(AccountInfo brokerInfo, String tickerId) {
        super();
        this.brokerInfo = brokerInfo;
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoaded(int reqCode, String msg, AccountBalance data) {
        if (reqCode == 1 && data != null) {
            // Any positionList from the response is replaced.
            data.positionList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data.positions)) {
                for (PositionGroup position : data.positions) {
                    // Null groups and groups with no positions add no entry.
                    if (position != null && !CollectionUtils.isEmpty(position.positions)) {
                        TradeTickerInfo positionInfo = new TradeTickerInfo();
                        positionInfo.tickerPriceDefineList = data.tickerPriceSteps;
                        positionInfo.lotSize = data.tickerLotSize;
                        positionInfo.currencyId = CurrencyUtils.getCurrencyId(data.currency);
                        // Only the first position of a group supplies the quantity and cost price.
                        OptionPosition optionPosition = position.positions.get(0);
                        if (optionPosition != null) {
                            positionInfo.quantity = optionPosition.position;
                            positionInfo.costPrice = optionPosition.costPrice;
                        }
                        data.positionList.add(positionInfo);
                    }
                }
            } else {
                // With no position groups the list still holds one entry with price steps, lot
                // size and currency but no quantity.
                TradeTickerInfo positionInfo = new TradeTickerInfo();
                positionInfo.tickerPriceDefineList = data.tickerPriceSteps;
                positionInfo.lotSize = data.tickerLotSize;
                positionInfo.currencyId = CurrencyUtils.getCurrencyId(data.currency);
                data.positionList.add(positionInfo);
            }
            // On failure the previously stored orderInfo is kept.
            this.orderInfo = data;
        }
        // Reached on both success and failure, so listeners always hear back.
        sendMessage(reqCode, msg, isRemoteEnabled());
    }

    public int getBrokerId() {
        return brokerInfo == null ? -1 : brokerInfo.brokerId;
    }

    public AccountBalance getOrderInfo() {
        return orderInfo;
    }

    @Override
    protected void requestData() {
        // Without brokerInfo, the account id sent is -1.
        this.apiService.getPlaceOrderInfo(brokerInfo == null ? -1L : brokerInfo.secAccountId, tickerId);
    }
}
