/*
 * Opens the wire deposit web page, using cached beneficiary details for an instant start when they
 * exist. The network request always runs, so the cache is refreshed on each call. Only when
 * nothing was cached does the page wait for the response, behind a loading dialog.
 */
package com.talvidor.library.trade.funds.talvidor.deposit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.WireBeneficiaryInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;

import retrofit2.Call;

import java.lang.ref.WeakReference;

public class WireDepositLoader {

    public static void load(Context context, AccountInfo account) {
        if (context == null || account == null) {
            return;
        }
        // The key combines the account's secAccountId with the device id, so each account on each
        // device has its own cached entry.
        final String cacheKey = "cache_file_wb_wire_deposit_info_" + account.secAccountId + "_" + DeviceUtils.getDeviceId();
        boolean cached = false;
        WireBeneficiaryInfo cachedInfo = null;
        // Cached text that fails to parse is treated the same as an empty cache.
        try {
            cachedInfo = JSON.parseObject(CacheManager.getInstance().get(cacheKey), WireBeneficiaryInfo.class);
            if (cachedInfo != null) {
                cached = true;
            }
        } catch (Exception ignore) {
        }

        final boolean cachedShown = cached;
        if (cached) {
            String url = TradeHelper.getWireDepositUrl(account, cachedInfo);
            TalvidorTradeWebViewActivity.start(context, url, "", "", "", !TradeHelper.isBroker88(account));
        } else {
            LoadingDialogManager.showLoading(context, "");
        }

        // Held weakly so the pending callback does not keep the caller's context alive.
        final WeakReference contextRef = new WeakReference<Context>(context);
        UsTradeRequests.queryDepositInfo(account.secAccountId, new ApiCallback<WireBeneficiaryInfo>() {
            @Override
            public void onSuccess(Call<WireBeneficiaryInfo> call, WireBeneficiaryInfo data) {
                LoadingDialogManager.hideLoading();
                if (data == null) {
                    return;
                }
                // The cache is written before the context check, so it is refreshed even when no
                // page opens.
                CacheManager.getInstance().put(cacheKey, JSON.toJSONString(data));
                Context ctx = (Context)contextRef.get();
                // When the page already opened from the cache, the fresh data only updates the
                // cache.
                if (cachedShown || ctx == null) {
                    return;
                }
                String url = TradeHelper.getWireDepositUrl(account, data);
                TalvidorTradeWebViewActivity.start(ctx, url, "", "", "", !TradeHelper.isBroker88(account));
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialogManager.hideLoading();
                // The toast only appears when no cached page was shown.
                if (!cachedShown) {
                    ToastHelper.showToast(ErrorMessageMapper.getErrorMessage((Context) contextRef.get(), errorResponse.code, errorResponse.msg));
                }
            }
        });

    }
}
