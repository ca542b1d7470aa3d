/*
 * Turns the market explore response for one region into the list of card view models the market
 * screen shows, and builds the request that fetches it. sendNetworkRequest puts the region, tab
 * values and feature flags into the request parameters. The load-finish hook onDataLoadFinish
 * hands the result to processExploreResponse, which maps each group by its type string to a
 * converter and appends a region-specific footer model. It then passes the list through
 * MarketListStore and swaps the results into three collections guarded by one class-wide lock. The
 * getters hand out copies of those collections, so callers can read them while a later load
 * replaces them.
 */
package com.talvidor.marketmodule.list.model.v2;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketExploreResponse;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.marketmodule.list.view.active.ActiveConvertUtils;
import com.talvidor.marketmodule.list.view.bestsector.BestSectorModel;
import com.talvidor.marketmodule.list.view.boxfavorites.BoxFavoritesModel;
import com.talvidor.marketmodule.list.view.calendar.MarketCalendarCenterConvertUtils;
import com.talvidor.marketmodule.list.view.cboe.CboeOptionBlock;
import com.talvidor.marketmodule.list.view.changeinterval.ChangeIntervalConverter;
import com.talvidor.marketmodule.list.view.commonrank.CommonRankConvertUtils;
import com.talvidor.marketmodule.list.view.crypto.CryptoCardConverter;
import com.talvidor.marketmodule.list.view.dividend.HighDividendConvertUtils;
import com.talvidor.marketmodule.list.view.dropers.TopDropersConvertUtils;
import com.talvidor.marketmodule.list.view.earnings.EarningsCalendarConverter;
import com.talvidor.marketmodule.list.view.earningsurprise.EarningSurpriseConvertUtils;
import com.talvidor.marketmodule.list.view.exchange.ExchangeMarketCardViewModel;
import com.talvidor.marketmodule.list.view.fund.FundCardFactory;
import com.talvidor.marketmodule.list.view.fund.tab.FundTabModelParser;
import com.talvidor.marketmodule.list.view.globalindex.GlobalIndexMapConverter;
import com.talvidor.marketmodule.list.view.hotetf.HotEtfCardMapper;
import com.talvidor.marketmodule.list.view.hotetf.HotEtfConverter;
import com.talvidor.marketmodule.list.view.hotsector.HotSectorConverter;
import com.talvidor.marketmodule.list.view.index.MarketIndexCardConvertUtils;
import com.talvidor.marketmodule.list.view.insider.MarketInsiderConvertUtils;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterCovertUtils;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.marketmodule.list.view.ipocenterhk.HKIPOCardConverter;
import com.talvidor.marketmodule.list.view.menu.MarketMenuBuilder;
import com.talvidor.marketmodule.list.view.moneyflow.MoneyFlowCardFactory;
import com.talvidor.marketmodule.list.view.screener.ScreenerCardFactory;
import com.talvidor.marketmodule.list.view.simplelist.SimpleListModel;
import com.talvidor.marketmodule.list.view.socialsentiment.SocialSentimentConvertUtils;
import com.talvidor.marketmodule.list.view.technical.MarketTechnicalConvertUtils;
import com.talvidor.marketmodule.list.view.topgainers.TopGainersConvertUtils;
import com.talvidor.marketmodule.list.view.topoption.TopOptionListItem;
import com.talvidor.marketmodule.list.view.webullpopular.TalvidorPopularConvertUtils;
import com.talvidor.marketmodule.list.view.week.Market52WeekHighLowConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.EmptyViewModel2;
import com.talvidor.marketmodule.list.viewmodel.FundHintViewModel;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;
import com.talvidor.marketmodule.otc.rank.OtcRankCard;
import com.talvidor.marketmodule.service.EtfServiceImpl;
import com.talvidor.marketmodule.utils.MarketCardOrderCache;
import com.talvidor.marketmodule.utils.MarketListStore;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.option.unusual.UnusualOptionConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetRegionV2DataModel extends FastjsonSinglePageModel<FastjsonQuoteGwInterface, MarketExploreResponse> {
    /**
     * Ordered cards as returned by MarketListStore.getItems() after the last successful load; it
     * is replaced only on success, so a failed load keeps the previous list.
     */
    protected final List<CommonBaseMarketViewModel> cards = new ArrayList<>();
    /**
     * Filled from the store's getTickerPushMap() on each successful load; getCardsByCategory
     * copies the map but not these lists, so the lists are shared with callers.
     */
    protected final Map<String, List<CommonBaseMarketViewModel>> cardsByCategory = new HashMap<>();
    /**
     * Filled from the store's getIndexMap() on each successful load.
     */
    protected final Map<String, Integer> categoryCounts = new HashMap<>();
    /**
     * Last card built from an "ipo" or "hkipo" group; it is not cleared when a later response has
     * neither, so it can still refer to an earlier load.
     */
    protected MarketIPOCenterViewModel ipoCenterCard;
    protected int regionId;
    /**
     * Only the values are sent, joined by commas into the "tabs" parameter; a repeated key
     * replaces the earlier value, and HashMap gives no fixed order for the joined values.
     */
    protected Map<String, String> tabParams = new HashMap<>();
    @Override
    protected void onDataLoadFinish(int code, String msg, MarketExploreResponse marketExploreResponse) {
        // Every load result, success or failure, goes through processExploreResponse, which also
        // notifies the UI.
        processExploreResponse(code, msg, marketExploreResponse);
    }

    public GetRegionV2DataModel(int regionId) {
        this.regionId = regionId;
    }

    /**
     * A value must be added before sendNetworkRequest runs to be sent; calling again with the same
     * key overwrites the old value.
     */
    public void addTab(String key, String value){
        this.tabParams.put(key, value);
    }

    public List<CommonBaseMarketViewModel> getCards() {
        // The lock is on the class object, so it is shared by every instance of this model, not
        // just this one; the copy is taken inside it so a reader never sees the list half-cleared
        // by processExploreResponse.
        synchronized (GetRegionV2DataModel.class) {
            return new ArrayList<>(cards);
        }
    }

    public Map<String, List<CommonBaseMarketViewModel>> getCardsByCategory() {
        synchronized (GetRegionV2DataModel.class) {
            // Only the map is copied; the lists it holds are the same objects the store returned.
            return new HashMap<>(cardsByCategory);
        }
    }

    public Map<String, Integer> getCategoryCounts() {
        synchronized (GetRegionV2DataModel.class) {
            return new HashMap<>(categoryCounts);
        }
    }

    /**
     * Read without the lock, unlike the other getters.
     */
    public MarketIPOCenterViewModel getIpoCenterCard() {
        return ipoCenterCard;
    }

    protected void processExploreResponse(int code, String msg, MarketExploreResponse marketExploreResponse) {
        Logger2.info("GetRegionV2DataModel", "onDataLoadFinish start");
        // Code 1 is the only success value handled; any other code, a null response or an empty
        // group list falls through to report an empty result without touching the stored cards.
        if (code == 1 && marketExploreResponse != null && !CollectionUtils.isEmpty(marketExploreResponse.groups)) {
            List<CommonBaseMarketViewModel> items = new ArrayList<>();
            CommonBaseMarketViewModel vmItem;
            for (int i = 0; i < marketExploreResponse.groups.size(); i++) {
                MarketHomeCard card = marketExploreResponse.groups.get(i);
                // Groups without a type cannot be routed and are skipped; types not named in the
                // switch leave vmItem null and add nothing.
                if (card == null || TextUtils.isEmpty(card.type)) {
                    continue;
                }
                // Reset on each pass so the previous group's card is not added a second time when
                // this group's type has no case.
                vmItem = null;
                MarketIPOCenterViewModel ipoCard;
                switch (card.type) {
                    case "boxlistWithHotEtf":
                        vmItem = HotEtfConverter.fromCard(card);
                        break;
                    case "special":
                        vmItem = FundTabModelParser.Companion.parse(regionId, card);
                        break;
                    case "globalindex":
                        vmItem = GlobalIndexMapConverter.convert(card);
                        break;
                    case "simplelist":
                        vmItem = CommonRankConvertUtils.convertCard(regionId, card);
                        break;
                    // This group can yield several crypto cards, so they go straight into items
                    // and vmItem stays null; when crypto is disabled the group produces nothing.
                    case "listall":
                        if (!BaseApplication.instance.isCryptoDisabled()) {
                            List<CommonBaseMarketViewModel> cryptoViewModels = CryptoCardConverter.convertCards(card);
                            if (!CollectionUtils.isEmpty(cryptoViewModels)) {
                                items.addAll(cryptoViewModels);
                            }
                        }
                        break;
                    case "profit":
                        vmItem = FundCardFactory.Companion.create(regionId, card);
                        break;
                    case "boxlistWithSector":
                        CommonBaseMarketViewModel sectionListViewModel = HotSectorConverter.convertToCard(regionId, card);
                        vmItem = sectionListViewModel;
                        break;
                    case "ipo":
                        // One-time reorder: the setting defaults to true and is flipped to false
                        // the first time an IPO group is seen in region 6, when the card's id is
                        // moved to the top of the saved order; later loads skip this.
                        if (regionId == 6 && AppSettings.getInstance().getBoolean("IpoCenterV7Sort", true)) {
                            AppSettings.getInstance().setBoolean("IpoCenterV7Sort", false);
                            MarketCardOrderCache.getInstance().moveToTop(String.valueOf(regionId), card.id);
                        }
                        ipoCard = MarketIPOCenterCovertUtils.convert(regionId, card);
                        vmItem = ipoCard;
                        // Both IPO variants also keep the card in ipoCenterCard so
                        // getIpoCenterCard can return it.
                        this.ipoCenterCard = ipoCard;
                        break;
                    case "hkipo":
                        ipoCard = HKIPOCardConverter.buildCard(regionId, card);
                        vmItem = ipoCard;
                        this.ipoCenterCard = ipoCard;
                        break;
                    case "calendar":
                        vmItem = MarketCalendarCenterConvertUtils.convertCalendarCard(regionId, card);
                        break;
                    case "gainers":
                        vmItem = TopGainersConvertUtils.convertCard(regionId, card);
                        break;
                    case "socialSentiment":
                        vmItem = SocialSentimentConvertUtils.convertToSentimentList(regionId, card);
                        break;
                    case "dropers":
                        vmItem = TopDropersConvertUtils.convertCard(regionId, card);
                        break;
                    case "screener":
                        vmItem = ScreenerCardFactory.createCard(card);
                        break;
                    case "nasdaq":
                    case "nyse":
                        vmItem = ExchangeMarketCardViewModel.Companion.createFromCard(regionId, card);
                        break;
                    case "topOption":
                        vmItem = TopOptionListItem.Companion.fromMarketHomeCard(regionId, card);
                        break;
                    case "cboe":
                        vmItem = CboeOptionBlock.Companion.fromHomeCard(regionId, card);
                        break;
                    case "52whl":
                        vmItem = Market52WeekHighLowConvertUtils.convertCard(regionId, card);
                        break;
                    case "index":
                        vmItem = MarketIndexCardConvertUtils.convertCard(card);
                        break;
                    case "boxlistWithPerforming":
                        vmItem = BestSectorModel.Companion.parseCard(card);
                        break;
                    case "boxlistWithFavorites":
                        vmItem = BoxFavoritesModel.Companion.fromCard(card);
                        break;
                    case "boxlistWithIndexHotEtfRank":
                        vmItem = HotEtfCardMapper.INSTANCE.buildHotEtfCard(card);
                        break;
                    case "talvidorPopular":
                        vmItem = TalvidorPopularConvertUtils.convertCard(regionId, card);
                        break;
                    case "otc":
                        vmItem = OtcRankCard.Companion.fromMarketHomeCard(regionId, card);
                        break;
                    case "insideActivity":
                        vmItem = MarketInsiderConvertUtils.convertCard(regionId, card);
                        break;
                    case "netInflow":
                        vmItem = MoneyFlowCardFactory.createCard(regionId, card);
                        break;
                    case "earningSurprise":
                        vmItem = EarningSurpriseConvertUtils.convertToSurpriseCard(regionId, card);
                        break;
                    case "highDividend":
                        vmItem = HighDividendConvertUtils.convertCard(regionId, card);
                        break;
                    case "earningsCalendar":
                        vmItem = EarningsCalendarConverter.convert(regionId, card);
                        break;
                    case "technicalEventsTopList":
                        // Passes region 6 rather than regionId, as the unusualOptionsActivity case
                        // also does.
                        vmItem = MarketTechnicalConvertUtils.INSTANCE.convertCard(6, card);
                        break;
                    case "nomoresimplelist":
                        vmItem = SimpleListModel.Companion.parse(card);
                        break;
                    case "unusualOptionsActivity":
                        vmItem = UnusualOptionConverter.INSTANCE.convert(6, card);
                        break;
                    case "fundTools":
                    case "tools":
                        // Also passes the group's index i within the response.
                        vmItem = MarketMenuBuilder.buildMenuList(regionId, card, i);
                        break;
                    case "adSpread":
                        vmItem = ChangeIntervalConverter.convertCard(card);
                        break;
                    case "actives":
                        vmItem = ActiveConvertUtils.convertCard(regionId, card);
                        break;
                }
                if (vmItem != null) {
                    items.add(vmItem);
                }
            }
            // Exactly one footer model is appended after all groups: FundHintViewModel for region
            // 1006, HKHintViewModel for regions 2 and 1002, EmptyViewModel2 for every other
            // region. For example, regionId 1002 with three converted groups gives four items.
            if (regionId == 1006) {
                items.add(new FundHintViewModel());
            } else if (regionId == 2 || regionId == 1002) {
                items.add(new HKHintViewModel());
            } else {
                items.add(new EmptyViewModel2());
            }
            // The store is keyed by the region id as a string, and it produces the final card
            // order plus the two maps read below.
            MarketListStore store = new MarketListStore(String.valueOf(regionId));
            store.updateItems(items);
            // All three collections are replaced inside one locked block, so a getter never sees
            // cards from one load next to maps from another.
            synchronized (GetRegionV2DataModel.class) {
                cards.clear();
                cards.addAll(store.getItems());
                cardsByCategory.clear();
                cardsByCategory.putAll(store.getTickerPushMap());
                categoryCounts.clear();
                categoryCounts.putAll(store.getIndexMap());
            }
            Logger2.info("GetRegionV2DataModel", "onDataLoadFinish end");
            // The empty flag reflects the store's output in cards, not the raw items list.
            sendMessageToUI(code, msg, CollectionUtils.isEmpty(cards));
            return;
        }
        Logger2.info("GetRegionV2DataModel", "onDataLoadFinish end");
        // Failure path: reports an empty result with the received code and message.
        sendMessageToUI(code, msg, true);
    }

    @Override
    protected void sendNetworkRequest() {
        // regionId and tabs are always sent; leverage and isSupportIpoCenter depend on the trade
        // service, and supportList is sent only when at least one optional card type is enabled.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("regionId", String.valueOf(regionId));
        hashMap.put("tabs", StringUtils.join(",", this.tabParams.values()));

        List<String> supportList = new ArrayList<>();

        // With the ETF section visible and a logged-in trade account in region 6, supportList is
        // sent as "indexHotEtfRank,otc".
        if (EtfServiceImpl.INSTANCE.isVisible()) {
            supportList.add("indexHotEtfRank");
        }

        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // Without a registered TradeService, no leverage, IPO or otc flags are sent.
        if (tradeService != null) {
            // "1" or "0" according to whether trading is supported in this region.
            hashMap.put("leverage", tradeService.isTradeSupported(regionId) ? "1" : "0");
            // 上传当前是否支持IPO交易
            if (ColorUtils.isIpoCenterRegion(regionId) && tradeService.isMarketOpen(regionId)) {
                // Sent only as "1"; when the condition fails the key is left out rather than set
                // to "0".
                hashMap.put("isSupportIpoCenter", "1");
            }

            if (regionId == 6 && tradeService.isTradeLoggedIn()) {
                supportList.add("otc");
            }
        }

        if (supportList.size() > 0) {
            hashMap.put("supportList", StringUtils.join(",", supportList));
        }

        mApiService.getMarketHomeListV6(hashMap);
    }
}
