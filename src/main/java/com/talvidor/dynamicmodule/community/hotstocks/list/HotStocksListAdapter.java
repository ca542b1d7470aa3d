/*
 * Supplies RecyclerView rows for the hot-stock screen, choosing a layout per view type and wiring
 * row clicks. buildViewHolder maps 37 and 38 to the two stock layouts, 48 to a load-more row,
 * TYPE_DISCLAIMER to the footer and anything else to a default layout. bindItem passes the
 * position to ItemHotStockView rows, reports stock taps with the current keyword before passing
 * the TickerBase to StockClickListener, and sends load-more taps to LoadMoreListener. The keyword
 * is whatever the activity last passed to setKeyword.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.globalsearch.common.SearchViewModel;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockItem;
import com.talvidor.dynamicmodule.community.hotstocks.list.view.ItemHotStockSearchView;
import com.talvidor.dynamicmodule.community.hotstocks.list.view.ItemHotStockView;

/**
 * 热点股票列表展示Adapter
 */
public class HotStocksListAdapter extends ListRecyclerAdapter {

    /**
     * The activity tags its footer item with this type and compares the last item against it to
     * avoid adding a second footer.
     */
    public static int TYPE_DISCLAIMER = -99;
    private StockClickListener stockClickListener;//股票点击事件
    private LoadMoreListener loadMoreListener;//加载更多回调
    private String keyword;//搜索关键词

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildViewHolder returns a CommonViewHolder on every branch.
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public HotStocksListAdapter(Context context, StockClickListener stockClickListener) {
        super(context);
        this.stockClickListener = stockClickListener;
    }

    public CommonViewHolder buildViewHolder(ViewGroup parent, int mViewType) {
        if (mViewType == 37) {
            return CommonViewHolder.create(context, R.layout.item_hot_stock_layout, parent);
        } else if (mViewType == 38) {
            return CommonViewHolder.create(context, R.layout.item_hot_stock_search_layout, parent);
        } else if (48 == mViewType) {
            //更多按钮
            return CommonViewHolder.create(context, R.layout.item_search_load_more_view, parent);
        } else if (TYPE_DISCLAIMER == mViewType) {
            //免责声明
            return CommonViewHolder.create(context, R.layout.item_disclainer_foot, parent);
        }
        // Unknown view types fall back to a default layout instead of failing.
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }


    @Override
    public void bindItem(CommonViewHolder h, int position) {
        super.bindItem(h, position);
        if (h.getRootView() instanceof ItemHotStockView) {
            ItemHotStockView childView = (ItemHotStockView) h.getRootView();
            // Passes the raw 0-based adapter position; the click report below uses position + 1.
            childView.setTvStockSerialNumber(position);
        }

        PositionItem item = (PositionItem) getItemAt(position);
        // && binds tighter than ||. Any ItemHotStockSearchView row gets the listener whatever its
        // item, but an ItemHotStockView row gets it only for a HotStockItem.
        if (item instanceof HotStockItem && h.getRootView() instanceof ItemHotStockView ||
                h.getRootView() instanceof ItemHotStockSearchView) {
            // A new listener is set on each bind because holders are recycled; it captures this
            // bind's item and position.
            h.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item instanceof HotStockItem) {
                        HotStockItem stockItem = (HotStockItem) item;
                        TickerBase tickerBase = stockItem.tickerBase;
                        if(tickerBase != null){
                            // When the view leads to a SearchViewModel, its keyword is set before
                            // the click is reported with a 1-based rank, so position 0 reports 1.
                            SearchViewModel searchViewModel = SearchViewModel.Companion.getViewModelFromView(v);
                            if(searchViewModel != null){
                                searchViewModel.getKeywordLiveData().setValue(keyword);
                            }
                            TalvidorReportManager.reportSearchResultClick(tickerBase.getTickerId(),
                                    tickerBase.getDisSymbol(),
                                    keyword,
                                    tickerBase.getName(), String.valueOf(position + 1));
                        }

                    }

                    // The click is forwarded whether or not the report above ran.
                    if (stockClickListener != null) {
                        stockClickListener.onStockClick(((HotStockItem) item).tickerBase);
                    }

                }
            });
        }

        // Type 48 is the load-more layout from buildViewHolder; its tap only notifies the
        // listener, if one is set.
        if (h.getItemViewType() == 48) {
            h.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }

                }
            });
        }
    }


    /**
     * The activity passes the trimmed search text here on every text change.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface StockClickListener {
        void onStockClick(TickerBase item);
    }
}
