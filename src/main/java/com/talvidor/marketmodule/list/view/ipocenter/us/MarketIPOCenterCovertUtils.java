/*
 * Turns a market home card carrying IPO JSON into the view model that ItemIPOCenterView shows.
 * convert parses the groups, keeps only the allowed statuses and sorts them. It takes up to three
 * tickers from the first kept group with a non-empty list. It then builds one tile per group, with
 * counts and jump URLs, followed by those ticker rows. isTradableSource decides which US buying
 * entries are dropped from both the tickers and the counts.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.abtest.user.UserFeatures;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterGroupBean;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketIPOCenterCovertUtils {

    /**
     * Returns null unless the card type is "ipo" or "hkipo" and its data is non-empty. It also
     * returns null when parsing gives no groups. The card itself must be non-null, since its
     * fields are read at once.
     */
    public static MarketIPOCenterViewModel convert(int marketCode, MarketHomeCard marketHomeCard) {
        if ((TextUtils.equals("ipo", marketHomeCard.type) || TextUtils.equals("hkipo", marketHomeCard.type)) && !TextUtils.isEmpty(marketHomeCard.data)) {
            List<MarketIPOCenterGroupBean> groupBeans = null;
            // A parse error is logged and leaves groupBeans null. The emptiness check below then
            // returns null.
            try {
                groupBeans = JSON.parseArray(marketHomeCard.data, MarketIPOCenterGroupBean.class);
            } catch (Exception e) {
                Logger2.error("MarketIPOCenterCovertUtils", "JSON PARSE ERROR :" + e.toString());
            }
            if (CollectionUtils.isEmpty(groupBeans)) return null;
            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
            // Only three statuses are kept: "buying" when the market is open, or "upcoming"
            // otherwise, plus "filing" and "pricing". Groups of any other type produce neither a
            // tile nor tickers.
            List<String> statusList = new ArrayList<>();
            if (service != null && service.isMarketOpen(marketCode)) {
                statusList.add("buying");
            } else {
                statusList.add("upcoming");
            }
            statusList.add("filing");
            statusList.add("pricing");
            ArrayList<String> typeList = new ArrayList<>();
            ArrayList<String> nameList = new ArrayList<>();
            for (MarketIPOCenterGroupBean groupBean : groupBeans) {
                // After sorting, the order is filing (0), buying (1), upcoming (2) and pricing
                // (3). A group whose type matches none of these keeps the sortValue it was parsed
                // with.
                if ("upcoming".equalsIgnoreCase(groupBean.type)) {
                    groupBean.sortValue = 2;
                } else if ("buying".equalsIgnoreCase(groupBean.type)) {
                    groupBean.sortValue = 1;
                } else if ("filing".equalsIgnoreCase(groupBean.type)) {
                    groupBean.sortValue = 0;
                } else if ("pricing".equalsIgnoreCase(groupBean.type)) {
                    groupBean.sortValue = 3;
                }
            }
            // Sorts in ascending sortValue. Collections.sort is stable, so groups with equal
            // values keep their parsed order.
            Collections.sort(groupBeans, new Comparator<MarketIPOCenterGroupBean>() {
                @Override
                public int compare(MarketIPOCenterGroupBean now, MarketIPOCenterGroupBean next) {
                    if (now.sortValue == next.sortValue) {
                        return 0;
                    } else if (now.sortValue >= next.sortValue) {
                        return 1;
                    }
                    return -1;
                }
            });
            // typeList and nameList are gathered in the sorted order, and each jump URL built
            // below carries them.
            for (MarketIPOCenterGroupBean groupBean : groupBeans) {
                if (groupBean == null) continue;
                if (statusList.contains(groupBean.type)) {
                    typeList.add(groupBean.type);
                    nameList.add(groupBean.name);
                }
            }
            boolean showBuyingFlag = false;
            boolean tickerGroupHandled = false;
            ArrayList<MarketIPOCenterViewModel.GroupViewModel> groupViewModels = new ArrayList<>();
            List<MarketIPOCenterViewModel.TickerViewModel2> tickerViewModels2 = new ArrayList<>();
            for (MarketIPOCenterGroupBean groupBean : groupBeans) {
                if (groupBean == null || !statusList.contains(groupBean.type)) {
                    continue;
                }
                // Tickers are taken only from the first shown group with a non-empty list
                int needRemoveNum = 0;
                if (!tickerGroupHandled && !CollectionUtils.isEmpty(groupBean.list)) {
                    int index = 0;
                    for (MarketIPOCenterBean sourceBean : groupBean.list) {
                        // In US markets, entries in the "buying" group whose source is not
                        // tradable produce no ticker. Each one is counted so the group's displayed
                        // number can be lowered.
                        if (ColorUtils.isUsRegion(marketCode) && "buying".equals(groupBean.type) && !isTradableSource(sourceBean.source)) {
                            needRemoveNum++;
                        } else {
                            // Only the first three kept entries become tickers. For example, five
                            // tradable entries give three ticker rows, and index ends at 3.
                            if(index < 3){
                               MarketIPOCenterViewModel.TickerViewModel2 ticker = new MarketIPOCenterViewModel.TickerViewModel2();
                                ticker.mTicker = sourceBean;
                                ticker.issueUpLimit = sourceBean.issueUpLimit;
                                ticker.offeringType = sourceBean.offeringType;
                                ticker.issuePriceStr = sourceBean.issuePriceStr;
                                ticker.showPriceType = sourceBean.showPriceType;
                                ticker.lastPrice = sourceBean.getClose();
                                ticker.uplistingFlag = sourceBean.uplistingFlag;
                                ticker.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(sourceBean));
                                tickerViewModels2.add(ticker);
                                index++;
                            }
                        }
                    }
                    // The flag depends only on whether this first group gave any ticker, whatever
                    // its type. The group is marked handled even when every entry was removed, so
                    // no later group supplies tickers.
                    showBuyingFlag = index > 0;
                    tickerGroupHandled = true;
                }

                MarketIPOCenterViewModel.GroupViewModel groupViewModel = new MarketIPOCenterViewModel.GroupViewModel();
                groupViewModel.id = groupBean.id;
                groupViewModel.type = groupBean.type;
                groupViewModel.name = groupBean.name;
                // The server count minus the removed entries, with a floor of 0. For example, num
                // 4 with 1 removed is passed to formatInteger as 3.
                groupViewModel.num = NumberUtils.formatInteger(Math.max(0, (groupBean.num - needRemoveNum)));
                // Each tile's URL selects its own type, while the card-level URL below selects
                // "buying".
                groupViewModel.jumpUrl = ActionCollection.ipoCenterUrl(marketCode, marketHomeCard.name, typeList, nameList, groupBean.type);
                groupViewModels.add(groupViewModel);
            }

            MarketIPOCenterViewModel vm = new MarketIPOCenterViewModel(marketHomeCard.id, marketHomeCard.type);
            vm.name = marketHomeCard.name;
            vm.type = marketHomeCard.type;
            // Group tiles go in before ticker rows. The adapter and the span lookup depend on that
            // order for the layout.
            vm.iPODataList.addAll(groupViewModels);
            vm.iPODataList.addAll(tickerViewModels2);
            vm.hasBuyIpo = showBuyingFlag;
            vm.jumpUrl = ActionCollection.ipoCenterUrl(marketCode, marketHomeCard.name, typeList, nameList, "buying");
            return vm;
        }
        return null;
    }


    /**
     * An empty source list is not tradable. ClickIPO always is, and TalvidorIPO only when the user
     * feature is enabled.
     */
    public static boolean isTradableSource(List<String> source) {
        if (CollectionUtils.isEmpty(source)) return false;
        if (source.contains("ClickIPO"))
            return true;
        return source.contains("TalvidorIPO")
                && UserFeatures.getInstance().isTalvidorIpoEnabled();
    }
}
