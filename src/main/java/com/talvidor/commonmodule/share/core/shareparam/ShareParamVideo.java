package com.talvidor.commonmodule.share.core.shareparam;

/** A video share: title, text and (for audio/video) the media's URL in targetUrl. */
public class ShareParamVideo extends BaseShareParam {

    public ShareParamVideo() {
    }

    public ShareParamVideo(String title, String content) {
        super(title, content);
    }

    public ShareParamVideo(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
