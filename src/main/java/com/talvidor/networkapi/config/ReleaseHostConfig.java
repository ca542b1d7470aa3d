/*
 * Builds the release host table in the constructor, for getHost to read later. It sets the same
 * keys as PreHostConfig and none for TRADEAPI_SG, TRADEAPI_AU, the WM fund types or
 * HK_OPEN_API_GW, so getHost returns null for those.
 */
package com.talvidor.networkapi.config;

public final class ReleaseHostConfig extends HostConfig {

    public ReleaseHostConfig() {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "quotes-gw.app-main.example");
        hosts.put(ApiType.USERAPI.getType(), "userapi.app-main.example");
        hosts.put(ApiType.INFOAPI.getType(), "infoapi.app-main.example");
        hosts.put(ApiType.PUSH.getType(), "push.app-main.example");
        hosts.put(ApiType.ACTAPI.getType(), "act.app-main.example");
        hosts.put(ApiType.NEWWLAS.getType(), "j1pdata.app-main.example");
        // The HK and US trade and upload hosts sit under their own domains rather than the one
        // most entries share.
        hosts.put(ApiType.TRADEAPI_HK.getType(), "hktrade.hk-trading.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "ustrade.us-trading.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.jp-trading.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "trade.app-main.example");
        hosts.put(ApiType.UPLOAD_API.getType(), "upload.app-main.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.hk-trading.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "ustrade-upload.us-trading.example");

        // The IM value includes an explicit port.
        hosts.put(ApiType.IM_BROKER.getType(), "im.app-main.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(), "j1puser.app-main.example");
        // NEW_USERAPI reuses the QUOTEAPI_GW host, while NEW_SOCIALAPI gets one of its own.
        hosts.put(ApiType.NEW_USERAPI.getType(), "quotes-gw.app-main.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "nacomm.app-main.example");


        // UPLOAD_API_DATA and MULTI_UPLOAD_API share one host, separate from UPLOAD_API.
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "j1pupload.app-main.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "j1pupload.app-main.example");
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "j1pquote.app-main.example");

        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(),"j1pact.app-main.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(),"j1pact.jp-trading.example");


        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(),"j1pmsg.app-main.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(),"j1pcs.app-main.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(),"sgapp.app-main.example");

        // The dev, partner and UAT configs reuse this same ENTERPRISE_API host.
        hosts.put(ApiType.ENTERPRISE_API.getType(),"corpsrv.app-main.example");
    }
}
