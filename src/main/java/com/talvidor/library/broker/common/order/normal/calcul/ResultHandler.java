/*
 * Moves results from whatever thread produces them onto the thread of this handler's Looper.
 * onBrokerResult packs the broker id, code and result into a Bundle on a message with what set to
 * 1; handleMessage unpacks it and calls the listener. The listener is held weakly, so the handler
 * does not keep it alive, and messages that arrive after it is collected are dropped.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ResultHandler extends Handler {

    private WeakReference<ResultListener> listenerRef;

    public ResultHandler(ResultListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what value are ignored.
        if (msg.what == 1) {
            Bundle data = msg.getData();
            if (data != null) {
                int brokerId = data.getInt("brokerId");
                String code = data.getString("code");
                String result = data.getString("result");
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onBrokerResult(brokerId, code, result);
                }
            }
        }
    }

    public void onBrokerResult(int brokerId, String code, String result) {
        Message msg = obtainMessage();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putInt("brokerId", brokerId);
        data.putString("code", code);
        data.putString("result", result);
        msg.setData(data);
        sendMessage(msg);
    }
}
