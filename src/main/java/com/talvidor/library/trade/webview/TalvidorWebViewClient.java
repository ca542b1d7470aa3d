/*
 * Handles navigation, errors, TLS and cookies for the trade WebView. mailto: and tel: links go to
 * system apps through the constructor's context, and all other URLs load in the same view. On a
 * TLS error the server certificate is compared byte for byte with the one from
 * SslCertificateHelper, and the WebViewTrustManager flag set there is cleared when the next page
 * starts. Failures from the legacy error callback reach the WebViewCallback, the other error
 * callbacks only log, and cookies are flushed after each page finishes.
 */
package com.talvidor.library.trade.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.http.ssl.SslCertificateHelper;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.webview.WebViewTrustManager;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class TalvidorWebViewClient extends WebViewClient {
    /**
     * Starts the dial and email intents; when it is not an Activity, those intents get
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context = null;
    /**
     * May be null; only the legacy onReceivedError overload reports to it.
     */
    private WebViewCallback errorListener = null;

    public TalvidorWebViewClient(Context context, WebViewCallback errorListener) {
        this.context = context;
        this.errorListener = errorListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.log("shouldOverrideUrlLoading：" + url);

        // Prefix checks are case-sensitive, so "MAILTO:x" falls through to the loadUrl branch.
        if (url.startsWith("mailto:")) {
            sendEmail(view.getContext(), Uri.parse(url));
            return true;
        } else if (url.startsWith("tel:")) {
            dialPhone(Uri.parse(url));
            return true;
        } else {
            // Loading here and returning true keeps every other navigation in this same WebView.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 使用自定义的WebViewTrustManager
        WebViewTrustManager.getInstance().setForced(view, true);
        // The forced flag set just above stays on until onPageStarted resets it; proceed is called
        // only when checkCertificate matches, otherwise the load is cancelled.
        if (checkCertificate(view.getContext(), error.getCertificate())) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Both arguments are null-checked before logging; this overload does not notify
        // errorListener.
        if(request != null){
            Logger2.error("WebView Error", "error url:" + request.getUrl());
        }
        if(error != null){
            Logger2.error("WebView Error", "errorCode:" + error.getErrorCode());
            Logger2.error("WebView Error", "errorMsg:" + error.getDescription());
        }
    }

    //处理网页加载失败时
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The code is folded into the message text, e.g. errorCode -2 becomes "errorCode is:-2".
        if (errorListener != null) {
            errorListener.onPageError(failingUrl, "errorCode is:" + errorCode, description);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP error statuses are logged only; errorListener is not told.
        if(request != null){
            Logger2.error("WebView Error", "error url:" + request.getUrl());
        }
        if(errorResponse != null){
            Logger2.error("WebView Error", "errorCode:" + errorResponse.getStatusCode());
            Logger2.error("WebView Error", "errorMsg:" + errorResponse.getData());
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Clears the flag set in onReceivedSslError, so it lasts from a TLS error only until the
        // next page load starts.
        WebViewTrustManager.getInstance().setForced(view, false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // CookieManager.flush exists from API 21; older versions persist cookies through
        // CookieSyncManager.sync instead.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 校验证书: only the app's pinned certificate is accepted
     */
    private boolean checkCertificate(Context context, SslCertificate sslCertificate){
        try {
            // Below Android Q (API 29) the check always fails, as
            // SslCertificate.getX509Certificate is available only from that level; a null
            // certificate fails too.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || sslCertificate == null) {
                return false;
            }
            Certificate certificate = SslCertificateHelper.getCertificate(context);
            X509Certificate serverCertificate = sslCertificate.getX509Certificate();
            // Both certificates must exist and have identical encoded bytes; any exception while
            // loading or encoding also yields false.
            return certificate != null && serverCertificate != null
                    && Arrays.equals(certificate.getEncoded(), serverCertificate.getEncoded());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 拨打电话
     */
    private void dialPhone(Uri param) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; a
        // failure to start is only logged.
        Intent intent = new Intent(Intent.ACTION_DIAL, param);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.error("TalvidorWebViewClient", "tel error :" + e.toString());
        }
    }

    /**
     * Uses the field context, not the parameter. If no app handles ACTION_SENDTO, a toast is shown
     * instead.
     */
    private void sendEmail(Context context, Uri param) {
        try {
            Intent mEmailIntent = new Intent(Intent.ACTION_SENDTO, param);

            if (!(this.context instanceof Activity)) {
                mEmailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            this.context.startActivity(mEmailIntent);
        }
        catch (Exception e )
        {
            ToastHelper.showToast(R.string.Android_send_email_no_app);
        }
    }
}
