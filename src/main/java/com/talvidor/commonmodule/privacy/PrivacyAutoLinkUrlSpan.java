package com.talvidor.commonmodule.privacy;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;

/**
 * A link in the privacy dialog's text: a tap opens the agreement through JumpRouter's link action, from the
 * dialog's context.
 */
public class PrivacyAutoLinkUrlSpan extends URLSpan {

    private final String url;
    private final Context context;

    public PrivacyAutoLinkUrlSpan(String url, Context context) {
        super(url);
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        JumpRouter.jump(context, ActionCollection.linkUrl(url, ""));
    }
}
