/*
 * Shows ticker rows in a RecyclerView, mixed with section titles, empty placeholders, a "search
 * more" row and a load-more footer. getItemViewType takes each row's type from the TickerItem's
 * own viewType field (a null entry becomes an empty row), createTypedViewHolder builds the
 * matching holder, and bindItem passes the item to updateViewHolder, which fills title or ticker
 * rows. The keyword and the current ticker id are stored by setters and only read on the next
 * bind, so they need a later setItems or refresh to show. A clear listener is called from the
 * delete icon on the search title.
 */
package com.talvidor.ticker.detailsub.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.common.data.TickerItem;

import java.util.Collection;
import java.util.List;

public class MultiTickerSearchAdapter2 extends LoadMoreRecyclerAdapter {

    /**
     * LOAD_MORE_VIEW_TYPE is only produced for the footer row; the 2000-range values must match
     * the viewType values stored in the TickerItem entries, or createTypedViewHolder hands the
     * type to the parent class.
     */
    private static final int LOAD_MORE_VIEW_TYPE = 1;
    private static final int EMPTY_VIEW_TYPE = 2000;
    private static final int TITLE_VIEW_TYPE = 2001;
    private static final int SEARCH_TITLE_VIEW_TYPE = 2002;
    private static final int ITEM_VIEW_TYPE = 2003;
    private static final int SEARCH_ITEM_VIEW_TYPE = 2004;
    private static final int SEARCH_MORE_ITEM_VIEW_TYPE = 2005;

    /**
     * Shown as the search title text; an empty keyword hides that title.
     */
    private String keyword = "";
    /**
     * Ticker rows whose tickerId equals this value hide their select icon; "0" is the value used
     * until a caller sets one.
     */
    private String currentTickerId = "0";
    private GradientDrawable highlightDrawable;
    private MultiTickerSearchAdapter.SearchClearListener listener;

    /**
     * Only the delete icon on a SEARCH_TITLE_VIEW_TYPE row calls this listener, and only while the
     * keyword equals the Search_History_Rcrd_1003 string.
     */
    public void setOnItemClickListener(MultiTickerSearchAdapter.SearchClearListener listener) {
        this.listener = listener;
    }

    public MultiTickerSearchAdapter2(RecyclerView recyclerView, Collection<TickerItem> items, int itemLayoutId) {
        super(recyclerView, items, itemLayoutId);
        highlightDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        ThemeUtils.resolveThemeColor(context, R.attr.nc1001),
                        ThemeUtils.resolveThemeColor(context, R.attr.nc1002)
                }
        );
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int index) {
        // The cast needs every non-null entry in data to be a TickerItem.
        updateViewHolder(holder, (TickerItem) item, index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    /**
     * Only holders of ITEM_VIEW_TYPE or SEARCH_ITEM_VIEW_TYPE with a non-null item reach bindData;
     * every other holder goes through the title branch, where empty and search-more rows are left
     * untouched.
     */
    public void updateViewHolder(TypedViewHolder holder, TickerItem item, int itemIndex) {
        boolean isItem = holder.getViewType() == ITEM_VIEW_TYPE || holder.getViewType() == SEARCH_ITEM_VIEW_TYPE;
        if (item == null || !isItem) {
            if (holder.getViewType() == TITLE_VIEW_TYPE) {
                TitleViewHolder holder1 = (TitleViewHolder) holder;
                holder1.titleView.setText(context.getResources().getString(com.talvidor.ticker.R.string.GGXQ_Chart_313_1004));
            } else if (holder.getViewType() == SEARCH_TITLE_VIEW_TYPE) {
                TitleViewHolder holder1 = (TitleViewHolder) holder;
                if (TextUtils.isEmpty(keyword)) {
                    holder1.titleView.setVisibility(View.GONE);
                } else {
                    holder1.titleView.setVisibility(View.VISIBLE);
                    // The delete icon shows only with a listener, a tv_delete view in the layout
                    // and a keyword equal to the Search_History_Rcrd_1003 string; any other
                    // keyword hides it.
                    if (listener != null && holder1.deleteView != null && context.getString(com.talvidor.ticker.R.string.Search_History_Rcrd_1003).equals(keyword)) {
                        holder1.deleteView.setVisibility(View.VISIBLE);
                        holder1.deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onClear();
                            }
                        });
                    } else if (holder1.deleteView != null) {
                        holder1.deleteView.setVisibility(View.GONE);
                        // Holders are reused, so the click handler from an earlier bind is removed
                        // along with hiding the icon.
                        holder1.deleteView.setOnClickListener(null);
                    }
                }
                // The text is set even when the title is hidden, so it is already in place if a
                // later bind shows it.
                holder1.titleView.setText(keyword);
            }
            return;
        }
        ItemViewHolder holder1 = (ItemViewHolder) holder;
        holder1.bindData(item);

    }

    public TypedViewHolder createTypedViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        if (viewType == TITLE_VIEW_TYPE) {
            // Both title types use the same layout; the boolean decides which view type the holder
            // reports back.
            View titleView = LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.multi_ticker_search_title_vertical, parent, false);
            return new TitleViewHolder(titleView, true);
        } else if (viewType == SEARCH_TITLE_VIEW_TYPE) {
            View titleView = LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.multi_ticker_search_title_vertical, parent, false);
            return new TitleViewHolder(titleView, false);
        } else if (viewType == ITEM_VIEW_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.multi_ticker_search_item_vertical, parent, false);
            return new ItemViewHolder(itemView, true);
        } else if (viewType == SEARCH_ITEM_VIEW_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.multi_ticker_search_item_vertical, parent, false);
            return new ItemViewHolder(itemView, false);
        } else if (viewType == EMPTY_VIEW_TYPE) {
            View emptyView = LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.multi_ticker_search_empty_item, parent, false);
            return new EmptyViewHolder(emptyView);
        } else if (viewType == SEARCH_MORE_ITEM_VIEW_TYPE) {
            View emptyView = LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.multi_ticker_vs_search_more_item, parent, false);
            return new SearchMoreViewHolder(emptyView);
        } else {
            // Unknown types, LOAD_MORE_VIEW_TYPE among them, are built by the parent class.
            return super.createViewHolder2(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type is used only for the last adapter position, and only when load-more is
        // enabled and at least 20 entries are loaded; with 19 entries the last row stays a normal
        // row.
        if (isLoadMoreEnabled() && data != null && !data.isEmpty() && data.size() >= 20
                && position + 1 == getItemCount()) {
            return LOAD_MORE_VIEW_TYPE;
        } else {
            // A null entry marks an empty placeholder row rather than a ticker.
            if (data.get(position) == null) {
                return EMPTY_VIEW_TYPE;
            } else {
                return ((TickerItem) data.get(position)).viewType;
            }
        }
    }

    /**
     * No refresh happens here; the title changes on the next bind.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCurrentTickerId(String currentTickerId) {
        this.currentTickerId = currentTickerId;
    }

    /**
     * The list reference is kept as given, not copied, and the whole list is redrawn.
     */
    public void setItems(List<TickerItem> items) {
        this.data = items;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends SimpleViewHolder {

        /**
         * Keeps the default and search item rows apart, since both use the same layout.
         */
        private boolean isDefaultItem;
        public TextView symbolView;
        public TextView exchangeView;
        public TextView nameView;
        public TextView selectView;

        public ItemViewHolder(View view, boolean isDefaultItem) {
            super(view);
            this.isDefaultItem = isDefaultItem;
            symbolView = view.findViewById(com.talvidor.ticker.R.id.multi_ticker_list_symbol);
            exchangeView = view.findViewById(com.talvidor.ticker.R.id.multi_ticker_list_exchange);
            nameView = view.findViewById(com.talvidor.ticker.R.id.multi_ticker_list_name);
            selectView = view.findViewById(com.talvidor.ticker.R.id.multi_ticker_list_is_select);
        }

        @Override
        public int getViewType() {
            return isDefaultItem ? ITEM_VIEW_TYPE : SEARCH_ITEM_VIEW_TYPE;
        }

        public void bindData(final TickerItem item) {
            // When the preference service reports ready, the layout changes: the name goes in the
            // symbol slot, the exchange slot is blanked and the name slot shows exchange and
            // symbol, so "NAS" and "ABC" appear as "NAS:ABC".
            boolean isUsSymbol = ServiceRegistry.getInstance().getService(PreferenceService.class).isReady();
            symbolView.setText(isUsSymbol ? item.name : item.symbol);
            exchangeView.setText(isUsSymbol ? "" : item.exchangeCode);
            nameView.setText(isUsSymbol ? (item.exchangeCode + ":" + item.symbol) : item.name);

            // The select icon and both text colours switch together on item.selected.
            int select = item.selected ? com.talvidor.core.R.string.icon_yitianjia : com.talvidor.core.R.string.icon_circle_plus_line;


            selectView.setText(select);
            selectView.setTextColor(ThemeUtils.resolveThemeColor(context, item.selected ? R.attr.nc401 : R.attr.nc312));
            symbolView.setTextColor(ThemeUtils.resolveThemeColor(context, item.selected ? R.attr.nc401 : R.attr.nc301));
            // The current ticker is shown without a select icon.
            selectView.setVisibility(currentTickerId.equals(item.tickerId) ? View.GONE : View.VISIBLE);

        }

    }

    public class TitleViewHolder extends SimpleViewHolder {

        private TextView titleView;
        private IconFontTextView deleteView;
        private boolean isHeader;

        public TitleViewHolder(View view, boolean header) {
            super(view);
            isHeader = header;
            titleView = view.findViewById(com.talvidor.ticker.R.id.multi_ticker_search_title);
            // tv_delete may be absent from the title layout, so updateViewHolder checks it for
            // null before use.
            deleteView = (IconFontTextView) view.findViewById(com.talvidor.ticker.R.id.tv_delete);
        }

        @Override
        public int getViewType() {
            return isHeader ? TITLE_VIEW_TYPE : SEARCH_TITLE_VIEW_TYPE;
        }

    }

    public class EmptyViewHolder extends SimpleViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }

    }

    public class SearchMoreViewHolder extends SimpleViewHolder {

        public SearchMoreViewHolder(View view) {
            super(view);
        }

        @Override
        public int getViewType() {
            return SEARCH_MORE_ITEM_VIEW_TYPE;
        }
    }

}
