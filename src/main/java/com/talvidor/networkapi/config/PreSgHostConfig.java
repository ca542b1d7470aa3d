/*
 * Fills the inherited hosts table in a no-argument constructor, so USERDOMAIN is fixed to
 * pre-sgtechuser, unlike the flag-driven choice in PreHostConfig2 and PreOneHostConfig. No
 * TRADEAPI_JP entry is written. Two keys are written twice with identical strings, so the finished
 * table does not depend on which write is kept.
 */
package com.talvidor.networkapi.config;

import static com.talvidor.networkapi.config.HostConfig.ApiType.*;

public final class PreSgHostConfig extends HostConfig {
    public PreSgHostConfig(){
        hosts.put(QUOTEAPI_GW.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(USERAPI.getType(), "pre-userapi.alpha.example");
        hosts.put(INFOAPI.getType(), "pre-infoapi.alpha.example");
        hosts.put(PUSH.getType(), "pre-push.alpha.example");
        hosts.put(ACTAPI.getType(), "pre-act.alpha.example");
        hosts.put(NEWWLAS.getType(), "pre-data.alpha.example");
        // TRADEAPI_HK points at the bravo domain, while the other trade hosts stay under alpha.
        hosts.put(TRADEAPI_HK.getType(), "pre-tradeapi.bravo.example");
        hosts.put(TRADEAPI_US.getType(), "pre-ustrade.alpha.example");
        hosts.put(TRADEAPI_SG.getType(), "pre-sgtrade.alpha.example");
        hosts.put(TRADEAPI_GLOBAL.getType(), "pre-trade.alpha.example");
        hosts.put(UPLOAD_API.getType(), "pre-upload.alpha.example");
        hosts.put(UPLOAD_API_TRADE_HK.getType(), "pre-hktrade-upload.alpha.example");
        hosts.put(UPLOAD_API_TRADE_US.getType(), "pre-ustrade-upload.alpha.example");

        hosts.put(IM_BROKER.getType(), "pre-im.alpha.example:8394");
        hosts.put(USERDOMAIN.getType(), "pre-sgtechuser.alpha.example");
        hosts.put(NEW_USERAPI.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(NEW_SOCIALAPI.getType(), "pre-quotes-gw.alpha.example");
        // UPLOAD_API_DATA and MULTI_UPLOAD_API share pre-sgtechupload.
        hosts.put(UPLOAD_API_DATA.getType(), "pre-sgtechupload.alpha.example");
        hosts.put(MULTI_UPLOAD_API.getType(), "pre-sgtechupload.alpha.example");
        // MULTI_ACT_FINTECH_API is written here and again two lines below with the same value, and
        // MULTI_UPLOAD_API appears at both the line above and a later line; changing such a host
        // means changing both writes.
        hosts.put(MULTI_ACT_FINTECH_API.getType(), "sgtech-act.pre.alpha.example");
        // MULTI_QUOTEAPI_GW, NEW_USERAPI and NEW_SOCIALAPI all repeat the QUOTEAPI_GW host.
        hosts.put(MULTI_QUOTEAPI_GW.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(MULTI_ACT_FINTECH_API.getType(), "sgtech-act.pre.alpha.example");
        hosts.put(MULTI_ACT_BROKER_API.getType(), "sg-act.pre.alpha.example");
        hosts.put(MULTI_MESSAGE_FINTECH_API.getType(), "s1gtechmsg.pre.alpha.example");
        hosts.put(MULTI_CS_FINTECH_API.getType(), "sgtechcs.pre.alpha.example");
        hosts.put(MULTI_UPLOAD_API.getType(), "pre-sgtechupload.alpha.example");
        hosts.put(APP_FINTECH_API.getType(), "sgapp.pre.alpha.example");
        hosts.put(ENTERPRISE_API.getType(), "corpsrv.pre.alpha.example");
        hosts.put(WM_FUND_API.getType(), "sgwm.pre.alpha.example");
        hosts.put(HK_WM_FUND_API.getType(), "hkwm.pre.alpha.example");
        hosts.put(US_WM_FUND_API.getType(), "uswm.pre.alpha.example");
        hosts.put(SG_WM_FUND_API.getType(), "sgwm.pre.alpha.example");
        // The HK_OPEN_API_GW key here holds the pre-sg-openapi host, not the pre-hk-openapi host
        // used by the other pre configurations.
        hosts.put(HK_OPEN_API_GW.getType(),"pre-sg-openapi-developer.alpha.example");
    }
}
