/*
 * Builds the SG check list for BaseOrderBuilder, with the SG order check first, ahead of the
 * optional agreement check. Fractional disclosure, odd-lot, limit-price range, limit-price step,
 * stop-price tick and trailing-stop step checks follow. The same SG check class is appended once
 * more at the end, so when that final condition holds the list holds two instances of it.
 */
package com.talvidor.library.broker.common.order.normal.builder;

import com.talvidor.library.broker.common.agreement.AgreementHintCache;
import com.talvidor.library.broker.common.order.normal.interceptor.AgreementInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.FractionalDisclosureCheck;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceRangeInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceStepInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OddLotInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.StopPriceTickCheck;
import com.talvidor.library.broker.common.order.normal.interceptor.TrailStopStepCheck;
import com.talvidor.library.broker.wbsg.order.interceptor.WBSGOrderCheckInterceptor;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

/**
 * SG 普通下单
 */
public class SgOrderBuilder extends BaseOrderBuilder {

    /**
     * Null until setSelectedItems; only a non-empty list keeps the trailing SG check out.
     */
    private List<TradeOrder> selectedItems;

    public SgOrderBuilder(AccountInfo brokerConfig) {
        super(brokerConfig);
    }

    @Override
    protected void addHandlers(OrderFields orderRequest, List<OrderInterceptor> interceptors) {
        // Added before every other handler and regardless of extraChecksEnabled, so it stays in
        // the list even when extra checks are off.
        interceptors.add(new WBSGOrderCheckInterceptor(brokerConfig));

        if (AgreementHintCache.getInstance().isHintEnabled(brokerConfig)) {
            interceptors.add(new AgreementInterceptor(brokerConfig));
        }

        interceptors.add(new FractionalDisclosureCheck(brokerConfig));
        interceptors.add(new OddLotInterceptor());
        interceptors.add(new LmtPriceRangeInterceptor());
        interceptors.add(new LmtPriceStepInterceptor());
        interceptors.add(new StopPriceTickCheck());
        interceptors.add(new TrailStopStepCheck());

        // The SG order check runs once more only while extra checks are on and the selected list
        // is null or empty.
        if (extraChecksEnabled && CollectionUtils.isEmpty(this.selectedItems)) {
            interceptors.add(new WBSGOrderCheckInterceptor(brokerConfig));
        }
    }

    /**
     * Read at the next execute; passing null or an empty list lets the trailing check back in.
     */
    public void setSelectedItems(List<TradeOrder> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
