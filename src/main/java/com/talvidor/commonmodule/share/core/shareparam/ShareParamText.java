package com.talvidor.commonmodule.share.core.shareparam;

/** A text share: title, text and (for audio/video) the media's URL in targetUrl. */
public class ShareParamText extends BaseShareParam {

    public ShareParamText() {
    }

    public ShareParamText(String title, String content) {
        super(title, content);
    }

    public ShareParamText(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
