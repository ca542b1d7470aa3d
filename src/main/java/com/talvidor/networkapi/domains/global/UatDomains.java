/*
 * Fills the inherited hosts table with the same 31 global keys, in the same order as the other two
 * global classes, with different host strings. Unlike those classes, it is not final. A subclass
 * may extend it, and that subclass's constructor runs after this one, so it can replace any entry
 * written here. The values are plain literals with no lookups.
 */
package com.talvidor.networkapi.domains.global;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostConfig.ApiType;

public class UatDomains extends HostConfig {
    public UatDomains() {
        // QUOTEAPI_GW and MULTI_QUOTEAPI_GW share host029.example, the same host the
        // pre-production table gives them. PUSH, on host032.example, also matches that table.
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "host029.example");
        hosts.put(ApiType.USERAPI.getType(),"host055.example");
        hosts.put(ApiType.INFOAPI.getType(), "host056.example");
        hosts.put(ApiType.PUSH.getType(), "host032.example");
        hosts.put(ApiType.ACTAPI.getType(), "host057.example");
        hosts.put(ApiType.NEWWLAS.getType(), "host058.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "host059.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "host060.example");
        hosts.put(ApiType.TRADEAPI_SG.getType(), "host061.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "host062.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "host063.example");
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "host064.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "host065.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "host066.example");
        // Keeps the host-plus-port form used for IM_BROKER in every table.
        hosts.put(ApiType.IM_BROKER.getType(), "host067.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(),"host068.example");
        // NEW_USERAPI and NEW_SOCIALAPI share host069.example.
        hosts.put(ApiType.NEW_USERAPI.getType(), "host069.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "host069.example");
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "host029.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "host070.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "host071.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "host072.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "host073.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "host074.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(), "host075.example");
        // Has the same host050.example value as the pre-production table.
        hosts.put(ApiType.ENTERPRISE_API.getType(), "host050.example");

        hosts.put(ApiType.WM_FUND_API.getType(),"host076.example");

        hosts.put(ApiType.HK_WM_FUND_API.getType(), "host077.example");
        // Reuses the WM_FUND_API host, host076.example.
        hosts.put(ApiType.US_WM_FUND_API.getType(), "host076.example");
        hosts.put(ApiType.SG_WM_FUND_API.getType(), "host078.example");
        hosts.put(ApiType.HK_OPEN_API_GW.getType(), "host079.example");
    }
}
