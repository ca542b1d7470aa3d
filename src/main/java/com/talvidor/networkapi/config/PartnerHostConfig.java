/*
 * Builds the partner host table; the constructor fills the inherited hosts map and getHost reads
 * it afterwards. Like DevHostConfig it covers every ApiType but TRADEAPI_AU, so getHost returns
 * null for that key alone.
 */
package com.talvidor.networkapi.config;

public class PartnerHostConfig extends HostConfig {


    public PartnerHostConfig() {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "quotes-gw.partner-hosts.example");
        hosts.put(ApiType.USERAPI.getType(), "userapi.partner-hosts.example");
        hosts.put(ApiType.INFOAPI.getType(), "infoapi.partner-hosts.example");
        hosts.put(ApiType.PUSH.getType(), "push.partner-hosts.example");
        hosts.put(ApiType.ACTAPI.getType(), "act.partner-hosts.example");
        hosts.put(ApiType.NEWWLAS.getType(), "data.partner-hosts.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "hktrade.partner-hosts.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "ustrade.partner-hosts.example");
        hosts.put(ApiType.TRADEAPI_SG.getType(), "sgtrade.partner-hosts.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.partner-hosts.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "trade.partner-hosts.example");
        hosts.put(ApiType.UPLOAD_API.getType(), "upload.partner-hosts.example");
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "data-upload.partner-hosts.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.partner-hosts.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "ustrade-upload.partner-hosts.example");


        // The IM entry carries an explicit port, as in the other configs.
        hosts.put(ApiType.IM_BROKER.getType(), "im.partner-hosts.example:8394");
        // USERDOMAIN and NEW_USERAPI share one host here, unlike the dev config, where NEW_USERAPI
        // follows QUOTEAPI_GW.
        hosts.put(ApiType.USERDOMAIN.getType(), "cnuser.partner-hosts.example");
        hosts.put(ApiType.NEW_USERAPI.getType(), "cnuser.partner-hosts.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "cncomm.partner-hosts.example");


        // These reuse the UPLOAD_API and QUOTEAPI_GW hosts set above, so changing one of a pair
        // without the other splits them.
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "upload.partner-hosts.example");
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(),"quotes-gw.partner-hosts.example");

        // All four MULTI_ACT, MULTI_MESSAGE and MULTI_CS types point at the INFOAPI host rather
        // than hosts of their own.
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(),"infoapi.partner-hosts.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(),"infoapi.partner-hosts.example");


        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(),"infoapi.partner-hosts.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(),"infoapi.partner-hosts.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(),"naapppartner-hosts.example");

        // ENTERPRISE_API uses the same host as ReleaseHostConfig.
        hosts.put(ApiType.ENTERPRISE_API.getType(),"corpsrv.app-main.example");

        // WM_FUND_API and US_WM_FUND_API map to one host.
        hosts.put(ApiType.WM_FUND_API.getType(),"uswm.partner-hosts.example");
        hosts.put(ApiType.HK_WM_FUND_API.getType(),"hkwm.partner-hosts.example");
        hosts.put(ApiType.US_WM_FUND_API.getType(),"uswm.partner-hosts.example");
        hosts.put(ApiType.SG_WM_FUND_API.getType(),"sgwm.partner-hosts.example");

        hosts.put(ApiType.HK_OPEN_API_GW.getType(),"developer.partner-hosts.example");
    }

}
