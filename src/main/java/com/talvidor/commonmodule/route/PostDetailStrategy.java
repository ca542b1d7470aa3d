package com.talvidor.commonmodule.route;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean;

/**
 * Builds a post detail URL from the "post" object inside the JSON payload, mapped to a SubjectBean
 * whose uuid and sourcePage feed the URL. A missing payload or "post" key throws, and
 * ResolvedRouteStrategy.handle catches that and skips the jump.
 */
public class PostDetailStrategy extends ResolvedRouteStrategy {

    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        JSONObject jsonObject = JSON.parseObject(paramDataStr);
        JSONObject topJson = jsonObject.getJSONObject("post");
        SubjectBean subjectBean = JSON.parseObject(topJson.toJSONString(), SubjectBean.class);
        return ActionCollection.postDetailUrl(subjectBean.uuid, subjectBean.sourcePage);
    }

    @Override
    public String getPath() {
        return "/postDetail";
    }
}
