package com.talvidor.commonmodule.route;

import android.content.Context;
import android.view.View;

import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * Shared handler for routes whose whole job is building a target URL: handle is final and jumps to
 * whatever a subclass's resolveUrl returns, unless the result is empty.
 */
public abstract class ResolvedRouteStrategy extends BaseJumpHandler {

    @Override
    public final boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, boolean isLoginRequired, String rightText) {
        try {
            // resolveUrl runs twice, once for this check and again for the jump, so its parsing
            // cost doubles and it must give the same result both times; an empty result skips the
            // jump and any thrown exception is logged, still returning true.
            if (!CollectionUtils.isEmpty(resolveUrl(url, source, type, paramDataStr))) {
                jumpTo(view, context, resolveUrl(url, source, type, paramDataStr), isLoginRequired, rightText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
