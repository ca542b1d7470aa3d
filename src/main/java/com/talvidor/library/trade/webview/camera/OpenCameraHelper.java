/*
 * Turns a photo from the camera, the album or an ID-card OCR scan into base64 image data and hands
 * it to a page by running a script in a BaseWebView. setup binds the view, OCR type, size limit,
 * frame flag and callback name and clears earlier results; the deal methods then decode and
 * compress, with camera and album work done in a background job whose result is posted back
 * through TaskExecutor. callJsWithData stores the latest image and OCR data so setCallbackName can
 * resend them, and picks the old or JSON script format by whether a callback name exists. A
 * delayed loading dialog covers slow work, and release drops the view and pending callbacks.
 */
package com.talvidor.library.trade.webview.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sensetime.sample.common.idcard.IdCardOcrUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.util.BitmapUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class OpenCameraHelper {

    /**
     * Size limit passed to compressToBase64WithinSize and to the OCR data; 500 until setup
     * replaces it.
     */
    private long compressSize = 500;
    private String imageKey;
    private boolean needFrame = true;
    private String ocrType;
    private BaseWebView webView;
    private String callbackName;

    /**
     * Last result sent to the page, kept so setCallbackName can send it again; setup resets both
     * to null.
     */
    private String imageData;
    private Map<String, String> ocrData;

    /**
     * Created on the constructing thread; it carries only the delayed loading-dialog runnable,
     * which setup, hideLoading and release remove.
     */
    private Handler handler = new Handler();

    public OpenCameraHelper(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setup(BaseWebView webView, String ocrType, String compressSize, boolean isNeedFrame, String callbackName) {
        TradeEventTracker.track(this, EventType.Event, "OpenCameraHelper init, ocrType = " + ocrType + ", compressSize = " + compressSize + ", isNeedFrame = " + isNeedFrame);

        this.webView = webView;
        this.ocrType = ocrType;
        this.needFrame = isNeedFrame;
        this.callbackName = callbackName;

        // A value such as "300.7" becomes 300, because longValue drops the fraction.
        this.compressSize = NumberUtils.toDouble(compressSize, 500D).longValue();
        this.imageData = null;
        ocrData = null;

        // Drops a loading dialog still scheduled from an earlier use of this helper.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isLocationOcrSupported(Activity context) {
        return IdCardOcrUtils.isSupportLocationOCR(context, ocrType);
    }

    public void startLocationOcr(Activity context, int reqCode) {
        IdCardOcrUtils.tryLocationOCR(context, ocrType, reqCode);
    }

    public void dealCameraData(final String photoPath) {
        TradeEventTracker.track(this, EventType.Event, "deal Camera Data");
        // Without an image key or a path nothing runs and no dialog is scheduled.
        if(TextUtils.isEmpty(imageKey) || TextUtils.isEmpty(photoPath))
            return;

        showLoading();

        TaskExecutor.execute(new AsyncJob() {
            @Override
            public void job() {
                try {
                    // Decoding and compressing happen inside the background job; only delivery to
                    // the page is handed to TaskExecutor.post.
                    final Bitmap bitmap = BitmapUtils.decodeSampledFile(photoPath);

                    // A file that cannot be decoded ends quietly: the dialog is cleared and the
                    // page receives nothing.
                    if (bitmap == null) {
                        hideLoading();
                        Logger2.error("OpenCameraHelper", "dealResultPhotoData error bitmap is null");
                        return;
                    }
                    final String base64Data = BitmapUtils.compressToBase64WithinSize(bitmap, compressSize);
                    TaskExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dealBase64Data(base64Data, null);
                            } catch (Exception e) {
                                Logger2.error("OpenCameraHelper", "dealResultPhotoData main exception:" + e.toString());
                            }
                            // Runs after delivery whether or not dealBase64Data threw.
                            hideLoading();
                        }
                    });
                } catch (Exception e) {
                    hideLoading();
                    Logger2.error("OpenCameraHelper", "dealResultPhotoData exception:" + e.toString());
                }
            }
        });
    }

    public void dealAlbumData(final Context context, final Uri uri) {
        showLoading();
        TradeEventTracker.track(this, EventType.Event, "deal Album Data");
        TaskExecutor.execute(new AsyncJob() {
            @Override
            public void job() {
                // The sample size comes from a separate read of the URI, made before this stream
                // is opened.
                int sampleSize = BitmapUtils.getSampleSizeFromUri(context, uri);
                InputStream inputStream = null;
                try {
                    inputStream = context.getContentResolver().openInputStream(uri);
                    Bitmap bitmap = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2, for example, decodes at half width and half height,
                        // a quarter of the pixels.
                        options.inSampleSize = sampleSize;
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    } catch (Exception e) {
                        TradeEventTracker.track(this, EventType.Event, "dealAlbumData compress error" + e.toString());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    // Rotation uses the orientation read from the image content.
                    bitmap = BitmapUtils.rotateBitmap(bitmap, readUriDegree(context, uri));
                    // A null bitmap from either decode ends the job here with the dialog cleared
                    // and nothing sent.
                    if (bitmap == null) {
                        hideLoading();
                        Logger2.error("OpenCameraHelper", "dealResultPhotoData error bitmap is null");
                        return;
                    }
                    final String base64Data = BitmapUtils.compressToBase64WithinSize(bitmap, compressSize);
                    TaskExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dealBase64Data(base64Data, null);
                            } catch (Exception e) {
                                Logger2.error("OpenCameraHelper", "dealResultPhotoData main exception:" + e.toString());
                            }
                            hideLoading();
                        }
                    });
                } catch (Exception e) {
                    hideLoading();
                    Logger2.error("OpenCameraHelper", "dealAlbumData exception:" + e.toString());
                } finally {
                    // The stream is closed whether decoding succeeded, failed or returned early.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * From Android N the EXIF orientation is read from a fresh content stream and mapped to
     * degrees, e.g. ORIENTATION_ROTATE_90 gives 90; any other tag value, a null stream or an error
     * gives 0. Earlier versions pass the URI path to BitmapUtils.readPictureDegree.
     */
    private static int readUriDegree(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return BitmapUtils.readPictureDegree(uri.getPath());
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return 0;
            }
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void dealOcrResult(Context context, int resultCode, Intent data) {
        // A scan that IdCardOcrUtils rejects is only tracked as an error; nothing reaches the
        // page.
        if (!IdCardOcrUtils.preHandleScanResult(context, resultCode, data)) {
            TradeEventTracker.track(this, EventType.Error, "ocr error:" + resultCode);
            return;
        }

        // 识别成功， 解析识别结果
        TradeEventTracker.track(this, EventType.Event, "deal OCR data");
        // Stored in the field before encoding, so setCallbackName can still send it if the
        // encoding below throws.
        ocrData = IdCardOcrUtils.getOcrJsonData(ocrType, data, compressSize);

        try {
            Bitmap bitmap = IdCardOcrUtils.getOcrBitmap(ocrType, data);
            if (bitmap == null) {
                Logger2.error("OpenCameraHelper", "dealResultPhotoData error bitmap is null");
            }
            final String base64Data = BitmapUtils.compressToBase64WithinSize(bitmap, compressSize);
            // Unlike camera and album data, this runs on the calling thread with no loading
            // dialog.
            dealBase64Data(base64Data, ocrData);
        } catch (Exception e) {
            Logger2.error("OpenCameraHelper", "dealOCRData exception:" + e.toString());
        }
    }

    private void showLoading() {
        // The dialog appears only if work is still running after 500 ms; a hideLoading before then
        // removes the runnable, so short jobs show no dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null) {
                        LoadingDialogManager.showLoading(webView.getContext(), "");
                    }
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    private void hideLoading() {
        // Cancels a dialog not yet shown, then hides any that is showing.
        handler.removeCallbacksAndMessages(null);
        LoadingDialogManager.hideLoading();
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
        // A new callback name gets the last result at once if one exists; before any result, only
        // the name is stored.
        if (imageData == null && ocrData == null)
            return;
        callJsWithData(imageData, ocrData);
    }

    private void dealBase64Data(String base64Data, Map<String, String> ocrData) {
        // An empty result is logged but still sent, so the page hears back even when compression
        // produced nothing.
        if (TextUtils.isEmpty(base64Data))
            Logger2.error("OpenCameraHelper", "dealResultPhotoData error base64Data is null");

        callJsWithData(base64Data, ocrData);
    }

    private void callJsWithData(String imageData, Map<String, String> ocrData) {
        // Stored before the script is built so setCallbackName can resend them.
        this.imageData = imageData;
        this.ocrData = ocrData;
        Logger2.debug("OpenCameraHelper", "callJsIDCardData");
        String newScript;
        // Without a callback name, the global function passIDCardDataAndroid gets the key and raw
        // base64; with one, a JSON object carries imageKey, ocrType, optional ocr data and the
        // image as a data URI.
        if (TextUtils.isEmpty(callbackName)) {
            //老的js
            newScript = JsScripts.buildScript("passIDCardDataAndroid", imageKey, imageData);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("imageKey", imageKey);
            params.put("ocrType", ocrType);
            if (ocrData != null) {
                params.put("ocr", ocrData);
                // The back-side image is lifted out of the ocr map to a top-level imageBaseBack64
                // field and removed from the map, so it is sent once rather than twice.
                if (ocrData.containsKey("imageBaseBack64")) {
                    params.put("imageBaseBack64", ocrData.get("imageBaseBack64"));
                    ocrData.remove("imageBaseBack64");
                }
            }
            params.put("imageBase64", "data:image/jpeg;base64," + imageData);
            newScript = JsScripts.buildJsonScript(callbackName, JSON.toJSONString(params));
        }

        // Read once into a local; after release sets webView to null, results that arrive later
        // are dropped.
        BaseWebView view = webView;
        if (view != null) {
            view.executeJs(newScript);
        }
    }

    public boolean isNeedFrame() {
        return needFrame;
    }

    /**
     * Later results are no longer delivered and a dialog still pending is cancelled; a dialog
     * already showing is left for hideLoading.
     */
    public void release() {
        webView = null;
        handler.removeCallbacksAndMessages(null);
    }
}
