/*
 * Handles the "cleanCM" action by posting a CleanCmEvent on the default EventBus; the event's
 * subscribers do the actual clearing.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.comment.event.CleanCmEvent;
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 注册在 CommonCommandGroup，通过事件通知清除社区相关的数据
 */

public class CleanCmCommand implements CommandHandler {
    @Override
    public void handle(Context context, View sourceView, Map params,ErrorCallback errorCallback) {
        // Context, view and params are ignored, and errorCallback is never called, so the page
        // receives no result.
        EventBus.getDefault().post(new CleanCmEvent());
    }

    @Override
    public String getAction() {
        return "cleanCM";
    }
}
