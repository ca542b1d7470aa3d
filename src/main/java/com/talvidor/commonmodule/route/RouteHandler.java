/*
 * Defines the contract for route handlers: matches picks a handler for a URI, resolveUrl turns a
 * link into a target, and handle acts on the link and reports whether it did.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.view.View;

import java.net.URI;

public interface RouteHandler {

    String getPath();

    String resolveUrl(String base, String sourcePage, int notificationID, String jsonData);

    boolean handle(View v, Context context, String url, String sourcePage, int notificationID, String jsonData, boolean isUseStandardBackWebview, String webViewTransformJson);

    boolean matches(URI uri);

}
