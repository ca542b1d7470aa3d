package com.talvidor.commonmodule.route;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;

/**
 * Builds a post-composer URL from a PostDetailBean parsed out of the JSON payload, passing true as
 * the flag where DoPostStrategy passes false; the jump itself is left to ContentRouteStrategy.
 */
public class DoPostNoteStrategy extends ContentRouteStrategy {

    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        PostDetailBean postDetail = JSON.parseObject(paramDataStr, PostDetailBean.class);
        return ActionCollection.postUrl(postDetail,true);
    }

    @Override
    public String getPath() {
        return "/doPostNote";
    }
}
