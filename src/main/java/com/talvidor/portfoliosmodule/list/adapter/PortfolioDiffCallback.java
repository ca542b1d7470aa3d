/*
 * DiffUtil callback comparing two PortfolioTicker lists that are copied into its own lists at
 * construction, so later changes to the caller's lists do not shift the diff. Items match by id.
 * Contents match when their toString output agrees and the best ask and bid levels carry the same
 * price text. When BaseApplication.instance.isCnLegacy() is true, every changed item carries a
 * fixed string payload.
 */
package com.talvidor.portfoliosmodule.list.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

import java.util.ArrayList;
import java.util.List;

public class PortfolioDiffCallback extends DiffUtil.Callback {
    private final List<PortfolioTicker> oldList = new ArrayList<>();
    private final List<PortfolioTicker> newList = new ArrayList<>();

    public PortfolioDiffCallback(List<PortfolioTicker> oldData, List<PortfolioTicker> newData) {
        oldList.addAll(oldData);
        newList.addAll(newData);
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions beyond either list never match, and null entries never match either.
        if (oldItemPosition >= oldList.size() || newItemPosition >= newList.size()) return false;
        final PortfolioTicker oldItem = oldList.get(oldItemPosition);
        final PortfolioTicker newItem = newList.get(newItemPosition);
        return oldItem != null && newItem != null && oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldItemPosition >= oldList.size() || newItemPosition >= newList.size()) return false;
        final PortfolioTicker oldItem = oldList.get(oldItemPosition);
        final PortfolioTicker newItem = newList.get(newItemPosition);
        return oldItem != null && newItem != null
                && oldItem.toString().equals(newItem.toString())
                && isSameQuoteLevel(oldItem.getAskOne(), newItem.getAskOne())
                && isSameQuoteLevel(oldItem.getBidOne(), newItem.getBidOne());
    }


    private boolean isSameQuoteLevel(TickerQuote.DepthLevel oldLevel, TickerQuote.DepthLevel newLevel) {
        // The same reference, including both null, counts as equal. Otherwise only the price
        // strings are compared, so other fields of a level do not count as a change.
        if (oldLevel == newLevel) return true;
        if (oldLevel== null || newLevel == null) return false;
        return TextUtils.equals(oldLevel.getPrice(), newLevel.getPrice());
    }


    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // A non-null payload makes RecyclerView pass it to the payload form of onBindViewHolder
        // for the existing holder. The base implementation returns null, which asks for a full
        // rebind.
        if(BaseApplication.instance.isCnLegacy()) {
            return "aaa";
        }
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
