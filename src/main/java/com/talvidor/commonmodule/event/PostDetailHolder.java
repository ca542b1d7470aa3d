/*
 * Wraps one PostDetailBean in a public mutable field set by the constructor.
 */
package com.talvidor.commonmodule.event;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;

public class PostDetailHolder {

    public PostDetailBean postDetail;

    public PostDetailHolder(PostDetailBean postDetail) {
        this.postDetail = postDetail;
    }
}
