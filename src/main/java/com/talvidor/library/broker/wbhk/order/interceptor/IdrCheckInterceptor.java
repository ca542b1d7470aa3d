/*
 * Order interceptor that, for accounts where TradeHelper.isBroker9 is true, calls
 * IDRAuthHelper.tryShowForRegion with the order's ticker and stops the chain when that returns
 * true. A null order ends the flow with onResult(false, null). Other accounts get onResult(true,
 * order) straight away, so later interceptors in this chain are not run for them. Otherwise the
 * order goes on through chain.proceed.
 */
package com.talvidor.library.broker.wbhk.order.interceptor;

import android.content.Context;

import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorCallback;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.broker.wbhk.home.idr.IDRAuthHelper;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class IdrCheckInterceptor implements OrderInterceptor {

    private AccountInfo accountInfo;

    public IdrCheckInterceptor(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void intercept(Context context, InterceptorChain chain, InterceptorCallback callback) {
        // With no callback, nothing is reported and the chain is not continued.
        if (callback == null) {
            return;
        }

        OrderFields order = chain.getOrder();
        if (order == null) {
            callback.onResult(false, null);
            return;
        }

        if (!TradeHelper.isBroker9(this.accountInfo)) {
            callback.onResult(true, order);
            return;
        }

        // When this returns true, the order is held back with onResult(false, order), and the
        // order is still handed to the caller.
        boolean b = IDRAuthHelper.tryShowForRegion(context, order.ticker, this.accountInfo);
        if (b) {
            callback.onResult(false, order);
            return;
        }

        chain.proceed(context, order, callback);
    }
}
