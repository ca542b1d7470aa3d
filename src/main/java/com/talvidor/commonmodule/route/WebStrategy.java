package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.tip.messageTips.UrlJumpHandler;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.operation.bean.SourceInfo;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.webview.WebViewTrustManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a web link whose real target is the loadUrl query parameter to the matching in-app
 * destination. If the payload mentions routeType, route_type and rule_id are first appended to
 * loadUrl. The branches are checked in a fixed order: an action=subscription parameter inside
 * loadUrl, then a feedback link type, then route type 9 for news, then the general case. The
 * general case offers loadUrl to UrlJumpHandler, then to the trade service when loadUrl carries
 * isTrade=true, and otherwise opens a web page only for a host WebViewTrustManager trusts.
 * resolveUrl returns null because every jump is decided inside handle.
 */
public class WebStrategy extends BaseJumpHandler {

    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, boolean isLoginRequired, String rightText) {
        try {
            Uri uri = Uri.parse(url);
            String loadUrl = uri.getQueryParameter("loadUrl");
            try {
                // A plain substring test decides whether to parse SourceInfo; a failed parse is
                // logged and loadUrl keeps whatever was appended before the failure.
                if (null != paramDataStr && paramDataStr.contains("routeType")) {
                    SourceInfo sourceInfo = JsonUtils.fromJson(paramDataStr, SourceInfo.class);
                    loadUrl = WebViewUrlUtils.appendParam(loadUrl, "route_type", sourceInfo.routeType);
                    loadUrl = WebViewUrlUtils.appendParam(loadUrl, "rule_id", sourceInfo.ruleId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String linkType = uri.getQueryParameter("type");
            String action = "";
            // Any failure reading loadUrl leaves action as the empty string, so routing falls
            // through to the later branches.
            try {
                Uri loadUri = Uri.parse(loadUrl);
                action = loadUri.getQueryParameter("action");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The subscription check comes first, so a loadUrl with action=subscription opens the
            // subscription web view even when the link type is feedback or the route type is 9.
            if ("subscription".equals(action)) {
                Map<String, String> map = new HashMap<>();
                map.put("intent_key_url", loadUrl);
                String targetUrl = ActionCollection.subscriptionUrl("subscription.webview", map);
                jumpTo(view, context, targetUrl, isLoginRequired, rightText);
            } else if ("feedback".equals(linkType)) {
                String suggestionId = uri.getQueryParameter("suggestionId");
                // A non-numeric suggestionId makes Long.valueOf throw; the outer catch then
                // returns false.
                if (!TextUtils.isEmpty(suggestionId)) {
                    jumpTo(view, context, ActionCollection.suggestionDetailUrl(Long.valueOf(suggestionId), false, true), isLoginRequired, rightText);
                }
            } else if (type == 9) {
                if (!TextUtils.isEmpty(loadUrl)) {
                    jumpTo(view, context, ActionCollection.newsDetailUrlByUrl(loadUrl), isLoginRequired, rightText);
                }
            } else {
                if (!TextUtils.isEmpty(loadUrl)) {
                    // UrlJumpHandler gets the first chance; the trade and web-page paths run only
                    // when it reports the URL as not handled.
                    if (!UrlJumpHandler.handleUrl(context, loadUrl)) {
                        Uri loadUri = Uri.parse(loadUrl);
                        // isTrade defaults to false when absent, while isNeedHelp defaults to
                        // true, so a trade URL without isNeedHelp opens with help enabled.
                        if (loadUri.getBooleanQueryParameter("isTrade", false)) {
                            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                            if (tradeService != null) {
                                tradeService.openTradeWithFlag(context, loadUrl, loadUri.getBooleanQueryParameter("isNeedHelp", true));
                            }
                        } else if (WebViewTrustManager.getInstance().isTrustedHost(loadUrl)) {
                            jumpTo(view, context, ActionCollection.webPageUrl(loadUrl, source), isLoginRequired, rightText);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception escaping the outer try gives false; failures caught by the inner
            // try blocks do not.
            return false;
        }
        // Reports the link as handled even when nothing was opened, unless routing threw.
        return true;
    }

    @Override
    public String getPath() {
        return "/web";
    }

    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        return null;
    }
}
