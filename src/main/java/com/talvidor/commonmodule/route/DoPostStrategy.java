/*
 * Opens the post composer behind a treaty or login check, and when the post is linked to groups,
 * first lets the user join them and tells the calling web page which group was joined. resolveUrl
 * parses the payload into a PostDetailBean, stores it in the postDetail field and builds the
 * composer URL, tagging it as weFolio or news from the payload's target type. handle must call
 * resolveUrl before the treaty callback fires, because the callback reads that stored field rather
 * than reparsing the payload. When the context is an Activity the jump uses the fixed value 65534
 * in place of rightText; otherwise rightText is passed through.
 */
package com.talvidor.commonmodule.route;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CommentPostH5Data;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CommentWefolioH5Data;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.webview.BaseWebView;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import org.json.JSONObject;

public class DoPostStrategy extends ContentRouteStrategy {

    /**
     * Written by each resolveUrl call and read later by the treaty callback, so it holds the bean
     * from the most recent resolve on this instance.
     */
    private PostDetailBean postDetail = null;

    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        final PostDetailBean postDetail = JsonUtils.fromJson(paramDataStr, PostDetailBean.class);
        this.postDetail = postDetail;
        String postType = null;
        // The payload is parsed a second and third time into the comment beans only to read their
        // target type; any failure here is swallowed and leaves postType null.
        if (!TextUtils.isEmpty(paramDataStr)) {
            try {
                CommentWefolioH5Data commentWefolioH5Data = JsonUtils.fromJson(paramDataStr, CommentWefolioH5Data.class);
                // A target type of 16384 marks the post as weFolio.
                if (commentWefolioH5Data != null && (16384 == (commentWefolioH5Data.getTargetType()))) {
                    postType = "weFolio";
                }
                // Checked after the weFolio test, so if both beans report a matching type the
                // result is news; the null check guards the unboxing of the boxed target type.
                CommentPostH5Data commentPostH5Data = JsonUtils.fromJson(paramDataStr, CommentPostH5Data.class);
                if (commentPostH5Data != null && commentPostH5Data.getTargetType() != null && (131072 == (commentPostH5Data.getTargetType()))) {
                    postType = "news";
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        // With no recognised target type the two-argument postUrl is used, so no post type is
        // added to the URL.
        if (TextUtils.isEmpty(postType)) {
            return ActionCollection.postUrl(postDetail, false);
        } else {
            return ActionCollection.postUrl(postDetail, false, postType);
        }
    }

    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, final boolean isLoginRequired, final String rightText) {
        try {
            // Runs after TreatyAuthManager clears the agreement or login step, receiving the URL
            // to open.
            final LoginTreatyCallback callback = new LoginTreatyCallback() {
                @Override
                public void onTreatyAgreed(String urlJump) {
                    IdeasNavigationService ideasNavigationService = ServiceKt.getService(IdeasNavigationService.class);
                    // Group joining is attempted only when the navigation service exists and the
                    // stored post carries a non-null group list; otherwise the jump happens at
                    // once.
                    if (ideasNavigationService != null && postDetail != null && postDetail.link != null && postDetail.link.groups != null) {
                        ideasNavigationService.checkJoinGroup(context, JsonUtils.toJson(postDetail.link.groups),
                                () -> notifyGroupJoinedAndJump(view, context, urlJump, isLoginRequired, rightText));
                    } else {
                        if (context instanceof Activity) {
                            jumpTo(view, context, urlJump, isLoginRequired, 65534);
                        } else {
                            jumpTo(view, context, urlJump, isLoginRequired, rightText);
                        }
                    }
                }

                // Called after checkJoinGroup completes; it notifies the web page first and then
                // performs the same Activity-dependent jump as the no-group path.
                private void notifyGroupJoinedAndJump(View view, Context context, String urlJump, boolean isLoginRequired, String rightText) {
                    if (view != null && view instanceof BaseWebView) {
                        String groupId;
                        // An empty group list sends an empty id, and JSONObject.quote turns the id
                        // into a quoted, escaped JavaScript string literal such as "g1".
                        if (postDetail.link.groups.size() > 0) {
                            groupId = postDetail.link.groups.get(0).getGroupUuid();
                        } else {
                            groupId = "";
                        }

                        ((BaseWebView) view).executeJs("window.TalvidorH5.onWebviewMessage({type:" + "'" + "joinedGroup" + "'" + ",data:" + JSONObject.quote(groupId) + "})");
                    }
                    if (context instanceof Activity) {
                        jumpTo(view, context, urlJump, isLoginRequired, 65534);
                    } else {
                        jumpTo(view, context, urlJump, isLoginRequired, rightText);
                    }
                }
            };
            // This call also refreshes the postDetail field that the callback reads.
            String jumpUrl = resolveUrl(url, source, type, paramDataStr);
            // An empty resolved URL skips the treaty check entirely, so nothing opens.
            if (!CollectionUtils.isEmpty(jumpUrl)) {
                TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, jumpUrl, callback, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getPath() {
        return "/doPost";
    }
}
