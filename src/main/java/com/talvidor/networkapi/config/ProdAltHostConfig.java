/*
 * Fills the inherited hosts table in a no-argument constructor. It writes no TRADEAPI_*,
 * UPLOAD_API, UPLOAD_API_TRADE_* or UPLOAD_API_DATA entries. It mixes hosts across the alpha,
 * charlie, delta and echo domains and across stg and pre names. It is not declared final, so a
 * subclass can add to or overwrite these entries after this constructor runs.
 */
package com.talvidor.networkapi.config;

import static com.talvidor.networkapi.config.HostConfig.ApiType.*;

public class ProdAltHostConfig extends HostConfig {

    public ProdAltHostConfig(){
        hosts.put(QUOTEAPI_GW.getType(), "quotes-gw.alpha.example");
        hosts.put(USERAPI.getType(), "userapi.alpha.example");
        hosts.put(INFOAPI.getType(), "infoapi.alpha.example");
        hosts.put(PUSH.getType(), "push.alpha.example");
        hosts.put(ACTAPI.getType(), "act.alpha.example");
        hosts.put(NEWWLAS.getType(), "data.charlie.example");
        // IM_BROKER's value includes port 8394 inline.
        hosts.put(IM_BROKER.getType(), "im.charlie.example:8394");
        hosts.put(USERDOMAIN.getType(), "cnuser.charlie.example");
        hosts.put(NEW_USERAPI.getType(), "quotes-gw.alpha.example");
        hosts.put(NEW_SOCIALAPI.getType(), "quotes-gw.alpha.example");
        // MULTI_CS, MULTI_ACT_FINTECH, MULTI_ACT_BROKER and MULTI_MESSAGE all map to the INFOAPI
        // host.
        hosts.put(MULTI_CS_FINTECH_API.getType(), "infoapi.alpha.example");
        hosts.put(MULTI_UPLOAD_API.getType(), "upload.delta.example");
        hosts.put(MULTI_QUOTEAPI_GW.getType(), "quotes-gw.alpha.example");
        hosts.put(MULTI_ACT_FINTECH_API.getType(), "infoapi.alpha.example");
        hosts.put(MULTI_ACT_BROKER_API.getType(), "infoapi.alpha.example");
        hosts.put(MULTI_MESSAGE_FINTECH_API.getType(), "infoapi.alpha.example");
        hosts.put(APP_FINTECH_API.getType(), "naapp.stg.alpha.example");
        // ENTERPRISE_API points at the same echo host that FintechProdHostConfig uses.
        hosts.put(ENTERPRISE_API.getType(), "corpsrv.echo.example");
        hosts.put(WM_FUND_API.getType(), "uswm.stg.alpha.example");
        hosts.put(HK_WM_FUND_API.getType(), "hkwm.stg.alpha.example");
        hosts.put(US_WM_FUND_API.getType(), "uswm.stg.alpha.example");
        hosts.put(SG_WM_FUND_API.getType(), "sgwm.stg.alpha.example");
        // HK_OPEN_API_GW takes a pre- host even though most other entries here are stg or
        // unprefixed.
        hosts.put(HK_OPEN_API_GW.getType(),"pre-hk-openapi-developer.alpha.example");
    }
}
