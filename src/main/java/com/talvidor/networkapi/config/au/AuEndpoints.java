/*
 * Builds the production host table for the Au setup, one put per ApiType key into the inherited
 * hosts collection. It reuses the shared platform and market hosts for the general, trade and IM
 * types, and uses Au-prefixed hosts for data, user domain, upload and the MULTI_ types. Unlike
 * ProductionEndpoints, it maps TRADEAPI_AU and sets no TRADEAPI_SG, wealth-fund or HK_OPEN_API_GW
 * entry.
 */
package com.talvidor.networkapi.config.au;

import com.talvidor.networkapi.config.HostConfig;

public final class AuEndpoints extends HostConfig {
    public AuEndpoints() {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "quotes-gw.platform.example");
        hosts.put(ApiType.USERAPI.getType(), "userapi.platform.example");
        hosts.put(ApiType.INFOAPI.getType(), "infoapi.platform.example");
        hosts.put(ApiType.PUSH.getType(), "push.platform.example");
        hosts.put(ApiType.ACTAPI.getType(), "act.platform.example");
        hosts.put(ApiType.NEWWLAS.getType(), "a1udata.platform.example");
        // 港美股
        hosts.put(ApiType.TRADEAPI_HK.getType(), "hktrade.hk-markets.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "ustrade.us-markets.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.jp-markets.example");
        hosts.put(ApiType.TRADEAPI_AU.getType(), "autrade.au-markets.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "trade.platform.example");


        hosts.put(ApiType.UPLOAD_API.getType(), "upload.platform.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.hk-markets.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "ustrade-upload.us-markets.example");

        hosts.put(ApiType.IM_BROKER.getType(), "im.platform.example:8394");

        hosts.put(ApiType.USERDOMAIN.getType(), "a1uuser.platform.example");
        hosts.put(ApiType.NEW_USERAPI.getType(), "quotes-gw.platform.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "nacomm.platform.example");

        // UPLOAD_API_DATA and MULTI_UPLOAD_API both use the same Au upload host, so they are set
        // together.
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "a1uupload.platform.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "a1uupload.platform.example");

        // MULTI_QUOTEAPI_GW has its own Au quote host, while QUOTEAPI_GW and NEW_USERAPI above
        // stay on the shared gateway.
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "a1uquote.platform.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "a1uact.platform.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "a1uact.au-markets.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "a1umsg.platform.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "a1ucs.platform.example");


        // APP_FINTECH_API points to an Au app host, but ENTERPRISE_API reuses the same host as
        // ProductionEndpoints.
        hosts.put(ApiType.APP_FINTECH_API.getType(), "auapp.platform.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "corpsrv.platform.example");
    }
}
