/*
 * Builds the market explore page. One request fetches a list of cards, and each card is converted
 * into a view model according to its type. A MarketListStore then indexes the result into a flat
 * list, per-group lists and per-group counts. putTabParam calls must come before
 * sendNetworkRequest, because the tab values are read only when the request is built. The three
 * collections are replaced or refilled inside a block locked on the class object, and their
 * getters take the same lock. The IPO card is kept apart and read without it.
 */
package com.talvidor.marketmodule.list.model.explore;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketExploreResponse;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.marketmodule.list.view.active.ActiveConvertUtils;
import com.talvidor.marketmodule.list.view.calendar.MarketCalendarCenterConvertUtils;
import com.talvidor.marketmodule.list.view.dividend.HighDividendConvertUtils;
import com.talvidor.marketmodule.list.view.dropers.TopDropersConvertUtils;
import com.talvidor.marketmodule.list.view.earningsurprise.EarningSurpriseConvertUtils;
import com.talvidor.marketmodule.list.view.heatmap.marketnews.MarketBuzzItem;
import com.talvidor.marketmodule.list.view.insider.MarketInsiderConvertUtils;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterCovertUtils;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterViewModel;
import com.talvidor.marketmodule.list.view.screener.ScreenerCardFactory;
import com.talvidor.marketmodule.list.view.socialsentiment.SocialSentimentConvertUtils;
import com.talvidor.marketmodule.list.view.topgainers.TopGainersConvertUtils;
import com.talvidor.marketmodule.list.view.topic.MarketTopicMapper;
import com.talvidor.marketmodule.list.view.webullpopular.TalvidorPopularConvertUtils;
import com.talvidor.marketmodule.list.view.week.Market52WeekHighLowConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.EmptyViewModel2;
import com.talvidor.marketmodule.utils.MarketListStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetMarketExploreDataModel extends FastjsonSinglePageModel {
    /**
     * Replaced as a whole by a fresh copy on each successful load.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    /**
     * Filled from the store's ticker-push map. It is cleared and refilled in place, so callers
     * holding the map see each new load.
     */
    private Map<String, List<CommonBaseMarketViewModel>> itemsByGroup = new HashMap<>();
    /**
     * Filled from the store's index map, and cleared and refilled in place like itemsByGroup.
     */
    private Map<String, Integer> countByGroup = new HashMap<>();
    /**
     * Putting the same key again replaces its value instead of adding another tab. Only the values
     * reach the request.
     */
    private Map<String, String> tabParams = new HashMap<>();
    /**
     * Set whenever an "ipo" card is converted, even to null. It is not reset when a later response
     * has no such card, so the previous value stays.
     */
    private MarketIPOCenterViewModel ipoCard;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // The cast requires the response object to be a MarketExploreResponse.
        handleExploreResponse(code, msg, (MarketExploreResponse) data);
    }

    public void putTabParam(String key, String value) {
        this.tabParams.put(key, value);
    }

    public List<CommonBaseMarketViewModel> getItems() {
        // The lock is on the class, so every instance shares it, and it covers only this read. The
        // returned list is not changed afterwards; handleExploreResponse swaps in a new list under
        // that lock.
        synchronized (GetMarketExploreDataModel.class) {
            return items;
        }
    }

    /**
     * Returns the live map, which a later load clears and refills.
     */
    public Map<String, List<CommonBaseMarketViewModel>> getItemsByGroup() {
        synchronized (GetMarketExploreDataModel.class) {
            return itemsByGroup;
        }
    }

    public Map<String, Integer> getCountByGroup() {
        synchronized (GetMarketExploreDataModel.class) {
            return countByGroup;
        }
    }


    /**
     * Read without the class lock, unlike the three collection getters.
     */
    public MarketIPOCenterViewModel getIpoCard() {
        return ipoCard;
    }


    protected void handleExploreResponse(int code, String msg, MarketExploreResponse data) {
        Logger2.log("GetMarketExploreDataModel", "onDataLoadFinish" + " start");
        // A non-success code, a null response or an empty group list all fall through to the empty
        // report below.
        if (code == 1 && data != null && !CollectionUtils.isEmpty(data.groups)) {
            List<CommonBaseMarketViewModel> itemList = new ArrayList<>();
            for (MarketHomeCard homeCard : data.groups) {
                // Cards with no type cannot be dispatched, so they are skipped.
                if (homeCard == null || TextUtils.isEmpty(homeCard.type)) {
                    continue;
                }

                CommonBaseMarketViewModel checkItem = null;
                // Each known type goes to its own converter. Most take the constant 6 as their
                // first argument, while screener and marketBuzz take only the card. Unknown types
                // leave checkItem null and are dropped.
                switch (homeCard.type) {
                    case "actives":
                        checkItem = ActiveConvertUtils.convertCard(6, homeCard);
                        break;
                    case "subject":
                        checkItem = MarketTopicMapper.fromHomeCard(6, homeCard);
                        break;
                    case "calendar":
                        checkItem = MarketCalendarCenterConvertUtils.convertCalendarCard(6, homeCard);
                        break;
                    case "gainers":
                        checkItem = TopGainersConvertUtils.convertCard(6, homeCard);
                        break;
                    case "screener":
                        checkItem = ScreenerCardFactory.createCard(homeCard);
                        break;
                    case "earningSurprise":
                        checkItem = EarningSurpriseConvertUtils.convertToSurpriseCard(6, homeCard);
                        break;
                    case "highDividend":
                        checkItem = HighDividendConvertUtils.convertCard(6, homeCard);
                        break;
                    case "socialSentiment":
                        checkItem = SocialSentimentConvertUtils.convertToSentimentList(6, homeCard);
                        break;
                    case "52whl":
                        checkItem = Market52WeekHighLowConvertUtils.convertCard(6, homeCard);
                        break;
                    case "marketBuzz":
                        checkItem = MarketBuzzItem.Companion.fromMarketHomeCard(homeCard);
                        break;
                    case "insideActivity":
                        checkItem = MarketInsiderConvertUtils.convertCard(6, homeCard);
                        break;
                    case "dropers":
                        checkItem = TopDropersConvertUtils.convertCard(6, homeCard);
                        break;
                    case "ipo":
                        MarketIPOCenterViewModel ipoItem = MarketIPOCenterCovertUtils.convert(6, homeCard);
                        checkItem = ipoItem;
                        ipoCard = ipoItem;
                        break;
                    case "talvidorPopular":
                        checkItem = TalvidorPopularConvertUtils.convertCard(6, homeCard);
                        break;
                    default:
                        break;
                }

                // A converter that returns null drops that card. The other cards keep their
                // response order.
                if (checkItem != null) {
                    itemList.add(checkItem);
                }
            }
            // Appended after every card, so the list handed to the store is never empty on this
            // path. Three convertible cards give four entries.
            itemList.add(new EmptyViewModel2());

            // A new store per load, so no grouping from an earlier response carries over.
            MarketListStore listStore = new MarketListStore("EXPLORE");
            listStore.updateItems(itemList);

            // All three updates happen in one locked block. A reader taking the same lock cannot
            // see new items alongside half-cleared group maps.
            synchronized (GetMarketExploreDataModel.class) {
                // Copied, so later changes inside the store do not reach items.
                items = new ArrayList<>(listStore.getItems());
                itemsByGroup.clear();
                itemsByGroup.putAll(listStore.getTickerPushMap());
                countByGroup.clear();
                countByGroup.putAll(listStore.getIndexMap());
            }
            Logger2.log("GetMarketExploreDataModel", "onDataLoadFinish" + " end");
            sendMessageToUI(code, msg, CollectionUtils.isEmpty(items));
        } else {
            // On this path the previous items, groups and counts are left untouched, and only the
            // empty flag is sent.
            sendMessageToUI(code, msg, true);
        }
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // The tabs parameter is added only when at least one value exists. The values are joined
        // in HashMap iteration order, which follows no insertion order.
        if (!CollectionUtils.isEmpty(tabParams.values())) {
            params.put("tabs", StringUtils.join(",", tabParams.values()));
        }
        //添加brokerID
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if(tradeService != null) {
            // The broker id is omitted when there is no trade service or it returns no code for 6.
            Integer brokerId = tradeService.getTradeCode(6);
            if(brokerId != null) {
                params.put("brokerId",String.valueOf(brokerId));
            }
        }
        ((FastjsonQuoteGwInterface) mApiService).getMarketExploreList(params);
    }

}
