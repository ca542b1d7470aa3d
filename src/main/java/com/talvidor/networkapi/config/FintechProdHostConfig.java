/*
 * Builds a fixed host table in the constructor, with no inputs and no branching, by writing one
 * host string into the inherited hosts for each ApiType constant, keyed by that constant's
 * getType() value. Lookups then go through whatever HostConfig offers over hosts. This class gives
 * TRADEAPI_JP no entry, unlike PreHostConfig2 and PreOneHostConfig.
 */
package com.talvidor.networkapi.config;

import static com.talvidor.networkapi.config.HostConfig.ApiType.*;

public final class FintechProdHostConfig extends HostConfig {
    public FintechProdHostConfig() {
        hosts.put(QUOTEAPI_GW.getType(), "quotes-gw.echo.example");
        hosts.put(USERAPI.getType(), "userapi.echo.example");
        hosts.put(INFOAPI.getType(), "infoapi.echo.example");
        hosts.put(PUSH.getType(), "push.echo.example");
        hosts.put(ACTAPI.getType(), "act.echo.example");
        hosts.put(NEWWLAS.getType(), "s1gdata.echo.example");
        hosts.put(TRADEAPI_HK.getType(), "hktrade.foxtrot.example");
        hosts.put(TRADEAPI_US.getType(), "ustrade.golf.example");
        hosts.put(TRADEAPI_SG.getType(), "sgtrade.hotel.example");
        hosts.put(TRADEAPI_GLOBAL.getType(), "trade.echo.example");
        hosts.put(UPLOAD_API.getType(), "upload.echo.example");
        hosts.put(UPLOAD_API_TRADE_HK.getType(), "hktrade-upload.foxtrot.example");
        hosts.put(UPLOAD_API_TRADE_US.getType(), "ustrade-upload.golf.example");
        // IM_BROKER is the only value here with an explicit port (8394), so the values in this
        // table are not all bare host names.
        hosts.put(IM_BROKER.getType(), "im.echo.example:8394");
        hosts.put(USERDOMAIN.getType(), "s1guser.echo.example");
        // NEW_USERAPI repeats the QUOTEAPI_GW host as a separate literal, so moving one of them
        // does not move the other; both lines must be edited together.
        hosts.put(NEW_USERAPI.getType(), "quotes-gw.echo.example");
        hosts.put(NEW_SOCIALAPI.getType(), "nacomm.echo.example");
        // UPLOAD_API_DATA and MULTI_UPLOAD_API share one host, and so do WM_FUND_API and
        // SG_WM_FUND_API further down.
        hosts.put(UPLOAD_API_DATA.getType(), "s1gupload.echo.example");
        hosts.put(MULTI_UPLOAD_API.getType(), "s1gupload.echo.example");
        hosts.put(MULTI_QUOTEAPI_GW.getType(), "s1gquote.echo.example");
        hosts.put(MULTI_ACT_FINTECH_API.getType(), "s1gact.echo.example");
        hosts.put(MULTI_ACT_BROKER_API.getType(), "s1gact.hotel.example");
        hosts.put(MULTI_MESSAGE_FINTECH_API.getType(), "s1gmsg.echo.example");
        hosts.put(MULTI_CS_FINTECH_API.getType(), "s1gcs.echo.example");
        hosts.put(APP_FINTECH_API.getType(), "sgapp.echo.example");
        hosts.put(ENTERPRISE_API.getType(), "corpsrv.echo.example");
        hosts.put(WM_FUND_API.getType(), "sgwm.hotel.example");
        hosts.put(HK_WM_FUND_API.getType(), "hkwm.foxtrot.example");
        hosts.put(US_WM_FUND_API.getType(), "uswm.golf.example");
        hosts.put(SG_WM_FUND_API.getType(), "sgwm.hotel.example");
        hosts.put(HK_OPEN_API_GW.getType(), "developer.india.example");
    }
}
