package com.talvidor.commonmodule.share.core.shareparam;

/** A audio share: title, text and (for audio/video) the media's URL in targetUrl. */
public class ShareParamAudio extends BaseShareParam {

    public ShareParamAudio() {
    }

    public ShareParamAudio(String title, String content) {
        super(title, content);
    }

    public ShareParamAudio(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
