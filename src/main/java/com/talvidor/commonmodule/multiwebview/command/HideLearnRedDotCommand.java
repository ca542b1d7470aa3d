/*
 * Handles "hideCommunityHomeLearnRedDot" by posting a new EventHub on the default EventBus. Params
 * are ignored and errorCallback is never called, so the page gets no result.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.event.EventHub;
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class HideLearnRedDotCommand implements CommandHandler {
    @Override
    public void handle(Context context, View sourceView, Map params, ErrorCallback errorCallback) {
        EventBus.getDefault().post(new EventHub());
    }

    @Override
    public String getAction() {
        return "hideCommunityHomeLearnRedDot";
    }
}
