/*
 * Holds the current card list for one market type and two lookup maps built from it. updateItems
 * rebuilds the list and both maps from a new batch and then copies them into the existing
 * instances, so references handed out by the getters keep seeing current data. For types 1003 and
 * 1004 the incoming order is kept; for any other type, pinned cards move to the front, then cards
 * in the order saved in MarketCardOrderCache, then the rest. Each card is indexed by its own id
 * and listed under every ticker it needs pushes for.
 */
package com.talvidor.marketmodule.utils;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MarketListStore {
    protected List<CommonBaseMarketViewModel> items = new ArrayList<>();
    /**
     * Ticker ID to every card that asked for that ticker's pushes; a card can appear under many
     * tickers.
     */
    protected Map<String, List<CommonBaseMarketViewModel>> itemsByTicker = new HashMap<>();
    /**
     * Keyed by the card's own id, not a ticker, and holds its position in items.
     */
    protected Map<String, Integer> indexByTicker = new HashMap<>();

    protected String typeId;

    public MarketListStore(String typeId) {
        this.typeId = typeId;
    }


    public List<CommonBaseMarketViewModel> getItems() {
        return items;
    }

    public Map<String, List<CommonBaseMarketViewModel>> getTickerPushMap() {
        return itemsByTicker;
    }

    public Map<String, Integer> getIndexMap() {
        return indexByTicker;
    }

    public synchronized void updateItems(List<CommonBaseMarketViewModel> list) {
        // An empty or null batch leaves the previous list and maps untouched.
        if (CollectionUtils.isEmpty(list)) return;
        List<CommonBaseMarketViewModel> newItems = new ArrayList<>(list);

        Map<String, List<CommonBaseMarketViewModel>> tmpItemsById = new HashMap<>();

        Map<String, Integer> tmpIndexById = new HashMap<>();

        if (String.valueOf(1004).equals(typeId)
                || String.valueOf(1003).equals(typeId)) {
            for (int i = 0, size = newItems.size(); i < size; i++) {
                CommonBaseMarketViewModel item = newItems.get(i);
                // For these two types no card is flagged top.
                item.isTop = false;
                if (!CollectionUtils.isEmpty(item.id)) {
                    // If two cards share an id, the later position wins.
                    tmpIndexById.put(item.id, i);
                }
                List<String> pushTickerIdList = item.getNeedPushTickerIdList();
                if(!CollectionUtils.isEmpty(pushTickerIdList)) {
                    for (String tickerId : pushTickerIdList) {
                        List<CommonBaseMarketViewModel> modeList = tmpItemsById.get(tickerId);
                        if (modeList == null) {
                            modeList = new ArrayList<>();
                            tmpItemsById.put(tickerId, modeList);
                        }
                        modeList.add(item);
                    }
                }
            }
        } else {
            // 固定置顶项与已保存顺序的卡片排在最前
            List<CommonBaseMarketViewModel> topLi = new ArrayList<>();
            List<CommonBaseMarketViewModel> pinTopLi = new ArrayList<>();

            // Reading the order may create and save an empty entry for this type on first use.
            List<String> ids = MarketCardOrderCache.getInstance().getOrder(typeId);

            // get all pinned items
            for (Iterator<CommonBaseMarketViewModel> iter = newItems.iterator(); iter.hasNext(); ) {
                CommonBaseMarketViewModel m = iter.next();
                if (isPinned(m)) {
                    pinTopLi.add(m);
                    iter.remove();
                }
            }

            if (!CollectionUtils.isEmpty(ids)) {
                int cnt = ids.size();
                for (int i = 0; i < cnt; i++) {
                    // Each saved id claims only the first remaining card with that id, then the
                    // next id is tried; ids with no matching card are skipped.
                    for (Iterator<CommonBaseMarketViewModel> iter = newItems.iterator(); iter.hasNext(); ) {
                        CommonBaseMarketViewModel m = iter.next();
                        if (m.id != null && m.id.equals(ids.get(i))) {
                            topLi.add(m);
                            iter.remove();

                            break;
                        }
                    }
                }
            }

            // add top items to head of the list with correct order
            newItems.addAll(0, topLi);
            newItems.addAll(0, pinTopLi);
            boolean shouldFlagSize = true;
            for (int i = 0, size = newItems.size(); i < size; i++) {
                CommonBaseMarketViewModel item = newItems.get(i);
                // Pinned cards are always top; the first non-pinned card is the only one marked
                // not top, and every card after it is top again. For example pinned P, then A, B,
                // C gives true, false, true, true.
                if (isPinned(item) || !shouldFlagSize) {
                    item.isTop = true;
                } else {
                    item.isTop = false;
                    shouldFlagSize = false;
                }

                if (!CollectionUtils.isEmpty(item.id)) {
                    tmpIndexById.put(item.id, i);
                }
                List<String> pushTickerIdList = item.getNeedPushTickerIdList();
                if(!CollectionUtils.isEmpty(pushTickerIdList)) {
                    for (String tickerId : pushTickerIdList) {
                        List<CommonBaseMarketViewModel> modeList = tmpItemsById.get(tickerId);
                        if (modeList == null) {
                            modeList = new ArrayList<>();
                            tmpItemsById.put(tickerId, modeList);
                        }
                        modeList.add(item);
                    }
                }
            }
        }

        // Contents are swapped into the same collections after all the work is done, so the fields
        // never hold a half-built result.
        items.clear();
        items.addAll(newItems);
        itemsByTicker.clear();
        itemsByTicker.putAll(tmpItemsById);
        indexByTicker.clear();
        indexByTicker.putAll(tmpIndexById);
    }


    /**
     * A card is pinned by its type string or by one of three view type values.
     */
    protected boolean isPinned(CommonBaseMarketViewModel item) {
        return "subject".equals(item.type) || "index".equals(item.type) || "tools".equals(item.type) || item.viewType == 82 ||
                90 == item.viewType || 100 == item.viewType;
    }

}
