/*
 * Fills the inherited hosts table in a no-argument constructor with mostly uat hosts. A few keys
 * (QUOTEAPI_GW, PUSH, NEW_USERAPI, MULTI_QUOTEAPI_GW) point at pre- hosts, and ENTERPRISE_API
 * points at an echo host. The class is not final, and MULTI_UPLOAD_API is written twice with the
 * same string, so the resulting table is the same whichever write is kept.
 */
package com.talvidor.networkapi.config;

import static com.talvidor.networkapi.config.HostConfig.ApiType.*;

public class UatHostConfig2 extends HostConfig {

    public UatHostConfig2() {
        // QUOTEAPI_GW uses the pre- gateway rather than a uat host, and NEW_USERAPI and
        // MULTI_QUOTEAPI_GW repeat that same value.
        hosts.put(QUOTEAPI_GW.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(USERAPI.getType(), "userapi.uat.alpha.example");
        // INFOAPI maps to an sgcs host, not an infoapi-named host as in the other configurations.
        hosts.put(INFOAPI.getType(), "sgcs.uat.alpha.example");
        hosts.put(PUSH.getType(), "pre-push.alpha.example");
        hosts.put(ACTAPI.getType(), "act.uat.alpha.example");
        hosts.put(NEWWLAS.getType(), "data.uat.alpha.example");
        hosts.put(TRADEAPI_HK.getType(), "hktrade.uat.alpha.example");
        hosts.put(TRADEAPI_US.getType(), "ustrade.uat.alpha.example");
        hosts.put(TRADEAPI_SG.getType(), "sgtrade.uat.alpha.example");
        hosts.put(TRADEAPI_GLOBAL.getType(), "trade.uat.alpha.example");
        hosts.put(UPLOAD_API.getType(), "upload.uat.alpha.example");
        hosts.put(UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.uat.alpha.example");
        hosts.put(UPLOAD_API_TRADE_US.getType(), "ustrade-upload.uat.alpha.example");
        // Port 8394 is embedded in the IM_BROKER value.
        hosts.put(IM_BROKER.getType(), "im.uat.alpha.example:8394");
        hosts.put(USERDOMAIN.getType(), "s1guser.uat.alpha.example");
        hosts.put(NEW_USERAPI.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(NEW_SOCIALAPI.getType(), "nacomm.uat.alpha.example");
        hosts.put(UPLOAD_API_DATA.getType(), "sgtechupload.uat.alpha.example");
        // MULTI_UPLOAD_API is set here and again further down with the identical value, and
        // UPLOAD_API_DATA shares it, so moving this host means editing three lines.
        hosts.put(MULTI_UPLOAD_API.getType(), "sgtechupload.uat.alpha.example");

        hosts.put(MULTI_QUOTEAPI_GW.getType(), "pre-quotes-gw.alpha.example");
        hosts.put(MULTI_ACT_FINTECH_API.getType(), "sgtechact.uat.alpha.example");
        hosts.put(MULTI_ACT_BROKER_API.getType(), "sg-act.uat.alpha.example");
        hosts.put(MULTI_MESSAGE_FINTECH_API.getType(), "s1gtechmsg.uat.alpha.example");
        hosts.put(MULTI_CS_FINTECH_API.getType(), "sgtechcs.uat.alpha.example");
        hosts.put(MULTI_UPLOAD_API.getType(), "sgtechupload.uat.alpha.example");
        hosts.put(APP_FINTECH_API.getType(), "sgapp.uat.alpha.example");
        // ENTERPRISE_API uses the same echo host as FintechProdHostConfig, not a uat host.
        hosts.put(ENTERPRISE_API.getType(), "corpsrv.echo.example");
        // WM_FUND_API and SG_WM_FUND_API share sgwm.uat.
        hosts.put(WM_FUND_API.getType(), "sgwm.uat.alpha.example");
        hosts.put(HK_WM_FUND_API.getType(), "hkwm.uat.alpha.example");
        hosts.put(US_WM_FUND_API.getType(), "uswm.uat.alpha.example");
        hosts.put(SG_WM_FUND_API.getType(), "sgwm.uat.alpha.example");
        // The HK_OPEN_API_GW key holds an sg-openapi host.
        hosts.put(HK_OPEN_API_GW.getType(),"sg-openapi-developer.uat.alpha.example");
    }

}
