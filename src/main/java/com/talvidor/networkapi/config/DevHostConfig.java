/*
 * Builds the host table for the development environment: the constructor fills the inherited hosts
 * map, keyed by each ApiType's type string, and HostConfig.getHost reads it afterwards. Every
 * ApiType except TRADEAPI_AU gets an entry, so getHost returns null for that key alone. The
 * constructor flag changes nothing but the USERDOMAIN host.
 */
package com.talvidor.networkapi.config;

public final class DevHostConfig extends HostConfig {

    /**
     * naEnvironment is read only here and not kept, so switching it means building a new
     * DevHostConfig.
     */
    public DevHostConfig(boolean naEnvironment) {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "dev-quotes-gw.env-internal.example");
        hosts.put(ApiType.USERAPI.getType(), "dev-userapi.env-internal.example");
        hosts.put(ApiType.INFOAPI.getType(), "dev-infoapi.env-internal.example");
        hosts.put(ApiType.PUSH.getType(), "dev-push.env-internal.example");
        hosts.put(ApiType.ACTAPI.getType(), "dev-act.env-internal.example");
        hosts.put(ApiType.NEWWLAS.getType(), "dev-data.env-internal.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "dev-hktrade.env-internal.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "dev-ustrade.env-internal.example");
        hosts.put(ApiType.TRADEAPI_SG.getType(), "dev-sgtrade.env-internal.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "dev-jptrade.env-internal.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "dev-trade.env-internal.example");
        hosts.put(ApiType.UPLOAD_API.getType(), "dev-upload.env-internal.example");
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "dev-data-upload.env-internal.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "dev-hktrade-upload.env-internal.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "dev-ustrade-upload.env-internal.example");

        // Unlike most entries this value carries an explicit port, so a caller gets host and port
        // as one string.
        hosts.put(ApiType.IM_BROKER.getType(), "dev-im.env-internal.example:8394");

        // true and false pick different USERDOMAIN hosts; either way the key always gets a value.
        if (naEnvironment)
            hosts.put(ApiType.USERDOMAIN.getType(), "dev-nauser.env-internal.example");
        else
            hosts.put(ApiType.USERDOMAIN.getType(), "dev-cnuser.env-internal.example");

        // NEW_USERAPI and NEW_SOCIALAPI reuse the QUOTEAPI_GW host here, whereas the release, UAT
        // and partner configs give NEW_SOCIALAPI a host of its own.
        hosts.put(ApiType.NEW_USERAPI.getType(), "dev-quotes-gw.env-internal.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "dev-quotes-gw.env-internal.example");

        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "dev-upload.env-internal.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "dev-infoapi.env-internal.example");
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(),"dev-quotes-gw.env-internal.example");

        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(),"dev-infoapi.env-internal.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(),"dev-infoapi.env-internal.example");

        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(),"dev-infoapi.env-internal.example");

        hosts.put(ApiType.APP_FINTECH_API.getType(),"naapp.dev.env-internal.example");

        // ENTERPRISE_API points at the same host ReleaseHostConfig uses, not at a dev host.
        hosts.put(ApiType.ENTERPRISE_API.getType(),"corpsrv.app-main.example");

        hosts.put(ApiType.WM_FUND_API.getType(),"uswm.dev.env-internal.example");
        hosts.put(ApiType.HK_WM_FUND_API.getType(),"hkwm.dev.env-internal.example");
        hosts.put(ApiType.US_WM_FUND_API.getType(),"uswm.dev.env-internal.example");
        hosts.put(ApiType.SG_WM_FUND_API.getType(),"sgwm.dev.env-internal.example");

        hosts.put(ApiType.HK_OPEN_API_GW.getType(),"dev-hk-openapi-developer.env-internal.example");
    }
}
