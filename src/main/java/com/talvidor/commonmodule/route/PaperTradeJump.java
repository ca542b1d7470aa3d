/*
 * Takes its input from paramJson rather than from host. A non-empty paramJson is parsed with
 * fastjson, and its paperId and accountId strings go to TradeService.showTradeEntryBySymbolSide.
 * An empty one routes through JumpRouter to ActionCollection.paperTradeRoute.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * 模拟交易
 */
public class PaperTradeJump extends BaseJumpHandler {


    @Override
    public String getPath() {
        return "/paperTrade";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        return "";
    }

    @Override
    public boolean handleJump(View view, Context context, String host, String path, int series, String paramJson, boolean isPush, String authorization) {

        try {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            // Both branches sit inside the service check, so when no TradeService is found, even
            // the JumpRouter fallback does not run.
            if (tradeService != null) {

                if (!CollectionUtils.isEmpty(paramJson)) {
                    // paramJson is parsed twice, once for each field. Malformed JSON throws and is
                    // printed by the catch, and a missing key gives null.
                    tradeService.showTradeEntryBySymbolSide(context, JSON.parseObject(paramJson).getString("paperId"),
                            JSON.parseObject(paramJson).getString("accountId"));
                } else {
                    JumpRouter.jump(context, ActionCollection.paperTradeRoute());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
