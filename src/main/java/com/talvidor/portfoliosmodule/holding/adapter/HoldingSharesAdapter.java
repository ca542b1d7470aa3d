/*
 * Renders the holdings screen as one mixed list of CashEditData rows, choosing each row's layout
 * from the item's viewType field. The row kinds are open and closed positions, cash rows with a
 * title and an add/subtract footer, sort bars, a market value chart and an empty-holdings row. The
 * setOnItemClickListener overloads store the cash footer, share sort and close sort listeners, and
 * binding hands each one to the matching row view. Binding casts itemView to ItemView and to
 * per-row view interfaces, so each layout's root view must implement them.
 */
package com.talvidor.portfoliosmodule.holding.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;
import com.talvidor.portfoliosmodule.holding.view.ICloseSortView;
import com.talvidor.portfoliosmodule.holding.view.IShareListCashBottomView;
import com.talvidor.portfoliosmodule.holding.view.ISharesSortView;

import java.util.Collection;

public class HoldingSharesAdapter extends LoadMoreRecyclerAdapter<CashEditData, TypedViewHolder> {

    /**
     * These codes are matched against CashEditData.viewType. Code 1 is not among them because
     * getItemViewType returns 1 for the load-more footer.
     */
    public static int TYPE_PLACEHOLDER = 11;//占位符
    public static int TYPE_OPEN_SHARES = 12;//当前持仓
    public static int TYPE_CLOSE_SHARES = 13;//交易平仓
    public static int TYPE_CASH_SHARES = 14;//现金
    public static int TYPE_CASH_BOTTOM = 15;//加减现金
    public static int TYPE_CASH_TITLE = 17;//现金标题
    public static int TYPE_CLOSE_TYPE = 18;//平仓类型
    public static int TYPE_SORT = 19;//排序
    public static int TYPE_MARKET_VALUE_CHART = 20;//柱状图及资产分配
    public static int TYPE_OPEN_EMPTY = 21;//无持仓

    private ISharesSortView.SortClickListener sharesSortListener;

    private ICloseSortView.SortChangeListener closeSortListener;

    private ActionListener actionListener;

    public HoldingSharesAdapter(RecyclerView recyclerView, Collection<CashEditData> data, int loadMoreLayout) {
        super(recyclerView, data, loadMoreLayout);
    }


    /**
     * The three overloads share one name and differ only by parameter type. Each one sets its own
     * field.
     */
    public void setOnItemClickListener(ISharesSortView.SortClickListener listener) {
        sharesSortListener = listener;
    }

    public void setOnItemClickListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // When paging is enabled and the list holds at least 20 items, the last adapter position
        // becomes the footer. For example, if getItemCount() is 26 for 25 items, position 25
        // returns 1 and no item is read.
        if (isLoadMoreEnabled() && data != null && !data.isEmpty() && data.size() >= 20 && position + 1 == getItemCount()) {
            return 1;
        }
        // Every other position takes the type stored on its item.
        return getData().get(position).viewType;
    }

    @Override
    public TypedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createViewHolder2, so both creation paths use one layout table.
        return createViewHolder2(parent, viewType);
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        if (viewType == TYPE_OPEN_SHARES) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_trade_open_shares_list_owner, parent, false));
        } else if (viewType == TYPE_CLOSE_SHARES) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_trade_close_shares_list_owner, parent, false));
        } else if (viewType == TYPE_CASH_SHARES) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_trade_cash_shares_list_owner, parent, false));
        } else if (viewType == TYPE_CASH_BOTTOM) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shares_cash_bottom_list_owner, parent, false));
        } else if (viewType == TYPE_CASH_TITLE) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shares_cash_title_layout, parent, false));
        } else if (viewType == TYPE_CLOSE_TYPE) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_close_type_view, parent, false));
        } else if (viewType == TYPE_SORT) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shares_sort_list_owner, parent, false));
        } else if (viewType == TYPE_MARKET_VALUE_CHART) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shares_marketvaluechat_list_owner, parent, false));
        } else if (viewType == TYPE_OPEN_EMPTY) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shares_open_empty_owner, parent, false));
        }

        // Any code not listed above, including TYPE_PLACEHOLDER and the footer type 1, gets the
        // empty layout.
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_empty_layout, parent, false));
    }

    @Override
    public void bindItem(TypedViewHolder holder, final CashEditData item, final int position) {
        // The type is recomputed from the position so that binding agrees with getItemViewType.
        int viewType = getItemViewType(position);
        // CASH_BOTTOM and SORT rows also receive their listeners. CLOSE_TYPE rows get only the
        // sort-change listener and no data. CASH_TITLE, PLACEHOLDER and any other types are left
        // unbound.
        if (viewType == TYPE_OPEN_SHARES) {
            ((ItemView) holder.itemView).setData(item);
        } else if (viewType == TYPE_CLOSE_SHARES) {
            ((ItemView) holder.itemView).setData(item);
        } else if (viewType == TYPE_CASH_SHARES) {
            ((ItemView) holder.itemView).setData(item);
        } else if (viewType == TYPE_CASH_BOTTOM) {
            ((ItemView) holder.itemView).setData(item);
            ((IShareListCashBottomView) holder.itemView).setActionListener(actionListener);
        } else if (viewType == TYPE_SORT) {
            ((ItemView) holder.itemView).setData(item);
            ((ISharesSortView) holder.itemView).setOnSortViewClick(sharesSortListener);
        } else if (viewType == TYPE_MARKET_VALUE_CHART) {
            ((ItemView) holder.itemView).setData(item);
        } else if (viewType == TYPE_OPEN_EMPTY) {
            ((ItemView) holder.itemView).setData(item);
        } else if (viewType == TYPE_CLOSE_TYPE) {
            ((ICloseSortView) holder.itemView).setOnSortChangeListener(closeSortListener);
        }
    }

    /**
     * A listener set here reaches only rows bound afterwards. If none is set, null is passed to
     * the close sort view as is.
     */
    public void setOnItemClickListener(ICloseSortView.SortChangeListener listener) {
        closeSortListener = listener;
    }
}
