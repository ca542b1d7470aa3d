/*
 * Declares a Retrofit service contract for the quote gateway. Each method binds one HTTP verb,
 * path, query parameters, headers and an optional body to a typed Call, and the response body is
 * parsed into the declared bean type. Nothing is sent until a caller executes or enqueues the
 * returned Call, and apart from one path constant the interface holds no state. POST endpoints
 * take a caller-built RequestBody, while query-map endpoints take a map whose entries all become
 * URL parameters. Several paths are bound more than once with different result types, so one
 * endpoint can feed either KLineData or ChartData consumers.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi;

import com.talvidor.commonmodule.config2.AlertMessage;
import com.talvidor.commonmodule.config2.CapitalFlowData;
import com.talvidor.commonmodule.config2.HkFinderNameEntry;
import com.talvidor.commonmodule.networkinterface.fmstockapi.beans.PortfolioListBase;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.CalendarEvent;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.CompanyEtfListContain;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoBeforeBean;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoEventDateBean;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoListedBean;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.UserinfoDownloadResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.AppPortfolioGuideGroupBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartResData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CardIndexCheckResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CryptoBriefBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.FundHistoryTrendResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.FundManagerBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.InsideQuote;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NoiiDataBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ProbabilityLotData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.QuoteRouteResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ReplayNetChartData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.RiskFreeRateBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.CompanyInsiderDetailData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.FinanceKeyIndicatorsServerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InsiderListResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InstitutionListResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InstitutionalHoldingDetailsBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.MarginStockConfig;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.ScreenerOptionResultList;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.ScreenerStockResultList;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.market.FractionalShareTickerRankResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.market.FractionalShareTopTickerResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.EasyTickerOptionExpireDateBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDateStrikes;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealVolumeBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionMoneyFlow;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailInfoBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic.OptionStatisticResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ScreenerConf;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.SearchResult;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ticker.MarketValueExchangeRate;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.warrants.GetWarrantListResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.warrants.WarrantIssuer;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinanceIncomeBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinancialAnalysisIndexBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBrief;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefArchivesBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefAsset;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefBonus;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefSummaryDetail;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundFileBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundTrendInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceListResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.Holders;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.HotSectorBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.IncomeForecastBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainbusinessesBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketIPOCenterList;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.QueryAddCountBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.RelatedSectorDetail;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerDealV5;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventRemindAll;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIndiaExtension;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerShortInterestData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceIndexNewV2Bean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceNewV2SimpleStatementBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypesData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800TabResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceDetailListServerData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceHelpChartResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceIndustryCardResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceIndustryDetailResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.GetMarketSectorDetailResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketExploreResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicDetailsBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.SectorListBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.AnalysisInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.AnnounceInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyKeyExecutives;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyProfileHome;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.HoldersDetailListInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.QuantRatingInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.SectorInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TickerSplitesInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningLiveState;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.DataBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.Order;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.PurchaseOrder;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AllPortfolioGainBase;
import com.talvidor.commonmodule.networkinterface.userapi.beans.Lv2FreeStatusResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.MoveTickerBeanToOtherResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.PortfolioGainBase;
import com.talvidor.commonmodule.networkinterface.userapi.beans.PortfolioHistoryGainItemBase;
import com.talvidor.commonmodule.networkinterface.userapi.beans.PortfolioIndexPkBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.StockPageInfo;
import com.talvidor.commonmodule.networkinterface.userapi.beans.StockScreenRedPointResponse;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.CapitalFlow;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundQueryConfigBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.HKIPOPricingListInfo;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.HotEtfFinderResponse;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketTopOptionResponse;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.WlasTickerTuple;
import com.talvidor.commonmodule.speech.SpeechResult;
import com.talvidor.commonmodule.abtest.quotes.UserFeature;
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams;
import com.talvidor.commonmodule.ticker.chart.paintserver.DrawingResponse;
import com.talvidor.commonmodule.trade.calendar.TradeCalendarResponse;
import com.talvidor.core.framework.bean.OrderBookItem;
import com.talvidor.core.framework.bean.QuoteSnapshot;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerTrendBean;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.financechats.chart2.ChartData;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Fast jason interface
 * Defines quote/portfolio/market apis
 */
@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
public interface FastjsonQuoteGwInterface {

    /**
     * Implicitly public static final, and identical to the path on getRealTimeTickersV6. Any
     * comparison against this constant matches that endpoint only while both strings stay equal.
     */
    String realTimeTickersPath = "/api/bgw/quote/realtime";

    /**
     * 获取实时行情路由配置
     */
    @GET(value = "/api/router/configs")
    Call<QuoteRouteResponse> getQuoteRouteApiConfigs(@Query("version") long version);


    /******************** 组合 ********************/

    /**
     * 获取组合中指定单个标的的详情
     */
    @GET(value = "api/position/stockPageInfo")
    Call<StockPageInfo> getStockPageInfo(
            @Query("portfolioId") String portfolioId,
            @Query("tickerId") String tickerId
    );

    /**
     * 获取组合持仓总盈亏
     */
    @GET(value = "api/position/portfolioGain")
    Call<PortfolioGainBase> getPortfolioGain(@Query("portfolioId") String portfolioId);

    @GET(value = "api/position/portfolioHistoryGain")
    Call<List<PortfolioHistoryGainItemBase>> getPortfolioHistoryGain(
            @Query("portfolioId") String portfolioId,
            @Query("scope") String scope
    );

    /**
     * 组合和大盘指数对比
     * {@link PortfolioIndexPkBean}
     */
    @GET(value = "api/position/compTickerHistoryGain")
    Call<List<PortfolioIndexPkBean>> getPortfolioPkIndexLine(
            @Query("portfolioId") String portfolioId,
            @Query("tickerId") String indexTickerId,
            @Query("scope") String scope
    );


    /**
     * Sends no query or body. The returned list is whatever the server yields for the bare
     * request.
     */
    @GET(value = "api/position/compTickerList")
    Call<ArrayList<SearchResultTuple>> getPositionOverlap();

    /**
     * Every map entry becomes a query parameter. A null key or value makes Retrofit throw
     * IllegalArgumentException while it builds the request, before anything is sent.
     */
    @GET(value = "api/personal/portfolio/recommend")
    Call<ArrayList<TickerQuote>> getMyRecommendTickers(@QueryMap Map<String, String> params);

    /**
     * Single-ticker query. A null tickerId omits the parameter instead of failing on the client.
     */
    @GET(value = "api/personal/portfolio/queryAddCount")
    Call<QueryAddCountBean> queryAddCount(@Query("tickerId") String tickerId);

    @POST(value = "api/personal/portfolio/moveTickers")
    Call<MoveTickerBeanToOtherResponse> moveTickersToOtherPortfolio(@Body RequestBody requestBody);

    /**
     * Shares the path prefix api/personal/customize/follow with addCollect and delCollect, which
     * write to the same follow collection this method lists.
     */
    @GET(value = "api/personal/customize/follow/list")
    Call<List<PortfolioGroup>> getCollectRankList();


    /******************** Option ********************/
    @GET(value = "api/quote/option/query/expireDateList")
    Call<ProbabilityLotData> getExpireDateList(
            @Query("tickerId") String tickerId,
            @Query("offsetDays") int offsetDays
    );

    /**
     * Because the path starts with a slash, Retrofit resolves it from the host root and drops any
     * path segment of the base URL; slash-less paths are appended to the base URL path instead.
     */
    @GET(value = "/api/wlas/option/screener/conf")
    Call<ScreenerConf> getOptionScreenerConf(@QueryMap Map<String, String> params);

    /**
     * Both paging values are primitives, so they are always sent. This code does not fix whether
     * pageIndex starts at zero or one.
     */
    @GET(value = "/api/wlas/option/screener/list")
    Call<List<StockScreenerListBean>> getOptionScreenerList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Returns matching rows for the filter encoded in the body. The count endpoint below returns a
     * SearchResult instead of rows.
     */
    @POST(value = "/api/wlas/option/screener/query")
    Call<ScreenerOptionResultList> getOptionScreenerResult(@Body RequestBody request);

    /**
     * The declared result type SearchResult is shared with getStockScreenerResultCount, so callers
     * can read option and stock counts the same way.
     */
    @POST(value = "/api/wlas/option/screener/count")
    Call<SearchResult> getOptionScreenerResultCount(@Body RequestBody request);

    /**
     * Save returns the stored StockScreenerListBean, rename returns Void and delete returns a raw
     * String. Callers therefore judge success differently for each of the three.
     */
    @POST(value = "/api/wlas/option/screener/save")
    Call<StockScreenerListBean> saveOptionScreener(@Body RequestBody map);

    /**
     * With Void, Retrofit discards the response body, so success is visible only through the HTTP
     * status.
     */
    @POST(value = "/api/wlas/option/screener/rename")
    Call<Void> renameOptionScreener(@Body RequestBody map);

    /**
     * The server's answer reaches the caller as a String and is not mapped to a bean.
     */
    @POST(value = "/api/wlas/option/screener/delete")
    Call<String> deleteOptionScreener(@Body RequestBody map);

    /******************** 期权 ********************/

    @GET(value = "api/quote/option/query/exeDates")
    Call<List<EasyTickerOptionExpireDateBean>> getEasyOptionExpireDates(@Query("tickerId") String tickerId);

    /**
     * expireDate 以请求头传递
     */
    @POST(value = "api/quote/option/strategy/list")
    Call<GetTickerOptionWithStrategyResponse> getTickerOptionListV2(
            @Body RequestBody request,
            @Header("expireDate") String expireDate
    );

    /**
     * A null unSymbol or expireDate is omitted from the URL. tickerId is sent as given.
     */
    @GET(value = "api/quote/option/query/options")
    Call<List<OptionDateStrikes>> getOptionInfoListByDate(
            @Query("tickerId") String tickerId,
            @Query("expireDate") String expireDate,
            @Query("unSymbol") String unSymbol
    );

    /**
     * All ids travel in one string parameter. The caller must join several ids itself, because
     * Retrofit neither splits nor joins the value.
     */
    @GET(value = "api/quote/option/quotes/queryBatch")
    Call<List<TickerOptionBean>> getOptionQuotesList(
            @Query("derivativeIds") String derivativeIds
    );

    /**
     * tickerId is a fixed parameter and the map adds more. If the map also holds a tickerId key,
     * both are sent, so the URL carries a duplicate parameter.
     */
    @GET(value = "/api/statistic/option/queryVolumeAnalysis")
    Call<OptionDealVolumeBean> getOptionDealVolume(
            @Query("tickerId") String tickerId,
            @QueryMap Map<String, String> param
    );

    /**
     * Needs only the ticker and returns the flow bean as the server sends it.
     */
    @GET(value = "/api/statistic/option/queryOrderFlow")
    Call<OptionMoneyFlow> getOptionMoneyFlow(@Query("tickerId") String tickerId);

    /**
     * The Boolean is boxed. response.body() is null on non-2xx responses, so unboxing it without a
     * check throws NullPointerException.
     */
    @GET(value = "/api/quote/option/chart/hasMinuteK")
    Call<Boolean> hasOptionMinuteK(@Query("derivativeId") String derivativeId);

    /**
     * Returns the raw String answer of the hasDepth path. getOptionNbboData below fetches the
     * depth itself as an InsideQuote.
     */
    @GET(value = "/api/quote/option/query/hasDepth")
    Call<String> checkOptionHasNbboData(@Query("derivativeId") String derivativeId);

    /**
     * Declares the same InsideQuote type as getBboInsidequote, so both depth sources parse into
     * one bean shape.
     */
    @GET(value = "/api/quote/option/query/depth")
    Call<InsideQuote> getOptionNbboData(@Query("derivativeId") String derivativeId);

    /**
     * Object values are turned into query strings through Retrofit's string conversion, which uses
     * toString by default. A null value still throws.
     */
    @GET(value = "/api/statistic/option/queryCallPutRatio")
    Call<OptionStatisticResponse> getOptionStatistic(
            @Query("tickerId") String tickerId,
            @QueryMap Map<String, Object> request
    );

    /**
     * K线图数据
     */
    @GET(value = "api/quote/option/chart/query")
    Call<List<KLineData>> getOptionKLineData(@QueryMap HashMap<String, String> params);

    /**
     * 周期数据（K线图）
     */
    @GET(value = "api/quote/option/chart/kdata")
    Call<List<KLineData>> getOptionKLineDataV2(@QueryMap HashMap<String, String> params);

    /**
     * Same path as getOptionKLineData. Only the declared type differs, so the same response JSON
     * is parsed into ChartData instead of KLineData.
     */
    @GET(value = "api/quote/option/chart/query")
    Call<List<ChartData>> getShareOptionKLineData(@QueryMap HashMap<String, String> params);

    /**
     * 分时图数据
     */
    @GET(value = "api/quote/option/chart/mdata")
    Call<List<KLineData>> getOptionLineDataV2(@QueryMap HashMap<String, String> params);


    /**
     * Object values are stringified before they go into the URL. Every entry, including any
     * numeric one, is sent as text.
     */
    @GET(value = "api/quote/option/quotes/detail")
    Call<TickerOptionDetailInfoBean> getOptionInfoDetail(@QueryMap HashMap<String, Object> params);

    /**
     * Returns MarketExploreResponse, the type also used by getMarketHomeListV6,
     * getMarketExploreList and getPadMarketHomeList.
     */
    @GET(value = "api/bgw/market/option/index")
    Call<MarketExploreResponse> getOptionMain(@QueryMap Map<String, String> map);

    /**
     * Returns range buckets of the same RangeValueItem type as queryIntervalDistr, but takes its
     * filter as query parameters instead of a posted body.
     */
    @GET(value = "/api/wlas/option/screener/distribution")
    Call<List<RangeValueItem>> getOptionInterval(@QueryMap Map<String, String> map);

    /**
     * Minute data for a custom range. Every range setting comes from the map, with no fixed
     * parameter.
     */
    @GET(value = "/api/quote/charts/customMinutes")
    Call<List<KLineData>> getDayTimeLineData(@QueryMap HashMap<String, String> params);

    /**
     * Adds tickerId to the map parameters. A tickerId key inside the map would be sent a second
     * time.
     */
    @GET(value = "/api/statistic/option/queryDeals")
    Call<OptionDealBean> getOptionDeals(
            @Query("tickerId") String tickerId,
            @QueryMap Map<String, String> map
    );

    /**
     * Only the map defines the request. An empty map sends the bare path.
     */
    @GET(value = "api/quote/option/query/list")
    Call<TickerOptionDetailBean> getTickerOptionDetailList(@QueryMap HashMap<String, String> params);

    /******************** 其他 ********************/

    @GET(value = "api/quotes/ticker/queryNtvMktName")
    Call<Map<Integer, String>> getNtvNameList();

    /**
     * Event parameters come from the map. The result is an ArrayList so callers can append to it
     * directly.
     */
    @GET(value = "api/information/financial/overall")
    Call<ArrayList<CalendarEvent>> getCalendarList(@QueryMap Map<String, String> map);


    /**
     * Paged alert list. Paging keys must be in the map, because no fixed parameter is declared.
     */
    @GET("/api/bgw/messages/warning/pageList")
    Call<ArrayList<AlertMessage>> getAlertMessageInfo(@QueryMap Map<String, String> queryMap);

    /**
     * Detail for one alert. A null msgId omits the parameter, and the request still goes out
     * without an id.
     */
    @GET("/api/bgw/messages/warning/detail")
    Call<AlertMessage> getAlertMessageInfoDetail(@Query("msgId") String msgId);

    /**
     * Parses into the same InsideQuote bean as the option depth call above.
     */
    @GET(value = "api/stock/tickerRealTime/insidequote")
    Call<InsideQuote> getBboInsidequote(@QueryMap Map<String, String> map);

    /**
     * 用户标的加自选数
     */
    @GET(value = "/api/personal/portfolio/v2/addCountByUsers")
    Call<List<TickerQuote>> getTickerUserCount(@Query("tickerId") String tickerId);


    /**
     * Takes no arguments and returns the full SectorListBean in one call.
     */
    @GET(value = "api/wlas/sector/querySectorInfoList")
    Call<SectorListBean> getAllSectorList();

    /**
     * V6 批量最新行情
     */
    @GET(value = "/api/bgw/quote/realtime")
    @Headers(value = "batchRequest:ids")
    Call<List<TickerQuote>> getRealTimeTickersV6(@QueryMap Map<String, String> map);

    /**
     * Recently listed IPOs. Filter keys come entirely from the map.
     */
    @GET(value = "api/information/ipo/recently/listed")
    Call<List<IpoListedBean>> queryIpoListedList(@QueryMap Map<String, String> map);

    /**
     * IPOs before listing. This uses the same query-map convention as the listed variant above.
     */
    @GET(value = "api/information/ipo/recently")
    Call<List<IpoBeforeBean>> queryIpoBefore(@QueryMap Map<String, String> map);

    /**
     * Event dates for IPO-related entries. It returns a list, which the server may send empty.
     */
    @GET(value = "api/information/financial/eventDate")
    Call<List<IpoEventDateBean>> queryEventDate(@QueryMap Map<String, String> map);


    /******************** Drawing ********************/


    @GET(value = "api/draw/quote/charts/queryDraw")
    Call<ChartParams> getDrawingServerData(
            @Query("tickerId") String tickerId,
            @Query("versionId") long versionId
    );

    /**
     * Saves a drawing from a caller-built body. Both save and remove answer with DrawingResponse,
     * while the query call above takes a primitive long versionId that is always sent.
     */
    @POST(value = "api/draw/quote/charts/saveDraw")
    Call<DrawingResponse> saveUserDrawingData(@Body RequestBody requestBody);

    /**
     * Removal is posted with a body instead of using DELETE, so the ids to remove travel inside
     * the RequestBody.
     */
    @POST(value = "api/draw/quote/charts/removeDraw")
    Call<DrawingResponse> removeUserDrawingData(@Body RequestBody requestBody);

    /**
     * Returns a list per ticker. A null tickerId leaves the query empty.
     */
    @GET(value = "api/information/brief/shortInterest")
    Call<List<TickerShortInterestData>> getTickerShortInterestData(@Query("tickerId") String tickerId);

    /**
     * Create and check both return BaseBean<Order>, so the same wrapper handling serves both
     * steps.
     */
    @POST(value = "api/purchase/order/create")
    Call<BaseBean<Order>> createOrder(@Body RequestBody requestBody);

    /**
     * Posts the same kind of body as createOrder and gets the same wrapper type back.
     */
    @POST(value = "api/purchase/order/check")
    Call<BaseBean<Order>> checkOrder(@Body RequestBody params);

    /**
     * One exchange code per request. A null code omits the parameter.
     */
    @GET(value = "api/purchase/exchange/datalevel")
    Call<DataLevelBean> getDataLevel(@Query("exchangeCode") String exchangeCode);

    /**
     * Declared with a raw BaseBean, so no type argument is given for parsing the wrapped data.
     */
    @POST(value = "api/purchase/saveUserReminder")
    Call<BaseBean> saveUserReminder(@Body RequestBody params);

    /**
     * The regionId primitive is always sent. rankType and the map add filters, and this method has
     * the same parameter shape as getWlasTopGainerRank under a different path.
     */
    @GET(value = "api/bgw/market/topGainers")
    Call<MarketRankResponse> getMarketTopGainerRank(
            @Query("regionId") int regionId,
            @Query("rankType") String rankType,
            @QueryMap Map<String, String> params
    );

    /**
     * Mirrors getMarketTopGainerRank in every parameter. Only the path differs.
     */
    @GET(value = "api/bgw/market/dropGainers")
    Call<MarketRankResponse> getMarketDropGainerRank(
            @Query("regionId") int regionId,
            @Query("rankType") String rankType,
            @QueryMap Map<String, String> params
    );

    /**
     * status is a fixed parameter. Object map values are stringified, and a null value in the map
     * throws.
     */
    @GET(value = "/api/bgw/ipo/listIpo")
    Call<MarketIPOCenterList> getMarketIPOCenterList(
            @Query("status") String status,
            @QueryMap HashMap<String, Object> params
    );

    /**
     * includeBanner is a boxed Boolean, so null omits it. regionId, being an int, is always sent.
     */
    @GET(value = "api/bgw/market/ipolist")
    Call<MarketIPOCenterList> getHKIPOList(
            @Query("regionId") int regionId,
            @Query("type") String type,
            @Query("includeBanner") Boolean includeBanner
    );

    /**
     * Fund brief for one ticker, served under the information prefix.
     */
    @GET(value = "api/information/fund/brief")
    Call<FundBrief> getFundBrief(@Query("tickerId") String tickerId);

    /**
     * Archive details for the same ticker id, served under the fund prefix.
     */
    @GET(value = "api/fund/brief/archives")
    Call<FundBriefArchivesBean> getFundBriefArchives(@Query("tickerId") String tickerId);

    /**
     * Extended asset data. This is a single-ticker query.
     */
    @GET(value = "api/fund/assetsMore")
    Call<FundBriefAsset> getFundBriefAssetsMore(@Query("tickerId") String tickerId);

    /**
     * File list filtered by the map. The result is a mutable ArrayList.
     */
    @GET(value = "api/fund/brief/fileList")
    Call<ArrayList<FundFileBean>> getFundFiles(@QueryMap Map<String, String> map);

    /**
     * Manager list, using the same map convention as getFundFiles.
     */
    @GET(value = "api/fund/brief/manager")
    Call<ArrayList<FundManagerBean>> getFundBriefManager(@QueryMap Map<String, String> map);

    /**
     * Dividend entries. The map carries any paging or range keys.
     */
    @GET(value = "api/information/fund/bonus")
    Call<List<FundBriefBonus>> getFundDividends(@QueryMap Map<String, String> map);

    /**
     * isBrief is passed as a String, not a boolean, so the caller chooses its exact text.
     */
    @GET(value = "api/information/fund/queryBriefMore")
    Call<FundBriefSummaryDetail> getFundBriefMore(
            @Query("tickerId") String tickerId,
            @Query("isBrief") String isBrief
    );

    /**
     * The fund filter is posted as a body. getFundQueryCount posts to the count path and returns a
     * String.
     */
    @POST("api/bgw/fund/list")
    Call<List<FundListItemBean>> getFundList(@Body RequestBody requestBody);

    /**
     * Special fund lists are selected by one id. A null id omits the parameter.
     */
    @GET(value = "api/bgw/fund/special/query")
    Call<List<FundListItemBean>> getFundSpecialList(@Query("specialId") String specialId);

    /**
     * The primitive version is always sent, including zero.
     */
    @GET("api/bgw/fund/query/config")
    Call<FundQueryConfigBean> getFundQueryConfig(@Query("version") int version);

    /**
     * Parsed as KLineData. getShareKLineData reads the same path as ChartData.
     */
    @GET(value = "/api/quote/charts/query")
    Call<List<KLineData>> getKLineData(@QueryMap HashMap<String, String> params);

    /**
     * The count comes back as a raw String, so callers parse the number themselves.
     */
    @POST(value = "api/bgw/fund/query/count")
    Call<String> getFundQueryCount(@Body RequestBody requestBody);

    /**
     * Performance data under the fund prefix, returned as FundsPerformanceResponse.
     */
    @GET(value = "api/fund/performanceList")
    Call<FundsPerformanceResponse> getFundPerformanceList(@Query("tickerId") String tickerId);

    /**
     * A separate endpoint under the information prefix with its own result type,
     * FundsPerformanceListResponse.
     */
    @GET(value = "api/information/fund/performanceList")
    Call<FundsPerformanceListResponse> getFundsPerformanceAndRatings(@Query("tickerId") String tickerId);

    /**
     * tickerId is fixed, and range keys come from the map. A duplicate tickerId key in the map is
     * sent twice.
     */
    @GET(value = "api/fund/history/trend")
    Call<FundHistoryTrendResponse> getTickerTrends(
            @Query("tickerId") String tickerId,
            @QueryMap Map<String, String> params);

    /**
     * History query driven entirely by the map.
     */
    @GET(value = "api/fund/history")
    Call<NetWorthHistoryBean> getFundNetWorthHistory(@QueryMap Map<String, String> params);

    /**
     * Trend list. Every parameter comes from the map.
     */
    @GET(value = "api/bgw/fund/trend")
    Call<ArrayList<FundTrendInfo>> getFundTrend(@QueryMap Map<String, String> params);

    /**
     * Returns CompanyProfileHome, the same type as getCompanyAboutDetail, so one bean serves both
     * screens.
     */
    @GET(value = "api/information/company/queryProfileHome")
    Call<CompanyProfileHome> getCompanyProfileHome(@Query("tickerId") String tickerId);

    /**
     * Same result type as getCompanyProfileHome, from a different path.
     */
    @GET(value = "/api/information/company/queryAboutDetail")
    Call<CompanyProfileHome> getCompanyAboutDetail(@Query("tickerId") String tickerId);


    /**
     * Returns the same TickerQuote type as the crypto, warrant and V4 realtime calls.
     */
    @GET(value = "api/quotes/ticker/getTickerRealTime")
    Call<TickerQuote> getRealTimeTickerV3(@QueryMap Map<String, String> map);


    /**
     * The crypto realtime quote is parsed into the general TickerQuote bean.
     */
    @GET(value = "api/crypto/quote/getCryptoRealTime")
    Call<TickerQuote> getCryptoRealTimeTickerV3(@QueryMap Map<String, String> map);

    /**
     * All subjects are returned as a raw String. The regionId primitive is always sent.
     */
    @GET(value = "api/information/financial/subjects")
    Call<String> getAllFinanceSubjects(@Query("regionId") int regionId);

    /**
     * This method and the three below share one parameter shape and return
     * FinanceDetailListServerData. limit is a primitive, so it is always sent.
     */
    @GET(value = "api/information/financial/balancesheet")
    Call<FinanceDetailListServerData> getFinanceBalanceSheet(@Query("tickerId") String tickerId,
                                                             @Query("fiscalPeriod") String fiscalPeriod,
                                                             @Query("type") String type,
                                                             @Query("limit") int limit);

    /**
     * Same four parameters as the balance sheet. Only the path selects the statement.
     */
    @GET(value = "api/information/financial/incomestatement")
    Call<FinanceDetailListServerData> getFinanceIncomeStatement(@Query("tickerId") String tickerId,
                                                                @Query("fiscalPeriod") String fiscalPeriod,
                                                                @Query("type") String type,
                                                                @Query("limit") int limit);

    /**
     * Same shape again, with the indicators path.
     */
    @GET(value = "api/information/financial/indicators")
    Call<FinanceDetailListServerData> getKeyIndicatorSheet(@Query("tickerId") String tickerId,
                                                           @Query("fiscalPeriod") String fiscalPeriod,
                                                           @Query("type") String type,
                                                           @Query("limit") int limit);

    /**
     * Same shape, with the cashflow path. A null fiscalPeriod or type is omitted.
     */
    @GET(value = "api/information/financial/cashflow")
    Call<FinanceDetailListServerData> getCashFlowSheet(@Query("tickerId") String tickerId,
                                                       @Query("fiscalPeriod") String fiscalPeriod,
                                                       @Query("type") String type,
                                                       @Query("limit") int limit);

    /**
     * count is a String here, unlike the int limit above, so the caller formats it.
     */
    @GET(value = "api/information/financial/keyIndicator")
    Call<FinanceKeyIndicatorsServerData> getCompanyKeyIndicators700(@Query("tickerId") String tickerId,
                                                                    @Query("type") String type,
                                                                    @Query("fiscalYear") String fiscalYear,
                                                                    @Query("fiscalPeriod") String fiscalPeriod,
                                                                    @Query("count") String count);

    /**
     * tickerId is fixed, and the map adds forecast options.
     */
    @GET(value = "api/information/financial/forecast")
    Call<List<IncomeForecastBean>> getFinanceForecast(@Query("tickerId") String tickerId, @QueryMap Map<String, String> params);

    /**
     * Returns a list of sector entries for one ticker.
     */
    @GET(value = "api/information/company/queryIndustrySector")
    Call<List<SectorInfo>> getCompanyIndustrySector(@Query("tickerId") String tickerId);

    /**
     * The executives list for a ticker, returned as a single wrapper bean.
     */
    @GET(value = "api/information/company/queryKeyExecutivesList")
    Call<CompanyKeyExecutives> getKeyExecutivesList(@Query("tickerId") String tickerId);

    /**
     * The map drives the whole query, including the ticker.
     */
    @GET(value = "api/information/financial/detail")
    Call<FinanceIncomeBean> getFinancialDetail(@QueryMap Map<String, String> params);

    /**
     * This path is bound three times. The declared type decides whether the same response parses
     * into institutional, detail or executive holdings.
     */
    @GET(value = "api/information/brief/holdersDetail")
    Call<ArrayList<Holders.InstitutionalHoldingsBean>> getHoldersOwnerDetail(@Query("tickerId") String tickerId,
                                                                             @QueryMap Map<String, String> params);

    /**
     * Object map values are stringified, while the other two bindings of this path take String
     * maps.
     */
    @GET(value = "api/information/brief/holdersDetail")
    Call<List<HoldersDetailListInfo>> getHolderDetailList(@Query("tickerId") String tickerId,
                                                          @QueryMap Map<String, Object> params);

    /**
     * The same path parsed as executive holdings.
     */
    @GET(value = "api/information/brief/holdersDetail")
    Call<ArrayList<Holders.ExecutiveHoldingsBean>> getHoldersInsiderDetail(@Query("tickerId") String tickerId,
                                                                           @QueryMap Map<String, String> params);

    /**
     * The analysis menu is selected only by map entries.
     */
    @GET(value = "api/information/financial/analysis/menu")
    Call<FinancialAnalysisIndexBean> getFinanceAnalysisMenu(@QueryMap Map<String, String> params);

    /**
     * Split history, with extra Object parameters that are stringified.
     */
    @GET(value = "api/information/splits/getTickerSplites")
    Call<List<TickerSplitesInfo>> getTickerSplites(@Query("tickerId") String tickerId,
                                                   @QueryMap Map<String, Object> params);

    /**
     * Posts a caller-built body and returns the DataBean wrapper shared with the other inmark
     * calls.
     */
    @POST("api/purchase/template/inmark-openapi")
    Call<BaseBean<DataBean>> getPurchaseDataInmarkOnlyHkOpenApi(@Body RequestBody body);

    /**
     * The path already carries filterType=all. Map entries are appended after it, and a filterType
     * key in the map would add a second value.
     */
    @POST(value = "api/purchase/order/own?filterType=all")
    Call<BaseBean<PurchaseOrder>> getPurchaseOwn(@QueryMap Map<String, Integer> params);

    /**
     * isNeedEvent is a primitive int that is always sent, so zero is an explicit value and does
     * not mean "absent".
     */
    @GET(value = "api/information/remind/list")
    Call<TickerEventRemindAll> getEventRemindNew(@Query("tickerId") String tickerId, @Query("isNeedEvent") int isNeedEvent);

    /**
     * Same body and wrapper type as the openapi and all variants. Only the path differs.
     */
    @POST(value = "api/purchase/template/inmark")
    Call<BaseBean<DataBean>> getPurchaseDataInmark(@Body RequestBody body);

    /**
     * The all variant of the inmark template, with the same wrapper.
     */
    @POST(value = "api/purchase/template/inmark-all")
    Call<BaseBean<DataBean>> getPurchaseDataInmarkOAll(@Body RequestBody body);

    /**
     * The crypto chart path, parsed as KLineData.
     */
    @GET(value = "api/crypto/charts/query")
    Call<List<KLineData>> getCryptoKLineData(@QueryMap HashMap<String, String> params);

    /**
     * Period chart for crypto, using another path with the same result type.
     */
    @GET(value = "api/crypto/mcharts/query")
    Call<List<KLineData>> getCryptoPeriodKLineData(@QueryMap HashMap<String, String> params);

    /**
     * The same path as getCryptoKLineData, parsed as ChartData instead.
     */
    @GET(value = "api/crypto/charts/query")
    Call<List<ChartData>> getCryptoShareKLineData(@QueryMap HashMap<String, String> params);

    /**
     * Chip data for a date range. A null date is omitted and the server applies its own range.
     */
    @GET("/api/quotes/chip/query")
    Call<CYQChartResData> getCyqDataList(@Query("tickerId") String tickerId,
                                         @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * Latest chip data only. This call takes no range.
     */
    @GET("/api/quotes/chip/queryLatest")
    Call<CYQChartResData> getLatestCyqDataList(@Query("tickerId") String tickerId);

    /**
     * Takes no parameters and returns a list of rates.
     */
    @GET(value = "api/quotes/riskFreeRate/queryLatest")
    Call<List<RiskFreeRateBean>> getRiskFreeRate();

    /**
     * includeEnd and days are primitives, so they are always sent. Only the two strings can be
     * omitted by passing null.
     */
    @GET("api/quotes/tradeCalendar/queryPeriod")
    Call<TradeCalendarResponse> getTradeCalendarList(@Query("exchangeCode") String exchangeCode,
                                                     @Query("endDate") String endDate,
                                                     @Query("includeEnd") boolean includeEnd,
                                                     @Query("days") int days);

    /**
     * Market home list. All keys come from the map.
     */
    @GET(value = "api/bgw/market/index")
    Call<MarketExploreResponse> getMarketHomeListV6(@QueryMap Map<String, String> map);

    /**
     * The ETF filter is posted as a body and matches come back as ticker tuples.
     */
    @POST(value = "api/wlas/etfinder/finder")
    Call<List<WlasTickerTuple>> getEtfFinder(@Body RequestBody params);

    /**
     * Configuration for the finder, queried with a map.
     */
    @GET(value = "api/wlas/etfinder/conf")
    Call<HotEtfFinderResponse> getHotEtfFinderList(@QueryMap Map<String, String> params);

    /**
     * The full broker list, with no filter.
     */
    @GET(value = "api/quote/broker/list")
    Call<List<HkFinderNameEntry>> getBrokerInfoList();

    /**
     * Reads reminder state from a GET that takes no parameters.
     */
    @GET(value = "api/purchase/queryUserReminder")
    Call<Lv2FreeStatusResponse> getLv2FreeStatus();

    /**
     * Index option rank. The three rank calls here share the MarketTopOptionResponse type.
     */
    @GET(value = "api/wlas/option/rank/index")
    Call<MarketTopOptionResponse> getIndicesOptionList(@QueryMap Map<String, String> params);

    /**
     * A path with a leading slash, unlike its two neighbours, so it resolves from the host root.
     */
    @GET(value = "/api/wlas/option/rank/cboeGainers")
    Call<MarketTopOptionResponse> getCboeGainers(@QueryMap Map<String, String> params);

    /**
     * The general option rank list, with the same result type.
     */
    @GET(value = "api/wlas/option/rank/list")
    Call<MarketTopOptionResponse> getTopOptionRank(@QueryMap Map<String, String> params);

    /**
     * Replay chart data, entirely driven by the map.
     */
    @GET(value = "/api/information/replay/ticker")
    Call<ReplayNetChartData> getReplayChartData(@QueryMap HashMap<String, String> params);

    /**
     * Second-level bars, parsed as KLineData.
     */
    @GET(value = "/api/quote/charts/seconds")
    Call<List<KLineData>> getSecondKLineData(@QueryMap HashMap<String, String> params);

    /**
     * This queryMinutes binding parses into KLineData. The next method reads the same path into
     * ChartData.
     */
    @GET(value = "/api/quote/charts/queryMinutes")
    Call<List<KLineData>> getPeriodLineData(@QueryMap HashMap<String, String> params);

    /**
     * Same path as getPeriodLineData, with the ChartData result type.
     */
    @GET(value = "/api/quote/charts/queryMinutes")
    Call<List<ChartData>> getSharePeriodLineData(@QueryMap HashMap<String, String> params);

    /**
     * Explore list. The result type is shared with the market home calls.
     */
    @GET(value = "api/bgw/explore/index")
    Call<MarketExploreResponse> getMarketExploreList(@QueryMap Map<String, String> map);

    /**
     * Earnings, dividend and split calendars all take an int regionId plus a map and return
     * MarketRankResponse.
     */
    @GET(value = "api/bgw/explore/calendar/earnings")
    Call<MarketRankResponse> getMarketCalendarEarningsList(@Query("regionId") int regionId,
                                                           @QueryMap Map<String, String> map);

    /**
     * The dividend calendar, with the same shape as the earnings call.
     */
    @GET(value = "api/bgw/explore/calendar/dividend")
    Call<MarketRankResponse> getMarketCalendarDividendList(@Query("regionId") int regionId,
                                                           @QueryMap Map<String, String> map);

    /**
     * The split calendar, with the same shape again.
     */
    @GET(value = "api/bgw/explore/calendar/splits")
    Call<MarketRankResponse> getMarketCalendarStockSplitList(@Query("regionId") int regionId,
                                                             @QueryMap Map<String, String> map);

    /**
     * The regionId primitive is always sent. The map adds the rest.
     */
    @GET(value = "api/wlas/ranking/guess")
    Call<MarketRankResponse> getSocialSentimentRank(@Query("regionId") int regionId,
                                                    @QueryMap Map<String, String> map);

    /**
     * The first three parameters follow the common rank shape used by many calls below.
     */
    @GET(value = "api/wlas/ranking/topActive")
    Call<MarketRankResponse> getActiveRank(@Query("regionId") int regionId,
                                           @Query("rankType") String rankType, @QueryMap Map<String, String> map);

    /**
     * Same rank shape, for the 52weeks path.
     */
    @GET(value = "api/wlas/ranking/52weeks")
    Call<MarketRankResponse> get52WeekHighRank(@Query("regionId") int regionId,
                                               @Query("rankType") String rankType, @QueryMap Map<String, String> map);

    /**
     * rankType comes before regionId here. Argument order differs from the neighbouring calls, so
     * positional callers must not swap them.
     */
    @GET(value = "api/wlas/ranking/earnings")
    Call<MarketRankResponse> getEarningsSurpriseRank(@Query("rankType") String rankType,
                                                     @Query("regionId") int regionId, @QueryMap Map<String, String> map);

    /**
     * Standard regionId, rankType and map shape.
     */
    @GET(value = "api/wlas/ranking/inside")
    Call<MarketRankResponse> getInsiderRank(@Query("regionId") int regionId,
                                            @Query("rankType") String rankType, @QueryMap Map<String, String> map);

    /**
     * Takes order instead of rankType, placed ahead of regionId.
     */
    @GET(value = "api/wlas/ranking/dividend")
    Call<MarketRankResponse> getHighDividendRank(@Query("order") String order,
                                                 @Query("regionId") int regionId, @QueryMap Map<String, String> map);

    /**
     * regionId is a String here, so null omits it, unlike the int versions.
     */
    @GET(value = "api/wlas/ranking/tc-rank")
    Call<MarketRankResponse> getTechnicalRank(@Query("regionId") String regionId,
                                              @QueryMap Map<String, String> map);

    /**
     * The Java parameter is named orderType but is sent under the query name rankType.
     */
    @GET(value = "api/wlas/ranking/fractional")
    Call<FractionalShareTickerRankResponse> getFractionalShareTickerRank(@Query("regionId") String regionId,
                                                                         @Query("brokerId") String brokerId,
                                                                         @Query("rankType") String orderType,
                                                                         @QueryMap Map<String, String> map);

    /**
     * regionId and brokerId are strings, and null drops either one.
     */
    @GET(value = "api/wlas/ranking/fractional-relation")
    Call<FractionalShareTopTickerResponse> getFractionalShareTopTicker(@Query("regionId") String regionId,
                                                                       @Query("brokerId") String brokerId, @QueryMap Map<String, String> map);

    /**
     * The common rank endpoint, with the usual three-part shape.
     */
    @GET(value = "api/wlas/ranking/common")
    Call<MarketRankResponse> getCommonRank(@Query("regionId") int regionId,
                                           @Query("rankType") String rankType,
                                           @QueryMap Map<String, String> map);

    /**
     * The popular rank, with no rankType parameter.
     */
    @GET(value = "api/wlas/ranking/popular")
    Call<MarketRankResponse> getTalvidorPopularRank(@Query("regionId") int regionId, @QueryMap Map<String, String> map);

    /**
     * Only the map is sent, with no fixed region parameter.
     */
    @GET(value = "/api/wlas/ranking/exchangeGainers")
    Call<MarketRankResponse> getExchangeGainers(@QueryMap Map<String, String> queryParams);

    /**
     * The OTC list is driven entirely by the map.
     */
    @GET(value = "api/wlas/ranking/otclist")
    Call<MarketRankResponse> getOTCList(@QueryMap Map<String, String> queryParams);

    /**
     * The tradeable OTC list, with the same map-only shape.
     */
    @GET(value = "api/wlas/ranking/tradeableotc")
    Call<MarketRankResponse> getTradeableOTCList(@QueryMap Map<String, String> queryParams);


    /**
     * Same parameters as the bgw top gainers call, under the wlas ranking path.
     */
    @GET(value = "api/wlas/ranking/topGainers")
    Call<MarketRankResponse> getWlasTopGainerRank(
            @Query("regionId") int regionId,
            @Query("rankType") String rankType,
            @QueryMap Map<String, String> params);

    /**
     * Mirrors getWlasTopGainerRank with the dropGainers path.
     */
    @GET(value = "api/wlas/ranking/dropGainers")
    Call<MarketRankResponse> getWlasDropGainerRank(
            @Query("regionId") int regionId,
            @Query("rankType") String rankType,
            @QueryMap Map<String, String> params);

    /**
     * The guide list from a GET with no parameters.
     */
    @GET("/api/market/guide")
    Call<AppPortfolioGuideGroupBean> getMarketGuideList();

    /**
     * The regionId primitive plus a HashMap whose entries become query parameters.
     */
    @GET("api/stock/capitalflow/region")
    Call<CapitalFlowData> getMarketCapitalFlow(@Query("regionId") int regionId, @QueryMap HashMap<String, String> struct);

    /**
     * The noii query is driven entirely by the map.
     */
    @GET(value = "/api/quotes/noii/query")
    Call<NoiiDataBean> getNoiiData(@QueryMap HashMap<String, String> params);

    /**
     * Returns one trend bean per ticker requested through the map.
     */
    @GET(value = "/api/bgw/quote/microTrend")
    Call<List<TickerTrendBean>> getMicroTrends(@QueryMap Map<String, String> params);

    /**
     * Exchange rates looked up by ticker.
     */
    @GET(value = "/api/quotes/rate/getExchangeRateList")
    Call<MarketValueExchangeRate> marketValueRate(@Query("tickerId") String tickerId);

    /**
     * The map becomes query parameters. A GET here carries no body.
     */
    @GET(value = "api/bgw/quote/orderBook")
    Call<List<OrderBookItem>> getTickerOrderBook(@QueryMap Map<String, String> params);

    /**
     * Returns a CapitalFlow bean of the same type as getWarrantMoneyFlowPie.
     */
    @GET(value = "api/stock/capitalflow/ticker")
    Call<CapitalFlow> getMoneyFlowPie(@QueryMap Map<String, String> params);

    /**
     * The pad and regular industry lists both post a body and return HotSectorBean lists.
     */
    @POST(value = "api/wlas/industry/padIndustryList")
    Call<List<HotSectorBean>> getPadHotSectorList(@Body RequestBody params);

    /**
     * Object values are stringified into the query.
     */
    @GET(value = "api/bgw/market/padIndex")
    Call<MarketExploreResponse> getPadMarketHomeList(@QueryMap Map<String, Object> struct);

    /**
     * The same result type as the pad variant above, from another path.
     */
    @POST(value = "api/wlas/industry/IndustryList")
    Call<List<HotSectorBean>> getHotSectorList(@Body RequestBody requestBody);

    /**
     * The topic rank filter is posted as a body.
     */
    @POST(value = "api/wlas/sector/sectorList")
    Call<List<MarketTopicBean>> getTopicRank(@Body RequestBody requestBody);

    /**
     * Topic details are requested through a posted body rather than query parameters.
     */
    @POST(value = "api/wlas/sector/queryDetail")
    Call<MarketTopicDetailsBean> getTopicDetails(@Body RequestBody requestBody);

    /**
     * Industry details are posted in the same way as topic details.
     */
    @POST(value = "api/wlas/industry/queryDetail")
    Call<GetMarketSectorDetailResponse> getHotSectorDetails(@Body RequestBody requestBody);

    /**
     * sectorId is a long and regionId an int, so both are always sent.
     */
    @GET("api/information/sector/getMarketSectorInfo")
    Call<RelatedSectorDetail> getStockRelatedSectorDetail(@Query("regionId") int regionId,
                                                          @Query("sectorId") long sectorId,
                                                          @QueryMap Map<String, String> map);

    /**
     * A null excludeTickerId omits the parameter, so nothing is excluded.
     */
    @GET(value = "/api/bgw/crypto/hotCcy")
    Call<List<TickerQuote>> getCryptoList(@Query("excludeTickerId") String excludeTickerId);

    /**
     * Latest crypto bars, parsed as KLineData. getCryptoLastShareKLineData reads the same path as
     * ChartData.
     */
    @GET(value = "api/crypto/charts/kdata/latest")
    Call<List<KLineData>> getCryptoLastKLineData(@QueryMap HashMap<String, String> params);

    /**
     * Price snapshot for one ticker.
     */
    @GET(value = "/api/quotes/ticker/getPrice")
    Call<QuoteSnapshot> getNbboPrice(@Query("tickerId") String tickerId);

    /**
     * Posts the body and returns a list of speech results.
     */
    @POST(value = "/api/intelligence/voice/command")
    Call<List<SpeechResult>> parseSpeechResultCount(@Body RequestBody requestBody);

    /**
     * Same path as getCryptoLastKLineData, with the ChartData type.
     */
    @GET(value = "api/crypto/charts/kdata/latest")
    Call<List<ChartData>> getCryptoLastShareKLineData(@QueryMap HashMap<String, String> params);

    /**
     * Latest bars for the general chart path, parsed as KLineData.
     */
    @GET("/api/quote/charts/kdata/latest")
    Call<List<KLineData>> getLastKLineData(@QueryMap HashMap<String, String> params);

    /**
     * Same path, parsed as ChartData.
     */
    @GET("/api/quote/charts/kdata/latest")
    Call<List<ChartData>> getLastShareKLineData(@QueryMap HashMap<String, String> params);

    /**
     * The ChartData twin of getKLineData.
     */
    @GET("/api/quote/charts/query")
    Call<List<ChartData>> getShareKLineData(@QueryMap HashMap<String, String> params);

    /**
     * The queryMinutesMin path, separate from queryMinutes.
     */
    @GET("/api/quote/charts/queryMinutesMin")
    Call<List<KLineData>> getSimplePeriodLineData(@QueryMap HashMap<String, String> params);

    /**
     * The request body is posted and the download response returned.
     */
    @POST(value = "api/position/acquirePrivateData")
    Call<UserinfoDownloadResponse> userinfoDownload(@Body RequestBody body);

    @POST("api/purchase/exchange/switchHkDevice")
    Call<BaseBean<String>> switchHkDevice();

    /**
     * portfolioId goes in the URL and the cash record goes in the body.
     */
    @POST("api/position/addOrUpdatePortfolioCash")
    Call<Void> updateSharesCachManage(
            @Query("portfolioId") String portfolioId, @Body RequestBody body
    );

    /**
     * DELETE with query parameters only, so no body is sent.
     */
    @DELETE("api/position/deletePortfolioCash")
    Call<Void> deleteSharesCachRecord(
            @Query("portfolioId") String portfolioId, @Query("id") String id
    );

    /**
     * All three ids are query parameters. Any null id is omitted instead of failing on the client.
     */
    @DELETE("api/position/deleteTickerTrading")
    Call<Void> deleteTickerTrading(
            @Query("portfolioId") String portfolioId,
            @Query("tickerId") String tickerId,
            @Query("tradingId") String tradingId
    );

    /**
     * POST
     * api/position/updateTickerTrading
     * <p>
     * 编辑标的交易记录
     * <p>
     * 请求参数：
     * portfolioId:组合ID
     * tickerId；标的ID
     * tradingId:交易记录ID
     */
    @POST("api/position/updateTickerTrading")
    Call<Void> updateTickerTrading(
            @Query("portfolioId") String portfolioId, @Query("tickerId") String tickerId,
            @Query("tradingId") String tradingId, @Body RequestBody body
    );

    /**
     * Post
     * api/position/addTickerTrading
     * <p>
     * 添加标的交易记录
     * 请求参数：
     * portfolioId:组合ID
     * tickerId:标的ID
     * tickerObjId:标的存储ID
     */
    @POST("api/position/addTickerTrading")
    Call<Void> insertTickerTrading(
            @Query("portfolioId") String portfolioId, @Query("tickerId") String tickerId,
            @Query("tickerObjId") String tickerObjId, @Body RequestBody body
    );

    /**
     * POST
     * api/personal/portfolio/updateTicker
     * <p>
     * 修改组合中的标的
     */
    @POST("api/personal/portfolio/updateTicker")
    Call<Void> updatePositionV2(@Body RequestBody body);

    /**
     * Add and delete post a body to sibling portfolio paths and return Void.
     */
    @POST("api/personal/portfolio/addTicker")
    Call<Void> insertPositionV2(@Body RequestBody body);

    /**
     * Deletion uses POST with a body, not DELETE.
     */
    @POST("api/personal/portfolio/deleteTicker")
    Call<Void> deletePositionV2(@Body RequestBody body);

    /**
     * Check call whose query is built only from the map.
     */
    @GET("api/personal/portfolio/v2/check")
    Call<PortfolioListBase> checkPortfolioListV2(@QueryMap Map<String, String> params);

    /**
     * POST
     * api/personal/portfolio/update
     * <p>
     * 修改组合
     */
    @POST("api/personal/portfolio/update")
    Call<Void> updatePortfolioV2(@Body RequestBody requestBody);

    /**
     * Creates a portfolio from the body. Success is visible only through the HTTP status.
     */
    @POST("api/personal/portfolio/create")
    Call<Void> insertPortfolioV2(@Body RequestBody requestBody);

    /**
     * Portfolio deletion, also posted with a body.
     */
    @POST("api/personal/portfolio/delete")
    Call<Void> deletePortfolioV2(@Body RequestBody requestBody);

    @PUT("api/position/updatePortfolioCurrency")
    Call<Void> updatePortfolioCurrency(@Query("portfolioCurrencyId") String portfolioCurrencyId);

    /**
     * Margin configuration from query parameters.
     */
    @GET("api/wlas/screener/ng/conf/derivative")
    Call<MarginStockConfig> getMarginStockConfig(@QueryMap Map<String, String> queryParams);

    /**
     * The margin filter is posted, and the rows come back in ScreenerStockResultList.
     */
    @POST(value = "api/wlas/screener/ng/query/derivative/talvidorLeverage")
    Call<ScreenerStockResultList> getMarginStockList(@Body RequestBody requestBody);

    /**
     * OTC configuration, using the same MarginStockConfig type as the margin call.
     */
    @GET("api/wlas/screener/conf/otc")
    Call<MarginStockConfig> getOTCStockConfig(@QueryMap Map<String, String> queryParams);

    /**
     * OTC results, with the same result type as getMarginStockList.
     */
    @POST(value = "api/wlas/screener/otc")
    Call<ScreenerStockResultList> getOTCStockList(@Body RequestBody requestBody);

    /**
     * Related quotes for one ticker.
     */
    @GET(value = "/api/wlas/relatedQuote")
    Call<List<TickerQuote>> getRalatedQuote(@Query("tickerId") String tickerId);

    /**
     * Stock screener configuration, using the same ScreenerConf type as the option screener.
     */
    @GET(value = "api/wlas/screener/conf")
    Call<ScreenerConf> getStockScreenerConf(@QueryMap Map<String, String> queryParams);

    /**
     * Object values are stringified into query parameters.
     */
    @GET(value = "api/wlas/screener/ng/strategy/list")
    Call<ArrayList<StockScreenerListBean>> getStockScreenerList(@QueryMap HashMap<String, Object> queryParams);

    /**
     * Count for a posted stock filter.
     */
    @POST(value = "api/wlas/screener/ng/count")
    Call<SearchResult> getStockScreenerResultCount(@Body RequestBody requestBody);

    /**
     * Range distribution for a posted filter.
     */
    @POST(value = "api/wlas/screener/ng/intervalDistrQuery")
    Call<List<RangeValueItem>> queryIntervalDistr(@Body RequestBody requestBody);

    /**
     * Add and update both return the stored StockScreenerListBean.
     */
    @POST(value = "api/wlas/screener/ng/strategy/add")
    Call<StockScreenerListBean> addStockScreenerList(@Body RequestBody requestBody);

    /**
     * Update posts the full strategy body.
     */
    @POST(value = "api/wlas/screener/ng/strategy/update")
    Call<StockScreenerListBean> updateStockScreenerList(@Body RequestBody requestBody);

    /**
     * Deletion goes by id in the query. The result is a raw String.
     */
    @DELETE(value = "api/wlas/screener/ng/strategy/delete")
    Call<String> deleteStockScreenerList(@Query("id") String id);

    /**
     * Result rows for a posted filter.
     */
    @POST(value = "api/wlas/screener/ng/query")
    Call<ScreenerStockResultList> queryStockScreenerResultList(@Body RequestBody params);

    /**
     * Takes no parameters and returns the red point state.
     */
    @GET(value = "api/wlas/screener/ng/hasNewlyIncrCount")
    Call<StockScreenRedPointResponse> getStockScreenerRedPoint();

    /**
     * Returns the added PortfolioGroup. delCollect returns Void.
     */
    @POST(value = "api/personal/customize/follow/add")
    Call<PortfolioGroup> addCollect(@Body RequestBody param);

    /**
     * The follow entry is removed through a posted body.
     */
    @POST(value = "api/personal/customize/follow/delete")
    Call<Void> delCollect(@Body RequestBody param);

    /**
     * Total gain across portfolios, with no parameters.
     */
    @GET(value = "api/position/totalGain")
    Call<AllPortfolioGainBase> getAllPortfolioGain();

    /**
     * Posts the body and parses the result into UsChartData.
     */
    @POST(value = "/api/analytics/events/active")
    Call<UsChartData> getTCEvent(@Body RequestBody requestBody);

    @GET(value = "api/stock/tickerRealTime/getDepth")
    Call<TickerQuote> getNtvDepth(@QueryMap Map<String, String> requestBody);

    /**
     * The Java parameter tickerId is sent under the query name tickerIds.
     */
    @GET(value = "/api/warrant/charts/query")
    Call<List<KLineData>> getWarrantKLineData(@Query("tickerIds") String tickerId, @QueryMap HashMap<String, String> params);

    /**
     * Same path and query name as getWarrantKLineData, parsed as ChartData.
     */
    @GET(value = "/api/warrant/charts/query")
    Call<List<ChartData>> getWarrantShareKLineData(@Query("tickerIds") String tickerId, @QueryMap HashMap<String, String> params);

    /**
     * The full issuer list, with no parameters.
     */
    @GET(value = "api/warrant/wlas/issuers")
    Call<List<WarrantIssuer>> getWarrantIssuer();

    /**
     * The warrant filter is posted as a body.
     */
    @POST(value = "api/warrant/wlas/list")
    Call<GetWarrantListResponse> getWarrantList(@Body RequestBody requestBody);

    /**
     * The Java parameter num is sent as count. The warrant and stock variants share this shape and
     * result type.
     */
    @GET(value = "api/warrant/wlas/capitalflow/stat")
    Call<TradeRadioDetail> getWarrantTradeRatioDetail(@Query("tickerId") String tickerId,
                                                      @Query("type") String type, @Query("count") String num);

    /**
     * Same three parameters as the warrant variant, under the stock path.
     */
    @GET(value = "api/stock/capitalflow/stat")
    Call<TradeRadioDetail> getTradeRatioDetail(@Query("tickerId") String tickerId,
                                               @Query("type") String type, @Query("count") String num);

    /**
     * Warrant flow, returned as the same CapitalFlow type as getMoneyFlowPie.
     */
    @GET(value = "api/warrant/wlas/capitalflow/ticker")
    Call<CapitalFlow> getWarrantMoneyFlowPie(@QueryMap Map<String, String> params);

    /**
     * Extension data for one ticker.
     */
    @GET(value = "api/market/stock/extension")
    Call<TickerIndiaExtension> getIndiaExtension(@Query("tickerId") String tickerId);

    /**
     * Warrant deals use the same TickerDealV5 type as getTickerDealsV5.
     */
    @GET(value = "api/warrant/quotes/deals")
    Call<TickerDealV5> getWarrantTickerDeals(@Query("tickerId") String tickerId, @QueryMap Map<String, String> params);

    /**
     * The warrant realtime quote is parsed into TickerQuote.
     */
    @GET(value = "api/warrant/quotes/getWarrantRealTime")
    Call<TickerQuote> getRealTimeWarrant(@QueryMap Map<String, String> params);

    /**
     * Stock deals, with tickerId fixed and extra map keys.
     */
    @GET(value = "api/stock/capitalflow/deals")
    Call<TickerDealV5> getTickerDealsV5(@Query("tickerId") String tickerId, @QueryMap Map<String, String> params);

    /**
     * Adds the static header monitor: TickerDetail to every request sent through this method.
     */
    @GET(value = "api/stock/tickerRealTime/getQuote")
    @Headers(value = "monitor:TickerDetail")
    Call<TickerQuote> getRealTimeTickerV4(@QueryMap Map<String, String> map);

    /**
     * The exeDates path is bound a second time, here parsed into the simple expiration date bean.
     */
    @GET(value = "api/quote/option/query/exeDates")
    Call<List<OptionExpirationDateSimpleInfo>> getOptionExpirationDateList(@Query("tickerId") String tickerId);

    /**
     * Saves card tickers from the posted body.
     */
    @POST(value = "/api/personal/card/save")
    Call<Void> saveCardTickers(@Body RequestBody map);

    /**
     * The version primitive is always sent, including zero.
     */
    @GET(value = "/api/personal/card/check")
    Call<CardIndexCheckResponse> queryIndexList(@Query("version") int version);

    /**
     * Object map values are stringified into the query.
     */
    @GET(value = "/api/wlas/ipo/pricingList")
    Call<HKIPOPricingListInfo> getHKIPOPricingList(@QueryMap Map<String, Object> queryParams);

    /**
     * Main business entries for one ticker.
     */
    @GET(value = "/api/information/financial/mainBusiness")
    Call<List<MainbusinessesBean>> getMainBusiness(@Query("tickerId") String tickerId);

    /**
     * Brief data for one crypto ticker.
     */
    @GET(value = "/api/bgw/crypto/brief")
    Call<CryptoBriefBean> getCryptoBrief(@Query("tickerId") String tickerId);

    /**
     * Holding details for one ticker.
     */
    @GET(value = "/api/information/company/queryHoldDetail")
    Call<InstitutionalHoldingDetailsBean> getHoldDetail(@Query("tickerId") String tickerId);

    /**
     * rateNum is a String, so null omits it.
     */
    @GET(value = "/api/information/company/queryInsiderDetail")
    Call<CompanyInsiderDetailData> getInsiderDetail(@Query("tickerId") String tickerId, @Query("rateNum") String rateNum);

    /**
     * The ticker plus extra indicator keys from the map.
     */
    @GET(value = "api/information/financial/indicator")
    Call<MainIndicatorData> getFinanceIndicator(@Query("tickerId") String tickerId, @QueryMap Map<String, String> params);

    /**
     * Index data for one ticker.
     */
    @GET(value = "api/information/financial/index")
    Call<FinanceIndexNewV2Bean> getFinanceIndexInfoV2(@Query("tickerId") String tickerId);

    /**
     * Equity chart data, with tickerId fixed and the map added.
     */
    @GET(value = "/api/information/financial/getFinancialEquity")
    Call<FinanceHelpChartResponse> getFinanceHelpChartData(@Query("tickerId") String tickerId, @QueryMap Map<String, String> params);

    /**
     * Report types for one ticker.
     */
    @GET(value = "api/information/financial/getReportTypes")
    Call<FinanceReportTypesData> getFinanceReportTypes(@Query("tickerId") String tickerId);

    /**
     * ETF list, with Object values stringified.
     */
    @GET(value = "/api/information/company/queryEtfList")
    Call<CompanyEtfListContain> queryEtfList(@QueryMap Map<String, Object> params);

    /**
     * The institution list filter is posted as a body.
     */
    @POST(value = "/api/information/company/queryInstitutionList")
    Call<InstitutionListResponse> queryInstitutionList(@Body RequestBody params);

    /**
     * The insider list filter is posted as a body.
     */
    @POST(value = "/api/information/company/queryInsiderList")
    Call<InsiderListResponse> getInsiderList(@Body RequestBody params);

    /**
     * Peer comparison card for one ticker.
     */
    @GET(value = "/api/information/financial/getPeerComparison")
    Call<FinanceIndustryCardResponse> getFinanceIndustryCard(@Query("tickerId") String tickerId);

    /**
     * Rank detail driven entirely by the map.
     */
    @GET(value = "/api/information/financial/getRankDetail")
    Call<FinanceIndustryDetailResponse> getFinancialAnalysisDetail(@QueryMap Map<String, String> params);

    /**
     * The ticker plus tab keys from the map.
     */
    @GET(value = "api/information/financial/getFinanceIndicator")
    Call<Finance800TabResponse> getFinanceTabData800(@Query("tickerId") String tickerId, @QueryMap Map<String, String> params);

    /**
     * The ticker plus Object parameters, which are stringified.
     */
    @GET(value = "api/information/securities/analysis")
    Call<AnalysisInfo> getTickerAnanlysis(@Query("tickerId") String tickerId, @QueryMap Map<String, Object> params);

    /**
     * IPO info for one ticker.
     */
    @GET(value = "/api/information/ipo/queryIpo")
    Call<TickerIpoInfo> getTickerIpoInfo(@Query("tickerId") String tickerId);

    /**
     * Announcement data requested through a posted body.
     */
    @POST(value = "api/information/securities/pack")
    Call<AnnounceInfo> getAnnounceDatas(@Body RequestBody body);

    /**
     * Rating indicators for one ticker.
     */
    @GET(value = "api/analytics/rating/indicators")
    Call<QuantRatingInfo> getQuantRatingInfo(@Query("tickerId") String tickerId);

    /**
     * Feature switches from a GET with no parameters.
     */
    @GET(value = "api/personal/switch/list")
    Call<List<UserFeature>> getQuotesFeaturesConfig();

    /**
     * count is a primitive int, so it is always sent. The four strings may be omitted by passing
     * null.
     */
    @GET(value = "api/information/financial/getFinanceValueList")
    Call<FinanceTabData> getFinanceTabChartData(@Query("tickerId") String tickerId,
                                                @Query("type") String type, @Query("fiscalYear") String fiscalYear,
                                                @Query("fiscalPeriod") String fiscalPeriod, @Query("count") int count);

    /**
     * Simple statements, with tickerId fixed and the map added.
     */
    @GET(value = "api/information/financial/simple")
    Call<List<FinanceNewV2SimpleStatementBean>> getFinanceSimpleStatement(@Query("tickerId") String tickerId,
                                                                          @QueryMap Map<String, String> params);

    /**
     * All four int parameters are always sent, so zero values reach the server explicitly.
     */
    @GET(value = "api/information/index/component")
    Call<List<TickerQuote>> getIndexEtfList(@Query("tickerId") String tickerId,
                                            @Query("type") int type,
                                            @Query("direction") int direction,
                                            @Query("hasNum") int hasNum,
                                            @Query("pageSize") int pageSize);

    /**
     * Live status looked up by release id and ticker. Either id is omitted when null.
     */
    @GET(value = "/api/information/financial/getEarningsCallLiveStatusById")
    Call<EarningLiveState> earningsCallLiveStatusById(@Query("earningReleaseId") String earningReleaseId,
                                                      @Query("tickerId") String tickerId);

}
