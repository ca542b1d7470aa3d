/*
 * Builds the UAT host table in the constructor for getHost to read, with the same keys as
 * PreHostConfig and ReleaseHostConfig; TRADEAPI_SG, TRADEAPI_AU, the WM fund types and
 * HK_OPEN_API_GW stay unset, so getHost returns null for them. Several entries borrow hosts from
 * the pre environment.
 */
package com.talvidor.networkapi.config;

public class UatHostConfig extends HostConfig {

    public UatHostConfig() {
        // QUOTEAPI_GW, PUSH, NEW_USERAPI and MULTI_QUOTEAPI_GW take the same hosts PreHostConfig
        // sets, so UAT and pre share those hosts.
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "pre-quotes-gw.env-internal.example");
        hosts.put(ApiType.USERAPI.getType(), "userapi.uat.env-internal.example");
        hosts.put(ApiType.INFOAPI.getType(), "jpcs.uat.env-internal.example");
        hosts.put(ApiType.PUSH.getType(), "pre-push.env-internal.example");
        hosts.put(ApiType.ACTAPI.getType(), "act.uat.env-internal.example");
        hosts.put(ApiType.NEWWLAS.getType(), "data.uat.env-internal.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "hktrade.uat.env-internal.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "ustrade.uat.env-internal.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.uat.env-internal.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "trade.uat.env-internal.example");
        hosts.put(ApiType.UPLOAD_API.getType(), "upload.uat.env-internal.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.uat.env-internal.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "ustrade-upload.uat.env-internal.example");

        // The IM value includes an explicit port.
        hosts.put(ApiType.IM_BROKER.getType(), "im.uat.env-internal.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(), "j1puser.uat.env-internal.example");
        hosts.put(ApiType.NEW_USERAPI.getType(), "pre-quotes-gw.env-internal.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "nacomm.uat.env-internal.example");

        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "jptechupload.uat.env-internal.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "jptechupload.uat.env-internal.example");
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(),"pre-quotes-gw.env-internal.example");

        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(),"jptechact.uat.env-internal.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(),"jp-act.uat.env-internal.example");


        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(),"j1ptechmsg.uat.env-internal.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(),"jptechcs.uat.env-internal.example");

        // Repeats the MULTI_UPLOAD_API put above with the same value, so this later put changes
        // nothing.
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "jptechupload.uat.env-internal.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(),"jpapp.uat.env-internal.example");

        // ENTERPRISE_API reuses the ReleaseHostConfig host.
        hosts.put(ApiType.ENTERPRISE_API.getType(),"corpsrv.app-main.example");
    }
}
