package com.talvidor.commonmodule.share.core.shareparam;

/** Several images shared together (see {@link BaseShareParam#setImages}). */
public class ShareParamImageList extends ShareParamImage {

    public ShareParamImageList() {
    }

    public ShareParamImageList(String title, String content) {
        super(title, content);
    }
}
