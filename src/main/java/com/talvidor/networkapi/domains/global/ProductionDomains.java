/*
 * Maps each ApiType key string to a host in the same shape as the other global tables, with 31
 * puts into the inherited hosts table and no lookups or branching. The class is final, so these
 * are the last values any constructor in the chain writes. Its keys match PreProductionDomains and
 * UatDomains in the same order and only the host strings differ, so comparing the three files side
 * by side is the easiest way to check an edit.
 */
package com.talvidor.networkapi.domains.global;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostConfig.ApiType;

public final class ProductionDomains extends HostConfig {

    public ProductionDomains() {
        // host001.example is shared by QUOTEAPI_GW, NEW_USERAPI and MULTI_QUOTEAPI_GW. Unlike in
        // the pre-production table, NEW_SOCIALAPI gets its own host here.
        hosts.put(ApiType.QUOTEAPI_GW.getType(), "host001.example");
        hosts.put(ApiType.USERAPI.getType(),"host002.example");
        hosts.put(ApiType.INFOAPI.getType(), "host003.example");
        hosts.put(ApiType.PUSH.getType(), "host004.example");
        hosts.put(ApiType.ACTAPI.getType(), "host005.example");
        hosts.put(ApiType.NEWWLAS.getType(), "host006.example");
        hosts.put(ApiType.TRADEAPI_HK.getType(), "host007.example");
        hosts.put(ApiType.TRADEAPI_US.getType(), "host008.example");
        hosts.put(ApiType.TRADEAPI_SG.getType(), "host009.example");
        hosts.put(ApiType.TRADEAPI_GLOBAL.getType(), "host010.example");

        hosts.put(ApiType.UPLOAD_API.getType(), "host011.example");
        hosts.put(ApiType.UPLOAD_API_DATA.getType(), "host012.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_HK.getType(), "host013.example");
        hosts.put(ApiType.UPLOAD_API_TRADE_US.getType(), "host014.example");
        // As in the other tables, this value includes a port after the colon.
        hosts.put(ApiType.IM_BROKER.getType(), "host015.example:8394");
        hosts.put(ApiType.USERDOMAIN.getType(), "host016.example");
        hosts.put(ApiType.NEW_USERAPI.getType(), "host001.example");
        hosts.put(ApiType.NEW_SOCIALAPI.getType(), "host017.example");
        hosts.put(ApiType.MULTI_QUOTEAPI_GW.getType(), "host001.example");
        hosts.put(ApiType.MULTI_ACT_FINTECH_API.getType(), "host018.example");
        hosts.put(ApiType.MULTI_ACT_BROKER_API.getType(), "host019.example");
        hosts.put(ApiType.MULTI_MESSAGE_FINTECH_API.getType(), "host020.example");
        hosts.put(ApiType.MULTI_CS_FINTECH_API.getType(), "host021.example");
        hosts.put(ApiType.MULTI_UPLOAD_API.getType(), "host022.example");
        hosts.put(ApiType.APP_FINTECH_API.getType(), "host023.example");
        hosts.put(ApiType.ENTERPRISE_API.getType(), "host024.example");

        // WM_FUND_API and US_WM_FUND_API below both resolve to host025.example, so changing one
        // host usually means checking the other.
        hosts.put(ApiType.WM_FUND_API.getType(),"host025.example");

        hosts.put(ApiType.HK_WM_FUND_API.getType(), "host026.example");
        hosts.put(ApiType.US_WM_FUND_API.getType(), "host025.example");
        hosts.put(ApiType.SG_WM_FUND_API.getType(), "host027.example");
        hosts.put(ApiType.HK_OPEN_API_GW.getType(), "host028.example");
    }
}
