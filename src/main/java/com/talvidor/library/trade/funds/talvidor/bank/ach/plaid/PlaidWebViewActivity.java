package com.talvidor.library.trade.funds.talvidor.bank.ach.plaid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.url.RegisterIbUrl;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Links a bank account by ACH through the Plaid H5 page of the account, in the trade web view.
 * extInfo (the link channel and its data, as JSON) and whether it replaces the linked account go to
 * the page as query parameters.
 */
public class PlaidWebViewActivity extends TalvidorTradeWebViewActivity {

    public static void start(Context context, AccountInfo account, String extInfo) {
        start(context, account, extInfo, false);
    }

    public static void start(Context context, AccountInfo account, String extInfo, boolean changeAccount) {
        if (context == null || account == null) return;

        Uri.Builder builder = Uri.parse(String.format(RegisterIbUrl.WB_ACH_PLAID.toUrl(), account.secAccountId)).buildUpon();
        if (!TextUtils.isEmpty(extInfo)) {
            builder.appendQueryParameter("extInfo", extInfo);
        }
        if (changeAccount) {
            builder.appendQueryParameter("changeAccount", "1");
        }

        Intent intent = new Intent(context, PlaidWebViewActivity.class);
        intent.putExtra("key_url", builder.build().toString());
        intent.putExtra("key_web_view_config", JSON.toJSONString(new WebViewConfig()));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
