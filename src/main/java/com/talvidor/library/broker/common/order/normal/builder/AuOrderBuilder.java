/*
 * Supplies the check list that BaseOrderBuilder.execute hands to InterceptorChainImpl, starting
 * from index 0, for the accounts the factory routes here through the broker-group check. An
 * agreement check comes first when AgreementHintCache enables hints for this account. Odd-lot,
 * limit-price range, limit-price step, stop-price tick and trailing-stop step checks follow, and
 * the AU pre-check comes last.
 */
package com.talvidor.library.broker.common.order.normal.builder;

import com.talvidor.library.broker.common.agreement.AgreementHintCache;
import com.talvidor.library.broker.common.order.normal.interceptor.AgreementInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceRangeInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceStepInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OddLotInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.StopPriceTickCheck;
import com.talvidor.library.broker.common.order.normal.interceptor.TrailStopStepCheck;
import com.talvidor.library.broker.wbau.order.interceptor.WBAuNormalOrderPreCheckInterceptor;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.List;

/**
 * AU 普通下单
 */
public class AuOrderBuilder extends BaseOrderBuilder {

    public AuOrderBuilder(AccountInfo brokerConfig) {
        super(brokerConfig);
    }

    @Override
    protected void addHandlers(OrderFields orderRequest, List<OrderInterceptor> interceptors) {

        // Evaluated on every addHandlers call, so a change in the hint cache affects the next
        // execute.
        if (AgreementHintCache.getInstance().isHintEnabled(brokerConfig)) {
            interceptors.add(new AgreementInterceptor(brokerConfig));
        }

        // These five checks are added unconditionally, so they stay even when extra checks are
        // off; only setDefaultHandlersEnabled(false) in the base class drops them.
        interceptors.add(new OddLotInterceptor());
        interceptors.add(new LmtPriceRangeInterceptor());
        interceptors.add(new LmtPriceStepInterceptor());
        interceptors.add(new StopPriceTickCheck());
        interceptors.add(new TrailStopStepCheck());

        // This pre-check depends only on extraChecksEnabled. Unlike the HK, SG and Talvidor
        // builders, it ignores selected items.
        if (extraChecksEnabled) {
            interceptors.add(new WBAuNormalOrderPreCheckInterceptor(brokerConfig));
        }
    }
}
