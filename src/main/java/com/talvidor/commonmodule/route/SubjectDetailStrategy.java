package com.talvidor.commonmodule.route;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Builds a topic detail URL from one of two sources: when the payload is empty, from the link's id
 * query parameter, and otherwise from the payload's "subject" object. The first path logs its
 * parse errors and returns empty; errors on the payload path propagate to
 * ResolvedRouteStrategy.handle, which logs them and skips the jump.
 */
public class SubjectDetailStrategy extends ResolvedRouteStrategy {
    private static final String TAG = "HostSubjectDetailStrategy";
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        // The query-parameter path only runs for a null or empty payload; a non-empty payload is
        // never checked for an id parameter.
        if (TextUtils.isEmpty(paramDataStr)) {
            try {
                Uri uri = Uri.parse(url);
                String st = uri.getQueryParameter("id");
                // For /subjectDetail?id=abc this builds a TopicDetailBean for "abc" with an empty
                // second field and subject type 16.
                if (!TextUtils.isEmpty(st)) {
                    TopicDetailBean topicDetailBean = new TopicDetailBean(st, "");
                    topicDetailBean.subjectType = 16;
                    return ActionCollection.topicDetailUrl(topicDetailBean);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "parse param error, url = " + url + "paramDataStr =" + paramDataStr, e);
            }
            // Reached when the id parameter is absent or parsing failed, so the caller skips the
            // jump.
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(paramDataStr);
        JSONObject topJson = jsonObject.getJSONObject("subject");
        TopicDetailBean topicDetailBean = JSON.parseObject(topJson.toJSONString(), TopicDetailBean.class);
        return ActionCollection.topicDetailUrl(topicDetailBean);
    }

    @Override
    public String getPath() {
        return "/subjectDetail";
    }
}
