package com.talvidor.commonmodule.route;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;

/**
 * Base for community content links (posting, commenting): the target opens only once the user
 * is logged in and has agreed to the community terms.
 */
public abstract class ContentRouteStrategy extends BaseJumpHandler {

    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr,
                          final boolean isLoginRequired, final String extra) {
        try {
            String target = resolveUrl(url, source, type, paramDataStr);
            if (!TextUtils.isEmpty(target)) {
                TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, target, new LoginTreatyCallback() {
                    @Override
                    public void onTreatyAgreed(String agreedTarget) {
                        jumpTo(view, context, agreedTarget, isLoginRequired, extra);
                    }
                }, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
