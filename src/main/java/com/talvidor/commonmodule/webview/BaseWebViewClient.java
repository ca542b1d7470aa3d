/*
 * Routes navigation, SSL errors, load errors and requests for the page url of one WebView. loadUrl
 * has to be called with the page url first. It stores endUrl and host, which
 * shouldInterceptRequest and the market-link check read, and registers the url with
 * WebViewTrustManager. Both shouldOverrideUrlLoading overloads run an ordered chain of prefix
 * checks: some schemes go to outside apps, some go back to the WebView, and anything that is
 * neither http nor contains "talvidor" is dropped. onReceivedSslError marks the WebView as forced
 * in WebViewTrustManager, onPageStarted clears that mark, and page events go to an optional
 * WebViewCallback2.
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.abtest.ABTestManager;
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

public class BaseWebViewClient extends WebViewClient {
    /**
     * The WebView this client was built for. WebViewTrustManager calls are keyed on this field,
     * not on the view passed into each callback.
     */
    private WebView webView;
    /**
     * Last url given to loadUrl. It is null until then, so shouldInterceptRequest intercepts
     * nothing before the first call.
     */
    private String endUrl = null;
    private WebViewCallback2 callback;
    /**
     * Host parsed from endUrl and read by isActionListEnabled. It is null before loadUrl runs or
     * when the url has no host part.
     */
    private String host;

    public BaseWebViewClient(WebView webView) {
        this.webView = webView;
        // Each new instance appends the same four hosts to the static list shared by all
        // instances, so entries repeat after a second construction. isTrustedHost returns on the
        // first match, so the repeats do not change its answer.
        trustedHosts.add("stage.velobank.cn");
        trustedHosts.add("www.velobank.cn");
        trustedHosts.add("stage.velobank.com");
        trustedHosts.add("www.velobank.com");
    }

    public void setCallback(WebViewCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Only records the url: it stores it and its host and registers it with WebViewTrustManager
     * for this client's WebView. It does not start any load itself.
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
            // If the bundled certificate's encoding equals this fixed array, the method answers
            // false and the SSL error is cancelled.
            byte[] hashBytes = {0X22, 0X0D, 0X1B, 0X21, 0X31};
            new SslCertificateHelper(context);
            // Encoded form of the certificate the helper supplies; it is compared byte for byte
            // below.
            byte[] trustedEncoded = SslCertificateHelper.getCertificate(context).getEncoded();
            if (Arrays.equals(hashBytes, trustedEncoded)) {
                return false;
            }
            // proceed only when the server presents the bundled certificate
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || certificate == null
                    || certificate.getX509Certificate() == null) {
                return false;
            }
            // True only when the presented certificate's encoding equals the bundled one exactly.
            // Any other certificate, whatever its issuer, gives false.
            return Arrays.equals(trustedEncoded, certificate.getX509Certificate().getEncoded());
        } catch (CertificateEncodingException e) {
            // An encoding failure on either certificate counts as no match.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Static, so shared by every instance of this class; only the constructor adds to it.
     */
    private static final List<String> trustedHosts = new ArrayList<>();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.info("BaseWebViewClient", "shouldOverrideUrlLoading url:" + url);
        //如果是特定的host。直接走外部浏览器打开，不走webview
        if (isTrustedHost(url)) {
            openExternalBrowser(view.getContext(), url);
            return true;
        }

        // Left for the WebView to handle itself.
        if (url.startsWith("intent://params")) {
            return false;
        }

        if (url.startsWith("intent://instagram.com")) {
            Context context = view.getContext();
            try {
                // Parses the intent: url into an Intent. Clearing component and selector below
                // stops the url from naming an exact target app, and the BROWSABLE category limits
                // matches to activities that accept links.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
                // With no handler a tip is shown, and the url is still consumed so the WebView
                // never tries to load an intent: url.
                if (resolves.size() > 0) {
                    // Nothing is started from a non-Activity context. startActivityIfNeeded
                    // launches only when the target is not this same activity, and -1 asks for no
                    // result.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityIfNeeded(intent, -1);
                    }
                } else {
                    ToastHelper.showToast(context.getString(R.string.Android_open_tips));
                }

            } catch (URISyntaxException e) {
                // A malformed intent url is only logged and is still consumed.
                e.printStackTrace();
            }
            return true;
        }

        if (url.startsWith("mailto:")) {
            // ACTION_SENDTO with the mailto uri opens a mail composer. If no app can take it, the
            // error is logged and the url is still consumed.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error("BaseWebViewClient", "mailto error :" + e.toString());
            }
            return true;
        }

        if (url.startsWith("tel:")) {
            // ACTION_DIAL fills in the dialer without placing the call, so no call permission is
            // needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error("BaseWebViewClient", "tel error :" + e.toString());
            }
            return true;
        }

        if (url.startsWith("sinaweibo")) {
            // Shows the not-installed tip, then returns false so the WebView still attempts the
            // url.
            ToastHelper.showToast(R.string.Android_not_install_weibo);
            return false;
        }

        // Http urls, or any url containing "talvidor" in any case, are recorded with loadUrl before
        // default handling; everything else is dropped by returning true.
        if (TalvidorJumpParseUtil.isHttpUrl(url) || url.toLowerCase().contains("talvidor")) {
            // Moves endUrl and host to this url, so shouldInterceptRequest now intercepts this
            // page instead of the previous one.
            loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        return true;
    }

    /**
     * 判断是否是特定host
     */
    private boolean isTrustedHost(String url) {
        // An empty url or an empty list means no match.
        if (TextUtils.isEmpty(url) || CollectionUtils.isEmpty(trustedHosts)) {
            return false;
        }

        for (String host : trustedHosts) {
            if(TextUtils.isEmpty(host)){
                continue;
            }

            // Substring match on the whole url, so a host that appears only in the path or query
            // string also matches.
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
            // Any failure, such as no app able to view the uri, is logged and swallowed. The
            // caller returns true either way.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.error("BaseWebViewClient", "jumpExternalBrowser error :" + e.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger2.info("BaseWebViewClient", "shouldOverrideUrlLoading request:" + request.getUrl());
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

        // Market links open outside only when isActionListEnabled allows the current host.
        // Otherwise they fall through, and since they are not http they are dropped unless the url
        // contains "talvidor".
        if (url.toString().startsWith("market://details?") && isActionListEnabled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(url);
            // From a non-Activity context nothing is started, yet the link is still consumed.
            if (view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).startActivityIfNeeded(intent, -1);
            }
            return true;
        }

        if (TalvidorJumpParseUtil.isHttpUrl(url.toString()) || url.toString().toLowerCase().contains("talvidor")) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        return true;
    }

    /**
     * Reads the action-list switch, passing true as its fallback. When the switch is on, host must
     * be a substring of the fixed comma-joined string or of the remote config string for the same
     * key, so a host that is only part of an entry also passes. Any exception, such as host being
     * null before loadUrl, ends in false.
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

        // Marks this client's WebView as forced before the decision below. onPageStarted clears
        // the mark at the next load.
        WebViewTrustManager.getInstance().setForced(webView, true);

        // A null view or a certificate mismatch cancels the request, so the page stops instead of
        // proceeding.
        if (null != view && isUntrustedCertificate(view.getContext(), error.getCertificate())) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Clears the mark set by onReceivedSslError at the start of every page load.
        WebViewTrustManager.getInstance().setForced(webView, false);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The title is forwarded only when it is non-empty. onPageLoaded fires on every finish
        // while a callback is set.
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
        // From API 23 the request-based overload reports errors, so this one only logs there and
        // onPageError is not raised twice for one failure.
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }

        if (null != callback) {
            callback.onPageError();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (null != error && null != request) {
            Logger.info("basewebview error, code:" + error.getErrorCode() + ", desc:" + error.getDescription() + ", url:" + request.getUrl());
        } else {
            Logger.info("basewebview error, error is null");
        }

        if (null != callback && null != request) {
            try {
                // Only main-frame failures raise onPageError. Failing images, scripts and other
                // subresources are only logged.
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
        // HTTP error statuses are only logged and never raise onPageError.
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
        // A null result from the util falls back to the default network load.
        return response == null ? super.shouldInterceptRequest(view, request) : response;
    }
}
