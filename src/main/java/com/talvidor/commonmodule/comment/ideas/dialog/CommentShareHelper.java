/*
 * Builds and shows the share sheet for a post, a FAQ question or an answer linked to a FAQ.
 * shareComment first picks the share URL, title and share type from the kind of item, then adds
 * the language parameter and builds a default web page param. It adds per-channel params depending
 * on the user's region id. It then stamps every param in the map with the post id, share type and
 * community flag, and shows ShareDialogFragment only when the context resolves to a
 * FragmentActivity.
 */
package com.talvidor.commonmodule.comment.ideas.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.ideas.viewmodel.FaqViewModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.NewsPostBean;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.core.shareparam.ShareType;
import com.talvidor.commonmodule.share.selector.MultiChannelShareParamParcelable;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.utils.ContextUtils;

public class CommentShareHelper {

    /**
     * A null item, or a context whose activity is not a FragmentActivity, shows nothing and
     * reports no error.
     */
    public static void shareComment(PostItemViewModel item, String shareTitle, Context mContext) {
        if (item != null) {
            String type = ShareType.POST.getType();
            String shareUrl = "";
            String title = "";
            // A FaqViewModel is checked before the linked FAQ, so a question item is never shared
            // as an answer.
            if (item instanceof FaqViewModel) {
                shareUrl = String.format(CommunityUrl.COMMUNITY_FAQ_QUESTION.toWbAppUrl(), item.getPostId());
                title = ((FaqViewModel) item).mQuestionTitle;
                type = ShareType.FAQ.getType();
            } else if (item.mLinkFaq != null && !TextUtils.isEmpty(item.mLinkFaq.uuid)) {
                shareUrl = String.format(CommunityUrl.COMMUNITY_FAQ_ANSWER.toWbAppUrl(), item.mLinkFaq.uuid,
                        item.getPostId());
                title = item.mLinkFaq.getContent() != null ? item.mLinkFaq.getContent().getQuestion() : "";
                type = ShareType.FAQ.getType();
            } else {
                if (isNewsPost(item)) {
                    shareUrl = String.format(CommunityUrl.POST_NEWS.toWbAppUrl(), item.getPostId());
                } else {
                    shareUrl = String.format(AccountWebUrl.COMMUNITY_POST.toWbAppUrl(), item.getPostId());
                }
                // Only plain posts use the caller's shareTitle as the default title; they keep the
                // POST share type.
                title = shareTitle;
            }

            shareUrl = WebViewUrlUtils.appendLanguageParam(shareUrl);
            // The default param combines the chosen title, getNameTime() as description, and the
            // final URL with the language parameter.
            ShareParamWebPage commonShareParam = new ShareParamWebPage(title, item.getNameTime(), shareUrl);
            commonShareParam.setImage(new ShareImage(R.drawable.icon_share));
            commonShareParam.setSource("ShareComment");
            MultiChannelShareParamParcelable multiShareParam = new MultiChannelShareParamParcelable(commonShareParam);
            // The region checks are separate ifs, not one chain: region 2 gets the Facebook and
            // Twitter params and also the WeChat params, region 1 gets only WeChat, and any other
            // region gets only Facebook and Twitter.
            if (UserRegionId.getInstance().getRegionId() != 1) {
                // Facebook and Twitter always take shareTitle as their text, even for FAQ items
                // whose default title came from the question.
                ShareParamWebPage fbShareParam = new ShareParamWebPage(
                        mContext.getString(R.string.Android_us_fb_share_post_title), shareTitle, shareUrl);
                fbShareParam.setImage(new ShareImage(R.drawable.icon_share));
                fbShareParam.setSource("ShareComment");
                multiShareParam.putParam(ShareChannel.FACEBOOK, fbShareParam);

                // For example, a shareTitle "Hi" becomes "Hi", a newline, then the follow-us
                // string.
                String twitterContent = shareTitle + "\n" + mContext.getString(R.string.Android_tw_follow_us);
                ShareParamWebPage twitterShareParam = new ShareParamWebPage(
                        mContext.getString(R.string.Android_us_fb_share_post_title), twitterContent, shareUrl);
                twitterShareParam.setImage(new ShareImage(R.drawable.icon_share));
                twitterShareParam.setSource("ShareComment");
                multiShareParam.putParam(ShareChannel.TWITTER, twitterShareParam);
            }

            if (UserRegionId.getInstance().getRegionId() == 1) {
                // The title joins the item's name and shareTitle with two spaces, and the same
                // object is put under both WeChat channels.
                ShareParamWebPage wechatParam = new ShareParamWebPage(item.getName() + "  " + shareTitle,
                        mContext.getString(R.string.Android_zh_wx_share_post_content), shareUrl);
                wechatParam.setImage(new ShareImage(R.drawable.icon_share));
                wechatParam.setSource("ShareComment");
                multiShareParam.putParam(ShareChannel.WEIXIN, wechatParam);
                multiShareParam.putParam(ShareChannel.WEIXIN_MONMENT, wechatParam);
            }

            if (UserRegionId.getInstance().getRegionId() == 2) {
                ShareParamWebPage wechatParam = new ShareParamWebPage(item.getName() + "  " + shareTitle,
                        mContext.getString(R.string.Android_hk_wx_share_post_content), shareUrl);
                wechatParam.setImage(new ShareImage(R.drawable.icon_share));
                wechatParam.setSource("ShareComment");
                multiShareParam.putParam(ShareChannel.WEIXIN, wechatParam);
                multiShareParam.putParam(ShareChannel.WEIXIN_MONMENT, wechatParam);
            }

            // Runs after every channel has been added, so each param the map holds at this point
            // carries the post id, share type and community flag.
            for (BaseShareParam baseShareParam : multiShareParam.getParamMap().values()) {
                baseShareParam.setPostId(item.getPostId());
                baseShareParam.setShareType(type);
                baseShareParam.setCommunityShare(true);
            }

            ShareDialogFragment fragment = ShareDialogFragment.newInstance(multiShareParam);
            Activity activity = ContextUtils.getActivity(mContext);
            if (activity instanceof FragmentActivity) {
                fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "shareDialogFragment");
            }
        }
    }

    /**
     * True for component type 1024, or for type 7000 when its news bean has type 0; a null item,
     * component, bean or bean type gives false, and the item then uses the community post URL.
     */
    private static boolean isNewsPost(PostItemViewModel itemBean) {
        if (itemBean == null) {
            return false;
        }
        if (itemBean.componentBean == null) {
            return false;
        }
        if (itemBean.componentBean.type == 1024) {
            return true;
        } else if (itemBean.componentBean.type == 7000) {
            NewsPostBean newsPostBean = itemBean.componentBean.newsPostBean;
            if (newsPostBean != null) {
                Integer type = newsPostBean.getType();
                return type != null && type == 0;
            }
        }
        return false;
    }
}
