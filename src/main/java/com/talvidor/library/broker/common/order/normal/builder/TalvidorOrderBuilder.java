/*
 * Builds the check list the factory uses for broker ids 8, 11 and 80. The OTC agreement check
 * always comes first, then the optional agreement check and the odd-lot, limit-price range,
 * limit-price step, stop-price tick and trailing-stop step checks. The check-then-place
 * interceptor is the only one given the account number. It is added last while extra checks are on
 * and no selected items are set.
 */
package com.talvidor.library.broker.common.order.normal.builder;

import com.talvidor.library.broker.common.agreement.AgreementHintCache;
import com.talvidor.library.broker.common.order.normal.interceptor.AgreementInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceRangeInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceStepInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OddLotInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OtcAgreementInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.StopPriceTickCheck;
import com.talvidor.library.broker.common.order.normal.interceptor.TrailStopStepCheck;
import com.talvidor.library.broker.talvidor.order.interceptor.OrderCheckThenPlaceInterceptor;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

/**
 * 普通交易
 */
public class TalvidorOrderBuilder extends BaseOrderBuilder {

    private List<TradeOrder> selectedItems;

    /**
     * Comes from the factory's accountId argument and is read only when building the
     * check-then-place interceptor.
     */
    private final String accountNo;

    public TalvidorOrderBuilder(AccountInfo brokerConfig, String accountNo) {
        super(brokerConfig);
        this.accountNo = accountNo;
    }

    @Override
    protected void addHandlers(OrderFields orderRequest, List<OrderInterceptor> interceptors) {
        // Added on every call and ahead of the agreement check, independent of the hint cache and
        // of extraChecksEnabled.
        interceptors.add(new OtcAgreementInterceptor(brokerConfig));
        if (AgreementHintCache.getInstance().isHintEnabled(brokerConfig)) {
            interceptors.add(new AgreementInterceptor(brokerConfig));
        }

        interceptors.add(new OddLotInterceptor());
        interceptors.add(new LmtPriceRangeInterceptor());
        interceptors.add(new LmtPriceStepInterceptor());
        interceptors.add(new StopPriceTickCheck());
        interceptors.add(new TrailStopStepCheck());

        // If extraChecksEnabled is false or the selected list is non-empty, this interceptor is
        // left out and the chain ends with the trailing-stop check.
        if (extraChecksEnabled && CollectionUtils.isEmpty(this.selectedItems)) {
            interceptors.add(new OrderCheckThenPlaceInterceptor(brokerConfig, accountNo));
        }
    }

    public void setSelectedItems(List<TradeOrder> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
