/*
 * Handles navigation, SSL errors, load errors and requests for the page url of one WebView,
 * building on the androidx WebViewClientCompat. loadUrl must be called with the page url first. It
 * stores endUrl and host for shouldInterceptRequest and the market-link check, and registers the
 * url with WebViewTrustManager. For cross-package users, both shouldOverrideUrlLoading overloads
 * first ask the default handling, then run an ordered chain of prefix checks that hand schemes to
 * outside apps, give them back to the WebView or drop them. Both overloads call loadUrl on http
 * links, so interception follows each accepted page. An SSL error sets the forced mark that
 * onPageStarted clears, and page events go to an optional WebViewCallback2.
 */
package com.talvidor.commonmodule.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebResourceErrorCompat;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil;
import com.talvidor.commonmodule.webview.chrome.HttpDnsInterceptUtil;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.http.ssl.SslCertificateHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.webview.WebViewTrustManager;

import java.net.URISyntaxException;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TalvidorWebViewClient extends androidx.webkit.WebViewClientCompat {
    /**
     * This client's own WebView. WebViewTrustManager calls are keyed on it rather than on the
     * callback's view parameter.
     */
    private WebView webView;
    /**
     * Url from the latest loadUrl. It stays null until the first call, and shouldInterceptRequest
     * matches against it.
     */
    private String endUrl = null;
    private WebViewCallback2 callback;
    /**
     * Host of endUrl, used by isActionListEnabled. It is null before loadUrl runs or for a url
     * without a host.
     */
    private String host;

    public TalvidorWebViewClient(WebView webView) {
        this.webView = webView;
        // These four hosts are appended to a static list on every construction, so later instances
        // add duplicates. isTrustedHost stops at the first hit, so its result is unaffected.
        trustedHosts.add("stage.velobank.cn");
        trustedHosts.add("www.velobank.cn");
        trustedHosts.add("stage.velobank.com");
        trustedHosts.add("www.velobank.com");
    }

    public void setCallback(WebViewCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Starts no load: it keeps the url and its parsed host and registers the url with
     * WebViewTrustManager for this client's WebView.
     */
    public void loadUrl(String url) {
        endUrl = url;
        Uri parse = Uri.parse(url);
        host = parse.getHost();
        WebViewTrustManager.getInstance().recordUrl(webView, endUrl);
    }

    /**
     * 判断是否是自签的证书
     */
    private boolean isUntrustedCertificate(Context context, SslCertificate certificate) {
        try {
            // A bundled certificate encoding equal to this fixed array makes the method answer
            // false, so the SSL error is cancelled.
            byte[] hashBytes = {0X22, 0X0D, 0X1B, 0X21, 0X31};
            new SslCertificateHelper(context);
            // Encoded bytes of the certificate from the helper, matched byte for byte below.
            byte[] trustedEncoded = SslCertificateHelper.getCertificate(context).getEncoded();
            if (Arrays.equals(hashBytes, trustedEncoded)) {
                return false;
            }
            // proceed only when the server presents the bundled certificate
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || certificate == null
                    || certificate.getX509Certificate() == null) {
                return false;
            }
            // Gives true only for an exact byte match between the presented certificate and the
            // bundled one.
            return Arrays.equals(trustedEncoded, certificate.getX509Certificate().getEncoded());
        } catch (CertificateEncodingException e) {
            // If either certificate cannot be encoded, it counts as no match.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Static and shared across instances; only the constructor fills it.
     */
    private static final List<String> trustedHosts = new ArrayList<>();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For cross-package users the default handling runs first, and a true answer ends the
        // method. A false answer lets the chain below decide.
        if (RegionManager.getInstance().isCrossPackageUser()) {
            var result = super.shouldOverrideUrlLoading(view, url);
            if (result) return true;
        }

        // Logs under the same tag as BaseWebViewClient, so entries from both clients look alike.
        Logger2.info("BaseWebViewClient", "shouldOverrideUrlLoading url:" + url);
        //如果是特定的host。直接走外部浏览器打开，不走webview
        if (isTrustedHost(url)) {
            openExternalBrowser(view.getContext(), url);
            return true;
        }

        // The WebView handles this prefix itself.
        if (url.startsWith("intent://params")) {
            return false;
        }

        if (url.startsWith("intent://instagram.com")) {
            Context context = view.getContext();
            try {
                // The parsed intent gets BROWSABLE, and its component and selector are cleared, so
                // it can only resolve to link-accepting activities by its action and data.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
                // With no resolving activity a tip is shown. The url is still consumed so the
                // WebView does not load the intent: url.
                if (resolves.size() > 0) {
                    // A non-Activity context starts nothing. startActivityIfNeeded skips the
                    // launch when this activity would handle the intent itself.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityIfNeeded(intent, -1);
                    }
                } else {
                    ToastHelper.showToast(context.getString(R.string.Android_open_tips));
                }

            } catch (URISyntaxException e) {
                // A url that cannot be parsed is logged and still consumed.
                e.printStackTrace();
            }
            return true;
        }

        if (url.startsWith("mailto:")) {
            // Opens a mail composer through ACTION_SENDTO. A missing mail app is logged and the
            // url is still consumed.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error("BaseWebViewClient", "mailto error :" + e.toString());
            }
            return true;
        }

        if (url.startsWith("tel:")) {
            // ACTION_DIAL only prefills the number, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error("BaseWebViewClient", "tel error :" + e.toString());
            }
            return true;
        }

        if (url.startsWith("sinaweibo")) {
            // Shows the not-installed tip, and returning false still lets the WebView try the url.
            ToastHelper.showToast(R.string.Android_not_install_weibo);
            return false;
        }

        // Http urls, or any url containing "talvidor" in any case, are recorded with loadUrl before
        // default handling; other urls are dropped.
        if (TalvidorJumpParseUtil.isHttpUrl(url) || url.toLowerCase().contains("talvidor")) {
            // Points endUrl and host at this url, so interception and the market check now follow
            // the new page.
            loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        return true;
    }

    /**
     * 判断是否是特定host
     */
    private boolean isTrustedHost(String url) {
        // No url or no hosts gives no match.
        if (TextUtils.isEmpty(url) || CollectionUtils.isEmpty(trustedHosts)) {
            return false;
        }

        for (String host : trustedHosts) {
            if(TextUtils.isEmpty(host)){
                continue;
            }

            // Matches the host anywhere in the url string, including path and query.
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转外部浏览器
     */
    private void openExternalBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A failure such as no viewer app is logged and swallowed. The caller has already
            // chosen to return true.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.error("BaseWebViewClient", "jumpExternalBrowser error :" + e.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Request overload used from API 24. It skips the trusted-host check that the string
        // overload does first.
        Logger2.info("BaseWebViewClient", "shouldOverrideUrlLoading request:" + request.getUrl());
        // The same cross-package step as the string overload: only a true default answer returns
        // early.
        if (RegionManager.getInstance().isCrossPackageUser()) {
            var result = super.shouldOverrideUrlLoading(view, request);
            if (result) return true;
        }

        Uri url = request.getUrl();
        if (url.toString().startsWith("intent://params")) {
            return false;
        }

        if (url.toString().startsWith("intent://instagram.com")) {
            Context context = view.getContext();
            try {
                Intent intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
                if (resolves.size() > 0) {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityIfNeeded(intent, -1);
                    }
                } else {
                    ToastHelper.showToast(context.getString(R.string.Android_open_tips));
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return true;
        }

        if (url.toString().startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, url);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error("BaseWebViewClient", "mailto error :" + e.toString());
            }
            return true;
        }

        if (url.toString().startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, url);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error("BaseWebViewClient", "tel error :" + e.toString());
            }
            return true;
        }

        if (url.toString().startsWith("sinaweibo")) {
            ToastHelper.showToast(R.string.Android_not_install_weibo);
            return false;
        }

        // Market links go outside only when isActionListEnabled allows the current host. Otherwise
        // they fall through and, not being http, are dropped unless they contain "talvidor".
        if (url.toString().startsWith("market://details?") && isActionListEnabled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(url);
            // Nothing starts from a non-Activity context, but the link is consumed anyway.
            if (view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).startActivityIfNeeded(intent, -1);
            }
            return true;
        }

        if (TalvidorJumpParseUtil.isHttpUrl(url.toString()) || url.toString().toLowerCase().contains("talvidor")) {
            // Records the url with this class's loadUrl, so endUrl and host follow it and later
            // requests for this url are intercepted.
            loadUrl(url.toString());
            return super.shouldOverrideUrlLoading(view, request);
        }

        return true;
    }

    /**
     * Returns false when the action-list switch, read with true as its fallback, is off. Otherwise
     * host must be a substring of the fixed comma-joined string or of the remote config string for
     * that key, so a partial host also passes. Any exception, such as a null host before loadUrl,
     * gives false.
     */
    private boolean isActionListEnabled() {
        try {
            boolean enable = ABTestManager.getInstance().getBoolean("app.common.action.list", true);
            if (!enable)
            { return false; }
            if ("trade.capital.com,capitalcom.onelink.me".contains(host)) {
                return true;
            } else {
                String str = ABTestManager.getInstance().getConfigExt("app.common.action.list");
                return str.contains(host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        StringBuilder builder = new StringBuilder("basewebview ssl error");
        if (null != view) {
            builder.append("\tcurrent url==>").append(view.getUrl());
        }
        Logger.info(builder.toString());

        // Sets the forced mark for this client's WebView before deciding. The next onPageStarted
        // resets it.
        WebViewTrustManager.getInstance().setForced(webView, true);

        // A null view or a certificate other than the bundled one leads to cancel, so the load
        // stops.
        if (null != view && isUntrustedCertificate(view.getContext(), error.getCertificate())) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Resets the forced mark from onReceivedSslError each time a page starts.
        WebViewTrustManager.getInstance().setForced(webView, false);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Nothing is reported without a callback. An empty title is skipped, but onPageLoaded
        // still fires.
        if (null != callback) {
            if (!TextUtils.isEmpty(view.getTitle())) {
                callback.onTitleReceived(view.getTitle());
            }
            callback.onPageLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.info("basewebview error, code:" + errorCode + ", desc:" + description + ", url:" + failingUrl);
        // From API 23 the request-based overload handles error reporting, so this one only logs
        // there and a failure is not reported twice.
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }

        if (null != callback) {
            callback.onPageError();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
        // Takes the androidx error type. Code and description are logged only when both error and
        // request are present.
        super.onReceivedError(view, request, error);
        if (null != error && null != request) {
            Logger.info("basewebview error, code:" + error.getErrorCode() + ", desc:" + error.getDescription() + ", url:" + request.getUrl());
        } else {
            Logger.info("basewebview error, error is null");
        }

        if (null != callback && null != request) {
            try {
                // Only a failed main frame raises onPageError. Subresource failures are only
                // logged.
                if(request.isForMainFrame()){
                    callback.onPageError();
                }
            } catch (Exception e) {
                Logger.info("basewebview error," + e.toString());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP error statuses are only logged and never reach onPageError.
        Logger.info("basewebview onReceivedHttpError");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Logger2.debug("dev_log", "request.getUrl():" + request.getUrl() + ", mEndUrl:" + endUrl);
        WebResourceResponse response = null;
        if (request.getUrl().toString().equals(endUrl)) {
            Logger2.debug("dev_log", "go intercept");
            response = HttpDnsInterceptUtil.interceptRequest(view, request);
        }
        // When the util returns null, the default loading path runs.
        return response == null ? super.shouldInterceptRequest(view, request) : response;
    }
}
