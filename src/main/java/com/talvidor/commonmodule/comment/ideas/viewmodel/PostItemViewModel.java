/*
 * Display model for one post-like list item, which may be a post, reply, comment, note or FAQ, as
 * chosen by targetType. It carries the author header, counters, content tokens, forwarded content,
 * reply previews and flags that steer click and display behaviour. Most fields are public and
 * filled in directly by the code that builds the model. Identity rests on postId alone: equals and
 * hashCode compare only postId and the exact class, so two instances with the same id are equal
 * even when every other field differs.
 */
package com.talvidor.commonmodule.comment.ideas.viewmodel;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkFaqBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkWefolioServerData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TranslateData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningCallData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningReportData;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Description:一条普通的Post数据展示
 */
public class PostItemViewModel extends PositionItem implements Serializable {
    /**
     * Account category codes are kept as strings.
     */
    public static final String OFFICIAL_ACCOUNT = "10";
    public static final String INSTITUTIONAL_ACCOUNT = "15";
    public static final String ROBOT_ACCOUNT = "40";
    public static final String ENTERPRISE_ACCOUNT = "50";
    //类型 discuss/comment/note/faqs
    public static final String POST = "post";
    public static final String REPLAY = "reply";
    //评论
    public static final String COMMENT = "comment";
    public static final String TRADE_NOTE = "note";
    //faqs类型数据
    public static final String FAQS = "faqs";

    //discuss类型数据
    public long relayCount;
    public long thumsCount;

    //评论类型数据
    public long replysCount;

    //评论或者journal类型数据
    public String content;
    public String commentHeadUserUUID;
    public String userUUiD;
    private String postId;
    public List<LinkGroupData> groups;
    public PostDetailBean.ComponentBean componentBean;
    /**
     * New items default to the post type.
     */
    public String targetType = POST;
    public boolean isForward;
    public List<PostItemViewModel> hotComments;
    public LinkedHashMap<String, String> jumpUrlForTargetClicked = new LinkedHashMap<>();
    public LinkedHashMap<String, String> keyContentMap = new LinkedHashMap<>();
    public List<String> keyList = new ArrayList<>();
    public NewsViewModel2 mForwardChainViewModel; //转发资讯
    public PostItemViewModel mForwardPostItemViewModel; //转发看帖
    public PostDetailBean mOriginalPostDetailBean; //原始外返回的数据
    public List<ReplyContent> commentContentList;
    public HeaderContent replayUser;
    public List<LinkWefolioServerData> weFolios;
    /**
     * Created empty so callers can add URLs without a null check.
     */
    public ArrayList<String> imageUrlList = new ArrayList<>();
    public long leaveCommentCount;
    public int subjectType;

    private boolean isTalvidorWiki;
    private String parentUUID;
    public int operationalStatus = 0;
    public boolean handClickByWidget = false; // 是否通过小部件点赞

    public PostItemViewModel(String postId) {
        // Sets view type 39; subclasses such as FaqViewModel overwrite it after this constructor
        // runs.
        this.viewType = 39;
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    //头部数据
    public HeaderContent headerContent;

    public String getNameTime() {
        if (headerContent != null) {
            // Joins the name and the formatted date with a space. A null name is rendered as
            // "null" by string concatenation.
            return headerContent.name + " " + DateUtils2.formatDate(headerContent.date);
        }
        return "";
    }

    public String getName() {
        if (headerContent != null) {
            return headerContent.name;
        }
        return "";
    }

    /**
     * Author header data shared by posts and reply previews.
     */
    public static class HeaderContent implements Serializable {
        public String userUUId;
        public String name;
        public Date date;
        public int block;
        public String status;
        public String headerUrl;
        /**
         * Resolved from a theme attribute when the object is created, so BaseApplication.instance
         * must already be set before any HeaderContent is constructed.
         */
        public int statusColor = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc401);
        public List<String> showDesc;
        public String showType;
        public String nowPageType;
        //是否关注
        public boolean isFollowed;
        public boolean isShowHeaderPic = true;
        /**
         * These three start at -2, -1 and -1 rather than 0.
         */
        public int liveStatus = -2;
        public int groupIdentity = -1;
        public int userSubType = -1;

        public HeaderContent() {
        }

        public HeaderContent(String userUUId) {
            this.userUUId = userUUId;
        }

        public String getUserUUId() {
            return userUUId;
        }
    }

    //点赞踩的数据
    public boolean isThumbsUp;
    public boolean isThumbsDown;

    //收藏数据
    public boolean isCollect;
    public boolean isReward;
    public boolean isReport;
    public boolean isBlock;
    public EarningCallData earningCallData;

    public EarningReportData mEarningReportData;
    public int imgHeight;
    public int imgWidth;
    public boolean isFromGroup;
    public long commentCount;//评论数
    public boolean isSupportReply;
    public long ansScore;
    public LinkFaqBean mLinkFaq;
    public LinkedHashMap<String, String> translateKeyContentMap;
    public TranslateData mTranslateData;
    public String wikiUrl;

    /**
     * Preview of a single reply shown under an item, with its own optional header.
     */
    public static class ReplyContent implements Serializable {
        public String replayHeadUrl;
        public String replayAuthorName;
        public String commentContent;
        public HeaderContent commentHeaderContent;
        public String replayId;
        public String replyUserId;
        public List<String> replayShowDesc;
        public String replayShowType;
    }

    //此处提供默认的点击跳帖详情的行为
    public boolean isViewClickJumpPostDetail = true;
    //此处提供一级评论跳评论详情的行为
    public boolean isViewClickJumpCommentDetail = false;
    //是否显示点赞的按钮
    public boolean isShowBottomThumbs = true;
    //是否显示转发
    public boolean isShowCommentShare = true;
    //此处是限定行高的行为
    public boolean isLimitLines = true;

    public String rankId;

    public boolean isTalvidorWiki() {
        return isTalvidorWiki;
    }

    public void setTalvidorWiki(boolean talvidorWiki) {
        isTalvidorWiki = talvidorWiki;
    }

    public String getParentUUID() {
        return parentUUID;
    }

    public void setParentUUID(String parentUUID) {
        this.parentUUID = parentUUID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a FaqViewModel never equals a plain PostItemViewModel, even
        // when both have the same postId.
        if (o == null || getClass() != o.getClass()) return false;
        PostItemViewModel that = (PostItemViewModel) o;
        return Objects.equals(postId, that.postId);
    }


    @Override
    public int hashCode() {
        // Hashes postId only, matching equals; a null postId is accepted by Objects.hash.
        return Objects.hash(postId);
    }
}
