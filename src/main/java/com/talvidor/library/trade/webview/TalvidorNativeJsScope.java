/*
 * Exposes methods that page JavaScript calls on the app, each turning a call into a JsMessage and
 * passing it to the inherited handlerMessage, which works with the Handler and BaseWebView given
 * to the constructor. The ACTION_ constants name message actions and the OPEN_CAMERA_ constants
 * are keys in a message's params, so the code handling these messages must read the same strings.
 * The two camera entry points differ only in whether the frame flag is set.
 */
package com.talvidor.library.trade.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.bean.JsMessage;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.networkapi.logging.Logger2;

/**
 * function: js调用app
 */
public final class TalvidorNativeJsScope extends BaseJsBridging {
    private final static String TAG = "TalvidorNativeJsScope";
    /**
     * Both camera methods below send this action, with the page's key under OPEN_CAMERA_IMAGE_KEY.
     */
    public final static String ACTION_OPEN_CAMERA = "openCameraV2";
    public final static String ACTION_OPEN_CAMERA_READY = "openCameraReady";
    public final static String ACTION_OPEN_CAMERA_READY_V2 = "openCameraReadyV2";
    public final static String ACTION_ASHARE_OPEN = "aShareOpen";
    public final static String ACTION_DISPATCH = "dispatch";
    public final static String ACTION_UPLOAD_FILE = "uploadFile";
    public final static String ACTION_REFRESH_RISK_ASSESSMENT = "refreshRiskAssessment";
    public final static String ACTION_REFRESH_FUND_PERMISSION = "refreshFundPermission";
    public final static String ACTION_JUMIO_WEBVIEW = "openJumioWebview";
    public final static String ACTION_JUMP_ACH = "wireToAch";

    /**
     * Param keys for open-camera messages; of these, only imageKey and isNeedFrame are filled in
     * by this class.
     */
    public final static String OPEN_CAMERA_COMPRESS_SIZE = "compress";
    public final static String OPEN_CAMERA_OCR_TYPE = "ocrType";
    public final static String OPEN_CAMERA_IS_NEED_FRAME = "isNeedFrame";
    public final static String OPEN_CAMERA_CALLBACK = "callback";
    public final static String OPEN_CAMERA_IMAGE_KEY = "imageKey";

    public TalvidorNativeJsScope(Handler handle, BaseWebView view) {
        super(handle, view);
    }

    /**
     * 打开相机
     */
    @JavascriptInterface
    public void openCameraWithkey(String imageKey) {
        Logger2.debug(TAG, "js mCall app openCamera");
        JsMessage message = new JsMessage();
        message.action = ACTION_OPEN_CAMERA;
        message.params.put(OPEN_CAMERA_IMAGE_KEY, imageKey);
        // The frame flag travels as the text "true"; the no-frame variant leaves the key out
        // entirely rather than writing "false".
        message.params.put(OPEN_CAMERA_IS_NEED_FRAME, Boolean.TRUE.toString());
        handlerMessage(message);
    }

    /**
     * Sends the same message as openCameraWithkey but without the isNeedFrame entry.
     */
    @JavascriptInterface
    public void openCameraWithkeyNoFrame(String imageKey) {
        Logger2.debug(TAG, "js mCall app openCamera");
        JsMessage message = new JsMessage();
        message.action = ACTION_OPEN_CAMERA;
        message.params.put(OPEN_CAMERA_IMAGE_KEY, imageKey);
        handlerMessage(message);
    }



}
