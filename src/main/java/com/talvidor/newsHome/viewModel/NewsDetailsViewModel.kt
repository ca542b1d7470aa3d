/*
 * Backs a user's news detail page: it loads the user's profile and tab list, and lets the page
 * follow, unfollow, unblock or report that user. Each request goes through a lazily built model
 * whose callbacks write into the observable fields the page watches (userDetail, tabs, state,
 * followerCount, followState). Follow and unfollow change the cached detail and follower count at
 * once, before the request returns, and a failed request moves the count back. relatedFollowModel
 * is shared by four methods, each setting uuid and action before refresh, so the action set last
 * decides how its callbacks treat the result.
 */
package com.talvidor.newsHome.viewModel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModelV2
import com.talvidor.commonmodule.comment.ideas.model.ReportModelV2
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.live.network.model.FeedUserDetailModel
import com.talvidor.newsHome.model2.FollowerState
import com.talvidor.newsHome.model2.NewsTab
import com.talvidor.newsHome.model.NewsTabModel

/**
 * 新闻详情
 */
class NewsDetailsViewModel(val userUuid: String) : AppViewModel<Any>() {

    /**
     * 用户信息
     */
    val userDetail = ObservableData<FeedUserDetail>()

    /**
     * 标签tab
     */
    val tabs: ObservableData<List<NewsTab>>
        get() = tabList

    private val tabList = ObservableData<List<NewsTab>>()

    private val stateSource = ObservableData<LoadState>()

    /**
     * 页面状态
     */
    val state: LiveData<LoadState> = stateSource

    /**
     * 用户的粉丝总数
     */
    val followerCount = ObservableData<Int>()

    /**
     * 关注状态
     */
    val followState = ObservableData<FollowerState>()

    /**
     * On success this stores the detail and emits Success, flagged with whether the loaded page
     * was the first; on failure it emits Error with the model's state and message.
     */
    private val feedUserDetailModel: FeedUserDetailModel by lazy {
        FeedUserDetailModel(userUuid, {
            userDetail.value = it
            stateSource.value = LoadState.Success(feedUserDetailModel.isFirstPage(), false, it)
        }, { state, msg ->
            stateSource.value = LoadState.Error(state, msg, true, false)
        })
    }

    private val newsTabModel by lazy {
        NewsTabModel(userUuid, {
            // A response with no data or no tables gives an empty tab list, not null.
            tabList.value = it.data?.tables.orEmpty()
        }, failure = { _, _ ->
            tabList.value = if (tabList.value.isNullOrEmpty()) {
                listOf(
                    NewsTab("10", getFormattedString(R.string.App_News_Account_0001), 1),
                    NewsTab("30", getFormattedString(R.string.App_News_Account_0003), 3)
                )
            } else {
                tabList.value?.toMutableList() ?: listOf(
                    NewsTab("10", getFormattedString(R.string.App_News_Account_0001), 1),
                    NewsTab("30", getFormattedString(R.string.App_News_Account_0003), 3)
                )
            }
        })
    }

    private val relatedFollowModel: RelatedFollowModelV2 by lazy {
        RelatedFollowModelV2(uuid = userUuid, failure = { _, _ ->
            // 修正粉丝数
            ToastHelper.showToast(R.string.GGXQ_General_Tips_1001)
            userDetail.value?.also {
                it.countVo?.apply {
                    val action = relatedFollowModel.action
                    // Undoes the early count change: a follow that moved 10 to 11 falls back to
                    // 10, floored at 0. Any other action adds one back, matching the decrement in
                    // unfollowUser.
                    if (RelatedFollowModelV2.getFollowType() == action) {
                        followerTotal = (followerTotal -  1).coerceAtLeast(0)
                    }else{
                        followerTotal ++
                    }
                    followerCount.value = followerTotal
                }
            }
        }, success = {
            val meBlack = if (relatedFollowModel.isBlackAction) -1 else 0
            userDetail.value?.also {
                it.meBlackTemp = meBlack
                followState.value = FollowerState(it.meBlack, it.meFollow == 1)
            }

        })
    }

    private val reportModel by lazy {
        // Reports target the "user" type; the success callback does nothing.
        ReportModelV2("user", userUuid, 0, {

        })
    }

    fun refreshUserDetail() {
        feedUserDetailModel.refresh()
    }

    fun refreshTabs() {
        newsTabModel.refresh()
    }

    /**
     * 关注/取消关注用户
     */
    fun onFollowToggle() {
        // Nothing happens if the login check fails or the detail has not loaded yet.
        if (AccountUtils.checkLoggedIn(true)) {
            userDetail.value?.also {
                // 关注或者取消屏蔽
                if (it.meBlack == -1) {
                    blockUser()
                } else {
                    if (it.meFollow > 0) {
                        unfollowUser()
                    } else {
                        followUser()
                    }
                }
            }

        }
    }

    /**
     * Unlike the other actions, this targets the given uuid, not userUuid; later follow calls set
     * uuid back.
     */
    fun loadRelated(uuid: String) {
        relatedFollowModel.apply {
            this.uuid = uuid
            action = RelatedFollowModelV2.getBlackType()
            refresh()
        }
    }

    /**
     * 取消屏蔽
     */
    fun blockUser() {
        relatedFollowModel.apply {
            uuid = userUuid
            action = RelatedFollowModelV2.getUnblackType()
            refresh()
        }
    }

    fun loadReport(targetId: String?, reportType: Int) {
        reportModel.apply {
            // A null targetId is sent as an empty id.
            id = targetId?: ""
            this.reportType = reportType
            refresh()
        }
    }

    /**
     * 取消关注
     */
    private fun unfollowUser() {
        relatedFollowModel.apply {
            uuid = userUuid
            action = RelatedFollowModelV2.getUnfollowType()
            refresh()
        }
        // Early update: meFollow becomes 0 and a count of 5 shows 4 before the request finishes.
        userDetail.value?.also {
            it.meFollow = 0
            val countVo = it.countVo
            countVo.followerTotal --
            followerCount.value = countVo.followerTotal
            followState.value = FollowerState(it.meBlack, false)
        }
    }

    /**
     * 关注用户
     */
    private fun followUser() {
        relatedFollowModel.apply {
            uuid = userUuid
            action = RelatedFollowModelV2.getFollowType()
            refresh()
        }
        // Logs a follow event carrying the followed user's uuid.
        TalvidorReportManager.reportPageWithSource("MenuPosts", "", "follow",
            ReportParams.from("follow_userid", userUuid)
        )

        // Early update: meFollow becomes 1 and a count of 5 shows 6; a failure later brings it
        // back to 5.
        userDetail.value?.also {
            it.meFollow = 1
            val countVo = it.countVo
            countVo.followerTotal ++
            followerCount.value = countVo.followerTotal
            followState.value = FollowerState(it.meBlack, true)
        }
    }

}
