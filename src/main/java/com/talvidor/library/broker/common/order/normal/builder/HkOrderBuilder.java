/*
 * Builds the HK check list for BaseOrderBuilder. The optional agreement check comes first,
 * followed by fractional disclosure, odd-lot, limit-price range and limit-price step checks.
 * Orders whose mOptionAction is not SELL also get the IDR check. The HK pre-check is added last,
 * only while extra checks are on and no selected items are set.
 */
package com.talvidor.library.broker.common.order.normal.builder;

import com.talvidor.library.broker.common.agreement.AgreementHintCache;
import com.talvidor.library.broker.common.order.normal.interceptor.AgreementInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.FractionalDisclosureCheck;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceRangeInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceStepInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OddLotInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.broker.wbhk.order.interceptor.IdrCheckInterceptor;
import com.talvidor.library.broker.wbhk.order.interceptor.WBHKOrderPreCheckInterceptor;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

/**
 * HK 普通下单
 */
public class HkOrderBuilder extends BaseOrderBuilder {

    /**
     * Null until setSelectedItems is called; null or empty lets the pre-check in, while any
     * non-empty list keeps it out.
     */
    private List<TradeOrder> selectedItems;

    public HkOrderBuilder(AccountInfo brokerConfig) {
        super(brokerConfig);
    }

    @Override
    protected void addHandlers(OrderFields orderRequest, List<OrderInterceptor> interceptors) {

        if (AgreementHintCache.getInstance().isHintEnabled(brokerConfig)) {
            interceptors.add(new AgreementInterceptor(brokerConfig));
        }

        interceptors.add(new FractionalDisclosureCheck(brokerConfig));
        interceptors.add(new OddLotInterceptor());
        interceptors.add(new LmtPriceRangeInterceptor());
        interceptors.add(new LmtPriceStepInterceptor());

        // equals is called on the constant, so a null mOptionAction counts as not SELL and still
        // adds the IDR check.
        if (!"SELL".equals(orderRequest.mOptionAction)) {
            interceptors.add(new IdrCheckInterceptor(brokerConfig));
        }

        if (extraChecksEnabled && CollectionUtils.isEmpty(this.selectedItems)) {
            interceptors.add(new WBHKOrderPreCheckInterceptor(brokerConfig));
        }
    }

    /**
     * Read only when addHandlers runs, so the new list takes effect at the next execute.
     */
    public void setSelectedItems(List<TradeOrder> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
