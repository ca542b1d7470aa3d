/*
 * Handles the "saveImageToPhotosAlbum" bridge action. Given a callback name and a pic value, it
 * saves the image to the album inside an AsyncJob run by TaskExecutor. It answers the page through
 * sendCallback, inherited from JsCallbackCommand. Below Android 11 it first requests
 * WRITE_EXTERNAL_STORAGE, with the save passed as the granted callback; on Android 11 and later
 * the save starts straight away.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.BitmapUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Map;

public class SaveImageCommand extends JsCallbackCommand {
    @Override
    public void handle(Context context, View sender, Map dict, ErrorCallback errorCallback) {
        // onResult(true) only means the request was accepted; the save result reaches the page
        // later through the callback.
        if (dict != null && dict.containsKey("callback")) {
            String callback = dict.get("callback").toString();
            if (!CollectionUtils.isEmpty(callback) && dict.containsKey("pic")) {
                saveImageWithPermission(context, callback, dict.get("pic").toString(), errorCallback);
                errorCallback.onResult(true);
                return;
            }
        }
        errorCallback.onResult(false);
    }

    /**
     * A non-empty path from BitmapUtils.saveToAlbum is sent to the callback with code 200 and the
     * path; an empty result is sent with code 500 and an empty string.
     */
    private void downloadImage(Context context, String pic, String callback, ErrorCallback errorCallback) {
        TaskExecutor.execute(new AsyncJob() {
            @Override
            public void job() {
                String imgPath = BitmapUtils.saveToAlbum(context, pic);
                if (!CollectionUtils.isEmpty(imgPath)) {
                    sendCallback(callback, 200, imgPath, null, errorCallback);
                } else {
                    sendCallback(callback, 500, "", null, errorCallback);
                }
            }
        });
    }

    public void saveImageWithPermission(Context context, String callback, String pic, ErrorCallback errorCallback) {
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        PermissionUtils.PermissionCallback granted = () -> downloadImage(context, pic, callback, errorCallback);
        // Build.VERSION_CODES.R is Android 11, from which the permission request is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            PermissionUtils.requestPermission(ContextUtils.getActivity(context), perm, granted);
        } else {
            granted.granted();
        }
    }

    @Override
    public String getAction() {
        return "saveImageToPhotosAlbum";
    }
}
