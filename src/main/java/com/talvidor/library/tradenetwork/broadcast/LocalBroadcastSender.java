/*
 * Sends an in-app broadcast through LocalBroadcastManager, optionally carrying one Serializable
 * object.
 */
package com.talvidor.library.tradenetwork.broadcast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * 应用内部 广播工具类
 */
public final class LocalBroadcastSender {
    /**
     * 应用内部广播
     * @param context 上下文
     * @param action Intent filter action
     * @param obj 传输对象
     */
    public static void sendLocalBroadcast(Context context, String action, Serializable obj) {
        // A null or empty action sends nothing.
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent();
            intent.setAction(action);
            if (obj != null) {
                // Receivers read the object under the "data" key; a null object sends the
                // broadcast without an extra.
                intent.putExtra("data", obj);
            }
            // A null context drops the broadcast without any error.
            if (context != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }
}
