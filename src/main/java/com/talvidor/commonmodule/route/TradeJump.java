/*
 * Starts the order page through TradeService.startOrderPage, using an int brokerId and the
 * sourcePage parameter from the query of host, and a TickerBase taken from ticker.tickerBaseInfo
 * in paramJson. The page is started on BaseApplication's top activity, not on the context passed
 * in.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;

import org.json.JSONObject;

/**
 * 交易
 */
public class TradeJump extends BaseJumpHandler {

    @Override
    public String getPath() {
        return "/trade";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {

        try {
            Uri uri = Uri.parse(host);
            // brokerId is required: if it is missing or not numeric, parseInt throws and nothing
            // further runs.
            int brokerId = Integer.parseInt(uri.getQueryParameter("brokerId"));
            String sourcePage = uri.getQueryParameter("sourcePage");
            // The static SuperBaseActivity.lastPageName is set before paramJson is parsed, so it
            // changes even when a later step fails. An empty value or the literal "null" leaves it
            // unchanged.
            if (!TextUtils.isEmpty(sourcePage) && !sourcePage.equals("null")) {
                SuperBaseActivity.lastPageName = sourcePage;
            }

            JSONObject json = new JSONObject(paramJson);
            // optJSONObject yields null for a missing ticker or tickerBaseInfo. The chained call
            // then throws, and the catch prints the exception.
            TickerBase tickerBase = JSON.parseObject(json.optJSONObject("ticker").optJSONObject("tickerBaseInfo").toString(), TickerBase.class);

            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null) {
                tradeService.startOrderPage(BaseApplication.instance.getTopActivity(), brokerId, tickerBase, "DepositGuidePageTag", sourcePage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
