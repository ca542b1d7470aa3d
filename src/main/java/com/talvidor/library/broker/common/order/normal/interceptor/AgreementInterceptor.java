/*
 * Collects the agreement types an order needs and asks AgreementManager to check them for the
 * account's broker. Confirming continues the chain with the current order, and rejecting ends it
 * with pass=false. Crypto tickers need only the crypto order agreement. Other tickers need the
 * stock order agreement, plus the Singapore A-share, US fractional and OTC buy agreements when
 * their conditions hold.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *协议校验拦截器
 */
public class AgreementInterceptor implements OrderInterceptor {

    /**
     * Replaced during intercept by the latest account for the same broker id, so later calls on
     * this instance use that refreshed account.
     */
    private AccountInfo account;

    public AgreementInterceptor(AccountInfo account){
        this.account = account;
    }

    @Override
    public void intercept(Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        if(callback == null) return;

        OrderFields fields = chain.getOrder();
        if(fields != null && account != null){
            // Looks the account up again by broker id, so the A-share open flag and the broker id
            // sent for checking come from current account data.
            account = TradeAccountDataManager.getInstance().getAccountByBrokerId(account.brokerId);
            List<AgreementBizType> bizList = new ArrayList<>();
            if(ColorUtils.isCrypto(fields.ticker)){
                bizList.add(AgreementBizType.WB_CRYPTO_ORDER);
            } else {
                bizList.add(AgreementBizType.WB_STOCK_ORDER);
                if (TradeHelper.isSingaporeBroker(account) && fields.ticker != null && ColorUtils.isAShareRegion(fields.ticker.getRegionId()) && account.isAShareOpen()) {
                    bizList.add(AgreementBizType.SG_A_SHARE);
                }

                // Because && binds tighter than ||, this reads as CASH, or QTY with a non-integer
                // quantity. A QTY of 1.5 adds the fractional agreement and a QTY of 2 does not.
                if (fields.isUsFractionalOrder() && ("CASH".equals(fields.mQuantityType) || "QTY".equals(fields.mQuantityType) && !NumberUtils.isInteger(fields.mQuantity))) {
                    //需要签署碎股交易协议
                    bizList.add(AgreementBizType.WB_FRACTIONAL);
                }

                if (ExchangeUtils.isOtc(fields.ticker)) {
                    // Only buy orders on OTC tickers need this agreement, and the action is
                    // matched case-insensitively.
                    if ("BUY".equalsIgnoreCase(fields.mOptionAction)) {
                        bizList.add(AgreementBizType.TRADE_OTC_MARKET);
                    }
                }
            }
            AgreementManager.getInstance().checkAgreement(context,account.brokerId, bizList, new AgreementManager.AgreementCallback() {
                @Override
                public void onConfirm() {
                    chain.proceed(context, chain.getOrder(), callback);
                }

                @Override
                public void onReject() {
                    callback.onResult(false, chain.getOrder());
                }
            });
        } else {
            // A missing order or account fails the check with no order passed back.
            callback.onResult(false, null);
        }
    }
}
