/*
 * Turns a region's market-explore response into the ordered list of card view models for the pad
 * market page, and builds the request that fetches it. onDataLoadFinish hands the response to
 * processExploreResponse, which walks response.groups in order, sends each card to a converter
 * chosen by its type string, and collects the non-null results. Some card types share one
 * container item, the crypto card is appended after the loop, and a hint card is added for some
 * regions. MarketListSorter then orders the list and yields the lookup maps, which replace the
 * inherited cards, cardsByCategory and categoryCounts under a class-level lock before the UI is
 * notified.
 */
package com.talvidor.pad.market.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketExploreResponse;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.marketmodule.list.model.v2.GetRegionV2DataModel;
import com.talvidor.marketmodule.list.view.active.ActiveConvertUtils;
import com.talvidor.marketmodule.list.view.bestsector.BestSectorModel;
import com.talvidor.marketmodule.list.view.boxfavorites.BoxFavoritesModel;
import com.talvidor.marketmodule.list.view.calendar.MarketCalendarCenterConvertUtils;
import com.talvidor.marketmodule.list.view.changeinterval.ChangeIntervalConverter;
import com.talvidor.marketmodule.list.view.commonrank.CommonRankConvertUtils;
import com.talvidor.marketmodule.list.view.crypto.CryptoCardConvertUtils;
import com.talvidor.marketmodule.list.view.crypto.CryptoCard;
import com.talvidor.marketmodule.list.view.dividend.HighDividendConvertUtils;
import com.talvidor.marketmodule.list.view.earnings.EarningsCalendarConverter;
import com.talvidor.marketmodule.list.view.earningsurprise.EarningSurpriseConvertUtils;
import com.talvidor.marketmodule.list.view.exchange.ExchangeMarketCardViewModel;
import com.talvidor.marketmodule.list.view.globalindex.GlobalIndexMapConverter;
import com.talvidor.marketmodule.list.view.hotetf.HotEtfConverter;
import com.talvidor.marketmodule.list.view.hotsector.HotSectorConverter;
import com.talvidor.marketmodule.list.view.index.MarketIndexCardConvertUtils;
import com.talvidor.marketmodule.list.view.insider.MarketInsiderConvertUtils;
import com.talvidor.marketmodule.list.view.ipocenterhk.HKIPOCardConverter;
import com.talvidor.marketmodule.list.view.moneyflow.MoneyFlowCardFactory;
import com.talvidor.marketmodule.list.view.topgainers.TopGainersConvertUtils;
import com.talvidor.marketmodule.list.view.topoption.TopOptionListItem;
import com.talvidor.marketmodule.list.view.webullpopular.TalvidorPopularConvertUtils;
import com.talvidor.marketmodule.list.view.week.Market52WeekHighLowConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.pad.market.item.change.MarketTopChangeViewModel;
import com.talvidor.pad.market.item.changeinterval.MarketChangeIntervalViewModel;
import com.talvidor.pad.market.item.heatmap.HeatMapDataConverter;
import com.talvidor.pad.market.item.index.MarketIndexConvertUtils;
import com.talvidor.pad.market.sorting.MarketListSorter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * regionId is passed to the superclass, and the inherited regionId field then drives both the
 * request parameters and several region-specific branches during parsing.
 */
public class PadGetRegionDataModel extends GetRegionV2DataModel {
    public PadGetRegionDataModel(int regionId) {
        super(regionId);
    }
    @Override
    protected void onDataLoadFinish(int code, String errorMsg, MarketExploreResponse data) {
        MarketExploreResponse response = (MarketExploreResponse) data;
        processExploreResponse(code, errorMsg, response);
    }

    /**
     * Only a type of 1 with a non-empty groups list is parsed; any other code, a null response or
     * an empty group list sends an empty result to the UI with errorMsg passed through unchanged.
     */
    @Override
    protected void processExploreResponse(int type, String errorMsg, MarketExploreResponse response) {
        Logger2.log("GetRegionV2DataModel", "onDataLoadFinish start");
        if (type == 1 && response != null && !CollectionUtils.isEmpty(response.groups)) {
            List<CommonBaseMarketViewModel> commonBaseMarketViewModels = new ArrayList<>();
            // Written only by the index branch, so it stays false when the response has no index
            // card.
            boolean hasNetInflow = false;
            // Holds cards that are converted after the loop, keyed by type; only "listall" is
            // stored, and a later card of that type replaces an earlier one.
            Map<String, MarketHomeCard> listMaps = new HashMap<>();
            // Shared by adSpread and netInflow: the first of these cards creates the container and
            // adds it at that position, and later ones only fill their own slot in the same
            // object. For example, groups [adSpread, netInflow] give one list item whose
            // mChangeIntervalViewModel and mMoneyFlowChartViewModel are both set, and a second
            // adSpread overwrites the first one's slot.
            MarketChangeIntervalViewModel changeIntervalViewModel = null;
            // Shared by gainers and dropers in the same way as the change-interval container, but
            // only in the branches for regions 2 and 6.
            MarketTopChangeViewModel marketTopGainersViewModel = null;
            for (MarketHomeCard card : response.groups) {
                // Null entries and cards without a type are skipped and add nothing to the list.
                if (card == null || TextUtils.isEmpty(card.type)) {
                    continue;
                }
                // Stays null for unknown types, for listall, for split index cards and for the
                // second card that fills a shared container, so none of these add an item here.
                CommonBaseMarketViewModel viewModel = null;
                switch (card.type) {
                    case "adSpread":// 广告
                        boolean show = false;
                        if (changeIntervalViewModel == null) {
                            show = true;
                        }
                        if (changeIntervalViewModel == null) {
                            changeIntervalViewModel = new MarketChangeIntervalViewModel();
                        }
                        changeIntervalViewModel.mChangeIntervalViewModel = ChangeIntervalConverter.convertCard(card);
                        // The first card returns the container so it is added once; any later card
                        // returns null because the container is already in the list.
                        viewModel = show ? changeIntervalViewModel : null;
                        break;
                    case "nomoresimplelist":
                        viewModel = com.talvidor.marketmodule.list.view.simplelist.SimpleListModel.Companion.parse(card);
                        break;
                    case "simplelist"://股票夹
                        viewModel = CommonRankConvertUtils.convertCardWithHeader(regionId, card);
                        break;
                    case "actives": //成交额排名
                        viewModel = ActiveConvertUtils.convertCard(regionId, card);
                        break;
                    case "boxlistWithHotEtf":
                        viewModel = HotEtfConverter.fromCard(card);
                        break;
                    case "boxlistWithFavorites":
                        viewModel = BoxFavoritesModel.Companion.fromCard(card);
                        break;
                    case "socialSentiment":
                        viewModel = com.talvidor.marketmodule.list.view.socialsentiment.SocialSentimentConvertUtils.convertToSentimentList(regionId, card);
                        break;
                    case "globalindex":
                        viewModel = GlobalIndexMapConverter.convert(card);
                        break;
                    case "nasdaq":
                    case "nyse":
                        viewModel = ExchangeMarketCardViewModel.Companion.createFromCard(regionId, card);
                        break;
                    case "topOption":
                        viewModel = TopOptionListItem.Companion.fromMarketHomeCard(regionId, card);
                        break;
                    case "boxlistWithSector":
                        viewModel = HotSectorConverter.convertToCard(regionId, card);
                        break;
                    case "highDividend":
                        viewModel = HighDividendConvertUtils.convertCard(regionId, card);
                        break;
                    case "gainers":

                        // Regions 2 and 6 merge gainers into marketTopGainersViewModel, so gainers
                        // and dropers show as one item placed where the first of them appeared.
                        // Every other region adds the converted gainers card as its own item.
                        if (regionId != 2) {
                            if (regionId == 6) {
                                boolean isShowSelect = false;
                                if (marketTopGainersViewModel == null) {
                                    isShowSelect = true;
                                }
                                if (marketTopGainersViewModel == null) {
                                    marketTopGainersViewModel = new MarketTopChangeViewModel();
                                }
                                marketTopGainersViewModel.mMarketTopGainersViewModel = TopGainersConvertUtils.convertCard(regionId, card);
                                viewModel = isShowSelect ? marketTopGainersViewModel : null;
                            } else {
                                viewModel = TopGainersConvertUtils.convertCard(regionId, card);
                            }
                        } else {
                            boolean isShowSelect = false;
                            if (marketTopGainersViewModel == null) {
                                isShowSelect = true;
                            }
                            if (marketTopGainersViewModel == null) {
                                marketTopGainersViewModel = new MarketTopChangeViewModel();
                            }
                            marketTopGainersViewModel.mMarketTopGainersViewModel = TopGainersConvertUtils.convertCard(regionId, card);
                            viewModel = isShowSelect ? marketTopGainersViewModel : null;
                        }

                        break;
                    case "dropers":
                        // Same split as gainers, filling mMarketTopDropersViewModel of the shared
                        // item for regions 2 and 6 and adding a separate dropers card elsewhere.
                        if (regionId != 2) {
                            if (regionId == 6) {
                                boolean isShowSelect = false;
                                if (marketTopGainersViewModel == null) {
                                    isShowSelect = true;
                                }
                                if (marketTopGainersViewModel == null) {
                                    marketTopGainersViewModel = new MarketTopChangeViewModel();
                                }
                                marketTopGainersViewModel.mMarketTopDropersViewModel = com.talvidor.marketmodule.list.view.dropers.TopDropersConvertUtils.convertCard(regionId, card);
                                viewModel = isShowSelect ? marketTopGainersViewModel : null;
                            } else {
                                viewModel = com.talvidor.marketmodule.list.view.dropers.TopDropersConvertUtils.convertCard(regionId, card);
                            }
                        } else {
                            boolean isShowSelect = false;
                            if (marketTopGainersViewModel == null) {
                                isShowSelect = true;
                            }
                            if (marketTopGainersViewModel == null) {
                                marketTopGainersViewModel = new MarketTopChangeViewModel();
                            }
                            marketTopGainersViewModel.mMarketTopDropersViewModel = com.talvidor.marketmodule.list.view.dropers.TopDropersConvertUtils.convertCard(regionId, card);
                            viewModel = isShowSelect ? marketTopGainersViewModel : null;
                        }
                        break;
                    case "index"://指数
                        //有广告或资金流入卡片时指数卡片整体展示，否则拆分展示
                        hasNetInflow = hasAdSpreadOrNetInflow(response.groups);

                        if (!hasNetInflow) {
                            // In split mode the index cards are appended straight to the result
                            // list, so viewModel stays null and nothing is added a second time
                            // below.
                            MarketIndexConvertUtils.addIndexCards(card, commonBaseMarketViewModels);
                        } else {
                            viewModel = MarketIndexCardConvertUtils.convertCard(card);
                        }

                        break;
                    case "boxlistWithPerforming"://板块表现
                        viewModel = BestSectorModel.Companion.parseCard(card);
                        break;
                    case "listall":
                        // Held back so the crypto card lands after every card from the loop,
                        // before sorting decides the final order.
                        listMaps.put("listall", card);
                        break;
                    case "earningsCalendar":
                        viewModel = EarningsCalendarConverter.convert(regionId, card);
                        break;
                    case "netInflow"://资金流入
                        boolean showInflow = false;
                        if (changeIntervalViewModel == null) {
                            showInflow = true;
                        }
                        if (changeIntervalViewModel == null) {
                            changeIntervalViewModel = new MarketChangeIntervalViewModel();
                        }
                        changeIntervalViewModel.mMoneyFlowChartViewModel = MoneyFlowCardFactory.createCard(regionId, card);
                        viewModel = showInflow ? changeIntervalViewModel : null;
                        break;
                    case "insideActivity":
                        viewModel = MarketInsiderConvertUtils.convertCard(regionId, card);
                        break;
                    case "heatMap":
                        viewModel = HeatMapDataConverter.buildHeatMapViewModel(regionId, card);
                        break;
                    case "earningSurprise":
                        viewModel = EarningSurpriseConvertUtils.convertToSurpriseCard(regionId, card);
                        break;
                    case "52whl":
                        viewModel = Market52WeekHighLowConvertUtils.convertCard(regionId, card);
                        break;
                    case "talvidorPopular":
                        viewModel = TalvidorPopularConvertUtils.convertCard(regionId, card);
                        break;
                    case "calendar":
                        viewModel = MarketCalendarCenterConvertUtils.convertCalendarCard(regionId, card);
                        break;
                    case "hkipo":
                        viewModel = HKIPOCardConverter.buildCard(regionId, card);
                        break;
                    case "ipo":
                        viewModel = com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterCovertUtils.convert(regionId, card);
                        break;
                    case "cboe":
                        viewModel = com.talvidor.marketmodule.list.view.cboe.CboeOptionBlock.Companion.fromHomeCard(regionId, card);
                        break;
                    default:
                        break;
                }
                if (viewModel != null) {
                    commonBaseMarketViewModels.add(viewModel);
                }
            }

            MarketHomeCard cryptoCards = listMaps.get("listall");
            // The crypto card is skipped whenever the application reports a CN region, even if a
            // listall card was sent.
            if (cryptoCards != null && !BaseApplication.instance.isCnRegion()) {
                CryptoCard cryptoCard = CryptoCardConvertUtils.convertCard(regionId, cryptoCards);
                if (cryptoCard != null) {
                    // Keeps only the first six entries. A list of 10 is trimmed to 6 and a list of
                    // 4 keeps all 4. The copy is taken first so the sublist does not read from
                    // dataList while it is cleared, and dataList keeps its identity because it is
                    // refilled in place.
                    List oldList = new ArrayList<>(cryptoCard.dataList);
                    oldList = oldList.subList(0, Math.min(6, oldList.size()));
                    cryptoCard.dataList.clear();
                    cryptoCard.dataList.addAll(oldList);
                    commonBaseMarketViewModels.add(cryptoCard);
                }
            }

            // The hint card is added for regions 2 and 1002 only, after the crypto card and before
            // sorting.
            if (regionId == 2 || regionId == 1002) {
                commonBaseMarketViewModels.add(new HKHintViewModel());
            }
            // The sorter is keyed by the region id as a string, and the order it returns replaces
            // the order the server sent.
            MarketListSorter sorter = new MarketListSorter(String.valueOf(regionId));
            sorter.updateItems(commonBaseMarketViewModels);

            // The lock is the GetRegionV2DataModel class object, shared by all instances, so code
            // holding the same lock never sees the three collections partly cleared or refilled.
            synchronized (GetRegionV2DataModel.class) {
                cards.clear();
                cards.addAll(sorter.getItems());

                cardsByCategory.clear();
                cardsByCategory.putAll(sorter.getTickerPushMap());

                categoryCounts.clear();
                categoryCounts.putAll(sorter.getIndexMap());
            }
            // The third argument is true when sorting left no cards, so a successful but empty
            // response is reported as empty.
            sendMessageToUI(type, errorMsg, CollectionUtils.isEmpty(cards));
        } else {
            sendMessageToUI(type, errorMsg, true);
        }

    }

    /**
     * 是否包含广告或资金流入卡片
     *
     * @param groups 卡片列表
     * @return 包含时返回 true
     */

    private boolean hasAdSpreadOrNetInflow(List<MarketHomeCard> groups) {
        // Returns false for a null or empty list, skips null entries, and returns true at the
        // first adSpread or netInflow card.
        if (!CollectionUtils.isEmpty(groups)) {
            for (MarketHomeCard groupListBean : groups) {
                if (groupListBean != null && ("adSpread".equals(groupListBean.type) || "netInflow".equals(groupListBean.type)))
                    return true;
            }
        }
        return false;
    }

    /**
     * The request carries the region, the comma-joined tab list and a topNum of 10; IPO-center
     * support is only flagged when the trade service reports the market open.
     */
    @Override
    protected void sendNetworkRequest() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("regionId", String.valueOf(regionId));
        // Tabs are joined in the iteration order of tabParams' values, so the tab order sent
        // depends on that map.
        paramsMap.put("tabs", StringUtils.join(",", tabParams.values()));
        // topNum is sent as an Integer, while the other parameters are strings.
        paramsMap.put("topNum", 10);

        // When any condition fails, isSupportIpoCenter is left out of the request rather than sent
        // with another value.
        if (ColorUtils.isIpoCenterRegion(regionId)) {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null && tradeService.isMarketOpen(regionId)) {
                paramsMap.put("isSupportIpoCenter", "1");
            }
        }

        ((FastjsonQuoteGwInterface) mApiService).getPadMarketHomeList(paramsMap);
    }
}
