package com.talvidor.core.framework.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler with short names for what the app posts: runnables and empty messages by code.
 */
public class MessageHandler extends Handler {

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public MessageHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public void remove(Runnable action) {
        removeCallbacks(action);
    }

    public boolean hasMessage(int what) {
        return hasMessages(what);
    }

    public boolean sendMessage(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }
}
