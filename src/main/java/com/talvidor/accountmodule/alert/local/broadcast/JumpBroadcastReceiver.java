/*
 * Handles taps on pushed ticker notifications. It rebuilds a ticker key from the intent extras and
 * attaches parsed option data when the key is an option. It then routes to the ticker detail page
 * and reports the click for message statistics. If an option's ext_data fails to parse, it routes
 * to home instead and skips the click report.
 */
package com.talvidor.accountmodule.alert.local.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvidor.accountmodule.message.ui.MessageRedPointManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.FMData;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 信息推送跳转广播接收的处理
 */
public class JumpBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String tickerId = intent.getStringExtra("tickerId");
        TickerKey tickerKey = new TickerKey(tickerId);
        tickerKey.setExchangeCode(intent.getStringExtra("exchangeCode"));
        tickerKey.setDisSymbol(intent.getStringExtra("disSymbol"));
        tickerKey.setTickerType(intent.getStringExtra("tickerType"));
        tickerKey.setDisExchangeCode(intent.getStringExtra("dis_exchangeCode"));
        tickerKey.setName(intent.getStringExtra("name"));
        tickerKey.setSymbol(intent.getStringExtra("symbol"));
        // A missing region_id defaults to 0.
        tickerKey.setRegionId(intent.getIntExtra("region_id", 0));
        tickerKey.setExtType(intent.getStringArrayExtra("ext_type"));
        tickerKey.setDataLevel(intent.getStringArrayExtra("data_level"));
        tickerKey.setSecType(intent.getIntArrayExtra("sec_type"));

        // 处理期权信息
        if (tickerKey.isOption()) {
            String optionInfoStr = intent.getStringExtra("ext_data");

            TickerOptionBean bean = JsonUtils.parseObject(optionInfoStr, TickerOptionBean.class);

            if (bean == null) {
                // Without option data the detail page cannot be built, so home is opened instead.
                JumpRouter.jump(BaseApplication.instance, ActionCollection.homeRoute());
                return;
            }

            // 设置TICKER id
            bean.setDerivativeId(tickerId);
            // The derivative id was set from the intent's tickerId just before this, so the bean
            // and the key carry the same id.
            tickerKey.setTickerOptionBean(bean);
        }
        Logger2.d("FCMLogTag", "JumpBroadcastReceiver jump ticker from FCM, messageId ==> " + intent.getStringExtra("messageId"));
        // Navigation uses the application instance rather than the receiver's context.
        JumpRouter.jump(BaseApplication.instance,
                ActionCollection.withFlag(ActionCollection.tickerDetailUrl(new TickerData(tickerKey)), false));

        // 上报消息点击
        try {
            // Reporting runs after navigation and sits inside try/catch, so a parse or report
            // failure is only printed and never undoes the jump. A null parse result skips the
            // report.
            String fmData = intent.getStringExtra("fm_data");
            FMData fData = JsonUtils.parseObject(fmData, FMData.class);
            if (fData != null) {
                MessageRedPointManager.reportMessageClick(fData.type, fData.messageTitle, fData.messageId, fData.batchId, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
