/*
 * Serializable detail of one post, extending SubjectBean with title, content, publisher, counters,
 * viewer state, hot comments, relay chains, share flags and linked objects. The body is a
 * PostContent whose componentVos list holds ComponentBean blocks tagged by type code, and a
 * PostLinkBean gathers the tickers, users, topics and other objects the post links to.
 * isTalvidorWiki tests outLink against a fixed value, and ComponentBean.isStockPriceMovePost
 * groups the five stock price movement codes.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean;
import com.talvidor.commonmodule.utils.language.LanguageRatio;
import com.talvidor.core.framework.service.services.session.MessageInfo;

import java.io.Serializable;
import java.util.List;

public class PostDetailBean extends SubjectBean {

    private static final String TYPE_WIKI = "1";
    public String title;
    public PostContent content;
    public PublisherBean publisher;
    public CounterBean counter;
    public ObserverBean observer;
    public OperationalStatus operationalStatus;
    /**
     * Hot comments, each a comment with its replies.
     */
    public List<com.talvidor.commonmodule.networkinterface.socialapi.beans.PostDetailCommentBean> hotComments;
    public List<RelayChainsSubjectBean> relayChains;
    public String shareTitle;
    public boolean needShare;
    public boolean showTransButton;
    public String roundId;
    /**
     * 为1时表示wiki文章
     */
    public String outLink;
    /**
     * 只有是一篇跟投帖子的时候，可以看到
     */
    public String childType;
    /**
     * Calls equals on the constant, so a null outLink gives false rather than throwing.
     */
    public boolean isTalvidorWiki() {
        return TYPE_WIKI.equals(this.outLink);
    }

    /**
     * Objects the post links to, one list per kind.
     */
    public PostLinkBean link;

    /**
     * Body of a post; DoCommentBean also uses it as the content of a comment being posted.
     */
    public static class PostContent implements Serializable {
        public String content;
        public List<ImageBean> images;
        public String title;
        /**
         * 用来做转发的时候内容截取
         */
        public String txt;
        /**
         * 用来做转发的quote.txt
         */
        public String extTxt;
        /**
         * posts抓取内容
         */
        public PostNewsBean news;
        /**
         * 跳转链接：如主页分享到外部后，微信好友收到的文本是db的前3行，并且会追加一行"点击查看详情"，点击微信好友收到的文本会跳入app端对应页面，若链接为空则默认主页，用于跟投分享到微信好友
         */
        public String linkUrl;
        /**
         * Ordered blocks of the body, each a ComponentBean tagged with one of its TYPE_ codes.
         */
        public List<ComponentBean> componentVos;
        /**
         * 分享到微信的内容，会把text_view个字段传过去
         */
        public String shareText;
        /**
         * 图片的base64格式，用于帖子微博跳转
         */
        public String imgBase64;

        /**
         * 语言占比
         */
        public List<LanguageRatio> detectLang;

    }


    /**
     * None of these lists has an initializer, so a list that Gson finds no key for stays null.
     */
    public static class PostLinkBean implements Serializable {
        public List<LinkExchangeBean> linkExchanges;
        public List<LinkTickerBean> tickers;
        public List<LinkUserBean> users;
        /**
         * Gson reads and writes this list under the key textHypes, not under the field name.
         */
        @SerializedName("textHypes")
        public List<TextLinkBean> textLinks;
        public List<LinkWefolioServerData> weFolios;
        public List<TopicDetailBean> topics;
        public List<LinkFaqBean> faqs;
        public List<DiscussionDetailBean> discusses;
        public List<String> news;
        public List<String> labels;
        public List<SubjectBean> activities;
        /**
         * 支持多个圈子
         */
        public List<LinkGroupData> groups;

        public List<LinkSectorBean> linkSectors;
    }

    /**
     * 视频资源的bean
     */
    public static class VideoBean implements Serializable {
        public String url;
        /**
         * Width and height are ints here, whereas ImageBean holds them as strings.
         */
        public int width;
        public int height;
        /**
         * 缩略图
         */
        public String thumbnail;

    }

    /**
     * One block of a post body, with a long type and subType, an optional uuid, and one field for
     * each kind of payload.
     */
    public static class ComponentBean implements Serializable {
        /**
         * Held as a long, so comparisons with the int TYPE_ constants widen the constant, as in
         * isStockPriceMovePost.
         */
        public long type;
        public long subType;
        public String uuid;
        public List<VideoBean> videos;
        public List<String> markUuids;
        public List<String> voteUuids;
        /**
         * 已被mark的list
         */
        public List<MessageInfo> marks;
        public ImageBean images;
        public List<VotePostServerData> voteVos;
        public List<LinkTickerBean> linkTickers;
        public List<LinkWefolioServerData> weFolios;
        public List<LinkGroupData> groups;
        /**
         * questions类型的answer
         */
        public String faqAnswer;

        public FaqDetailBean mFaqDetailBean;
        /**
         * snapshot类型数据
         */
        public String snapshotData;
        /**
         * 公告，数据传下来以后自己uuid通过post/detail拉取
         */
        public AnnouncementBean announcementBean;
        public BaseCourseDetailBean courseDetailBean;
        /**
         * 会议数据改造详情
         */
        public CompanyEventBean companyEventBean;
        public RankDetailBean rankDetailBean;

        /**
         * 新闻文章类型
         */
        public NewsPostBean newsPostBean;

        /**
         * The smaller codes are powers of two from 2 to 1024, while the rest are -1 or values in
         * the thousands such as 1026 and 2002; isStockPriceMovePost compares by equality, not by
         * bit masks.
         */
        public static final int TYPE_TC = 512;
        public static final int TYPE_QUESTION = -1;
        public static final int TYPE_TRAINING = 2006;
        public static final int TYPE_VOTE = 32;
        public static final int TYPE_MARK = 64;
        public static final int TYPE_RANK = 128;
        public static final int TYPE_BUY_SELL = 256;
        public static final int TYPE_PIC = 2;
        public static final int TYPE_PIC_RANK = 8;
        public static final int TYPE_CALENDAR = 16;
        public static final int TYPE_VIDEO = 4;
        public static final int TYPE_SELF_NEWS = 1024;
        public static final int TYPE_CRAWLER_NEWS = 1026;
        public static final int TYPE_LESSON = 2002;
        public static final int TYPE_COURSE = 2004;
        public static final int TYPE_ANNOUNCEMENT = 3000;
        public static final int TYPE_EARNING_CALL = 5000;
        public static final int TYPE_EARNING_REPORT = 5002;
        public static final int TYPE_COMPANY_EVENT = 6000;
        public static final int TYPE_TOP_NEWS = 7000;
        /**
         * The stock price movement codes are the five even values from 4000 to 4008.
         */
        public static final int TYPE_STOCK_PRICE_B = 4000;// 股价异动早盘
        public static final int TYPE_STOCK_PRICE_A = 4002;// 股价异动盘后
        public static final int TYPE_STOCK_PRICE_52W = 4008;
        public static final int TYPE_STOCK_PRICE_1D = 4006;// 股价异动1D
        public static final int TYPE_STOCK_PRICE_5M = 4004;

        /**
         * Returns true only for 4000, 4002, 4004, 4006 and 4008; for example 4006 gives true,
         * while 4001 or 5000 gives false.
         */
        public static boolean isStockPriceMovePost(long type) {
            return type == TYPE_STOCK_PRICE_B || type == TYPE_STOCK_PRICE_A || type == TYPE_STOCK_PRICE_5M || type == TYPE_STOCK_PRICE_1D || type == TYPE_STOCK_PRICE_52W;
        }
    }

    /**
     * group starts at 1, not zero, so an instance built by its no-arg constructor holds 1 until
     * the field is set.
     */
    public static class OperationalStatus implements Serializable {
        /**
         * 小组中发布的文章为1
         */
        public int group = 1;
    }
}
