/*
 * Makes active accounts that have not opened OTC trading sign the OTC agreement in a web page
 * before an OTC order continues. The page is launched through an activity result launcher
 * registered on the hosting FragmentActivity. Returned data marks the account as opened, refreshes
 * account data and continues the chain, while no data fails the order. Non-OTC orders, inactive
 * accounts and accounts already opened continue at once.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.core.ktx.ui.permission.ActivityResultAnywhereKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.library.broker.common.agreement.OTCAgreementWebViewActivity;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import kotlin.Unit;

/**
 * 场外交易协议校验拦截器
 */
public class OtcAgreementInterceptor implements OrderInterceptor {

    private final AccountInfo account;

    public OtcAgreementInterceptor(AccountInfo account) {
        this.account = account;
    }

    @Override
    public void intercept(final Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        if (callback == null) return;

        final OrderFields fields = chain.getOrder();
        if (fields == null) {
            callback.onResult(false, null);
            return;
        }
        // account is read here without a null check, so this interceptor needs a non-null account.
        if (ExchangeUtils.isOtc(fields.ticker)
                && account.isActive()
                && !account.otcOpened) {
            launchAgreement(context, chain, fields, callback);
        } else {
            chain.proceed(context, fields, callback);
        }
    }

    private void launchAgreement(final Context context, final InterceptorChain chain, final OrderFields fields, final InterceptorCallback callback) {
        // The cast requires the context's activity to be a FragmentActivity.
        var activity = (FragmentActivity) ContextUtils.getActivity(context);
        var launcher = ActivityResultAnywhereKt.registerActivityResultAnywhere(activity,
                new ActivityResultContracts.StartActivityForResult(), activityResult ->
                        handleAgreementResult(chain, context, fields, callback, activityResult)
        );
        // If no launcher is registered, the page is not opened and the callback reports the
        // order as not passed.
        if (launcher != null) {
            var intent = new Intent(context, OTCAgreementWebViewActivity.class);

            // The URL template is filled with account.secAccountId and the order's brokerId, in
            // that order.
            var url = String.format(AccountWebUrl.OTC_AGREEMENT_H5.toUrl(), account.secAccountId, fields.brokerId);
            intent.putExtra("key_url", url);
            launcher.launch(intent);
        } else {
            callback.onResult(false, fields);
        }
    }

    private Unit handleAgreementResult(InterceptorChain chain, Context context, OrderFields fields, InterceptorCallback callback, ActivityResult activityResult) {
        // Any returned data counts as signed; the result code is not checked.
        if (activityResult.getData() != null) {
            // Setting the flag on this account object makes later orders on it skip the agreement
            // page.
            account.otcOpened = true;
            TradeAccountDataManager.getInstance().refreshData();
            chain.proceed(context, fields, callback);
        } else {
            callback.onResult(false, fields);
        }
        // The lambda's Kotlin function type expects a Unit result, and null is returned for it.
        return null;
    }
}
