/*
 * Holds back orders for CN-region tickers, when TradeHelper.isSingaporeBroker accepts the account,
 * until the account reports isAShareOpen. intercept refreshes the account from
 * TradeAccountDataManager and passes every other order straight down the chain. For a held order
 * it shows CnStockOpenDialog instead of proceeding.
 */
package com.talvidor.library.broker.wbsg.order.interceptor;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorCallback;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.broker.wbsg.cnstock.CnStockOpenDialog;
import com.talvidor.library.broker.wbsg.cnstock.CnStockOpenDialogLauncher;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WBSGCnStockOpenInterceptor implements OrderInterceptor {
    private AccountInfo accountInfo;

    public WBSGCnStockOpenInterceptor(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void intercept(Context context, OrderInterceptor.InterceptorChain chain, InterceptorCallback callback) {
        OrderFields origOrder = chain.getOrder();

        if(this.accountInfo != null) {
            // Replaces the field with the manager's current record for the same broker, so the
            // check below and later calls see its current A-share status.
            this.accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(this.accountInfo.brokerId);
        }
        if (origOrder != null && origOrder.ticker != null && ColorUtils.isCnRegion(origOrder.ticker.getRegionId()) && TradeHelper.isSingaporeBroker(accountInfo)){
            boolean isAShareOpen = accountInfo.isAShareOpen();
            // For a held order, neither chain.proceed nor the callback runs; the dialog appears
            // only when the context is a FragmentActivity.
            if (!isAShareOpen) {
                if (context instanceof FragmentActivity) {
                    CnStockOpenDialog cnStockOpenDialogLauncher = CnStockOpenDialogLauncher.newInstance(accountInfo);
                    cnStockOpenDialogLauncher.show(((FragmentActivity) context).getSupportFragmentManager());
                }
            } else {
                chain.proceed(context, origOrder, callback);
            }
        }else{
            chain.proceed(context, origOrder, callback);
        }
    }
}
