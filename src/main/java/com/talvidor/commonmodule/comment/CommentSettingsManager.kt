/*
 * Keeps one per-user social feature configuration (a SocialConfigGroup), restores it from
 * preferences when first created, refreshes it from the network no more often than a time window
 * allows, and answers boolean feature-gate queries from it. init reads the JSON saved under a key
 * built from the logged-in username. load2 decides from the last request time whether to fetch
 * through CummunityConfigModel. On a non-null response it saves the JSON, replaces settings if it
 * changed, posts change events and reports regionOpen. Most gates go through isFeatureAvailable,
 * then check whether a named token is in the feature's confEnter list.
 */
package com.talvidor.commonmodule.comment

import com.talvidor.commonmodule.config2.CommunityConfig
import com.talvidor.commonmodule.config2.SocialConfigGroup
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.ColorUtils
import com.talvidor.networkapi.logging.JsonUtils
import org.greenrobot.eventbus.EventBus

/**
 * Used as a process-wide singleton through instance, so every caller reads and replaces the same
 * settings object.
 */
class CommentSettingsManager {

    companion object {
        /**
         * Preference file that holds the saved config JSON; the key inside it is
         * COMMAND_DATA_KEY_NAME followed by the username.
         */
        const val COMMAND_PREFERENCE_NAME = "command_manage_all_preference_name"
        const val COMMAND_DATA_KEY_NAME = "command_manage_all_data_key_"
        /**
         * Created on first access, and init runs only then, so the stored config is read for
         * whichever user is logged in at that moment.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CommentSettingsManager() }
    }

    /**
     * Starts as an empty default and is replaced only by init or by a load2 response whose JSON
     * differs from it; outside code cannot assign it.
     */
    var settings: SocialConfigGroup = SocialConfigGroup()
        private set

    init {
        // Reads this user's saved JSON from COMMAND_PREFERENCE_NAME, with an empty string as the
        // default when nothing is stored.
        val data = buildDataKey().get(
            "",
            CommentSettingsManager.COMMAND_PREFERENCE_NAME
        )
        if (data.isNullOrEmpty()) {
            settings = SocialConfigGroup()
        } else {
            // A null parse result also falls back to defaults, so settings is never null.
            settings = JsonUtils.fromJson(data, SocialConfigGroup::class.java) ?: SocialConfigGroup()
        }
    }

    //调用加载配置接口
    fun load2(callback: TreatyAuthManager.ResultCallback2<Boolean>?, force: Boolean? = false) {
        // Throttle window in milliseconds: 120 * 1000 = 120,000 (2 minutes) when the app is in the
        // background or on an emulator, otherwise 2 * 60 * 60 * 1000 = 7,200,000 (2 hours).
        val ms = if (BaseApplication.instance.isInBackground || BaseApplication.instance.isEmulator) 120 * 1000f else 2 * 60 * 60 * 1000f
        // Fetches when the window has passed or force is true; a null force counts as false.
        // Example: last request 10 minutes ago in the foreground gives 600,000 < 7,200,000, so the
        // cached regionOpen is returned without a fetch.
        if (System.currentTimeMillis() - CommentConfig.getInstance().getLatestQuestTime() > ms || force.orFalse()) {
            CummunityConfigModel({
                // The timestamp is set on every success callback, even for a null response, so the
                // next fetch waits a full window; the failure callback does not set it, so the
                // next call retries.
                CommentConfig.getInstance().setLatestQuestTime(System.currentTimeMillis())
                // On a null response nothing is saved and the callback is never invoked.
                if (it != null){
                    val data = JsonUtils.toJson(it)
                    // Saved before the comparison, so an unchanged response is still written back.
                    buildDataKey().put(
                        data,
                        CommentSettingsManager.COMMAND_PREFERENCE_NAME
                    )
                    // Change detection compares the serialized JSON of the new and current
                    // objects; equal JSON skips every event below.
                    if (data != JsonUtils.toJson(settings)){ // 数据有变化
                        // True when the presence of "channelPost" differs between old and new.
                        // Because these are nullable Booleans, a missing old feedVO (null) against
                        // a new list without the token (false) also counts as a change.
                        val feedChange = settings.feedVO?.confEnter?.contains("channelPost") != it.feedVO?.confEnter?.contains("channelPost")
                        // True only when both old and new lists contain "channelPost" and the
                        // string forms of confChannelOne differ.
                        val changeChannelOne = (settings.feedVO?.confEnter?.contains("channelPost").orElse(false)) && (it.feedVO?.confEnter?.contains("channelPost").orElse(false)) && settings.feedVO?.confChannelOne?.toString() != it.feedVO?.confChannelOne?.toString()
                        // Both flags above must be computed before this assignment because they
                        // read the old settings.
                        settings = it
                        CommentConfig.getInstance().notifyUserChanged(feedChange)
                        EventBus.getDefault().post(ChangeState(changeChannelOne))
                        EventBus.getDefault().post(UpdateState(true))
                    }
                    // Reports the new regionOpen through ThreadUtils.postAction whether or not the
                    // data changed.
                    ThreadUtils.postAction {
                        callback?.onResult(it.openVO.regionOpen)
                    }
                }
            }, { code, msg ->
                ThreadUtils.postAction {
                    // The error code is dropped; only msg reaches the callback.
                    callback?.onTreaty(msg)
                }
            }).load()
        } else {
            // Inside the window, answers from the cached settings without any network call.
            ThreadUtils.postAction {
                callback?.onResult(settings.openVO.regionOpen)
            }
        }
    }

    /**
     * Per-user key, so each username keeps its own saved config; with no login service or no
     * username the suffix is empty, and all such cases share one key.
     */
    private fun buildDataKey(): String {
        return "${CommentSettingsManager.COMMAND_DATA_KEY_NAME}${getUserId()}"
    }

    private fun getUserId(): String {
        return getService<LoginService>()?.getUsername()?:""
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   社区
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun isFeedChannelPostEnabled(): Boolean{
        // Unlike most gates, this checks neither regionOpen nor the feed's confGlobalOpen, only
        // the "channelPost" token.
        return settings.feedVO?.confEnter?.contains("channelPost").orFalse()
    }

    //所有交易标的页的发帖
    fun isTickerCommentEnabled(tickerKey: TickerKey): Boolean {
        // Requires tickerVO and its confGlobalOpen, but does not consult regionOpen.
        if (settings.tickerVO == null || !settings.tickerVO!!.confGlobalOpen) return false
        // "All" enables posting for every ticker type before any type check.
        if (settings.tickerVO!!.confEnter?.contains("All").orFalse()) return true

        // Each type branch needs its own token: stock or equity needs "shares", fund needs "fund",
        // crypto needs "dc". Example: a crypto ticker with confEnter ["shares"] falls through to
        // false.
        if (ColorUtils.isStockType(tickerKey.tickerType) || ColorUtils.isEquityType(tickerKey.tickerType)) {
            if (settings.tickerVO!!.confEnter?.contains("shares").orFalse()) return true
        }
        if (ColorUtils.isFundType(tickerKey.tickerType) || ColorUtils.isFundSecType(tickerKey.secType)) {
            if (settings.tickerVO!!.confEnter?.contains("fund").orFalse()) return true
        }

        if (ColorUtils.isCryptoType(tickerKey.tickerType)) {
            if (settings.tickerVO!!.confEnter?.contains("dc").orFalse()) return true
        }

        // Ticker types matched by none of the checks above are never enabled unless "All" is
        // present.
        return false
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   wefolio
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // The timeline marker (share dialog after loading) follows the timeline area's switch.
    fun isLoadMarkerEnabled(): Boolean = isFeatureAvailable(settings.timelineVO)

    /**
     * Whole-area switch: needs regionOpen and wefolioVO.confGlobalOpen, with no confEnter token.
     */
    fun isWefolioOpen(): Boolean = isFeatureAvailable(settings.wefolioVO)

    fun isWefolioFeedEnter(): Boolean {
        // Entry gates follow one pattern: the area must be available and its confEnter must
        // contain the token; a null confEnter list gives false.
        return isFeatureAvailable(settings.wefolioVO) && settings.wefolioVO?.confEnter?.contains("feedEnter")
            .orFalse()
    }

    // 用户主页入口
    fun isWefolioPersonEnter(): Boolean {
        return isFeatureAvailable(settings.wefolioVO) && settings.wefolioVO?.confEnter?.contains("personEnter")
            .orFalse()
    }

    // 用户主页设置入口
    fun isWefolioPersonSetEnter(): Boolean {
        return isFeatureAvailable(settings.wefolioVO) && settings.wefolioVO?.confEnter?.contains("personSetEnter")
            .orFalse()
    }

    // 发帖入口
    fun isWefolioPostEnter(): Boolean {
        return isFeatureAvailable(settings.wefolioVO) && settings.wefolioVO?.confEnter?.contains("postEnter")
            .orFalse()
    }

    // 禁用入口
    fun isWefolioPostSuspensionEnter(): Boolean {
        return isFeatureAvailable(settings.wefolioVO) && settings.wefolioVO?.confEnter?.contains("postSuspensionEnter")
            .orFalse()
    }

    fun isWefolioAppMapEnter(): Boolean {
        return isFeatureAvailable(settings.wefolioVO) && settings.wefolioVO?.confEnter?.contains("appMapEnter")
            .orFalse()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   积分
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isPointFeedEnter(): Boolean {
        return isFeatureAvailable(settings.pointVO) && settings.pointVO?.confEnter?.contains("feedEnter")
            .orFalse()
    }

    // 用户主页积分入口
    fun isPointPersonEnter(): Boolean {
        return isFeatureAvailable(settings.pointVO) && settings.pointVO?.confEnter?.contains("personEnter")
            .orFalse()
    }

    // 积分菜单入口
    fun isPointMenuEnter(): Boolean {
        return isFeatureAvailable(settings.pointVO) && settings.pointVO?.confEnter?.contains("menuEnter")
            .orFalse()
    }

    /**
     * The three task gates read confTaskEnter, not confEnter; they are private and used only by
     * appendEntryFlags.
     */
    private fun isPointShareTaskEnter(): Boolean {
        return isFeatureAvailable(settings.pointVO) && settings.pointVO?.confTaskEnter?.contains("shareEnter")
            .orFalse()
    }

    private fun isPointEducationTaskEnter(): Boolean {
        return isFeatureAvailable(settings.pointVO) && settings.pointVO?.confTaskEnter?.contains("educationEnter")
            .orFalse()
    }

    private fun isPointDayTaskEnter(): Boolean {
        return isFeatureAvailable(settings.pointVO) && settings.pointVO?.confTaskEnter?.contains("dayEnter")
            .orFalse()
    }

    /**
     * Adds four query parameters whose values are the strings "true" or "false". Example:
     * regionOpen true, pointVO open with confTaskEnter ["dayEnter"], mall closed gives
     * shareEnter=false, educationEnter=false, dayEnter=true, pointEnter=false.
     */
    fun appendEntryFlags(urlOld: String):String{
        var url = urlOld
        url = WebViewUrlUtils.appendParam(url,"shareEnter",isPointShareTaskEnter().toString())
        url = WebViewUrlUtils.appendParam(url,"educationEnter",isPointEducationTaskEnter().toString())
        url = WebViewUrlUtils.appendParam(url,"dayEnter",isPointDayTaskEnter().toString())
        // pointEnter comes from the mall config's "pointEnter" token, not from pointVO.
        url = WebViewUrlUtils.appendParam(url,"pointEnter",isMallPointEnter().toString())
        return url
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   群组
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isGroupPostEnter(): Boolean {
        return isFeatureAvailable(settings.groupVO) && settings.groupVO?.confEnter?.contains("postEnter")
            .orFalse()
    }

    // 转发入口
    fun isGroupPostReEnter(): Boolean {
        return isFeatureAvailable(settings.groupVO) && settings.groupVO?.confEnter?.contains("postReEnter")
            .orFalse()
    }

    // 搜索入口
    fun isGroupSearchEnter(): Boolean {
        return isFeatureAvailable(settings.groupVO) && settings.groupVO?.confEnter?.contains("searchEnter")
            .orFalse()
    }

    // 用户主页入口
    fun isGroupPersonEnter(): Boolean {
        return isFeatureAvailable(settings.groupVO) && settings.groupVO?.confEnter?.contains("personEnter")
            .orFalse()
    }

    // 群组入口
    fun isGroupPersonOpenEnter(): Boolean {
        return isFeatureAvailable(settings.groupVO) && settings.groupVO?.confEnter?.contains("personOpenEnter")
            .orFalse()
    }

    // All股票相关群组入口
    fun isGroupTickerEnter(): Boolean {
        return isFeatureAvailable(settings.groupVO) && settings.groupVO?.confEnter?.contains("tickerEnter")
            .orFalse()
    }

    // 菜单入口
    fun isGroupMenuEnter(): Boolean {
        return isFeatureAvailable(settings.groupVO) && settings.groupVO?.confEnter?.contains("menuEnter")
            .orFalse()
    }

    fun isGroupPostListEnter(): Boolean {
        // The token checked is "groupPostEnter", not "postEnter", so it is independent of
        // isGroupPostEnter.
        return isFeatureAvailable(settings.groupVO) && settings.groupVO?.confEnter?.contains("groupPostEnter")
            .orFalse()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   答题赢钱
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isAnswerPostEnter(): Boolean {
        // Answer gates both depend on answerVO; "postEnter" and "floatEnter" are tokens of that
        // list only, separate from the same tokens in other areas.
        return isFeatureAvailable(settings.answerVO) && settings.answerVO?.confEnter?.contains("postEnter")
            .orFalse()
    }

    fun isAnswerFloatEnter(): Boolean {
        return isFeatureAvailable(settings.answerVO) && settings.answerVO?.confEnter?.contains("floatEnter")
            .orFalse()
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   搜索
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isSearchPostEnter(): Boolean {
        // Search entries read searchVO.confEnter; a token present in another area's list does not
        // enable them.
        return isFeatureAvailable(settings.searchVO) && settings.searchVO?.confEnter?.contains("postEnter")
            .orFalse()
    }

    fun isSearchPeopleEnter(): Boolean {
        return isFeatureAvailable(settings.searchVO) && settings.searchVO?.confEnter?.contains("peopleEnter")
            .orFalse()
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   板块卡片
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isPlateCboeEnter(): Boolean {
        // Plate card entries need plateVO available plus "cboeEnter" or "nasdaqEnter"
        // respectively.
        return isFeatureAvailable(settings.plateVO) && settings.plateVO?.confEnter?.contains("cboeEnter")
            .orFalse()
    }

    fun isPlateNasdaqEnter(): Boolean {
        return isFeatureAvailable(settings.plateVO) && settings.plateVO?.confEnter?.contains("nasdaqEnter")
            .orFalse()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   排行榜
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isRankingListEnter(): Boolean {
        // Ranking list and card are switched separately by "listEnter" and "cardEnter" within
        // rankingVO.
        return isFeatureAvailable(settings.rankingVO) && settings.rankingVO?.confEnter?.contains("listEnter")
            .orFalse()
    }

    fun isRankingCardEnter(): Boolean {
        return isFeatureAvailable(settings.rankingVO) && settings.rankingVO?.confEnter?.contains("cardEnter")
            .orFalse()
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   积分商城
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 商城的入口控制
    fun isMallOpen(): Boolean = isFeatureAvailable(settings.mallVO)

    // 猜你喜欢积分入口
    private fun isMallPointEnter(): Boolean {
        // Private; its only use here is the pointEnter parameter in appendEntryFlags.
        return isFeatureAvailable(settings.mallVO) && settings.mallVO?.confEnter?.contains("pointEnter")
            .orFalse()
    }

    // 猜你喜欢功能入口
    fun isMallFuncEnter(): Boolean {
        // Checks "funcEnter" in mallVO, so it also needs isMallOpen to be true.
        return isFeatureAvailable(settings.mallVO) && settings.mallVO?.confEnter?.contains("funcEnter")
            .orFalse()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   过滤控制
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // comment完全控制入口
    fun isFilterOpen(): Boolean = isFeatureAvailable(settings.fliterVO)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   翻译控制
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 翻译入口
    fun isTranslationOpen(): Boolean = isFeatureAvailable(settings.translationVO)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   帖子
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isPostPostEnter(): Boolean {
        // Post gates read postVO; "postEnter" here is separate from the same token in wefolio,
        // group, answer, search and topic.
        return isFeatureAvailable(settings.postVO) && settings.postVO?.confEnter?.contains("postEnter")
            .orFalse()
    }

    // 浮窗入口
    fun isPostFloatEnter(): Boolean {
        return isFeatureAvailable(settings.postVO) && settings.postVO?.confEnter?.contains("floatEnter")
            .orFalse()
    }

    // 转发控制
    fun isPostSharingEnabled(): Boolean = isFeatureAvailable(settings.postVO) && settings.postVO?.confSharing.orFalse()

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   行业概念
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isIndustryConceptEnter(): Boolean {
        // Industry entries need industryVO available plus "conceptEnter" or "tabEnter".
        return isFeatureAvailable(settings.industryVO) && settings.industryVO?.confEnter?.contains("conceptEnter")
            .orFalse()
    }

    // All页签入口
    fun isIndustryTabEnter(): Boolean {
        return isFeatureAvailable(settings.industryVO) && settings.industryVO?.confEnter?.contains("tabEnter")
            .orFalse()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   7*24
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // All页签入口
    fun isFlashOpen(): Boolean = isFeatureAvailable(settings.flashVO)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   教育
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 教育页入口
    fun isEducationOpen(): Boolean = isFeatureAvailable(settings.educationVO)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   资产
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 资产页入口
    fun isAssetOpen(): Boolean = isFeatureAvailable(settings.assetVO)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   盘面
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 盘面页入口
    fun isMarketOpen(): Boolean = isFeatureAvailable(settings.marketVO)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   timeline
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isTimelineTabEnter(): Boolean {
        // timelineVO also drives isLoadMarkerEnabled, so closing the timeline area hides the
        // marker as well as these entries.
        return isFeatureAvailable(settings.timelineVO) && settings.timelineVO?.confEnter?.contains("tabEnter")
            .orFalse()
    }

    fun isTimelineOpenEnter(): Boolean {
        return isFeatureAvailable(settings.timelineVO) && settings.timelineVO?.confEnter?.contains("openEnter")
            .orFalse()
    }

    fun isTimelinePopEnter(): Boolean {
        return isFeatureAvailable(settings.timelineVO) && settings.timelineVO?.confEnter?.contains("popEnter")
            .orFalse()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   预测
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isForecastTickerEnter(): Boolean {
        // Forecast entries share forecastVO, each needing its own token: "tickerEnter", "tabEnter"
        // or "openEnter".
        return isFeatureAvailable(settings.forecastVO) && settings.forecastVO?.confEnter?.contains("tickerEnter")
            .orFalse()
    }

    fun isForecastTabEnter(): Boolean {
        return isFeatureAvailable(settings.forecastVO) && settings.forecastVO?.confEnter?.contains("tabEnter")
            .orFalse()
    }

    fun isForecastOpenEnter(): Boolean {
        return isFeatureAvailable(settings.forecastVO) && settings.forecastVO?.confEnter?.contains("openEnter")
            .orFalse()
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   投顾
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isSimulationTabEnter(): Boolean {
        // Only the "tabEnter" token of simulationVO is consulted.
        return isFeatureAvailable(settings.simulationVO) && settings.simulationVO?.confEnter?.contains("tabEnter")
            .orFalse()
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //   挑个股
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    fun isTopicPostEnter(): Boolean {
        // Needs topicVO available and "postEnter" in its confEnter.
        return isFeatureAvailable(settings.topicVO) && settings.topicVO?.confEnter?.contains("postEnter")
            .orFalse()
    }

    // 社区开关
    fun isFeedOpen(): Boolean = isFeatureAvailable(settings.feedVO)

    /**
     * Returns null both when feedVO is missing and when the region or feed switch is off, so
     * callers cannot tell those cases apart.
     */
    fun getFeedIfOpen() = if (isFeedOpen()) settings.feedVO else null

    /**
     * Read straight from openVO without checking regionOpen.
     */
    fun getSocialUuid2() = settings.openVO.socialUuid

    /**
     * 地区总开关与该功能开关同时开启时可用
     */
    private fun isFeatureAvailable(feature: CommunityConfig?): Boolean {
        // Both switches must be on; a null feature gives false. Example: regionOpen true with
        // confGlobalOpen false gives false, and regionOpen false hides every gate built on this.
        return settings.openVO.regionOpen && (feature?.confGlobalOpen.orFalse())
    }

}
