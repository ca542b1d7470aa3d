/*
 * Builds the production host table: the constructor fills the inherited hosts collection with one
 * put per API type, keyed by ApiType.getType(), with a host name as the value and a port in one
 * case. There is no branching, so the table holds exactly the types listed here once construction
 * returns. The class is final, so no subclass can add or replace entries after this constructor
 * runs.
 */
package com.talvidor.networkapi.config;

public final class ProductionEndpoints extends HostConfig {
    public ProductionEndpoints() {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "quotes-gw.platform.example");
        hosts.put(ApiType.USERAPI.getType(), "userapi.platform.example");
        hosts.put(ApiType.INFOAPI.getType(), "infoapi.platform.example");
        hosts.put(ApiType.PUSH.getType(), "push.platform.example");
        hosts.put(ApiType.ACTAPI.getType(), "act.platform.example");
        hosts.put(ApiType.NEWWLAS.getType(), "data.platform.example");
        // 港美股
        hosts.put(ApiType.TRADEAPI_HK.getType(), "hktrade.hk-markets.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "ustrade.us-markets.example");

        hosts.put(ApiType.TRADEAPI_SG.getType(), "sgtrade.sg-markets.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.sg-markets.example");
        // No TRADEAPI_AU key is written in this table; only the Au host tables map it.
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "trade.platform.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "upload.platform.example");
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "data-upload.platform.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.hk-markets.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "ustrade-upload.us-markets.example");

        // This is the only value here with an explicit port, 8394; every other entry is a bare
        // host name.
        hosts.put(ApiType.IM_BROKER.getType(), "im.platform.example:8394");

        hosts.put(ApiType.USERDOMAIN.getType(), "nauser.platform.example");
        // NEW_USERAPI and MULTI_QUOTEAPI_GW get the same host as QUOTEAPI_GW, so requests for all
        // three types reach one gateway.
        hosts.put(ApiType.NEW_USERAPI.getType(), "quotes-gw.platform.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "nacomm.platform.example");

        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "quotes-gw.platform.example");

        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "u1sact.platform.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "u1sact.us-markets.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "u1smsg.platform.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "u1scs.platform.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "u1supload.platform.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(), "naapp.platform.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "corpsrv.platform.example");

        hosts.put(ApiType.WM_FUND_API.getType(), "uswm.us-markets.example");
        hosts.put(ApiType.HK_WM_FUND_API.getType(), "hkwm.hk-markets.example");
        // US_WM_FUND_API and WM_FUND_API map to the same US host, so a change to one usually has
        // to be made to the other as well.
        hosts.put(ApiType.US_WM_FUND_API.getType(), "uswm.us-markets.example");
        hosts.put(ApiType.SG_WM_FUND_API.getType(), "sgwm.sg-markets.example");
        hosts.put(ApiType.HK_OPEN_API_GW.getType(), "openapi-portal.example");
    }
}
