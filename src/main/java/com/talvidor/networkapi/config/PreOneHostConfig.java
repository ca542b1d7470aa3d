/*
 * Fills the inherited hosts table in the constructor with "pre1" hosts, one per ApiType key. The
 * isNorthAmerica argument chooses only the USERDOMAIN value. Several keys reuse the values of
 * other keys or of PreHostConfig2, so a single host change can require edits on several lines.
 */
package com.talvidor.networkapi.config;

import static com.talvidor.networkapi.config.HostConfig.ApiType.*;

public final class PreOneHostConfig extends HostConfig {

    public PreOneHostConfig(boolean isNorthAmerica){
        hosts.put(QUOTEAPI_GW.getType(), "pre1-quotes-gw.alpha.example");
        hosts.put(USERAPI.getType(), "pre1-userapi.alpha.example");
        hosts.put(INFOAPI.getType(), "pre1-infoapi.alpha.example");
        hosts.put(PUSH.getType(), "pre1-push.alpha.example");
        hosts.put(ACTAPI.getType(), "pre1-act.alpha.example");
        hosts.put(NEWWLAS.getType(), "pre1-data.alpha.example");
        // TRADEAPI_HK points at the bravo domain, while the other trade hosts here stay under
        // alpha.
        hosts.put(TRADEAPI_HK.getType(), "pre1-tradeapi.bravo.example");
        hosts.put(TRADEAPI_US.getType(), "pre1-ustrade.alpha.example");
        hosts.put(TRADEAPI_SG.getType(), "pre1-sgtrade.alpha.example");
        hosts.put(TRADEAPI_JP.getType(), "pre1-jptrade.alpha.example");
        hosts.put(TRADEAPI_GLOBAL.getType(), "pre1-trade.alpha.example");
        hosts.put(UPLOAD_API.getType(), "pre1-upload.alpha.example");
        hosts.put(UPLOAD_API_DATA.getType(), "pre1-data-upload.alpha.example");
        hosts.put(UPLOAD_API_TRADE_HK.getType(), "pre1-hktrade-upload.alpha.example");
        hosts.put(UPLOAD_API_TRADE_US.getType(), "pre1-ustrade-upload.alpha.example");
        // IM_BROKER keeps the pre-im host with port 8394, the same value as in PreHostConfig2, not
        // a pre1 host.
        hosts.put(IM_BROKER.getType(), "pre-im.alpha.example:8394");
        hosts.put(NEW_USERAPI.getType(), "pre1-quotes-gw.alpha.example");
        hosts.put(NEW_SOCIALAPI.getType(), "pre1-quotes-gw.alpha.example");
        // new PreOneHostConfig(true) stores pre1-nauser under USERDOMAIN, and new
        // PreOneHostConfig(false) stores pre1-cnuser; the other entries do not depend on the flag.
        if (isNorthAmerica) {
            hosts.put(USERDOMAIN.getType(), "pre1-nauser.alpha.example");
        } else {
            hosts.put(USERDOMAIN.getType(), "pre1-cnuser.alpha.example");
        }
        // MULTI_UPLOAD_API reuses the UPLOAD_API host, and MULTI_QUOTEAPI_GW reuses the
        // QUOTEAPI_GW host.
        hosts.put(MULTI_UPLOAD_API.getType(), "pre1-upload.alpha.example");
        hosts.put(MULTI_QUOTEAPI_GW.getType(), "pre1-quotes-gw.alpha.example");
        // All four MULTI_*_FINTECH/BROKER keys point at the same pre1-infoapi host that INFOAPI
        // uses.
        hosts.put(MULTI_ACT_FINTECH_API.getType(), "pre1-infoapi.alpha.example");
        hosts.put(MULTI_ACT_BROKER_API.getType(), "pre1-infoapi.alpha.example");
        hosts.put(MULTI_MESSAGE_FINTECH_API.getType(), "pre1-infoapi.alpha.example");
        hosts.put(MULTI_CS_FINTECH_API.getType(), "pre1-infoapi.alpha.example");
        // APP_FINTECH_API and ENTERPRISE_API keep the same pre hosts as PreHostConfig2, not pre1
        // variants.
        hosts.put(APP_FINTECH_API.getType(), "naapp.pre.alpha.example");
        hosts.put(ENTERPRISE_API.getType(), "corpsrv.pre.alpha.example");
        hosts.put(WM_FUND_API.getType(), "uswm.pre1.alpha.example");
        hosts.put(HK_WM_FUND_API.getType(), "hkwm.pre1.alpha.example");
        hosts.put(US_WM_FUND_API.getType(), "uswm.pre1.alpha.example");
        hosts.put(SG_WM_FUND_API.getType(), "sgwm.pre1.alpha.example");
        // HK_OPEN_API_GW matches the PreHostConfig2 value exactly.
        hosts.put(HK_OPEN_API_GW.getType(),"pre-hk-openapi-developer.alpha.example");
    }
}
