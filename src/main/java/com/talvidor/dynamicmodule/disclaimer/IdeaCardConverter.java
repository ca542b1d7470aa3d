/*
 * Turns social-API card beans into the view items and list sections that the community idea feed
 * renders. Each public section method takes one IdeaCardBean, walks its subjects list, keeps only
 * subjects of the bean type that section handles, converts each through a private per-item mapper,
 * and stamps the result with a sectorId taken from the card's hash code. Trade-note items also
 * parse inline tokens in their text and resolve them against the note's linked tickers and topics,
 * which gives each token display text and a click target. Post and FAQ mapping, and ticker and
 * topic lookup, are passed on to PostViewMapper. toHotCardsSection sends nested cards back into
 * the section builders by card type.
 */
package com.talvidor.dynamicmodule.disclaimer;

import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.viewmodel.FaqViewModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.WebUrlBuilder;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotCourseBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotGroupBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotLiveBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotWeFolioBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaCardBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteExt;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.dynamicmodule.community.model.HotPopularSection;
import com.talvidor.dynamicmodule.community.model.ListSection;
import com.talvidor.dynamicmodule.community.course.HotCourseItem;
import com.talvidor.dynamicmodule.community.course.HotCourseSection;
import com.talvidor.dynamicmodule.community.discussion.item.DiscussionItem;
import com.talvidor.dynamicmodule.community.discussion.item.DiscussionListItem;
import com.talvidor.dynamicmodule.community.discussion.list.item.DiscussionRowItem;
import com.talvidor.dynamicmodule.community.faq.feed.FaqQuestionFeedItem;
import com.talvidor.dynamicmodule.community.faq.feed.HotFaqFeedItem;
import com.talvidor.dynamicmodule.community.hotgroups.IdeaHotGroupListModel;
import com.talvidor.dynamicmodule.community.hotgroups.IdeaHotGroupViewModel;
import com.talvidor.dynamicmodule.community.hotstocks.HotStocksHeaderItem;
import com.talvidor.dynamicmodule.community.hotstocks.HotStockItem;
import com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockSearchItem;
import com.talvidor.dynamicmodule.community.idea.viewmodel.IdeaHotLiveListViewModel;
import com.talvidor.dynamicmodule.community.idea.viewmodel.IdeaWeFolioViewModel;
import com.talvidor.dynamicmodule.community.topic.bean.TopicItemBean;
import com.talvidor.dynamicmodule.community.topic.bean.TopicListItem;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicItem;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicListItem;
import com.talvidor.dynamicmodule.community.tradenote.item.IdeaTradeNoteItem;
import com.talvidor.dynamicmodule.community.tradenote.item.TradeNoteSection;
import com.talvidor.dynamicmodule.community.tradenote.list.HotTradeNoteItem;
import com.talvidor.dynamicmodule.community.unreadgroup.UnreadGroupItem;
import com.talvidor.dynamicmodule.community.unreadgroup.UnreadGroupListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

/**
 * Holds only static methods and no fields, so the methods keep no state between calls and can be
 * called in any order.
 */
public class IdeaCardConverter {
    /**
     * Subjects that are not TradeNoteBean are skipped. A null or empty subjects list gives a
     * section with no notes but still with a sectorId.
     */
    public static TradeNoteSection toTradeNoteSection(IdeaCardBean bean) {
        TradeNoteSection tradeNoteSection = new TradeNoteSection();
        // pos counts only the trade notes that were kept, so positions have no gaps. For subjects
        // [note, post, note] the two notes get positions 0 and 1.
        int pos = 0;
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof TradeNoteBean) {
                    tradeNoteSection.tradeNoteViewModelList.add(toTradeNoteItem((TradeNoteBean) subject,pos));
                    pos++;
                }
            }
        }
        // The card's hash code becomes the section id. The other section builders here do the
        // same, so a section and any item built from that card share one id.
        tradeNoteSection.sectorId = bean.hashCode();
        return tradeNoteSection;
    }

    /**
     * Builds one trade-note card item. Counter, publisher and content are each read only when
     * non-null, so a missing part leaves the matching fields at their defaults and does not fail.
     */
    private static IdeaTradeNoteItem toTradeNoteItem(TradeNoteBean bean, int pos) {
        IdeaTradeNoteItem item = new IdeaTradeNoteItem();
        item.tradeNoteId = bean.uuid;
        item.position = pos;
        item.createTime = bean.createTime;
        // Fills the community-note web URL template with the note uuid, turns on theme support,
        // and tags the result with an empty tag. toTradeNoteListItem builds its link the same way.
        item.jumpUrl = ActionCollection.urlWithTag(new WebUrlBuilder(String.format(AccountWebUrl.COMMUNITY_NOTE.toWbAppUrl(), bean.uuid)).withSupportTheme(true).build(), "");
        // thumbs stays unset when the counter is absent. It does not become "0".
        if (bean.counter != null) {
            item.thumbs = String.valueOf(bean.counter.thumbs);
        }
        if (bean.publisher != null) {
            item.userId = bean.publisher.userUuid;
            item.userIcon = bean.publisher.avatarUrl;
            item.userName = bean.publisher.nickName;
            item.showType = bean.publisher.showType;
            item.userSubType = bean.publisher.userSubType;
            item.showDesc = bean.publisher.showDesc;
        }
        if (bean.content != null) {
            item.tradeNoteContent = bean.content.txt;
            // Tokens are resolved only when there is text and a link bean. With no link bean, the
            // raw text is kept and keyList stays empty.
            if (!CollectionUtils.isEmpty(bean.content.txt) && bean.link != null) {
                List<String> keyList = new ArrayList<>();
                // Matches tokens of the form less-than, one ASCII letter, pipe, one or more word
                // characters, greater-than. For example "see <A|123> and <C|t9>" yields "<A|123>"
                // and "<C|t9>".
                Pattern p = Pattern.compile("[<][A-Za-z]{1}[|]\\w+[>]");
                Matcher m = p.matcher(bean.content.txt);
                // Every match is collected first, in text order and with repeats, before any of
                // them is resolved.
                while (m.find()) {
                    keyList.add(m.group());
                }
                for (int i = 0; i < keyList.size(); i++) {
                    String key = keyList.get(i);
                    // Removing the angle brackets and splitting on the pipe always gives exactly
                    // two parts. The pattern allows one letter before the pipe and no pipe inside
                    // the word characters. So "<A|123>" becomes ["A", "123"], and index 1 is
                    // always present.
                    String[] keyTempArray = key.replace("<", "").replace(">", "").split("\\|");
                    // The letter is compared case-insensitively, so "<a|123>" is treated as a
                    // ticker token just like "<A|123>".
                    if ("A".equalsIgnoreCase(keyTempArray[0])) {
                        // A ticker token resolves against the note's linked tickers. When found,
                        // its display text is the ticker name between dollar signs, and its click
                        // target is the ticker detail URL.
                        LinkTickerBean linkTickerBean = findLinkTicker(keyTempArray[1], bean.link.tickers);
                        if (linkTickerBean != null) {
                            item.keyList.add(key);
                            item.keyContentMap.put(key, String.format("$%s$", linkTickerBean.name));
                            item.jumpUrlForTargetClicked.put(key, ActionCollection.tickerDetailUrl(new TickerData(linkTickerBean)));
                        } else {
                            item.keyList.add(key);
                            item.keyContentMap.put(key, "");
                        }
                        continue;
                    }
                    // A topic token resolves against the linked topics. Its display text is the
                    // topic title between hash signs, and it links to that topic's detail page.
                    if ("C".equalsIgnoreCase(keyTempArray[0])) {
                        TopicDetailBean topicDetailBean = findTopic(keyTempArray[1], bean.link.topics);
                        if (topicDetailBean != null) {
                            item.keyList.add(key);
                            item.keyContentMap.put(key, String.format("#%s#", topicDetailBean.content.title));
                            item.jumpUrlForTargetClicked.put(key, ActionCollection.topicDetailUrl(topicDetailBean));
                        } else {
                            item.keyList.add(key);
                            item.keyContentMap.put(key, "");
                        }
                        continue;
                    }
                    // Any other letter, such as "<B|x>", is recorded with empty display text and
                    // no jump URL.
                    item.keyList.add(key);
                    item.keyContentMap.put(key, "");
                }
            }
        }
        return item;
    }

    /**
     * Builds the row item for the trade-note list page. It repeats the token resolution of
     * toTradeNoteItem, and it also adds a formatted date and a contest round name.
     */
    public static HotTradeNoteItem toTradeNoteListItem(TradeNoteBean bean) {
        HotTradeNoteItem item = new HotTradeNoteItem();
        item.tradeNoteId = bean.uuid;
        // The creation time is formatted here for display. The card variant above keeps the raw
        // createTime instead.
        item.date = DateUtils2.formatDate(bean.createTime);
        item.jumpUrl = ActionCollection.urlWithTag(new WebUrlBuilder(String.format(AccountWebUrl.COMMUNITY_NOTE.toWbAppUrl(), bean.uuid)).withSupportTheme(true).build(), "");
        if (bean.content != null) {
            // extTxt is parsed as JSON into TradeNoteExt. When parsing yields null, roundName
            // stays unset and the rest of the item is still filled in.
            TradeNoteExt tradeNoteExt = JsonUtils.fromJson(bean.content.extTxt, TradeNoteExt.class);
            if(tradeNoteExt != null) {
                String text = BaseApplication.getFormattedString(R.string.Paper_Contest_16_1018);
                // Fills the localized template with the year and the ordinal round number. For
                // year 2023 and round 2 in a non-Chinese locale, the arguments are "2023" and
                // "2nd".
                item.roundName = String.format(Locale.getDefault(), text, String.valueOf(tradeNoteExt.getYear()),ordinalText(tradeNoteExt.getRoundNum()));
            }
            item.content = bean.content.txt;
            // Same token handling as in toTradeNoteItem: tokens are collected in order, A and C
            // tokens are resolved against the link lists, and anything unresolved maps to an empty
            // string.
            if (!CollectionUtils.isEmpty(bean.content.txt) && bean.link != null) {
                List<String> keyList = new ArrayList<>();
                Pattern p = Pattern.compile("[<][A-Za-z]{1}[|]\\w+[>]");
                Matcher m = p.matcher(bean.content.txt);
                while (m.find()) {
                    keyList.add(m.group());
                }
                for (int i = 0; i < keyList.size(); i++) {
                    String key = keyList.get(i);
                    String[] keyTempArray = key.replace("<", "").replace(">", "").split("\\|");
                    if ("A".equalsIgnoreCase(keyTempArray[0])) {
                        LinkTickerBean linkTickerBean = findLinkTicker(keyTempArray[1], bean.link.tickers);
                        if (linkTickerBean != null) {
                            item.keyList.add(key);
                            item.keyContentMap.put(key, String.format("$%s$", linkTickerBean.name));
                            item.jumpUrlForTargetClicked.put(key, ActionCollection.tickerDetailUrl(new TickerData(linkTickerBean)));
                        } else {
                            item.keyList.add(key);
                            item.keyContentMap.put(key, "");
                        }
                        continue;
                    }
                    if ("C".equalsIgnoreCase(keyTempArray[0])) {
                        TopicDetailBean topicDetailBean = findTopic(keyTempArray[1], bean.link.topics);
                        if (topicDetailBean != null) {
                            item.keyList.add(key);
                            item.keyContentMap.put(key, String.format("#%s#", topicDetailBean.content.title));
                            item.jumpUrlForTargetClicked.put(key, ActionCollection.topicDetailUrl(topicDetailBean));
                        } else {
                            item.keyList.add(key);
                            item.keyContentMap.put(key, "");
                        }
                        continue;
                    }
                    item.keyList.add(key);
                    item.keyContentMap.put(key, "");
                }
            }
        }
        // likeNumber stays unset when the counter is missing.
        if (bean.counter != null) {
            item.likeNumber = String.valueOf(bean.counter.thumbs);
        }
        if (bean.publisher != null) {
            item.userId = bean.publisher.userUuid;
            item.userIcon = bean.publisher.avatarUrl;
            item.userName = bean.publisher.nickName;
            item.showType = bean.publisher.showType;
            item.userSubType = bean.publisher.userSubType;
            item.showDesc = bean.publisher.showDesc;
        }
        return item;
    }

    /**
     * 序数词 adj. [语]序数的；表示顺序的
     */
    private static String ordinalText(int number){
        // In a Chinese locale no suffix is added, so round 3 is returned as "3".
        if (DeviceUtils.isChinese()){
            return String.valueOf(number);
        }
        // 11, 12 and 13 take "th" even though they end in 1, 2 or 3. Without this check, 12 would
        // come out as "12nd".
        if(number == 11 || number == 12 || number == 13){
            return number + "th";
        }
        // The suffix follows the last digit. For example, 1 gives "1st", 22 gives "22nd", 3 gives
        // "3rd", and 24 or 10 give "24th" and "10th".
        switch (number % 10) {
            case 1:
                return number + "st";
            case 2:
                return number + "nd";
            case 3:
                return number + "rd";
            default:
                return number + "th";
        }
    }

    /**
     * Keeps only DiscussionDetailBean subjects. Positions count kept discussions only, and each
     * one is passed into the item's jump URL.
     */
    public static DiscussionListItem toDiscussionSection(IdeaCardBean bean) {
        DiscussionListItem discussionListItem = new DiscussionListItem();
        int pos = 0;
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof DiscussionDetailBean) {
                    discussionListItem.discussionViewModelList.add(toDiscussionItem((DiscussionDetailBean) subject,pos));
                    pos++;
                }
            }
        }
        discussionListItem.sectorId = bean.hashCode();
        return discussionListItem;
    }

    /**
     * The title and title-image URL are read only when content exists, and the image URL only when
     * a title image is present. Post and view counts are converted to strings only when the
     * counter exists.
     */
    private static DiscussionItem toDiscussionItem(DiscussionDetailBean bean,int pos) {
        DiscussionItem item = new DiscussionItem();
        item.discussionId = bean.uuid;
        item.position = pos;
        if (bean.content != null) {
            item.discussionDesc = bean.content.getTitle();
            if (bean.content.getTitleImage() != null) {
                item.discussionIconUrl = bean.content.getTitleImage().getUrl();
            }
        }
        if (bean.counter != null) {
            item.posts = String.valueOf(bean.counter.posts);
            item.views = String.valueOf(bean.counter.views);
        }
        // The position is passed to the URL builder together with the bean, so the same discussion
        // can produce different URLs at different positions.
        item.jumpUrl = ActionCollection.discussionUrl(bean, pos);
        return item;
    }

    /**
     * Collects the LinkTickerBean subjects, in order, into a header section titled with the card
     * title.
     */
    public static HotStocksHeaderItem toHotStocksSection(IdeaCardBean bean) {
        HotStocksHeaderItem section = new HotStocksHeaderItem(bean.title);
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof LinkTickerBean) {
                    section.getDataList().add(toHotStockItem((LinkTickerBean) subject));
                }
            }
        }
        section.sectorId = bean.hashCode();
        // jumpUrl is a fixed route key and is not built as a URL. The topic and FAQ sections below
        // use the same kind of key.
        section.jumpUrl = "hot_stock_list_activity";
        return section;
    }

    /**
     * Reads bean.posts and not bean.subjects. It returns a plain list instead of a section, and
     * the list is empty when there are no posts.
     */
    public static List<PositionItem> toPostItems(IdeaCardBean bean) {
        List<PositionItem> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(bean.posts)) {
            for (SubjectBean post : bean.posts) {
                if (post instanceof PostDetailBean) {
                    PostItemViewModel model = toPostItem((PostDetailBean) post);
                    // Each post carries the card's hash code as its sectorId, so all posts from
                    // one card share one id.
                    model.sectorId = bean.hashCode();
                    items.add(model);
                }
            }
        }
        return items;
    }

    /**
     * Copies quote fields and the ticker's display name as they are. The icon and post count are
     * set only when their parts exist.
     */
    private static HotStockItem toHotStockItem(LinkTickerBean bean) {
        HotStockItem item = new HotStockItem();
        item.tickerId = bean.tickerId;
        item.stockName = bean.getShowName();
        item.close = bean.close;
        item.stockChangeRatio = bean.changeRatio;
        item.stockChange = bean.change;
        if (bean.titleImage != null) {
            item.stockIcon = bean.titleImage.url;
        }

        if (bean.counter != null) {
            item.stockPostNumber = bean.counter.posts;
        }
        // The click target is the ticker detail URL, built from a TickerData that wraps the bean.
        item.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(bean));
        return item;
    }

    /**
     * Like the hot-stock section, but for topics. Each topic gets a position and a
     * position-dependent URL.
     */
    public static TopicListItem toTopicSection(IdeaCardBean bean) {
        TopicListItem section = new TopicListItem(bean.title);
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            // The position counter starts at 0 for each call and advances only on TopicDetailBean
            // subjects.
            int pos = 0;
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof TopicDetailBean) {
                    section.getDataList().add(toTopicItem((TopicDetailBean) subject,pos));
                    pos++;
                }
            }
        }
        section.sectorId = bean.hashCode();
        section.jumpUrl = "hot_topic_list_activity";
        return section;
    }

    /**
     * The topic name is set only when content exists and the post count only when the counter
     * exists. joinUsers is copied directly.
     */
    private static TopicItemBean toTopicItem(TopicDetailBean bean,int pos) {
        TopicItemBean item = new TopicItemBean();
        item.topicId = bean.uuid;
        item.position = pos;
        if (bean.content != null) {
            item.topicName = bean.content.title;
        }
        item.joinUsers = bean.joinUsers;
        if (bean.counter != null) {
            item.posts = String.valueOf(bean.counter.posts);
        }
        // The topic URL takes the position as well as the bean, matching the discussion items.
        item.jumpUrl = ActionCollection.topicUrl(bean, pos);
        return item;
    }

    /**
     * Wraps each HotLiveBean subject in an item view model. This section has no title or jump URL.
     */
    public static IdeaHotLiveListViewModel toHotLiveSection(IdeaCardBean bean) {
        IdeaHotLiveListViewModel hotLiveListViewModel = new IdeaHotLiveListViewModel();
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof HotLiveBean) {
                    hotLiveListViewModel.ideaHotLiveViewModelList.add(toHotLiveItem((HotLiveBean) subject));
                }
            }
        }
        hotLiveListViewModel.sectorId = bean.hashCode();
        return hotLiveListViewModel;
    }

    /**
     * Keeps a reference to the bean itself instead of copying its fields, so the view reads live
     * data from it.
     */
    private static IdeaHotLiveListViewModel.HotLiveItemViewModel toHotLiveItem(HotLiveBean bean) {
        IdeaHotLiveListViewModel.HotLiveItemViewModel hotLiveItem = new IdeaHotLiveListViewModel.HotLiveItemViewModel();
        hotLiveItem.mHotLiveBean = bean;
        return hotLiveItem;
    }

    /**
     * Builds the portfolio section and gives each item a background color. The colors come from a
     * fixed cycle of theme attributes, faded by an alpha chosen from the preference service count.
     */
    public static IdeaWeFolioViewModel toHotWeFolioSection(IdeaCardBean bean) {
        IdeaWeFolioViewModel wefolioListViewModel = new IdeaWeFolioViewModel(bean.title);
        // 255.0f is used when the preference service is unavailable or when the count is not 0
        // through 3. Counts 0 to 3 replace it with a small ratio.
        float alpha = 255.0f;
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            // Counts 1 and 3 share 0.05. Count 0 uses 0.1 and count 2 uses 0.16.
            switch (preferenceService.getCount()) {
                case 0:
                    alpha = 0.1f;
                    break;
                case 1:
                case 3:
                    alpha = 0.05f;
                    break;
                case 2:
                    alpha = 0.16f;
                    break;
            }
        }
        // Seven theme color attributes, which the items take in turn.
        int[] colorList =  new int[]{
                com.talvidor.resource.R.attr.cg006,
                com.talvidor.resource.R.attr.cg001,
                com.talvidor.resource.R.attr.cg002,
                com.talvidor.resource.R.attr.fz008,
                com.talvidor.resource.R.attr.fz012,
                com.talvidor.resource.R.attr.fz014,
                com.talvidor.resource.R.attr.fz010,
        };
        int index = 0;
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof HotWeFolioBean) {
                    IdeaWeFolioViewModel.WeFolioItemViewModel item = toHotWeFolioItem((HotWeFolioBean) subject);
                    // index grows only for portfolio subjects and wraps by modulo. With ten
                    // portfolios, items 0 to 6 take colors 0 to 6, and items 7 to 9 take colors 0
                    // to 2 again.
                    item.cardBackgroundColor = ThemeUtils.resolveThemeColorAlphaRatio(BaseApplication.instance, colorList[index % colorList.length], alpha);
                    wefolioListViewModel.getDataList().add(item);
                    index++;
                }
            }
        }
        wefolioListViewModel.sectorId = bean.hashCode();
        // The "more" link goes to the portfolio list route with an empty tag. jumpTag
        // "not_add_page" is passed along unchanged to whatever reads this model.
        wefolioListViewModel.jumpUrl = ActionCollection.urlWithTag(ActionCollection.wefolioListRoute(), "");
        wefolioListViewModel.jumpTag = "not_add_page";
        return wefolioListViewModel;
    }

    private static IdeaWeFolioViewModel.WeFolioItemViewModel toHotWeFolioItem(HotWeFolioBean bean) {
        IdeaWeFolioViewModel.WeFolioItemViewModel hotWeFolioItem = new IdeaWeFolioViewModel.WeFolioItemViewModel();
        hotWeFolioItem.mHotWeFolioBean = bean;
        hotWeFolioItem.jumpUrl = ActionCollection.wefolioDetailUrl(bean.uuid);
        return hotWeFolioItem;
    }

    /**
     * Collects the FaqDetailBean subjects into a section titled with the card title. Each item
     * keeps its bean and gets its own FAQ URL.
     */
    public static FaqQuestionFeedItem toFaqSection(IdeaCardBean bean) {
        FaqQuestionFeedItem section = new FaqQuestionFeedItem(bean.title);
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof FaqDetailBean) {
                    section.getDataList().add(toFaqItem((FaqDetailBean) subject));
                }
            }
        }
        section.sectorId = bean.hashCode();
        // A fixed route key together with the "not_add_page" tag, like the portfolio section's
        // tag.
        section.jumpUrl = "hot_faq_activity";
        section.jumpTag = "not_add_page";
        return section;
    }

    private static HotFaqFeedItem toFaqItem(FaqDetailBean bean) {
        HotFaqFeedItem hotFaqItem = new HotFaqFeedItem();
        hotFaqItem.mHotFaqBean = bean;
        hotFaqItem.jumpUrl = ActionCollection.faqItemUrl(bean);
        return hotFaqItem;
    }

    /**
     * Wraps each HotCourseBean subject in an item. The card's moreUrl is copied to the section as
     * given, even when it is null.
     */
    public static HotCourseSection toHotCourseSection(IdeaCardBean bean) {
        HotCourseSection section = new HotCourseSection();
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof HotCourseBean) {
                    section.ideaHotCourseViewModelList.add(toHotCourseItem((HotCourseBean) subject));
                }
            }
        }
        section.moreUrl = bean.moreUrl;
        section.sectorId = bean.hashCode();
        return section;
    }

    private static HotCourseItem toHotCourseItem(HotCourseBean bean) {
        HotCourseItem hotCourseItem = new HotCourseItem();
        hotCourseItem.mHotCourseBean = bean;
        return hotCourseItem;
    }

    /**
     * Looks only at the first subject. If the list is empty or the first subject is not a post, it
     * returns null, so callers must check for null.
     */
    public static PostItemViewModel toFirstPostItem(IdeaCardBean bean) {
        if (!CollectionUtils.isEmpty(bean.subjects) && bean.subjects.get(0) instanceof PostDetailBean) {
            PostItemViewModel model = toPostItem((PostDetailBean) bean.subjects.get(0));
            model.sectorId = bean.hashCode();
            return model;
        }
        return null;
    }

    /**
     * Delegates to PostViewMapper so that posts from cards and from other feeds map in the same
     * way.
     */
    public static PostItemViewModel toPostItem(PostDetailBean mPostDetailBean) {
        return PostViewMapper.toPostViewModel(mPostDetailBean);
    }

    /**
     * The token lookups above go through these two wrappers. The key is the part after the pipe in
     * a token.
     */
    public static LinkTickerBean findLinkTicker(String key, List<LinkTickerBean> list) {
        return PostViewMapper.findTicker(key, list);
    }

    public static TopicDetailBean findTopic(String key, List<TopicDetailBean> list) {
        return PostViewMapper.findTopic(key, list);
    }

    /**
     * Stores the quote itself as the item's ticker base. Nothing is copied out of it.
     */
    public static HotStockSearchItem toTickerListItemFromBase(TickerQuote tickerQuote) {
        HotStockSearchItem item = new HotStockSearchItem();
        item.tickerBase = tickerQuote;
        return item;
    }

    /**
     * Builds a topic list row with isHot forced to false. Read and comment counts come from views
     * and posts, and the detail URL does not depend on position.
     */
    public static HotTopicItem toTopicListItem(TopicDetailBean bean) {
        HotTopicItem hotTopicItem = new HotTopicItem();
        hotTopicItem.mTopicDetailBean = bean;
        hotTopicItem.isHot = false;
        if (bean.content != null) {
            hotTopicItem.topicName = bean.content.title;
        }
        if (bean.counter != null) {
            hotTopicItem.topicReadNumber = String.valueOf(bean.counter.views);
            hotTopicItem.topicCommentNumber = String.valueOf(bean.counter.posts);
        }
        hotTopicItem.jumpUrl = ActionCollection.topicDetailUrl(bean);
        return hotTopicItem;
    }

    /**
     * Fills a HotTopicListItem in the same way as toTopicListItem and returns it through its
     * HotTopicItem type.
     */
    public static HotTopicItem toHotTopicListItem(TopicDetailBean bean) {
        HotTopicListItem hotTopicListItem = new HotTopicListItem();
        hotTopicListItem.mTopicDetailBean = bean;
        hotTopicListItem.isHot = false;
        if (bean.content != null) {
            hotTopicListItem.topicName = bean.content.title;
        }
        if (bean.counter != null) {
            hotTopicListItem.topicReadNumber = String.valueOf(bean.counter.views);
            hotTopicListItem.topicCommentNumber = String.valueOf(bean.counter.posts);
        }
        hotTopicListItem.jumpUrl = ActionCollection.topicDetailUrl(bean);
        return hotTopicListItem;
    }

    /**
     * Builds a discussion list row that keeps the source bean. It uses views and posts as read and
     * comment counts and links to the discussion detail URL, which takes no position.
     */
    public static DiscussionRowItem toDiscussionListItem(DiscussionDetailBean bean) {
        DiscussionRowItem item = new DiscussionRowItem();
        item.mDiscussionDetailBean = bean;
        item.discussionId = bean.uuid;
        if (bean.content != null) {
            item.discussionDesc = bean.content.getTitle();
            if (bean.content.getTitleImage() != null) {
                item.discussionIconUrl = bean.content.getTitleImage().getUrl();
            }
        }
        if (bean.counter != null) {
            item.readNumber = String.valueOf(bean.counter.views);
            item.commentNumber = String.valueOf(bean.counter.posts);
        }
        item.jumpUrl = ActionCollection.discussionDetailUrl(bean);
        return item;
    }

    /**
     * Copies ticker identity and listing fields one by one into a new TickerBase. The comment
     * count and icon are set only when the counter and title image exist.
     */
    public static com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockItem toTickerListItem(LinkTickerBean bean) {
        com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockItem item = new com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockItem();
        item.tickerBase = new TickerBase();
        item.tickerBase.setTickerId(bean.tickerId);
        item.tickerBase.setDisSymbol(bean.disSymbol);
        item.tickerBase.setSymbol(bean.symbol);
        item.tickerBase.setName(bean.name);
        item.tickerBase.setExchangeCode(bean.exchangeCode);
        item.tickerBase.setDisExchangeCode(bean.disExchangeCode);
        item.tickerBase.setListStatus(bean.listStatus);
        item.tickerBase.setRegionId(bean.regionId);
        item.tickerBase.setTemplate(bean.template);
        item.tickerBase.setType(bean.type);
        item.tickerBase.setSecType(bean.secType);
        if (bean.counter != null) {
            item.commentNumber = String.valueOf(bean.counter.posts);
        }
        if (bean.titleImage != null) {
            item.tickericonUrl = bean.titleImage.url;
        }
        return item;
    }

    /**
     * Like toFirstPostItem, but for FAQs. It returns null unless the first subject is a
     * FaqDetailBean, and otherwise maps that subject and stamps it with the card's hash code.
     */
    public static FaqViewModel toFirstFaqItem(IdeaCardBean bean) {
        if (CollectionUtils.isEmpty(bean.subjects) || !(bean.subjects.get(0) instanceof FaqDetailBean)) {
            return null;
        }
        FaqViewModel model = PostViewMapper.toFaqViewModel((FaqDetailBean) bean.subjects.get(0));
        model.sectorId = bean.hashCode();
        return model;
    }

    /**
     * Collects the HotGroupBean subjects, each wrapped in a view model, and keeps the card's
     * asynFlag on the model.
     */
    public static IdeaHotGroupListModel toHotGroupsSection(IdeaCardBean bean) {
        IdeaHotGroupListModel hotGroupListModel = new IdeaHotGroupListModel();
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof HotGroupBean) {
                    hotGroupListModel.getIdeaHotGroupViewModelList().add(toHotGroupItem((HotGroupBean) subject));
                }
            }
        }
        // The flag is copied even when no groups were added. An empty group list can still carry
        // the flag.
        hotGroupListModel.setAsynFlag(bean.asynFlag);
        hotGroupListModel.sectorId = bean.hashCode();
        return hotGroupListModel;
    }

    /**
     * Builds the popular section from nested cards. Each nested card is turned into a section by
     * its type, and cards of any other type are dropped.
     */
    public static HotPopularSection toHotCardsSection(IdeaCardBean bean) {
        // Returns null only when there are no nested cards and the async flag is off.
        if (bean.hotCards == null && !bean.asynFlag) {
            return null;
        }
        // A null or empty list with the async flag on becomes an empty list. That gives an empty
        // HotPopularSection instead of null.
        List<IdeaCardBean> hotCards = CollectionUtils.isEmpty(bean.hotCards) ? Collections.emptyList() : bean.hotCards;
        // mapNotNull drops the cards for which toHotCard returns null. The order of the remaining
        // sections follows hotCards.
        return new HotPopularSection(CollectionsKt.mapNotNull(hotCards, IdeaCardConverter::toHotCard));
    }

    /**
     * Type 2 gives hot stocks, 3 gives topics, 6 gives portfolios and 9 gives FAQs. Every other
     * type value returns null, and the caller filters those out.
     */
    private static ListSection<? extends PositionItem> toHotCard(IdeaCardBean card) {
        switch (card.type) {
            case 2:
                return toHotStocksSection(card);
            case 3:
                return toTopicSection(card);
            case 6:
                return toHotWeFolioSection(card);
            case 9:
                return toFaqSection(card);
        }
        return null;
    }

    /**
     * Wraps the group bean without copying its fields.
     */
    private static IdeaHotGroupViewModel toHotGroupItem(HotGroupBean bean) {
        IdeaHotGroupViewModel ideaHotGroupViewModel = new IdeaHotGroupViewModel();
        ideaHotGroupViewModel.setMHotGroupBean(bean);
        return ideaHotGroupViewModel;
    }

    /**
     * Other subject types are skipped and do not count toward the limit of five.
     */
    public static UnreadGroupListModel toUnreadGroupsSection(IdeaCardBean bean) {
        UnreadGroupListModel unreadGroupListModel = new UnreadGroupListModel();
        // i counts the groups added so far. With exactly five groups the loop ends without adding
        // the "more" entry, and with six or more it adds five groups and then one "more" entry.
        int i = 0;
        if (!CollectionUtils.isEmpty(bean.subjects)) {
            for (SubjectBean subject : bean.subjects) {
                if (subject instanceof HotGroupBean) {
                    // after five groups, a single trailing "more" entry replaces the rest
                    if (i >= 5) {
                        unreadGroupListModel.getIdeaUnreadGroupViewModelList().add(UnreadGroupListModel.Companion.createMoreItem());
                        break;
                    } else {
                        unreadGroupListModel.getIdeaUnreadGroupViewModelList().add(toUnreadGroupItem((HotGroupBean) subject));
                        i++;
                    }
                }
            }
        }
        // The sectorId is set even when the list stays empty.
        unreadGroupListModel.sectorId = bean.hashCode();
        return unreadGroupListModel;
    }

    /**
     * Wraps the group bean for the unread list in the same way as toHotGroupItem.
     */
    private static UnreadGroupItem toUnreadGroupItem(HotGroupBean bean) {
        UnreadGroupItem unreadGroupItem = new UnreadGroupItem();
        unreadGroupItem.setMUnreadGroupBean(bean);
        return unreadGroupItem;
    }
}
