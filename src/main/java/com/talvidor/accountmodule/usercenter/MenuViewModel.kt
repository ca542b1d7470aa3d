/*
 * Keeps the account-center menu state: a list of shortcut entries, rewards counts and activity
 * banners in the inherited data observable, plus the user's name, avatar, trade-account label and
 * social info. At construction it picks one of two ways to build the shortcuts, depending on
 * FunctionMapCache's restricted-user flag. It then seeds the user info and registers listeners
 * with the login, rewards and trade services. refresh starts the MenuModel and UserSocialInfoModel
 * loads, whose callbacks feed updateMenuData and socialInfoLiveData. Updates mutate the current
 * MenuData or UserInfoData in place and then hand that same object back to its observable so
 * observers are notified.
 */
package com.talvidor.accountmodule.usercenter

import android.text.TextUtils
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.menu.items.MenuItemFactory
import com.talvidor.accountmodule.usercenter.model.UserSocialInfoModel
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.commonmodule.globalsearch.function.isSearchable
import com.talvidor.commonmodule.menu.MenuModel
import com.talvidor.commonmodule.menu.MenuModel.RewardsData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.infoapi.beans.ActivityBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.UserInfo
import com.talvidor.core.framework.service.services.account.UserInfoListener
import com.talvidor.core.framework.service.services.rewards.RewardsListener
import com.talvidor.core.framework.service.services.rewards.RewardsService
import com.talvidor.core.framework.service.services.rewards.RewardsService.RewardsMessage
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.functionMap.FunctionMapCache
import com.talvidor.functionMap.addRecord
import com.talvidor.networkapi.logging.Logger2
import java.net.URLEncoder

/**
 * Every later update works on data.value through a safe call, so these updates rely on init having
 * already stored a MenuData; if data.value were null they would do nothing.
 */
class MenuViewModel : AppViewModel<MenuViewModel.MenuData>() {

    /**
     * A successful load goes straight to updateMenuData. A failure is only logged, so the menu
     * keeps whatever it last showed.
     */
    private val menuModel = MenuModel(
        onSuccess = { advanceQuote, menuData, activities ->
            updateMenuData(advanceQuote, menuData, activities)
        },
        onFailed = { code, prompt ->
            Logger2.logError("UserCenterViewModel", "requestMenuDataFailed, code = $code, prompt = $prompt")
        }
    )

    /**
     * The first value is whether social features were enabled when the value was set. The second
     * is the fetched detail, or null after a reset in refresh.
     */
    val socialInfoLiveData = ObservableData<Pair<Boolean, FeedUserDetail?>>()

    /**
     * 社交数据
     */
    private val userSocialInfoModel =
        UserSocialInfoModel { userInfo -> socialInfoLiveData.value = isSocialFeatureEnabled() to userInfo }

    /**
     * 用户服务
     */
    private val userService: LoginService? = getService(LoginService::class.java)

    /**
     * 奖励服务
     */
    private val rewardsService: RewardsService? = getService(RewardsService::class.java)

    /**
     * 交易服务
     */
    private val tradeService: TradeService? = getService(TradeService::class.java)

    /**
     * The init block gives this observable its first value. Later listeners edit that same object
     * and post it again instead of creating a new one.
     */
    val userInfoLiveData = ObservableData<UserInfoData>()

    /**
     * Completion of a trade-state change recomputes only the trade-account label on the existing
     * UserInfoData. If no value is held, null is posted.
     */
    private val tradeListener = object : TradeStateListener {
        override fun onFinished() {
            userInfoLiveData.let {
                val userInfoData = it.value
                userInfoData?.tradeAccountId = getTradeAccountLabel()
                it.postValue(userInfoData)
            }
        }

        // Feature-change notifications are ignored by the menu.
        override fun onFeatureChanged2(userVersion: String?) = Unit // do nothing
    }

    /**
     * Any user-info change re-reads the session for the name and avatar.
     */
    private val userInfoListener = UserInfoListener { refreshUserInfo() }

    /**
     * Only the two rewards message types are handled. Each one replaces just its own counter on a
     * copy of rewardsData, so a null rewardsData stays null. Reassigning data.value with the same
     * MenuData is what pushes the change to observers.
     */
    private val rewardsListener = RewardsListener { messageType, number ->
        if (messageType == RewardsMessage.NEW_REWARDS_MESSAGE || messageType == RewardsMessage.REWARDS_NUM_MESSAGE) {
            data.value?.apply {
                if (messageType == RewardsMessage.NEW_REWARDS_MESSAGE) {
                    rewardsData = rewardsData?.copy(newPendingNum = number)
                }
                if (messageType == RewardsMessage.REWARDS_NUM_MESSAGE) {
                    rewardsData = rewardsData?.copy(pendingNum = number)
                }
            }.also {
                data.value = it
            }
        }
    }

    /**
     * In the legacy menu this records whether the advanced-quotes shortcut is currently at index
     * 4. It prevents a second insert, and it tells updateMenuData which entry to remove when the
     * feature goes away.
     */
    private var advancedQuotesAdded = false

    /**
     * The menu is built before the listeners are registered, so data.value is already set when the
     * first rewards or user-info callback arrives.
     */
    init {
        if (FunctionMapCache.getInstance().isRestrictedUser) {
            buildFunctionMapMenu()
        } else {
            buildLegacyMenu()
        }

        val userInfo = userService?.session
        // The avatar prefers a non-blank audited avatar and falls back to the session head URL;
        // the label is null when there is no trade version.
        userInfoLiveData.value =
            UserInfoData(userInfo?.nickname, getAvatarUrl(userInfo), getTradeAccountLabel())
        userService?.addUserInfoListener(userInfoListener)
        rewardsService?.addRewardsListener(rewardsListener)
        tradeService?.registerTradeListener(tradeListener)
    }

    override fun onCleared() {
        userService?.removeUserInfoListener(userInfoListener)
        tradeService?.unregisterTradeListener(tradeListener)
        super.onCleared()
    }

    /**
     * 请求数据
     */
    fun refresh(needReset: Boolean) {
        // Both loads are started on every refresh; their results arrive through the constructor
        // callbacks.
        menuModel.load()
        userSocialInfoModel.load()
        if (needReset) {
            // A reset clears the social detail and keeps only the current enabled flag.
            socialInfoLiveData.value = Pair(isSocialFeatureEnabled(), null)
            data.value?.apply {
                // Both pending counters go to zero on a copy of rewardsData; a null rewardsData is
                // left null.
                rewardsData = rewardsData?.copy(pendingNum = 0, newPendingNum = 0)
            }.also {
                data.value = it
            }
        }
    }

    /**
     * This merges a load result into the current MenuData. It may add or remove the
     * advanced-quotes shortcut, or rebuild the restricted shortcut list. It then stores the
     * activities and the rewards data, possibly after a delayed re-read of the counts from the
     * service.
     */
    private fun updateMenuData(
        advanceQuote: Boolean,
        menuData: RewardsData,
        activities: List<ActivityBean>?
    ) {
        // The condition is true exactly when advanceQuote equals advancedQuotesAdded. In that
        // case, if the rewards and activities also match what is shown, nothing changes and
        // observers are not notified. For example: advanceQuote is true, the shortcut was already
        // added, and the data is equal, so the method returns.
        if (advanceQuote && advancedQuotesAdded || !advanceQuote && !advancedQuotesAdded) {
            if (menuData == data.value?.rewardsData && activities == data.value?.activities) {
                return
            }
        }
        data.value?.apply {
            // The list is swapped for a fresh copy before any insert or remove, so the list object
            // observers already hold is not changed under them.
            val newShortcuts = this.menuShortcuts.toMutableList()
            this.menuShortcuts = newShortcuts

            // Restricted users get the whole shortcut list rebuilt from function ids on every
            // update; advancedQuotesAdded is not used on this path.
            if (FunctionMapCache.getInstance().isRestrictedUser) {
                val items = mutableListOf<String>(
                    GlobalSearchFunction.Advisor.id,
                    GlobalSearchFunction.CashManage.id,
                    GlobalSearchFunction.HelpCenter.id,
                    GlobalSearchFunction.Settings.id,
                    GlobalSearchFunction.MarketQuotes.id,
                    GlobalSearchFunction.MyAlerts.id,
                    GlobalSearchFunction.Wefolio.id,
                    GlobalSearchFunction.PaperTrade.id,
                    GlobalSearchFunction.SimHoldings.id,
                    GlobalSearchFunction.EconomicCalendar.id,
                    GlobalSearchFunction.Favorites.id,
                )

                // MarketQuotes is kept only when the advanced-quote flag is on and the build is
                // debuggable.
                if (!advanceQuote || !BaseApplication.instance.isDebuggable()) {
                    items.remove(GlobalSearchFunction.MarketQuotes.id)
                }

                // A visible rewards section costs one slot: 7 or 6 with rewards, 8 or 7 without,
                // with the higher value for the AU and ZA regions. For example, outside AU and ZA
                // with rewards shown, max is 6, and buildShortcuts appends More, giving up to 7
                // entries.
                val max = if (menuData.isShowRewards) if (BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) 7 else 6 else if (BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion()) 8 else 7
                this.menuShortcuts = buildShortcuts(items, max)

            } else {
                // The advanced-quotes shortcut is inserted at index 4. Both legacy builders
                // produce at least seven fixed entries before it, so the index exists, and
                // removeAt(4) later takes out the same entry.
                if (advanceQuote) {
                    if (!advancedQuotesAdded) {
                        advancedQuotesAdded = true
                        newShortcuts.add(
                            4, MenuShortcut(
                                R.string.Search_Info_Note_1026,
                                if (BaseApplication.instance?.isPad().orElse(false)) {
                                    com.talvidor.core.R.string.icon_advanced_quotes_menu
                                } else {
                                    R.drawable.icon_advanced_quotes
                                },
                                false,
                                "subscription.products",
                                menuIconColorId = com.talvidor.resource.R.attr.fz013
                            )
                        )
                    }
                } else {
                    if (advancedQuotesAdded) {
                        advancedQuotesAdded = false
                        newShortcuts.removeAt(4)
                    }
                }
            }
            // The new-rewards count from the rewards service overwrites the value on the incoming
            // menuData object. A missing service gives 0.
            val newCount =
                rewardsService?.getRewardsCount(RewardsMessage.NEW_REWARDS_MESSAGE) ?: 0
            menuData.newPendingNum = newCount
            // The activities are stored as a new list; a null input stays null.
            activities?.toList().also {
                this.activities = it
            }

            // In the JP region the rewards data is shown at once, with no delayed re-read.
            if (BaseApplication.instance.isJpRegion()) {
                this.rewardsData = menuData
            } else {
                // When there are new pending rewards, the rewardsData shown now is left unchanged.
                // After a delay of 500 passed to ThreadUtils.postAction, both counts are read
                // again from the service, and only then is menuData stored and observers notified
                // again.
                if (menuData.newPendingNum > 0) {
                    ThreadUtils.postAction(500) {
                        data.value?.apply {
                            menuData.pendingNum =
                                rewardsService?.getRewardsCount(RewardsMessage.REWARDS_NUM_MESSAGE) ?: 0
                            menuData.newPendingNum =
                                rewardsService?.getRewardsCount(RewardsMessage.NEW_REWARDS_MESSAGE) ?: 0
                            rewardsData = menuData
                        }.also {
                            data.value = it
                        }
                    }
                } else {
                    this.rewardsData = menuData
                }
            }

        }.also {
            // The same MenuData object is assigned back so observers see the in-place edits; if
            // data.value was null this assigns null.
            data.value = it
        }
    }

    /**
     * This updates only the name and avatar from the current session and leaves the trade-account
     * label as it was. Null is posted when no UserInfoData is held.
     */
    private fun refreshUserInfo() {
        userInfoLiveData.let {
            val userInfoData = it.value
            userInfoData?.apply {
                val userInfo = userService?.session
                userName = userInfo?.nickname
                avatarUrl = getAvatarUrl(userInfo)
            }
            it.postValue(userInfoData)
        }
    }

    /**
     * The first shortcut whose label resource matches handles the click, and its list index is
     * passed on for analytics. Any later duplicate label is ignored.
     */
    fun onShortcutClick(v: View, labelId: Int) {
        data.value?.menuShortcuts?.forEachIndexed { index, menuShortcut ->
            if (labelId == menuShortcut.menuNameId) {
                menuShortcut.onClick(v, index)
                return
            }
        }
    }

    /**
     * Builds the tablet-style shortcut list. Icons are given as resource ids of
     * com.talvidor.core.R.string together with a color attribute, where the basic list uses
     * drawables. The order here decides which entry sits at index 4.
     */
    private fun buildFullShortcuts(): MutableList<MenuShortcut> {
        val helpCenter = MenuShortcut(
            R.string.Operate_Button_Prs_1015,
            com.talvidor.core.R.string.icon_help_center_menu,
            false,
            JumpUrlUtils.getUrl("SET-101"),
            "HelpCenter",
            com.talvidor.resource.R.attr.cg006,
            true
        )

        val setting = MenuShortcut(
            R.string.Client_Service_Fdbc_1034,
            com.talvidor.core.R.string.icon_setting_menu,
            false,
            "setting",
            menuIconColorId = com.talvidor.resource.R.attr.cg001
        )

        // Wefolio needs both the A/B switch and the social-feature check. Building it also reports
        // a page view, so each build that includes it reports once.
        val wefolio = if (ABTestManager.getInstance()
                .isWefolioEnabled() && isSocialFeatureEnabled()
        ) {
            val wefolioIcon = if (ThemeUtils.isDefaultThemeActive()) {
                R.drawable.ic_wefolio_48_anse
            } else if (ThemeUtils.isBlackThemeActive()) {
                R.drawable.ic_wefolio_48_heise
            } else {
                R.drawable.ic_wefolio_48_liangse
            }
            val userService = getService(LoginService::class.java)
            val uuid = userService?.userId
            TalvidorReportManager.reportPageView(
                "Menu",
                SuperBaseActivity.lastPageName,
                "{\"shortcut\":\"20\"}"
            )
            // A null Wefolio page URL becomes an empty target URL.
            MenuShortcut(
                R.string.Basket_Security_Invest_1001, wefolioIcon,
                true, ActionCollection.getWefoioPageUrl(uuid) ?: "",
                "wefolio",
                com.talvidor.resource.R.attr.cg001,
                true
            )
        } else null

        val alert = MenuShortcut(
            R.string.GGXQ_Alert_List_1001,
            com.talvidor.core.R.string.icon_my_alert_menu,
            true,
            "alert.list",
            menuIconColorId = com.talvidor.resource.R.attr.fz009
        )

        val simTrade = MenuShortcut(
            com.talvidor.commonmodule.R.string.Search_Info_Note_1025,
            com.talvidor.core.R.string.icon_paper_trading_menu,
            true,
            ActionCollection.getSimulatedTradeHomeUrl(),
            menuIconColorId = com.talvidor.resource.R.attr.cg001,
            isSinglePage = true
        )
        val simHolding = MenuShortcut(
            R.string.Menu_Btn_Sim_1001,
            com.talvidor.core.R.string.icon_paper_holding_menu,
            true,
            ActionCollection.getSimulatedHoldingsUrl(
                BaseApplication.instance?.isPad().orElse(false)
            ),
            menuIconColorId = com.talvidor.resource.R.attr.fz009,
            isSinglePage = true
        )

        val calendar = MenuShortcut(
            R.string.GRZX_SY_61_1004,
            com.talvidor.core.R.string.icon_calendar_menu,
            false,
            ActionCollection.createCalendarMoreListUrl(),
            menuIconColorId = com.talvidor.resource.R.attr.cg006,
            isSinglePage = true
        )

        val favorite = MenuShortcut(
            R.string.GGXQ_Comments_21010_1085,
            com.talvidor.core.R.string.icon_favorites_menu,
            true,
            ActionCollection.creatNewsCollectListActivityUrl(),
            menuIconColorId = com.talvidor.resource.R.attr.fz008,
        )

        // The Wefolio slot is null when that shortcut is disabled, so filtering the nulls out
        // shifts the later entries up by one.
        val list = mutableListOf<MenuShortcut?>(
            helpCenter,
            setting,
            wefolio,
            alert,
            simTrade,
            simHolding,
            calendar,
            favorite
        )

        return list.filterNotNull().toMutableList()
    }

    /**
     * Builds the phone-style list, which uses drawable icons, adds a messages entry that the
     * tablet list lacks, and leaves the color attributes unset except for Wefolio.
     */
    private fun buildBasicShortcuts(): MutableList<MenuShortcut> {
        val helpCenter = MenuShortcut(
            R.string.Operate_Button_Prs_1015,
            R.drawable.icon_help_center,
            false,
            JumpUrlUtils.getUrl("SET-101"),
            "HelpCenter"
        )

        val setting = MenuShortcut(
            R.string.Client_Service_Fdbc_1034,
            R.drawable.icon_setting,
            false,
            "setting"
        )

        val messages = MenuShortcut(
            R.string.GRZX_SY_Messa_62_1001,
            R.drawable.icon_my_alerts,
            true,
            "setting.message"
        )

        // The same Wefolio rule and page-view report apply as in the tablet list.
        val wefolio = if (ABTestManager.getInstance()
                .isWefolioEnabled() && isSocialFeatureEnabled()
        ) {
            val wefolioIcon = if (ThemeUtils.isDefaultThemeActive()) {
                R.drawable.ic_wefolio_48_anse
            } else if (ThemeUtils.isBlackThemeActive()) {
                R.drawable.ic_wefolio_48_heise
            } else {
                R.drawable.ic_wefolio_48_liangse
            }
            val userService = getService(LoginService::class.java)
            val uuid = userService?.userId
            TalvidorReportManager.reportPageView(
                "Menu",
                SuperBaseActivity.lastPageName,
                "{\"shortcut\":\"20\"}"
            )
            MenuShortcut(
                R.string.Basket_Security_Invest_1001, wefolioIcon,
                true, ActionCollection.getWefoioPageUrl(uuid), "wefolio",
                com.talvidor.resource.R.attr.cg001
            )
        } else null

        val alerts = MenuShortcut(
            R.string.GGXQ_Alert_List_1001,
            R.drawable.icon_my_alerts,
            true,
            "alert.list"
        )

        val simTrade = MenuShortcut(
            com.talvidor.commonmodule.R.string.Search_Info_Note_1025,
            R.drawable.icon_paper_trading,
            true,
            ActionCollection.getSimulatedTradeHomeUrl()
        )

        val simHolding = MenuShortcut(
            R.string.Menu_Btn_Sim_1001,
            R.drawable.icon_simulated_holding,
            true,
            ActionCollection.getSimulatedHoldingsUrl(BaseApplication.instance?.isPad().orElse(false))
        )

        val calendar = MenuShortcut(
            R.string.GRZX_SY_61_1004,
            R.drawable.icon_calendar,
            false,
            ActionCollection.createCalendarMoreListUrl()
        )

        val favorite = MenuShortcut(
            R.string.GGXQ_Comments_21010_1085,
            R.drawable.icon_favorites,
            true,
            ActionCollection.creatNewsCollectListActivityUrl()
        )

        return listOf(
            helpCenter,
            setting,
            messages,
            wefolio,
            alerts,
            simTrade,
            simHolding,
            calendar,
            favorite
        )
            .filterNotNull()
            .toMutableList()
    }

    /**
     * Tablets get the full list and phones the basic one. A points-mall entry is added when its
     * URL exists and the points-mall sync flag is set, and tablets also get a More entry at the
     * end. Rewards and activities start as null until the first load.
     */
    private fun buildLegacyMenu() {
        val shortcuts: MutableList<MenuShortcut> =
            if (BaseApplication.instance?.isPad().orElse(false)) {
                buildFullShortcuts()
            } else {
                buildBasicShortcuts()
            }

        val url = AccountWebUrl.POINTS_MALL.toWbAppUrl()
        if (!TextUtils.isEmpty(url) && TreatyAuthManager.getInstance().pointsMallSync) {
            // The web page's display options are sent as a JSON object, URL-encoded in UTF-8, in
            // the __app_cfg__ query parameter.
            val config =
                mapOf("silent" to true, "hideNav" to true, "supportTheme" to true).toJson2()
            val newUrl = WebViewUrlUtils.appendParam(
                url,
                "__app_cfg__", URLEncoder.encode(config, "UTF-8")
            )
            val pointsMall = MenuShortcut(
                R.string.Community_Mall_First_1001,
                if (BaseApplication.instance?.isPad().orElse(false)) {
                    com.talvidor.core.R.string.icon_points_mall_menu
                } else {
                    R.drawable.icon_points_mall
                },
                true,
                ActionCollection.getCommonWebviewActivityUrl(newUrl, ""),
                menuIconColorId = com.talvidor.resource.R.attr.fz013,
                isSinglePage = true
            )
            shortcuts.add(pointsMall)
        }

        // On tablets the More entry comes last, after the optional points mall.
        if (BaseApplication.instance?.isPad().orElse(false)) {
            val moreShortcut = MenuShortcut(
                com.talvidor.commonmodule.R.string.Search_Info_Note_1035,
                com.talvidor.commonmodule.R.drawable.ic_icon_more_menu,
                false,
                ActionCollection.getFunctionMapActivity(),
                "More",
                com.talvidor.resource.R.attr.fz009,
                isSinglePage = true,
                functionId = GlobalSearchFunction.More.id
            )
            shortcuts.add(moreShortcut)
        }
        data.value = MenuData(shortcuts, null, null)
    }

    /**
     * Restricted users get shortcuts built from function ids through MenuItemFactory. At this
     * point no rewards data is known, so the maximum comes from getMaxCount rather than the
     * rewards-aware rule in updateMenuData.
     */
    private fun buildFunctionMapMenu() {
        val items = mutableListOf<String>(
            GlobalSearchFunction.Advisor.id,
            GlobalSearchFunction.CashManage.id,
            GlobalSearchFunction.HelpCenter.id,
            GlobalSearchFunction.Settings.id,
            GlobalSearchFunction.MarketQuotes.id,
            GlobalSearchFunction.MyAlerts.id,
            GlobalSearchFunction.Wefolio.id,
            GlobalSearchFunction.PaperTrade.id,
            GlobalSearchFunction.SimHoldings.id,
            GlobalSearchFunction.EconomicCalendar.id,
            GlobalSearchFunction.Favorites.id,
        )

        // Here MarketQuotes is dropped for every non-debuggable build, with no advanced-quote
        // check.
        if (!BaseApplication.instance.isDebuggable()) {
            items.remove(GlobalSearchFunction.MarketQuotes.id)
        }
        data.value = MenuData(buildShortcuts(items, getMaxCount()), null, null)
    }

    /**
     * 构建菜单项列表
     * @param items 菜单项标识符列表
     * @param maxCount 最大数量
     * @return 菜单项列表
     */
    private fun buildShortcuts(
        items: List<String>,
        maxCount: Int
    ): MutableList<MenuShortcut> {
        // Non-searchable ids are dropped before the maximum is applied. The maximum is then taken
        // from the start of the list, and More is appended after the cut, so it does not count
        // toward maxCount. Ids the factory cannot build are dropped last. For example, 10
        // searchable ids with a maximum of 7 in phone layout give 7 entries plus More, which makes
        // 8.
        val filteredItems = items.filter { it.isSearchable() }
        val finalItems = filteredItems.take(maxCount).toMutableList()
        if (isPhoneLayout()) {
            finalItems.add(GlobalSearchFunction.More.id)
        }
        val array = finalItems.mapNotNull { MenuItemFactory.createMenuItem(it) }.toMutableList()
        return array
    }

    private fun getMaxCount(): Int {
        // The phone layout has one slot fewer because More is appended to it.
        return if (isPhoneLayout()) {
            7
        } else {
            8
        }
    }

    // 判断是否是手机布局
    private fun isPhoneLayout(): Boolean {
        // The layout is decided by region alone: any region other than AU or ZA counts as phone
        // layout, whatever the device.
        return !BaseApplication.instance.isAuRegion() && !BaseApplication.instance.isZaRegion()
    }

    /**
     * 是否开放社交相关功能
     */
    private fun isSocialFeatureEnabled(): Boolean {
        // Social features need a logged-in user and the region-config sync flag; a missing login
        // service counts as not logged in.
        return userService?.isLoggedIn == true && TreatyAuthManager.getInstance().regionConfigSync
    }

    /**
     * 获取交易账户标识
     */
    private fun getTradeAccountLabel(): String? {
        // Returns null when the trade service is missing or the version is empty. Otherwise it
        // joins the label text, a separator and the version; the separator has no space after the
        // colon in CJK locales. For example, version V2 in an English locale gives the label, then
        // ": ", then V2.
        val version = tradeService?.tradeVersion ?: return null
        if (version.isNullOrEmpty()) return null
        return String.format(
            "%s%s%s",
            BaseApplication.getFormattedString(R.string.GRZX_SY_61_1029),
            if (DeviceUtils.isCjkLocale()) ":" else ": ",
            version
        )
    }

    /**
     * 获取头像URL
     */
    private fun getAvatarUrl(userInfo: UserInfo?) =
        userInfo?.extInfo?.auditAvatar?.takeIf { it.isNotBlank() } ?: userInfo?.headUrl

    /**
     * The fields are mutable because updates edit the current instance in place and then reassign
     * it to the observable.
     */
    data class MenuData(
        var menuShortcuts: MutableList<MenuShortcut>,
        var rewardsData: RewardsData?,
        var activities: List<ActivityBean>?,
    )

    /**
     * The listeners and refreshUserInfo edit this object in place and then post it again.
     */
    data class UserInfoData(
        var userName: String?,
        var avatarUrl: String?,
        var tradeAccountId: String?
    )

    /**
     * menuIconId holds either a drawable or a string resource, depending on which builder made the
     * entry. eventName picks the special click handling and the analytics event. isSinglePage
     * stops tablets from opening the target inside the expandable page. functionId is what
     * restricted users record on click.
     */
    data class MenuShortcut(
        @param:StringRes val menuNameId: Int,
        val menuIconId: Int,
        val needLogin: Boolean,
        val targetUrl: String,
        val eventName: String? = null,
        @param:AttrRes val menuIconColorId: Int? = null,
        val isSinglePage: Boolean = false,
        val iconSrc: Int = 0,
        val functionId: String = "",
        val dotKey: String = "",
    ) {

        /**
         * When the entry needs login and the user is logged out, the click does nothing at all:
         * there is no navigation and no report.
         */
        fun onClick(v: View, pos: Int) {
            if (needLogin && !AccountUtils.isLoggedIn()) return

            // The Advisor entry opens the trade settings instead of navigating to its targetUrl.
            when (eventName) {
                "Advisor" -> {
                    val tradeService = getService(TradeService::class.java)
                    tradeService?.showTradeSettings(v.context)
                }
                else -> {
                    // On tablets, entries that are not single-page open inside the expandable
                    // page, with the target passed URL-encoded as a parameter.
                    if (BaseApplication.instance?.isPad().orElse(false) && !isSinglePage) {
                        JumpRouter.jump(
                            v.context,
                            "expandable_page",
                            mapOf("key_target_url" to URLEncoder.encode(targetUrl, "UTF-8"))
                        )
                    } else {
                        JumpRouter.jump(v.context, targetUrl)
                    }
                }
            }

            // For restricted users, each click is recorded in the function map except clicks on
            // More and entries without a functionId.
            if (FunctionMapCache.getInstance().isRestrictedUser) {
                if (functionId.isNotEmpty() && GlobalSearchFunction.More.id != functionId) {
                    FunctionMapCache.getInstance().addRecord(functionId)
                }
                if (functionId.isNotEmpty() && GlobalSearchFunction.PaperTrade.id == functionId) {
                    // paper Trading
                    TalvidorReportManager.reportPageWithExtra(
                        "menu", "click",
                        ReportParams.from("card_name", "Quick Access").addKeyMap(
                            "content_type",
                            "paperTrading"
                        )
                    )
                } else {
                    // Positions 0 to 3 are reported as location 1 and later ones as 2; for
                    // example, position 5 is reported as location 2.
                    TalvidorReportManager.reportPageWithExtra(
                        "menu", "click",
                        ReportParams.from("feature_type", eventName ?: "").addKeyMap(
                            "feature_location",
                            if (pos > 3) "2" else "1"
                        )
                    )
                }
            } else {

                // Wefolio clicks are reported as a post action with the same shortcut payload used
                // for its page view.
                if ("wefolio" == eventName) {
                    TalvidorReportManager.reportPostAction(
                        "menu",
                        SuperBaseActivity.lastPageName,
                        eventName,
                        2020,
                        "{\"shortcut\":\"20\"}"
                    )
                } else {
                    val pageName = SuperBaseActivity.lastPageName
                    // An entry without an eventName returns here without sending this report.
                    TalvidorReportManager.reportShareDefault("menu", pageName, eventName ?: return)
                }

            }
        }
    }

    companion object
}
