/*
 * Turns a global-search function id into the MenuShortcut the menu shows, with its title, icon,
 * login requirement, target route and dot key; unknown ids yield null. Most entries are fixed, but
 * several read live state while they are built: pad mode, the active theme, the logged-in username
 * and the stored cash-management flags. That state is read when createMenuItem runs, so a built
 * shortcut does not follow later changes. The Wefolio entry also reports a page view each time it
 * is created.
 */
package com.talvidor.accountmodule.menu.items

import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.usercenter.MenuViewModel.MenuShortcut
import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.R as CR
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.config.HostConfig
import java.net.URLEncoder

class MenuItemFactory {
    companion object {

        /**
         * 该方法用于初始化菜单对象数据
         */
        fun createMenuItem(id: String): MenuShortcut? {
            // Ids are compared in order against each GlobalSearchFunction id. Anything unmatched
            // falls to the else branch and returns null, so callers must drop nulls.
            return when (id) {
                GlobalSearchFunction.HelpCenter.id -> {
                    MenuShortcut(
                        menuNameId = R.string.Operate_Button_Prs_1015,
                        menuIconId = R.drawable.icon_help_center,
                        needLogin = false,
                        targetUrl = JumpUrlUtils.getUrl("SET-101"),
                        dotKey = "HelpCenter",
                        functionId = GlobalSearchFunction.HelpCenter.id
                    )
                }
                GlobalSearchFunction.Settings.id -> {
                    MenuShortcut(
                        menuNameId = R.string.Client_Service_Fdbc_1034,
                        menuIconId = R.drawable.icon_setting,
                        needLogin = false,
                        targetUrl = "setting",
                        dotKey = "setting",
                        functionId = GlobalSearchFunction.Settings.id
                    )
                }
                GlobalSearchFunction.MarketQuotes.id -> {
                    MenuShortcut(
                        menuNameId = com.talvidor.commonmodule.R.string.Search_Info_Note_1026,
                        menuIconId = if (BaseApplication.instance?.isPad.orElse(false)) {
                            CR.string.icon_advanced_quotes_menu
                        } else {
                            R.drawable.icon_advanced_quotes
                        },
                        needLogin = false,
                        menuIconColorId = com.talvidor.resource.R.attr.fz013,
                        targetUrl = "subscription.products",
                        dotKey = "advancedQuotes",
                        functionId = GlobalSearchFunction.MarketQuotes.id
                    )
                }
                GlobalSearchFunction.MyAlerts.id -> {
                    MenuShortcut(
                        menuNameId = R.string.GGXQ_Alert_List_1001,
                        menuIconId = R.drawable.icon_my_alerts,
                        needLogin = true,
                        targetUrl = "alert.list",
                        dotKey = "alert",
                        functionId = GlobalSearchFunction.MyAlerts.id
                    )
                }
                GlobalSearchFunction.Wefolio.id -> {
                    MenuShortcut(
                        menuNameId = R.string.Basket_Security_Invest_1001,
                        menuIconId = if (ThemeUtils.isDefaultThemeActive()) {
                            R.drawable.ic_wefolio_48_anse
                        } else if (ThemeUtils.isBlackThemeActive()) {
                            R.drawable.ic_wefolio_48_heise
                        } else {
                            R.drawable.ic_wefolio_48_liangse
                        },
                        needLogin = true,
                        targetUrl = ActionCollection.getWefoioPageUrl(getService<LoginService>()?.username),
                        dotKey = "wefolio",
                        menuIconColorId = com.talvidor.resource.R.attr.cg001,
                        functionId = GlobalSearchFunction.Wefolio.id
                    ).also {
                        // The report fires whenever this branch builds the shortcut, not when the
                        // user taps it. It sends a fixed JSON payload together with
                        // SuperBaseActivity.lastPageName.
                        TalvidorReportManager.reportPageView("Menu", SuperBaseActivity.lastPageName, "{\"shortcut\":\"20\"}")
                    }
                }
                GlobalSearchFunction.PaperTrade.id -> {
                    MenuShortcut(
                        menuNameId = R.string.App_Updates_PaperTrading_0004,
                        menuIconId = R.drawable.icon_paper_trading,
                        needLogin = true,
                        targetUrl = ActionCollection.getSimulatedTradeHomeUrl(),
                        dotKey = "paperTrading",
                        functionId = GlobalSearchFunction.PaperTrade.id
                    )
                }
                GlobalSearchFunction.SimHoldings.id -> {
                    MenuShortcut(
                        menuNameId = R.string.Menu_Btn_Sim_1001,
                        menuIconId = R.drawable.icon_simulated_holding,
                        needLogin = true,
                        targetUrl = ActionCollection.getSimulatedHoldingsUrl(BaseApplication.instance?.isPad.orElse(false)),
                        dotKey = "simulateHoldings",
                        functionId = GlobalSearchFunction.SimHoldings.id
                    )
                }
                GlobalSearchFunction.EconomicCalendar.id -> {
                    MenuShortcut(
                        menuNameId = R.string.GRZX_SY_61_1004,
                        menuIconId = R.drawable.icon_calendar,
                        needLogin = false,
                        targetUrl = ActionCollection.createCalendarMoreListUrl(),
                        dotKey = "calendar",
                        functionId = GlobalSearchFunction.EconomicCalendar.id
                    )
                }
                GlobalSearchFunction.Favorites.id -> {
                    MenuShortcut(
                        menuNameId = R.string.GGXQ_Comments_21010_1085,
                        menuIconId = R.drawable.icon_favorites,
                        needLogin = true,
                        targetUrl = ActionCollection.creatNewsCollectListActivityUrl(),
                        dotKey = "favorites",
                        functionId = GlobalSearchFunction.Favorites.id
                    )
                }
                GlobalSearchFunction.More.id -> {
                    MenuShortcut(
                        menuNameId = com.talvidor.commonmodule.R.string.Search_Info_Note_1035,
                        menuIconId = com.talvidor.commonmodule.R.drawable.ic_icon_more_menu,
                        needLogin = false,
                        targetUrl = ActionCollection.getFunctionMapActivity(),
                        dotKey = "More",
                        menuIconColorId = com.talvidor.resource.R.attr.fz009,
                        functionId = GlobalSearchFunction.More.id
                    )
                }
                GlobalSearchFunction.Advisor.id -> {
                    // Advisor and CashManage omit functionId, so they get MenuShortcut's default
                    // for it.
                    MenuShortcut(
                        menuNameId = R.string.Funds_Trd_Prf_US_robo_1430,
                        menuIconId = R.drawable.menu_item_advisor,
                        needLogin = true,
                        targetUrl = ActionCollection.getFunctionMapActivity(),
                        dotKey = "Advisor"
                    )
                }
                GlobalSearchFunction.CashManage.id -> {
                    MenuShortcut(
                        menuNameId = R.string.App_HomePage_CashManagement_0003,
                        menuIconId = choose(
                            R.drawable.menu_item_cashmanage_light,
                            R.drawable.menu_item_cashmanage_dark,
                            R.drawable.menu_item_cashmanage_dark
                        ),
                        needLogin = true,
                        targetUrl = getCashManageUrl(),
                        dotKey = "cashManage"
                    )
                }
                else -> null
            }
        }

        /**
         * Picks the cash-management page. When two stored flags are both set for the current
         * legacy trade limit, it uses the formatted US URL with app config options; otherwise it
         * uses a fixed page on the pre or production host.
         */
        private fun getCashManageUrl(): String {
            val tradeService = getService<TradeService>()
            // Each key appends the legacy trade limit as text, so a null service yields a key
            // ending in null; a limit whose text is 5 gives wm_cash_manage_omni_key_5. Because of
            // the == true comparison, a null or false result for either key selects the fallback.
            return if (("wm_cash_manage_omni_key_" + tradeService?.getLegacyTradeLimit()).get(false, "wm_cash_manage_file_name") == true &&
                ("wm_cash_manage_open_key_" + tradeService?.getLegacyTradeLimit()).get(false, "wm_cash_manage_file_name") == true
            ) {
                // The template receives the legacy trade limit and then the trade mode, in that
                // order, as its format arguments.
                val url = String.format(
                    WealthManagementUrl.CASH_MANAGER.toUsUrl(),
                    tradeService?.getLegacyTradeLimit(), tradeService?.getLegacyTradeMode()
                )
                // __app_cfg__ carries the three display options as JSON. It is URL-encoded in
                // UTF-8 so its quotes and braces survive as a query value, and an empty title is
                // passed.
                ActionCollection.getCommonWebviewActivity(
                    WebViewUrlUtils.appendParam(
                        url,
                        "__app_cfg__",
                        URLEncoder.encode(
                            mapOf(
                                "hideNav" to "true",
                                "isNotPulldown" to "true",
                                "supportTheme" to "true"
                            ).toJson2(),
                            "UTF-8"
                        )
                    ),
                    ""
                )
            } else {
                // The fallback adds no __app_cfg__ options and also passes an empty title. Only
                // the host changes, based on HostConfig.isPreEnvironment().
                ActionCollection.getCommonWebviewActivity(
                    if (HostConfig.isPreEnvironment()) {
                        "https://www.pre.broker.example/ko-yield/cash_management"
                    } else {
                        "https://www.broker.example/ko-yield/cash_management"
                    },
                    ""
                )
            }
        }
    }
}
