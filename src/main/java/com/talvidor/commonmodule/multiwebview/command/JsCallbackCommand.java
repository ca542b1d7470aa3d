/*
 * Base for commands that answer the page with a JSON result object. sendCallback puts code, an
 * optional msg and optional data into a map and builds "javascript:callback(json)". It then
 * delivers the script on TaskExecutor through onError with code 200.
 */
package com.talvidor.commonmodule.multiwebview.command;

import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;

public abstract class JsCallbackCommand implements CommandHandler {
    /**
     * 回调给H5
     */
    protected void sendCallback(String callback, int code, String msg, Object data,final ErrorCallback errorCallback) {
        // Nothing is sent without both a callback name and an errorCallback.
        if (errorCallback == null || CollectionUtils.isEmpty(callback)) {
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        // code is always added. Example: callback "cb" with code 0 and no msg or data gives
        // javascript:cb({"code":0}).
        map.put("code", code);
        if (!CollectionUtils.isEmpty(msg)) {
            map.put("msg", msg);
        }

        if (data != null) {
            map.put("data", data);
        }

        String script = "javascript:" + callback;
        if (!CollectionUtils.isEmpty(map)) {
            script +=  "(" + JsonUtils.toJson(map) + ")";
        } else {
            script +=  "()";
        }
        final String finalScript = script;

        // Delivery runs on TaskExecutor, so sendCallback returns before the page is called.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions from delivery are printed and swallowed inside the task.
                try {
                    errorCallback.onError(200,finalScript);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
