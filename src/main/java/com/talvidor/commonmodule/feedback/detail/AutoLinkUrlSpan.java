/*
 * A link span that, when tapped, passes its stored URL to JumpRouter through
 * ActionCollection.linkUrl with an empty second argument, rather than running URLSpan's own click
 * handling.
 */
package com.talvidor.commonmodule.feedback.detail;

import android.text.style.URLSpan;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;

public class AutoLinkUrlSpan extends URLSpan {

    private String url;

    public AutoLinkUrlSpan(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        JumpRouter.jump(widget.getContext(), ActionCollection.linkUrl(url, ""));
    }
}
