package com.talvidor.library.trade.webview.camera;

/**
 * Told by TradeOpenAccountCameraLayout where the photo it just took was saved.
 */
public interface CameraCallback {

    void onPhotoPath(String path);
}
