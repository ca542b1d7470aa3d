/*
 * Requires the option order agreement for the account's broker before an option order may
 * continue. A confirmation from AgreementManager continues the chain with the current order, and a
 * rejection fails it. A missing order fails at once with no order returned.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;

import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权协议校验拦截器
 */
public class OptionAgreementInterceptor implements OrderInterceptor {

    private AccountInfo account;

    public OptionAgreementInterceptor(AccountInfo account){
        this.account = account;
    }


    @Override
    public void intercept(Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        if(callback == null) return;

        OrderFields fields = chain.getOrder();
        if(fields == null){
            callback.onResult(false, null);
            return;
        }

        List<AgreementBizType> bizList = new ArrayList<>();
        // Only the option order agreement is checked, whatever the order's ticker or type.
        bizList.add(AgreementBizType.WB_OPTION_ORDER);
        // Without an account, the broker id sent to AgreementManager is -1.
        int brokerId = (account != null)?account.brokerId:-1;
        AgreementManager.getInstance().checkAgreement(context,brokerId, bizList, new AgreementManager.AgreementCallback() {
            @Override
            public void onConfirm() {
                // chain.getOrder() is the same order read above, so the next interceptor receives
                // it unchanged.
                chain.proceed(context, chain.getOrder(), callback);
            }

            @Override
            public void onReject() {
                callback.onResult(false, chain.getOrder());
            }
        });
    }
}
