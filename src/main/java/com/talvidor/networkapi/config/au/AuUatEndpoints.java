/*
 * Builds the UAT host table for the Au setup, one put per ApiType key into the inherited hosts
 * collection from the no-argument constructor. Unlike UatEndpoints it takes no flag, so USERDOMAIN
 * is always the Au UAT user host. It adds TRADEAPI_AU and sets no TRADEAPI_SG or wealth-fund
 * entries. The class is not final, so a subclass can add or replace entries after this
 * constructor.
 */
package com.talvidor.networkapi.config.au;

import com.talvidor.networkapi.config.HostConfig;

public class AuUatEndpoints extends HostConfig {
    public AuUatEndpoints() {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "pre-quotes-gw.staging.example");
        hosts.put(ApiType.USERAPI.getType(), "userapi.uat.staging.example");
        hosts.put(ApiType.INFOAPI.getType(), "aucs.uat.staging.example");
        hosts.put(ApiType.PUSH.getType(), "pre-push.staging.example");
        hosts.put(ApiType.ACTAPI.getType(), "act.uat.staging.example");
        hosts.put(ApiType.NEWWLAS.getType(), "data.uat.staging.example");


        hosts.put(ApiType.TRADEAPI_HK.getType(), "hktrade.uat.staging.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "ustrade.uat.staging.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.uat.staging.example");
        hosts.put(ApiType.TRADEAPI_AU.getType(), "autrade.uat.staging.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "trade.uat.staging.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "upload.uat.staging.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.uat.staging.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "ustrade-upload.uat.staging.example");
        // IM_BROKER keeps the explicit port 8394 but uses a UAT-named host, whereas UatEndpoints
        // and AuPreEndpoints point it at the pre host.
        hosts.put(ApiType.IM_BROKER.getType(), "im.uat.staging.example:8394");

        hosts.put(ApiType.USERDOMAIN.getType(), "a1uuser.uat.staging.example");
        // NEW_USERAPI goes to the pre quote gateway shared with QUOTEAPI_GW, while NEW_SOCIALAPI
        // stays on a UAT host.
        hosts.put(ApiType.NEW_USERAPI.getType(), "pre-quotes-gw.staging.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "nacomm.uat.staging.example");

        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "autechupload.uat.staging.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "autechupload.uat.staging.example");

        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "pre-quotes-gw.staging.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "autechact.uat.staging.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "auact.uat.staging.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "a1utechmsg.uat.staging.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "autechcs.uat.staging.example");
        // MULTI_UPLOAD_API is already set above with the same host; keep the two writes equal when
        // changing it.
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "autechupload.uat.staging.example");

        hosts.put(ApiType.APP_FINTECH_API.getType(), "auapp.uat.staging.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "corpsrv.platform.example");
    }
}
