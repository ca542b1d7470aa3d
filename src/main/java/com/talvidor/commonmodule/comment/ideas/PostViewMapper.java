/*
 * Converts network beans for posts, comments, replies and FAQs into the view models the ideas feed
 * renders. toPostViewModel is the core path: it copies header, counter and observer fields, builds
 * up to two levels of forwarded subjects from the relay chain, normalizes the body text, and turns
 * inline <L|id> tokens into display text and jump URLs keyed by the raw token. toCommentViewModel
 * and toReplyViewModels run that mapping first and then override the target type and click
 * behavior. toCommentItems turns a comment's replies into list rows. buildPlainContent reads the
 * keyList and keyContentMap that toPostViewModel filled, while toSpannableText parses the same
 * token markup on its own.
 */
package com.talvidor.commonmodule.comment.ideas;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.ideas.service.IdeasCardService;
import com.talvidor.commonmodule.comment.ideas.viewmodel.CommentContentViewModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.FaqViewModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.TextViewModel;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.PostDetailCommentBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ReplayBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CounterBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkExchangeBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkUserBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ObserverBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RelayChainsSubjectBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TextLinkBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TranslateData;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.emoji.EmojiManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.text.span.image.CenteredDrawableSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

/**
 * Holds only static methods and no fields, so results depend only on the beans passed in.
 * toPostViewModel also writes back into some inputs: the ticker source and the first component's
 * linked tickers.
 */
public class PostViewMapper {


    /**
     * Overload for list contexts: it passes isFromContent false, so the shown text comes from
     * content.txt rather than content.content.
     */
    public static PostItemViewModel toPostViewModel(PostDetailBean originalData) {
        return toPostViewModel(originalData, false);
    }

    /**
     * originalData must be non-null because its uuid is read first. Publisher, counter, observer,
     * relayChains, content and link may each be null, and their sections are then skipped.
     * isFromContent only chooses which text field is displayed; inline tokens are always parsed
     * from content.txt.
     */
    public static PostItemViewModel toPostViewModel(PostDetailBean originalData, boolean isFromContent) {
        PostItemViewModel itemViewModel = new PostItemViewModel(originalData.uuid);
        itemViewModel.subjectType = originalData.subjectType;
        // The raw bean is kept on the view model so later consumers can read fields that are not
        // copied here.
        itemViewModel.mOriginalPostDetailBean = originalData;
        itemViewModel.rankId = originalData.rankId;
        itemViewModel.setTalvidorWiki(originalData.isTalvidorWiki());
        // header part
        PostItemViewModel.HeaderContent headerContent = new PostItemViewModel.HeaderContent();
        if (originalData.publisher != null) {
            headerContent.userUUId = originalData.publisher.userUuid;
            headerContent.headerUrl = originalData.publisher.avatarUrl;
            headerContent.name = originalData.publisher.nickName;
            // createTime is read as epoch milliseconds by java.util.Date. The date is set only
            // when a publisher exists; without one it is not assigned here.
            headerContent.date = new Date(originalData.createTime);
            headerContent.showType = originalData.publisher.showType;
            headerContent.userSubType = originalData.publisher.userSubType;
            headerContent.showDesc = originalData.publisher.showDesc;
            headerContent.liveStatus = originalData.publisher.liveStatus;
            // Only the first label becomes the header status; any further labels are ignored.
            if(originalData.link != null && !CollectionUtils.isEmpty(originalData.link.labels)){
                headerContent.status = originalData.link.labels.get(0);
            }

            headerContent.groupIdentity = originalData.publisher.groupIdentity;
            itemViewModel.userUUiD = originalData.publisher.userUuid;
        }
        itemViewModel.headerContent = headerContent;

        //评论需要截断显示
        if (originalData.subjectType == 4) {
            // Reached for subject type 4, which this mapper treats as a comment.
            // toCommentViewModel sets these same two fields again for hot comments.
            itemViewModel.isLimitLines = true;
            itemViewModel.targetType =  "comment";
        } else {
            itemViewModel.targetType =  "post";
        }

        // counter part
        if (originalData.counter != null) {
            // Counters are copied only when the counter bean is present; otherwise every count
            // keeps the view model's initial value.
            itemViewModel.thumsCount = originalData.counter.thumbs;
            itemViewModel.commentCount = originalData.counter.comments;
            itemViewModel.relayCount = originalData.counter.relays;
            itemViewModel.replysCount = originalData.counter.replys;
            itemViewModel.ansScore = originalData.counter.ansScore;
        }

        // observer part
        if (originalData.observer != null) {
            // thumb works as a three-way vote: -1 sets thumbs-down, 1 sets thumbs-up, and any
            // other value leaves both false. reward counts at 1 or more, while collect, report and
            // follow must equal exactly 1.
            itemViewModel.isThumbsDown = originalData.observer.thumb == -1;
            itemViewModel.isThumbsUp = originalData.observer.thumb == 1;
            itemViewModel.isCollect = originalData.observer.collect == 1;
            itemViewModel.isReport = originalData.observer.report == 1;
            itemViewModel.isReward = originalData.observer.reward >= 1;
            // Follow and block state are stored on the header, so the header must already be
            // assigned, which the code above ensures.
            itemViewModel.headerContent.isFollowed = originalData.observer.follow == 1;
            itemViewModel.headerContent.block = originalData.observer.block;
        }

        //forward part
        if(!CollectionUtils.isEmpty(originalData.relayChains)) {
            // The last relay chain entry is the directly forwarded subject and the one before it
            // is the next level down, so entries are read from the end. At most two nested models
            // are built. When a third entry exists, the second model only gets isForward true.
            // Example: a chain of size 3 builds models from index 2 and index 1, and marks the
            // index 1 model as forwarded.
            itemViewModel.isForward = true;
            RelayChainsSubjectBean relayChainsData = originalData.relayChains.get(originalData.relayChains.size() - 1);
            SubjectBean forwardSubject = relayChainsData.subject;
            // A blocked entry gets a placeholder with an empty id that carries only the target
            // type and isBlock, in place of mapped content.
            if(relayChainsData.block) {
                itemViewModel.mForwardPostItemViewModel = new PostItemViewModel("");
                if (relayChainsData.subjectType == 4) {
                    itemViewModel.mForwardPostItemViewModel.targetType = "comment";
                } else {
                    itemViewModel.mForwardPostItemViewModel.targetType = "post";
                }
                itemViewModel.mForwardPostItemViewModel.isBlock = true;
            }
            else {
                // Only PostDetailBean and FaqDetailBean subjects are mapped. Any other subject
                // leaves the forward model null, and the nested-forward handling below is then
                // skipped.
                if(forwardSubject instanceof PostDetailBean) {
                    // The recursive call maps the forwarded post fully, including any relay chain
                    // inside that bean. The lines below then overwrite its isForward flag, and its
                    // nested model when a second entry exists, using this post's own chain.
                    itemViewModel.mForwardPostItemViewModel = toPostViewModel((PostDetailBean) forwardSubject);
                }
                else if(forwardSubject instanceof FaqDetailBean) {
                    itemViewModel.mForwardPostItemViewModel = toFaqViewModel((FaqDetailBean) forwardSubject);
                }
                if(itemViewModel.mForwardPostItemViewModel != null) {
                    itemViewModel.mForwardPostItemViewModel.isBlock = false;
                    // A second level exists only when the chain holds at least two entries;
                    // otherwise the first level is marked as not forwarding anything.
                    if (originalData.relayChains.size() > 1) {
                        itemViewModel.mForwardPostItemViewModel.isForward = true;
                        RelayChainsSubjectBean secondRelayChainsData = originalData.relayChains.get(originalData.relayChains.size() - 2);
                        if(secondRelayChainsData.block) {
                            itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel = new PostItemViewModel("");
                            if (secondRelayChainsData.subjectType == 4) {
                                itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel.targetType = "comment";
                            } else {
                                itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel.targetType = "post";
                            }
                            itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel.isBlock = true;
                        }
                        else {
                            SubjectBean secondForwardSubject = secondRelayChainsData.subject;
                            if(secondForwardSubject instanceof PostDetailBean) {
                                itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel = toPostViewModel((PostDetailBean) secondForwardSubject);
                            }
                            else if(secondForwardSubject instanceof FaqDetailBean) {
                                itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel = toFaqViewModel((FaqDetailBean) secondForwardSubject);
                            }
                            if(itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel != null) {
                                itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel.isBlock = false;
                                // More than two entries means a deeper forward that gets no model
                                // of its own; only this flag records it.
                                if (originalData.relayChains.size() > 2) {
                                    itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel.isForward = true;
                                } else {
                                    itemViewModel.mForwardPostItemViewModel.mForwardPostItemViewModel.isForward = false;
                                }
                            }
                        }
                    } else {
                        itemViewModel.mForwardPostItemViewModel.isForward = false;
                    }
                }
            }
        } else {
            itemViewModel.isForward = false;
        }

        // Images, news, inline links, components, groups and hot comments are all filled only when
        // content is present. link is null-checked separately at each use.
        if (originalData.content != null) {
            if(!CollectionUtils.isEmpty(originalData.content.detectLang)){
                // Translation data is created only when the server reported detected languages,
                // and it is keyed by post id and subject type.
                itemViewModel.mTranslateData = new TranslateData(itemViewModel.getPostId(),itemViewModel.subjectType);
                itemViewModel.mTranslateData.setDetectLang(originalData.content.detectLang);
            }
            // The link URL is copied whenever content exists, whether or not the post is flagged
            // as a wiki entry.
            itemViewModel.wikiUrl = originalData.content.linkUrl;

            if (isFromContent) {
                // Runs of three or more newlines collapse to one blank line, for example
                // "a\n\n\n\nb" becomes "a\n\nb". Empty or null text passes through unchanged.
                itemViewModel.content = TextUtils.isEmpty(originalData.content.content) ? originalData.content.content :
                        originalData.content.content.replaceAll("\n\n\n+", "\n\n");
            } else {
                itemViewModel.content = TextUtils.isEmpty(originalData.content.txt) ? originalData.content.txt :
                        originalData.content.txt.replaceAll("\n\n\n+", "\n\n");
            }

            // picture part
            if (!CollectionUtils.isEmpty(originalData.content.images)){
                // Only the first image with a non-empty URL supplies the stored width and height.
                // Null entries and entries without a URL are skipped and are not added to the URL
                // list.
                boolean hasGetHeight = false;
                for (ImageBean image:originalData.content.images){
                    if(image!=null&&!CollectionUtils.isEmptyText(image.url)){
                        if (!hasGetHeight){
                            itemViewModel.imgHeight = NumberUtils.parseNumber(image.height).intValue();
                            itemViewModel.imgWidth = NumberUtils.parseNumber(image.width).intValue();
                            hasGetHeight = true;
                        }
                        itemViewModel.imageUrlList.add(image.url);
                    }
                }

            }
            if (originalData.content.news != null) {//新闻卡片
                // A linked news article becomes the chain view model. It is flagged as a news
                // comment when the link section also lists news.
                NewsViewModel2 newsViewModel = new NewsViewModel2();
                newsViewModel.uuid = originalData.content.news.uuid;
                newsViewModel.title = originalData.content.news.title;
                newsViewModel.source = originalData.content.news.source;
                newsViewModel.titleImageUrl = originalData.content.news.titleImageUrl;
                newsViewModel.site = originalData.content.news.site;
                newsViewModel.isBlock = originalData.content.news.block;
                if(originalData.link != null && !CollectionUtils.isEmpty(originalData.link.news)){
                    newsViewModel.isNewsComment = true;
                }
                newsViewModel.commentNum = originalData.content.news.posts;
                itemViewModel.mForwardChainViewModel = newsViewModel;
            }
            // Tokens have the form <L|word>: one ASCII letter, a bar and word characters inside
            // angle brackets. All matches are collected first and then handled one by one. Every
            // token, resolved or not, is added to keyList and given a keyContentMap entry, so
            // buildPlainContent can replace all of them; unresolved ones map to an empty string.
            // Only resolved A, C, D, H, F and G tokens get a jump URL. A token that appears twice
            // is added to keyList twice.
            if (!CollectionUtils.isEmptyText(originalData.content.txt) && originalData.link != null) {
                List<String> matchStrs = new ArrayList<>();
                Pattern p = Pattern.compile("[<][A-Za-z]{1}[|]\\w+[>]");
                Matcher m = p.matcher(originalData.content.txt);
                while (m.find()) {
                    matchStrs.add(m.group());
                }
                for (int i = 0; i < matchStrs.size(); i++) {
                    String key = matchStrs.get(i);
                    // Stripping the brackets and splitting on the bar always yields exactly two
                    // parts, since the pattern allows no further bar or bracket. For example,
                    // <C|t9> becomes ["C", "t9"].
                    String[] keyArray = key.replace("<", "").replace(">", "").split("\\|");
                    // Letters are compared case-insensitively, so <a|1> resolves the same way as
                    // <A|1>.
                    if ("A".equalsIgnoreCase(keyArray[0])) {
                        LinkTickerBean linkTicker = findTicker(keyArray[1], originalData.link.tickers);
                        if (linkTicker != null) {
                            itemViewModel.keyList.add(key);
                            // A ticker token renders as "$" plus the ticker name and a trailing
                            // space. The post uuid is written into the linked ticker bean as its
                            // source before TickerData is built from that bean, so the order of
                            // these two lines matters.
                            itemViewModel.keyContentMap.put(key, String.format("$%s", linkTicker.name + " "));
                            linkTicker.source = originalData.uuid;
                            itemViewModel.jumpUrlForTargetClicked.put(key, ActionCollection.tickerDetailUrl(new TickerData(linkTicker)));
                        } else {
                            itemViewModel.keyList.add(key);
                            itemViewModel.keyContentMap.put(key, "");
                        }
                    } else if ("C".equalsIgnoreCase(keyArray[0])) {
                        TopicDetailBean topic = findTopic(keyArray[1], originalData.link.topics);
                        if (topic != null) {
                            itemViewModel.keyList.add(key);
                            // A topic token renders as "#" plus the topic title and a trailing
                            // space.
                            itemViewModel.keyContentMap.put(key, String.format("#%s", topic.content.title + " "));
                            itemViewModel.jumpUrlForTargetClicked.put(key, ActionCollection.topicDetailUrl(topic));
                        } else {
                            itemViewModel.keyList.add(key);
                            itemViewModel.keyContentMap.put(key, "");
                        }
                    } else if ("D".equalsIgnoreCase(keyArray[0])) {
                        LinkUserBean linkUser = findUser(keyArray[1], originalData.link.users);
                        if (linkUser != null) {
                            itemViewModel.keyList.add(key);
                            // A user token renders as "@" plus the nickname and a trailing space.
                            // The profile URL carries the user's display fields, with the sub type
                            // turned into a string.
                            itemViewModel.keyContentMap.put(key, String.format("@%s", linkUser.nickName + " "));
                            itemViewModel.jumpUrlForTargetClicked.put(key,
                                    ActionCollection.userProfileUrl(linkUser.userUuid, linkUser.nickName, linkUser.avatarUrl, linkUser.showType, linkUser.userSubType + "", linkUser.showDesc));
                        } else {
                            itemViewModel.keyList.add(key);
                            itemViewModel.keyContentMap.put(key, "");
                        }
                    } else if ("B".equalsIgnoreCase(keyArray[0])) {
                        // B tokens need no lookup: the id itself is shown in square brackets, so
                        // <B|x1> becomes [x1]. toSpannableText treats these same tokens as emoji.
                        itemViewModel.keyList.add(key);
                        itemViewModel.keyContentMap.put(key, String.format("[%s]", keyArray[1]));
                    } else if ("H".equalsIgnoreCase(keyArray[0])) {
                        TextLinkBean textLinkBean = findTextLink(keyArray[1], originalData.link.textLinks);
                        itemViewModel.keyList.add(key);
                        // A text link shows its title and jumps to its source value unchanged.
                        itemViewModel.keyContentMap.put(key, textLinkBean == null ? "" : textLinkBean.getTitle());
                        if (textLinkBean != null) {
                            itemViewModel.jumpUrlForTargetClicked.put(key, textLinkBean.getSource());
                        }
                    } else if ("F".equalsIgnoreCase(keyArray[0])) {
                        LinkSectorBean linkSectorBean = findSector(keyArray[1], originalData.link.linkSectors);
                        itemViewModel.keyList.add(key);
                        // A sector token renders as "$$" plus the title and a trailing space. When
                        // no sector matches, the text is still "$$" rather than empty, unlike the
                        // ticker, topic and user cases.
                        itemViewModel.keyContentMap.put(key, String.format("$$%s", linkSectorBean == null ? "" : linkSectorBean.getTitle() + " "));
                        if (linkSectorBean != null) {
                            itemViewModel.jumpUrlForTargetClicked.put(key,
                                ActionCollection.sectorUrl(linkSectorBean.getRegionId(), linkSectorBean.getGroupId(), linkSectorBean.getGroupType(), linkSectorBean.getUuid()));
                        }
                    } else if ("G".equalsIgnoreCase(keyArray[0])) {
                        LinkExchangeBean exchangeBean = findExchange(keyArray[1], originalData.link.linkExchanges);
                        itemViewModel.keyList.add(key);
                        // An exchange token renders as "$$" plus the exchange code with no
                        // trailing space. The code is lowercased only for the URL.
                        itemViewModel.keyContentMap.put(key, String.format("$$%s", exchangeBean == null ? "" : exchangeBean.getExchangeCode()));
                        if (exchangeBean != null) {
                            itemViewModel.jumpUrlForTargetClicked.put(key,
                                ActionCollection.exchangeUrl(exchangeBean.getExchangeName(), exchangeBean.getRegionId(), exchangeBean.getExchangeCode().toLowerCase(), ""));
                        }
                    } else {
                        // Any letter not handled above maps to empty text, so buildPlainContent
                        // erases the token.
                        itemViewModel.keyList.add(key);
                        itemViewModel.keyContentMap.put(key, "");
                    }
                }
            }
            // Only the first linked FAQ is kept.
            if (originalData.link != null && !CollectionUtils.isEmpty(originalData.link.faqs)) {
                itemViewModel.mLinkFaq = originalData.link.faqs.get(0);
            }
            // The card service is looked up once and may be null; in that case every component
            // binding below is skipped.
            IdeasCardService mCardService = ServiceKt.getService(IdeasCardService.class);

            // Linked portfolios are stored on the model and also wrapped in a new component bean
            // so the card service can bind them.
            if (originalData.link!=null&&!CollectionUtils.isEmpty(originalData.link.weFolios)){
                itemViewModel.weFolios = originalData.link.weFolios;
                if(!itemViewModel.weFolios.isEmpty()) {
                    PostDetailBean.ComponentBean componentBean = new PostDetailBean.ComponentBean();
                    componentBean.weFolios = itemViewModel.weFolios;
                    if(mCardService != null) {
                        mCardService.bindComponent(itemViewModel, componentBean);
                    }
                }
            }

            // For child type "answer", the post text itself is bound as a FAQ answer component. Up
            // to three bindComponent calls can run for one post, in this order: portfolios,
            // answer, then the first server component. Their combined effect depends on the
            // service.
            if(TextUtils.equals("answer", originalData.childType)) {
                PostDetailBean.ComponentBean componentBean = new PostDetailBean.ComponentBean();
                componentBean.faqAnswer = originalData.content.txt;
                if(mCardService != null) {
                    mCardService.bindComponent(itemViewModel, componentBean);
                }
            }

            if(!CollectionUtils.isEmpty(originalData.content.componentVos)) {
                // Only the first server component is bound. Before binding, the post's linked
                // tickers are attached to that bean, which changes the input bean.
                PostDetailBean.ComponentBean componentBean = originalData.content.componentVos.get(0);
                if(componentBean != null) {
                    // Without a link section, the component keeps whatever linkTickers it already
                    // held.
                    if(originalData.link != null) {
                        componentBean.linkTickers = originalData.link.tickers;
                    }
                    if(mCardService != null) {
                        mCardService.bindComponent(itemViewModel, componentBean);
                    }
                }
            }

            // Groups are assigned by reference, so the view model and the bean share the same
            // list.
            if (originalData.link!=null&&!CollectionUtils.isEmpty(originalData.link.groups)){
                itemViewModel.groups = originalData.link.groups;
            }

            // Hot comments are mapped only inside the content branch, so a post without content
            // gets none. Each one goes through toCommentViewModel, which calls back into
            // toPostViewModel.
            if (!CollectionUtils.isEmpty(originalData.hotComments)){
                // Each hot comment is passed to toCommentViewModel through map().
                itemViewModel.hotComments= CollectionsKt.map(originalData.hotComments,PostViewMapper::toCommentViewModel);
            }
        }

        // Operational status does not depend on content and is copied whenever it is present.
        if (originalData.operationalStatus != null){
            itemViewModel.operationalStatus = originalData.operationalStatus.group;
        }


        return itemViewModel;
    }

    /**
     * Returns the first sector whose uuid equals the id, or null for an empty id, an empty list or
     * no match. Each find method here uses this same linear scan with first-match-wins.
     */
    private static LinkSectorBean findSector(String linkid, List<LinkSectorBean> linkSectorBeanList) {
        if (TextUtils.isEmpty(linkid) || CollectionUtils.isEmpty(linkSectorBeanList)) {
            return null;
        }
        for (LinkSectorBean ibo : linkSectorBeanList) {
            if (TextUtils.equals(ibo.getUuid(), linkid)) {
                return ibo;
            }
        }
        return null;
    }

    /**
     * G token ids are matched against the exchange id, while the display text uses the exchange
     * code.
     */
    private static LinkExchangeBean findExchange(String linkid, List<LinkExchangeBean> linkExchangeBeanList) {
        if (TextUtils.isEmpty(linkid) || CollectionUtils.isEmpty(linkExchangeBeanList)) {
            return null;
        }
        for (LinkExchangeBean ibo : linkExchangeBeanList) {
            if (TextUtils.equals(ibo.getExchangeId(), linkid)) {
                return ibo;
            }
        }
        return null;
    }

    //hot评论转换
    public static PostItemViewModel toCommentViewModel(PostDetailCommentBean commentBean) {
        // The wrapped comment bean must be non-null. It gets the normal post mapping first and
        // then comment presentation: limited lines, the "comment" target, taps that open comment
        // detail instead of post detail, and replies enabled.
        PostDetailBean originalData = commentBean.getComment();

        // 先转成帖子相关
        PostItemViewModel itemViewModel = toPostViewModel(originalData);
        itemViewModel.isLimitLines = true;
        itemViewModel.targetType = "comment";
        // 下面是跟普通帖子不同的部分
        itemViewModel.isViewClickJumpPostDetail = false;
        itemViewModel.isViewClickJumpCommentDetail = true;
        itemViewModel.isSupportReply = true;
        // The reply count falls back to 0 when there is no counter. It is stored as
        // leaveCommentCount only when inline replies exist, and toCommentItems uses it to decide
        // whether to add the count row.
        long replyCount = originalData.counter != null ? originalData.counter.replys : 0;
        List<ReplayBean> replyList = commentBean.getReplys();
        if (!CollectionUtils.isEmpty(replyList)) {
            // 评论数目
            itemViewModel.leaveCommentCount = replyCount;
            // 回复内容， 子评论
            List<PostItemViewModel.ReplyContent> commentContentList = new ArrayList<>();
            // Replies keep the server's order. All of them are converted here, although
            // toCommentItems shows only the first two.
            for (ReplayBean replay : replyList) {
                PostItemViewModel.ReplyContent replyContent = new PostItemViewModel.ReplyContent();//评论item
                PostItemViewModel.HeaderContent headerContent = new PostItemViewModel.HeaderContent();//回复人的头像
                if (replay.publisher != null) {
                    headerContent.userUUId = replay.publisher.userUuid;
                    headerContent.name = replay.publisher.nickName;
                    headerContent.headerUrl = replay.publisher.avatarUrl;
                    headerContent.showType = replay.publisher.showType;
                    headerContent.showDesc = replay.publisher.showDesc;
                    headerContent.userSubType = replay.publisher.userSubType;
                }
                // The date is set even without a publisher, unlike in the post header mapping.
                headerContent.date = new Date(replay.createTime);
                replyContent.commentHeaderContent = headerContent;
                // replay.content is read without a null check, so every reply passed in must carry
                // content.
                replyContent.commentContent = replay.content.txt;
                replyContent.replayId = replay.uuid;
                // 被回复人
                if (replay.replyUser != null) {
                    // When present, the replied-to user fills the fields that toCommentItems later
                    // copies as the reply target.
                    replyContent.replyUserId = replay.replyUser.userUuid;
                    replyContent.replayAuthorName = replay.replyUser.nickName;
                    replyContent.replayHeadUrl = replay.replyUser.avatarUrl;
                    replyContent.replayShowType = replay.replyUser.showType;
                    replyContent.replayShowDesc = replay.replyUser.showDesc;
                }
                commentContentList.add(replyContent);
            }
            itemViewModel.commentContentList = commentContentList;
        }

        return itemViewModel;
    }

    public static TopicDetailBean findTopic(String topicId, List<TopicDetailBean> topicsBeanList) {
        if (CollectionUtils.isEmpty(topicsBeanList) || CollectionUtils.isEmptyText(topicId)) {
            return null;
        }
        for (TopicDetailBean detailBean : topicsBeanList) {
            if (topicId.equals(detailBean.uuid)) {
                return detailBean;
            }
        }
        return null;
    }

    public static LinkUserBean findUser(String userId, List<LinkUserBean> userBeanList) {
        if (CollectionUtils.isEmpty(userBeanList) || CollectionUtils.isEmptyText(userId)) {
            return null;
        }
        for (LinkUserBean linkUserBean : userBeanList) {
            if (userId.equals(linkUserBean.userUuid)) {
                return linkUserBean;
            }
        }
        return null;
    }

    public static TextLinkBean findTextLink(String uuid, List<TextLinkBean> textLinkBeanList) {
        if (CollectionUtils.isEmpty(textLinkBeanList) || TextUtils.isEmpty(uuid)) {
            return null;
        }
        for (TextLinkBean textLinkBean : textLinkBeanList) {
            if (TextUtils.equals(textLinkBean.getUuid(), uuid)) {
                return textLinkBean;
            }
        }
        return null;
    }

    /**
     * Matches on tickerId. The returned bean is the same instance held in the link list, so a
     * caller that changes it, as toPostViewModel does with source, changes the list entry.
     */
    public static LinkTickerBean findTicker(String tickerId, List<LinkTickerBean> linkTickerBeanList) {
        if (CollectionUtils.isEmpty(linkTickerBeanList) || CollectionUtils.isEmptyText(tickerId)) {
            return null;
        }
        for (LinkTickerBean linkTickerBean : linkTickerBeanList) {
            if (tickerId.equals(linkTickerBean.tickerId)) {
                return linkTickerBean;
            }
        }
        return null;
    }


    //前两条评论接在帖子下面
    public static List<ListItem> toCommentItems(PostItemViewModel postData) {
        // commentContentList must be non-null, and toCommentViewModel sets it only when replies
        // exist. Each row takes its text, avatar and names from the reply, but commentHeadUUID and
        // commentId come from the parent comment model.
        List<ListItem> commentItems = new ArrayList<>();
        for (int i = 0; i < postData.commentContentList.size() && i < 2; i++) {
            PostItemViewModel.ReplyContent replayContent = postData.commentContentList.get(i);
            CommentContentViewModel itemViewModel = new CommentContentViewModel();
            itemViewModel.commentValue = replayContent.commentContent;
            PostItemViewModel.HeaderContent headerContent = replayContent.commentHeaderContent;
            itemViewModel.date = DateUtils2.formatDate(headerContent.date);
            itemViewModel.picUrl = headerContent.headerUrl;
            itemViewModel.showType = headerContent.showType;
            itemViewModel.showDesc = headerContent.showDesc;
            itemViewModel.userSubType = headerContent.userSubType;
            itemViewModel.name = headerContent.name;
            itemViewModel.replyName = replayContent.replayAuthorName;
            itemViewModel.replyUserId = replayContent.replyUserId;
            itemViewModel.commentHeadUUID = postData.userUUiD;
            itemViewModel.replyUserHeadUrl = replayContent.replayHeadUrl;
            itemViewModel.replayShowType = replayContent.replayShowType;
            itemViewModel.replayShowDesc = replayContent.replayShowDesc;
            itemViewModel.replayID = replayContent.replayId;
            itemViewModel.userUUId = headerContent.getUserUUId();
            itemViewModel.commentId = postData.getPostId();
            // Reply rows use view type 17, which is distinct from the count row's 18.
            itemViewModel.viewType = 17;
            // Called last, once every field of the row has been set.
            itemViewModel.parseLink();
            commentItems.add(itemViewModel);
        }

        // The count row is added only when there are more than two replies in total. For example,
        // leaveCommentCount 5 gives two reply rows plus one row whose text has %1$s replaced with
        // 5. The placeholder is replaced as literal text, not through String.format.
        if (postData.leaveCommentCount > 2L) {
            TextViewModel text = new TextViewModel();
            text.text = BaseApplication.getFormattedString(R.string.GGXQ_Comments_21010_1131).replace("%1$s", postData.leaveCommentCount + "");
            text.viewType = 18;
            commentItems.add(text);
        }
        return commentItems;
    }


    /**
     * Null or empty input returns a new empty list. ReplayBean is accepted by toPostViewModel, so
     * each reply gets the full post mapping and is then turned into a full-length "reply". Every
     * reply receives the same comment author and parent id from the caller.
     */
    public static List<PostItemViewModel> toReplyViewModels(List<ReplayBean> replays, String commentUser, String parentUUID) {
        List<PostItemViewModel> replyModels = new ArrayList<>();
        if (CollectionUtils.isEmpty(replays)) {
            return replyModels;
        }
        for (ReplayBean reply : replays) {
            PostItemViewModel viewModel = PostViewMapper.toPostViewModel(reply);
            viewModel.targetType = "reply";
            viewModel.isLimitLines = false;
            if(reply.replyUser != null) {
                ReplayBean.ReplayUser replayUser = reply.replyUser;
                viewModel.replayUser = new PostItemViewModel.HeaderContent();
                viewModel.replayUser.userUUId = replayUser.userUuid;
                viewModel.replayUser.name = replayUser.nickName;
                viewModel.replayUser.headerUrl = replayUser.avatarUrl;
                viewModel.replayUser.showType = replayUser.showType;
                viewModel.replayUser.showDesc = replayUser.showDesc;
            }
            viewModel.commentHeadUserUUID = commentUser;
            viewModel.setParentUUID(parentUUID);
            replyModels.add(viewModel);
        }

        return replyModels;
    }

    public static FaqViewModel toFaqViewModel(FaqDetailBean originalData) {

        // Builds the FAQ counterpart of a post model with target type "faqs". It has no relay
        // handling, so isForward is always false, and it reads neither reward nor answer score.
        FaqViewModel itemViewModel = new FaqViewModel(originalData.uuid);
        itemViewModel.rankId = originalData.rankId;
        itemViewModel.targetType = "faqs";
        itemViewModel.subjectType = originalData.subjectType;
        // header part
        PostItemViewModel.HeaderContent headerContent = new PostItemViewModel.HeaderContent();
        PublisherBean publisher = originalData.getPublisher();
        if (publisher != null) {
            headerContent.userUUId = publisher.userUuid;
            headerContent.headerUrl = publisher.avatarUrl;
            headerContent.name = publisher.nickName;
            // As in the post mapping, the date is set only when a publisher exists.
            headerContent.date = new Date(originalData.createTime);
            headerContent.showType = publisher.showType;
            headerContent.userSubType = publisher.userSubType;
            headerContent.showDesc = publisher.showDesc;
            headerContent.liveStatus = publisher.liveStatus;
            PostDetailBean.PostLinkBean link = originalData.getLink();
            if(link != null && !CollectionUtils.isEmpty(link.labels)){
                headerContent.status = link.labels.get(0);
            }

            itemViewModel.userUUiD = publisher.userUuid;
        }
        itemViewModel.headerContent = headerContent;

        // counter part
        CounterBean counter = originalData.getCounter();
        if (counter != null) {
            itemViewModel.thumsCount = counter.thumbs;
            itemViewModel.commentCount = counter.comments;
            itemViewModel.relayCount = counter.relays;
            itemViewModel.replysCount = counter.replys;

        }

        // observer part
        ObserverBean observer = originalData.getObserver();
        if (observer != null) {
            itemViewModel.isThumbsDown = observer.thumb == -1;
            itemViewModel.isThumbsUp = observer.thumb == 1;
            itemViewModel.isCollect = observer.collect == 1;
            itemViewModel.isReport = observer.report == 1;
            itemViewModel.headerContent.isFollowed = observer.follow == 1;
            itemViewModel.headerContent.block = observer.block;
        }

        // forward part
        itemViewModel.isForward = false;


        // content part
        FaqDetailBean.FaqContentBean content = originalData.getContent();
        if (content != null) {
            // The question description is stripped of tags and newlines before it is stored.
            itemViewModel.mQuestionTitle = content.getQuestion();
            itemViewModel.mQuestionDesc = stripHtml(content.getDescription());
        }

        // The raw FAQ bean is kept for consumers that need fields not copied here.
        itemViewModel.mFaqDetailBean = originalData;
        return itemViewModel;
    }

    /**
     * Removes every <...> tag and every newline, and returns null or empty input unchanged.
     * Example: "<p>Hi\nthere</p>" becomes "Hithere", because newlines are deleted rather than
     * turned into spaces.
     */
    public static String stripHtml(String htmlContent) {
        if (TextUtils.isEmpty(htmlContent)) {
            return htmlContent;
        }

        Pattern p = Pattern.compile("(<[^>]+>)|(\\n)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlContent);

        return m.replaceAll("");
    }

    /**
     * Three passes run in order. The first removes tags whose first character is not a '>' or an
     * uppercase A to G, plus self-closing tags. The second drops every <L|word> token whose letter
     * is not B. The third renders the remaining <B|word> tokens as emoji. If any pass leaves empty
     * text, an empty spannable is returned at once.
     */
    public static SpannableString toSpannableText(String txt) {
        if (CollectionUtils.isEmptyText(txt)) {
            return new SpannableString("");
        }
        String resultText = txt.replaceAll("<[^>ABCDEFG](\\S*?)[^>]*>.*?|<.*?/>", "");
        if (CollectionUtils.isEmptyText(resultText)) {
            return new SpannableString("");
        }
        // Example: "<D|7>hi<B|x1>" survives the first pass because D is in the kept range, then
        // loses <D|7> here and keeps <B|x1> for the emoji pass.
        resultText = resultText.replaceAll("[<][^B]{1}[|]\\w+[>]", "");
        if (CollectionUtils.isEmptyText(resultText)) {
            return new SpannableString("");
        }
        Pattern p = Pattern.compile("[<][B]{1}[|]\\w+[>]");
        Matcher m = p.matcher(resultText);
        while (m.find()) {
            String markName = m.group();
            String key = EmojiManager.INSTANCE.normalizeKey(markName);
            // A B token whose normalized name EmojiManager does not know is rewritten as [name]
            // text, so it no longer matches the emoji pattern; known tokens stay as they are. This
            // loop's matcher keeps scanning the string it was created on, which is why a second
            // matcher is built on the rewritten text.
            if (!EmojiManager.INSTANCE.getEmojiNames().contains(key)) {
                resultText = resultText.replace(markName, String.format("[%s]", key));
            }
        }
        SpannableString spannableString = new SpannableString(resultText);
        // Spans cover the token characters themselves, so the raw <B|word> text stays in the
        // string and the image is drawn over it. Tokens with no bitmap remain visible as raw text.
        m = p.matcher(resultText);
        while (m.find()) {
            String markName = m.group();
            Bitmap bitmap = EmojiManager.INSTANCE.getBitmap(markName);
            if (bitmap != null) {
                CenteredDrawableSpan imageSpan = new CenteredDrawableSpan(bitmap);
                // Each image gets 3 dp of spacing, converted to pixels for the current screen
                // density.
                imageSpan.setSpacing(DensityUtils.dpToPx(3.0F));
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the span,
                // while text inserted at its end stays outside it.
                spannableString.setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * Replaces every recorded token in content with the text toPostViewModel stored for it; a null
     * or empty mapping removes the token. A null model or empty content gives an empty string.
     * Example: "Buy <A|1> now" with <A|1> mapped to "$X " becomes "Buy $X  now". Tokens were
     * collected from content.txt, so any token that does not appear in the displayed text is
     * simply not found.
     */
    public static String buildPlainContent(PostItemViewModel postItemViewModel) {
        if (postItemViewModel==null||CollectionUtils.isEmptyText(postItemViewModel.content)){
            return "";
        }
        String resultText = postItemViewModel.content;
        if (!CollectionUtils.isEmpty(postItemViewModel.keyList)){
            for (String markName:postItemViewModel.keyList){
                String key = postItemViewModel.keyContentMap.get(markName);
                if (CollectionUtils.isEmptyText(key)){
                    key = "";
                }
                // String.replace swaps every occurrence, so a duplicate key later in keyList finds
                // nothing left to replace.
                resultText = resultText.replace(markName,key);
            }
        }
        return resultText;
    }
}
