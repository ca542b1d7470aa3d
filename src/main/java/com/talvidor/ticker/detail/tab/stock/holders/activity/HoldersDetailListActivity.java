/*
 * Shows a presenter-fed holder list in one plain RecyclerView. The presenter pushes whole item
 * lists through showItems and the paging flag through setHasMore, and a scroll listener turns
 * reaching the bottom into a loadMore call. Every row uses one layout whatever its viewType: a
 * HolderDetailItem fills it with column titles chosen by its detail type, and a HolderItem with
 * one holder's values. The scroll listener added in initObservers needs listView, which
 * initListeners sets.
 */
package com.talvidor.ticker.detail.tab.stock.holders.activity;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HolderDetailItem;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HolderItem;
import com.talvidor.ticker.detail.tab.stock.holders.presenter.HoldersDetialListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The full holder list of one ticker, paged. Type "1" lists insider trades (holder, relation,
 * date, price, signed amount), type "2" holders (name, date, change, holding ratio). The list
 * asks for the next page when it is scrolled to its end while more pages are left.
 */
public class HoldersDetailListActivity extends MvpActivity<HoldersDetialListPresenter>
        implements HoldersDetialListPresenter.DetailView {
    private RecyclerView listView;
    private final HoldersAdapter adapter = new HoldersAdapter();
    /**
     * Starts false until the presenter reports more pages, so no page is requested before the
     * first one arrives.
     */
    private boolean hasMore;

    @Override
    protected HoldersDetialListPresenter createPresenter() {
        return new HoldersDetialListPresenter(getIntentExtra("key_ticker_id"),
                getIntentExtra("key_ticker_holders_detail_type"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_holders_detail_list;
    }

    @Override
    protected void initListeners() {
        listView = findViewById(R.id.holders_detail_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void initObservers() {
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 leaves out layout passes and upward scrolls; canScrollVertically(1)
                // returning false means the list's bottom edge is showing.
                if (hasMore && dy > 0 && !recyclerView.canScrollVertically(1) && presenter != null) {
                    // Cleared until the page arrives, so one scroll asks for one page.
                    hasMore = false;
                    presenter.loadMore();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        // The spinner shown here is hidden again by showContent below.
        presenter.refreshPreloaded();
    }

    @Override
    public void showItems(List<ListItem> items) {
        // The adapter replaces all rows on each call, so a list holding only the newest page would
        // drop the earlier ones.
        adapter.setItems(items);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void showContent() {
        hideLoading();
        listView.setVisibility(View.VISIBLE);
    }

    private static class HoldersAdapter extends RecyclerView.Adapter<RowHolder> {
        private final List<ListItem> items = new ArrayList<>();

        void setItems(List<ListItem> newItems) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The viewType is returned but onCreateViewHolder ignores it, so RecyclerView pools
            // rows per type while every type inflates the same layout.
            return items.get(position).viewType;
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holders_detail_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            ListItem item = items.get(position);
            if (item instanceof HolderDetailItem) {
                holder.bindHeader(((HolderDetailItem) item).detailType);
            } else if (item instanceof HolderItem) {
                holder.bindHolder((HolderItem) item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView dateView;
        private final TextView changeView;
        private final TextView ratioView;
        private final ColorStateList defaultChangeColors;

        RowHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.holders_detail_name);
            dateView = itemView.findViewById(R.id.holders_detail_date);
            changeView = itemView.findViewById(R.id.holders_detail_change);
            // Captured before any bind changes the colour, so later binds can restore the layout's
            // own colours on a recycled holder.
            defaultChangeColors = changeView.getTextColors();
            ratioView = itemView.findViewById(R.id.holders_detail_ratio);
        }

        void bindHeader(String detailType) {
            // Example: detailType "1" gives price and amount column titles; "2", null or any other
            // value gives change and ratio.
            boolean insider = "1".equals(detailType);
            nameView.setText(R.string.ticker_holders_col_name);
            dateView.setText(R.string.ticker_holders_col_date);
            changeView.setText(insider ? R.string.ticker_holders_col_price : R.string.ticker_holders_col_change);
            // Clears a change colour that a reused data row may have set.
            changeView.setTextColor(defaultChangeColors);
            ratioView.setText(insider ? R.string.ticker_holders_col_amount : R.string.ticker_holders_col_ratio);
        }

        /**
         * Insider rows name the relation under the holder. A holder row's change takes the
         * change colour when it has one.
         */
        void bindHolder(HolderItem item) {
            // With holderName "A" and relationType "Director", the cell reads A with Director on
            // the next line; a null relation shows the name alone.
            nameView.setText(item.relationType == null ? item.holderName : item.holderName + "\n" + item.relationType);
            dateView.setText(item.getDate());
            changeView.setText(item.changeRatio);
            // Resetting first keeps a reused holder from showing the previous row's change colour
            // when this row has none (0).
            changeView.setTextColor(defaultChangeColors);
            if (item.changeColor != 0) {
                // changeColor is used as a colour int here, not as a resource id.
                changeView.setTextColor(item.changeColor);
            }
            ratioView.setText(item.holderRatio);
        }
    }
}
