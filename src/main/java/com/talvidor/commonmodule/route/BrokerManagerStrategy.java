package com.talvidor.commonmodule.route;

import android.content.Context;
import android.view.View;

import com.talvidor.core.framework.jump.JumpRouter;

/**
 * Opens the trade account settings screen through JumpRouter, ignoring every argument except the
 * context, and always reports the route as handled.
 */
public class BrokerManagerStrategy extends BaseJumpHandler {
    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, boolean isLoginRequired, String rightText) {
        try {
            JumpRouter.jump(context, "trade_account_setting_activity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getPath() {
        return "/brokerManager";
    }

    /**
     * The empty string is returned because handle jumps to a fixed route and never resolves a URL.
     */
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        return "";
    }
}
