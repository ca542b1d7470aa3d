/*
 * Renders the mixed rows of a search result list (results, titles, recommendations, function
 * entries, fund visits and headers) in one load-more RecyclerView, choosing each row by its
 * integer view type. It also keeps a multi-select set of tickers: a list, and a map keyed by
 * ticker id. toggleSelection updates both together, and they are seeded from the list passed to
 * the constructor. Taps on the 245 row reach the LoadMoreListener, and symbol picks in
 * trade-assistant rows reach the SearchSelectListener. Both listeners are read at tap time, so
 * they can be set after binding.
 */
package com.talvidor.commonmodule.globalsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.item.FunctionIdItem;
import com.talvidor.commonmodule.globalsearch.item.list.BottomItem;
import com.talvidor.commonmodule.globalsearch.item.list.FundVisitItem;
import com.talvidor.commonmodule.globalsearch.item.list.FundVisitTitleItem;
import com.talvidor.commonmodule.globalsearch.item.list.HeaderItem;
import com.talvidor.commonmodule.globalsearch.item.list.RecommendItem;
import com.talvidor.commonmodule.globalsearch.item.list.WealthHeaderItem;
import com.talvidor.commonmodule.globalsearch.view.SearchFunctionMapListLayout;
import com.talvidor.commonmodule.globalsearch.view.SearchResultFunctionItemView;
import com.talvidor.commonmodule.globalsearch.view.list.BottomItemView;
import com.talvidor.commonmodule.globalsearch.view.list.RecommendView;
import com.talvidor.commonmodule.globalsearch.view.list.SearchResultListItemView;
import com.talvidor.commonmodule.globalsearch.view.list.SearchSelectListener;
import com.talvidor.commonmodule.globalsearch.view.list.TitleView;
import com.talvidor.commonmodule.globalsearch.wealth.view.FundVisitTitleView;
import com.talvidor.commonmodule.globalsearch.wealth.view.ItemFundVisitView;
import com.talvidor.commonmodule.globalsearch.wealth.view.WealthHeaderLayout;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends LoadMoreRecyclerAdapter<ListItem, TypedViewHolder> implements View.OnClickListener {

    /**
     * Index of the selected tickers by ticker id, used for the membership test. It must hold
     * exactly the tickers in selectedTickerList, since the size limits are read from the list.
     */
    private Map<String, TickerBase> selectedTickers = new HashMap<>();
    List<TickerBase> selectedTickerList = new ArrayList<>();
    private LoadMoreListener loadMoreListener;
    private SearchSelectListener symbolChooseListener;

    public SearchResultAdapter(RecyclerView recyclerView, Collection<ListItem> data, int pageSize,
                               List<TickerBase> stocksList) {
        super(recyclerView, data, pageSize);
        if (stocksList != null) {
            // The caller's list is kept, not copied, so selections added or removed here change
            // that list in place.
            this.selectedTickerList = stocksList;
            for (TickerBase ticker : stocksList) {
                this.selectedTickers.put(ticker.getTickerId(), ticker);
            }
        }
    }

    public void updateItems(List<ListItem> items) {
        if (items != null) {
            setData2(items);
            notifyDataSetChanged();
        } else {
            getData().clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the LoadMoreListener that onClick notifies; passing null makes those taps do nothing.
     */
    public void setOnItemClickListener(LoadMoreListener onItemClickListener) {
        this.loadMoreListener = onItemClickListener;
    }

    /**
     * Stores the listener that trade-assistant rows forward their selected model to.
     */
    public void setOnSymbolChooseListener(SearchSelectListener listener) {
        this.symbolChooseListener = listener;
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        // Starts from the superclass holder so that types not listed below, including the
        // load-more type 1 returned by getItemViewType, still get a view. The listed types replace
        // it with their own layout.
        TypedViewHolder viewHolder = super.createViewHolder2(parent, viewType);
        if (241 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
            viewHolder = new SimpleViewHolder(view);
        } else if (240 == viewType) {
            View titleView = LayoutInflater.from(context).inflate(R.layout.search_title_view, parent, false);
            viewHolder = new SimpleViewHolder(titleView);
        } else if (242 == viewType) {
            View bottomView = LayoutInflater.from(context).inflate(R.layout.search_result_bottom_item, parent, false);
            viewHolder = new SimpleViewHolder(bottomView);
        } else if (243 == viewType) {
            View recommendView =
                LayoutInflater.from(context).inflate(R.layout.search_recommend_parent_view, parent, false);
            viewHolder = new SimpleViewHolder(recommendView);
        } else if (244 == viewType) {
            View functionMapView =
                LayoutInflater.from(context).inflate(R.layout.search_function_map_view, parent, false);
            viewHolder = new SimpleViewHolder(functionMapView);
        } else if (245 == viewType) {
            View mRecycleLoadMoreView =
                LayoutInflater.from(context).inflate(R.layout.search_load_more_view, parent, false);
            viewHolder = new SimpleViewHolder(mRecycleLoadMoreView);
        } else if (246 == viewType) {
            View functionView =
                LayoutInflater.from(context).inflate(R.layout.search_result_function_item, parent, false);
            viewHolder = new SimpleViewHolder(functionView);
        } else if (249 == viewType) {
            View functionView =
                LayoutInflater.from(context).inflate(R.layout.search_wealth_visit_item, parent, false);
            viewHolder = new SimpleViewHolder(functionView);
        } else if (248 == viewType) {
            View functionView =
                LayoutInflater.from(context).inflate(R.layout.search_wealth_title_view, parent, false);
            viewHolder = new SimpleViewHolder(functionView);
        } else if (247 == viewType) {
            View functionView =
                LayoutInflater.from(context).inflate(R.layout.search_wealth_header_item, parent, false);
            viewHolder = new SimpleViewHolder(functionView);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // the last row is the load-more footer once a full page of 20 items is shown
        if (isLoadMoreEnabled() && data != null && !data.isEmpty()) {
            // For example, with load-more on and 20 or more items, the position whose successor
            // equals getItemCount() answers 1 instead of its item's own type. With 19 items, no
            // row is turned into the footer.
            if (data.size() >= 20 && position + 1 == getItemCount()) {
                return 1;
            }
        }
        return getData().get(position).viewType;
    }

    @Override
    public void bindItem(TypedViewHolder holder, ListItem item, int position) {
        if (item.viewType == 241) {
            SearchResultListItemView itemView = (SearchResultListItemView) holder.itemView;
            SearchResultListItemViewModel searchResult = (SearchResultListItemViewModel) item;
            // The row number is one-based, so position 0 reports as "1".
            itemView.setReportRowNum(String.valueOf(position + 1));
            itemView.setData(searchResult);
            // In multi-select mode the row's checked state comes from the map, keyed the same way
            // toggleSelection keys it, and its add button toggles the ticker.
            if (ModuleConstants.MessageTypes.MessageType.MULTI_SELECT.getType().equals(searchResult.sourceType)) {
                itemView.setMultiData(selectedTickers.containsKey(String.valueOf(searchResult.tickerId)));
                itemView.setAddOnClickListener(view -> toggleSelection(searchResult, itemView, view));
            }
            if (ModuleConstants.MessageTypes.MessageType.TRADE_ASSISTANT.getType().equalsIgnoreCase(searchResult.searchSourceType)) {
                // The wrapper reads symbolChooseListener at selection time, so a listener set
                // after binding still receives the model, and a null listener drops the event.
                itemView.setOnSymbolChooseListener(new SearchSelectListener() {
                    @Override
                    public void onSelected(SearchResultListItemViewModel model) {
                        if (symbolChooseListener != null) {
                            symbolChooseListener.onSelected(model);
                        }
                    }
                });
            }
        } else if (item.viewType == 242) {
            BottomItemView itemView = (BottomItemView) holder.itemView;
            itemView.setData((BottomItem) item);
        } else if (item.viewType == 240) {
            TitleView itemView = (TitleView) holder.itemView;
            itemView.setData((HeaderItem) item);
        } else if (item.viewType == 243) {
            RecommendView itemView = (RecommendView) holder.itemView;
            itemView.setData((RecommendItem) item);
        } else if (item.viewType == 245) {
            // Only this row type gets the adapter itself as its click listener, which is how
            // onClick is reached.
            holder.itemView.setOnClickListener(this);
        } else if (item.viewType == 244) {
            // observeHistory is called only when the inflated root really is a
            // SearchFunctionMapListLayout; otherwise the row is left unbound.
            if (holder.itemView instanceof SearchFunctionMapListLayout) {
                ((SearchFunctionMapListLayout) holder.itemView).observeHistory();
            }
        } else if (item.viewType == 246) {
            SearchResultFunctionItemView itemView = (SearchResultFunctionItemView) holder.itemView;
            itemView.setData(((FunctionIdItem) item).getFunctionId());
        } else if (item.viewType == 249) {
            ItemFundVisitView visitView = (ItemFundVisitView) holder.itemView;
            visitView.setData(((FundVisitItem) item).data);
        } else if (item.viewType == 248) {
            FundVisitTitleView visitView = (FundVisitTitleView) holder.itemView;
            visitView.setData((FundVisitTitleItem) item);
        } else if (item.viewType == 247) {
            WealthHeaderLayout headerLayout = ((WealthHeaderLayout) holder.itemView);
            headerLayout.bindData(((WealthHeaderItem) item).data);
        }
    }

    private void toggleSelection(SearchResultListItemViewModel searchResult, SearchResultListItemView itemView, View view) {
        // Removal is refused while three or fewer tickers are selected. With exactly 3 selected,
        // tapping a selected row only shows a toast and the row stays checked.
        if (this.selectedTickers.containsKey(String.valueOf(searchResult.tickerId))) {
            if (selectedTickerList.size() <= 3) {
                ToastHelper.showToast(R.string.Community_Home_Nvgt_1007);
            } else {
                // The stored ticker object is taken from the map, so the list removes that same
                // entry, compared with equals.
                TickerBase ticker = this.selectedTickers.remove(String.valueOf(searchResult.tickerId));
                selectedTickerList.remove(ticker);
                itemView.setMultiData(false);
            }
        } else {
            // Adding is refused once 10 tickers are selected, so the list holds at most 10. With 9
            // selected, one more tap adds the tenth.
            if (selectedTickerList.size() >= 10) {
                ToastHelper.showToast(R.string.Community_Home_Nvgt_1008);
            } else {
                // The new ticker's getTickerId() becomes the map key. Later lookups use
                // String.valueOf(searchResult.tickerId), so the two must match.
                TickerBase ticker = searchResult.tickerKey.genTicerBase();
                selectedTickerList.add(ticker);
                this.selectedTickers.put(ticker.getTickerId(), ticker);
                // The view is updated only after both collections change, so the checkmark
                // reflects the stored state.
                itemView.setMultiData(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (loadMoreListener != null) {
            loadMoreListener.onDeleteSuccess();
        }
    }

    /**
     * Callback for taps on the 245 row; onDeleteSuccess is its only method and carries no
     * arguments.
     */
    public interface LoadMoreListener {
        void onDeleteSuccess();
    }
}
