/*
 * Builds the JP check list for BaseOrderBuilder. An agreement check is added when the hint cache
 * enables it for this account, followed by odd-lot, limit-price range, limit-price step,
 * stop-price tick and trailing-stop step checks. The JP normal-order pre-check comes last, while
 * extra checks are on. The list matches the AU builder apart from the pre-check class.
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
import com.talvidor.library.broker.wbjp.order.interceptor.NormalOrderPreCheckInterceptor;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.List;

/**
 * JP 普通下单
 */
public class JpOrderBuilder extends BaseOrderBuilder {

    public JpOrderBuilder(AccountInfo brokerConfig) {
        super(brokerConfig);
    }

    @Override
    protected void addHandlers(OrderFields orderRequest, List<OrderInterceptor> interceptors) {

        // Evaluated per execute, so the agreement check can appear or vanish between orders as the
        // cache changes.
        if (AgreementHintCache.getInstance().isHintEnabled(brokerConfig)) {
            interceptors.add(new AgreementInterceptor(brokerConfig));
        }

        interceptors.add(new OddLotInterceptor());
        interceptors.add(new LmtPriceRangeInterceptor());
        interceptors.add(new LmtPriceStepInterceptor());
        // Unlike the HK builder, stop-price tick and trailing-stop step checks are part of this
        // list.
        interceptors.add(new StopPriceTickCheck());
        interceptors.add(new TrailStopStepCheck());

        // Unlike the HK, SG and Talvidor builders, this pre-check does not depend on selected items.
        if (extraChecksEnabled) {
            interceptors.add(new NormalOrderPreCheckInterceptor(brokerConfig));
        }
    }
}
