/*
 * Wires this module into the app framework. It supplies the home tab, registers a service
 * provider, fills the route tables that map route names to screens, and runs start-up and app-open
 * work. initJumpRouter fills two tables: one maps route strings to class names for JumpRouter, the
 * other maps route strings to Class objects for JumpRouteRegistry. The table a route is put in
 * decides which registry resolves it.
 */
package com.talvidor.dynamicmodule.component;

import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.invite.AlreadyInvitedUsersFragment;
import com.talvidor.commonmodule.invite.CommonInviteUserFragment;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.component.BaseComponent;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.dynamicmodule.comment.ImagePreviewActivity;
import com.talvidor.dynamicmodule.community.discussion.list.HotDiscussionListActivity;
import com.talvidor.dynamicmodule.community.faq.detail.answer.FaqAnswerDetailActivity;
import com.talvidor.dynamicmodule.community.faq.detail.question.FaqDetailActivity;
import com.talvidor.dynamicmodule.community.faq.home.HotFaqActivity;
import com.talvidor.dynamicmodule.community.hotstocks.list.HotStocksListActivity;
import com.talvidor.dynamicmodule.community.ideas.activity.CommentReplyActivity;
import com.talvidor.dynamicmodule.community.ideas.activity.FollowListActivity;
import com.talvidor.dynamicmodule.community.ideas.activity.PostDetailActivity;
import com.talvidor.dynamicmodule.community.ideas.activity.PostMessageActivity;
import com.talvidor.dynamicmodule.community.ideas.fragment.FollowListV2Fragment;
import com.talvidor.dynamicmodule.community.postedit.PostEditActivity;
import com.talvidor.dynamicmodule.community.topic.details.TopicDetailsV7Activity;
import com.talvidor.dynamicmodule.community.topic.list.HotTopicListActivity;
import com.talvidor.dynamicmodule.community.tradenote.list.HotTradeNoteListActivity;
import com.talvidor.dynamicmodule.community.usercenter.UserDetailsActivity;
import com.talvidor.dynamicmodule.community.usercenter.fragment.LanguageSelectFragment;
import com.talvidor.dynamicmodule.community.usercenter.timeline.UserTimelineShareEditFragment;
import com.talvidor.dynamicmodule.community.wefolio.UserWefolioActivity;
import com.talvidor.dynamicmodule.community.wefolio.WefolioContainerActivity;
import com.talvidor.dynamicmodule.community.wefolio.WefolioManageFragment;
import com.talvidor.dynamicmodule.live.activity.LiveSquareActivity;
import com.talvidor.dynamicmodule.live.activity.LiveStartActivity;
import com.talvidor.dynamicmodule.live.activity.LiveVideoPlayerActivity;
import com.talvidor.dynamicmodule.live.network.model.LiveChannelCompetenceModelKt;
import com.talvidor.dynamicmodule.servies.ServiceProvider;
import com.talvidor.dynamicmodule.ui.calendar.activity.CalendarEventMoreListActivity;
import com.talvidor.dynamicmodule.ui.calendar.activity.CalendarFilterActivity;
import com.talvidor.dynamicmodule.ui.newsDetail.NewsDetailActivity;
import com.talvidor.dynamicmodule.ui.newsDetail.SimpleNewsDetailActivity;
import com.talvidor.dynamicmodule.ui.newsList.ui.activity.NewsCollectListActivity;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.NewsLoginManager;
import com.talvidor.dynamicmodule.ui.topnewsedit.ui.TopNewsLabelEditActivity;
import com.talvidor.enterprise.EnterpriseCenterActivity;
import com.talvidor.enterprise.fragment.EnterpriseQaCreateFragment;
import com.talvidor.enterprise.fragment.EnterpriseQaDetailFragment;
import com.talvidor.group.groupcontrol.activitys.GroupAvatarActivity;
import com.talvidor.group.groupcontrol.fragment.GroupCreateFragment;
import com.talvidor.group.groupdetail.activitys.GroupDetailActivity;
import com.talvidor.group.grouplist.fragment.GroupBlackListFragment;
import com.talvidor.group.grouplist.fragment.GroupListFragment;
import com.talvidor.group.grouplist.fragment.GroupMemberFragment;
import com.talvidor.group.grouplist.fragment.OwnGroupFragment;
import com.talvidor.group.grouplist.fragment.ShieldGroupListFragment;
import com.talvidor.mainTab.fragment.SquareCommonFragment;
import com.talvidor.newsV2Home.NewsV2DetailsFragment;
import com.talvidor.postItem.view.post.child.earncall.EarningLiveFragment;

import java.util.HashMap;

public class DynamicComponent extends BaseComponent {

    /**
     * Returns a new DynamicHomeTab on each call, and that tab adds itself as a ForegroundManager
     * listener in its constructor, so each call registers one more listener.
     */
    @Override
    public TabComponent createHomeTab() {
        return new DynamicHomeTab();
    }

    @Override
    public void initServiceFatory() {
        ServiceRegistry.getInstance().registerService(new ServiceProvider());
    }

    @Override
    public void initJumpRouter() {
        // HashMap rounds 60 up to a capacity of 64 and, at the default load factor of 0.75,
        // resizes only after 48 entries. The 42 routes below fit without a resize; adding more
        // than 6 would cause one resize, which affects only speed.
        int initialCapacity = 60;
        HashMap<String, String> routerMap = new HashMap<>(initialCapacity);
        //初始化跳转地址
        routerMap.put("news_collect_list", NewsCollectListActivity.class.getName());
        // Keys are route names and values are class names as strings. put overwrites, so a
        // repeated key would replace the earlier entry without warning; each route name must be
        // unique within this map.
        routerMap.put("news_detail", NewsDetailActivity.class.getName());
        routerMap.put("simple_news_detail", SimpleNewsDetailActivity.class.getName());
        routerMap.put("post_edit_activity", PostEditActivity.class.getName());
        routerMap.put("image_preview_activity", ImagePreviewActivity.class.getName());
        routerMap.put("calendarMoreList", CalendarEventMoreListActivity.class.getName());
        routerMap.put("calendar_filter", CalendarFilterActivity.class.getName());
        routerMap.put("Top_news_Label_edit_activity", TopNewsLabelEditActivity.class.getName());
        routerMap.put("hot_discussion_list_activity", HotDiscussionListActivity.class.getName());
        routerMap.put("hot_topic_list_activity", HotTopicListActivity.class.getName());
        routerMap.put("hot_stock_list_activity", HotStocksListActivity.class.getName());
        routerMap.put("topic_details_activity", TopicDetailsV7Activity.class.getName());
        routerMap.put("hot_faq_activity", HotFaqActivity.class.getName());
        routerMap.put("faq_detail_activity", FaqDetailActivity.class.getName());
        routerMap.put("faq_answer_detail_activity", FaqAnswerDetailActivity.class.getName());
        routerMap.put("user_detail_activity", UserDetailsActivity.class.getName());
        routerMap.put("enterprise_detail_activity", EnterpriseCenterActivity.class.getName());
        // Values can be Fragment classes as well as Activity classes; the key is matched as a
        // plain string and says nothing about the kind of target.
        routerMap.put("social_language_setting", LanguageSelectFragment.class.getName());
        routerMap.put("news_detail_activity", NewsV2DetailsFragment.class.getName());
        routerMap.put("post_message_activity", PostMessageActivity.class.getName());
        routerMap.put("post_detail_activity", PostDetailActivity.class.getName());
        routerMap.put("comment_reply_activity", CommentReplyActivity.class.getName());
        routerMap.put("simulated_hot_trade_note_list", HotTradeNoteListActivity.class.getName());
        routerMap.put("following_activity", FollowListActivity.class.getName());
        routerMap.put("following_activity_v2", FollowListV2Fragment.class.getName());
        routerMap.put("live_video_main_activity", LiveSquareActivity.class.getName());
        routerMap.put("live_start_activity", LiveStartActivity.class.getName());
        routerMap.put("live_video_player_activity", LiveVideoPlayerActivity.class.getName());
        routerMap.put("group_black_list_activity", GroupBlackListFragment.class.getName());
        routerMap.put("group_menber_list_activity", GroupMemberFragment.class.getName());
        routerMap.put("group_detail_activity", GroupDetailActivity.class.getName());
        routerMap.put("group_shield_list_activity", ShieldGroupListFragment.class.getName());
        routerMap.put("group_create_activity", GroupCreateFragment.class.getName());
        routerMap.put("group_all_list_activity", GroupListFragment.class.getName());
        routerMap.put("group_owner_list_activity", OwnGroupFragment.class.getName());
        routerMap.put("group_avatar_activity", GroupAvatarActivity.class.getName());
        // Routes keyed by ActionCollection constants share this map with the literal keys, so a
        // constant whose value equals a literal above would replace that entry.
        routerMap.put(ActionCollection.wefolioTickerListEditRoute, WefolioContainerActivity.class.getName());
        routerMap.put("action_my_wefolio", UserWefolioActivity.class.getName());
        routerMap.put("enterprise_create_faq_activity", EnterpriseQaCreateFragment.class.getName());
        routerMap.put("enterprise_faq_detail_activity", EnterpriseQaDetailFragment.class.getName());
        routerMap.put(ActionCollection.squareCommonRoute, SquareCommonFragment.class.getName());
        routerMap.put(ActionCollection.actionEarningLiveRoute, EarningLiveFragment.class.getName());
        //init action
        JumpRouter.registerRoutes(routerMap);

        // This second table holds Class objects rather than names and goes to JumpRouteRegistry
        // instead of JumpRouter, so these four routes are resolved by that registry.
        HashMap mviMap = new HashMap<>();
        mviMap.put(ActionCollection.wefolioManageRoute, WefolioManageFragment.class);
        mviMap.put(ActionCollection.inviteAlreadyInviteListRoute, AlreadyInvitedUsersFragment.class);
        mviMap.put(ActionCollection.timelineShareEditRoute, UserTimelineShareEditFragment.class);
        mviMap.put("target.invite.common", CommonInviteUserFragment.class);
        JumpRouteRegistry.register(mviMap);
    }

    @Override
    public void doInit() {
        // Registers the NewsLoginManager singleton during component initialisation.
        NewsLoginManager.getInstance().register();
    }

    @Override
    protected void appOpen() {
        // On app open, requests the region config from TreatyAuthManager, passing null and true,
        // then asks for live permissions.
        TreatyAuthManager.getInstance().getRegionConfig(null, true);
        LiveChannelCompetenceModelKt.getLivePermission();
    }
}
