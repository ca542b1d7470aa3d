/*
 * Builds the pre host table for the Au setup, filling the inherited hosts collection with one host
 * per ApiType key in the constructor. General services use the shared pre- hosts, while the user
 * domain, upload, MULTI_ and app types use Au-named pre hosts. The class is final, so the table is
 * exactly what this constructor writes.
 */
package com.talvidor.networkapi.config.au;

import com.talvidor.networkapi.config.HostConfig;

public final class AuPreEndpoints extends HostConfig {


    public AuPreEndpoints() {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "pre-quotes-gw.staging.example");
        hosts.put(ApiType.USERAPI.getType(), "userapi.pre.staging.example");
        hosts.put(ApiType.INFOAPI.getType(), "pre-infoapi.staging.example");
        hosts.put(ApiType.PUSH.getType(), "pre-push.staging.example");
        hosts.put(ApiType.ACTAPI.getType(), "pre-act.staging.example");
        hosts.put(ApiType.NEWWLAS.getType(), "pre-data.staging.example");

        // TRADEAPI_HK is the one trade entry under a partner market domain; the other trade types
        // use the staging domain.
        hosts.put(ApiType.TRADEAPI_HK.getType(), "pre-tradeapi.partner-markets.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "pre-ustrade.staging.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "jptrade.pre.staging.example");
        hosts.put(ApiType.TRADEAPI_AU.getType(), "autrade.pre.staging.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "pre-trade.staging.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "pre-upload.staging.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "pre-hktrade-upload.staging.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "pre-ustrade-upload.staging.example");
        hosts.put(ApiType.IM_BROKER.getType(), "pre-im.staging.example:8394");

        hosts.put(ApiType.USERDOMAIN.getType(), "a1uuser.pre.staging.example");
        hosts.put(ApiType.NEW_USERAPI.getType(), "pre-quotes-gw.staging.example");
        // NEW_USERAPI and NEW_SOCIALAPI both use the pre quote gateway, the same host as
        // QUOTEAPI_GW and MULTI_QUOTEAPI_GW.
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "pre-quotes-gw.staging.example");

        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "autechupload.pre.staging.example");
        // MULTI_UPLOAD_API here and MULTI_ACT_FINTECH_API on the next line are written again
        // further down with the same hosts. When changing either key, keep both writes equal,
        // because the later write is the one left in the table.
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "autechupload.pre.staging.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "autechact.pre.staging.example");

        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "pre-quotes-gw.staging.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "autechact.pre.staging.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "au-act.pre.staging.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "a1utechmsg.pre.staging.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "autechcs.pre.staging.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "autechupload.pre.staging.example");

        hosts.put(ApiType.APP_FINTECH_API.getType(), "auapp.pre.staging.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "corpsrv.pre.staging.example");

    }

}
