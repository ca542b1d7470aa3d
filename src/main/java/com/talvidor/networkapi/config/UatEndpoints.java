/*
 * Builds the UAT host table, filling the inherited hosts collection with one host per ApiType key
 * in the constructor. Every entry is fixed except USERDOMAIN, whose host the useU1sDomain flag
 * chooses, so two instances built with different flags differ in that one key only. Quote, push
 * and IM entries use the shared pre- hosts rather than UAT-named ones, and ENTERPRISE_API uses a
 * pre host too. The class is not final, so a subclass constructor can add or replace entries after
 * this one has run.
 */
package com.talvidor.networkapi.config;

/**
 * uat环境域名
 */
public class UatEndpoints extends HostConfig {


    /**
     * For example, new UatEndpoints(true) maps USERDOMAIN to the u1suser UAT host and new
     * UatEndpoints(false) maps it to the cnuser one; the flag touches nothing else.
     */
    public UatEndpoints(boolean useU1sDomain) {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "pre-quotes-gw.staging.example");
        hosts.put(ApiType.USERAPI.getType(), "userapi.uat.staging.example");
        hosts.put(ApiType.INFOAPI.getType(), "uscs.uat.staging.example");
        hosts.put(ApiType.PUSH.getType(), "pre-push.staging.example");
        hosts.put(ApiType.ACTAPI.getType(), "act.uat.staging.example");
        hosts.put(ApiType.NEWWLAS.getType(), "data.uat.staging.example");

        hosts.put(ApiType.TRADEAPI_HK.getType(), "hktrade.uat.staging.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "ustrade.uat.staging.example");
        hosts.put(ApiType.TRADEAPI_SG.getType(), "sgtrade.uat.staging.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.uat.staging.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "trade.uat.staging.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "upload.uat.staging.example");
        // UPLOAD_API_DATA shares its host with NEWWLAS instead of having a separate upload host as
        // in ProductionEndpoints.
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "data.uat.staging.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.uat.staging.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "ustrade-upload.uat.staging.example");
        hosts.put(ApiType.IM_BROKER.getType(), "pre-im.staging.example:8394");
        if (useU1sDomain) {
            hosts.put(ApiType.USERDOMAIN.getType(), "u1suser.uat.staging.example");
        } else {
            hosts.put(ApiType.USERDOMAIN.getType(), "cnuser.uat.staging.example");
        }
        // NEW_USERAPI and NEW_SOCIALAPI share one host here, whereas ProductionEndpoints sends
        // NEW_USERAPI to the quote gateway.
        hosts.put(ApiType.NEW_USERAPI.getType(), "nacomm.uat.staging.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "nacomm.uat.staging.example");

        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "pre-quotes-gw.staging.example");

        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "ustechact.uat.staging.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "us-act.uat.staging.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "u1stechmsg.uat.staging.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "ustechcs.uat.staging.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "ustechupload.uat.staging.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(), "naapp.uat.staging.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "corpsrv.pre.staging.example");

        hosts.put(ApiType.WM_FUND_API.getType(), "wm.uat.staging.example");
        hosts.put(ApiType.HK_WM_FUND_API.getType(), "hkwm.uat.staging.example");
        hosts.put(ApiType.US_WM_FUND_API.getType(), "wm.uat.staging.example");
        hosts.put(ApiType.SG_WM_FUND_API.getType(), "sgwm.uat.staging.example");
        hosts.put(ApiType.HK_OPEN_API_GW.getType(), "hk-openapi-developer.uat.staging.example");
    }
}
