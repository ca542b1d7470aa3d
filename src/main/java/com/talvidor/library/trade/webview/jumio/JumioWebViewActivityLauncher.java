/*
 * Starts JumioWebViewActivity with its url as an extra under URL_INTENT_KEY; bind reads it back in
 * the activity and passes it to setUrl.
 */
package com.talvidor.library.trade.webview.jumio;

import android.content.Context;
import android.content.Intent;

/**
 * Builds and reads the intent for JumioWebViewActivity: the page's url travels under one key and
 * bind hands it to setUrl.
 */
public final class JumioWebViewActivityLauncher {
    public static final String URL_INTENT_KEY = "com.talvidor.library.trade.webview.jumio.urlIntentKey";

    public static void bind(JumioWebViewActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        if (intent.hasExtra(URL_INTENT_KEY)) {
            target.setUrl(intent.getStringExtra(URL_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context target, String url) {
        Intent intent = new Intent(target, JumioWebViewActivity.class);
        // A null url adds no extra, so bind then skips setUrl and the activity keeps its own url.
        if (url != null) {
            intent.putExtra(URL_INTENT_KEY, url);
        }
        return intent;
    }

    public static void startActivity(Context target, String url) {
        // A null context starts nothing.
        if (target == null) {
            return;
        }
        target.startActivity(getIntentFrom(target, url));
    }
}
