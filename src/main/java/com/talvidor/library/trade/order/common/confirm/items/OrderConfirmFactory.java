/*
 * Maps a broker account's brokerId to a concrete BaseOrderConfirm subclass, using two parallel
 * mappings. createConfirm picks the item-row classes in this package, and createConfirmView picks
 * the summary classes in the detail package. Both methods return null for a null account, and for
 * an id that matches no case and fails the group check. The two switches list the same id cases,
 * so supporting another broker means editing both.
 */
package com.talvidor.library.trade.order.common.confirm.items;

import com.talvidor.library.trade.order.common.confirm.detail.summary.ConfirmSummaryBuilder;
import com.talvidor.library.trade.order.common.confirm.detail.summary.JpAccountConfirmItems;
import com.talvidor.library.trade.order.common.confirm.detail.summary.QuantityConfirmItems;
import com.talvidor.library.trade.order.common.confirm.detail.summary.StandardConfirmItems;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

public class OrderConfirmFactory {

    /**
     * 按经纪商创建具体实现类，用于展示订单确认的数据
     */
    public BaseOrderConfirm createConfirm(TradeOrder tradeOrder, AccountInfo brokerInfo) {
        // Without an account there is nothing to build, so callers must handle a null result.
        if (brokerInfo == null) {
            return null;
        }

        BaseOrderConfirm baseOrderConfirm = null;
        switch (brokerInfo.brokerId) {
            case 6:
                baseOrderConfirm = new SgConfirmRows(tradeOrder, brokerInfo);
                break;
            case 9:
                baseOrderConfirm = new HkConfirmItems(tradeOrder, brokerInfo);
                break;
            case 11:
            case 80:
            case 8:
                baseOrderConfirm = new SpecialConfirmItems(tradeOrder, brokerInfo);
                break;
            case 120001:
            case 120002:
                baseOrderConfirm = new JpConfirmRows(tradeOrder, brokerInfo);
                break;
            // An id outside the listed cases maps only when TradeHelper places it in its group.
            // Any other id leaves the result null.
            default:
                if (TradeHelper.isBrokerGroup13Id(brokerInfo.brokerId)) {
                    baseOrderConfirm = new UsConfirmItems(tradeOrder, brokerInfo);
                }
        }

        return baseOrderConfirm;
    }


    /**
     * 创建下单确认视图组件
     */
    public BaseOrderConfirm createConfirmView(TradeOrder tradeOrder, AccountInfo brokerInfo) {
        // Same guard as in createConfirm, so both paths fail the same way for a missing account.
        if (brokerInfo == null) {
            return null;
        }

        BaseOrderConfirm baseOrderConfirm = null;
        switch (brokerInfo.brokerId) {
            case 6:
                baseOrderConfirm = new ConfirmSummaryBuilder(tradeOrder, brokerInfo);
                break;
            case 9:
                // Fully qualified because createConfirm uses a different HkConfirmItems class from
                // this package.
                baseOrderConfirm = new com.talvidor.library.trade.order.common.confirm.detail.summary.HkConfirmItems(tradeOrder, brokerInfo);
                break;
            case 11:
            case 80:
            case 8:
                baseOrderConfirm = new QuantityConfirmItems(tradeOrder, brokerInfo);
                break;
            case 120001:
            case 120002:
                baseOrderConfirm = new JpAccountConfirmItems(tradeOrder, brokerInfo);
                break;
            default:
                // Uses the same group check as createConfirm, so the two mappings accept the same
                // ids.
                if (TradeHelper.isBrokerGroup13Id(brokerInfo.brokerId)) {
                    baseOrderConfirm = new StandardConfirmItems(tradeOrder, brokerInfo);
                }
        }

        return baseOrderConfirm;
    }
}
