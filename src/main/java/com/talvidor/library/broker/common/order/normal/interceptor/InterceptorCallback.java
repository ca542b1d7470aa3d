/*
 * Callback through which an interceptor chain reports whether an order passed. onResult is a
 * shortcut to checkResult with hasLoadding false, and onReply does nothing unless overridden.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

/**
 * 订单拦截器的回调
 */
public interface InterceptorCallback {

    default void onResult(boolean pass, OrderFields fields){
        checkResult(pass, fields, false);
    }

    default void onReply(TradeOrder tradeOrder, OrderResult orderResult) {
    }

    /**
     * 校验结果
     * @param pass 是否校验通过
     * @param fields 订单对象
     * @param hasLoadding 判断在校验过程中要不要继续显示loading框
     */
    void checkResult(boolean pass, OrderFields fields, boolean hasLoadding);
}
