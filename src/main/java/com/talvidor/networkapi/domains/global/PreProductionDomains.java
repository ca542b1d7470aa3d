/*
 * Supplies a fixed set of host strings: the constructor writes 31 entries into the hosts table
 * inherited from HostConfig, and each entry is keyed by the string that ApiType.getType() returns
 * for one constant. Nothing is computed or branched on, so every entry is in place once the
 * constructor returns. The class is final, so no later constructor in a subclass can overwrite
 * these values. The global tables differ from the za ones mainly in their keys: this one has
 * TRADEAPI_SG, the WM fund keys and HK_OPEN_API_GW, and it has no TRADEAPI_JP or TRADEAPI_AU.
 */
package com.talvidor.networkapi.domains.global;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostConfig.ApiType;

public final class PreProductionDomains extends HostConfig {
    /**
     * HostConfig's constructor runs before these writes, so hosts must already be non-null at this
     * point. Each key is written once here, so the order of the lines does not change the result.
     */
    public PreProductionDomains() {
        // QUOTEAPI_GW, NEW_USERAPI, NEW_SOCIALAPI and MULTI_QUOTEAPI_GW all point at
        // host029.example, so moving that host means editing four lines.
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "host029.example");
        hosts.put(ApiType.USERAPI.getType(),"host030.example");
        hosts.put(ApiType.INFOAPI.getType(), "host031.example");
        hosts.put(ApiType.PUSH.getType(), "host032.example");
        hosts.put(ApiType.ACTAPI.getType(), "host033.example");
        hosts.put(ApiType.NEWWLAS.getType(), "host034.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "host035.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "host036.example");
        hosts.put(ApiType.TRADEAPI_SG.getType(), "host037.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "host038.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "host039.example");
        // Shares host034.example with NEWWLAS above.
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "host034.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "host040.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "host041.example");
        // Unlike the other values, this one carries a port after the colon, so the stored string
        // is a host with a port rather than a bare host.
        hosts.put(ApiType.IM_BROKER.getType(), "host042.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(),"host043.example");
        hosts.put(ApiType.NEW_USERAPI.getType(), "host029.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "host029.example");
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "host029.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "host044.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "host045.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "host046.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "host047.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "host048.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(), "host049.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "host050.example");

        hosts.put(ApiType.WM_FUND_API.getType(), "host051.example");

        hosts.put(ApiType.HK_WM_FUND_API.getType(), "host052.example");
        // Reuses the WM_FUND_API host, host051.example, while the HK and SG variants each get
        // their own host.
        hosts.put(ApiType.US_WM_FUND_API.getType(), "host051.example");
        hosts.put(ApiType.SG_WM_FUND_API.getType(), "host053.example");
        hosts.put(ApiType.HK_OPEN_API_GW.getType(), "host054.example");
    }

}
