/*
 * Wires the pad dynamic module into the app framework: it supplies the home tab, maps route keys
 * to the fragment classes that open for them, and registers the module's service provider. Every
 * route goes into one map, which is handed to JumpRouteRegistry in a single call after the
 * parent's route setup has run. Through that map, a navigation request keyed by one of these
 * strings resolves to the listed fragment. initJumpRouter and initServiceFatory both act on
 * registries reached through static calls rather than on state held in this class.
 */
package com.talvidor.pad.dynamicmodule.component;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.dynamicmodule.community.course.CourseTabFragment;
import com.talvidor.dynamicmodule.community.faq.detail.answer.FaqAnswerDetailFragment;
import com.talvidor.dynamicmodule.community.faq.detail.question.FaqDetailFragment;
import com.talvidor.dynamicmodule.community.faq.home.HotFaqFragment;
import com.talvidor.dynamicmodule.community.ideas.fragment.FollowListFragment;
import com.talvidor.dynamicmodule.community.simulatedtrade.SimulatedTradeRankFragment;
import com.talvidor.dynamicmodule.community.topic.details.TopicDetailsFragment;
import com.talvidor.dynamicmodule.community.usercenter.fragment.LanguageSelectFragment;
import com.talvidor.dynamicmodule.component.DynamicComponent;
import com.talvidor.dynamicmodule.servies.ServiceProvider;
import com.talvidor.dynamicmodule.ui.newsList.ui.fragment.CalendarFilterFragment;
import com.talvidor.pad.common.webview.PadCommonWebViewFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.CalendarEventMoreListFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.NewsCollectListFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadCommentReplyFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadHotDiscussionListFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadHotStocksListFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadHotTopicListFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadHotTradeNoteListFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadLiveSquareFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadNewsDetailFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadNewsFlashDetailFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadPostDetailFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadSimpleNewsDetailFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadUserDetailsFragmentV2;
import com.talvidor.pad.dynamicmodule.ui.fragment.PostMessageFragment;
import com.talvidor.postItem.view.post.child.earncall.EarningLiveFragment;

import java.util.HashMap;

/**
 * 论坛动态模块的组件定义
 */
public class PadDynamicComponent extends DynamicComponent {
    /**
     * Builds a new PadHomeTabProvider on every call; the provider itself decides the tab's
     * fragment and bottom item, so this method keeps no state.
     */
    @Override
    public TabComponent createHomeTab() {
        return new PadHomeTabProvider();
    }

    // 初始化跳转路径
    @Override
    public void initJumpRouter() {
        // Runs the parent's route setup before this module's own map is built and registered, so
        // any base work happens first.
        super.initJumpRouter();
        // Raw map from route key string to fragment class; with HashMap a repeated key keeps only
        // the last put, so a literal key equal to one of the ActionCollection constants would be
        // silently replaced by whichever entry comes later.
        HashMap mapFragment = new HashMap<>();
        mapFragment.put("target.common.webview", PadCommonWebViewFragment.class);
        mapFragment.put("post_detail_activity", PadPostDetailFragment.class);
        mapFragment.put("hot_stock_list_activity", PadHotStocksListFragment.class);
        mapFragment.put("live_video_main_activity", PadLiveSquareFragment.class);
        mapFragment.put("hot_topic_list_activity", PadHotTopicListFragment.class);
        mapFragment.put("simulated_hot_trade_note_list", PadHotTradeNoteListFragment.class);
        mapFragment.put("hot_discussion_list_activity", PadHotDiscussionListFragment.class);
        mapFragment.put("topic_details_activity", TopicDetailsFragment.class);
        // Keys taken from ActionCollection constants share the same map as the literal keys, so a
        // new entry must not reuse their values.
        mapFragment.put(ActionCollection.simulatedTradeRankRoute, SimulatedTradeRankFragment.class);
        mapFragment.put(ActionCollection.courseFragmentRoute, CourseTabFragment.class);
        mapFragment.put("post_message_activity", PostMessageFragment.class);
        mapFragment.put(ActionCollection.newFlashDetailRoute, PadNewsFlashDetailFragment.class);
        mapFragment.put("comment_reply_activity", PadCommentReplyFragment.class);
        mapFragment.put("user_detail_activity", PadUserDetailsFragmentV2.class);


        // Calendar and saved-news list screens; CalendarFilterFragment comes from the shared
        // dynamic module, the other two from this pad package.
        mapFragment.put("calendarMoreList", CalendarEventMoreListFragment.class);
        mapFragment.put("calendar_filter", CalendarFilterFragment.class);
        mapFragment.put("news_collect_list", NewsCollectListFragment.class);
        // 资讯
        mapFragment.put("news_detail", PadNewsDetailFragment.class);
        mapFragment.put("simple_news_detail", PadSimpleNewsDetailFragment.class);
        // The follow list, FAQ and language screens reuse fragments from the shared community
        // package rather than pad-specific ones.
        mapFragment.put("following_activity", FollowListFragment.class);
        mapFragment.put("hot_faq_activity", HotFaqFragment.class);
        mapFragment.put("faq_detail_activity", FaqDetailFragment.class);
        mapFragment.put("faq_answer_detail_activity", FaqAnswerDetailFragment.class);
        mapFragment.put("social_language_setting", LanguageSelectFragment.class);
        mapFragment.put(ActionCollection.actionEarningLiveRoute, EarningLiveFragment.class);

        // All entries are registered together once the map is complete; a route put after this
        // call would not be part of this registration.
        JumpRouteRegistry.register(mapFragment);
    }

    @Override
    public void initServiceFatory() {
        // Registers a new ServiceProvider instance on each call, so calling this more than once
        // hands the registry a second provider object.
        ServiceRegistry.getInstance().registerService(new ServiceProvider());
    }
}
