/*
 * Acts as the fallback handler: it accepts any URI and opens the path that WebViewActionHandler
 * extracts from it. RouteRegistry keeps it outside its ordered list and uses it when no registered
 * handler matches.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class CommonRoute extends BaseJumpHandler {
    @Override
    public String getPath() {
        return "common";
    }

    @Override
    public String resolveUrl(String base, String sourcePage, int notificationID, String jsonData) {
        try {
            URI uri = new URI(base);
            return WebViewActionHandler.extractTalvidorPath(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // A link that cannot be parsed yields the empty string, which handle treats as not handled
        // and answers with false.
        return "";
    }

    @Override
    public boolean matches(URI uri) {
        // Because this matches every URI, a first-match search that reached it would stop here and
        // skip every later handler.
        return true;
    }

    @Override
    public boolean handle(View v, Context context, String url, String sourcePage, int notificationID, String jsonData, boolean isUseStandardBackWebview, String webViewTransformJson) {
        try {
            String resolvedString = resolveUrl(url, sourcePage, notificationID, jsonData);
            if(!CollectionUtils.isEmpty(resolvedString)){
                // The standard-back flag is always passed as false here, whatever the caller asked
                // for.
                return openUrl(v, context, resolvedString, false, webViewTransformJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
