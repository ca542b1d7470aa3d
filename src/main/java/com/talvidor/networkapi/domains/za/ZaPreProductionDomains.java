/*
 * Fills the hosts table inherited from HostConfig for the za key set. This set adds TRADEAPI_JP
 * and TRADEAPI_AU and puts no entries for TRADEAPI_SG, the WM fund keys or HK_OPEN_API_GW. The
 * constructor makes 29 put calls over 27 distinct keys. The two repeated keys get the same value
 * both times, so the outcome does not depend on which write is kept. Many values match the global
 * pre-production table, so a host change may need to be made in both files.
 */
package com.talvidor.networkapi.domains.za;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostConfig.ApiType;

public final class ZaPreProductionDomains extends HostConfig {
    public ZaPreProductionDomains() {
        // host029.example serves QUOTEAPI_GW, NEW_USERAPI, NEW_SOCIALAPI and MULTI_QUOTEAPI_GW.
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "host029.example");
        hosts.put(ApiType.USERAPI.getType(), "host091.example");
        hosts.put(ApiType.INFOAPI.getType(), "host031.example");
        hosts.put(ApiType.PUSH.getType(), "host032.example");
        hosts.put(ApiType.ACTAPI.getType(), "host033.example");
        hosts.put(ApiType.NEWWLAS.getType(), "host034.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "host092.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "host036.example");
        hosts.put(ApiType.TRADEAPI_JP.getType(), "host093.example");
        hosts.put(ApiType.TRADEAPI_AU.getType(), "host094.example");

        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "host038.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "host039.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "host040.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "host041.example");
        hosts.put(ApiType.IM_BROKER.getType(), "host042.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(), "host095.example");
        hosts.put(ApiType.NEW_USERAPI.getType(), "host029.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "host029.example");

        // UPLOAD_API_DATA and MULTI_UPLOAD_API share host096.example.
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "host096.example");

        // MULTI_UPLOAD_API and MULTI_ACT_FINTECH_API are put again below with identical values.
        // When changing either host, edit both occurrences so they stay equal.
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "host096.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "host097.example");

        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "host029.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "host097.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "host098.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "host099.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "host100.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "host096.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(), "host101.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "host050.example");
    }
}
