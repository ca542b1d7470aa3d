/*
 * WebView for news pages. Below Android M it is built on a fresh-Configuration context once a
 * WebView inflation failure has been recorded. It reports scroll changes to one optional listener
 * and records each URL loaded through loadUrl with WebViewTrustManager. From attach to detach it
 * observes the nearest LifecycleOwner and runs the resume and pause scripts from JsScripts on
 * ON_RESUME and ON_PAUSE.
 */
package com.talvidor.dynamicmodule.ui.newsDetail;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.webview.WebViewTrustManager;

public class NewsWebView extends BaseWebView implements JsWebView {
    /**
     * At most one listener; a new call to setScrollViewListener replaces the old one, and null
     * turns forwarding off.
     */
    private ScrollListener scrollListener2;
    /**
     * Set in onAttachedToWindow and cleared by removeLifecycleObserver, so it is non-null only
     * while this view is attached and a LifecycleOwner was found.
     */
    private Lifecycle observedLifecycle;
    private LifecycleEventObserver lifecycleObserver;

    public interface ScrollListener {
        void onScrollChanged(WebView scrollView, int l, int t, int oldl, int oldt);
    }

    /**
     * Below Android M, returns a context with a fresh Configuration once a WebView failed to inflate.
     *
     * @param context
     * @return
     */
    public static Context applyLegacyConfigContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (AppSettings.getInstance().hasWebViewInflateError()) {
                Configuration configuration = new Configuration();
                return context.createConfigurationContext(configuration);
            }
        }

        return context;
    }

    public void initWebView() {
        this.setVerticalScrollBarEnabled(false);
    }

    public NewsWebView(Context context) {
        // The context is adjusted before it reaches the superclass, so the view is built on the
        // replacement context whenever the inflate-error flag applies.
        super(applyLegacyConfigContext(context));
        this.scrollListener2 = null;
        this.initWebView();
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(applyLegacyConfigContext(context), attrs);
        this.scrollListener2 = null;
        this.initWebView();
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(applyLegacyConfigContext(context), attrs, defStyle);
        this.scrollListener2 = null;
        this.initWebView();
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollListener2 = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, and the listener then receives this view with the new and old
        // scroll offsets in pixels.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener2 != null) {
            this.scrollListener2.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Every load routed through this method is recorded, including the links
        // SimpleNewsDetailActivity reloads from shouldOverrideUrlLoading.
        WebViewTrustManager.getInstance().recordUrl(this, url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LifecycleOwner owner = ViewLifecycleKt.findLifecycleOwner(this);
        if (owner != null) {
            // Drops any observer left from an earlier attach, so repeated attaches register only
            // one observer.
            removeLifecycleObserver();
            lifecycleObserver = (LifecycleEventObserver) (lifecycleOwner, event) -> {
                onLifecycleEvent(lifecycleOwner, event);
            };
            observedLifecycle = owner.getLifecycle();
            // androidx replays missed events to a newly added observer, so attaching while the
            // owner is already resumed runs the resume script straight away.
            observedLifecycle.addObserver(lifecycleObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeLifecycleObserver();
        super.onDetachedFromWindow();
    }

    /**
     * Both fields are reset, so a second call, for example detach after a failed lookup, does
     * nothing.
     */
    private void removeLifecycleObserver() {
        if (observedLifecycle != null && lifecycleObserver != null) {
            observedLifecycle.removeObserver(lifecycleObserver);
        }
        observedLifecycle = null;
        lifecycleObserver = null;
    }

    private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // All events other than ON_RESUME and ON_PAUSE are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            executeJs(JsScripts.getResumeScript());
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            executeJs(JsScripts.getPauseScript());
        }
    }

    @Override
    public WebViewCallback2 getJsCallback() {
        return null;
    }
}
