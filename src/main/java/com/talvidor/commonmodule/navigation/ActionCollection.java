/*
 * Builds the navigation strings that open the app's pages. Most builders fill a HashMap with their
 * page's parameters and pass it with a route name to withQuery, which appends a query made by
 * buildQuery. Web content goes through webViewUrl, which puts the address and a serialized
 * WebViewConfig under the common web view route. Ticker pages share the key names written by
 * tickerKeyParams and tickerDetailParams and read back by tickerKeyFromBundle, so those three must
 * stay aligned. The long tail of alias methods forwards to these builders, using str, toInt and
 * toLong to convert loosely typed arguments. A static block registers registeredRoutes with
 * JumpRouter when the class loads, and serviceList is one shared static list that its accessors
 * hand out and clear.
 */
package com.talvidor.commonmodule.navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.comment.postedit.PostEntrance;
import com.talvidor.commonmodule.config2.RealtimePrice;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostRelationGroupBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.DiscussionDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningCallData;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.url.AuUrl;
import com.talvidor.commonmodule.webview.url.CommunityUrl;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.commonmodule.webview.url.HkUrlPath;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.commonmodule.webview.url.ZaUrlPath;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.app.AppKt;
import com.talvidor.core.ktx.codec.GsonKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.BitmapUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ActionCollection {
    /**
     * Route names that the static block below hands to JumpRouter.registerRoutes when the class is
     * first loaded. Arrays.asList gives a fixed-size list, so adding or removing entries at run
     * time throws UnsupportedOperationException. alertEditUrl and holdersDetailUrl build URLs on
     * two of these names, so those route strings and these entries must match.
     */
    public static final List<String> registeredRoutes = Arrays.asList(
            "holders_detail_list",
            "alert.edit",
            "money_flow_activity"
    );

    /**===========================================================
     *                        Action map
     * ===========================================================*/

    public static String sectorDetailRoute = "market.sector.detail";
    /**
     * These route names are plain static fields, not constants. sectorDetailUrl, heatmapRightUrl,
     * marketActivityTabUrl and the other builders read them each time they run, so reassigning one
     * changes every URL built after that. The ACTION_ finals near the end repeat several of these
     * values as compile-time constants, and those do not follow such a change.
     */
    public static String heatmapRightRoute = "market.heatmap.right";
    public static String marketActivityTabRoute = "market.activity.tab";
    public static String loginActivityRoute = "login_activity";
    public static String hotSectorListRoute = "market.hot.sector.list";
    public static String topicDetailRoute = "market.topic.detail";
    public static String topicListRoute = "market.topic.list";
    /**
     * Both optionDetailUrl builders use this route, the one that starts from raw derivative ids
     * and the one that starts from strategy legs. The option page therefore has to accept both key
     * sets: the legs form adds key_strike_price, key_ticker_template and key_ticker_dis_symbol.
     */
    public static String optionDetailRoute = "trade.option.detail";
    public static String optionLandRoute = "optionLandPage";
    public static String optionLandMarketIndexRoute = "optionLandPage_marketIndex";
    public static String simulatedTradeRankRoute = "simulated_trade_rank_fragment";
    public static String courseFragmentRoute = "course_fragment";
    public static String squareCommonRoute = "square_common_fragment";
    public static String squareCommonWebRoute = "square_common_web_fragment";
    public static String newFlashDetailRoute = "new_flash_detail_fragment";//速盈个股页面
    public static String messageConversationRoute = "message_page_conversation";//社区消息的推送
    public static String historyTradeRoute = "history_trade_page";//历史交易
    public static String actionPositionTradeRoute = "action_position_trade_page";//持仓交易
    public static String messageSettingRoute = "message_setting";//社区消息设置
    public static String wefolioSaveNameRoute = "wefolio.saveName";//组合命名
    public static String wefolioAddTickerRoute = "wefolio.addTicker";//添加标的
    public static String wefolioManageRoute = "wefolio.manage";//编辑
    public static String wefolioTickerListEditRoute = "wefolio.edit.tickerlist";//wefolio编辑列表
    public static String inviteAlreadyInviteListRoute = "invite.user.already_invite_list";//邀请关注
    public static String timelineShareEditRoute = "timeline.share.edit";//分享截图
    public static String actionLoginViewRoute = "action.login.view";//登录Route
    public static String actionNetDiagnoseRoute = "action.net.diagnose";//网络诊断
    public static String actionEarningLiveRoute = "action.earning.live";//财报直播


    /**
     * The flag travels as the text "true" or "false". It is therefore never empty and never
     * dropped by buildQuery, whose only filter is empty values.
     */
    public static String portfolioGuideUrl(boolean isFromRegister) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isFromRegister", String.valueOf(isFromRegister));
        return withQuery("portfolio_guide_v8", params);
    }

    /**
     * Copies the TickerKey fields under the same key_ticker_* names that tickerKeyParams uses, but
     * takes the region from the brokerid argument and not from the key. buildPkIndexSelectAction
     * passes -1, which gives key_ticker_region_id=-1. tickerKey must be non-null because its
     * fields are read directly.
     */
    public static String tickerMultiTickerUrl(TickerKey tickerKey, String portfolioID, int brokerid, String from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerKey.tickerId);
        params.put("key_ticker_type", tickerKey.getTickerType());
        params.put("key_ticker_sec_type", tickerKey.getSecTypeString());
        params.put("key_ticker_exchange_code", tickerKey.getExchangeCode());
        params.put("key_ticker_dis_exchange_code", tickerKey.getDisExchangeCode());
        params.put("key_ticker_dis_symbol", tickerKey.getDisSymbol());
        params.put("key_ticker_exchange_id", tickerKey.getExchangeID());
        params.put("key_ticker_name", tickerKey.getName());
        params.put("key_ticker_ext_type", tickerKey.getExtTypeString());
        params.put("key_ticker_data_level", tickerKey.getDataLevelString());
        params.put("key_ticker_symbol", tickerKey.getSymbol());
        params.put("key_ticker_exchange_trade", tickerKey.getExchangeTradeString());
        params.put("key_ticker_region_id", brokerid + "");
        // The portfolio id and region type are only put when non-null. A null value would become
        // "" in buildQuery and be dropped there as well, so both paths give the same query.
        if (portfolioID != null) {
            params.put("key_portfolio_id", portfolioID);
        }
        if (from != null) {
            params.put("key_region_type_id", from);
        }
        return withQuery("ticker_multi_ticker", params);
    }

    /**
     * Same key set as tickerMultiTickerUrl plus the template and the two comparison keys. A null
     * usPkKey1 or usPkKey2 reaches buildQuery as an empty value and is left out of the query. The
     * only difference from tickerChooseComparedVerticalUrl is the route name.
     */
    public static String tickerChooseComparedUrl(TickerKey tickerKey, String portfolioID, int brokerid, String from, String usPkKey1, String usPkKey2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerKey.tickerId);
        params.put("key_ticker_type", tickerKey.getTickerType());
        params.put("key_ticker_sec_type", tickerKey.getSecTypeString());
        params.put("key_ticker_exchange_code", tickerKey.getExchangeCode());
        params.put("key_ticker_dis_exchange_code", tickerKey.getDisExchangeCode());
        params.put("key_ticker_dis_symbol", tickerKey.getDisSymbol());
        params.put("key_ticker_exchange_id", tickerKey.getExchangeID());
        params.put("key_ticker_name", tickerKey.getName());
        params.put("key_ticker_ext_type", tickerKey.getExtTypeString());
        params.put("key_ticker_data_level", tickerKey.getDataLevelString());
        params.put("key_ticker_symbol", tickerKey.getSymbol());
        params.put("key_ticker_exchange_trade", tickerKey.getExchangeTradeString());
        params.put("key_ticker_region_id", brokerid + "");
        params.put("key_ticker_template", tickerKey.getTemplate());
        params.put("key_us_pk_key1", usPkKey1);
        params.put("key_us_pk_key2", usPkKey2);
        if (portfolioID != null) {
            params.put("key_portfolio_id", portfolioID);
        }
        if (from != null) {
            params.put("key_region_type_id", from);
        }
        return withQuery("ticker_choose_compared", params);
    }

    /**
     * The parameters are identical to tickerChooseComparedUrl and only the
     * ticker_choose_compared_vertical route differs. A change to one key list needs the same
     * change in the other.
     */
    public static String tickerChooseComparedVerticalUrl(TickerKey tickerKey, String portfolioID, int brokerid, String from, String usPkKey1, String usPkKey2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerKey.tickerId);
        params.put("key_ticker_type", tickerKey.getTickerType());
        params.put("key_ticker_sec_type", tickerKey.getSecTypeString());
        params.put("key_ticker_exchange_code", tickerKey.getExchangeCode());
        params.put("key_ticker_dis_exchange_code", tickerKey.getDisExchangeCode());
        params.put("key_ticker_dis_symbol", tickerKey.getDisSymbol());
        params.put("key_ticker_exchange_id", tickerKey.getExchangeID());
        params.put("key_ticker_name", tickerKey.getName());
        params.put("key_ticker_ext_type", tickerKey.getExtTypeString());
        params.put("key_ticker_data_level", tickerKey.getDataLevelString());
        params.put("key_ticker_symbol", tickerKey.getSymbol());
        params.put("key_ticker_exchange_trade", tickerKey.getExchangeTradeString());
        params.put("key_ticker_region_id", brokerid + "");
        params.put("key_ticker_template", tickerKey.getTemplate());
        params.put("key_us_pk_key1", usPkKey1);
        params.put("key_us_pk_key2", usPkKey2);
        if (portfolioID != null) {
            params.put("key_portfolio_id", portfolioID);
        }
        if (from != null) {
            params.put("key_region_type_id", from);
        }
        return withQuery("ticker_choose_compared_vertical", params);
    }


    /**
     * Passes "source_normal", the value the two-argument form treats as no override.
     * key_ticker_source therefore keeps the source stored on the TickerKey.
     */
    public static String tickerDetailUrl(TickerData tickerData) {
        return tickerDetailUrl(tickerData, "source_normal");
    }

    /**
     * Options are sent to the option detail page and not to ticker_detail. Four conditions must
     * all hold: the key exists, it is an option, the app is not isCnLegacy, and the option bean is
     * present. Every other case falls through to ticker_detail with the parameters from
     * tickerDetailParams.
     */
    public static String tickerDetailUrl(TickerData tickerData, String source) {
        if (tickerData != null && tickerData.tickerKey != null && tickerData.tickerKey.isOption() && !BaseApplication.instance.isCnLegacy() && tickerData.tickerKey.getTickerOptionBean() != null) {
            // Fills the eight-argument optionDetailUrl positionally. The bean's belong ticker id
            // takes the tickerId slot, its derivative status the optionStatus slot, and
            // TickerData's paperId the last slot. The source argument is not carried on this path.
            return optionDetailUrl(tickerData.tickerKey.getTickerOptionBean().getDerivativeId(),
                    tickerData.tickerKey.getTickerOptionBean().getBelongTickerId(),
                    tickerData.tickerKey.getTickerOptionBean().getDerivativeStatus(),
                    tickerData.tickerKey.getTickerOptionBean().getDirection(),
                    tickerData.tickerKey.getName(),
                    tickerData.tickerKey.getTickerOptionBean().getQuoteMultiplier(),
                    tickerData.tickerKey.getTickerOptionBean().getExpireDate(),
                    tickerData.paperId);
        }
        return withQuery("ticker_detail", tickerDetailParams(tickerData, source));
    }

    /**
     * Passes "source_normal", so the source override inside tickerDetailParams never fires and the
     * key's own source is kept.
     */
    public static HashMap<String, String> tickerDetailParams(TickerData tickerData) {
        return tickerDetailParams(tickerData, "source_normal");
    }

    /**
     * Writes a TickerKey's identity under key_ticker_* names. tickerKeyFromBundle reads the same
     * names back, so renaming a key here needs the same change there. The region id and list
     * status are written with String.valueOf, which keeps a 0 as "0" instead of letting buildQuery
     * drop it.
     */
    public static HashMap<String, String> tickerKeyParams(TickerKey tickerKey, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerKey.tickerId);
        params.put("key_ticker_type", tickerKey.getTickerType());
        params.put("key_ticker_sec_type", tickerKey.getSecTypeString());
        params.put("key_ticker_exchange_code", tickerKey.getExchangeCode());
        params.put("key_ticker_dis_exchange_code", tickerKey.getDisExchangeCode());
        params.put("key_ticker_dis_symbol", tickerKey.getDisSymbol());
        params.put("key_ticker_exchange_id", tickerKey.getExchangeID());
        params.put("key_ticker_name", tickerKey.getName());
        params.put("key_ticker_symbol", tickerKey.getSymbol());
        params.put("key_ticker_ext_type", tickerKey.getExtTypeString());
        params.put("key_ticker_data_level", tickerKey.getDataLevelString());
        params.put("key_ticker_region_id", String.valueOf(tickerKey.getRegionId()));
        params.put("key_ticker_exchange_trade", tickerKey.getExchangeTradeString());

        // The key's own source is written first and replaced a few lines down when the caller
        // passes a real source. For example, a key source "watchlist" with the argument "search"
        // gives key_ticker_source=search. With "source_normal" or an empty argument, "watchlist"
        // stays.
        params.put("key_ticker_source", tickerKey.source);
        //状态字段
        params.put("key_ticker_liststatus", String.valueOf(tickerKey.getListStatus()));

        if (!CollectionUtils.isEmpty(source) && !"source_normal".equals(source)) {
            params.put("key_ticker_source", source);
        }
        // The template is only written when set. A null template would be dropped by buildQuery
        // anyway.
        if (tickerKey.getTemplate() != null) {
            params.put("key_ticker_template", tickerKey.getTemplate());
        }

        // 美股期权的详情
        if (tickerKey.getTickerOptionBean() != null) {
            // The option bean travels as JSON text. tickerKeyFromBundle parses it back into a
            // TickerOptionBean with JsonUtils.fromJson, so both sides must keep using the same
            // JSON helper.
            params.put("key_ticker_option_bean", JsonUtils.toJson(tickerKey.getTickerOptionBean()));
        }
        return params;
    }

    /**
     * Rebuilds a TickerKey from the string extras that tickerKeyParams writes. A null bundle gives
     * null. A missing extra makes Bundle.getString return null for that field.
     * key_ticker_liststatus, key_ticker_exchange_trade and the detail-only keys from
     * tickerDetailParams are not read here.
     */
    public static TickerKey tickerKeyFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        /*
            部分字段的读取需要与 @see tickerKeyParams 函数对齐
         */
        TickerKey tickerKey = new TickerKey(bundle.getString("key_ticker_id"));
        tickerKey.setTickerType(bundle.getString("key_ticker_type"));
        // Sec type, ext type and data level were written by the key's ...String() getters. They
        // therefore go back through TickerKey.parseSecTypeString and parseStringArr, not straight
        // into the setters.
        tickerKey.setSecType(TickerKey.parseSecTypeString(bundle.getString("key_ticker_sec_type")));
        tickerKey.setExchangeCode(bundle.getString("key_ticker_exchange_code"));
        tickerKey.setDisExchangeCode(bundle.getString("key_ticker_dis_exchange_code"));
        tickerKey.setDisSymbol(bundle.getString("key_ticker_dis_symbol"));
        tickerKey.setExchangeID(bundle.getString("key_ticker_exchange_id"));
        tickerKey.setName(bundle.getString("key_ticker_name"));
        tickerKey.setSymbol(bundle.getString("key_ticker_symbol"));
        tickerKey.setExtType(TickerKey.parseStringArr(bundle.getString("key_ticker_ext_type")));
        tickerKey.setDataLevel(TickerKey.parseStringArr(bundle.getString("key_ticker_data_level")));
        // The region id falls back to 0 when the extra is missing or not a number.
        tickerKey.setRegionId(NumberUtils.parseInt(bundle.getString("key_ticker_region_id"), 0));

        tickerKey.source = bundle.getString("key_ticker_source");
        tickerKey.setTemplate(bundle.getString("key_ticker_template"));

        // parse TickerOptionBean
        try {
            // Any failure while parsing the option JSON is caught and ignored. The key then comes
            // back without an option bean instead of failing. An empty or missing extra skips
            // parsing altogether.
            String optionJson = bundle.getString("key_ticker_option_bean");
            if (!TextUtils.isEmpty(optionJson)) {
                tickerKey.setTickerOptionBean(JsonUtils.fromJson(optionJson, TickerOptionBean.class));
            }
        } catch (Throwable t) {

        }
        return tickerKey;
    }

    /**
     * Superset of tickerKeyParams for the ticker pages. It writes the key identity plus optional
     * trade time, template, option bean and belong id. It then adds TickerData's view state
     * (orientation, chart type, jump flag, paper id, broker id, initial tab), the realtime price,
     * the portfolio, the region type and the sort order. It returns null for a null tickerData, so
     * callers that add keys must pass a non-null one.
     */
    public static HashMap<String, String> tickerDetailParams(TickerData tickerData, String source) {
        if (tickerData == null) {
            return null;
        }
        TickerKey tickerKey = tickerData.tickerKey;
        String portfolioID = tickerData.portfolioID;
        String from = tickerData.mRegionType;
        int defaultLandType = tickerData.mDefaultLandType;
        int orientation = tickerData.orientation;
        int jumpFlag = tickerData.jumpFlag;
        RealtimePrice price = tickerData.realtimePrice;
        HashMap<String, String> params = new HashMap<>();
        // A null tickerKey skips all key_ticker_* identity keys, but the TickerData fields below
        // are still written.
        if (tickerKey != null) {
            params.put("key_ticker_id", tickerKey.tickerId);
            params.put("key_ticker_type", tickerKey.getTickerType());
            params.put("key_ticker_sec_type", tickerKey.getSecTypeString());
            params.put("key_ticker_exchange_code", tickerKey.getExchangeCode());
            params.put("key_ticker_dis_exchange_code", tickerKey.getDisExchangeCode());
            params.put("key_ticker_dis_symbol", tickerKey.getDisSymbol());
            params.put("key_ticker_exchange_id", tickerKey.getExchangeID());
            params.put("key_ticker_name", tickerKey.getName());
            params.put("key_ticker_symbol", tickerKey.getSymbol());
            params.put("key_ticker_ext_type", tickerKey.getExtTypeString());
            params.put("key_ticker_data_level", tickerKey.getDataLevelString());
            params.put("key_ticker_region_id", String.valueOf(tickerKey.getRegionId()));
            params.put("key_ticker_exchange_trade", tickerKey.getExchangeTradeString());
            params.put("key_ticker_source", tickerKey.source);
            //状态字段
            params.put("key_ticker_liststatus", String.valueOf(tickerKey.getListStatus()));
            if (tickerKey.getTradeTime() != null) {
                // The trade time goes as its toString text, and the receiving page has to parse
                // that form back.
                params.put("key_ticker_trade_time", tickerKey.getTradeTime().toString());
            }
            if (tickerKey.getTemplate() != null) {
                params.put("key_ticker_template", tickerKey.getTemplate());
            }
            // 美股期权的详情
            if (tickerKey.getTickerOptionBean() != null) {
                params.put("key_ticker_option_bean", JsonUtils.toJson(tickerKey.getTickerOptionBean()));
            }

            if (tickerKey.belongTickerId != null) {
                params.put("key_ticker_belong_tickerid", tickerKey.belongTickerId);
            }
        }

        // extInfo is only passed when it is non-empty.
        if (!CollectionUtils.isEmpty(tickerData.extInfo)) {
            params.put("key_ticker_ext_info", tickerData.extInfo);
        }

        params.put("key_stock_id", tickerData.stockId);
        // Ints become text by concatenation, so zeros and -1 are kept as "0" and "-1". Only null
        // or empty strings, such as a null paperId or initPage, disappear in buildQuery.
        params.put("key_ticker_orientation", orientation + "");
        params.put("key_ticker_chart_type", defaultLandType + "");
        params.put("key_ticker_jump_flag", jumpFlag + "");
        params.put("key_ticker_paperid", tickerData.paperId);
        params.put("key_ticker_broker_id", tickerData.brokerId + "");
        params.put("key_ticker_tab_init", tickerData.initPage);
        // This is the same override as in tickerKeyParams. It runs after the key's own source was
        // written, so a real caller source wins.
        if (!CollectionUtils.isEmpty(source) && !"source_normal".equals(source)) {
            params.put("key_ticker_source", source);

        }
        // The four price fields are only sent when a realtime price is attached, so the page can
        // show a price before its first quote arrives.
        if (price != null) {
            params.put("key_ticker_close", price.close);
            params.put("key_ticker_change", price.change);
            params.put("key_ticker_change_ratio", price.changeRatio);
            params.put("key_ticker_status", price.stockStatus);
        }
        if (portfolioID != null) {
            params.put("key_portfolio_id", portfolioID);
        }
        if (from != null) {
            params.put("key_region_type_id", from);
        }
        // sortOrder is only written when non-null, as its String.valueOf text.
        if (tickerData.sortOrder != null) {
            params.put("key_sort_order", String.valueOf(tickerData.sortOrder));
        }
        return params;
    }

    /**美股k线页面
     *
     * @param tickerData   标的和初始化参数
     */
    public static String usChartDetailUrl(TickerData tickerData, String chartSource) {
        // Opens the chart page with the ticker parameters and no chart flags.
        return withQuery("ticker_uschart_detail", tickerDetailParams(tickerData));
    }

    public static String usChartDetailUrl(TickerData tickerData, String chartSource, boolean orientation, int isMainIndicator) {
        // The map from tickerDetailParams is changed in place. tickerData must not be null here,
        // or the put calls throw NullPointerException.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        params.put("key_main_indicator", isMainIndicator + "");
        params.put("key_ticker_paperid", tickerData.paperId);
        return withQuery("ticker_uschart_detail", params);
    }

    public static String usChartDetailUrl(TickerData tickerData, String chartSource, boolean orientation, int isMainIndicator, boolean init) {
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        params.put("key_main_indicator", isMainIndicator + "");
        params.put("key_ticker_paperid", tickerData.paperId);
        // Adds to the four-argument form whether the landscape chart was opened from the small
        // chart, as "true" or "false".
        params.put("key_land_chart_isfrom_small", init + "");
        return withQuery("ticker_uschart_detail", params);
    }

    /**
     * 美股k线页面，显示事件列表
     */
    public static String usChartTcEventUrl(TickerData tickerData, boolean orientation) {
        // Same ticker_uschart_detail route. The extra flag asks the chart to show the event list.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        params.put("key_show_Tc_Event_List", "true");
        return withQuery("ticker_uschart_detail", params);
    }

    /**
     * 直接进入筹码线
     *
     * @param tickerData
     * @return
     */
    public static String usChartCyqUrl(TickerData tickerData) {
        // Forces key_orientation to "true" whatever orientation the caller would want, and asks
        // the chart to open with the chip distribution shown.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", "true");
        params.put("key_default_show_cyq", "true");
        return withQuery("ticker_uschart_detail", params);
    }

    /**日k线页面
     *
     * @param tickerData
     * @return
     */
    public static String eodChartDetailUrl(TickerData tickerData, String chartSource, boolean orientation) {
        // Daily chart page. It gets the ticker parameters plus orientation.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        return withQuery("ticker_eodchart_detail", params);
    }

    public static String eodChartDetailUrl(TickerData tickerData, String chartSource, boolean orientation, boolean init) {
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        params.put("key_land_chart_isfrom_small", init + "");
        return withQuery("ticker_eodchart_detail", params);
    }

    /**
     * 美股详情对比
     *
     * @param tickerData
     * @param orientation
     * @param tickerKeyLeft
     * @param tickerKeyRight
     * @return
     */
    public static String usChartCompareUrl(TickerData tickerData, boolean orientation, TickerKey tickerKeyLeft, Serializable tickerKeyRight) {
        // The left key always travels as JSON. The right side is only added when it is a
        // TickerKey, so any other Serializable leaves key_pk_two out and the chart opens with one
        // side.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        params.put("key_pk_one", JsonUtils.toJson(tickerKeyLeft));
        if (tickerKeyRight instanceof TickerKey) {
            params.put("key_pk_two", JsonUtils.toJson(tickerKeyRight));
        }
        return withQuery("ticker_uschart_detail", params);
    }

    /**
     * 美股详情PK
     *
     * @param tickerData
     * @param orientation
     * @return
     */
    public static String usChartPkUrl(TickerData tickerData, boolean orientation) {
        // Opens the chart with the PK view turned on via key_us_chart_pk.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        params.put("key_us_chart_pk", "true");//打开pk界面
        return withQuery("ticker_uschart_detail", params);
    }

    /**
     * 标的复盘
     *
     * @param tickerData
     * @return
     */
    public static String targetTickerReviewUrl(TickerData tickerData) {
        // The review page receives exactly the ticker detail parameters and nothing else.
        return withQuery("target_ticker_review", tickerDetailParams(tickerData));
    }

    /**
     * Both sides travel as whole TickerData JSON under key_pk_one and key_pk_two.
     * usChartCompareUrl, by contrast, sends TickerKeys under the same names.
     */
    public static String multipleChartUrl(Context context, TickerData tickerDataLeft, TickerData tickerDataRight) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_pk_one", JsonUtils.toJson(tickerDataLeft));
        params.put("key_pk_two", JsonUtils.toJson(tickerDataRight));
        return withQuery("target_ticker_multiple_chart", params);
    }

    /**
     * 美股详情画线
     *
     * @param tickerData
     * @param orientation
     * @return
     */
    public static String usChartDrawUrl(TickerData tickerData, boolean orientation) {
        // Opens the chart in drawing mode.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        params.put("key_us_chart_draw", "true");
        return withQuery("ticker_uschart_detail", params);
    }
    /**
     * 美股详情快速交易
     *
     * @param tickerData
     * @param orientation
     * @return
     */
    public static String usChartQuickTradeUrl(TickerData tickerData, boolean orientation) {
        // Opens the chart with the quick trade panel.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        params.put("key_orientation", orientation + "");
        params.put("key_quick_trade", "true");
        return withQuery("ticker_uschart_detail", params);
    }

    /**
     * 美股详情设置编辑，参数直接传过去
     *
     * @param params
     * @return
     */
    public static String usChartSettingsEditUrl(String params) {
        // The caller's string passes through unchanged, apart from buildQuery's encoding.
        HashMap<String, String> tabParams = new HashMap<>();
        tabParams.put("us_chart_edit_param", params);
        return withQuery("ticker_us_detail_settings_edit", tabParams);
    }

    /**
     * Empty content becomes "" and is then dropped by buildQuery, so key_news_content only appears
     * when there is text. A null id, url, title or site type is dropped in the same way.
     */
    public static String newsDetailUrl(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_news_id", newsId);
        params.put("key_news_url", newsUrl);
        params.put("key_news_title", newsTitle);
        params.put("key_news_site_type", newsSiteType);
        params.put("key_news_content", CollectionUtils.isEmpty(newsContent) ? "" : newsContent);
        return withQuery("news_detail", params);
    }

    /**
     * Opens news_detail with nothing but the article address.
     */
    public static String newsDetailUrlByUrl(String newsUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_news_url", newsUrl);
        return withQuery("news_detail", params);
    }

    /**
     * 新闻订阅 相关的
     */
    public static String subscribedNewsUrl(String newsUrl, String newsId, String msgType) {
        // Marks the news page as opened from a subscription and passes the message type.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_news_url", newsUrl);
        params.put("key_news_id", newsId);
        params.put("key_is_subscribe", "true");
        params.put("key_message_type", msgType);
        return withQuery("news_detail", params);
    }



    /**
     * Same keys as newsDetailUrl, but on the simple_news_detail route.
     */
    public static String simpleNewsDetailUrl(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_news_id", newsId);
        params.put("key_news_url", newsUrl);
        params.put("key_news_title", newsTitle);
        params.put("key_news_site_type", newsSiteType);
        params.put("key_news_content", CollectionUtils.isEmpty(newsContent) ? "" : newsContent);
        return withQuery("simple_news_detail", params);
    }

    /**
     * Passes a null simple text, so no key_ticker_simple_comment is added.
     */
    public static String postEditTickerUrl(final TickerBase tickerInfo, boolean isSimpleStyle) {
        return postEditTickerUrl(tickerInfo, isSimpleStyle, null);
    }

    /**
     * The url argument is used as the parameter name and id as its value, so the caller decides
     * which editor key is filled. The simple style is always on and the simple comment is a fixed
     * placeholder.
     */
    public static String postEditDynamicUrl(String url, String id, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put(url, id);
        params.put("KEY_TICKER_ENTRANCE", type);
        params.put("KEY_TICKER_SIMPLE_STYLE", String.valueOf(true));
        params.put("key_ticker_simple_comment", "simpleTextPlaceHolder");
        return withQuery("post_edit_activity", params);
    }

    /**
     * The ticker travels twice: its id under key_ticker_id and the whole bean as JSON under
     * key_ticker_tuper. The entrance is always "ticker".
     */
    public static String postEditTickerUrl(final TickerBase tickerInfo, boolean isSimpleStyle, String simpleText) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerInfo.getTickerId());
        params.put("key_ticker_tuper", JsonUtils.toJson(tickerInfo));
        params.put("KEY_TICKER_ENTRANCE", "ticker");
        params.put("KEY_TICKER_SIMPLE_STYLE", isSimpleStyle + "");
        if (simpleText != null) {
            // The simple text is URL-encoded here, and buildQuery encodes every value again, so it
            // reaches the query encoded twice. UTF-8 is a charset every Java platform must
            // support, so the catch branch only logs in theory.
            try {
                params.put("key_ticker_simple_comment", URLEncoder.encode(simpleText, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger2.error("ActionCollection", "simpleText = " + simpleText + ", exception = " + Log.getStackTraceString(e));
            }
        }
        return withQuery("post_edit_activity", params);
    }

    public static String topicCommentDefaultUrl(String topicId, String topicTitle) {
        // The empty simple text fails the non-empty check in topicCommentUrl, so no simple comment
        // key is added.
        return topicCommentUrl(topicId, topicTitle, "");
    }

    public static String topicCommentUrl(String topicId, String topicTitle, String simpleText) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_topic_id", topicId);
        params.put("key_comment_topic_title", topicTitle);
        params.put("KEY_TICKER_ENTRANCE", "topic");
        // Only non-empty text is encoded and added here. postEditTickerUrl instead encodes any
        // non-null text, including "".
        if (!CollectionUtils.isEmpty(simpleText)) {
            try {
                params.put("key_ticker_simple_comment", URLEncoder.encode(simpleText, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger2.error("ActionCollection", "simpleText = " + simpleText + ", exception = " + Log.getStackTraceString(e));
            }
        }
        return withQuery("post_edit_activity", params);
    }

    /**
     * 聊天室发帖
     */
    public static String discussCommentUrl(String discussId, String topicTitle) {
        // Uses the discuss entrance and reuses the topic title key for the discussion's title.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_discuss_id", discussId);
        params.put("key_comment_topic_title", topicTitle);
        params.put("KEY_TICKER_ENTRANCE", "discuss");
        return withQuery("post_edit_activity", params);
    }

    public static String relayCommentUrl(final PostItemViewModel mPost) {
        // Passes a null comment id, so postEditUrl leaves key_comment_post_id out.
        return postEditUrl(null, mPost, PostEntrance.Relay);
    }


    public static String relayTickerCommentUrl(final PostItemViewModel mPost, final TickerBase tickerInfo) {
        // Combines a relay of the post with a linked ticker. Both travel as JSON.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerInfo.getTickerId());
        params.put("key_ticker_tuper", JsonUtils.toJson(tickerInfo));
        params.put("KEY_TICKER_ENTRANCE", PostEntrance.Relay.getEntrance());
        params.put("key_comment_postitemviewmodel", JsonUtils.toJson(mPost));
        return withQuery("post_edit_activity", params);
    }

    public static final String postEditUrl(String commentId, final PostItemViewModel mPost) {
        // Uses the Blank entrance for a plain edit of the given post.
        return postEditUrl(commentId, mPost, PostEntrance.Blank);
    }

    /**
     * The comment id is only added when non-empty. entrance must be non-null because getEntrance
     * is called on it. The post view model always travels as JSON.
     */
    public static final String postEditUrl(String commentId, final PostItemViewModel mPost, final PostEntrance entrance) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(commentId)) {
            params.put("key_comment_post_id", commentId);
        }
        params.put("KEY_TICKER_ENTRANCE", entrance.getEntrance());
        params.put("key_comment_postitemviewmodel", JsonUtils.toJson(mPost));
        return withQuery("post_edit_activity", params);
    }

    /**
     * 自定义发帖样式，帖子跳转的回调路由
     *
     * @param mPost
     * @param callback
     * @return
     */
    public static final String postEditCallbackUrl(final PostItemViewModel mPost, String callback) {
        // Sends no entrance key, only the post JSON and an optional callback.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_postitemviewmodel", JsonUtils.toJson(mPost));
        if (!TextUtils.isEmpty(callback)) {
            params.put("key_comment_callback", callback);
        }
        return withQuery("post_edit_activity", params);
    }

    /**
     * 简易评论
     */
    public static final String postEditSimpleUrl(String commentId, String mPost, boolean isSimpleStyle,
                                                 String simpleText, String simpleTraft) {
        // Here mPost is already a string and goes in as it is, whereas postEditUrl serializes a
        // PostItemViewModel. The simple text is encoded once here and again by buildQuery.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(commentId)) {
            params.put("key_comment_post_id", commentId);
        }
        params.put("KEY_TICKER_SIMPLE_STYLE", isSimpleStyle + "");
        if (simpleText != null) {
            try {
                params.put("key_ticker_simple_comment", URLEncoder.encode(simpleText, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger2.error("ActionCollection", "simpleText = " + simpleText + ", exception = " + Log.getStackTraceString(e));
            }
        }
        if (!TextUtils.isEmpty(simpleTraft)) {
            params.put("key_comment_simple_traft", simpleTraft);
        }
        params.put("key_comment_postitemviewmodel", mPost);
        return withQuery("post_edit_activity", params);
    }


    /**
     * This two-argument form takes a post id and a callback, unlike topicCommentUrl(topicId,
     * topicTitle, simpleText). answerCommentUrl, replyCommentUrl, postCommentUrl and
     * commentReplyUrl(String, String) all land here. It sends no entrance key.
     */
    public static final String topicCommentUrl(String commentId, String callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_post_id", commentId);
        if (!TextUtils.isEmpty(callback)) {
            params.put("key_comment_callback", callback);
        }
        return withQuery("post_edit_activity", params);
    }

    /**
     * Same shape as the previous method, but the id goes under key_comment_note_id.
     */
    public static final String noteCommentUrl(String commentId, String callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_note_id", commentId);
        if (!TextUtils.isEmpty(callback)) {
            params.put("key_comment_callback", callback);
        }
        return withQuery("post_edit_activity", params);
    }

    /**
     * 课件详情操作
     */
    public static final String coursewarePostUrl(String superId, String callback) {
        // Courseware, news and live comments share one pattern: a super id, an optional callback
        // and a fixed pair of entrance and super type. The pairs are "courseware"/"Courseware",
        // "post"/"NewsPost" and "live"/"Live".
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_super_id", superId);
        if (!TextUtils.isEmpty(callback)) {
            params.put("key_comment_callback", callback);
        }
        params.put("KEY_TICKER_ENTRANCE", "courseware");
        params.put("key_comment_super_type", "Courseware");
        return withQuery("post_edit_activity", params);
    }

    /**
     * 文章
     */
    public static final String newsPostUrl(String superId, String callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_super_id", superId);
        if (!TextUtils.isEmpty(callback)) {
            params.put("key_comment_callback", callback);
        }
        params.put("KEY_TICKER_ENTRANCE", "post");
        params.put("key_comment_super_type", "NewsPost");
        return withQuery("post_edit_activity", params);
    }

    /**
     * 直播操作
     */
    public static final String liveCommentUrl(String superId, String callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_super_id", superId);
        if (!TextUtils.isEmpty(callback)) {
            params.put("key_comment_callback", callback);
        }
        params.put("KEY_TICKER_ENTRANCE", "live");
        params.put("key_comment_super_type", "Live");
        return withQuery("post_edit_activity", params);
    }

    public static String postEditComponentUrl(final PostDetailBean.ComponentBean componentBean) {
        // Passes a null entrance type, so KEY_POST_ENTRANCE_TYPE is left out.
        return postEditComponentUrl(componentBean, null);
    }

    public static String postEditComponentUrl(final PostDetailBean.ComponentBean componentBean, final String entranceType) {
        HashMap<String, String> params = new HashMap<>();
        // The component bean travels as JSON. The entrance type is only added when non-empty.
        params.put("key_component_bean", JsonUtils.toJson(componentBean));
        if (!TextUtils.isEmpty(entranceType)) {
            params.put("KEY_POST_ENTRANCE_TYPE", entranceType);
        }
        return withQuery("post_edit_activity", params);
    }

    public static String faqPostUrl(String ticker) {
        // All four FAQ fields are null, and the ticker text becomes the entrance type.
        return faqPostUrl(null, null, null, null, ticker);
    }

    public static String faqUrl(String tickerName, String questionTitle) {
        // The casts pick the four-argument faqUrl overload, with no question or answer uuid.
        return faqUrl(tickerName, questionTitle, (String) null, (String) null);
    }

    public static String faqUrl(String tickerName, String questionTitle, String questionUuid, String answerUuid) {
        return faqPostUrl(tickerName, questionTitle, questionUuid, answerUuid, null);
    }

    public static String faqPostUrl(String tickerName, String questionTitle, String questionUuid, String answerUuid, String ticker) {
        HashMap<String, String> params = new HashMap<>();
        // The four FAQ fields are packed into one FaqParam JSON value, with null fields included
        // as the JSON helper writes them. The entrance is always "faqs".
        params.put("key_faq_param", JsonUtils.toJson(new FaqParam(tickerName, questionTitle, questionUuid, answerUuid)));
        params.put("KEY_TICKER_ENTRANCE", "faqs");
        if (!TextUtils.isEmpty(ticker)) {
            params.put("KEY_POST_ENTRANCE_TYPE", ticker);
        }
        return withQuery("post_edit_activity", params);
    }

    public static String faqAnswerDetailUrl(String helpQuestionUuid, FaqDetailBean questionDetail) {
        HashMap<String, String> params = new HashMap<>();
        // key_check_login_agree=true asks the answer page for a login check. faqDetailUrl and
        // faqDetailPageUrl send the same flag.
        params.put("key_param_faq_answer_uuid", helpQuestionUuid);
        params.put("key_param_faq_question_detail", JsonUtils.toJson(questionDetail));
        params.put("key_check_login_agree", "true");
        return withQuery("faq_answer_detail_activity", params);
    }

    public static String faqDetailUrl(FaqDetailBean questionDetail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_faq_detail", JsonUtils.toJson(questionDetail));
        params.put("key_check_login_agree", "true");
        return withQuery("faq_detail_activity", params);
    }

    public static final String squarePostUrl() {
        // Passes a null ticker, so the square entrance opens without KEY_POST_ENTRANCE_TYPE.
        return squarePostUrl(null);
    }

    public static final String squarePostUrl(final String ticker) {
        HashMap<String, String> params = new HashMap<>();
        params.put("KEY_TICKER_ENTRANCE", "square");
        if (!TextUtils.isEmpty(ticker)) {
            params.put("KEY_POST_ENTRANCE_TYPE", ticker);
        }
        return withQuery("post_edit_activity", params);
    }

    public static final String plShareUrl(String localImgPath) {
        HashMap<String, String> params = new HashMap<>();
        // The local image path is sent under the key named for base64 image data, with the
        // pl_share entrance.
        params.put("key_h5_image_base64", localImgPath);
        params.put("KEY_TICKER_ENTRANCE", "pl_share");
        return withQuery("post_edit_activity", params);
    }


    public static final String timelineShareUrl(String timelineImg, String type) {
        HashMap<String, String> params = new HashMap<>();
        // The relation group is only built when a type is given, and then only its type is set
        // before serialization.
        if (!TextUtils.isEmpty(type)) {
            PostRelationGroupBean postRelationGroupBean = new PostRelationGroupBean();
            postRelationGroupBean.setType(type);
            params.put("key_comment_shared_relation_group", JsonUtils.toJson(postRelationGroupBean));
        }
        params.put("key_time_line_image", timelineImg);
        params.put("KEY_TICKER_ENTRANCE", PostEntrance.Square.getEntrance());
        return withQuery("post_edit_activity", params);
    }

    public static String shareRelationGroupUrl(TickerBase tickerBase, PostRelationGroupBean relationGroup) {
        HashMap<String, String> params = new HashMap<>();
        // The ticker keys and the "ticker" entrance are only added with a ticker. The relation
        // group is always serialized.
        if (tickerBase != null) {
            params.put("key_ticker_id", tickerBase.getTickerId());
            params.put("key_ticker_tuper", JsonUtils.toJson(tickerBase));
            params.put("KEY_TICKER_ENTRANCE", "ticker");
        }
        params.put("key_comment_shared_relation_group", JsonUtils.toJson(relationGroup));
        return withQuery("post_edit_activity", params);
    }


    public static final String postDetailEditUrl(final PostDetailBean data, boolean forceEdit) {
        // Uses "activity" as the entrance.
        return postDetailEditUrl(data, forceEdit, "activity");

    }

    /**
     * 发帖页面
     *
     * @param data
     * @param forceEdit
     * @param entrance
     * @return
     */
    public static final String postDetailEditUrl(final PostDetailBean data, boolean forceEdit, String entrance) {
        // Each read from the post sits in its own try, so a missing part (null content, link or
        // list) leaves only that key out instead of aborting the URL. The fields read after the
        // last try (needShare, shareTitle, title, callback) are read directly from data.
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("key_comment_content", data.content.txt);
        } catch (Exception ignore) {
        }
        try {
            // An empty ticker list throws at get(0) before either put runs, so both the id key and
            // the list key are skipped together.
            params.put("key_ticker_id", data.link.tickers.get(0).tickerId);
            params.put("key_link_tickerbean_list", JsonUtils.toJson(data.link.tickers));
        } catch (Exception ignore) {
        }
        try {
            params.put("key_comment_topic_id_list", JsonUtils.toJson(data.link.topics));
        } catch (Exception ignore) {
        }
        try {
            params.put("key_comment_wefolio_id_list", JsonUtils.toJson(data.link.weFolios));
        } catch (Exception ignore) {
        }

        try {
            params.put("key_comment_news_uuid", JsonUtils.toJson(data.content.news));
        } catch (Exception e) {
            // ignore
        }

        try {
            params.put("key_comment_activity_list", JsonUtils.toJson(data.link.activities));
        } catch (Exception ignore) {
        }
        try {
            // Only the first linked group is sent.
            if (data.link.groups != null && data.link.groups.size() > 0) {
                params.put("KEY_COMMENT_LINKGROUP", JsonUtils.toJson(data.link.groups.get(0)));
            }
        } catch (Exception ignore) {
        }
        try {
            params.put("key_comment_round_id", data.roundId);
        } catch (Exception ignore) {
        }
        // forceEdit goes under key_comment_is_trade_note as "true" or "false".
        params.put("key_comment_is_trade_note", forceEdit + "");
        params.put("key_comment_need_share", data.needShare + "");
        params.put("key_comment_need_share_title", data.shareTitle);
        params.put("key_comment_toolbar_title", data.title);
        if (!TextUtils.isEmpty(data.callback)) {
            params.put("key_comment_callback", data.callback);
        }
        try {
            // The base64 image is saved through BitmapUtils with the application instance.
            // Whatever saveBase64Image returns is sent under key_h5_image_base64. A failure prints
            // the stack trace and leaves the key out.
            if (!TextUtils.isEmpty(data.content.imgBase64)) {
                String imgBase64 = BitmapUtils.saveBase64Image(data.content.imgBase64, BaseApplication.instance);
                params.put("key_h5_image_base64", imgBase64);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("KEY_TICKER_ENTRANCE", entrance);
        return withQuery("post_edit_activity", params);
    }

    public static final String userDetailUrl(String uuid, String nickName, String avatarUrl, String type, List<String> showDesc) {
        // Passes "" as the sub type, which buildQuery then drops.
        return userDetailUrl(uuid, nickName, avatarUrl, type, "", showDesc);
    }

    public static final String enterpriseDetailUrl(String uuid, String nickName) {
        // Sends only the uuid and nickname to the enterprise page. The login check flag is only
        // added when the uuid is not the current account's.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_uuid_id", uuid);
        params.put("key_comment_nickname", nickName);
        //本人不检查登陆
        if (!TextUtils.equals(AccountUtils.getCurrentUuid(), uuid)) {
            params.put("key_check_login_agree", "true");
        }
        return withQuery("enterprise_detail_activity", params);
    }

    public static final String userDetailUrl(String uuid, String nickName, String avatarUrl, String type, String subType, List<String> showDesc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_uuid_id", uuid);
        params.put("key_comment_nickname", nickName);
        params.put("key_comment_avatarUrl", avatarUrl);
        params.put("key_comment_utype", type);
        params.put("key_user_sub_type", subType);
        if (showDesc != null) {
            // Joins the entries with commas and no trailing separator: ["a","b","c"] gives
            // "a,b,c". An empty list gives "", and the key is then dropped.
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < showDesc.size(); i++) {
                s.append(showDesc.get(i));
                if (i != showDesc.size() - 1) {
                    s.append(",");
                }
            }
            params.put("key_show_desc", s.toString());
        }
        //本人不检查登陆
        if (!TextUtils.equals(AccountUtils.getCurrentUuid(), uuid)) {
            // Viewing one's own page skips the login check because the uuid matches
            // AccountUtils.getCurrentUuid. For any other uuid, including null, the flag is sent.
            params.put("key_check_login_agree", "true");
        }
        // Type "50" in a global-region build switches to the enterprise page with the same
        // parameters. A null type, or any region that is not global, keeps the user page.
        if (type != null && type.equals("50") && BaseApplication.instance.isGlobalRegion()) {
            return withQuery("enterprise_detail_activity", params);
        }
        return withQuery("user_detail_activity", params);
    }

    public static final String userDetailUrl(String uuid, String nickName, String avatarUrl, String type) {
        // The cast selects the List overload, with no description entries.
        return userDetailUrl(uuid, nickName, avatarUrl, type, (List<String>) null);
    }

    public static final String tcEventListUrl(String eventId) {
        // The event id is sent under key_event_date, which is the key the event list reads.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_event_date", eventId);
        return withQuery("tc_event_list_activity", params);
    }

    public static final String imagePreviewUrl(String bigImgUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_image_preview_url", bigImgUrl);
        return withQuery("image_preview_activity", params);
    }

    public static final String homeUrl(boolean shouldShowPopAd, boolean needLandSupport) {
        // Both flags travel as "true" or "false", so neither is dropped.
        HashMap<String, String> params = new HashMap<>();
        params.put("need_show_pop_ad", String.valueOf(shouldShowPopAd));
        params.put("home_key_is_need_landscape", String.valueOf(needLandSupport));
        return withQuery("home", params);
    }

    public static final String homeTabUrl(String desPath) {
        HashMap<String, String> params = new HashMap<>();
        // desPath names the home tab, for example "home/news" as communityHomeUrl passes it.
        params.put("home_key_to_tab", desPath);
        return withQuery("home", params);
    }

    public static final String homeUrl(boolean shouldShowPopAd) {
        // Landscape support is off by default.
        return homeUrl(shouldShowPopAd, false);
    }

    public static String setPasswordUrl(String openAction, String notOpenAccount) {
        // notOpenAccount is sent under is_open_account_bind.
        HashMap<String, String> params = new HashMap<>();
        params.put("open_Action", openAction);
        params.put("is_open_account_bind", notOpenAccount);
        return withQuery("set_password_activity", params);
    }

    public static String bindAccountCommentUrl(String openAction, String notOpenAccount) {
        // isFromTrade defaults to false.
        return bindAccountCommentUrl(openAction, notOpenAccount, false);
    }

    public static String bindAccountCommentUrl(String openAction, String notOpenAccount, boolean isFromTrade) {
        HashMap<String, String> params = new HashMap<>();
        params.put("open_Action", openAction);
        params.put("is_open_account_bind", notOpenAccount);
        params.put("is_from_trade", String.valueOf(isFromTrade));
        return withQuery("bind_account_comment", params);
    }

    public static String bindPhoneUrl() {
        // Fixed values: phone action and not an open account.
        return bindAccountCommentUrl("action_phone", "not_open_account");
    }

    public static String updateBindAccountUrl(boolean isPhone) {
        HashMap<String, String> params = new HashMap<>();
        // The boolean goes under account_type as "true" or "false".
        params.put("account_type", String.valueOf(isPhone));
        return withQuery("update_bind_account_activity", params);
    }

    public static String bindResultUrl(String commentAction) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf of a null String gives the text "null", so a null action still sends
        // bind_result_type=null.
        params.put("bind_result_type", String.valueOf(commentAction));
        return withQuery("bind_result_activity", params);
    }

    public static String bindResultUrl() {
        HashMap<String, String> params = new HashMap<>();
        // The no-argument form always sends result type "1".
        params.put("bind_result_type", "1");
        return withQuery("bind_result_activity", params);
    }

    public static final String homeLoginUrl(String pageUrl, boolean needLogin) {
        // Home opens and then goes on to pageUrl. needLogin travels as "true" or "false", and the
        // loginRequiredUrl aliases land here.
        HashMap<String, String> params = new HashMap<>();
        params.put("home_key_page_url", pageUrl);
        params.put("home_key_login_opt", Boolean.toString(needLogin));
        return withQuery("home", params);
    }

    public static final String accumulatePointUrl(String totalPoint) {
        HashMap<String, String> params = new HashMap<>();
        params.put("total_point", totalPoint);
        return withQuery("accumulate_point", params);
    }

    public static final String portfolioHomeUrl(String desPath) {
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", desPath);
        // The "home/portfolio" route form addresses a home tab directly, with the portfolio id as
        // its parameter.
        return withQuery("home/portfolio", params);
    }

    public static final String tradeHomeUrl(String desPath, HashMap<String, String> tabMap) {
        HashMap<String, String> params = new HashMap<>();
        params.put("broker_id", desPath);
        // The tab map is serialized with fastjson into one params_map value, so its entries reach
        // the page as JSON text, not as separate query keys.
        String param = JSON.toJSONString(tabMap);
        params.put("params_map", param);
        return withQuery("home/trade", params);

    }

    public static final String newsHomeUrl() {
        // "" as the tab id is dropped by buildQuery, so the news tab opens without tab_id.
        return newsHomeUrl("");
    }

    public static final String newsHomeUrl(String desPath) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tab_id", desPath);
        return withQuery("home/news", params);
    }


    /**
     * buildQuery's result always starts with "?" or is empty, so path must not carry a query of
     * its own. For example, ("news_detail", {key_news_id: "7"}) gives "news_detail?key_news_id=7",
     * and an empty map gives just the path.
     */
    public static String withQuery(String path, Map<String, String> query) {
        return path + buildQuery(query);
    }

    public static final String webViewUrl(String url, String title, String shareTitle, boolean isUseH5Share) {
        HashMap<String, String> params = new HashMap<>();
        // Title, share title, share on, add params when H5 share is used, and pinch zoom on. The
        // other webViewUrl overloads set subsets of these flags and leave the rest at
        // WebViewConfig's defaults.
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.title = title;
        webViewConfig.shareTitle = shareTitle;
        webViewConfig.isNeedShare = true;
        webViewConfig.isNeedAddParams = isUseH5Share;
        webViewConfig.isEnablePinchZoom = true;
        params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        params.put("key_url", url);
        return withQuery("target.common.webview", params);

    }

    public static final String webViewUrl(String url, String title, String shareTitle) {
        // Same as the four-argument form, except that isNeedAddParams keeps its default.
        HashMap<String, String> params = new HashMap<>();
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.title = title;
        webViewConfig.shareTitle = shareTitle;
        webViewConfig.isNeedShare = true;
        webViewConfig.isEnablePinchZoom = true;
        params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        params.put("key_url", url);
        return withQuery("target.common.webview", params);

    }

    public static final String webViewUrl(String url, String title) {
        // Only the title is set. Sharing and pinch zoom keep their defaults.
        HashMap<String, String> params = new HashMap<>();
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.title = title;
        params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        params.put("key_url", url);
        return withQuery("target.common.webview", params);

    }

    public static final String webViewUrl(String url, String title, boolean isNeedShare) {
        // Title plus an explicit share flag.
        HashMap<String, String> params = new HashMap<>();
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.title = title;
        webViewConfig.isNeedShare = isNeedShare;
        params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        params.put("key_url", url);
        return withQuery("target.common.webview", params);

    }

    public static final String webViewRewardsUrl(String url, String title, boolean isRewards) {
        // Title plus the rewards flag. Sharing is not touched.
        HashMap<String, String> params = new HashMap<>();
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.title = title;
        webViewConfig.isRewards = isRewards;
        params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        params.put("key_url", url);
        return withQuery("target.common.webview", params);

    }

    public static final String webViewUrl(String url, String title, boolean isNeedShare, boolean isUseH5Share) {
        // Title, share flag and add-params flag are all set by the caller. Pinch zoom keeps its
        // default.
        HashMap<String, String> params = new HashMap<>();
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.title = title;
        webViewConfig.isNeedShare = isNeedShare;
        webViewConfig.isNeedAddParams = isUseH5Share;
        params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        params.put("key_url", url);
        return withQuery("target.common.webview", params);

    }

    public static final String webViewUrl(String url, WebViewConfig webViewConfig) {
        // The caller's config is serialized as it is. It must be non-null for the page to receive
        // one, and webUrl, feedbackDetailUrl and faqWebUrl build theirs before calling here.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_url", url);
        params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        return withQuery("target.common.webview", params);

    }




    public static final String faqWebUrl() {
        Map<String, String> params = new HashMap<>();
        WebViewConfig config = new WebViewConfig();

        // Region checks run in order and the first match wins: Singapore through RegionManager,
        // then Hong Kong, Japan, Australia and South Africa through BaseApplication, and the US
        // FAQ as the default.
        String webUrl = "";

        if (RegionManager.getInstance().isSgRegion()) {
            webUrl = SgAccountUrl.PTP_SG_FAQ.wbUrl();
            // Regions that use buildAppConfigUrl also turn on the silent style and hide the native
            // bar, because the page draws its own. Australia and South Africa also turn on theme
            // support.
            webUrl = WebUrlParamsKt.buildAppConfigUrl(webUrl, false);
            config.isSilentStyle = true;
            config.isHideNav = true;
        } else if (BaseApplication.instance.isHkRegion()) {

            // chooseByLanguage picks one of the three paths by app language, and the Chinese path
            // is also given as the third choice.
            webUrl = AppKt.chooseByLanguage(HkUrlPath.PTP_HK_FAQ_EN, HkUrlPath.PTP_HK_FAQ_ZH, HkUrlPath.PTP_HK_FAQ_ZH).toHkUrl();
            webUrl = WebUrlParamsKt.buildAppConfigUrl(webUrl, false);
            config.isSilentStyle = true;
            config.isHideNav = true;

        } else if (BaseApplication.instance.isJpRegion()) {
            // Japan uses the English US FAQ without app config, with a default config.
            webUrl = HelpFaqUrl.PTP_US_FAQ_EN.toUrl(false);
        } else if (BaseApplication.instance.isAuRegion()) {
            webUrl = AuUrl.PTP_SG_FAQ.wbUrl();
            webUrl = WebUrlParamsKt.buildAppConfigUrl(webUrl, false);
            config.isSilentStyle = true;
            config.isHideNav = true;
            config.supportTheme = true;
        } else if (BaseApplication.instance.isZaRegion()) {
            webUrl = ZaUrlPath.PTP_ZA_FAQ.wbUrl();
            webUrl = WebUrlParamsKt.buildAppConfigUrl(webUrl, false);
            config.isSilentStyle = true;
            config.isHideNav = true;
            config.supportTheme = true;
        } else {
            // The default region picks among the English, Chinese and TW US FAQ paths.
            webUrl = AppKt.chooseByLanguage(HelpFaqUrl.PTP_US_FAQ_EN, HelpFaqUrl.PTP_US_FAQ_ZH, HelpFaqUrl.PTP_US_FAQ_TW).toUrl(false);
        }

        return webViewUrl(webUrl, config);
    }


    public static final String privacyAuthWebviewUrl(String url, String authEvent, String source) {
        // Passes an empty title, so the three-argument form adds no web config.
        return privacyAuthWebviewUrl(url, "", authEvent, source);
    }

    public static final String privacyAuthWebviewUrl(String url, String title, String authEvent, String source) {
        // needAuthRes defaults to true.
        return privacyAuthWebviewUrl(url, title, authEvent, source, true);
    }

    public static final String privacyAuthWebviewUrl(String url, String title, String authEvent, String source, boolean needAuthRes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_privacy_auth_event", authEvent);
        params.put("key_privacy_source", source);
        params.put("key_url", url);
        // needAuthRes is sent under key_auto_close. A web config is only attached when a title is
        // given.
        params.put("key_auto_close", String.valueOf(needAuthRes));
        if (!TextUtils.isEmpty(title)) {
            WebViewConfig webViewConfig = new WebViewConfig();
            webViewConfig.title = title;
            params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        }
        return withQuery("target.privacy.auth.webview", params);
    }

    public static final String closeWebViewUrl(String url, String title) {
        HashMap<String, String> params = new HashMap<>();
        // Same title-only config as webViewUrl(url, title), but on the closeable webview route.
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.title = title;
        params.put("key_web_view_config", JSON.toJSONString(webViewConfig));
        params.put("key_url", url);
        return withQuery("target.common.close.webview", params);

    }

    public static final String hotTopicListUrl(final ModuleConstants.PostEditTypes.PostEditType type) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the edit type's getType text as source_id, and so does hotStockListUrl.
        params.put("source_id", type.getType());
        return withQuery("hot_topic_list_activity", params);
    }

    public static final String hotStockListUrl(final ModuleConstants.PostEditTypes.PostEditType type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", type.getType());
        return withQuery("hot_stock_list_activity", params);
    }

    public static final String targetSearchUrl() {
        HashMap<String, String> params = new HashMap<>();
        // The plain search uses the COMMON message type as its source.
        params.put("source_id", ModuleConstants.MessageTypes.MessageType.COMMON.getType());
        return withQuery("target.search", params);
    }

    public static final String targetSearchUrl(final ModuleConstants.MessageTypes.MessageType type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", type.getType());
        return withQuery("target.search", params);
    }

    public static final String multiSelectSearchUrl(List<TickerBase> filterList, int maxSize) {
        HashMap<String, String> params = new HashMap<>();
        // The tickers already chosen travel as JSON, and the limit as text. A maxSize of 0 still
        // sends "0".
        params.put("source_id", ModuleConstants.MessageTypes.MessageType.MULTI_SELECT.getType());
        params.put("limit_size", String.valueOf(maxSize));
        params.put("selected_ticker_list", JsonUtils.toJson(filterList));

        return withQuery("target.search", params);
    }

    public static final String targetSearchUrl(final ModuleConstants.MessageTypes.MessageType type, int portfolioId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", type.getType());
        // The int portfolio id becomes text, so 0 is sent as "0".
        params.put("portfolio_id", String.valueOf(portfolioId));
        return withQuery("target.search", params);
    }

    public static final String positionOverlapSearchUrl(String type) {
        HashMap<String, String> params = new HashMap<>();
        // The type argument is sent as the portfolio id, with the POSITION_OVERLAP source. The pad
        // form differs only in route.
        params.put("source_id", ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType());
        params.put("portfolio_id", type);
        return withQuery("target.search", params);
    }

    public static final String positionOverlapSearchPadUrl(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", ModuleConstants.MessageTypes.MessageType.POSITION_OVERLAP.getType());
        params.put("portfolio_id", type);
        return withQuery("target.search.pad", params);
    }


    public static final String tradeAssistantSearchUrl() {
        HashMap<String, String> params = new HashMap<>();
        // Search with the TRADE_ASSISTANT source and no other keys.
        params.put("source_id", ModuleConstants.MessageTypes.MessageType.TRADE_ASSISTANT.getType());
        return withQuery("target.search", params);
    }

    public static final String indexSearchUrl(String portfolioID) {
        HashMap<String, String> params = new HashMap<>();
        // Opens the index search with the portfolio id only. A null id sends no key.
        params.put("portfolio_id", portfolioID);
        return withQuery("index_search_activity", params);
    }

    public static final String indexSearchUrl(String portfolioID, boolean needOneTicker) {
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioID);
        // needOneTicker becomes limit_size "1", otherwise "0".
        params.put("limit_size", needOneTicker ? "1" : "0");
        return withQuery("index_search_activity", params);
    }

    /**
     * Turns the map into "?k1=v1&k2=v2". The order follows HashMap iteration, so it is not fixed.
     * For example, {a: "x y", b: null} gives "?a=x+y". A null or empty map gives "", and so does a
     * map whose values are all null or empty.
     */
    private static String buildQuery(Map<String, String> query) {
        if (CollectionUtils.isEmpty(query)) {
            return "";
        }
        List<String> s = new ArrayList<>();
        for (final Map.Entry<String, String> stringStringEntry : query.entrySet()) {
            String k = stringStringEntry.getKey();
            String v = stringStringEntry.getValue();
            // A null key or value becomes "" before encoding, so neither causes an exception.
            k = k == null ? "" : k;
            v = v == null ? "" : v;
            try {
                // Only the value is URL-encoded, with + for spaces. Keys go in raw, so a key with
                // & or = would split the pair. The catch is for a charset every Java platform must
                // support.
                s.add(buildQueryPair(k, URLEncoder.encode(v, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.size(); i++) {
            String temp = s.get(i);
            // Empty pairs, from empty values, are skipped, so no stray & appears.
            if (CollectionUtils.isEmpty(temp)) {
                continue;
            }
            if (sb.length() != 0) {
                sb.append("&");
            }
            sb.append(temp);
        }
        String temp = sb.toString();
        // The "?" is only added when at least one pair is left.
        if (!CollectionUtils.isEmpty(temp)) {
            return "?" + temp;
        }
        return temp;
    }

    /**
     * An empty encoded value yields "", which is how null and empty parameters drop out of every
     * URL.
     */
    private static String buildQueryPair(String n, String v) {
        if (!CollectionUtils.isEmpty(v)) {
            return n + "=" + v;
        }
        return "";
    }

    public static String alertEditUrl(TickerKey tickerKey, String fromWhich, boolean needShowHKDialog) {
        // Uses a separate, un-prefixed key set for the alert editor. The display symbol fills both
        // symbol and dis_symbol, and booleans become "1" or "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("exchange_code", tickerKey.getExchangeCode());
        params.put("symbol", tickerKey.getDisSymbol());
        params.put("ticker_id", tickerKey.tickerId);
        params.put("ticker_type", tickerKey.getTickerType());
        params.put("name", tickerKey.getName());
        params.put("dis_symbol", tickerKey.getDisSymbol());
        params.put("dis_exchange_code", tickerKey.getDisExchangeCode());
        params.put("from_which", fromWhich);
        params.put("region_id", String.valueOf(tickerKey.getRegionId()));
        params.put("exchange_trade", tickerKey.getExchangeTrade() ? "1" : "0");
        params.put("needShowHk20LimitDialog", needShowHKDialog ? "1" : "0");
        return withQuery("alert.edit", params);
    }
    public static String alertEditUrl(TickerKey tickerKey, boolean needShowHKDialog) {
        // The source defaults to "4".
        return alertEditUrl(tickerKey,"4", needShowHKDialog);
    }


    public static String sharesListUrl(String portfolioID) {
        // Sends only the portfolio id to shares.list.
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioID);
        return withQuery("shares.list", params);
    }

    /**
     * 从持仓入口添加交易（从持仓选择标的后）
     *
     * @param portfolioId
     * @param tickerKey
     * @return
     */
    public static String transactionEditUrl(String portfolioId, TickerKey tickerKey) {
        // activity_from "5" tells the editor it came from picking a ticker in a position. The
        // ticker fields use the un-prefixed names.
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioId);
        params.put("activity_from", "5");
        params.put("ticker_id", tickerKey.tickerId);
        params.put("ticker_type", tickerKey.getTickerType());
        params.put("exchange_code", tickerKey.getExchangeCode());
        params.put("dis_exchange_code", tickerKey.getDisExchangeCode());
        params.put("symbol", tickerKey.getDisSymbol());
        params.put("name", tickerKey.getName());
        params.put("region_id", String.valueOf(tickerKey.getRegionId()));
        return withQuery("transaction_edit", params);
    }

    /**
     * 编辑交易 从持仓详情点击交易记录进行编辑
     *
     * @param portfolioId
     * @param tickerId
     * @param transactionId
     * @param type
     * @param amount
     * @param quoteCost
     * @param cost
     * @param time
     * @param isMigration
     * @return
     */
    public static String transactionEditUrl(String portfolioId, String tickerId, String transactionId, String type, String amount, String quoteCost, String cost, String time, boolean isMigration) {
        // activity_from "3" with a transaction id and its stored values is an edit of an existing
        // record. isMigration becomes transaction_incash_status "1" or "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioId);
        params.put("activity_from", "3");
        params.put("ticker_id", tickerId);
        params.put("transaction_id", transactionId);
        params.put("type", type);
        params.put("transaction_amount", amount);
        params.put("transaction_price", quoteCost);
        params.put("transaction_commisition", cost);
        params.put("transaction_date", time);
        params.put("transaction_incash_status", isMigration ? "1" : "0");
        return withQuery("transaction_edit", params);
    }

    /**
     * 统计交易， 从持仓详情点击加号进入
     *
     * @param portfolioId
     * @param tickerId
     * @param regionId
     * @return
     */
    public static String transactionEditUrl(String portfolioId, String tickerId, String regionId) {
        // The same activity_from "3" as the edit form, but only the portfolio, ticker and region
        // are sent, so no transaction id reaches the editor.
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioId);
        params.put("activity_from", "3");
        params.put("ticker_id", tickerId);
        params.put("region_id", regionId);
        return withQuery("transaction_edit", params);
    }

    /**
     * 添加交易（从标的页点击加号进行添加交易）
     *
     * @param portfolioId
     * @param tickerKey
     * @return
     */
    public static String transactionEditFromTickerUrl(String portfolioId, TickerKey tickerKey) {
        // activity_from "4" is the entry from the ticker page. Unlike the "5" form it sends both
        // symbol and dis_symbol and the exchange trade text.
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioId);
        params.put("activity_from", "4");
        params.put("ticker_id", tickerKey.tickerId);
        params.put("ticker_type", tickerKey.getTickerType());
        params.put("exchange_code", tickerKey.getExchangeCode());
        params.put("dis_exchange_code", tickerKey.getDisExchangeCode());
        params.put("symbol", tickerKey.getSymbol());
        params.put("dis_symbol", tickerKey.getDisSymbol());
        params.put("name", tickerKey.getName());
        params.put("region_id", String.valueOf(tickerKey.getRegionId()));
        params.put("exchange_trade_string", tickerKey.getExchangeTradeString());
        return withQuery("transaction_edit", params);
    }

    /**
     * @param portfolioId
     * @param tickerId
     * @return
     */
    public static String shareDetailUrl(String portfolioId, String tickerId) {
        // Identifies the share detail by portfolio and ticker. positionShareDetailUrl uses the
        // same route with a position id instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioId);
        params.put("ticker_id", tickerId);
        return withQuery("share_detail_activity", params);
    }


    /**
     * 添加分红
     *
     * @param portfolioId
     * @return
     */
    public static String shareCashOptUrl(int portfolioId) {
        HashMap<String, String> params = new HashMap<>();
        // Adding sends only the portfolio id.
        params.put("portfolio_id", portfolioId + "");
        return withQuery("share_cash_opt_activity", params);
    }

    /**
     * 修改分红
     *
     * @param portfolioId
     * @param shareCashId
     * @param shareCashAmount
     * @param shareCashType
     * @param date
     * @param currencyCode
     * @return
     */
    public static String shareCashOptUrl(int portfolioId, String shareCashId, String shareCashAmount, String shareCashType, String date, String currencyCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioId + "");
        // A null shareCashId becomes "null" through the + "" concatenation, so that key is never
        // dropped. The other values drop out when null.
        params.put("shares_cash_id", shareCashId + "");
        params.put("shares_cash_amount", shareCashAmount);
        params.put("shares_cash_type", shareCashType);
        params.put("shares_cash_date", date);
        params.put("shares_cash_currency_code", currencyCode);
        return withQuery("share_cash_opt_activity", params);
    }

    public static String positionShareDetailUrl(String portfolioId, String positionId) {
        // Identifies the share detail by position id instead of ticker id.
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolio_id", portfolioId);
        params.put("position_id", positionId);
        return withQuery("share_detail_activity", params);
    }


    public static String portfolioManagerEditUrl(String desPath) {
        // isLite defaults to false.
        return portfolioManagerEditUrl(desPath, false);
    }

    public static String portfolioManagerEditUrl(String desPath, boolean isLite) {
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolioId", desPath);
        // isLite becomes "true" or "false". portfolioManagerEditUrl() passes a null id, which
        // leaves portfolioId out of the query.
        params.put("isLite", String.valueOf(isLite));
        return withQuery("portfolio.manager.edit", params);
    }


    public static String portfolioManagerEditUrl() {
        return portfolioManagerEditUrl(null);
    }



    public static String messageDetailUrl(String title, String time, String content) {
        // Passes the title, time and content texts straight to the message detail page.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_message_detail_title", title);
        params.put("key_message_detail_time", time);
        params.put("key_message_detail_content", content);

        return withQuery("message_detail", params);
    }



    public static String messageConversationUrl(String typeId) {
        // The initial capacity of 4 only sizes the map and does not limit the keys.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("key_message_type", typeId);
        return withQuery(messageConversationRoute, params);
    }

    /**
     * @param typeId
     * @param tabName
     * @return
     */
    public static String messageConversationUrl(String typeId, String tabName) {
        // Adds the tab name to the conversation route, which communityNoticeUrl uses.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_message_type", typeId);
        params.put("key_community_notice_tab_name", tabName);
        return withQuery(messageConversationRoute, params);
    }

    public static String messageDialogUrl(String fmData) {
        // The raw fmData string is passed through.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_message_dialog_fmdata", fmData);
        return withQuery("message_dialog", params);
    }

    public static String walletHistoryUrl(String currencySymbol, String drawCashFlag) {
        // Both values pass through as given; the route name is spelled my_walle_history.
        HashMap<String, String> params = new HashMap<>();
        params.put("currencySymbol", currencySymbol);
        params.put("drawCashFlag", drawCashFlag);
        return withQuery("my_walle_history", params);
    }

    public static String withdrawCashResultUrl(String status, boolean fromWithDraw) {
        // fromWithDraw is sent as needJump, "true" or "false".
        HashMap<String, String> params = new HashMap<>();
        params.put("result", status);
        params.put("needJump", String.valueOf(fromWithDraw));
        return withQuery("withdrawcash_result", params);
    }

    public static String feedbackDetailUrl(long suggestionId) {
        // from and isHide both default to false.
        return feedbackDetailUrl(suggestionId, false);
    }

    public static String feedbackDetailUrl(long suggestionId, boolean submitBack) {
        return feedbackDetailUrl(suggestionId, submitBack, false);
    }

    /**
     * @param suggestionId
     * @param from     是否追加 from=submitBack
     * @param isHide     是否隐藏标题栏
     * @return
     */
    public static String feedbackDetailUrl(long suggestionId, boolean from, boolean isHide) {
        String icon = "", nickname = "";
        try {
            // The avatar and nickname are URL-encoded before formatting because they go straight
            // into the web address without buildQuery. If reading or encoding fails, the value not
            // yet set stays "".
            icon = URLEncoder.encode(AccountUtils.getUserInfo().getHeadUrl(), "UTF-8");
            nickname = URLEncoder.encode(AccountUtils.getUserInfo().getNickname(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The FEED_BACK_DETAIL template gets three values in order: the suggestion id, the encoded
        // icon and the encoded nickname.
        String url = String.format(WebUrl.FEED_BACK_DETAIL.toUrl(), suggestionId, icon, nickname);
        if (from) {
            // Appended with "&", which assumes the formatted template already carries a query.
            url = url.concat("&from=submitBack");
        }

        WebViewConfig config = new WebViewConfig();
        // The title comes from the app's feedback detail string resource. isHide goes straight
        // into isHideNav.
        config.title = BaseApplication.getResString(R.string.Android_feedback_detail_title);
        config.isHideNav = isHide;
        return webViewUrl(url, config);

    }

    public static String feedbackDetailByItemUrl(String item) {
        // The suggestion item string passes through, with demand_type fixed to "feedback".
        HashMap<String, String> params = new HashMap<>();
        params.put("intent_key_suggestion_item_str", item);
        params.put("demand_type", "feedback");
        return withQuery("feedback_detail", params);
    }

    public static String feedBackImagePickUrl(int theme, String language, boolean needCamera, int maxReader, List imagePath) {
        // The column count defaults to 4.
        return feedBackImagePickUrl(theme, language, needCamera, maxReader, imagePath, 4);
    }

    public static String feedBackImagePickUrl(int theme, String language, boolean needCamera, int maxReader, List imagePath, int spanCount) {
        // Every number and flag becomes text. The selected images travel as JSON, and theme 0 is
        // kept as "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("key_theme", String.valueOf(theme));
        params.put("key_language", language);
        params.put("SelectedImage", JsonUtils.toJson(imagePath));
        params.put("MaxNumber", String.valueOf(maxReader));
        params.put("IsNeedCamera", String.valueOf(needCamera));
        params.put("column_number", String.valueOf(spanCount));
        return withQuery("feed_back_image_pick", params);
    }

    /***
     *
     * @param imagePath    图片预览的列表
     * @param currentIndex  图片预览打开页面的索引
     * @return
     */
    public static String feedBackImagePreviewUrl(ArrayList<String> imagePath, int currentIndex) {
        // The URL list travels as fastjson JSON, with the start index as text.
        HashMap<String, String> params = new HashMap<>();
        params.put("intent_key_preview_file_url_list", JSON.toJSONString(imagePath));
        params.put("intent_key_preview_file_url_index", String.valueOf(currentIndex));
        return withQuery("feed_back_image_pre_view", params);
    }

    public static String feedbackUrl(String title, String source, String casecode) {
        // The three extra fields are "", so they are dropped.
        return feedbackUrl(title, source, casecode, "", "", "");
    }
    public static String feedbackUrl(String title, String source, String casecode, String sourcePage, String fromType, String inputDefault) {
        HashMap<String, String> params = new HashMap<>();
        // Empty inputs are normalised to "", which buildQuery then drops, so only given values
        // reach the page.
        params.put("feedback_title", TextUtils.isEmpty(title) ? "" : title);
        params.put("feedback_casecode", TextUtils.isEmpty(casecode) ? "" : casecode);
        params.put("intent_key_suggestion_id", TextUtils.isEmpty(source) ? "" : source);
        params.put("intent_key_feed_source_page", TextUtils.isEmpty(sourcePage) ? "" : sourcePage);
        params.put("intent_key_feed_from_type", TextUtils.isEmpty(fromType) ? "" : fromType);
        params.put("intent_key_feed_input_default", TextUtils.isEmpty(inputDefault) ? "" : inputDefault);
        return withQuery("feedback", params);
    }

    public static String feedbackUrl(String source) {
        // Sends only the suggestion id, and a null id sends no key.
        HashMap<String, String> params = new HashMap<>();
        params.put("intent_key_suggestion_id", source);
        return withQuery("feedback", params);
    }

    public static String calendarMoreListUrl() {
        // An empty map, so the route goes out with no query.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("calendarMoreList", params);
    }


    public static final String stockScreenerResultUrl(String strJson, final String name, String number, String source) {
        // The menu defaults to shown.
        return stockScreenerResultUrl(strJson, name, number, true, source);
    }

    public static final String stockScreenerResultUrl(String strJson, final String name, final String number, boolean menu) {
        // The source defaults to "source_normal".
        return stockScreenerResultUrl(strJson, name, number, menu, "source_normal");
    }

    public static final String stockScreenerResultUrl(String strJson, final String name, final String number, boolean menu, String source) {
        // The rule map JSON, name and result count pass through. The menu flag becomes "true" or
        // "false".
        HashMap<String, String> params = new HashMap<>();
        params.put("key_rules_map_jsonstr", strJson);
        params.put("key_rule_name", name);
        params.put("key_result_number", number);
        params.put("key_is_need_menu", String.valueOf(menu));
        params.put("source", source);
        return withQuery("stock_screener_result_activity", params);
    }

    public static final String stockScreenerResultUrl(String strategyJson, String strJson, final String name, final String number, boolean menu, String source) {
        // Same as the five-argument form, plus the strategy JSON under key_strategy_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_strategy_id", strategyJson);
        params.put("key_rules_map_jsonstr", strJson);
        params.put("key_rule_name", name);
        params.put("key_result_number", number);
        params.put("key_is_need_menu", String.valueOf(menu));
        params.put("source", source);
        return withQuery("stock_screener_result_activity", params);
    }

    /**
     * One list shared by every caller for the life of the process. getServiceList hands out this
     * same instance and clearServiceList empties it, so callers see and change each other's
     * entries.
     */
    private static final List<PortfolioTicker> serviceList = new ArrayList<>();

    static {
        // Runs once, when the class is initialised, so the routes are registered before the first
        // builder on this class returns.
        JumpRouter.registerRoutes(registeredRoutes);
    }

    public static final List<PortfolioTicker> getServiceList() {
        return serviceList;
    }

    public static final void clearServiceList() {
        serviceList.clear();
    }



    public static final String marketHotEtfUrl(String title) {
        // The source defaults to "source_normal".
        return marketHotEtfUrl(title, "source_normal");
    }

    public static final String marketHotEtfUrl(String title, String source) {
        HashMap<String, String> params = new HashMap<>();
        // The title and source pass through to the hot ETF list.
        params.put("key_title", title);
        params.put("source", source);
        return withQuery("market_hot_etf", params);
    }

    public static final String marketHotEtfDetailsUrl(String etfCategoryId, String title, String etfParam) {
        // Fills in "source_normal" and the "MarketHotetfs" page name.
        return marketHotEtfDetailsUrl(etfCategoryId, title, etfParam, "source_normal", "MarketHotetfs");
    }


    public static final String etfsIndexListUrl(String source, String cardTitle, int index) {
        Map<String, String> params = new HashMap<>();
        // The tab index becomes text, so 0 is sent as "0".
        params.put("source", source);
        params.put("title", cardTitle);
        params.put("default_show_tab_index", String.valueOf(index));
        return withQuery("etfsindexList", params);
    }

    public static final String etfIndexUrl() {
        // A null map, so the route goes out with no query.
        return withQuery("etf.index", null);
    }

    public static final String targetSearchGlobalUrl() {
        // The default global search uses the COMMON type text.
        return targetSearchGlobalUrl(ModuleConstants.MessageTypes.MessageType.COMMON.getType());
    }

    public static final String targetSearchGlobalUrl(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", id);
        return withQuery("target.search.global", params);
    }

    public static final String targetSearchGlobalUrl(ModuleConstants.MessageTypes.MessageType id, String key, String value) {
        // The two custom source keys pass through as given; one is spelled
        // custom_tciker_source_page.
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", id.getType());
        params.put("custom_source_page", key);
        params.put("custom_tciker_source_page", value);
        return withQuery("target.search.global", params);
    }

    public static final String targetSearchGlobalFundUrl(String id, String recommendFundTickerId) {
        // The recommended fund ticker id goes under recomment_fund_list.
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", id);
        params.put("recomment_fund_list", recommendFundTickerId);
        return withQuery("target.search.global", params);
    }

    public static final String targetSearchGlobalPadUrl() {
        // The pad variant of the global search, with the COMMON source.
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", ModuleConstants.MessageTypes.MessageType.COMMON.getType());
        return withQuery("target.search.global.pad", params);
    }


    public static final String marketHotEtfDetailsUrl(String etfCategoryId, String title, String etfParam, String source, String categoryTitle) {
        // The category id is sent as query_id, and categoryTitle becomes page_name.
        HashMap<String, String> params = new HashMap<>();
        params.put("query_id", etfCategoryId);
        params.put("key_title", title);
        params.put("page_name", categoryTitle);
        params.put("option_map", etfParam);
        params.put("source", source);
        return withQuery("market_hot_etf_details_activity", params);
    }

    public static String screenerUrl() {
        // The cast selects the (source, h5_param) overload with no H5 parameter.
        return screenerUrl("source_normal", (String) null);
    }

    public static String screenerUrl(String source, String h5_param) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        // Without an H5 parameter the page gets screener_type "1". With one, only h5_param is sent
        // and the type is left out.
        if (TextUtils.isEmpty(h5_param)) {
            params.put("screener_type", "1");
        } else {
            params.put("h5_param", h5_param);
        }
        return withQuery("screener_activity", params);
    }

    public static String screenerUrl(String source, String h5_param, String screener_type) {
        // Sends both the type and the H5 parameter as given. A null in either drops that key.
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("screener_type", screener_type);
        params.put("h5_param", h5_param);
        return withQuery("screener_activity", params);
    }

    public static String cashActivityUrl(String predrawcashinfo) {
        // The pre-draw cash info passes through as one string.
        HashMap<String, String> params = new HashMap<>();
        params.put("predrawcashinfo", predrawcashinfo);
        return withQuery("cash_activity", params);
    }

    public static String realWalletCashUrl(String balance, String currency, String zfbRealName, String zfbAccountNo) {
        // The balance, currency and payment account texts pass through unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_real_balance", balance);
        params.put("key_real_currency", currency);
        params.put("key_real_zfbRealName", zfbRealName);
        params.put("key_real_zfbAccountNo", zfbAccountNo);
        return withQuery("real_wallet_cash_activity", params);

    }

    public static String bindAccountListUrl(String accountId, boolean needJump) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        // needJump becomes "true" or "false".
        params.put("needJump", String.valueOf(needJump));
        return withQuery("bind_account_list_activity", params);

    }

    public static String bindAccountUrl(String predrawcashinfo) {
        // Same pre-draw info string as cashActivityUrl, on the bind account route.
        HashMap<String, String> params = new HashMap<>();
        params.put("predrawcashinfo", predrawcashinfo);
        return withQuery("bind_account_activity", params);
    }


    public static String portfolioUrl(int id) {
        HashMap<String, String> params = new HashMap<>();
        // The portfolio page is opened from a portfolio id. param_source tells it that the id is a
        // portfolio and not a region.
        params.put("param_portfolio_id", String.valueOf(id));
        params.put("param_source", "portfolio");
        return withQuery("portfolio.portfolio", params);
    }

    public static String portfolioManualUrl(int portfolioId) {
        HashMap<String, String> params = new HashMap<>();
        // Same as portfolioUrl, plus the manual operation.
        params.put("param_portfolio_id", String.valueOf(portfolioId));
        params.put("param_operate", "manual");
        params.put("param_source", "portfolio");
        return withQuery("portfolio.portfolio", params);
    }

    public static String regionPortfolioUrl(String regionId, boolean isManual) {
        // Region "-2" returns null, so callers must handle a null route. A null regionId throws on
        // equals.
        if (regionId.equals("-2")) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("param_region_id", String.valueOf(regionId));
        if (isManual) {
            params.put("param_operate", "manual");
        }
        params.put("param_source", "region");

        return withQuery("portfolio.portfolio", params);
    }


    public static String marketIpoAlreadyUrl(String regionId) {
        // Sends only the region id to the listed-IPO page.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        return withQuery("market.ipo.already.activity", params);

    }

    public static String sectorDetailUrl(String regionId, String sectorId, String title) {
        // The source defaults to "source_normal" and the tab id to "".
        return sectorDetailUrl(regionId, sectorId, title, "source_normal");
    }

    public static String sectorDetailUrl(String regionId, String sectorId, String title, String source) {
        return sectorDetailUrl(regionId, sectorId, title, "", source);
    }

    /**
     * @param regionId
     * @param sectorId
     * @param title
     * @param tabId
     * @return
     */
    public static String sectorDetailUrl(String regionId, String sectorId, String title, String tabId, String source) {
        return sectorDetailUrl(regionId, sectorId, title, tabId, source, false);
    }

    public static String sectorDetailUrl(String regionId, String sectorId, String title, String tabId, String source, boolean hide) {
        // hide travels as "true" or "false". The tab id is only sent when non-empty. Changing
        // sectorDetailRoute changes this URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("sectorId", sectorId);
        params.put("title", title);
        params.put("hide", String.valueOf(hide));
        if (!CollectionUtils.isEmpty(tabId)) {
            params.put("tabId", tabId);
        }
        params.put("source", source);
        return withQuery(sectorDetailRoute, params);
    }


    public static String heatmapRightUrl(String regionId, String sectorId, String title, String tabId, String source, boolean hide) {
        // Same keys as sectorDetailUrl, on heatmapRightRoute.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("sectorId", sectorId);
        params.put("title", title);
        params.put("hide", String.valueOf(hide));
        if (!CollectionUtils.isEmpty(tabId)) {
            params.put("tabId", tabId);
        }
        params.put("source", source);
        return withQuery(heatmapRightRoute, params);
    }

    public static String marketActivityTabUrl(String tabName, String tabTitle) {
        // The tab name and title go to the market activity tab route.
        HashMap<String, String> params = new HashMap<>();
        params.put("param_market_tab", tabName);
        params.put("param_market_tab_title", tabTitle);
        return withQuery(marketActivityTabRoute, params);
    }


    public static String marketTabRegionUrl(String regionId, String tabTitle) {
        HashMap<String, String> params = new HashMap<>();
        // Always opens the "tab_region" tab, for the given region.
        params.put("param_market_tab", "tab_region");
        params.put("param_market_tab_title", tabTitle);
        params.put("regionId", regionId);

        return withQuery(marketActivityTabRoute, params);

    }


    public static String optionLandUrl(String title, String regionId) {
        // Sends the title and region id to optionLandRoute.
        HashMap<String, String> params = new HashMap<>();
        params.put("param_market_tab_title", title);
        params.put("regionId", regionId);
        return withQuery(optionLandRoute, params);
    }

    public static String optionLandMarketIndexUrl(String regionId) {
        // Sends the region id to optionLandMarketIndexRoute.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        return withQuery(optionLandMarketIndexRoute, params);
    }


    public static String tradeNoticeDetailUrl(String noticeId) {
        HashMap<String, String> params = new HashMap<>();
        // The notice id is sent under intent_key_notice_id, and so is the reply page's.
        params.put("intent_key_notice_id", noticeId);
        return withQuery("trade_notice_detail", params);
    }

    public static String tradeNoticeReplyUrl(String noticeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("intent_key_notice_id", noticeId);
        return withQuery("trade_notice_reply", params);

    }

    public static String ipoCenterUrl(int regionId, String nameStatus, ArrayList<String> ipoStatusList, ArrayList<String> ipoNameList, String tabId) {
        // Both lists travel as fastjson JSON. The region id int becomes text.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("intent_key_title", nameStatus);
        params.put("intent_key_status_list", JSON.toJSONString(ipoStatusList));
        params.put("intent_key_name_list", JSON.toJSONString(ipoNameList));
        params.put("intent_key_select_status", tabId);
        return withQuery("market_ipo_center", params);
    }

    public static String ipoRecordUrl() {
        // An empty map, so the IPO record route goes out bare.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("market.ipo.record", params);
    }

    /** The IPO center of a region, under the page's own title. */
    public static String ipoCenterUrl(String regionId) {
        // A null title drops intent_key_title, so the page falls back to its own title.
        return ipoCenterUrl(regionId, null, false);
    }

    public static String ipoCenterUrl(String regionId, String title, boolean isMe) {
        HashMap<String, String> params = new HashMap<>();
        // isMe goes under intent_key_show_switch_region. intent_key_only_buying is always "true".
        params.put("intent_key_show_switch_region", Boolean.toString(isMe));
        params.put("regionId", regionId);
        params.put("intent_key_title", title);
        params.put("intent_key_only_buying", String.valueOf(true));
        return withQuery("market_ipo_center", params);
    }


    public static String holdersDetailUrl(String tickerId, String tpye) {
        // Route matches one of registeredRoutes; the type is sent under
        // key_ticker_holders_detail_type.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerId);
        params.put("key_ticker_holders_detail_type", tpye);
        return withQuery("holders_detail_list", params);
    }

    public static final String marginStockUrl(String rule, String regionId) {
        HashMap<String, String> params = new HashMap<>();
        // The rule name and region id go to the margin stock page.
        params.put("key_rule_name", rule);
        params.put("param_region_id", regionId);
        return withQuery("market_margin_stock_activity", params);
    }

    public static final String otcStockUrl(String name) {
        HashMap<String, String> params = new HashMap<>();
        // The name is sent under key_rule_name.
        params.put("key_rule_name", name);
        return withQuery("market_otc_stock_activity", params);
    }

    public static String tickerOptionUrl(final TickerBase tickerInfo) {
        // The chain of overloads fills discoverStrikes false, brokerId -1 and paperId null. A null
        // paper id is dropped, while -1 is sent as "-1".
        return tickerOptionUrl(tickerInfo, false);
    }

    public static String tickerOptionUrl(final TickerBase tickerInfo, int brokerId) {
        return tickerOptionUrl(tickerInfo, false, brokerId);
    }

    public static String tickerOptionUrl(final TickerBase tickerInfo, boolean discoverStrikes) {
        return tickerOptionUrl(tickerInfo, discoverStrikes, -1);
    }

    public static String tickerOptionUrl(final TickerBase tickerInfo, boolean discoverStrikes, int brokerId) {
        return tickerOptionUrl(tickerInfo, discoverStrikes, brokerId, null);
    }

    public static String tickerOptionUrl(final TickerBase tickerInfo, boolean discoverStrikes, int brokerId, String paperId) {
        HashMap<String, String> params = new HashMap<>();
        // The ticker bean travels as JSON under the plain key "ticker".
        params.put("ticker", JsonUtils.toJson(tickerInfo));
        params.put("discoverStrikes", String.valueOf(discoverStrikes));
        params.put("broker_id", String.valueOf(brokerId));
        params.put("key_ticker_paperid", paperId);
        return withQuery("ticker_option_activity", params);
    }

    public static String tickerWarrantUrl(Ticker warrant) {
        HashMap<String, String> params = new HashMap<>();
        // Without a warrant the route goes out with no query.
        if (warrant != null) {
            params.put("warrant", JsonUtils.toJson(warrant));
        }

        return withQuery("ticker_warrant_activity", params);
    }

    public static String fundListUrl(String keyFrom, String viewType) {
        HashMap<String, String> params = new HashMap<>();
        // keyFrom goes under key_fund_list_param and viewType under key_fund_list_type.
        params.put("key_fund_list_param", keyFrom);
        params.put("key_fund_list_type", viewType);

        return withQuery("fund_list", params);
    }

    public static String fundListUrl(String title, String description, String typeId, String imageUrl) {

        // The title, description, type id and image address for a fund list.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_fund_list_title", title);
        params.put("key_fund_list_description", description);
        params.put("key_fund_list_type_id", typeId);
        params.put("key_fund_list_image_url", imageUrl);

        return withQuery("fund_list", params);

    }

    public static String proBabilityAnalysisUrl(String tradeTickerId, List<Long> startTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("analysis_ticker_id", tradeTickerId);
        // The start times travel as a JSON array of longs.
        params.put("analysis_trade_times", JsonUtils.toJson(startTime));

        return withQuery("pro_bability_analysis", params);
    }

    public static String tickerOptionLegInUrl(TickerBase ticker, int brokerId, OptionLeg option, LegInStrategyBean strategy, String stockPosition, String optionPosition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ticker", JsonUtils.toJson(ticker));
        params.put("broker_id", String.valueOf(brokerId));
        params.put("key_position_leg", JsonUtils.toJson(option));
        params.put("key_strategy", JsonUtils.toJson(strategy));
        // The position strings pass through String.valueOf, so a null becomes the text "null" and
        // is kept. The leg and strategy travel as JSON.
        params.put("key_option_position_json", String.valueOf(optionPosition));
        params.put("key_stock_position_json", String.valueOf(stockPosition));
        return withQuery("ticker_option_leg_in", params);
    }

    public static String tickerOptionRollingUrl(TickerBase ticker, int brokerId, String positionId, String strategy, String legs) {
        // The strategy, position id and legs are already strings and pass through.
        HashMap<String, String> params = new HashMap<>();
        params.put("ticker", JsonUtils.toJson(ticker));
        params.put("broker_id", String.valueOf(brokerId));
        params.put("strategy", strategy);
        params.put("positionId", positionId);
        params.put("positionLegs", legs);
        return withQuery("ticker_option_rolling", params);
    }



    public static String optionSettingUrl() {
        // An empty map, so the option setting route goes out bare.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("option_setting", params);
    }


    public static String quotesSettingUrl() {
        // An empty map, so the quotes setting route goes out bare.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("quotes_setting", params);
    }

    public static String simulatedHoldingsUrl(boolean isInMenuActivity) {
        // isInMenuActivity becomes "true" or "false".
        HashMap<String, String> params = new HashMap<>();
        params.put("isInMenuActivity", String.valueOf(isInMenuActivity));
        return withQuery("simulated_holdings", params);
    }

    public static String simulateTradeHomeUrl() {
        // An empty map; the two-argument form adds paper and account ids.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("simulate_trade_home", params);
    }

    public static String simulateTradeHomeUrl(String paperId, String accountId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        return withQuery("simulate_trade_home", params);
    }

    public static String simulateTradeSearchUrl(String paperId, String accountId, boolean isOptionTradeTab) {
        // isOptionTradeTab goes under is_option_search.
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("is_option_search", String.valueOf(isOptionTradeTab));
        return withQuery("simulate_trade_search", params);
    }

    /** 下单*/
    public static String simulateTradePlaceOrderUrl(String paperId, String accountId, TickerBase tickerInfo, boolean isFromTicker) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("ticker_json_info", JSON.toJSONString(tickerInfo));
        // The entry point becomes "ticker" or "menu" instead of a boolean text.
        params.put("is_from_ticker", isFromTicker ? "ticker" : "menu");
        return withQuery("simulate_trade_place_order", params);
    }

    /** 平仓下单*/
    public static String simulateTradePlaceOrderUrl(String paperId, String accountId, TickerBase tickerInfo, String orderAction, String orderQuantity) {
        // Closing a position reuses the place-order route, with order_is_close_position "true",
        // the action and the quantity.
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("ticker_json_info", JSON.toJSONString(tickerInfo));
        params.put("order_action", orderAction);
        params.put("order_quantity", orderQuantity);
        params.put("order_is_close_position", Boolean.TRUE.toString());
        return withQuery("simulate_trade_place_order", params);
    }

    public static String simulateTradeModifyOrderUrl(String paperId, String accountId, String orderJsonStr) {
        // Modifying an order reuses the place-order route, with the order JSON and order_is_modify
        // "true".
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("order_json_str", orderJsonStr);
        params.put("order_is_modify", Boolean.TRUE.toString());
        return withQuery("simulate_trade_place_order", params);
    }

    /** 订单列表*/
    public static String simulateTradeOrderListUrl(String accountInfo) {
        HashMap<String, String> params = new HashMap<>();
        // The account info string passes through.
        params.put("intent_key_account_info", accountInfo);
        return withQuery("simulate_trade_order_list", params);
    }

    /** 订单详情*/
    public static String simulateTradeOrderDetailsUrl(String paperId, String accountId, String orderId) {
        // The paper, account and order ids identify the order.
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("order_id", orderId);
        return withQuery("simulate_trade_order_details", params);
    }

    /** 持仓详情*/
    public static String simulateTradePositionDetailsUrl(String paperId, String accountId, String positionId, TickerBase tickerInfo) {
        // The ticker bean travels as fastjson JSON next to the position id.
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("position_id", positionId);
        params.put("ticker_json_info", JSON.toJSONString(tickerInfo));
        return withQuery("simulate_trade_position_details", params);
    }

    /** 我的收益*/
    public static String simulateTradeAccountProfitHomeUrl(String paperId, String accountId) {
        // The paper and account ids go to the profit home.
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        return withQuery("simulate_trade_account_profit_home", params);
    }

    /** Ticker历史盈亏*/
    public static String simulateTradeTickerProfitUrl(String paperId, String accountId, TickerBase tickerInfo, DateTimeBean startDate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("ticker_json_info", JSON.toJSONString(tickerInfo));
        // The start date is only sent when given, as fastjson JSON.
        if (startDate != null) {
            params.put("ticker_start_time",  JSON.toJSONString(startDate));
        }
        return withQuery("simulate_trade_ticker_profit", params);
    }

    /** Ticker历史分红列表*/
    public static String simulateTradeTickerBonusUrl(String paperId, String accountId, String date1, String date2, String dateType) {
        // The two dates and the date type pass through as strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("key_start_date", date1);
        params.put("key_end_date", date2);
        params.put("key_date_type", dateType);
        return withQuery("simulate_trade_ticker_bonus", params);
    }

    /** Ticker历史交易列表*/
    public static String simulateTradeTickerTradeUrl(String paperId, String accountId, String date1, String date2, String dateType, int position) {
        // Same as the bonus list, plus the position int as text.
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("account_id", accountId);
        params.put("key_start_date", date1);
        params.put("key_end_date", date2);
        params.put("key_date_type", dateType);
        params.put("key_position", String.valueOf(position));
        return withQuery("simulate_trade_ticker_trade", params);
    }



    /**
     * 跳转 topic 页面
     */
    public static String topicDetailUrl(TopicDetailBean topicDetailBean) {
        // -1 as the position is still sent, as "-1".
        return topicDetailUrl(topicDetailBean, -1);
    }

    /**
     * 跳转 topic 页面
     */
    public static String topicDetailUrl(TopicDetailBean topicDetailBean, int position) {
        // Adds the position and the login-check flag to topicDetailParams. bean must be non-null.
        HashMap<String, String> params = topicDetailParams(topicDetailBean);
        params.put("position", String.valueOf(position));
        params.put("key_check_login_agree", "true");
        return withQuery("topic_details_activity", params);
    }

    public static String messageSettingUrl(String typeId, String catalog) {
        // The catalog is only added when non-empty.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("key_message_type", typeId);
        if (!TextUtils.isEmpty(catalog)) {
            params.put("key_catalog", catalog);
        }
        return withQuery(messageSettingRoute, params);
    }

    public static HashMap<String, String> topicDetailParams(TopicDetailBean topicDetailBean) {
        // bean must be non-null because its uuid and type are read first. The content, title
        // image, counter and observer are each checked, so a missing part just leaves its keys
        // out.
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", topicDetailBean.uuid);
        params.put("type", String.valueOf(topicDetailBean.subjectType));

        if (topicDetailBean.content != null) {
            params.put("title", topicDetailBean.content.title);
            if (topicDetailBean.content.titleImage != null) {
                params.put("image", topicDetailBean.content.titleImage.url);
            }
        }
        if (topicDetailBean.counter != null) {
            params.put("comments", String.valueOf(topicDetailBean.counter.posts));
            params.put("views", String.valueOf(topicDetailBean.counter.views));

        }
        if (topicDetailBean.observer != null) {
            params.put("follow", String.valueOf(topicDetailBean.observer.follow));
        }
        return params;
    }

    /**
     * 跳转 postMessage 页面
     */
    public static String postMessageUrl() {
        HashMap<String, String> params = new HashMap<>();
        // An empty map, so the post message route goes out bare.
        return withQuery("post_message_activity", params);
    }

    /**
     * 跳转 postDetail 页面
     *
     * @param postId
     * @return
     */
    public static String postDetailUrl(String postId) {
        // The source defaults to "" and needScroll to false.
        return postDetailUrl(postId, "");
    }

    public static String postDetailUrl(String postId, boolean needScroll) {
        return postDetailUrl(postId, "", needScroll);
    }

    public static String postDetailUrl(String postId, String source) {
        return postDetailUrl(postId, source, false);
    }

    public static String postDetailUrl(String postId, String source, boolean needScroll) {
        HashMap<String, String> params = new HashMap<>();
        // An empty source is dropped. needScroll travels as param_is_show_comment.
        params.put("param_post_id", postId);
        params.put("param_post_source_page", source);
        params.put("param_is_show_comment", String.valueOf(needScroll));
        return withQuery("post_detail_activity", params);
    }

    /**
     * 评论回复
     *
     * @param postId
     * @param commentCount
     * @return
     */
    public static String commentReplyUrl(String postId, long commentCount, String mainUuid) {
        HashMap<String, String> params = new HashMap<>();
        // The comment count becomes text, and the login check is requested.
        params.put("param_post_id", postId);
        params.put("param_head_uuid", mainUuid);
        params.put("param_comment_count", String.valueOf(commentCount));
        params.put("key_check_login_agree", "true");
        return withQuery("comment_reply_activity", params);
    }

    public static String commentReplyUrl(String postId, long commentCount, String mainUuid, String groupInfoBean) {
        // Same as the three-argument form, plus the group info string.
        HashMap<String, String> params = new HashMap<>();
        params.put("param_post_id", postId);
        params.put("param_head_uuid", mainUuid);
        params.put("param_comment_count", String.valueOf(commentCount));
        params.put("param_group_info", groupInfoBean);
        params.put("key_check_login_agree", "true");
        return withQuery("comment_reply_activity", params);
    }

    /**
     * 速盈的详情页面
     * 不做登陆态的检查
     */
    public static String newFlashDetailUrl(String postId) {
        // The value is sent under post_content, and the route changes with newFlashDetailRoute.
        HashMap<String, String> params = new HashMap<>();
        params.put("post_content", postId);
        return withQuery(newFlashDetailRoute, params);
    }

    public static String simulatedHotTradeNoteListUrl() {
        // An empty map, so the hot trade note list route goes out bare.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("simulated_hot_trade_note_list", params);
    }

    public static String posterInvitationUrl(String desPath) {
        HashMap<String, String> params = new HashMap<>();
        // The invitation address passes through as one query value.
        params.put("param_invitation_url", desPath);
        return withQuery("poster_invitation_activity", params);

    }


    public static String settingChartUrl(boolean isMiniChart, String regionId, String chartCode,
                                         boolean wellCode) {
        // wellCode goes under key_cry_pto, the key usChartSettingUrl uses for its crypto flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_is_mini_chart", String.valueOf(isMiniChart));
        params.put("key_region_id", regionId);
        params.put("key_exchange_code", chartCode);
        params.put("key_cry_pto", String.valueOf(wellCode));
        return withQuery("setting_chart", params);
    }

    public static String marketFinancialCalendarUrl(String regionId, String cardTitle) {
        // The source defaults to "source_normal" and the tab id to "".
        return marketFinancialCalendarUrl(regionId, cardTitle, "source_normal");
    }

    public static String marketFinancialCalendarUrl(String regionId, String cardTitle, String source) {
        return marketFinancialCalendarUrl(regionId, cardTitle, source, "");
    }

    public static String marketFinancialCalendarUrl(String regionId, String cardTitle, String source, String tabId) {
        // An empty tab id is dropped by buildQuery.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("cardTitle", cardTitle);
        params.put("source", source);
        params.put("tabId", tabId);

        return withQuery("market_financial_calender", params);
    }

    public static String marketHeatMapUrl(String regionId, String cardTitle) {
        // The source is fixed to "source_normal".
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("title", cardTitle);
        params.put("source", "source_normal");
        return withQuery("market_heat_map", params);
    }

    public static String marketHeatMapUrl(String regionId, String title, String sectorId) {
        // Same as marketHeatMapUrl plus a sector id.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("title", title);
        params.put("sectorId", sectorId);
        params.put("source", "source_normal");
        return withQuery("market_heat_map", params);
    }

    public static String hotSectorListUrl(String regionId, String cardTitle) {
        // The source defaults to "source_normal".
        return hotSectorListUrl(regionId, cardTitle, "source_normal");
    }

    public static String hotSectorListUrl(String regionId, String cardTitle, String source) {
        // The route comes from hotSectorListRoute.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("title", cardTitle);
        params.put("source", source);
        return withQuery(hotSectorListRoute, params);
    }

    public static String timeZoneUrl(String regionId) {
        HashMap<String, String> params = new HashMap<>();
        // The region id is sent under key_time_region_id.
        params.put("key_time_region_id", regionId);

        return withQuery("setting_time_zone", params);
    }

    public static String realTimeChartUrl(String exchangeCode) {
        HashMap<String, String> params = new HashMap<>();
        // The exchange code is sent under key_exchange_code.
        params.put("key_exchange_code", exchangeCode);
        return withQuery("setting_chart_real_time", params);
    }


    public static String highDividendUrl(int regionId, String ruleName, String keyFrom, String currentValue) {
        // currentValue is sent as the title, ruleName as groupId and keyFrom as groupType.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("title", currentValue);
        params.put("groupId", ruleName);
        params.put("groupType", keyFrom);

        return withQuery("market_high_dividend", params);
    }


    public static String week52HighLowUrl(int regionId, String ruleName, String keyFrom, String currentValue, String cardTitle) {
        // Here currentValue becomes the tab id and cardTitle the title.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("title", cardTitle);
        params.put("groupId", ruleName);
        params.put("groupType", keyFrom);
        params.put("tabId", currentValue);

        return withQuery("market_52_week_high_low", params);
    }

    public static String earningSurpriseUrl(int regionId) {
        // The group id and type are both fixed to "earningSurprise" on the perspective route.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", "earningSurprise");
        params.put("groupType", "earningSurprise");
        return withQuery("action_financial_perspective_performance", params);
    }


    public static String financialPerspectiveUrl(String title, int regionId, String groupId, String groupType) {
        // The tab id defaults to "", which leaves it out.
        return financialPerspectiveUrl(title, regionId, groupId, groupType, "");
    }


    public static String financialPerspectiveUrl(String title, int regionId, String groupId, String groupType, String tabId) {
        // The tab id is only added when non-empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", groupId);
        params.put("groupType", groupType);
        if (!CollectionUtils.isEmpty(tabId)) {
            params.put("tabId", tabId);
        }
        return withQuery("action_financial_perspective_performance", params);
    }


    public static String marketPopularUrl(int regionId, String ruleName, String keyFrom, String currentValue) {
        // currentValue is sent as the title.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", ruleName);
        params.put("groupType", keyFrom);
        params.put("title", currentValue);

        return withQuery("market_talvidor_popular", params);
    }


    public static String socialSentimentUrl(int regionId, String ruleName, String keyFrom, String currentValue) {
        // Same key mapping as marketPopularUrl, on the social sentiment route.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", ruleName);
        params.put("groupType", keyFrom);
        params.put("title", currentValue);

        return withQuery("market_social_sentiment", params);

    }



    public static String topicListUrl(String regionId, String cardTitle, String groupType, String keyFrom) {
        // groupType is sent as groupId and keyFrom as groupType.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("groupId", groupType);
        params.put("groupType", keyFrom);
        params.put("title", cardTitle);
        return withQuery(topicListRoute, params);
    }


    public static String topicDetailUrl(int regionId, String ruleName, String keyFrom, String mSectorId) {
        // The sector id goes under sectorId, and the route changes with topicDetailRoute.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", ruleName);
        params.put("groupType", keyFrom);
        params.put("sectorId", mSectorId);

        return withQuery(topicDetailRoute, params);

    }

    public static String seniorHolderUrl(int regionId) {
        // The group is fixed to "insideActivity", and the tab to its one-month increase.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", "insideActivity");
        params.put("groupType", "insideActivity");
        params.put("tabId", "insideActivity.increase_m1");
        return withQuery("senior_holder_activity", params);
    }

    public static String topGainerUrl(String title, int regionId, String groupId, String groupType, String tabId) {
        // needShowTabTitle defaults to true and the source to "source_normal".
        return topGainerUrl(title, regionId, groupId, groupType, tabId, true);
    }
    public static String topGainerUrl(String title, int regionId, String groupId, String groupType, String tabId, boolean needShowTabTitle) {
        return topGainerUrl(title, regionId, groupId, groupType, tabId, needShowTabTitle, "source_normal");
    }
    public static String topGainerUrl(String title, int regionId, String groupId, String groupType, String tabId, boolean needShowTabTitle, String source) {
        // needShowTabTitle goes under showTab. The tab id is only sent when non-empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", groupId);
        params.put("groupType", groupType);
        params.put("source", source);
        params.put("showTab", String.valueOf(needShowTabTitle));
        if (!CollectionUtils.isEmpty(tabId)) {
            params.put("tabId", tabId);
        }
        return withQuery("market_top_gainer", params);
    }

    public static String topDroperUrl(String title, int regionId, String groupId, String groupType, String tabId) {
        // Same as topGainerUrl but with no source or showTab keys.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", groupId);
        params.put("groupType", groupType);
        if (!CollectionUtils.isEmpty(tabId)) {
            params.put("tabId", tabId);
        }
        return withQuery("market_top_droper", params);
    }

    public static String marketActiveUrl(String title, int regionId, String groupId, String groupType, String tabTitle) {
        // tabTitle is sent as tabId even when empty, and buildQuery then drops it.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", groupId);
        params.put("groupType", groupType);
        params.put("tabId", tabTitle);

        return withQuery("market_active", params);
    }

    public static String topOptionUrl(String title, int regionId, String groupId,
                                      String groupType, String tabTitle, boolean needShowTabTitle) {
        // Like topGainerUrl but always sends tabId, on the top option route.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", groupId);
        params.put("groupType", groupType);
        params.put("tabId", tabTitle);
        params.put("showTab", String.valueOf(needShowTabTitle));

        return withQuery("market_top_option", params);
    }

    public static String seniorHolderUrl(String title, int regionId, String groupId,
                                         String groupType, String tabTitle) {
        // The five-argument form lets the caller choose the group and tab.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", groupId);
        params.put("groupType", groupType);
        params.put("tabId", tabTitle);
        return withQuery("senior_holder_activity", params);
    }


    public static String commonRankUrl(int regionId, String ruleName, String keyFrom, String currentValue) {
        // currentValue goes under cardTitle.
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", String.valueOf(regionId));
        params.put("groupId", ruleName);
        params.put("groupType", keyFrom);
        params.put("cardTitle", currentValue);

        return withQuery("market_common_rank", params);
    }

    public static String optionDetailUrl(String derivativeId, String tickerId, String expireDate, String paperId) {
        // Wraps the one id in a list and fills every other slot with "", which buildQuery drops.
        // The option status is "" too, so no status key is sent.
        List<String> list = new ArrayList<>();
        list.add(derivativeId);
        return optionDetailUrl(list, tickerId, "", "", "", "", expireDate, "", "", paperId);
    }

    public static String optionDetailUrl(String derivativeId, String tickerId, String subTitle, String mainTitle,
                                         String expireDate, String paperId) {
        // Like the four-argument form, but fills the sub title and main title.
        List<String> list = new ArrayList<>();
        list.add(derivativeId);
        return optionDetailUrl(list, tickerId, "", "", "", "", expireDate, subTitle, mainTitle, paperId);
    }

    public static String optionDetailUrl(String derivativeId, String tickerId, String optionStatus, String direction,
                                         String tickerName, String quoteMultiplier, String expireDate, String paperId) {
        // Passes the status, direction, name and multiplier, and leaves the titles empty.
        List<String> list = new ArrayList<>();
        list.add(derivativeId);
        return optionDetailUrl(list, tickerId, optionStatus, direction, tickerName, quoteMultiplier, expireDate, "", "", paperId);
    }

    /**
     * K线设置
     *
     * @param isCrypto
     * @return
     */
    public static String usChartSettingUrl(boolean isCrypto) {
        HashMap<String, String> params = new HashMap<>();
        // isCrypto becomes key_cry_pto "true" or "false".
        params.put("key_cry_pto", String.valueOf(isCrypto));
        return withQuery("ticker_us_chart_setting_k_v2", params);
    }

    /**
     * 事件中心设置
     *
     * @return
     */
    public static String usChartTcSettingUrl() {
        HashMap<String, String> params = new HashMap<>();
        // An empty map, so the event center settings route goes out bare.
        return withQuery("ticker_us_chart_setting_k_tc", params);
    }

    public static String optionDetailUrl(List<String> derivativeIds, String tickerId, String optionStatus, String direction,
                                         String tickerName, String quoteMultiplier, String expireDate, String subTitle, String mainTitle, String paperId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerId);
        // Joins the ids with commas and trims the last one: ["11","12"] gives "11,12". An empty or
        // null list leaves "", so key_derivative_id is dropped.
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(derivativeIds)) {
            for (String d : derivativeIds) {
                sb.append(d);
                sb.append(",");
            }
            sb.setLength(sb.length() - 1);
        }
        params.put("key_ticker_name", tickerName);
        params.put("key_direction", direction);
        params.put("key_quoteMultiplier", quoteMultiplier);
        params.put("key_expire_date", expireDate);
        params.put("key_derivative_id", sb.toString());
        // Concatenation turns a null status into the text "null", which is kept. "" is dropped.
        params.put("key_option_status", optionStatus + "");
        params.put("key_subTitle", subTitle);
        params.put("key_mainTitle", mainTitle);
        params.put("paper_id", paperId);
        return withQuery(optionDetailRoute, params);
    }

    /**
     * 跳转期权的详情
     */
    public static String optionDetailUrl(String belongTickerId, OptionLeg leg, String paperId) {
        // A null leg returns "" instead of a route.
        if (leg == null) {
            return "";
        }
        List<OptionLeg> legs = new ArrayList<>(1);
        legs.add(leg);
        return optionDetailUrl(belongTickerId, legs, paperId);
    }

    /**
     * 跳转期权的详情
     */
    public static String optionDetailUrl(String belongTickerId, List<OptionLeg> legs, String paperId) {
        // Returns "" when there is no usable leg, no option leg or no contract bean, so callers
        // must handle an empty route.
        if (legs == null || legs.isEmpty()) {
            return "";
        }
        OptionLeg targetLeg = null;
        // 取第一腿或者第二腿的期权
        OptionLeg[] optionLegs = OptionStrategyManager.getSortedLegsByStrategy(belongTickerId, legs);
        if (optionLegs != null) {
            if (optionLegs.length > 0 && optionLegs[0] != null && optionLegs[0].isOption()) {
                targetLeg = optionLegs[0];
            } else if (optionLegs.length > 1 && optionLegs[1] != null && optionLegs[1].isOption()) {
                targetLeg = optionLegs[1];
            }
        }

        if (targetLeg == null) {
            // When neither of the first two sorted legs is an option, the first option leg from
            // getSortedFirstOptionLeg is tried.
            targetLeg = OptionStrategyManager.getSortedFirstOptionLeg(legs, false);
        }
        if (targetLeg == null) {
            return "";
        }
        // 获取期权合约bean
        TickerOptionBean contractBean = targetLeg.getTickerOptionBean();
        if (contractBean == null) {
            return "";
        }
        List<String> derivativeIds = new ArrayList<>(4);
        // The id list keeps the order of the given legs, not the sorted order. Stock legs and legs
        // without a ticker id are skipped.
        for (OptionLeg leg : legs) {
            if (leg == null || !leg.isOption()) {
                continue;
            }
            String tickerId = leg.getTickerId();
            if (TextUtils.isEmpty(tickerId)) {
                continue;
            }
            derivativeIds.add(tickerId);
        }

        HashMap<String, String> params = new HashMap<>();
        // The underlying id comes from the chosen leg, not from the belongTickerId argument.
        params.put("key_ticker_id", targetLeg.getBelongTickerId());
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(derivativeIds)) {
            for (String d : derivativeIds) {
                sb.append(d);
                sb.append(",");
            }
            sb.setLength(sb.length() - 1);
        }
        params.put("key_direction", targetLeg.getDirection());
        params.put("key_quoteMultiplier", contractBean.getQuoteMultiplier());
        params.put("key_expire_date", targetLeg.getDate());
        params.put("key_derivative_id", sb.toString());
        params.put("key_strike_price", contractBean.getStrikePrice());
        params.put("key_option_status", contractBean.getDerivativeStatus() + "");

        // The template is always "stock". The display symbol passes through concatenation, so a
        // null becomes "null".
        params.put("key_ticker_template", "stock");
        params.put("key_ticker_dis_symbol", contractBean.getUnSymbol() + "");
        params.put("key_subTitle", contractBean.getSubTitleDetail());
        params.put("key_mainTitle", contractBean.getTitle());
        params.put("paper_id", paperId);
        return withQuery(optionDetailRoute, params);
    }

    public static final String cyqDetailUrl(TickerData tickerData, Date tradeTime, String region) {
        // tickerData must be non-null because the returned map is changed. Without a trade time
        // only the ticker keys are sent.
        HashMap<String, String> params = tickerDetailParams(tickerData);
        if (tradeTime != null) {
            // An empty region formats in the device zone. Otherwise TimeZone.getTimeZone is used,
            // which falls back to GMT for an unknown id. An empty region also drops cyq_timezone.
            String dateStr = TextUtils.isEmpty(region) ? DateUtils2.getInstance().formatInZone(tradeTime, TimeZone.getDefault()) : DateUtils2.getInstance().formatInZone(tradeTime, TimeZone.getTimeZone(region));
            params.put("cyq_show_date", dateStr);
            params.put("cyq_timezone", region);
        }
        return withQuery("cyq_detail", params);
    }

    //根据id跳转提醒消息详情页
    public static String alertMessageDetailUrl(String uuid) {
        HashMap<String, String> p = new HashMap<>();
        // The uuid is sent under alertMessageId.
        p.put("alertMessageId", uuid);
        return withQuery("alert.message.detail", p);
    }

    /**
     * 获取关注或被关注界面
     *
     * @param type
     * @param uuid
     * @param count
     * @return
     */
    public static String followingUrl(int type, String uuid, long count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_type", String.valueOf(type));
        params.put("key_follow_count", String.valueOf(count));
        params.put("key_user_uuid", uuid);
        // Type 0 opens following_activity_v2, and any other type opens following_activity, with
        // the same keys.
        return type == 0 ? withQuery("following_activity_v2", params) : withQuery("following_activity", params);
    }

    public static String regionPositionManagerUrl(String regionId, int type, int totalNum) {
        // onlyDel defaults to false.
        return regionPositionManagerUrl(regionId, type, totalNum, false);
    }

    public static String regionPositionManagerUrl(String regionId, int type, int totalNum, boolean onlyDel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("regionId", regionId);
        // The type int goes under positionId and totalNum under offset.
        params.put("positionId", String.valueOf(type));
        params.put("offset", String.valueOf(totalNum));
        params.put("isOnlyDelete", String.valueOf(onlyDel));
        return withQuery("region.position.manager", params);

    }

    /**
     * 直播入口页面
     *
     * @return
     */
    public static String liveVideoMainUrl() {
        HashMap<String, String> params = new HashMap<>();
        // An empty map, so the live video main route goes out bare.
        return withQuery("live_video_main_activity", params);
    }

    public static String liveStartUrl() {
        HashMap<String, String> params = new HashMap<>();
        // An empty map, so the live start route goes out bare.
        return withQuery("live_start_activity", params);
    }

    /**
     * 直播间播放页面
     *
     * @param uuid
     * @param sessionId
     * @param liveHeadUrl
     * @return
     */
    public static String liveVideoPlayerUrl(String uuid, String sessionId, String liveHeadUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("live_user_uuid", uuid);
        // A null avatar becomes "" and is dropped. The session id is only added when non-empty.
        params.put("live_user_avatar", liveHeadUrl == null ? "" : liveHeadUrl);
        if (!CollectionUtils.isEmpty(sessionId)) {
            params.put("live_session_id", sessionId);
        }
        return withQuery("live_video_player_activity", params);
    }

    public static String tickerCompanyHoldingUrl(String tickerId, String rightSymbol, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_ticker_id", tickerId);
        // rightSymbol goes under key_ticker_name, and the page index becomes the default tab.
        params.put("key_ticker_name", rightSymbol);
        params.put("default_show_tab_index", String.valueOf(page));
        return withQuery("ticker_company_holding_activity", params);
    }

    public static String indexRelatedStockUrl(TickerKey tickeKey) {
        HashMap<String, String> params = new HashMap<>();
        // The whole TickerKey travels as fastjson JSON.
        params.put("key_ticker_key", JSON.toJSONString(tickeKey));
        return withQuery("index_related_stock_fragment", params);
    }

    public static String targetInviteUrl(String uuid, int type) {
        HashMap<String, String> params = new HashMap<>();
        // type becomes text under target_type.
        params.put("uuid", uuid);
        params.put("target_type", String.valueOf(type));
        return withQuery("target.invite.common", params);
    }


    /**
     * 登录拦截页面
     */
    public static String loginViewUrl(String url) {
        HashMap<String, String> params = new HashMap<>();
        // The URL to open after login is sent under key_JUMP_URL.
        params.put("key_JUMP_URL", url);
        return withQuery(actionLoginViewRoute, params);
    }

    /**
     * 设置主页
     */
    public static String settingUrl() {
        HashMap<String, String> params = new HashMap<>();
        // An empty map, so the setting route goes out bare.
        return withQuery("setting", params);
    }

    /**
     * 组合首页，品牌页
     *
     * @param path
     * @return
     */
    public static String wefolioUrl(String path) {
        // An empty path returns "". Otherwise the path is appended to the wefolio base and built
        // with nav hidden, centre loading, theme support and a light status bar.
        if (TextUtils.isEmpty(path)) return "";
        return
                new WebUrlBuilder(CommunityUrl.WEFOLIO.toWbAppUrl() + "/" + path)
                        .withHideNav(true)
                        .withShowCenterLoading(true)
                        .withSupportTheme(true)
                        .withLightStatusBar()
                        .build();
    }

    /**
     * 组合推荐榜
     * @return
     */
    public static String wefolioRankHotUrl() {
        return
                new WebUrlBuilder(CommunityUrl.WEFOLIO.toWbAppUrl() + "/rank/hot")
                        .withHideNav(true)
                        .withShowCenterLoading(true)
                        .withSupportTheme(true)
                        .build();
    }

    /**
     * 获取客户预测页面链接
     *
     * @param path
     * @return
     */
    public static String userPredictionUrl(String path) {
        // An empty path returns "". Otherwise the path is appended to the prediction base and
        // passed through Uri.parse and toString.
        if (TextUtils.isEmpty(path)) return "";
        return Uri.parse(CommunityUrl.USER_PREDICTION.toWbAppUrl() + "/" + path)
                .toString();
    }
    /**
     * 群员列表
     *
     * @param groupId
     */
    public static String groupMemberListUrl(String groupId) {
        HashMap<String, String> params = new HashMap<>();
        // The group id goes under group_uuid; the route name is spelled
        // group_menber_list_activity.
        params.put("group_uuid", groupId);
        return withQuery("group_menber_list_activity", params);
    }

    /**
     * 群聊
     *
     * @param groupId
     */
    public static String groupDetailUrl(String groupId) {
        // A null post id leaves post_uuid out.
        return groupDetailUrl(groupId, null);
    }

    /**
     * 群聊@到帖子
     *
     * @param groupId
     * @param postId
     * @return
     */
    public static String groupDetailUrl(String groupId, String postId) {
        HashMap<String, String> params = new HashMap<>();
        // The login check is always requested. post_uuid is only added when a post is given.
        params.put("group_uuid", groupId);
        params.put("key_check_login_agree", "true");
        if (!TextUtils.isEmpty(postId)) {
            params.put("post_uuid", postId);
        }
        return withQuery("group_detail_activity", params);
    }

    /**
     * 群屏蔽列表
     */
    public static String groupShieldListUrl() {
        // An empty map, so the shield list route goes out bare.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("group_shield_list_activity", params);
    }

    /**
     * 群创建
     */
    public static String groupCreateUrl() {
        // An empty map, so the group create route goes out bare.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("group_create_activity", params);
    }

    /**
     * 群列表
     *
     * @return
     */
    public static String groupAllListUrl() {
        HashMap<String, String> params = new HashMap<>();
        // Sends only the login check.
        params.put("key_check_login_agree", "true");
        return withQuery("group_all_list_activity", params);
    }

    /**
     * 群列表
     *
     * @param showOwn
     * @return
     */
    public static String groupAllListUrl(boolean showOwn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_check_login_agree", "true");
        // showOwn goes under grouplist_show_own.
        params.put("grouplist_show_own", showOwn + "");
        return withQuery("group_all_list_activity", params);
    }

    public static String groupOwnerListUrl(String uuid, String name) {
        HashMap<String, String> params = new HashMap<>();
        // The user's uuid and name, plus the login check.
        params.put("user_uuid", uuid);
        params.put("user_name", name);
        params.put("key_check_login_agree", "true");
        return withQuery("group_owner_list_activity", params);
    }

    /**
     * 财报直播的跳转
     *
     * @param data
     * @return
     */
    public static String earningCallLiveUrl(EarningCallData data) {
        HashMap<String, String> params = new HashMap<>();
        // The live address is sent separately, and the whole data travels as Gson JSON through
        // toJson2.
        params.put("key_url", data.getLiveUrl());
        params.put("earning_call_live_data", GsonKt.toJson2(data));
        return withQuery(actionEarningLiveRoute, params);
    }

    /**
     * faq跳转详情
     * @param faqDetailBean
     * @return
     */
    public static String faqDetailPageUrl(FaqDetailBean faqDetailBean) {
        HashMap<String, String> params = new HashMap<>();
        // Same keys and route as faqDetailUrl.
        params.put("key_faq_detail", JsonUtils.toJson(faqDetailBean));
        params.put("key_check_login_agree", "true");
        return withQuery("faq_detail_activity", params);
    }
    /**
     * 财务详情
     * @param tickerKey
     * @param financeTable
     * @return
     */
    public static String financeDetailUrl(TickerKey tickerKey, int financeTable, int financeShow) {
        HashMap<String, String> params = new HashMap<>();
        // The TickerKey travels as JSON, and the two ints as text.
        params.put("tickerKeyStr", JsonUtils.toJson(tickerKey));
        params.put("financeTableType", String.valueOf(financeTable));
        params.put("financeShowType", String.valueOf(financeShow));
        return withQuery("finance_detail", params);
    }


    /**
     * 财务说明页面
     * @param tickerId
     * @param financeType
     * @param factors
     * @return
     */
    public static String financeInstructionsUrl(String tickerId,String financeType, String factors) {
        // The fiscal year and period are null, so only the ticker, type and factors can be sent.
        return financeInstructionsUrl(tickerId,financeType,factors,null,null);
    }
    /**
     * 财务说明页面
     * @param tickerId
     * @param financeType
     * @param factors
     * @return
     */
    public static String financeInstructionsUrl(String tickerId,String financeType, String factors,String fiscalYear, String fiscalPeriod) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("type", financeType);
        // Each optional value is only added when non-empty.
        if (!TextUtils.isEmpty(factors)){
            params.put("factors", factors);
        }
        if (!TextUtils.isEmpty(fiscalYear)){
            params.put("fiscalYear", fiscalYear);
        }
        if (!TextUtils.isEmpty(fiscalPeriod)){
            params.put("fiscalPeriod", fiscalPeriod);
        }
        return withQuery("finance_instructions", params);
    }


    /**
     * 市场交易所
     * @param cardTitle
     * @param regionId
     * @param groupId
     * @param tabId
     * @return String
     */
    public static String marketExchangeUrl(String cardTitle,int regionId, String groupId,String tabId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_exchange_detail_title", cardTitle);
        params.put("regionId",String.valueOf(regionId) );
        params.put("groupId",groupId );
        // groupId fills both groupId and groupType, so the page sees the same value twice.
        params.put("groupType",groupId );
        params.put("tabId", tabId);
        return withQuery("market_exchange", params);
    }

    /**
     * 获取技术形态列表
     */
    public static String technicalListUrl(String cardTitle,int regionId, String groupId,String groupType,String rankType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_exchange_detail_title", cardTitle);
        params.put("regionId",String.valueOf(regionId) );
        params.put("groupId",groupId );
        params.put("groupType",groupType );
        // groupType fills both groupType and tabId.
        params.put("tabId", groupType);
        params.put("rankType", rankType);
        return withQuery("technical_list", params);
    }


    /**
     * 异常期权
     * @param cardTitle
     * @param regionId
     * @param groupId
     * @param groupType
     * @param rankType
     * @return
     */
    public static String unusualOptionUrl(String cardTitle,int regionId, String groupId,String groupType,String rankType) {
        HashMap<String, String> params = new HashMap<>();
        // Like technicalListUrl, but the title goes under "title" and no tabId is sent.
        params.put("title", cardTitle);
        params.put("regionId",String.valueOf(regionId) );
        params.put("groupId",groupId );
        params.put("groupType",groupType );
        params.put("rankType", rankType);
        return withQuery("unusualOption", params);
    }

    public static String simulateTradeOptionPlaceOrderUrl(String paperId, String tickerId, String optionStrategy, List<OptionLeg> optionLegs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("ticker_id", tickerId);
        params.put("option_Strategy", optionStrategy);
        // The legs travel as JSON next to the strategy name.
        params.put("option_leg_list", JsonUtils.toJson(optionLegs));
        return withQuery("simulate_trade_option_place_order", params);
    }

    public static String simulateTradeOptionModifyUrl(String paperId, String json) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        // Modifying reuses the option place-order route, with the order JSON.
        params.put("order_is_modify", String.valueOf(true));
        params.put("order_json_str", json);
        return withQuery("simulate_trade_option_place_order", params);
    }

    public static String simulateTradeOptionClosePositionUrl(String paperId, String json) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        // Closing reuses the option place-order route, with the close JSON under its own key.
        params.put("order_is_close_position", String.valueOf(true));
        params.put("close_position_json_str", json);
        return withQuery("simulate_trade_option_place_order", params);
    }


    public static String financeSameIndustryUrl(String tickerId, String cardTitle,int brokerSize, int type, String tickerListStr) {
        HashMap<String, String> params = new HashMap<>();
        // The key names come from ModuleConstants.ExtraKeys. The counts become text.
        params.put(ModuleConstants.ExtraKeys.tickerIdKey, tickerId);
        params.put(ModuleConstants.ExtraKeys.title, cardTitle);
        params.put(ModuleConstants.ExtraKeys.totalCount, String.valueOf(brokerSize));
        params.put(ModuleConstants.ExtraKeys.menuId,String.valueOf(type));
        params.put(ModuleConstants.ExtraKeys.listJson,tickerListStr);
        return withQuery("finance_same_industry", params);
    }

    public static String wefolioChannelUrl(String uid) {
        String path  = CommunityUrl.WEFOLIO_CHANNEL.toWbAppUrl();

        // The channel address is built with nav hidden, centre loading and theme support. It is
        // then wrapped again in the common web view with an empty title.
        WebUrlBuilder builder = new WebUrlBuilder(path)
                .withHideNav(true)
                .withShowCenterLoading(true)
                .withSupportTheme(true);

        return webViewUrl(builder.build(), "");
    }

    /**
     * 学习中心
     * @param title
     * @param type
     * @return
     */
    public static String learnListUrl(String title, String type) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf keeps a null type as the text "null".
        params.put("learn_type_id",String.valueOf(type) );
        params.put("learn_key",title );
        return withQuery("learn_list", params);
    }

    //期权发现
    public static String optionDiscoverUrl(String tabName, TickerKey tickerBase) {
        HashMap<String, String> params = new HashMap<>();
        // The tab name goes under discoverGoal, and the key as JSON under "ticker".
        params.put("discoverGoal", tabName);
        params.put("ticker", JsonUtils.toJson(tickerBase));
        return withQuery("option_discover", params);
    }


    //企业发帖
    public static String enterpriseCreateFaqUrl(String uuid, String position) {
        HashMap<String, String> params = new HashMap<>();
        // The key is spelled enterprise_exist_postion.
        params.put("enterprise_uuid",uuid );
        params.put("enterprise_exist_postion",position );
        return withQuery("enterprise_create_faq_activity", params);
    }

    //企业faq
    public static String enterpriseFaqDetailUrl(String uuid, String faqUuid, String tickerJson, String position) {
        HashMap<String, String> params = new HashMap<>();
        // The ticker JSON and position pass through as strings.
        params.put("enterprise_uuid",uuid );
        params.put("enterprise_faq_uuid",faqUuid );
        params.put("enterprise_tickers",tickerJson );
        params.put("enterprise_only_postion",position );
        return withQuery("enterprise_faq_detail_activity", params);
    }


    public static String functionMapUrl() {
        // An empty map, so the function map route goes out bare.
        HashMap<String, String> params = new HashMap<>();
        return withQuery("function_map_activity", params);
    }

    public static String fractionalShareGuideListUrl(String brokerId) {
        HashMap<String, String> params = new HashMap<>();
        // Sends only the broker id.
        params.put("broker_id",brokerId);
        return withQuery("fractional_share_guide_list",params);
    }

    public static String fractionalShareDetailListUrl(String title, int regionId, String groupId,String groupType,String tabId, String brokerId) {
        HashMap<String, String> params = new HashMap<>();
        // The region int becomes text. The other values pass through.
        params.put("title",title);
        params.put("regionId",String.valueOf(regionId));
        params.put("groupId",groupId);
        params.put("groupType", groupType);
        params.put("tabId",tabId);
        params.put("broker_id", brokerId);
        return withQuery("fractional_share_detail_list",params);
    }


    /**
     * 深度文章
     */
    public static String newsDetailActivityUrl(String newsId) {
        HashMap<String, String> params = new HashMap<>();
        // Sends only the news id, on news_detail_activity, not on news_detail.
        params.put("key_news_id", newsId);
        return withQuery("news_detail_activity", params);
    }


    //已结账基金详情
    public static String settledFundDetailUrl(Context context, int tickerId, long time) throws UnsupportedEncodingException {
        String path  = HelpFaqUrl.WB_SETTLED_FUND_DETAIL.toUrl();

        // The WB_SETTLED_FUND_DETAIL template gets the int and the time in that order, through
        // String.format.
        String url = String.format(path, tickerId, time);
        // The config asks the page to follow the theme, hide the native bar and pad for the status
        // bar height in pixels.
        HashMap<String, String> configMap = new HashMap<>();
        configMap.put("supportTheme", "true");
        configMap.put("hideNav", "true"); //默认隐藏原生标题导航
        configMap.put("statusBarHeight", String.valueOf(StatusBarUtils.getStatusBarHeightPx(context))); //状态栏高度
        //整体app配置
        String s = URLEncoder.encode(JsonUtils.toJson(configMap), "UTF-8");
        //app配置参数增加到url后面
        url = WebViewUrlUtils.appendParam(url + "&__app_cfg__=" + URLEncoder.encode(GsonKt.toJson2(configMap), "UTF-8"), "__app_cfg__", s);

        url = webViewUrl(url, "");
        return url;
    }








    public static final String homeRoute() {
        // Bare route names with no query. The aliases further down, such as getHomeUrl and
        // creatNewsCollectListActivityUrl, return these.
        return "home";
    }

    public static final String userInfoRoute() {
        return "user_info";
    }

    public static String myWalletRoute() {
        return "mywallet";
    }

    public static String newsFavoriteListRoute() {
        return "news_favorite_list";
    }

    public static final String newsCollectListRoute() {
        return "news_collect_list";
    }

    public static final String newFeatureSettingRoute() {
        return "setting_new_feature_activity";
    }

    /**===========================================================
     *     Names the callers use for the builders above
     * ===========================================================
     * Callers reach most pages under several names. Each name below builds the same URL as the
     * builder it calls; the pages not covered above get their route and withQuery parameters
     * here. Values may come as text, numbers or enums; str turns them into query text.
     */

    public static final String ACTION_LOGIN_VIEW = "action.login.view";
    /**
     * Constants whose values repeat route fields above. As finals they are inlined where used, so
     * they keep these texts even if the matching static fields are reassigned.
     */
    public static final String ACTION_MESSAGE_CONVERSATION = "message_page_conversation";
    public static final String ACTION_MESSAGE_SETTING = "message_setting";
    public static final String ACTION_NET_DIAGNOSE = "action.net.diagnose";
    public static final String ACTION_WEFOLIO_ADD_TICKER = "wefolio.addTicker";
    public static final String WEFOLIO_ADD_TICKER_ROUTE = "wefolio.addTicker";
    public static final String ACTION_WEFOLIO_EDIT_TICKER_LIST = "wefolio.edit.tickerlist";
    public static final String ACTION_WEFOLIO_MANAGE = "wefolio.manage";

    /**
     * Query text of a value: null stays null (and is left out by buildQuery), an enum with a
     * getType() gives that type, anything else its String.valueOf.
     */
    private static String str(Object value) {
        // Null stays null, and buildQuery then drops it. A MessageType gives its getType. Anything
        // else gives String.valueOf: Integer 5 gives "5" and Boolean.TRUE gives "true".
        if (value == null) {
            return null;
        }
        if (value instanceof ModuleConstants.MessageTypes.MessageType) {
            return ((ModuleConstants.MessageTypes.MessageType) value).getType();
        }
        return String.valueOf(value);
    }

    /**
     * A query map from key, value pairs.
     */
    private static HashMap<String, String> query(Object... keysAndValues) {
        // Reads the arguments as key, value pairs: query("a", 1, "b") gives {a: "1"}. A trailing
        // key without a value is ignored, and a later duplicate key replaces the earlier one.
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(String.valueOf(keysAndValues[i]), str(keysAndValues[i + 1]));
        }
        return params;
    }

    /**
     * A Number is truncated by intValue, so 3.9 gives 3. Text is trimmed and parsed, so " 42 "
     * gives 42. Null or unparseable text gives defaultValue.
     */
    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /*------------------------------ web pages ------------------------------*/

    public static String getWebViewUrl(String url, Object titleOrConfig) {
        // These web aliases all reach webUrl, or one of the webViewUrl overloads with the same
        // flags. They differ only in name.
        return webUrl(url, titleOrConfig);
    }

    public static String buildWebViewAction(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildWebViewAction(String url, String title, boolean isNeedShare, boolean isUseH5Share) {
        return webViewUrl(url, title, isNeedShare, isUseH5Share);
    }

    public static String buildWebViewUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildWebViewUrl(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String getWebViewAction(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getWebViewAction(String url, String title, boolean isNeedShare, boolean isUseH5Share) {
        return webViewUrl(url, title, isNeedShare, isUseH5Share);
    }

    public static String wrapUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    /**
     * (url, title) or (url, WebViewConfig).
     */
    public static String webUrl(String url, Object titleOrConfig) {
        // A WebViewConfig is used as given. Any other value becomes the title through str, so a
        // null title sets no text.
        if (titleOrConfig instanceof WebViewConfig) {
            return webViewUrl(url, (WebViewConfig) titleOrConfig);
        }
        return webViewUrl(url, str(titleOrConfig));
    }

    public static String webUrl(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String webUrl(String url, String title, boolean isNeedShare, boolean isUseH5Share) {
        return webViewUrl(url, title, isNeedShare, isUseH5Share);
    }

    public static String buildWebUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildWebUrl(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String buildWebAction(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildWebAction(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String buildWebPageAction(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String buildWebUrlAction(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildWebViewActionWithConfig(Object url, WebViewConfig config) {
        return webViewUrl(str(url), config);
    }

    public static String buildWebViewLink(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    /**
     * (route, Map) builds the route with the map as query; (address, title) opens a web address
     * in the web page and keeps an app route as it is.
     */
    @SuppressWarnings("unchecked")
    public static String buildUrl(String url, Object titleOrParams) {
        // A Map becomes the query of the given route. An app route with a title is returned
        // unchanged, so the title is lost. An http or https address opens in the web page with
        // that title.
        if (titleOrParams instanceof Map) {
            return withQuery(url, (Map<String, String>) titleOrParams);
        }
        return isRoute(url) ? url : webUrl(url, titleOrParams);
    }

    public static String buildUrlAction(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildUrlWithParam(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildLinkUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildRoute(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String buildActionUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    /**
     * (url, title) or (url, WebViewConfig).
     */
    public static String buildJumpUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String appendParams(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String appendQuery(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getWebViewActionUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getWebViewActionWithConfig(String url, WebViewConfig config) {
        return webViewUrl(url, config);
    }

    public static String getWebViewPageUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getWebViewUrlWithConfig(String url, WebViewConfig config) {
        return webViewUrl(url, config);
    }

    public static String getWebViewUrlWithTitle(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getCommonWebViewUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getCommonWebviewActivity(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getCommonWebviewActivityUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getTitledWebviewActivity(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getPolicyWebViewActionUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getProtocolWebAction(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String getWebAction(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String communityPageUrl(String url, WebViewConfig config) {
        return webViewUrl(url, config);
    }

    public static String webViewConfigUrl(String url, WebViewConfig config) {
        return webViewUrl(url, config);
    }

    public static String webViewUrlWithConfig(String url, WebViewConfig config) {
        return webViewUrl(url, config);
    }

    public static String webViewAction(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String webViewRoute(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String webViewUrlOf(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String webViewUrlWithTitle(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String webUrlWithTitle(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String webUrlWithTitle(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    /**
     * The query of params goes onto the page address.
     */
    public static String webUrlWithParam(String url, Map<String, String> params) {
        // Each entry is appended to the address through WebViewUrlUtils.appendParam in map
        // iteration order. The result opens in the common web view with an empty title. A null map
        // opens the address unchanged.
        String fullUrl = url;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                fullUrl = WebViewUrlUtils.appendParam(fullUrl, entry.getKey(), entry.getValue());
            }
        }
        return webViewUrl(fullUrl, "");
    }

    public static String webPageUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String webPageUrl(String url, String title, boolean isNeedShare, boolean isUseH5Share) {
        return webViewUrl(url, title, isNeedShare, isUseH5Share);
    }

    public static String webNewsDetailUrl(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType) {
        // Same parameters as newsDetailUrl.
        return newsDetailUrl(newsId, newsUrl, newsTitle, newsContent, newsSiteType);
    }

    public static String externalUrl(Object uri, String title) {
        // The address goes through str, so a Uri or other object gives its toString text.
        return webViewUrl(str(uri), title);
    }

    public static String externalWebUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String fallbackUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String fallbackWebUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String failDetailRoute(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String urlOrDefault(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String urlWithSuffix(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String urlWithTag(String url, String title) {
        // A route is returned unchanged and the title is dropped. Only http or https addresses are
        // wrapped in the web view. jumpUrl, linkUrl, pageUrl and deepLinkUrl do the same.
        return isRoute(url) ? url : webViewUrl(url, title);
    }

    public static String urlWithTitle(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String toJumpUrl(Object url, String title) {
        return webViewUrl(str(url), title);
    }

    public static String jumpUrl(String url, String title) {
        return isRoute(url) ? url : webViewUrl(url, title);
    }

    public static String linkUrl(String url, String title) {
        return isRoute(url) ? url : webViewUrl(url, title);
    }

    public static String learnUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String learnCardUrl(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String eduLinkUrl(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String rewardsUrl(String url, String title, boolean isRewards) {
        return webViewRewardsUrl(url, title, isRewards);
    }

    public static String resolveLink(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String helpUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String helpUrl(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String helpFaqUrl(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String helpPageUrl(String url, String title, boolean isNeedShare) {
        return webViewUrl(url, title, isNeedShare);
    }

    public static String helpPageUrl() {
        // Reaches the region-specific FAQ page chosen by faqWebUrl.
        return faqWebUrl();
    }

    public static String wikiPageUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String newsSourceUrl(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String withDefaults(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String withParams(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String statementUrl(String url, String title, String shareTitle, boolean isUseH5Share) {
        // Uses the four-flag webViewUrl: share on, share title, pinch zoom, and H5 params.
        return webViewUrl(url, title, shareTitle, isUseH5Share);
    }

    public static String courseUrl(String url, Object title) {
        // The title goes through str, so a null gives no title text.
        return webViewUrl(url, str(title));
    }

    public static String h5Url(String url, Object titleOrConfig) {
        return webUrl(url, titleOrConfig);
    }

    public static String pageUrl(String url, String title) {
        return isRoute(url) ? url : webViewUrl(url, title);
    }

    /**
     * A full-screen page: the web page without its title bar.
     */
    public static String getFullScreenWebUrl(String url) {
        // All other flags keep WebViewConfig's defaults.
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.isHideNav = true;
        return webViewUrl(url, webViewConfig);
    }

    public static String kolPosterUrl(String url) {
        // Opens the address in the common web view with an empty title.
        return webViewUrl(url, "");
    }

    /**
     * A route of this app (a name such as "news_detail?..." or a talvidor:// link) rather than
     * a web address.
     */
    private static boolean isRoute(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return !(lower.startsWith("http://") || lower.startsWith("https://"));
    }

    /**
     * A web address opens in the web page, an app route stays as it is.
     */
    public static String deepLinkUrl(String url, String title) {
        return isRoute(url) ? url : webViewUrl(url, title);
    }

    /**
     * url opened after login when needLogin is set.
     */
    public static String loginRequiredUrl(String url, boolean needLogin) {
        return homeLoginUrl(url, needLogin);
    }

    public static String getHomePageUrlWithSecondJump(String url, boolean needLogin) {
        return homeLoginUrl(url, needLogin);
    }

    public static String withAuthParam(String url, boolean needLogin) {
        return homeLoginUrl(url, needLogin);
    }

    /**
     * Opens url from outside the app (a push or a widget): with clearTop the pages above the
     * home page are closed first.
     */
    public static String wrapJumpUrl(String url, boolean clearTop) {
        return appendCleanTop(url, clearTop);
    }

    public static String wrapRoute(String url, boolean clearTop) {
        return appendCleanTop(url, clearTop);
    }

    public static String toRouteUrl(String url, boolean clearTop) {
        return appendCleanTop(url, clearTop);
    }

    public static String withFlag(String url, boolean clearTop) {
        return appendCleanTop(url, clearTop);
    }

    public static String appendCleanTop(String url, boolean clearTop) {
        // Adds isCleanTop=true with "?" or "&" depending on whether the url already has a query:
        // "home" gives "home?isCleanTop=true" and "home?tab=1" gives "home?tab=1&isCleanTop=true".
        // An empty url or false returns the url unchanged.
        if (TextUtils.isEmpty(url) || !clearTop) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "isCleanTop=true";
    }

    /**
     * (route, json) passes json as key_params; (route, Map) adds the map as query.
     */
    public static String buildAction(String route, Object paramsOrJson) {
        // A Map becomes the query. A web address opens in the web view with the second value as
        // title. Any other route gets the value under key_params through str, so a null value
        // gives the bare route.
        if (paramsOrJson instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, String> params = (Map<String, String>) paramsOrJson;
            return withQuery(route, params);
        }
        if (!isRoute(route)) {
            return webViewUrl(route, str(paramsOrJson));
        }
        return withQuery(route, query("key_params", paramsOrJson));
    }

    public static String buildAction(String key, String json, String type) {
        // The json goes under the key the caller names, with type as the entrance.
        return buildCommentAction(key, json, type);
    }

    public static String buildUrlWithParams(String route, Map<String, String> params) {
        return withQuery(route, params);
    }

    public static String subscriptionUrl(String route, Map<String, String> params) {
        return withQuery(route, params);
    }

    public static String createUrl(String route, Map<String, String> params) {
        return withQuery(route, params);
    }

    public static String buildRouteUrl(String route, Map<String, String> params) {
        return withQuery(route, params);
    }

    public static String buildRouteUrl(String url, String title, boolean autoLogin, boolean isLeaf) {
        // autoLogin and isLeaf are passed in the isNeedShare and isUseH5Share positions of
        // webViewUrl.
        return webViewUrl(url, title, autoLogin, isLeaf);
    }

    public static String actionUrl(String route, String params) {
        // The string goes under key_params. A null string gives the bare route.
        return withQuery(route, query("key_params", params));
    }

    public static String actionRoute(String openAction, String notOpenAccount) {
        // These three reach bindAccountCommentUrl with the same arguments.
        return bindAccountCommentUrl(openAction, notOpenAccount);
    }

    public static String openAccountUrl(String openAction, String notOpenAccount) {
        return bindAccountCommentUrl(openAction, notOpenAccount);
    }

    public static String buildLoginActionUrl(String openAction, String notOpenAccount, boolean isFromTrade) {
        return bindAccountCommentUrl(openAction, notOpenAccount, isFromTrade);
    }

    public static String buildLoginUrl(String url) {
        // Same as loginViewUrl.
        return loginViewUrl(url);
    }

    /*------------------------------ community: users ------------------------------*/

    @SuppressWarnings("unchecked")
    private static String userPage(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        // showDesc is used only when it is a List. Any other value sends no description. Each
        // other value goes through str.
        List<String> desc = showDesc instanceof List ? (List<String>) showDesc : null;
        return userDetailUrl(str(uuid), str(nickName), str(avatarUrl), str(type), str(subType), desc);
    }

    public static String userProfileUrl(Object uuid) {
        // The nickname, avatar and type are "", so they are dropped from the query.
        return userDetailUrl(str(uuid), "", "", "");
    }

    public static String userProfileUrl(Object uuid, Object nickName, Object avatarUrl) {
        return userDetailUrl(str(uuid), str(nickName), str(avatarUrl), "");
    }

    public static String userProfileUrl(Object uuid, Object nickName, Object avatarUrl, Object type) {
        // These forms reach the four-argument userDetailUrl with no description list.
        return userDetailUrl(str(uuid), str(nickName), str(avatarUrl), str(type));
    }

    public static String userProfileUrl(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        // These six-argument aliases all go through userPage.
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String buildUserPageUrl(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String getUserCenterUrl(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String getUserDetailPageUrl(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String getUserHomePageAction(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String getUserHomeUrl(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String userCardUrl(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String userInfoUrl(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String userPageUrl(Object uuid, Object nickName, Object avatarUrl, Object type, Object subType, Object showDesc) {
        return userPage(uuid, nickName, avatarUrl, type, subType, showDesc);
    }

    public static String buildUserProfileUrl(Object uuid, Object nickName, Object avatarUrl, Object type) {
        return userProfileUrl(uuid, nickName, avatarUrl, type);
    }

    public static String getUserHomePageUrl(Object uuid, Object nickName, Object avatarUrl, Object type) {
        return userProfileUrl(uuid, nickName, avatarUrl, type);
    }

    public static String userInfoUrl(Object uuid, Object nickName, Object avatarUrl, Object type) {
        return userProfileUrl(uuid, nickName, avatarUrl, type);
    }

    public static String userInfoUrl(Object uuid, Object nickName, Object avatarUrl) {
        return userProfileUrl(uuid, nickName, avatarUrl);
    }

    public static String userInfoUrl(Object uuid) {
        return userProfileUrl(uuid);
    }

    public static String userHomeUrl(Object uuid) {
        return userProfileUrl(uuid);
    }

    public static String selfUserInfoUrl(Object uuid) {
        return userProfileUrl(uuid);
    }

    public static String getUserPageAction(Object uuid, Object nickName) {
        // Sends only the uuid and nickname; the avatar and type are empty.
        return userDetailUrl(str(uuid), str(nickName), "", "");
    }

    public static String eAccountsUrl(String uuid, String nickName) {
        // These reach enterpriseDetailUrl.
        return enterpriseDetailUrl(uuid, nickName);
    }

    public static String getEnterpriseDetailPageUrl(String uuid, String nickName) {
        return enterpriseDetailUrl(uuid, nickName);
    }

    public static String getUserInfoPageUrl() {
        // Returns the bare user_info route.
        return userInfoRoute();
    }

    /**
     * Followers (type 1) or followings (type 0) of a user.
     */
    public static String fansListUrl(Object type, Object uuid, Object count) {
        // The type parses with default 0, so a missing type opens following_activity_v2. The count
        // must be a Number: the text "12" gives 0, because toLong is not used here.
        return followingUrl(toInt(type, 0), str(uuid), count instanceof Number ? ((Number) count).longValue() : 0L);
    }

    public static String userFollowUrl(Object type, Object uuid, Object count) {
        return fansListUrl(type, uuid, count);
    }

    public static String userListUrl(Object type, Object uuid, Object count) {
        return fansListUrl(type, uuid, count);
    }

    public static String blackListUrl(Object type, Object uuid, Object count) {
        // All three values go through str, so a null leaves its key out.
        HashMap<String, String> params = query("key_type", type, "key_uuid", uuid, "key_count", count);
        return withQuery("group_black_list_activity", params);
    }

    public static String buildActionUrl(Object type, Object uuid, Object count) {
        // This (Object, Object, Object) overload of buildActionUrl opens the black list, unlike
        // the (String, Object) one, which opens a web page.
        return blackListUrl(type, uuid, count);
    }

    public static String getUserPredictionsUrl(String path) {
        // Same as userPredictionUrl, including "" for an empty path.
        return userPredictionUrl(path);
    }

    public static String avatarPreviewUrl(String avatarUrl) {
        // Same as imagePreviewUrl.
        return imagePreviewUrl(avatarUrl);
    }

    /*------------------------------ community: posts ------------------------------*/

    public static String answerCommentUrl(String postId, String callback) {
        // These four aliases reach topicCommentUrl(commentId, callback).
        return topicCommentUrl(postId, callback);
    }

    public static String replyCommentUrl(String postId, String callback) {
        return topicCommentUrl(postId, callback);
    }

    public static String postCommentUrl(String postId, String callback) {
        return topicCommentUrl(postId, callback);
    }

    public static String commentReplyUrl(String postId, String callback) {
        return topicCommentUrl(postId, callback);
    }

    /**
     * A reply to the post, opened from its detail page with the text typed so far.
     */
    public static String postDetailUrl(String postId, String postJson, boolean isReply, String content, String callback) {
        // Reaches getPostReplyUrl.
        return getPostReplyUrl(postId, postJson, isReply, content, callback);
    }

    /**
     * A page of this app by route name, with params as its query.
     */
    public static String postEditUrl(String route, Map<String, String> params) {
        // Builds any route with the given map. The name does not limit it to the editor.
        return withQuery(route, params);
    }

    public static String settingUrl(String route, Map<String, String> params) {
        return withQuery(route, params);
    }

    public static String newFlashDetailUrl(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType) {
        // This five-argument form opens news_detail, not newFlashDetailRoute.
        return newsDetailUrl(newsId, newsUrl, newsTitle, newsContent, newsSiteType);
    }

    public static String chartSettingsUrl(boolean isMiniChart, String regionId, String chartCode, boolean wellCode) {
        // Same as settingChartUrl.
        return settingChartUrl(isMiniChart, regionId, chartCode, wellCode);
    }

    public static String screenerUrl(String route, Map<String, String> params) {
        // Builds any route with the given map.
        return withQuery(route, params);
    }

    public static String tradeHomeUrl(String desPath, Map<String, String> tabMap) {
        // The copy lets a plain Map reach the HashMap overload. A null map stays null.
        return tradeHomeUrl(desPath, tabMap == null ? null : new HashMap<>(tabMap));
    }

    public static String faqDetailUrl(String answerUuid, FaqDetailBean questionDetail) {
        // Same as faqAnswerDetailUrl.
        return faqAnswerDetailUrl(answerUuid, questionDetail);
    }

    public static String imagePreviewUrl(String bigImgUrl, String title) {
        // The title is not passed on.
        return imagePreviewUrl(bigImgUrl);
    }

    /**
     * The preview shows one image: the tapped one of the list.
     */
    public static String imagePreviewUrl(ArrayList<String> urls, int index) {
        // An index outside the list throws IndexOutOfBoundsException, so callers must pass a valid
        // index.
        return imagePreviewUrl(urls.get(index));
    }

    /**
     * The description page of an indicator, by its type.
     */
    public static String tickerDetailUrl(String indicatorType) {
        // This String overload opens the indicator description, not a ticker page.
        return indicatorDetailUrl(indicatorType);
    }

    /**
     * The ticker page of tickerBase.
     */
    public static String tickerDetailUrl(TickerBase tickerBase) {
        // Wraps the bean in a fresh TickerData, so options still go to the option page through
        // tickerDetailUrl.
        return tickerDetailUrl(new TickerData(tickerBase));
    }

    /**
     * The ticker page with the broker account to trade it in.
     */
    public static String tickerDetailUrl(TickerBase tickerBase, int brokerId) {
        // brokerId is set on a fresh TickerData, so it is not written back to the caller's
        // objects.
        TickerData tickerData = new TickerData(tickerBase);
        tickerData.brokerId = brokerId;
        return tickerDetailUrl(tickerData);
    }

    public static String relayCommentUrl(PostDetailBean.ComponentBean componentBean) {
        // Same as postEditComponentUrl.
        return postEditComponentUrl(componentBean);
    }

    /**
     * The news page; toolbarTitle, when given, is shown instead of the article title.
     */
    public static String newsDetailUrl(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType, String toolbarTitle) {
        // An empty toolbarTitle keeps the article title. A non-empty one replaces it in
        // key_news_title.
        return newsDetailUrl(newsId, newsUrl, TextUtils.isEmpty(toolbarTitle) ? newsTitle : toolbarTitle, newsContent, newsSiteType);
    }

    /**
     * Relays the post with the page's callback.
     */
    public static String webViewUrl(PostItemViewModel post, String callback) {
        // Despite the name, this opens the post editor through postEditCallbackUrl, not a web
        // page.
        return postEditCallbackUrl(post, callback);
    }

    public static String newsPostCommentUrl(String superId, String callback) {
        // Same as newsPostUrl.
        return newsPostUrl(superId, callback);
    }

    /**
     * A comment on a news article.
     */
    public static String newsCommentUrl(String newsUuid, String callback) {
        HashMap<String, String> params = new HashMap<>();
        // The news uuid is sent as given, whereas postDetailEditUrl sends the news list as JSON
        // under this key.
        params.put("key_comment_news_uuid", newsUuid);
        if (!TextUtils.isEmpty(callback)) {
            params.put("key_comment_callback", callback);
        }
        return withQuery("post_edit_activity", params);
    }

    /**
     * A post linked to what key names (KEY_COMMENT_SECTOR, KEY_COMMENT_GROUP ...), given as json;
     * entrance tells the editor where it was opened from.
     */
    public static String buildCommentAction(String key, String json, String entrance) {
        // The caller names the key, and json goes in unchanged. The entrance goes under
        // KEY_POST_ENTRANCE_TYPE, not KEY_TICKER_ENTRANCE.
        HashMap<String, String> params = new HashMap<>();
        params.put(key, json);
        params.put("KEY_POST_ENTRANCE_TYPE", entrance);
        return withQuery("post_edit_activity", params);
    }

    /**
     * Same rules as toInt, with 0 as the fallback: Double 7.8 gives 7 and "x" gives 0.
     */
    private static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String postCommentUrl(String postId, Object commentCount, String mainUuid) {
        // The count is parsed with toLong, so text counts work here.
        return commentReplyUrl(postId, toLong(commentCount), mainUuid);
    }

    public static String buildCommentDetailUrl(String postId, Object commentCount, String mainUuid) {
        return commentReplyUrl(postId, toLong(commentCount), mainUuid);
    }

    public static String commentDetailUrl(String postId, Object commentCount, String mainUuid) {
        return commentReplyUrl(postId, toLong(commentCount), mainUuid);
    }

    public static String getPostDetailUrl(String postId, Object commentCount, String mainUuid) {
        // These reach the three-argument commentReplyUrl.
        return commentReplyUrl(postId, toLong(commentCount), mainUuid);
    }

    public static String getPostItemAction(String postId, Object total, String userId) {
        // userId is used as the main uuid.
        return commentReplyUrl(postId, toLong(total), userId);
    }

    public static String getPostDetailUrlWithGroups(String postId, Object commentCount, String mainUuid, String groupInfoBean) {
        // Passes the group info string as well.
        return commentReplyUrl(postId, toLong(commentCount), mainUuid, groupInfoBean);
    }

    public static String buildPostDetailUrl(String postId) {
        // These reach postDetailUrl(postId), with no source and no scroll.
        return postDetailUrl(postId);
    }

    public static String buildContentDetailAction(String postId) {
        return postDetailUrl(postId);
    }

    public static String postUrl(String postId) {
        return postDetailUrl(postId);
    }

    public static String getPostDetailAction(String postId, boolean needScroll) {
        // needScroll opens the post at its comments.
        return postDetailUrl(postId, needScroll);
    }

    public static String postUrl(PostDetailBean data, boolean forceEdit) {
        // These reach postDetailEditUrl.
        return postDetailEditUrl(data, forceEdit);
    }

    public static String postUrl(PostDetailBean data, boolean forceEdit, String entrance) {
        return postDetailEditUrl(data, forceEdit, entrance);
    }

    public static String doPostUrl(PostDetailBean data, boolean forceEdit) {
        return postDetailEditUrl(data, forceEdit);
    }

    public static String getForwardUrl(PostItemViewModel post) {
        // Same as relayCommentUrl.
        return relayCommentUrl(post);
    }

    public static String getComponentDetailUrl(PostDetailBean.ComponentBean componentBean) {
        // These reach postEditComponentUrl.
        return postEditComponentUrl(componentBean);
    }

    public static String componentUrl(PostDetailBean.ComponentBean componentBean) {
        return postEditComponentUrl(componentBean);
    }

    public static String getVotePostUrl(PostDetailBean.ComponentBean componentBean, String entranceType) {
        return postEditComponentUrl(componentBean, entranceType);
    }

    public static String sharePostUrl(TickerBase tickerBase, PostRelationGroupBean relationGroup) {
        // These three reach shareRelationGroupUrl.
        return shareRelationGroupUrl(tickerBase, relationGroup);
    }

    public static String postEditorUrl(TickerBase tickerBase, PostRelationGroupBean relationGroup) {
        return shareRelationGroupUrl(tickerBase, relationGroup);
    }

    public static String buildPostAction(TickerBase tickerBase, PostRelationGroupBean relationGroup) {
        return shareRelationGroupUrl(tickerBase, relationGroup);
    }

    public static String getPostEditPageUrl(TickerBase tickerInfo, boolean isSimpleStyle, String simpleText) {
        // Same as postEditTickerUrl.
        return postEditTickerUrl(tickerInfo, isSimpleStyle, simpleText);
    }

    public static String tickerBaseUrl(TickerBase tickerInfo) {
        // Simple style is on.
        return postEditTickerUrl(tickerInfo, true);
    }

    public static String tickerBaseUrl(TickerBase tickerInfo, boolean isSimpleStyle) {
        // Same as postEditTickerUrl(tickerInfo, isSimpleStyle).
        return postEditTickerUrl(tickerInfo, isSimpleStyle);
    }

    public static String settingsUrl(TickerBase tickerInfo, boolean isSimpleStyle) {
        return postEditTickerUrl(tickerInfo, isSimpleStyle);
    }

    /**
     * The post editor opened empty from a community page; entrance names that page.
     */
    public static String getCreatePostUrl(String entrance) {
        // Sends only the entrance type. A null entrance gives the bare editor route.
        return withQuery("post_edit_activity", query("KEY_POST_ENTRANCE_TYPE", entrance));
    }

    public static String getAskQuestionUrl(String entrance) {
        // The entrance becomes the FAQ editor's entrance type.
        return faqPostUrl(entrance);
    }

    public static String askQuestionUrl(String enterpriseUuid, String position) {
        // These reach enterpriseCreateFaqUrl.
        return enterpriseCreateFaqUrl(enterpriseUuid, position);
    }

    public static String qaRouteUrl(String enterpriseUuid, String position) {
        return enterpriseCreateFaqUrl(enterpriseUuid, position);
    }

    public static String getEnterpriseFaqDetailActivity(String uuid, String faqUuid, String tickerJson, String position) {
        // These reach enterpriseFaqDetailUrl.
        return enterpriseFaqDetailUrl(uuid, faqUuid, tickerJson, position);
    }

    public static String getEnterpriseFaqDetailUrl(String uuid, String faqUuid, String tickerJson, String position) {
        return enterpriseFaqDetailUrl(uuid, faqUuid, tickerJson, position);
    }

    public static String replyPostUrl(String postId, String postJson, boolean isReply, String content, String callback) {
        // Same as getPostReplyUrl.
        return getPostReplyUrl(postId, postJson, isReply, content, callback);
    }

    /**
     * A reply to the post: the post travels as json, content fills the editor.
     */
    public static String getPostReplyUrl(String postId, String postJson, boolean isReply, String content, String callback) {
        // isReply goes under key_comment_need_share. The post JSON and content pass through
        // unencoded apart from buildQuery.
        HashMap<String, String> params = new HashMap<>();
        params.put("key_comment_post_id", postId);
        params.put("key_comment_postitemviewmodel", postJson);
        params.put("key_comment_need_share", String.valueOf(isReply));
        params.put("key_comment_content", content);
        if (!TextUtils.isEmpty(callback)) {
            params.put("key_comment_callback", callback);
        }
        return withQuery("post_edit_activity", params);
    }

    public static String discussionDetailUrl(DiscussionDetailBean bean) {
        // -1 as the position is sent as "-1".
        return discussionUrl(bean, -1);
    }

    /**
     * A discussion opens on the topic page, with the keys topicDetailParams gives a topic: its
     * uuid, type, title and title image, and its post and view counts.
     */
    public static String discussionUrl(DiscussionDetailBean bean, int position) {
        // Writes the keys that topicDetailParams uses, but reads the title and image through
        // getters. The observer is not read, so no follow key is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", bean.uuid);
        params.put("type", String.valueOf(bean.subjectType));
        if (bean.content != null) {
            params.put("title", bean.content.getTitle());
            // Unlike topicDetailParams, the title image is not null-checked before getUrl is
            // called.
            params.put("image", bean.content.getTitleImage().getUrl());
        }
        if (bean.counter != null) {
            params.put("comments", String.valueOf(bean.counter.posts));
            params.put("views", String.valueOf(bean.counter.views));
        }
        params.put("position", String.valueOf(position));
        params.put("key_check_login_agree", "true");
        return withQuery("topic_details_activity", params);
    }

    public static String topicUrl(TopicDetailBean bean, int position) {
        // These reach topicDetailUrl(TopicDetailBean...).
        return topicDetailUrl(bean, position);
    }

    public static String getTopicDetailAction(TopicDetailBean bean) {
        return topicDetailUrl(bean);
    }

    public static String buildTopicDetailAction(TopicDetailBean bean) {
        return topicDetailUrl(bean);
    }

    public static String faqItemUrl(FaqDetailBean bean) {
        // Same as faqDetailUrl.
        return faqDetailUrl(bean);
    }

    public static String faqAnswerUrl(String answerUuid, FaqDetailBean questionDetail) {
        // These reach faqAnswerDetailUrl.
        return faqAnswerDetailUrl(answerUuid, questionDetail);
    }

    public static String answerDetailUrl(String answerUuid, FaqDetailBean questionDetail) {
        return faqAnswerDetailUrl(answerUuid, questionDetail);
    }

    public static String buildWriteAnswerAction(String questionUuid, String questionTitle) {
        // Writing an answer passes only the question uuid and title.
        return faqUrl(null, questionTitle, questionUuid, null);
    }

    public static String writeAnswerUrl(String questionUuid, String questionTitle) {
        return faqUrl(null, questionTitle, questionUuid, null);
    }

    public static String buildEditAnswerAction(String questionUuid, String questionTitle, String answerUuid, String tickerName) {
        // Editing also passes the answer uuid and ticker name.
        return faqUrl(tickerName, questionTitle, questionUuid, answerUuid);
    }

    /**
     * Invites users to answer the question; type 1 lists those the user follows.
     */
    public static String buildInviteAnswerAction(String questionUuid, int type) {
        // These three reach targetInviteUrl.
        return targetInviteUrl(questionUuid, type);
    }

    public static String inviteAnswerUrl(String questionUuid, int type) {
        return targetInviteUrl(questionUuid, type);
    }

    public static String faqInviteUrl(String questionUuid, int type) {
        return targetInviteUrl(questionUuid, type);
    }

    public static String voteDetailUrl(String postId, int type) {
        // The post id is used as the invite target uuid.
        return targetInviteUrl(postId, type);
    }

    public static String buildEarningCallAction(EarningCallData data) {
        // Same as earningCallLiveUrl.
        return earningCallLiveUrl(data);
    }

    public static String liveDetailUrl(String anchorUuid, String postUuid, String liveId) {
        // liveId becomes the session id and no avatar is given.
        return liveVideoPlayerUrl(anchorUuid, liveId, null);
    }

    public static String liveUrl(String uuid, String sessionId, String liveHeadUrl) {
        // Same as liveVideoPlayerUrl.
        return liveVideoPlayerUrl(uuid, sessionId, liveHeadUrl);
    }

    public static String getLiveBroadcastUrl() {
        // Same as liveVideoMainUrl.
        return liveVideoMainUrl();
    }

    public static String commentRoute() {
        // These reach postMessageUrl.
        return postMessageUrl();
    }

    public static String commentsUrl() {
        return postMessageUrl();
    }

    public static String communityHomeUrl() {
        // Both names open the home tab "home/news".
        return homeTabUrl("home/news");
    }

    public static String communityUrl() {
        return homeTabUrl("home/news");
    }

    public static String communityPopRoute(String popPage) {
        // The pop page is the only query key on the home/news route.
        return withQuery("home/news", query("key_pop_page", popPage));
    }

    public static String communityPopUrl(String popPage) {
        // Same as communityPopRoute.
        return communityPopRoute(popPage);
    }

    public static String communityNoticeUrl(String typeId, String tabName) {
        // Same as messageConversationUrl(typeId, tabName).
        return messageConversationUrl(typeId, tabName);
    }

    public static String buildTimelineImageShareUrl(String timelineImg, Object type) {
        // The type goes through str, so an enum or number gives its text.
        return timelineShareUrl(timelineImg, str(type));
    }

    public static String getShareImageAction(String localImgPath) {
        // Same as plShareUrl.
        return plShareUrl(localImgPath);
    }

    /*------------------------------ community: groups ------------------------------*/

    public static String getGroupDetailAction(String groupId) {
        // These reach groupDetailUrl.
        return groupDetailUrl(groupId);
    }

    public static String getGroupDetailActivity(String groupId, String postId) {
        return groupDetailUrl(groupId, postId);
    }

    public static String groupUrl(String groupId) {
        return groupDetailUrl(groupId);
    }

    public static String groupHomeUrl(String groupId) {
        return groupDetailUrl(groupId);
    }

    public static String getGroupMemberListActivity(String groupId) {
        // These reach groupMemberListUrl.
        return groupMemberListUrl(groupId);
    }

    public static String getGroupMemberListUrl(String groupId) {
        return groupMemberListUrl(groupId);
    }

    public static String getGroupListActivity() {
        // These reach groupAllListUrl with only the login check.
        return groupAllListUrl();
    }

    public static String groupListUrl() {
        return groupAllListUrl();
    }

    public static String groupTabUrl(boolean showOwn) {
        // These reach groupAllListUrl(showOwn).
        return groupAllListUrl(showOwn);
    }

    public static String myGroupsUrl(boolean showOwn) {
        return groupAllListUrl(showOwn);
    }

    public static String groupHelpUrl(boolean showOwn) {
        return groupAllListUrl(showOwn);
    }

    public static String getCreateGroupUrl() {
        // These reach groupCreateUrl.
        return groupCreateUrl();
    }

    public static String createGroupRoute() {
        return groupCreateUrl();
    }

    public static String getOwnerGroupListActivity(String uuid, String name) {
        // These reach groupOwnerListUrl.
        return groupOwnerListUrl(uuid, name);
    }

    public static String getUserGroupListUrl(String uuid, String name) {
        return groupOwnerListUrl(uuid, name);
    }

    public static String myGroupListUrl(String uuid, String name) {
        return groupOwnerListUrl(uuid, name);
    }

    /*------------------------------ wefolio ------------------------------*/

    public static String wefolioListRoute() {
        // Returns the bare route name, with no query.
        return "action_my_wefolio";
    }

    public static String getWefoioPageUrl(String uid) {
        // These reach wefolioChannelUrl.
        return wefolioChannelUrl(uid);
    }

    public static String wefolioUserRoute(String uid) {
        return wefolioChannelUrl(uid);
    }

    public static String getWefolioDetailAction(String wefolioId) {
        // These reach wefolioUrl, so an empty id gives "".
        return wefolioUrl(wefolioId);
    }

    public static String buildWefolioDetailAction(String wefolioId) {
        return wefolioUrl(wefolioId);
    }

    public static String wefolioDetailUrl(String wefolioId) {
        return wefolioUrl(wefolioId);
    }

    public static String wefolioAddTickerUrl(String wefolioId) {
        // The route comes from wefolioAddTickerRoute. A null id gives the bare route.
        return withQuery(wefolioAddTickerRoute, query("wefolioId", wefolioId));
    }

    /*------------------------------ home ------------------------------*/

    public static String mainRoute(boolean shouldShowPopAd, boolean needLandSupport) {
        // These reach homeUrl with both flags.
        return homeUrl(shouldShowPopAd, needLandSupport);
    }

    public static String defaultUrl(boolean shouldShowPopAd, boolean needLandSupport) {
        return homeUrl(shouldShowPopAd, needLandSupport);
    }

    public static String getMainAction(boolean shouldShowPopAd, boolean needLandSupport) {
        return homeUrl(shouldShowPopAd, needLandSupport);
    }

    public static String afterLoginUrl(boolean shouldShowPopAd, boolean needLandSupport) {
        return homeUrl(shouldShowPopAd, needLandSupport);
    }

    public static String homePageRoute(boolean shouldShowPopAd) {
        // Same as homeUrl(shouldShowPopAd).
        return homeUrl(shouldShowPopAd);
    }

    public static String getHomeUrl() {
        // These return the bare "home" route.
        return homeRoute();
    }

    public static String defaultRoute() {
        return homeRoute();
    }

    /**
     * The home page on one of its tabs: "trade", "portfolio", "news" or a full "home/..." path.
     */
    public static String mainTabRoute(String tab) {
        // "trade" becomes "home/trade", and "home/news" is kept as given. A null tab becomes
        // "home/null" through the concatenation.
        return homeTabUrl(tab != null && tab.startsWith("home") ? tab : "home/" + tab);
    }

    public static String tabRoute(String tab) {
        // These reach mainTabRoute.
        return mainTabRoute(tab);
    }

    public static String pageUrl(String tab) {
        return mainTabRoute(tab);
    }

    public static String newsUrl() {
        // Same as newsHomeUrl().
        return newsHomeUrl();
    }

    public static String newsUrlByType(String desPath) {
        // Same as newsHomeUrl(desPath).
        return newsHomeUrl(desPath);
    }

    public static String getNewFeaturesAction() {
        // These return the new feature setting route.
        return newFeatureSettingRoute();
    }

    public static String getNewFeaturesActionUrl() {
        return newFeatureSettingRoute();
    }

    public static String languageSettingUrl() {
        // Returns the bare route name.
        return "social_language_setting";
    }

    public static String getFunctionMapActivity() {
        // These reach functionMapUrl.
        return functionMapUrl();
    }

    public static String getDirectJumpUrl() {
        return functionMapUrl();
    }

    /*------------------------------ market ------------------------------*/

    public static String tabRoute(String tabName, String tabTitle) {
        // These three reach marketActivityTabUrl.
        return marketActivityTabUrl(tabName, tabTitle);
    }

    public static String tabPageUrl(String tabName, String tabTitle) {
        return marketActivityTabUrl(tabName, tabTitle);
    }

    public static String marketTabUrl(String tabName, String tabTitle) {
        return marketActivityTabUrl(tabName, tabTitle);
    }

    public static String activesUrl(String title, Object regionId, Object groupId, Object groupType, Object tabId) {
        // The region parses with default 0, so a missing region sends "0". The other values go
        // through str.
        return marketActiveUrl(title, toInt(regionId, 0), str(groupId), str(groupType), str(tabId));
    }

    public static String dropersUrl(String title, Object regionId, Object groupId, Object groupType, Object tabId) {
        // Same conversions, for topDroperUrl.
        return topDroperUrl(title, toInt(regionId, 0), str(groupId), str(groupType), str(tabId));
    }

    public static String gainersUrl(String title, Object regionId, Object groupId, Object groupType, Object tabId, boolean needShowTabTitle) {
        // Same conversions, for topGainerUrl.
        return topGainerUrl(title, toInt(regionId, 0), str(groupId), str(groupType), str(tabId), needShowTabTitle);
    }

    public static String tickerGainersUrl(String title, Object regionId, Object groupId, Object groupType, Object tabId) {
        return topGainerUrl(title, toInt(regionId, 0), str(groupId), str(groupType), str(tabId));
    }

    public static String stockRankRoute(String title, Object regionId, Object groupId, Object groupType, Object tabId, boolean needShowTabTitle, String source) {
        return topGainerUrl(title, toInt(regionId, 0), str(groupId), str(groupType), str(tabId), needShowTabTitle, source);
    }

    public static String insideActivityUrl(String title, Object regionId, Object groupId, Object groupType, Object tabTitle) {
        // Same conversions, for seniorHolderUrl.
        return seniorHolderUrl(title, toInt(regionId, 0), str(groupId), str(groupType), str(tabTitle));
    }

    public static String fractionalUrl(String title, Object regionId, Object groupId, Object groupType, Object tabId, String brokerId) {
        // Same conversions, for fractionalShareDetailListUrl.
        return fractionalShareDetailListUrl(title, toInt(regionId, 0), str(groupId), str(groupType), str(tabId), brokerId);
    }

    public static String buildFractionalShareGuideList(Object brokerId) {
        // The broker id goes through str.
        return fractionalShareGuideListUrl(str(brokerId));
    }

    public static String technicalEventsUrl(String title, Object regionId, Object groupId, Object groupType, String rankType) {
        // Same conversions, for technicalListUrl.
        return technicalListUrl(title, toInt(regionId, 0), str(groupId), str(groupType), rankType);
    }

    public static String unusualOptionsUrl(String title, Object regionId, Object groupId, Object groupType, String rankType) {
        // Same conversions, for unusualOptionUrl.
        return unusualOptionUrl(title, toInt(regionId, 0), str(groupId), str(groupType), rankType);
    }

    public static String getUnusualOptionsActivityUrl(String title, Object regionId, Object groupId, Object groupType, String rankType) {
        return unusualOptionUrl(title, toInt(regionId, 0), str(groupId), str(groupType), rankType);
    }

    public static String exchangeUrl(String title, Object regionId, Object groupId, Object tabId) {
        // These three reach marketExchangeUrl.
        return marketExchangeUrl(title, toInt(regionId, 0), str(groupId), str(tabId));
    }

    public static String getMarketExchangeUrl(String title, Object regionId, Object groupId, Object tabId) {
        return marketExchangeUrl(title, toInt(regionId, 0), str(groupId), str(tabId));
    }

    public static String marketDetailUrl(String title, Object regionId, Object groupId, Object tabId) {
        return marketExchangeUrl(title, toInt(regionId, 0), str(groupId), str(tabId));
    }

    /**
     * A market card's full list: title, region, group id and type, with the tab to open.
     */
    public static String buildCardListUrl(String title, Object regionId, Object groupId, Object groupType, Object tabId) {
        // Same conversions, for financialPerspectiveUrl.
        return financialPerspectiveUrl(title, toInt(regionId, 0), str(groupId), str(groupType), str(tabId));
    }

    public static String getMarketCardUrl(Object regionId, Object groupId, Object groupType, String title) {
        // The title comes last here but is passed first.
        return financialPerspectiveUrl(title, toInt(regionId, 0), str(groupId), str(groupType));
    }

    public static String marketCardUrl(Object regionId, Object groupId, Object groupType, Object title) {
        // A String first argument with a non-String last one is read as (title, regionId, groupId,
        // groupType). ("Gainers", "2", "g", null) gives title "Gainers", region 2, group "g" and
        // no group type. Any other shape is read as (regionId, groupId, groupType, title).
        if (regionId instanceof String && !(title instanceof String)) {
            // (title, regionId, groupId, groupType)
            return financialPerspectiveUrl((String) regionId, toInt(groupId, 0), str(groupType), str(title));
        }
        return financialPerspectiveUrl(str(title), toInt(regionId, 0), str(groupId), str(groupType));
    }

    public static String simpleListUrl(Object regionId, Object groupId, Object groupType, String title) {
        // Same as getMarketCardUrl.
        return financialPerspectiveUrl(title, toInt(regionId, 0), str(groupId), str(groupType));
    }

    public static String talvidorPopularUrl(Object regionId, Object groupId, Object groupType, String title) {
        // Same conversions, for marketPopularUrl.
        return marketPopularUrl(toInt(regionId, 0), str(groupId), str(groupType), title);
    }

    public static String weekRangeUrl(Object regionId, Object groupId, Object groupType, Object tabId, String title) {
        // Same conversions, for week52HighLowUrl.
        return week52HighLowUrl(toInt(regionId, 0), str(groupId), str(groupType), str(tabId), title);
    }

    public static String rankListUrl(String regionId, String ruleName, String title) {
        // The title lands in the keyFrom position and so goes under groupType. The card title is
        // "", so it is dropped.
        return commonRankUrl(toInt(regionId, 0), ruleName, title, "");
    }

    public static String usPaListUrl(String regionId, String ruleName, String title) {
        // Same mapping as rankListUrl.
        return commonRankUrl(toInt(regionId, 0), ruleName, title, "");
    }

    public static String boxListHotEtfUrl(String etfCategoryId, String title, String etfParam) {
        // These reach the three-argument marketHotEtfDetailsUrl.
        return marketHotEtfDetailsUrl(etfCategoryId, title, etfParam);
    }

    public static String hotEtfSectorUrl(String etfCategoryId, String title, String etfParam) {
        return marketHotEtfDetailsUrl(etfCategoryId, title, etfParam);
    }

    public static String buildHotEtfDetailUrl(String etfCategoryId, String title, String etfParam, String source, String categoryTitle) {
        // Same as the five-argument marketHotEtfDetailsUrl.
        return marketHotEtfDetailsUrl(etfCategoryId, title, etfParam, source, categoryTitle);
    }

    public static String etfsIndexUrl(String source, String cardTitle, int index) {
        // These reach etfsIndexListUrl.
        return etfsIndexListUrl(source, cardTitle, index);
    }

    public static String tickerListUrl(String source, String cardTitle, int index) {
        return etfsIndexListUrl(source, cardTitle, index);
    }

    public static String etfsIndexDetailUrl(String etfCategoryId, String title, String etfParam) {
        // Same as marketHotEtfDetailsUrl with three arguments.
        return marketHotEtfDetailsUrl(etfCategoryId, title, etfParam);
    }

    public static String getETFIndexUrl() {
        // Same as etfIndexUrl.
        return etfIndexUrl();
    }

    public static String calendarUrl(String regionId, String cardTitle, String source, String tabId) {
        // Same as the four-argument marketFinancialCalendarUrl.
        return marketFinancialCalendarUrl(regionId, cardTitle, source, tabId);
    }

    public static String earningsCalendarUrl(String regionId, String cardTitle) {
        // These reach marketFinancialCalendarUrl(regionId, cardTitle).
        return marketFinancialCalendarUrl(regionId, cardTitle);
    }

    public static String marketCalendarUrl(String regionId, String cardTitle) {
        return marketFinancialCalendarUrl(regionId, cardTitle);
    }

    public static String ipoCalendarUrl(String regionId) {
        // The card title is "", so it is dropped.
        return marketFinancialCalendarUrl(regionId, "");
    }

    public static String financialCalendarUrl() {
        // The empty region and title are both dropped.
        return marketFinancialCalendarUrl("", "");
    }

    public static String createCalendarMoreListUrl() {
        // Same as calendarMoreListUrl.
        return calendarMoreListUrl();
    }

    public static String heatMapListUrl(String regionId, String cardTitle) {
        // Same as marketHeatMapUrl(regionId, cardTitle).
        return marketHeatMapUrl(regionId, cardTitle);
    }

    public static String hotSectorUrl(String regionId, String title, String sectorId) {
        // Same as marketHeatMapUrl with a sector id.
        return marketHeatMapUrl(regionId, title, sectorId);
    }

    public static String sectorListUrl(String cardTitle) {
        // The empty region is dropped.
        return hotSectorListUrl("", cardTitle);
    }

    public static String hotSectorDetailUrl(String tabId, String sectorId, String title, String tabIsCheckId, String source, boolean hide) {
        // The first argument goes in the region position and the fourth in the tab position.
        return sectorDetailUrl(tabId, sectorId, title, tabIsCheckId, source, hide);
    }

    public static String buildSectorAction(String regionId, String sectorId, String title, String tabId, String source, boolean hide) {
        // Same as the six-argument sectorDetailUrl.
        return sectorDetailUrl(regionId, sectorId, title, tabId, source, hide);
    }

    public static String sectorRegionUrl(Object regionId, Object sectorId, String title) {
        // Both values go through str.
        return sectorDetailUrl(str(regionId), str(sectorId), title);
    }

    public static String sectorUrl(Object regionId, Object groupId, Object groupType, Object sectorId) {
        // These four reach topicDetailUrl(int, ...).
        return topicDetailUrl(toInt(regionId, 0), str(groupId), str(groupType), str(sectorId));
    }

    public static String subjectUrl(Object regionId, Object groupId, Object groupType, Object sectorId) {
        return topicDetailUrl(toInt(regionId, 0), str(groupId), str(groupType), str(sectorId));
    }

    public static String getTopicDetailUrl(Object regionId, Object groupId, Object groupType, Object sectorId) {
        return topicDetailUrl(toInt(regionId, 0), str(groupId), str(groupType), str(sectorId));
    }

    public static String topicItemRoute(Object regionId, Object groupId, Object groupType, Object sectorId) {
        return topicDetailUrl(toInt(regionId, 0), str(groupId), str(groupType), str(sectorId));
    }

    public static String marketTopicRoute(String regionId, String cardTitle, Object groupType, Object keyFrom) {
        // Same as topicListUrl.
        return topicListUrl(regionId, cardTitle, str(groupType), str(keyFrom));
    }

    public static String performanceViewUrl(Object regionId) {
        // Same as earningSurpriseUrl.
        return earningSurpriseUrl(toInt(regionId, 0));
    }

    public static String seniorHoldingUrl(Object regionId) {
        // Same as seniorHolderUrl(int).
        return seniorHolderUrl(toInt(regionId, 0));
    }

    public static String mtStocksUrl(String rule, String regionId) {
        // Same as marginStockUrl.
        return marginStockUrl(rule, regionId);
    }

    public static String indicesTradableUrl(String regionId) {
        // Same as optionLandMarketIndexUrl.
        return optionLandMarketIndexUrl(regionId);
    }

    public static String optionListRoute(String title, String regionId) {
        // Same as optionLandUrl.
        return optionLandUrl(title, regionId);
    }

    public static String otcRoute(String name) {
        // Same as otcStockUrl.
        return otcStockUrl(name);
    }

    public static String stockListRoute(String regionId, String title, String paperId) {
        // Opens the IPO center with the title. The paper id is not passed on.
        return ipoCenterUrl(regionId, title, false);
    }

    public static String getIpoListUrl(String regionId, String title, boolean isMe) {
        // These reach ipoCenterUrl(regionId, title, isMe).
        return ipoCenterUrl(regionId, title, isMe);
    }

    public static String ipoListUrl(String regionId, String title, boolean isMe) {
        return ipoCenterUrl(regionId, title, isMe);
    }

    public static String buyingIpoUrl(String regionId, String title, boolean isMe) {
        return ipoCenterUrl(regionId, title, isMe);
    }

    public static String ipoUrl(int regionId, String nameStatus, ArrayList<String> ipoStatusList, ArrayList<String> ipoNameList, String tabId) {
        // Same as the list form of ipoCenterUrl.
        return ipoCenterUrl(regionId, nameStatus, ipoStatusList, ipoNameList, tabId);
    }

    public static String tickerSortUrl(Object regionId, Object title, Object sort) {
        // The title lands in ruleName and the sort in keyFrom.
        return commonRankUrl(toInt(regionId, 0), str(title), str(sort), "");
    }

    /**
     * A screener result list: the rule as json with its name and count.
     */
    public static String filterResultUrl(String strJson, String name, String number, boolean menu) {
        // Same as the four-argument stockScreenerResultUrl with a menu flag.
        return stockScreenerResultUrl(strJson, name, number, menu);
    }

    public static String screenerRuleUrl(String strJson, String name, String number, String source) {
        // These reach the form with the source argument.
        return stockScreenerResultUrl(strJson, name, number, source);
    }

    public static String screenerBuilderUrl(String strJson, String name, String number, String source) {
        return stockScreenerResultUrl(strJson, name, number, source);
    }

    public static String screenerDetailUrl(String strategyJson, String strJson, String name, String number, boolean menu, String source) {
        // Same as the six-argument stockScreenerResultUrl.
        return stockScreenerResultUrl(strategyJson, strJson, name, number, menu, source);
    }

    public static String filterStocksUrl(String source, String h5Param) {
        // Same as screenerUrl(source, h5_param).
        return screenerUrl(source, h5Param);
    }

    public static String screenersUrl() {
        // These reach screenerUrl().
        return screenerUrl();
    }

    public static String getScreenerJumpUrl() {
        return screenerUrl();
    }

    public static String rankPageUrl(String tickerId, String cardTitle, Object brokerSize, Object type, String tickerListStr) {
        // The counts parse with default 0.
        return financeSameIndustryUrl(tickerId, cardTitle, toInt(brokerSize, 0), toInt(type, 0), tickerListStr);
    }

    public static String fundDetailUrl(String title, String description, Object typeId, String imageUrl) {
        // The type id goes through str.
        return fundListUrl(title, description, str(typeId), imageUrl);
    }

    public static String specialFundUrl(String title, String description, String typeId, String imageUrl) {
        // Same as fundListUrl with four arguments.
        return fundListUrl(title, description, typeId, imageUrl);
    }

    public static String fundUrl(String keyFrom, String viewType) {
        // Same as fundListUrl(keyFrom, viewType).
        return fundListUrl(keyFrom, viewType);
    }

    public static String buildDirectUrl(String title, String type) {
        // Same as learnListUrl.
        return learnListUrl(title, type);
    }


    /*------------------------------ tickers ------------------------------*/

    /**
     * TickerData for a ticker given as TickerData, TickerKey or any ticker bean.
     */
    private static TickerData tickerDataOf(Object ticker) {
        // A TickerData is returned as the same object, not a copy, so tickerTab's initPage write
        // is seen by the caller. TickerKey and TickerBase get new TickerData. Any other object,
        // null included, goes through the TickerKey constructor that takes it.
        if (ticker instanceof TickerData) {
            return (TickerData) ticker;
        }
        if (ticker instanceof TickerKey) {
            return new TickerData((TickerKey) ticker);
        }
        if (ticker instanceof TickerBase) {
            return new TickerData((TickerBase) ticker);
        }
        return new TickerData(new TickerKey(ticker));
    }

    private static TickerKey tickerKeyOf(Object ticker) {
        // A TickerKey is returned as it is. Anything else goes through tickerDataOf and takes its
        // key.
        if (ticker instanceof TickerKey) {
            return (TickerKey) ticker;
        }
        TickerData data = tickerDataOf(ticker);
        return data.tickerKey;
    }

    /**
     * The ticker page opened on one of its tabs.
     */
    private static String tickerTab(Object ticker, String initPage) {
        // Sets the initial tab, sent as key_ticker_tab_init, then builds the normal ticker page,
        // so options still go to the option page.
        TickerData data = tickerDataOf(ticker);
        data.initPage = initPage;
        return tickerDetailUrl(data);
    }

    public static String getTickerDetailUrl(TickerData tickerData) {
        // These reach tickerDetailUrl(TickerData).
        return tickerDetailUrl(tickerData);
    }

    public static String getTickerDetailAction(TickerData tickerData) {
        return tickerDetailUrl(tickerData);
    }

    public static String getTickerAction(Object ticker) {
        // These reach tickerDetailUrl through tickerDataOf.
        return tickerDetailUrl(tickerDataOf(ticker));
    }

    public static String buildTickerAction(Object ticker) {
        return tickerDetailUrl(tickerDataOf(ticker));
    }

    public static String buildTickerAction(Object ticker, String source) {
        // The source override works as in tickerDetailUrl(TickerData, String).
        return tickerDetailUrl(tickerDataOf(ticker), source);
    }

    public static String tickerRoute(Object ticker) {
        return tickerDetailUrl(tickerDataOf(ticker));
    }

    public static String tickerRouteUrl(Object ticker) {
        return tickerDetailUrl(tickerDataOf(ticker));
    }

    public static String tickerIntent(Object ticker) {
        return tickerDetailUrl(tickerDataOf(ticker));
    }

    public static String tickerDetailUrlOnly(Object ticker) {
        return tickerDetailUrl(tickerDataOf(ticker));
    }

    public static String buildStockDetailUrl(Object ticker) {
        return tickerDetailUrl(tickerDataOf(ticker));
    }

    public static String getTickerToolUrl(Object ticker) {
        // Each opens the ticker page on a fixed tab: "tool", "analysis", "discuss" or "ipo".
        return tickerTab(ticker, "tool");
    }

    public static String getAnalysisUrl(Object ticker) {
        return tickerTab(ticker, "analysis");
    }

    public static String buildDiscussUrl(Object ticker) {
        return tickerTab(ticker, "discuss");
    }

    public static String getPreIpoUrl(Object ticker) {
        return tickerTab(ticker, "ipo");
    }

    public static String buildPreIpoDetail(Object ticker) {
        return tickerTab(ticker, "ipo");
    }

    public static String tickerNewsRoute(Object ticker, boolean landscape) {
        // Landscape picks the "_land" variant of the tab name.
        return tickerTab(ticker, landscape ? "news_land" : "news");
    }

    public static String tickerTradeRoute(Object ticker, boolean landscape) {
        // Landscape picks "trade_land", otherwise "trade".
        return tickerTab(ticker, landscape ? "trade_land" : "trade");
    }

    public static String orderUrl(Object ticker, boolean landscape) {
        // These reach tickerTradeRoute.
        return tickerTradeRoute(ticker, landscape);
    }

    public static String tradeUrl(Object ticker, boolean landscape) {
        return tickerTradeRoute(ticker, landscape);
    }

    public static String buildTickerUrl(TickerData tickerData, String paperId) {
        // Writes paperId onto the caller's TickerData before building.
        tickerData.paperId = paperId;
        return tickerDetailUrl(tickerData);
    }

    public static String tickerIdUrl(Object tickerId) {
        // Builds a key from the id alone, so only the id and the key's defaults are sent.
        return tickerDetailUrl(new TickerData(new TickerKey(str(tickerId))));
    }

    public static String tickerIdUrl(Object tickerId, String tickerType, String secType, String source) {
        // The sec type text is parsed back through TickerKey.parseSecTypeString.
        TickerKey tickerKey = new TickerKey(str(tickerId), tickerType, TickerKey.parseSecTypeString(secType));
        return tickerDetailUrl(new TickerData(tickerKey), source);
    }

    public static String tickerKeyUrl(Object ticker) {
        // Same as getTickerAction.
        return tickerDetailUrl(tickerDataOf(ticker));
    }

    /**
     * The alert editor of the ticker.
     */
    public static String tickerKeyUrl(Object ticker, boolean needShowHKDialog) {
        // This boolean overload opens the alert editor, not the ticker page.
        return alertEditUrl(tickerKeyOf(ticker), needShowHKDialog);
    }

    public static String alertUrl(Object ticker, boolean needShowHKDialog) {
        // These reach alertEditUrl with source "4".
        return alertEditUrl(tickerKeyOf(ticker), needShowHKDialog);
    }

    public static String tickerAlertRoute(Object ticker, boolean needShowHKDialog) {
        return alertEditUrl(tickerKeyOf(ticker), needShowHKDialog);
    }

    public static String tickerAlertUrl(Object ticker, String fromWhich, boolean needShowHKDialog) {
        // Passes the caller's source.
        return alertEditUrl(tickerKeyOf(ticker), fromWhich, needShowHKDialog);
    }

    /*------------------------------ charts ------------------------------*/

    public static String usChartUrl(Object ticker, String chartSource) {
        // Same as the two-argument usChartDetailUrl.
        return usChartDetailUrl(tickerDataOf(ticker), chartSource);
    }

    public static String getTickerUrl(Object ticker, boolean orientation) {
        // These four pass an empty source and -1 as the main indicator.
        return usChartDetailUrl(tickerDataOf(ticker), "", orientation, -1);
    }

    public static String getChartUrl(Object ticker, boolean orientation) {
        return usChartDetailUrl(tickerDataOf(ticker), "", orientation, -1);
    }

    public static String tickerLandscapeUrl(Object ticker, boolean orientation) {
        return usChartDetailUrl(tickerDataOf(ticker), "", orientation, -1);
    }

    public static String tickerDetailUrlWithFlag(Object ticker, boolean orientation) {
        return usChartDetailUrl(tickerDataOf(ticker), "", orientation, -1);
    }

    public static String buildFullChart(Object ticker, String chartSource, boolean orientation, int isMainIndicator) {
        // These reach the four-argument usChartDetailUrl.
        return usChartDetailUrl(tickerDataOf(ticker), chartSource, orientation, isMainIndicator);
    }

    public static String getLandscapeChartUrl(Object ticker, String chartSource, boolean orientation, int isMainIndicator) {
        return usChartDetailUrl(tickerDataOf(ticker), chartSource, orientation, isMainIndicator);
    }

    public static String tickerUrlWithPortfolioAndSort(Object ticker, String chartSource, boolean orientation, int isMainIndicator) {
        return usChartDetailUrl(tickerDataOf(ticker), chartSource, orientation, isMainIndicator);
    }

    /**
     * (ticker, source, orientation, chartType) or (ticker, source, orientation, init).
     */
    public static String tickerPageUrl(Object ticker, String chartSource, boolean orientation, Object chartTypeOrInit) {
        // A Boolean fourth argument opens the daily chart with the init flag. Any other value is
        // parsed as the main indicator with -1 as the fallback.
        if (chartTypeOrInit instanceof Boolean) {
            return eodChartDetailUrl(tickerDataOf(ticker), chartSource, orientation, (Boolean) chartTypeOrInit);
        }
        return usChartDetailUrl(tickerDataOf(ticker), chartSource, orientation, toInt(chartTypeOrInit, -1));
    }

    public static String tickerPageUrl(Object ticker, String chartSource, boolean orientation, int chartType, boolean init) {
        // Same as the five-argument usChartDetailUrl.
        return usChartDetailUrl(tickerDataOf(ticker), chartSource, orientation, chartType, init);
    }

    /**
     * The end-of-day chart, for funds and other tickers with daily data only.
     */
    public static String tickerPageUrl(Object ticker, String chartSource, boolean orientation) {
        // These reach eodChartDetailUrl(tickerData, chartSource, orientation).
        return eodChartDetailUrl(tickerDataOf(ticker), chartSource, orientation);
    }

    public static String tickerUrlWithPortfolio(Object ticker, String chartSource, boolean orientation) {
        return eodChartDetailUrl(tickerDataOf(ticker), chartSource, orientation);
    }

    public static String buildTickerDetail(Object ticker, String chartSource, boolean orientation) {
        return eodChartDetailUrl(tickerDataOf(ticker), chartSource, orientation);
    }

    public static String getTickerDetailUrl(TickerData tickerData, String chartSource, boolean orientation) {
        return eodChartDetailUrl(tickerData, chartSource, orientation);
    }

    public static String replayUrl(Object ticker) {
        // Same as targetTickerReviewUrl.
        return targetTickerReviewUrl(tickerDataOf(ticker));
    }

    public static String compareUrl(Object ticker, boolean orientation) {
        // Same as usChartPkUrl.
        return usChartPkUrl(tickerDataOf(ticker), orientation);
    }

    public static String compareRoute(TickerData tickerData, boolean orientation, TickerKey tickerKeyLeft, Serializable tickerKeyRight) {
        // These reach usChartCompareUrl.
        return usChartCompareUrl(tickerData, orientation, tickerKeyLeft, tickerKeyRight);
    }

    public static String compareTickerUrl(TickerData tickerData, boolean orientation, TickerKey tickerKeyLeft, Serializable tickerKeyRight) {
        return usChartCompareUrl(tickerData, orientation, tickerKeyLeft, tickerKeyRight);
    }

    public static String getTickerCompareAction(TickerData tickerData, boolean orientation, TickerKey tickerKeyLeft, Serializable tickerKeyRight) {
        return usChartCompareUrl(tickerData, orientation, tickerKeyLeft, tickerKeyRight);
    }

    public static String getCompareUrl(Context context, Object left, Object right) {
        // These five convert both sides through tickerDataOf and reach multipleChartUrl.
        return multipleChartUrl(context, tickerDataOf(left), tickerDataOf(right));
    }

    public static String resultTickerIntent(Context context, Object left, Object right) {
        return multipleChartUrl(context, tickerDataOf(left), tickerDataOf(right));
    }

    public static String tickerEntryUrl(Context context, Object left, Object right) {
        return multipleChartUrl(context, tickerDataOf(left), tickerDataOf(right));
    }

    public static String tickerSearchResultUrl(Context context, Object left, Object right) {
        return multipleChartUrl(context, tickerDataOf(left), tickerDataOf(right));
    }

    public static String noteSelectUrl(Context context, Object left, Object right) {
        return multipleChartUrl(context, tickerDataOf(left), tickerDataOf(right));
    }

    private static int brokerIdOf(Object regionId) {
        // An unparseable region gives -1, unlike toInt's usual 0 fallback in the market aliases.
        return toInt(regionId, -1);
    }

    public static String buildLandscapePk(TickerKey tickerKey, String portfolioId, Object regionId, String from, String usPkKey1, String usPkKey2) {
        // These reach tickerChooseComparedUrl.
        return tickerChooseComparedUrl(tickerKey, portfolioId, brokerIdOf(regionId), from, usPkKey1, usPkKey2);
    }

    public static String getLandscapeCompareUrl(TickerKey tickerKey, String portfolioId, Object regionId, String from, String usPkKey1, String usPkKey2) {
        return tickerChooseComparedUrl(tickerKey, portfolioId, brokerIdOf(regionId), from, usPkKey1, usPkKey2);
    }

    public static String buildPortraitPk(TickerKey tickerKey, String portfolioId, Object regionId, String from, String usPkKey1, String usPkKey2) {
        // These reach tickerChooseComparedVerticalUrl.
        return tickerChooseComparedVerticalUrl(tickerKey, portfolioId, brokerIdOf(regionId), from, usPkKey1, usPkKey2);
    }

    public static String getPortraitCompareUrl(TickerKey tickerKey, String portfolioId, Object regionId, String from, String usPkKey1, String usPkKey2) {
        return tickerChooseComparedVerticalUrl(tickerKey, portfolioId, brokerIdOf(regionId), from, usPkKey1, usPkKey2);
    }

    /**
     * Picks the index to compare the ticker with.
     */
    public static String buildPkIndexSelectAction(Object ticker) {
        // No portfolio, broker id -1 and "pk" as the region type.
        return tickerMultiTickerUrl(tickerKeyOf(ticker), null, -1, "pk");
    }

    public static String buildCyqDetailAction(Object ticker, Date tradeTime, String region) {
        // Same as cyqDetailUrl.
        return cyqDetailUrl(tickerDataOf(ticker), tradeTime, region);
    }

    public static String financeListUrl(TickerKey tickerKey, int financeTable, int financeShow) {
        // Same as financeDetailUrl.
        return financeDetailUrl(tickerKey, financeTable, financeShow);
    }

    public static String totalAssetUrl(String tickerId, String fiscalPeriod, String financeType) {
        // fiscalPeriod is passed in the factors position.
        return financeInstructionsUrl(tickerId, financeType, fiscalPeriod);
    }

    public static String getHoldersAction(String tickerId, String name, Object type) {
        // The name is not passed on, and the type goes through str.
        return holdersDetailUrl(tickerId, str(type));
    }

    /**
     * The chart settings: theme, region and exchange of the ticker, crypto or not.
     */
    public static String buildChartSettingAction(boolean isMiniChart, String regionId, String chartCode, boolean wellCode) {
        // These reach settingChartUrl.
        return settingChartUrl(isMiniChart, regionId, chartCode, wellCode);
    }

    public static String buildChartSettingUrl(boolean isMiniChart, String regionId, String chartCode, boolean wellCode) {
        return settingChartUrl(isMiniChart, regionId, chartCode, wellCode);
    }

    public static String chartSettingUrl(boolean isMiniChart, String regionId, String chartCode, boolean wellCode) {
        return settingChartUrl(isMiniChart, regionId, chartCode, wellCode);
    }

    public static String getChartSettingUrl(boolean isMiniChart, String regionId, String chartCode, boolean wellCode) {
        return settingChartUrl(isMiniChart, regionId, chartCode, wellCode);
    }

    public static String getRegionChartUrl(boolean isMiniChart, String regionId, String chartCode, boolean wellCode) {
        return settingChartUrl(isMiniChart, regionId, chartCode, wellCode);
    }

    public static String themeUrl(boolean isMiniChart, String regionId, String chartCode, boolean wellCode) {
        return settingChartUrl(isMiniChart, regionId, chartCode, wellCode);
    }

    public static String tradeUrl(boolean isMiniChart, Object regionId, Object chartCode, boolean wellCode) {
        // The region and code go through str.
        return settingChartUrl(isMiniChart, str(regionId), str(chartCode), wellCode);
    }

    public static String flagSettingUrl(boolean isCrypto) {
        // These reach usChartSettingUrl.
        return usChartSettingUrl(isCrypto);
    }

    public static String optionTradeUrl(boolean isCrypto) {
        return usChartSettingUrl(isCrypto);
    }

    public static String getAddIndicatorUrl(boolean isCrypto) {
        return usChartSettingUrl(isCrypto);
    }

    public static String getIndicatorUrl(boolean isCrypto) {
        return usChartSettingUrl(isCrypto);
    }

    public static String indicatorSettingsUrl(boolean isCrypto) {
        return usChartSettingUrl(isCrypto);
    }

    public static String indicatorStyleUrl() {
        // Same as usChartTcSettingUrl.
        return usChartTcSettingUrl();
    }

    public static String exchangeSettingUrl(String exchangeCode) {
        // Same as realTimeChartUrl.
        return realTimeChartUrl(exchangeCode);
    }

    /**
     * The extended hours setting of one ticker.
     */
    public static String symbolSettingUrl(Object tickerId) {
        // The ticker id goes through str.
        return withQuery("setting_extend_hour", query("key_ticker_id", tickerId));
    }

    /**
     * The description page of one indicator.
     */
    public static String indicatorDetailUrl(String indicatorType) {
        // The indicator type is the only key.
        return withQuery("ticker_chart_setting_detail", query("key_indicator_type", indicatorType));
    }

    public static String buildIndicatorDetailAction(String indicatorType) {
        // These reach indicatorDetailUrl.
        return indicatorDetailUrl(indicatorType);
    }

    public static String tickerDetailUrlForId(String indicatorType) {
        return indicatorDetailUrl(indicatorType);
    }

    public static String getUrlByCode(String indicatorType) {
        return indicatorDetailUrl(indicatorType);
    }

    /**
     * Shares the chip distribution chart of the given day.
     */
    public static String buildShareAction(Object headLayout, Object date, String timeZone) {
        // Only the date and zone reach the query, both through str, on the cyq_detail route.
        return withQuery("cyq_detail", query("key_share_date", date, "key_time_zone", timeZone));
    }

    /*------------------------------ options ------------------------------*/

    public static String buildOptionAction(String derivativeId, String tickerId, String subTitle, String mainTitle, String expireDate, String paperId) {
        // These reach the six-argument optionDetailUrl.
        return optionDetailUrl(derivativeId, tickerId, subTitle, mainTitle, expireDate, paperId);
    }

    public static String getOptionDetailAction(String derivativeId, String tickerId, String subTitle, String mainTitle, String expireDate, String paperId) {
        return optionDetailUrl(derivativeId, tickerId, subTitle, mainTitle, expireDate, paperId);
    }

    public static String optionTickerRoute(String derivativeId, String tickerId, String subTitle, String mainTitle, String expireDate, String paperId) {
        return optionDetailUrl(derivativeId, tickerId, subTitle, mainTitle, expireDate, paperId);
    }

    public static String optionTickerUrl(String derivativeId, String tickerId, String subTitle, String mainTitle, String expireDate, String paperId) {
        return optionDetailUrl(derivativeId, tickerId, subTitle, mainTitle, expireDate, paperId);
    }

    public static String getOptionDetailUrl(String derivativeId, String tickerId, String subTitle, String mainTitle, String expireDate, String paperId) {
        return optionDetailUrl(derivativeId, tickerId, subTitle, mainTitle, expireDate, paperId);
    }

    /**
     * (strategy, leg, paperId) or (strategy, legs, paperId).
     */
    @SuppressWarnings("unchecked")
    private static String optionLegs(String belongTickerId, Object legs, String paperId) {
        // A List goes to the legs form and anything else is cast to OptionLeg. A different type
        // throws ClassCastException. A null is cast fine, and the single-leg form then returns "".
        if (legs instanceof List) {
            return optionDetailUrl(belongTickerId, (List<OptionLeg>) legs, paperId);
        }
        return optionDetailUrl(belongTickerId, (OptionLeg) legs, paperId);
    }

    public static String getOptionDetailUrl(String belongTickerId, Object legs, String paperId) {
        // These reach optionLegs.
        return optionLegs(belongTickerId, legs, paperId);
    }

    public static String buildOptionDetailAction(String belongTickerId, Object legs, String paperId) {
        return optionLegs(belongTickerId, legs, paperId);
    }

    public static String optionStrategyUrl(String belongTickerId, Object legs, String paperId) {
        return optionLegs(belongTickerId, legs, paperId);
    }

    public static String optionLegDetailRoute(String belongTickerId, Object legs, String paperId) {
        return optionLegs(belongTickerId, legs, paperId);
    }

    public static String buildOptionLegAction(String belongTickerId, Object legs, String paperId) {
        return optionLegs(belongTickerId, legs, paperId);
    }

    public static String buildOptionLegUrl(String belongTickerId, Object legs, String paperId) {
        return optionLegs(belongTickerId, legs, paperId);
    }

    public static String buildOptionOrderUrl(String paperId, String tickerId, String optionStrategy, List<OptionLeg> optionLegs) {
        // These reach simulateTradeOptionPlaceOrderUrl.
        return simulateTradeOptionPlaceOrderUrl(paperId, tickerId, optionStrategy, optionLegs);
    }

    public static String buildPaperTradeUrl(String paperId, String tickerId, String optionStrategy, List<OptionLeg> optionLegs) {
        return simulateTradeOptionPlaceOrderUrl(paperId, tickerId, optionStrategy, optionLegs);
    }

    public static String getPaperOptionOrderUrl(String paperId, String tickerId, String optionStrategy, List<OptionLeg> optionLegs) {
        return simulateTradeOptionPlaceOrderUrl(paperId, tickerId, optionStrategy, optionLegs);
    }

    public static String optionTradeRoute(String paperId, String tickerId, String optionStrategy, List<OptionLeg> optionLegs) {
        return simulateTradeOptionPlaceOrderUrl(paperId, tickerId, optionStrategy, optionLegs);
    }

    public static String getOptionChainAction(TickerBase tickerInfo, boolean discoverStrikes, int brokerId, String paperId) {
        // These reach the four-argument tickerOptionUrl.
        return tickerOptionUrl(tickerInfo, discoverStrikes, brokerId, paperId);
    }

    public static String paperOptionRoute(TickerBase tickerInfo, boolean discoverStrikes, int brokerId, String paperId) {
        return tickerOptionUrl(tickerInfo, discoverStrikes, brokerId, paperId);
    }

    public static String buildOptionTradeAction(TickerBase tickerInfo, int brokerId) {
        // Same as tickerOptionUrl(tickerInfo, brokerId).
        return tickerOptionUrl(tickerInfo, brokerId);
    }

    public static String buildLegInAction(TickerBase ticker, int brokerId, OptionLeg option, LegInStrategyBean strategy, String stockPosition, String optionPosition) {
        // These reach tickerOptionLegInUrl.
        return tickerOptionLegInUrl(ticker, brokerId, option, strategy, stockPosition, optionPosition);
    }

    public static String buildLegInStrategyUrl(TickerBase ticker, int brokerId, OptionLeg option, LegInStrategyBean strategy, String stockPosition, String optionPosition) {
        return tickerOptionLegInUrl(ticker, brokerId, option, strategy, stockPosition, optionPosition);
    }

    public static String buildStrategyTickerUrl(TickerBase ticker, int brokerId, String positionId, String strategy, String legs) {
        // Same as tickerOptionRollingUrl.
        return tickerOptionRollingUrl(ticker, brokerId, positionId, strategy, legs);
    }

    /**
     * The option chain of the underlying, limited to the given expiry dates.
     */
    public static String buildOptionRoute(String belongTickerId, Object expireDates) {
        // A String of dates is passed as it is. Any other value is serialized to JSON first.
        return withQuery("ticker_option_activity", query("key_belong_ticker_id", belongTickerId,
                "key_expire_dates", expireDates instanceof String ? expireDates : JsonUtils.toJson(expireDates)));
    }

    public static String optionChainUrl(String belongTickerId, Object expireDates) {
        // Same as buildOptionRoute.
        return buildOptionRoute(belongTickerId, expireDates);
    }

    /**
     * The option screener's result rows, as json.
     */
    public static String buildOptionJumpUrl(List<?> items) {
        // The rows travel as one JSON value.
        return withQuery("option_screener_result_activity", query("key_result_items", JsonUtils.toJson(items)));
    }

    public static String buildOptionDiscoverGoalAction(String tabName, Object ticker) {
        // Any ticker that is not a TickerKey is passed as null.
        return optionDiscoverUrl(tabName, ticker instanceof TickerKey ? (TickerKey) ticker : null);
    }

    /*------------------------------ search ------------------------------*/

    public static String searchAction() {
        // These reach targetSearchUrl().
        return targetSearchUrl();
    }

    public static String searchRoute() {
        return targetSearchUrl();
    }

    public static String getSearchAction() {
        return targetSearchUrl();
    }

    public static String getSearchUrl() {
        return targetSearchUrl();
    }

    /**
     * A search of the given kind, or (a portfolio id) the search that adds tickers to it.
     */
    public static String getSearchAction(Object typeOrPortfolioId) {
        // A MessageType opens that kind of search. Anything else is read as a portfolio id for the
        // index search, through str.
        if (typeOrPortfolioId instanceof ModuleConstants.MessageTypes.MessageType) {
            return targetSearchUrl((ModuleConstants.MessageTypes.MessageType) typeOrPortfolioId);
        }
        return indexSearchUrl(str(typeOrPortfolioId));
    }

    public static String getSearchUrl(Object typeOrPortfolioId) {
        // These reach getSearchAction(Object).
        return getSearchAction(typeOrPortfolioId);
    }

    public static String buildSearchAction(Object typeOrPortfolioId) {
        return getSearchAction(typeOrPortfolioId);
    }

    public static String messageTypeRoute(Object type) {
        return getSearchAction(type);
    }

    public static String messageTypeUrl(Object type) {
        return getSearchAction(type);
    }

    public static String buildLegacySearchUrl(String portfolioId) {
        // Same as indexSearchUrl(portfolioId).
        return indexSearchUrl(portfolioId);
    }

    public static String getNewSearchUrl(String portfolioId) {
        // Limits the index search to one ticker.
        return indexSearchUrl(portfolioId, true);
    }

    public static String buildSearchUrl(Object type) {
        // These reach targetSearchGlobalUrl with the type as text.
        return targetSearchGlobalUrl(str(type));
    }

    public static String getSearchPageUrl(Object type) {
        return targetSearchGlobalUrl(str(type));
    }

    public static String getGlobalSearchUrl(Object type) {
        return targetSearchGlobalUrl(str(type));
    }

    public static String getSearchGlobalActivityUrl() {
        // Same as targetSearchGlobalUrl().
        return targetSearchGlobalUrl();
    }

    public static String getSearchGlobalActivityUrl(Object type) {
        return targetSearchGlobalUrl(str(type));
    }

    /**
     * The global search on one tab, with the caller's parameters as json.
     */
    public static String getSearchGlobalActivityUrl(Object type, String paramJson) {
        // Takes the query that JumpRouter.getQuery reads from the typed search URL and adds the
        // caller's JSON. It then rebuilds on the route that JumpRouter.getRoute reads from the
        // default search URL.
        HashMap<String, String> params = new HashMap<>(JumpRouter.getQuery(targetSearchGlobalUrl(str(type))));
        params.put("key_search_params", paramJson);
        return withQuery(JumpRouter.getRoute(targetSearchGlobalUrl()), params);
    }

    public static String getPadSearchGlobalActivityUrl() {
        // Same as targetSearchGlobalPadUrl.
        return targetSearchGlobalPadUrl();
    }

    public static String tickerSearchAction(ModuleConstants.PostEditTypes.PostEditType type) {
        // These reach hotStockListUrl.
        return hotStockListUrl(type);
    }

    public static String postEditRoute(ModuleConstants.PostEditTypes.PostEditType type) {
        return hotStockListUrl(type);
    }

    public static String topicSearchAction(ModuleConstants.PostEditTypes.PostEditType type) {
        // Same as hotTopicListUrl.
        return hotTopicListUrl(type);
    }

    /**
     * The multi-select search with the tickers already chosen, as a list or as json.
     */
    @SuppressWarnings("unchecked")
    public static String getTickerSelectUrl(Object filterList, int maxSize) {
        // A List goes to multiSelectSearchUrl to be serialized. Any other value is taken as ready
        // JSON text through str.
        if (filterList instanceof List) {
            return multiSelectSearchUrl((List<TickerBase>) filterList, maxSize);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", ModuleConstants.MessageTypes.MessageType.MULTI_SELECT.getType());
        params.put("limit_size", String.valueOf(maxSize));
        params.put("selected_ticker_list", str(filterList));
        return withQuery("target.search", params);
    }

    /*------------------------------ images ------------------------------*/

    private static int intOf(Object value) {
        // Parses with 0 as the fallback.
        return toInt(value, 0);
    }

    public static String getImagePickerUrl(Object count, String accountName, boolean needCamera, int max, List<?> images, int spanCount) {
        // The first value becomes the theme, and the text fills the language slot.
        return feedBackImagePickUrl(intOf(count), accountName, needCamera, max, images, spanCount);
    }

    public static String imagePickerAction(Object count, String accountName, boolean needCamera, int max, List<?> images, int spanCount) {
        return feedBackImagePickUrl(intOf(count), accountName, needCamera, max, images, spanCount);
    }

    public static String imagePickerRoute(Object count, String accountName, boolean needCamera, int max, List<?> images, int spanCount) {
        return feedBackImagePickUrl(intOf(count), accountName, needCamera, max, images, spanCount);
    }

    public static String imagePickerUrl(Object count, String accountName, boolean needCamera, int max, List<?> images, int spanCount) {
        return feedBackImagePickUrl(intOf(count), accountName, needCamera, max, images, spanCount);
    }

    public static String imagePickerUrl(Object count, String accountName, boolean needCamera, int max, List<?> images) {
        // These use the default span count of 4.
        return feedBackImagePickUrl(intOf(count), accountName, needCamera, max, images);
    }

    public static String getPickImageAction(Object count, String accountName, boolean needCamera, int max, List<?> images) {
        return feedBackImagePickUrl(intOf(count), accountName, needCamera, max, images);
    }

    public static String imagePickUrl(Object count, String accountName, boolean needCamera, int max, List<?> images) {
        return feedBackImagePickUrl(intOf(count), accountName, needCamera, max, images);
    }

    public static String pickImageUrl(Object count, String accountName, boolean needCamera, int max, List<?> images) {
        return feedBackImagePickUrl(intOf(count), accountName, needCamera, max, images);
    }

    /**
     * Picks one image (single) or up to nine.
     */
    public static String mallAddImageActivity(Object count, String accountName, boolean single) {
        // Always offers the camera and passes no preselected images. single allows 1 image,
        // otherwise up to 9.
        return feedBackImagePickUrl(intOf(count), accountName, true, single ? 1 : 9, null);
    }

    private static ArrayList<String> stringList(List<?> images) {
        // Null gives an empty list. Each element goes through str, so null elements stay null.
        ArrayList<String> list = new ArrayList<>();
        if (images != null) {
            for (Object image : images) {
                list.add(str(image));
            }
        }
        return list;
    }

    public static String getImagePreviewUrl(List<?> images, int currentIndex) {
        // These reach feedBackImagePreviewUrl.
        return feedBackImagePreviewUrl(stringList(images), currentIndex);
    }

    public static String imagePreviewAction(List<?> images, int currentIndex) {
        return feedBackImagePreviewUrl(stringList(images), currentIndex);
    }

    public static String imagePreviewRoute(List<?> images, int currentIndex) {
        return feedBackImagePreviewUrl(stringList(images), currentIndex);
    }

    public static String imageViewerUrl(List<?> images, int currentIndex) {
        return feedBackImagePreviewUrl(stringList(images), currentIndex);
    }

    /*------------------------------ feedback and messages ------------------------------*/

    public static String customerServiceUrl(String title, String source, String casecode) {
        // These reach feedbackUrl.
        return feedbackUrl(title, source, casecode);
    }

    public static String customerServiceUrl(String title, String source, String casecode, String sourcePage, String fromType, String inputDefault) {
        // Same as the six-argument feedbackUrl.
        return feedbackUrl(title, source, casecode, sourcePage, fromType, inputDefault);
    }

    public static String getCustomerServiceAction(String title, String source, String casecode) {
        return feedbackUrl(title, source, casecode);
    }

    public static String getFeedbackAction(String title, String source, String casecode) {
        return feedbackUrl(title, source, casecode);
    }

    public static String personalPageUrl(String title, String source, String casecode) {
        return feedbackUrl(title, source, casecode);
    }

    public static String serviceList(String source, String casecode) {
        // The empty title is dropped.
        return feedbackUrl("", source, casecode);
    }

    public static String feedBackDetailUrl(Object suggestionId) {
        // The id parses with toLong, so bad text gives 0.
        return feedbackDetailUrl(toLong(suggestionId));
    }

    public static String getFeedbackDetailUrl(Object suggestionId) {
        return feedbackDetailUrl(toLong(suggestionId));
    }

    public static String feedBackDetailUrl(Object suggestionId, boolean from, boolean isHide) {
        // These pass both flags on.
        return feedbackDetailUrl(toLong(suggestionId), from, isHide);
    }

    public static String suggestionDetailUrl(Object suggestionId, boolean from, boolean isHide) {
        return feedbackDetailUrl(toLong(suggestionId), from, isHide);
    }

    public static String getMessageDetailUrl(String typeId) {
        // Same as messageConversationUrl(typeId).
        return messageConversationUrl(typeId);
    }

    public static String getMessageDialogUrl(String fmData) {
        // Same as messageDialogUrl.
        return messageDialogUrl(fmData);
    }

    public static String systemMessageUrl(String title, String time, String content) {
        // Same as messageDetailUrl.
        return messageDetailUrl(title, time, content);
    }

    public static String getStockAlertUrl(String uuid) {
        // Same as alertMessageDetailUrl.
        return alertMessageDetailUrl(uuid);
    }

    public static String tcHistoryUrl(String eventId) {
        // Same as tcEventListUrl.
        return tcEventListUrl(eventId);
    }

    public static String buildTargetUrl(String postId) {
        // Same as postDetailUrl(postId).
        return postDetailUrl(postId);
    }

    public static String tradeNoticeUrl(String noticeId) {
        // Same as tradeNoticeDetailUrl.
        return tradeNoticeDetailUrl(noticeId);
    }

    /*------------------------------ news ------------------------------*/

    public static String newsDetailUrlAlt(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType) {
        // These reach newsDetailUrl.
        return newsDetailUrl(newsId, newsUrl, newsTitle, newsContent, newsSiteType);
    }

    public static String newsDetailUrlWithType(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType) {
        return newsDetailUrl(newsId, newsUrl, newsTitle, newsContent, newsSiteType);
    }

    public static String externalNewsDetailUrl(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType) {
        return newsDetailUrl(newsId, newsUrl, newsTitle, newsContent, newsSiteType);
    }

    public static String getSimpleNewsDetailPageUrl(String newsId, String newsUrl, String newsTitle, String newsContent, String newsSiteType) {
        // Same as simpleNewsDetailUrl.
        return simpleNewsDetailUrl(newsId, newsUrl, newsTitle, newsContent, newsSiteType);
    }

    public static String toNewsDetailAction(Object newsUrl) {
        // The url goes through str.
        return newsDetailUrlByUrl(str(newsUrl));
    }

    public static String getNewsFlashDetailUrl(String newsJson) {
        // Reaches newFlashDetailUrl with the JSON as post_content.
        return newFlashDetailUrl(newsJson);
    }

    public static String creatNewsCollectListActivityUrl() {
        // Returns the bare news_collect_list route.
        return newsCollectListRoute();
    }

    /**
     * The list of the user's notes on tickers.
     */
    public static String notesListUrl() {
        // Returns the bare route name.
        return "notes_list";
    }

    /*------------------------------ portfolios ------------------------------*/

    public static List<PortfolioTicker> getPendingTickers() {
        // Hands out the same shared list as getServiceList, not a copy.
        return getServiceList();
    }

    public static void clearPendingTickers() {
        // Empties the shared list for every holder of it.
        clearServiceList();
    }

    public static String buildPortfolioUrl(Object portfolioId) {
        // These parse the id with 0 as the fallback.
        return portfolioUrl(toInt(portfolioId, 0));
    }

    public static String getPortfolioUrl(Object portfolioId) {
        return portfolioUrl(toInt(portfolioId, 0));
    }

    public static String portfolioIdUrl(Object portfolioId) {
        return portfolioUrl(toInt(portfolioId, 0));
    }

    public static String portfolioRoute(Object portfolioId) {
        return portfolioUrl(toInt(portfolioId, 0));
    }

    /**
     * The ticker search that adds to the portfolio, for the given kind of search.
     */
    public static String buildPortfolioUrl(ModuleConstants.MessageTypes.MessageType type, Object portfolioId) {
        // This overload opens the search that adds to the portfolio, not the portfolio page.
        return targetSearchUrl(type, toInt(portfolioId, 0));
    }

    public static String portfolioNameUrl(String regionId, boolean isManual) {
        // Same as regionPortfolioUrl, so region "-2" gives null.
        return regionPortfolioUrl(regionId, isManual);
    }

    public static String portfolioTickerUrl(String portfolioId, TickerKey tickerKey) {
        // Uses activity_from "4".
        return transactionEditFromTickerUrl(portfolioId, tickerKey);
    }

    public static String simulatedHoldingUrl(String portfolioId, TickerKey tickerKey) {
        // Uses activity_from "5".
        return transactionEditUrl(portfolioId, tickerKey);
    }

    public static String buildAddTradeUrl(String portfolioId, Object tickerId, Object regionId) {
        // Both values go through str.
        return transactionEditUrl(portfolioId, str(tickerId), str(regionId));
    }

    public static String buildShareDetailUrl(String portfolioId, Object positionId) {
        // Same as positionShareDetailUrl.
        return positionShareDetailUrl(portfolioId, str(positionId));
    }

    public static String buildTickerPositionUrl(String portfolioId, Object tickerId) {
        // Same as shareDetailUrl.
        return shareDetailUrl(portfolioId, str(tickerId));
    }

    public static String regionAction(String regionId, Object type, Object totalNum) {
        // Both numbers parse with default 0. onlyDel is false.
        return regionPositionManagerUrl(regionId, toInt(type, 0), toInt(totalNum, 0));
    }

    public static String deletePositionsUrl(String regionId, int type, int totalNum, boolean onlyDel) {
        // Same as the four-argument regionPositionManagerUrl.
        return regionPositionManagerUrl(regionId, type, totalNum, onlyDel);
    }

    public static String portfolioLimitUrl() {
        // Passes a null id and isLite false.
        return portfolioManagerEditUrl();
    }

    public static String createPortfolioUrl(String desPath, boolean isLite) {
        // Same as portfolioManagerEditUrl(desPath, isLite).
        return portfolioManagerEditUrl(desPath, isLite);
    }

    public static String getSimulatedHoldingsUrl(boolean isInMenuActivity) {
        // Same as simulatedHoldingsUrl.
        return simulatedHoldingsUrl(isInMenuActivity);
    }

    /*------------------------------ account ------------------------------*/

    public static String bindMobileUrl(boolean isPhone) {
        // These reach updateBindAccountUrl.
        return updateBindAccountUrl(isPhone);
    }

    public static String accountSecurityRoute(boolean isPhone) {
        return updateBindAccountUrl(isPhone);
    }

    public static String changePhoneUrl() {
        // These reach bindPhoneUrl.
        return bindPhoneUrl();
    }

    public static String phoneVerifyUrl() {
        return bindPhoneUrl();
    }

    /**
     * Verifies the account by the given way ("1" phone, "2" email, "3" and up third-party
     * accounts) before a change.
     */
    public static String accountVerifyUrl(String verifyType) {
        // Unlike updateBindAccountUrl, sends the verify type under key_verify_type on the same
        // route.
        return withQuery("update_bind_account_activity", query("key_verify_type", verifyType));
    }

    public static String verifyRoute(String verifyType) {
        // These reach accountVerifyUrl.
        return accountVerifyUrl(verifyType);
    }

    public static String changeEmailUrl(String verifyType) {
        return accountVerifyUrl(verifyType);
    }

    public static String getThirdAccountDetailUrl(String verifyType) {
        return accountVerifyUrl(verifyType);
    }

    public static String accountHomeUrl(Object accountId) {
        // Opens the user page of the account id.
        return userProfileUrl(accountId);
    }

    public static String withdrawUrl(String balance, String currency, String zfbRealName, String zfbAccountNo) {
        // These reach realWalletCashUrl.
        return realWalletCashUrl(balance, currency, zfbRealName, zfbAccountNo);
    }

    public static String getWithdrawAction(String balance, String currency, String zfbRealName, String zfbAccountNo) {
        return realWalletCashUrl(balance, currency, zfbRealName, zfbAccountNo);
    }

    public static String getCashResultUrl(String status, boolean fromWithDraw) {
        // Same as withdrawCashResultUrl.
        return withdrawCashResultUrl(status, fromWithDraw);
    }

    public static String getCashUrl(String predrawcashinfo) {
        // Same as cashActivityUrl.
        return cashActivityUrl(predrawcashinfo);
    }

    public static String getBindAccountListUrl(Object accountId, boolean needJump) {
        // The account id goes through str.
        return bindAccountListUrl(str(accountId), needJump);
    }

    public static String getBindAccountUrl(String predrawcashinfo) {
        // Same as bindAccountUrl.
        return bindAccountUrl(predrawcashinfo);
    }

    /*------------------------------ trade ------------------------------*/

    public static String brokerAccountManageUrl() {
        // Returns the bare route name.
        return "trade_account_setting_activity";
    }

    public static String brokerUrl(String brokerId) {
        // An empty tab map is serialized as well.
        return tradeHomeUrl(brokerId, new HashMap<>());
    }

    public static String getHistoryTradeUrl() {
        // Returns historyTradeRoute as it stands at call time.
        return historyTradeRoute;
    }

    /**
     * The settled cash page of a broker account.
     */
    private static String settledCash(Context context, Object brokerId, Object secAccountId) {
        // brokerId parses with default 0 and fills the first template value of
        // settledFundDetailUrl. The account id parses with toLong. An encoding failure gives "".
        try {
            return settledFundDetailUrl(context, toInt(brokerId, 0), toLong(secAccountId));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String accountDetailUrl(Context context, Object brokerId, Object secAccountId) {
        // These reach settledCash.
        return settledCash(context, brokerId, secAccountId);
    }

    public static String buildSettledCashAction(Context context, Object brokerId, Object secAccountId) {
        return settledCash(context, brokerId, secAccountId);
    }

    public static String getSettledCashUrl(Context context, Object brokerId, Object secAccountId) throws UnsupportedEncodingException {
        return settledCash(context, brokerId, secAccountId);
    }

    public static String settledCashUrlOf(Context context, Object brokerId, Object secAccountId) {
        return settledCash(context, brokerId, secAccountId);
    }

    /**
     * The combination order behind a basket order.
     */
    public static String comboDetailUrl(String comboId) {
        // Sends only the combo id.
        return withQuery("trade_combo_order_detail", query("comboId", comboId));
    }

    public static String warrantUrl(Ticker warrant) {
        // Same as tickerWarrantUrl.
        return tickerWarrantUrl(warrant);
    }

    /**
     * The day-profit picker of the trade statistics; the chosen day comes back as a result.
     */
    public static String tradeProfitUrl(String key, boolean forResult) {
        // forResult becomes "true" or "false" through str.
        return withQuery("trade_profit_day_select", query("key_result_key", key, "key_for_result", forResult));
    }

    /*------------------------------ paper trading ------------------------------*/

    public static String paperTradeRoute() {
        // These reach simulateTradeHomeUrl().
        return simulateTradeHomeUrl();
    }

    public static String getPaperTradingUrl() {
        return simulateTradeHomeUrl();
    }

    public static String getSimulatedTradeHomeUrl() {
        return simulateTradeHomeUrl();
    }

    public static String paperTradeUrl(String paperId, String accountId, boolean isOptionTradeTab) {
        // Same as simulateTradeSearchUrl.
        return simulateTradeSearchUrl(paperId, accountId, isOptionTradeTab);
    }

    public static String searchTabRoute(String paperId, String accountId) {
        // Opens the stock tab of the search.
        return simulateTradeSearchUrl(paperId, accountId, false);
    }

    public static String tickerJumpUrl(Object paperId, Object accountId, TickerBase tickerInfo, boolean isFromTicker) {
        // The ids go through str.
        return simulateTradePlaceOrderUrl(str(paperId), str(accountId), tickerInfo, isFromTicker);
    }

    public static String getPaperStockOrderUrl(String paperId, String accountId, TickerBase tickerInfo, boolean isFromTicker) {
        // Same as the boolean form of simulateTradePlaceOrderUrl.
        return simulateTradePlaceOrderUrl(paperId, accountId, tickerInfo, isFromTicker);
    }

    public static String buildModifyOrderUrl(String paperId, String accountId, String orderJsonStr) {
        // Same as simulateTradeModifyOrderUrl.
        return simulateTradeModifyOrderUrl(paperId, accountId, orderJsonStr);
    }

    public static String orderListUrl(String accountInfo) {
        // Same as simulateTradeOrderListUrl.
        return simulateTradeOrderListUrl(accountInfo);
    }

    public static String orderDetailUrl(String paperId, String accountId, String orderId) {
        // These reach simulateTradeOrderDetailsUrl.
        return simulateTradeOrderDetailsUrl(paperId, accountId, orderId);
    }

    public static String getSimulatedOrderDetailsUrl(String paperId, String accountId, String orderId) {
        return simulateTradeOrderDetailsUrl(paperId, accountId, orderId);
    }

    public static String getPaperOrderDetailAction(String paperId, String accountId, String orderId) {
        return simulateTradeOrderDetailsUrl(paperId, accountId, orderId);
    }

    public static String buildOrderDetailsAction(String paperId, String accountId, String orderId) {
        return simulateTradeOrderDetailsUrl(paperId, accountId, orderId);
    }

    public static String paperOrderResultRoute(String paperId, String accountId, String orderId) {
        return simulateTradeOrderDetailsUrl(paperId, accountId, orderId);
    }

    public static String buildPositionDetailsAction(String paperId, String accountId, Object positionId, TickerBase tickerInfo) {
        // The position id goes through str.
        return simulateTradePositionDetailsUrl(paperId, accountId, str(positionId), tickerInfo);
    }

    public static String accountRoute(String paperId, String json) {
        // Reaches the option modify form.
        return simulateTradeOptionModifyUrl(paperId, json);
    }

    public static String positionDetailRoute(String paperId, String json) {
        // Reaches the option close form.
        return simulateTradeOptionClosePositionUrl(paperId, json);
    }

    public static String profitUrl(String paperId, String accountId) {
        // Same as simulateTradeAccountProfitHomeUrl.
        return simulateTradeAccountProfitHomeUrl(paperId, accountId);
    }

    public static String profitDetailUrl(String paperId, String accountId, TickerBase tickerInfo, DateTimeBean startDate) {
        // These reach simulateTradeTickerProfitUrl.
        return simulateTradeTickerProfitUrl(paperId, accountId, tickerInfo, startDate);
    }

    public static String getSimulatedTickerDetailUrl(String paperId, String accountId, TickerBase tickerInfo, DateTimeBean startDate) {
        return simulateTradeTickerProfitUrl(paperId, accountId, tickerInfo, startDate);
    }

    public static String tickerProfitUrl(String paperId, String accountId, TickerBase tickerInfo, DateTimeBean startDate) {
        return simulateTradeTickerProfitUrl(paperId, accountId, tickerInfo, startDate);
    }

    public static String getPaperTickerBonusAction(String paperId, String accountId, TickerBase tickerInfo, DateTimeBean startDate) {
        return simulateTradeTickerProfitUrl(paperId, accountId, tickerInfo, startDate);
    }

    public static String profitDetailUrl(String paperId, String accountId, Object date1, Object date2, Object dateType) {
        // This overload opens the bonus list, with the values converted through str.
        return simulateTradeTickerBonusUrl(paperId, accountId, str(date1), str(date2), str(dateType));
    }

    public static String tickerDayProfitUrl(String paperId, String accountId, Object date1, Object date2, Object dateType, int position) {
        // Opens the trade list, with the dates and type through str.
        return simulateTradeTickerTradeUrl(paperId, accountId, str(date1), str(date2), str(dateType), position);
    }
}
