/*
 * Builds the host table for the pre environment in the constructor, for getHost to read later.
 * TRADEAPI_SG, TRADEAPI_AU, the four WM fund types and HK_OPEN_API_GW get no entry, so getHost
 * returns null for them here. Because HashMap.put replaces an existing value, the later of two
 * puts for one key decides its host.
 */
package com.talvidor.networkapi.config;

public final class PreHostConfig extends HostConfig {

    public PreHostConfig() {
        //预演环境
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "pre-quotes-gw.env-internal.example");
        hosts.put(ApiType.USERAPI.getType(), "pre-userapi.env-internal.example");
        hosts.put(ApiType.INFOAPI.getType(), "pre-infoapi.env-internal.example");
        hosts.put(ApiType.PUSH.getType(), "pre-push.env-internal.example");
        hosts.put(ApiType.ACTAPI.getType(), "pre-act.env-internal.example");
        hosts.put(ApiType.NEWWLAS.getType(), "pre-data.env-internal.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "pre-tradeapi.hk-gateway.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "pre-ustrade.env-internal.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.pre.env-internal.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "pre-trade.env-internal.example");
        hosts.put(ApiType.UPLOAD_API.getType(), "pre-upload.env-internal.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "pre-hktrade-upload.env-internal.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "pre-ustrade-upload.env-internal.example");

        hosts.put(ApiType.IM_BROKER.getType(), "pre-im.env-internal.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(), "j1puser.pre.env-internal.example");
        // NEW_USERAPI and NEW_SOCIALAPI both reuse the QUOTEAPI_GW host.
        hosts.put(ApiType.NEW_USERAPI.getType(), "pre-quotes-gw.env-internal.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "pre-quotes-gw.env-internal.example");

        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "jptechupload.pre.env-internal.example");
        // A second put for MULTI_UPLOAD_API further down replaces this value, so getHost never
        // returns it.
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "jptechupload.pre.env-internal.example");
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(),"pre-quotes-gw.env-internal.example");

        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(),"jptech-act.pre.env-internal.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(),"jp-act.pre.env-internal.example");


        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(),"j1ptechmsg.pre.env-internal.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(),"jptechcs.pre.env-internal.example");

        // This later put is the MULTI_UPLOAD_API host getHost returns; it differs from the
        // UPLOAD_API_DATA host that the first put matched.
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "pre-jptechupload.env-internal.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(),"jpapp.pre.env-internal.example");

        hosts.put(ApiType.ENTERPRISE_API.getType(),"corpsrv.pre.env-internal.example");
    }
}
