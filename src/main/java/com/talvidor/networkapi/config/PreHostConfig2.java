/*
 * Fills the inherited hosts table in the constructor with one host string per ApiType key. The
 * isNorthAmerica argument affects only the USERDOMAIN entry, and every other value is the same for
 * both flag values. Unlike PreSgHostConfig and FintechProdHostConfig, this table has a TRADEAPI_JP
 * entry.
 */
package com.talvidor.networkapi.config;

import static com.talvidor.networkapi.config.HostConfig.ApiType.*;

public final class PreHostConfig2 extends HostConfig {
    public PreHostConfig2(boolean isNorthAmerica){
        hosts.put(QUOTEAPI_GW.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(USERAPI.getType(), "pre-userapi.alpha.example");
        hosts.put(INFOAPI.getType(), "pre-infoapi.alpha.example");
        hosts.put(PUSH.getType(), "pre-push.alpha.example");
        hosts.put(ACTAPI.getType(), "pre-act.alpha.example");
        // NEWWLAS and UPLOAD_API_DATA (below) both map to pre-data, so a change to that host
        // touches two lines.
        hosts.put(NEWWLAS.getType(), "pre-data.alpha.example");
        hosts.put(TRADEAPI_HK.getType(), "pre-hktrade.alpha.example");
        hosts.put(TRADEAPI_US.getType(), "pre-ustrade.alpha.example");
        hosts.put(TRADEAPI_SG.getType(), "pre-sgtrade.alpha.example");
        // TRADEAPI_JP puts "pre" in the second label (jptrade.pre...), while most entries above
        // use a "pre-" prefix.
        hosts.put(TRADEAPI_JP.getType(), "jptrade.pre.alpha.example");
        hosts.put(TRADEAPI_GLOBAL.getType(), "pre-trade.alpha.example");
        hosts.put(UPLOAD_API.getType(), "pre-upload.alpha.example");
        hosts.put(UPLOAD_API_DATA.getType(), "pre-data.alpha.example");
        hosts.put(UPLOAD_API_TRADE_HK.getType(), "pre-hktrade-upload.alpha.example");
        hosts.put(UPLOAD_API_TRADE_US.getType(), "pre-ustrade-upload.alpha.example");
        // The value carries port 8394 inside the string, unlike the bare host names around it.
        hosts.put(IM_BROKER.getType(), "pre-im.alpha.example:8394");
        // This is the only entry chosen at run time: new PreHostConfig2(true) stores pre-nauser
        // under USERDOMAIN, and new PreHostConfig2(false) stores pre-cnuser.
        if (isNorthAmerica) {
            hosts.put(USERDOMAIN.getType(), "pre-nauser.alpha.example");
        } else {
            hosts.put(USERDOMAIN.getType(), "pre-cnuser.alpha.example");
        }
        // NEW_USERAPI, NEW_SOCIALAPI and MULTI_QUOTEAPI_GW all repeat the QUOTEAPI_GW host, so in
        // this table these four keys resolve to one gateway.
        hosts.put(NEW_USERAPI.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(NEW_SOCIALAPI.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(MULTI_QUOTEAPI_GW.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(MULTI_ACT_FINTECH_API.getType(), "ustech-act.pre.alpha.example");
        hosts.put(MULTI_ACT_BROKER_API.getType(), "us-act.pre.alpha.example");
        hosts.put(MULTI_MESSAGE_FINTECH_API.getType(), "u1stechmsg.pre.alpha.example");
        hosts.put(MULTI_CS_FINTECH_API.getType(), "ustechcs.pre.alpha.example");
        hosts.put(MULTI_UPLOAD_API.getType(), "ustechupload.pre.alpha.example");
        hosts.put(APP_FINTECH_API.getType(), "naapp.pre.alpha.example");
        hosts.put(ENTERPRISE_API.getType(), "corpsrv.pre.alpha.example");
        // WM_FUND_API and US_WM_FUND_API hold the same uswm host.
        hosts.put(WM_FUND_API.getType(), "uswm.pre.alpha.example");
        hosts.put(HK_WM_FUND_API.getType(), "hkwm.pre.alpha.example");
        hosts.put(US_WM_FUND_API.getType(), "uswm.pre.alpha.example");
        hosts.put(SG_WM_FUND_API.getType(), "sgwm.pre.alpha.example");
        hosts.put(HK_OPEN_API_GW.getType(),"pre-hk-openapi-developer.alpha.example");
    }
}
