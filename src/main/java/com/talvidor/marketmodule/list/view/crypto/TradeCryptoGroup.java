/*
 * Groups crypto ticker rows into one list entry (view type 104) with a fixed id. It compares two
 * groups for list diffing, passes quotes to matching tickers, and gathers their ids for push
 * subscriptions.
 */
package com.talvidor.marketmodule.list.view.crypto;

import android.text.TextUtils;

import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeCryptoGroup extends CommonBaseMarketViewModel {
    /**
     * The list is final. The constructor copies the given rows into it, not the list reference.
     */
    public final List<CryptoCard.CryptoTicker> tradeCryptoList = new ArrayList<>();

    public TradeCryptoGroup(List<CryptoCard.CryptoTicker> cards) {
        super("TradeCryptoGroup");
        this.viewType = 104;

        // A null or empty argument leaves the group empty.
        if (!CollectionUtils.isEmpty(cards)) {
            this.tradeCryptoList.addAll(cards);
        }
    }


    @Override
    public boolean areContentsTheSame(CommonBaseMarketViewModel other) {
        // Two groups match only when they have the same rows in the same order. Both empty counts
        // as a match; one empty, or different sizes, does not. Otherwise each index must match by
        // item and by content, so [A,B] against [B,A] is false.
        if (other == null || !(other instanceof TradeCryptoGroup)) return false;
        TradeCryptoGroup group = ((TradeCryptoGroup) other);
        boolean built = true;
        if (CollectionUtils.isEmpty(tradeCryptoList) && CollectionUtils.isEmpty(group.tradeCryptoList)) {
            return true;
        } else {
            if (CollectionUtils.isEmpty(tradeCryptoList) || CollectionUtils.isEmpty(group.tradeCryptoList)) {
                return false;
            }
            if (tradeCryptoList.size() != group.tradeCryptoList.size()) return false;
            int size = tradeCryptoList.size();
            for (int i = 0; i < size; i++) {
                if (!tradeCryptoList.get(i).areItemsTheSame(group.tradeCryptoList.get(i))
                        || !tradeCryptoList.get(i).areContentsTheSame(group.tradeCryptoList.get(i))) {
                    // The loop keeps running after a mismatch, but the result can no longer become
                    // true.
                    built = false;
                }
            }
        }
        return built;
    }


    @Override
    public boolean update(TickerQuote ticker) {
        // Null rows are skipped. The result is true if any row with the quote's id reports a
        // change.
        boolean changed = false;
        if (!CollectionUtils.isEmpty(tradeCryptoList)) {
            for (CryptoCard.CryptoTicker card : tradeCryptoList) {
                if (card == null)
                    continue;
                if (TextUtils.equals(ticker.getTickerId(), card.tickerId)) {
                    changed |= card.update(ticker);
                }
            }
        }
        return changed;
    }


    @Override
    public List<String> getNeedPushTickerIdList() {
        // Ids come from the non-null rows. An empty list falls back to the base class.
        if (!CollectionUtils.isEmpty(tradeCryptoList)) {
            List<String> list = new ArrayList<>();
            for (CryptoCard.CryptoTicker card : tradeCryptoList) {
                if (card != null) {
                    list.add(card.tickerId);
                }
            }
            return list;
        }
        return super.getNeedPushTickerIdList();
    }
}
