package com.talvidor.commonmodule.share.core.shareparam;

/** A link share: title, text and the page's URL, with an optional thumbnail. */
public class ShareParamWebPage extends BaseShareParam {

    public ShareParamWebPage() {
    }

    public ShareParamWebPage(String title, String content) {
        super(title, content);
    }

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
        this.linkShare = true;
    }
}
