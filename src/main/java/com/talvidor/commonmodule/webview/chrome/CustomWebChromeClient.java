/*
 * Bridges WebView page events to the app. Titles and load progress go to a WebViewCallback2
 * listener, and fullscreen views such as video go to a CustomViewListener. A page that opens a new
 * window gets a throwaway WebView whose navigations are passed to the app's own handlers instead
 * of being loaded. File inputs open a native image or file picker. The fullscreen view and its
 * callback are kept between onShowCustomView and onHideCustomView, so at most one is shown at a
 * time, and a null listener simply mutes its events.
 */
package com.talvidor.commonmodule.webview.chrome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.MimeTypeFilter;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.commonmodule.multiwebview.command.JsBridgeManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.tip.messageTips.UrlJumpHandler;
import com.talvidor.commonmodule.utils.ImageChooserKt;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.WebViewCallback2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.http.ssl.NetworkStatus;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.webview.WebViewTrustManager;

import kotlin.Unit;

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * Receives titles and progress; left null, both are dropped.
     */
    protected WebViewCallback2 listener;
    /**
     * The fullscreen view now shown, or null; while it is set, further show requests are refused
     * until it is hidden.
     */
    private View customView;
    /**
     * WebView's callback for the current fullscreen view, called on hide to tell WebView the view
     * is gone.
     */
    private CustomViewCallback customViewCallback;
    /**
     * Without this listener no fullscreen view is tracked or shown.
     */
    private CustomViewListener customViewListener;

    public void setListener(WebViewCallback2 listener) {
        this.listener = listener;
    }

    public void setCustomViewListener(CustomViewListener customViewListener) {
        this.customViewListener = customViewListener;
    }

    /**
     * The new WebView is only handed back through the transport message and is not attached to any
     * layout here; it serves to catch the new window's navigations. Returning true tells WebView
     * the window was created.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // 新窗口由新建的WebView承载，其中的链接交给应用自己打开
        WebView newWebView = new WebView(view.getContext());
        // Every path in both overrides returns true, so the new WebView never loads a page itself;
        // each URL goes to an external app, to UrlJumpHandler or to the dispatcher.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                try {
                    if (uri.toString().startsWith("intent://")) {
                        Context context = view.getContext();
                        String intent = uri.toString();
                        try {
                            Intent intent2 = Intent.parseUri(intent,
                                    Intent.URI_INTENT_SCHEME);
                            intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent2.setComponent(null);
                            intent2.setSelector(null);
                            // With a non-Activity context nothing is started, yet the link is
                            // still consumed by the return true below.
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityIfNeeded(intent2, -1);
                            }
                        } catch (Exception e) {
                            // A URI that fails to parse, or one with no activity to handle it,
                            // ends here with a toast.
                            ToastHelper.showToast(context.getString(R.string.Android_open_tips));
                            e.printStackTrace();
                        }
                        return true;
                    }
                    Activity activity = ContextUtils.getActivity(view.getContext());
                    // UrlJumpHandler gets the first chance; if it does not claim the URL, the
                    // dispatcher receives it as a web-URL action with the page title and -1 as
                    // flags.
                    if (UrlJumpHandler.handleUrl(activity, uri.toString())) {
                        return true;
                    }
                    CommandDispatcher.getInstance().reportStatus(activity,
                            ActionCollection.webUrlWithTitle(uri.toString(), view.getTitle()), -1);

                } catch (Exception e) {
                    // Fallback when resolving the Activity or the handlers throws: the view's own
                    // context is used with FLAG_ACTIVITY_NEW_TASK, which Android needs when
                    // starting an activity from a context that may not be an Activity.
                    CommandDispatcher.getInstance().reportStatus(view.getContext(),
                            ActionCollection.webUrlWithTitle(uri.toString(), view.getTitle()),
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return true;
            }

            // Same handling for the string overload, which older WebView versions call instead of
            // the request overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("intent://")) {
                        Context context = view.getContext();
                        try {
                            Intent intent2 = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent2.setComponent(null);
                            intent2.setSelector(null);
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityIfNeeded(intent2, -1);
                            }
                        } catch (Exception e) {
                            ToastHelper.showToast(context.getString(R.string.Android_open_tips));
                            e.printStackTrace();
                        }

                        return true;
                    }
                    Activity activity = ContextUtils.getActivity(view.getContext());
                    if (UrlJumpHandler.handleUrl(activity, url)) {
                        return true;
                    }
                    CommandDispatcher.getInstance().reportStatus(activity,
                            ActionCollection.webUrlWithTitle(url, view.getTitle()), -1);
                } catch (Exception e) {
                    CommandDispatcher.getInstance().reportStatus(view.getContext(),
                            ActionCollection.webUrlWithTitle(url, view.getTitle()),
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return true;
            }
        };
        newWebView.setWebViewClient(webViewClient);
        // resultMsg.obj carries the transport; setting the new WebView on it and sending the
        // message hands it back to the page that asked for the window.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles are dropped, so the listener keeps whatever title it had before.
        if (!TextUtils.isEmpty(title) && listener != null) {
            listener.onTitleReceived(title);
        }
    }

    /**
     * Progress runs from 0 to 100 and is forwarded with the WebView so the listener can tell which
     * view reports it.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener != null) {
            listener.onProgressChanged2(view, newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (customViewListener != null) {
            // A second fullscreen request while one is shown is refused by hiding the new view at
            // once; the first one stays.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            customViewCallback = callback;
            customViewListener.onShowCustomView(customView);
        }
    }

    @Override
    public void onHideCustomView() {
        // With nothing shown or no listener, a hide does nothing beyond super.
        if (customViewListener != null && customView != null) {
            customViewListener.onHideCustomView(customView);
            customView.setVisibility(View.GONE);
            // WebView is told only after the host has removed the view; clearing customView
            // afterward lets the next show request through.
            customViewCallback.onCustomViewHidden();
            customView = null;
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger2.info("onShowFileChooser enter");
        try {
            // When the check holds, false is returned, so WebView treats the chooser as not
            // handled and filePathCallback is not invoked here.
            if (shouldInterceptFileChooser(webView)) return false;
            Context context = webView.getContext();
            // Only a FragmentActivity can host the picker; any other context, or an exception
            // reported to the application, falls through to the default handling.
            if (context instanceof FragmentActivity) {
                return openFileChooser((FragmentActivity) context, filePathCallback, fileChooserParams);
            }
        } catch (Exception e) {
            BaseApplication.instance.handleException(new Exception("onShowFileChooser exception", e));
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * True only on a real device with network available and when WebViewTrustManager allows this
     * WebView under the bridge's offsite-strict setting.
     */
    private boolean shouldInterceptFileChooser(WebView webView) {
        return !BaseApplication.instance.isEmulator()
                && NetworkStatus.isNetworkAvailable()
                && WebViewTrustManager.getInstance().shouldAllow(webView, JsBridgeManager.getInstance().isOffsiteStrictEnabled());
    }

    private boolean openFileChooser(
            final FragmentActivity context,
            final ValueCallback<Uri[]> filePathCallback,
            final FileChooserParams fileChooserParams
    ) {
        int paramMode = fileChooserParams != null ? fileChooserParams.getMode() : FileChooserParams.MODE_OPEN;
        String acceptType = "*/*";
        int maxFileCount = 1;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes().length != 0) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            acceptType = acceptTypes[0];
            if (paramMode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                // 多选时最后一个accept type携带最大数量
                String lastItem = acceptTypes[acceptTypes.length - 1];
                // In multiple mode the count is read from the last accept type minus its first
                // character, with 5 passed as the fallback; a last entry of "x3" gives 3. With a
                // single accept type the last entry is the first one.
                int fileCount = NumberUtils.parseInt(lastItem.substring(1), 5);
                maxFileCount = fileCount;
            }
        }

        boolean isChooseImage = MimeTypeFilter.matches(acceptType, "image/*");
        Logger2.info("onShowFileChooser isChooseImage: " + isChooseImage);
        if (isChooseImage) {
            ImageChooserKt.openImageChooseUri(context, maxFileCount, uris -> onImageChooserResult(filePathCallback, uris));
        } else {
            ImageChooserKt.openFileChooser(context, acceptType, maxFileCount, uris -> onFileChooserResult(filePathCallback, uris));
        }
        // Returning true commits this client to call filePathCallback once, which both result
        // handlers below do.
        return true;
    }

    /**
     * Non-empty results go back to the page; null or empty results send null, which WebView takes
     * as a cancel. The Unit return lets the method serve as the Kotlin callback, and null is
     * returned for it.
     */
    private static Unit onImageChooserResult(ValueCallback filePathCallback, Uri[] uris) {
        if (uris != null && uris.length > 0) {
            Logger2.info("openImageChooseUri callback to h5: " + uris.length);
            filePathCallback.onReceiveValue(uris);
        } else {
            filePathCallback.onReceiveValue(null);
        }
        return null;
    }

    /**
     * Same as the image handler, for the generic file picker; the log prints the array reference,
     * not its length.
     */
    private static Unit onFileChooserResult(ValueCallback filePathCallback, Uri[] uris) {
        if (uris != null && uris.length > 0) {
            Logger2.info("openFileChoose callback to h5: " + uris);
            filePathCallback.onReceiveValue(uris);
        } else {
            filePathCallback.onReceiveValue(null);
        }
        return null;
    }

    /**
     * Poster shown for video elements before playback; if decoding the bundled background throws,
     * the platform default is used.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        try {
            return BitmapFactory.decodeResource(BaseApplication.instance.getResources(), com.talvidor.resource.R.drawable.bg_default_light);
        } catch (Exception e) {
            // 加载失败时使用系统默认海报
        }
        return super.getDefaultVideoPoster();
    }

    /**
     * Implemented by the host screen to put the fullscreen view on screen and remove it;
     * onHideCustomView receives the same view given to onShowCustomView.
     */
    public interface CustomViewListener {
        void onShowCustomView(View view);

        void onHideCustomView(View view);
    }
}
