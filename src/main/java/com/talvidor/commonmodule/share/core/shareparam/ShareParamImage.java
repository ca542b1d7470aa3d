package com.talvidor.commonmodule.share.core.shareparam;

/** An image share (a screenshot or poster), with an optional title and text. */
public class ShareParamImage extends BaseShareParam {

    public ShareParamImage() {
    }

    public ShareParamImage(String title, String content) {
        super(title, content);
    }

    public ShareParamImage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    @Override
    public boolean isImageShare() {
        return true;
    }
}
