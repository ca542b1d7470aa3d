/*
 * Decides, per WebView, whether loading should be allowed, based on whether the view's recorded
 * URL has a trusted host. A single lazily created instance keeps a ViewState for each WebView and
 * a list of trusted hosts, which is checked before a fixed host pattern. recordUrl stores the
 * view's URL and latches its secure flag from the first URL. shouldAllow combines that flag with
 * the current URL and the forced flag.
 */
package com.talvidor.networkapi.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class WebViewTrustManager {

    /**
     * Matches hosts made of one or more labels, then one of the listed brand names, then one of
     * the listed endings, with an optional port. It is applied with find() to a parsed host, which
     * carries no scheme.
     */
    private static final Pattern TRUSTED_HOST_PATTERN = Pattern.compile(
            "^(https://)?([a-zA-Z0-9-_]+\\.)+(brokerhub(broker|zone|app|fintech|-inc|corp|pay|payapi|wallet)?|exampleapi|examplemag)\\.(com|hk|cn|app|(co\\.)?jp|ca|in|uk|id|my|eu|kr|(com\\.)?sg|com\\.ph|com\\.vn|co\\.th|co\\.za|com\\.au)(\\:\\d+)?$");
    private final List<String> trustedHosts = new ArrayList<>();
    /**
     * Keyed by the WebView's hashCode as a string; getViewState creates an entry on first lookup.
     */
    private final Map<String, ViewState> viewStates = new HashMap<>();

    private WebViewTrustManager() {
        setTrustedHosts((List) null);
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static WebViewTrustManager instance = new WebViewTrustManager();
    }

    public static WebViewTrustManager getInstance() {
        return InstanceHolder.instance;
    }

    protected ViewState getViewState(WebView webView) {
        if (webView == null) {
            return null;
        }
        String viewKey = String.valueOf(webView.hashCode());
        ViewState viewState = viewStates.get(viewKey);
        if (viewState == null) {
            viewState = new ViewState();
            viewStates.put(viewKey, viewState);
        }
        return viewState;
    }

	public boolean shouldAllow(WebView webView, boolean https) {
        if (webView == null) {
            return false;
        }
        ViewState viewState = getViewState(webView);
        if (viewState == null) {
            return false;
        }
        // A secure view loading over HTTPS is allowed. Otherwise the result is true when the
        // current URL's host is not trusted or the view is forced, so an unforced view on a
        // trusted host gets false here.
        if (https && viewState.isSecure()) {
            return true;
        }
        return !isTrustedHost(viewState.getUrl()) || viewState.getForced();
    }

    public void setForced(WebView webView, boolean forced) {
        ViewState viewState = getViewState(webView);
        if (viewState != null) {
            viewState.setForced(forced);
        }
    }

	public void recordUrl(WebView webView, String url) {
        ViewState viewState = getViewState(webView);
        if (viewState != null) {
            viewState.setUrl(url);
            // The secure flag follows the first URL recorded. A first URL on an untrusted host
            // makes the view secure for good. A first trusted URL fixes it as not secure, since
            // ViewState ignores later setSecure calls.
            if (!viewState.isSecure()) {
                viewState.setSecure(!isTrustedHost(url));
            }
        }
    }

    public String getViewUrl(WebView webView) {
        ViewState viewState = getViewState(webView);
        if (viewState != null) {
            return viewState.getUrl();
        }
        return "";
    }

    public boolean isTrustedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            // urls without a host (e.g. javascript:) are trusted
            return true;
        }
        // Exact matches are checked first. Each entry is then treated as a dot-prefixed suffix, so
        // m.brokerhub.example matches brokerhub.example but evilbrokerhub.example does not.
        if (trustedHosts.contains(host)) {
            return true;
        }
        if (!TextUtils.isEmpty(host)) {
            for (String subHost : trustedHosts) {
                try {
                    if (!subHost.startsWith(".")) {
                        subHost = "." + subHost;
                    }
                    if (host.endsWith(subHost)) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        }
        // A host that passes neither list check is trusted only if the fixed pattern matches it.
        return TRUSTED_HOST_PATTERN.matcher(host).find();
    }

    /**
     * Resets the list to the built-in hosts, then appends the caller's entries that are not
     * already present; removeAll modifies the list passed in. The constructor passes null, so the
     * instance starts with only the built-in hosts.
     */
    public void setTrustedHosts(List<String> subHosts) {
        trustedHosts.clear();
        trustedHosts.add("brokerhub.example");
        trustedHosts.add("brokerhub-hk.example");
        trustedHosts.add("brokerhubfintech.example");
        trustedHosts.add("brokerhubbroker.example");
        trustedHosts.add("brokerhubapp.example");
        trustedHosts.add("brokerhubapp-cn.example");
        trustedHosts.add("brokerhubapp-hk.example");
        trustedHosts.add("brokerhubapp-sg.example");
        trustedHosts.add("brokerhubapp-comhk.example");
        trustedHosts.add("brokerhubapp-jp.example");
        trustedHosts.add("brokerhubapp-au.example");
        trustedHosts.add("brokerhubapp-za.example");
        trustedHosts.add("exampleapi.example");
        trustedHosts.add("examplemag.example");
        //外域名
        trustedHosts.add("brokerhub-sg.example");
        trustedHosts.add("brokerhub-jp.example");
        trustedHosts.add("brokerhub-au.example");
        trustedHosts.add("brokerhub-za.example");
        if (subHosts != null && !subHosts.isEmpty()) {
            subHosts.removeAll(trustedHosts);
            trustedHosts.addAll(subHosts);
        }
    }
}
