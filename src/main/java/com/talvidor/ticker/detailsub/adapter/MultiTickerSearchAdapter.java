/*
 * Drives a ticker search list built on LoadMoreRecyclerAdapter, mixing a header row, a history
 * title row, ticker result rows, a "more" row and the base class's load-more footer.
 * getItemViewType picks a type for each position from the backing data, createViewHolder2 inflates
 * the matching holder, and bindItem fills it from state set by the caller: header text, highlight
 * keyword, select mode and selected symbol. Callers set that state and then call setItems, whose
 * notifyDataSetChanged rebinds the visible rows with the new values. The clear listener is invoked
 * from the header's delete icon.
 */
package com.talvidor.ticker.detailsub.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.globalsearch.item.list.HeaderItem;
import com.talvidor.commonmodule.globalsearch.view.list.TitleView;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerItem;

import java.util.Collection;
import java.util.List;

public class MultiTickerSearchAdapter  extends LoadMoreRecyclerAdapter {
    /**
     * Header text; an empty value collapses the header row to zero height.
     */
    private String serarchText = "";
    private String keyword;
    private SearchClearListener searchClearListener;

    /**
     * Mode 2 shows the add/added icon on result rows, and other values hide it; holders read it
     * when they are created, and bindItem updates the icon's visibility only while it is 2.
     */
    private int selectMode = 2;
    /**
     * In mode 2, a result row whose symbol equals this value hides its select icon.
     */
    private  String selectedSymbol = "0";

    public MultiTickerSearchAdapter(RecyclerView recyclerView, Collection data, int layoutId) {
        super(recyclerView, data, layoutId);
    }

    /**
     * View type returned for null entries in data; by default it equals the header type 0x3E8, and
     * setting it to 0x3EB makes null entries render as the history title instead.
     */
    private int loadingViewType = 0x3E8;

    public void setLoadingViewType(int loadingViewType) {
        this.loadingViewType = loadingViewType;
    }

    public void setSearchText(String searchText) {
        this.serarchText = searchText;
    }

    /**
     * Stores the listener that bindItem attaches to the header's delete icon.
     */
    public void setOnItemClickListener(SearchClearListener searchClearListener) {
        this.searchClearListener = searchClearListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routes holder creation through createViewHolder2, so the base class's types and this
        // adapter's types are built in one place.
        return createViewHolder2(parent, viewType);
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        // Each known type inflates its own layout; any other type, such as the footer type 1, goes
        // to the base class.
        if (viewType == 0x3E8){
            Context context = parent.getContext();
            return new SearchHeaderHolder(LayoutInflater.from(context).inflate(R.layout.multi_ticker_search_title, parent, false));
        }else if(viewType == 0x3EB){
            Context context = parent.getContext();
            return new SearchTitleHolder(LayoutInflater.from(context).inflate(com.talvidor.commonmodule.R.layout.search_title_view, parent, false));
        }else if (viewType == 0x3E9){
            Context context = parent.getContext();
            return   new SearchItemHolder(LayoutInflater.from(context).inflate(R.layout.multi_ticker_search_item, parent, false));
        }else if(viewType == 0x3EA){
            Context context = parent.getContext();
            return   new SearchMoreHolder(LayoutInflater.from(context).inflate(R.layout.multi_ticker_search_more_item, parent, false));
        }
        else{
            return super.createViewHolder2(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer applies only when load-more is on and there are at least 20 entries; in that
        // case the position getItemCount reports as last becomes type 1, and every other position
        // maps to data.
        if (isLoadMoreEnabled() && (data != null && !data.isEmpty() && data.size() >= 20)) {
            if (position + 1 == getItemCount()) {
                return 1;
            }
        }

        // A null entry acts as a placeholder row and takes loadingViewType, so the TickerItem cast
        // below never sees null.
        if(data.get(position) == null){
            return loadingViewType;
        }
        // TickerItem.type marks "more" rows; every other ticker is a plain result row.
        if(((TickerItem) data.get(position)).type == 0x3EA)
            return  0x3EA;
        return  0x3E9;
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        // Narrows the base class's untyped item to TickerItem before dispatching on the holder's
        // view type.
        this.bindItem(holder,(TickerItem) item, position);
    }

    public void bindItem(TypedViewHolder holder, TickerItem item, int position) {
        // Result rows are bound only for non-null items.
        if(holder.getViewType() == 0x3E9 && item != null){
            SearchItemHolder itemHolder =(SearchItemHolder)holder;
            itemHolder.bindItem(item, keyword);
        }else if(holder.getViewType() == 0x3E8){
            SearchHeaderHolder itemHolder =(SearchHeaderHolder)holder;

            // Hiding needs both zero height and GONE, and the other branch restores WRAP_CONTENT
            // and VISIBLE, because a recycled header holder keeps the layout params of its last
            // bind.
            if(TextUtils.isEmpty(serarchText)){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemHolder.itemView.getLayoutParams();
                params.height = 0;
                itemHolder.itemView.setVisibility(View.GONE);
            }else{
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemHolder.itemView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemHolder.itemView.setVisibility(View.VISIBLE);
                // The delete icon appears only when a listener is set, the layout has the icon,
                // and the header text equals the Search_History_Rcrd_1003 string.
                if(searchClearListener != null && itemHolder.deleteIcon != null && context.getString(R.string.Search_History_Rcrd_1003).equals(serarchText)){
                    itemHolder.deleteIcon.setVisibility(View.VISIBLE);
                    itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchClearListener.onClear();
                        }
                    });
                } else if (itemHolder.deleteIcon != null) {
                    // Resetting visibility and removing the click listener keeps a recycled header
                    // from carrying a clear action over from an earlier history header.
                    itemHolder.deleteIcon.setVisibility(View.GONE);
                    itemHolder.deleteIcon.setOnClickListener(null);
                }
            }
            // The text is set in both branches, including when the header is hidden.
            itemHolder.titleText.setText(serarchText);

        }else if(holder.getViewType() == 0x3EB && holder instanceof SearchTitleHolder){
            // The title row ignores the bound item and always shows the formatted history title,
            // with isHostory set on the HeaderItem.
            HeaderItem headerItem = new HeaderItem(ResourceKt.getFormattedString(  R.string.Search_History_Rcrd_1003));
            headerItem.isHostory = true;
            TitleView titleView = ((SearchTitleHolder)holder).titleView;
            if(titleView != null) {
                titleView.setData(headerItem);
            }
        }
    }

    /**
     * Replaces the contents of data while keeping the same list instance and rebinds all rows; the
     * overload below leaves selectMode unchanged.
     */
    public void setItems(List<TickerItem> items,int selectMode){
        data.clear();
        data.addAll(items);
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    public void setItems(List<TickerItem> items){
        data.clear();
        data.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Takes effect at the next bind, because this setter does not notify the adapter.
     */
    public void setSelectedSymbol(String id){
        selectedSymbol = id;
    }

    public class SearchItemHolder extends SimpleViewHolder {
        public TalvidorTextView symbol;
        public TextView exchange;
        public TextView name;
        public TextView selectIcon;

        public SearchItemHolder(View itemView) {
            super(itemView);
            symbol = itemView.findViewById(R.id.multi_ticker_list_symbol);
            symbol.setBold(true);
            exchange = itemView.findViewById(R.id.multi_ticker_list_exchange);
            name = itemView.findViewById(R.id.multi_ticker_list_name);
            selectIcon = itemView.findViewById(R.id.multi_ticker_list_is_select);

            // Set once at creation from the current selectMode; bindItem changes it again only
            // while selectMode is 2.
            selectIcon.setVisibility(selectMode == 2 ? View.VISIBLE : View.GONE);
        }

        public void bindItem(TickerItem item, String keyword){
            // The PreferenceService isReady() result, held as isChinese, decides what the symbol
            // and name lines show and limits the symbol to one line.
            boolean isChinese = ServiceRegistry.getInstance().getService(PreferenceService.class).isReady();
            if (isChinese){
                symbol.setMaxLines(1);
            }
            // The icon glyph and its theme color both follow item.selected: cg006 for selected
            // rows and nc312 otherwise.
            int resId = item.selected ? com.talvidor.core.R.string.icon_yitianjia : com.talvidor.core.R.string.icon_circle_plus_line;
            selectIcon.setText(resId);
            if(selectMode == 2) {
                // In mode 2, the row for the currently selected symbol hides its own icon.
                selectIcon.setVisibility(selectedSymbol.equals(item.symbol) ? View.GONE : View.VISIBLE);
            }
            if(item.selected){
                selectIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
            }else{
                selectIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc312));
            }
            // With a non-empty keyword the three lines go through SearchUtils.highlightText to
            // mark matches; in that branch the third line always shows exchange:disSymbol.
            if(keyword != null && !keyword.isEmpty()){
                SearchUtils.highlightText(symbol, isChinese ? item.name : item.disSymbol, keyword);
                SearchUtils.highlightText(exchange, !isChinese ? item.exchange : "", keyword);
                SearchUtils.highlightText(name, item.exchange + ":" + item.disSymbol, keyword);
            }else{
                // For example, with isChinese false the symbol line shows disSymbol, the exchange
                // line the exchange and the third line the name; with it true the exchange line is
                // blank and the third line reads exchange:disSymbol.
                symbol.setText(isChinese ? item.name : item.disSymbol);
                exchange.setText(!isChinese ? item.exchange : "");
                name.setText(isChinese ? item.exchange +":"+item.disSymbol : item.name);
            }
        }

        @Override
        public int getViewType() {
            // Each holder reports a fixed view type, which bindItem uses to choose its branch.
            return 0x3E9;
        }
    }

    public class SearchHeaderHolder extends SimpleViewHolder {
        private TextView titleText;
        private IconFontTextView deleteIcon;

        public SearchHeaderHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.multi_ticker_search_title);
            // findViewById gives null when the layout has no tv_delete, and bindItem checks
            // deleteIcon for null before using it.
            deleteIcon = itemView.findViewById(R.id.tv_delete);
        }

        @Override
        public int getViewType() {
            return 0x3E8;
        }
    }

    public class SearchMoreHolder extends SimpleViewHolder {

        public SearchMoreHolder(View itemView) {
            super(itemView);
        }



        @Override
        public int getViewType() {
            return 0x3EA;
        }
    }
    public class SearchTitleHolder extends SimpleViewHolder {
        private TitleView titleView;

        public SearchTitleHolder(View itemView) {
            super(itemView);
            // titleView stays null unless the inflated root is itself a TitleView, and bindItem
            // checks for null before setting data.
            if(itemView instanceof TitleView){
                titleView = (TitleView) itemView;
                titleView.setTitleMarginStart(0);
            }
        }


        @Override
        public int getViewType() {
            return 0x3EB;
        }
    }

    /**
     * Callback fired when the history header's delete icon is tapped.
     */
    public interface SearchClearListener{
        void onClear();
    }
}
