/*
 * Decides whether a redirect URL should open the trade flow instead of a normal page, and opens it
 * if so. It returns true only when all of these hold: the context is set, the URL is non-empty, a
 * TradeService is registered, the scheme is http or https, and the isTrade query parameter reads
 * as true. Every other case returns false.
 */
package com.talvidor.commonmodule.trade;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.service.ServiceRegistry;

import java.net.URI;

public class TradeLinkHandler {

    public static boolean handleTradeUrl(Context context, String redirectUrl) {
        if(context != null && !TextUtils.isEmpty(redirectUrl)){
            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
            if (service == null) {
                return false;
            }

            try {
                // java.net.URI supplies the scheme. A malformed string throws, and the exception
                // is swallowed so the method returns false.
                URI uri = new URI(redirectUrl);
                Uri androidUri = Uri.parse(redirectUrl);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    String isTradeVal = androidUri.getQueryParameter("isTrade");
                    String isNeedHelpStr = androidUri.getQueryParameter("isNeedHelp");
                    boolean isNeedHelp = true;
                    if(!TextUtils.isEmpty(isNeedHelpStr)){
                        // Help defaults to on. Only the exact lowercase string "false" turns it
                        // off, so "FALSE" or "0" keep it on.
                        isNeedHelp = !Boolean.FALSE.toString().equals(isNeedHelpStr);
                    }
                    // Boolean.valueOf ignores case and treats a missing parameter (null) as false.
                    if (Boolean.valueOf(isTradeVal)) {
                        service.openTradeWithFlag(context, redirectUrl, isNeedHelp);
                        return true;
                    } 
                }
            } catch (Exception exception) {
                //ignore
            }
        }
        return false;
    }


}
