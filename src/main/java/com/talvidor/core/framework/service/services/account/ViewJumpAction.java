/*
 * UrlJumpAction variant that also passes the source view and a page tag to JumpRouter, and keeps
 * the same clear-after-jump rule.
 */
package com.talvidor.core.framework.service.services.account;

import android.text.TextUtils;
import android.view.View;

import com.talvidor.core.framework.jump.JumpRouter;

public class ViewJumpAction extends UrlJumpAction {
    private View targetView;
    private String sourcePage;

    public ViewJumpAction(View v, String sourcePage) {
        // The context is taken from the view here, so a null view fails at construction.
        super(v.getContext());
        this.targetView = v;
        this.sourcePage = sourcePage;
    }

    @Override
    public void jumpToUrl() {
        if (!TextUtils.isEmpty(url)) {
            JumpRouter.jump(targetView, context, url, sourcePage);
        }
        clearUrl();
    }
}
