/*
 * Serializable news item that also builds the address used to open it. getSuffixUrl picks the
 * target: newsUrl when siteType is 1, otherwise a news-detail address from id, replaced by a
 * community post address when uuid is non-empty and siteType is 0. getJumpUrl wraps that target in
 * a flash-detail or news-detail action link. In the community case it replaces the result with a
 * community page link. The community address is rebuilt on each call, twice per getJumpUrl.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans.v2;

import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.ktx.codec.GsonKt;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TickerNewsInfo implements Serializable {
    public String id;
    /**
     * Defaults to empty, so the community branches stay off until a uuid is set; TextUtils.isEmpty
     * also treats null as empty.
     */
    public String uuid = "";
    public int comments = 0;
    public String nickName = "";
    public String likes = "";
    public String views = "";

    public String title;

    public Date newsTime;
    public String sourceName;
    public String newsUrl;
    public String collectSource;

    public String mainPic;
    public String accountImage = "";

    public String label = null;

    public int siteType;
    public Ticker disTicker;
    public List<Ticker> relTickers;
    public String accountId = "";

    public String getSuffixUrl() {
        // String concatenation never throws on a null id: with id null and siteType 0 the detail
        // address is built from the text "null".
        String jumpUrl = siteType == 1 ? newsUrl : CommunityUrl.NEWS_DETAIL.toUrl("" + id);
        if (!TextUtils.isEmpty(uuid) && siteType == 0) {
            String communityUrl = getCommunityUrl();
            if (!TextUtils.isEmpty(communityUrl)) jumpUrl = communityUrl;
        }
        return jumpUrl;
    }

    public String getJumpUrl() {
        // Example: siteType 1, id "42" gives newFlashDetailUrl("42", newsUrl, title, "", "1"); any
        // other siteType uses newsDetailUrl with the same arguments.
        String jumpUrl = siteType == 1 ? ActionCollection.newFlashDetailUrl("" + id, getSuffixUrl(), title, "", "" + siteType) :
                ActionCollection.newsDetailUrl("" + id, getSuffixUrl(), title, "", "" + siteType);
        // Same test as in getSuffixUrl; when it passes and the community address is non-empty, the
        // action link built above is discarded.
        if (!TextUtils.isEmpty(uuid) && siteType == 0) {
            String communityUrl = getCommunityUrl();
            if (!TextUtils.isEmpty(communityUrl)) {
                WebViewConfig webViewConfig = new WebViewConfig();
                webViewConfig.isCommunityPage = true;
                jumpUrl = ActionCollection.communityPageUrl(communityUrl, webViewConfig);
            }
        }
        return jumpUrl;
    }

    private String getCommunityUrl() {
        String communityUrl = String.format(CommunityUrl.POST_NEWS.toWbAppUrl(), uuid);
        communityUrl = WebViewUrlUtils.appendCommonParams(communityUrl);
        communityUrl = WebViewUrlUtils.appendParam(communityUrl, "isNeedPostFollow", "true");
        Map<String, Object> map = new HashMap<>();
        map.put("supportTheme", true);
        try {
            // The JSON map is URL-encoded so its braces and quotes travel as one query value; if
            // encoding throws, the address is returned without __app_cfg__.
            communityUrl = WebViewUrlUtils.appendParam(communityUrl, "__app_cfg__", URLEncoder.encode(GsonKt.toJson2(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return communityUrl;
    }
}
