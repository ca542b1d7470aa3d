/*
 * Fills the inherited hosts table for the za key set using 28 put calls over 27 distinct keys.
 * MULTI_UPLOAD_API is written twice, both times to the same host. Like UatDomains, the class is
 * not final, so a subclass constructor runs afterwards and may replace entries. The values largely
 * follow the global UAT table, for example TRADEAPI_HK at host059.example and IM_BROKER at
 * host067.example:8394.
 */
package com.talvidor.networkapi.domains.za;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostConfig.ApiType;

public class ZaUatDomains extends HostConfig {
    public ZaUatDomains() {
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "host029.example");
        hosts.put(ApiType.USERAPI.getType(), "host055.example");
        hosts.put(ApiType.INFOAPI.getType(), "host102.example");
        hosts.put(ApiType.PUSH.getType(), "host032.example");
        hosts.put(ApiType.ACTAPI.getType(), "host057.example");
        hosts.put(ApiType.NEWWLAS.getType(), "host058.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "host059.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "host060.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "host103.example");
        hosts.put(ApiType.TRADEAPI_AU.getType(), "host104.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "host062.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "host063.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "host065.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "host066.example");
        hosts.put(ApiType.IM_BROKER.getType(), "host067.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(), "host105.example");
        // NEW_USERAPI uses the QUOTEAPI_GW host, host029.example, while NEW_SOCIALAPI uses
        // host069.example.
        hosts.put(ApiType.NEW_USERAPI.getType(), "host029.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "host069.example");

        // UPLOAD_API_DATA and MULTI_UPLOAD_API, which is written twice below, all use
        // host106.example. An edit to one should keep all three lines in step.
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "host106.example");

        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "host106.example");

        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "host029.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "host107.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "host108.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "host109.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "host110.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "host106.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(), "host111.example");
        // Uses host024.example, the same value that the two production tables give ENTERPRISE_API.
        hosts.put(ApiType.ENTERPRISE_API.getType(), "host024.example");
    }
}
