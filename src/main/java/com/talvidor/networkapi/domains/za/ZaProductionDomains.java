/*
 * Fills the inherited hosts table for the za key set, putting each of its 27 keys exactly once in
 * the constructor of a final class. Most values repeat the global production table, for example
 * QUOTEAPI_GW at host001.example and TRADEAPI_HK at host007.example. The differences are NEWWLAS,
 * USERDOMAIN, the JP and AU trade keys, UPLOAD_API_DATA, and the multi and app fintech keys.
 */
package com.talvidor.networkapi.domains.za;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostConfig.ApiType;

public final class ZaProductionDomains extends HostConfig {

    public ZaProductionDomains() {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "host001.example");
        hosts.put(ApiType.USERAPI.getType(),"host002.example");
        hosts.put(ApiType.INFOAPI.getType(), "host003.example");
        hosts.put(ApiType.PUSH.getType(), "host004.example");
        hosts.put(ApiType.ACTAPI.getType(), "host005.example");
        hosts.put(ApiType.NEWWLAS.getType(), "host080.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "host007.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "host008.example");
        // Among these files, the JP and AU trade keys appear only in the za tables.
        hosts.put(ApiType.TRADEAPI_JP.getType(), "host081.example");
        hosts.put(ApiType.TRADEAPI_AU.getType(), "host082.example");

        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "host010.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "host011.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "host013.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "host014.example");
        hosts.put(ApiType.IM_BROKER.getType(), "host015.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(), "host083.example");
        hosts.put(ApiType.NEW_USERAPI.getType(), "host001.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "host017.example");

        // UPLOAD_API_DATA and MULTI_UPLOAD_API below share host084.example.
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "host084.example");

        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "host084.example");
        // Unlike every other table here, MULTI_QUOTEAPI_GW does not share the QUOTEAPI_GW host.
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "host085.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "host086.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "host087.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "host088.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "host089.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(), "host090.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "host024.example");
    }
}
