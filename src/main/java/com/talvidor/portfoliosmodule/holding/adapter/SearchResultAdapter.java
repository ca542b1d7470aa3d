/*
 * Shows ticker search results and marks the one last picked for the current keyword.
 * SearchHistoryManager keeps that pick per keyword. Tapping a row saves the tuple as JSON, and
 * binding reads the first saved overlap ticker back and shows the check icon on the row with the
 * same tickerId. In compact mode the list always reports three rows, and rows beyond the loaded
 * results are bound blank.
 */
package com.talvidor.portfoliosmodule.holding.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.portfoliosmodule.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private Context context;

    /**
     * Key under which the pick is saved and looked up. It stays fixed for the adapter's lifetime.
     */
    private String keyword;

    private SearchResultSelectListener listener;

    /**
     * The adapter's own list. setResults refills it rather than swapping in the caller's list.
     */
    private List<SearchResultTuple> results = new ArrayList<>();

    private boolean compact;

    public SearchResultAdapter(Context context, String keyword, boolean compact) {
        this.context = context;
        this.keyword = keyword;
        this.compact = compact;
    }

    public void setOnItemSelectListener(SearchResultSelectListener listener) {
        this.listener = listener;
    }

    public void setResults(List<SearchResultTuple> results) {
        // A null list is ignored and keeps the current results, while an empty list clears them.
        if (results == null) {
            return;
        }
        this.results.clear();
        this.results.addAll(results);
        this.notifyDataSetChanged();
    }

    @Override
    public SearchResultAdapter.SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not turned into
        // layout params.
        View view = View.inflate(context, R.layout.item_index_search, null);
        SearchResultViewHolder searchResultViewHolder = new SearchResultViewHolder(view);

        return searchResultViewHolder;
    }

    @Override
    public void onBindViewHolder(SearchResultAdapter.SearchResultViewHolder holder, final int position) {
        // Handles compact mode with fewer than three results: the extra rows are cleared instead
        // of indexing past the list.
        if (position >= results.size() || position < 0) {
            holder.nameView.setText("");
            holder.symbolView.setText("");
            holder.selectedIcon.setVisibility(View.GONE);
            return;
        }
        SearchResultTuple result = results.get(position);
        // A null entry returns without touching the views, so a recycled holder keeps its previous
        // text.
        if (result == null) {
            return;
        }

        // A stored name of "1" puts the valid name in nameView and exchange code plus symbol in
        // symbolView. Any other value swaps the two.
        if ("1".equals(ServiceRegistry.getInstance().getService(PreferenceService.class).getName())) {
            holder.nameView.setText(result.getValidName());
            holder.symbolView.setText(result.disExchangeCode + "  " + result.disSymbol);
        } else {
            holder.symbolView.setText(result.getValidName());
            holder.nameView.setText(result.disExchangeCode + "  " + result.disSymbol);
        }
        SearchResultTuple savedTicker = null;
        // The saved overlaps are read on every bind, and only the first entry counts as the pick.
        List<SearchResultTuple> overlaps = SearchHistoryManager.getOverlapTickers(keyword);
        if (!overlaps.isEmpty()) {
            savedTicker = overlaps.get(0);
        }
        // With nothing saved, the icon's visibility is left as the recycled holder had it.
        if (savedTicker != null) {
            holder.selectedIcon.setVisibility(savedTicker.tickerId == result.tickerId ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // For example, compact with one result reports 3 rows and blanks rows 1 and 2. Non-compact
        // with one result reports 1 row.
        return compact ? 3 : results.size();
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView symbolView;
        private IconFontTextView selectedIcon;

        SearchResultViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.stock_name);
            symbolView = (TextView) itemView.findViewById(R.id.symbol_or_name_id);
            selectedIcon = (IconFontTextView) itemView.findViewById(R.id.overlap_selected_id);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is checked against results because compact mode can show rows with no
            // result behind them.
            int position = getLayoutPosition();
            if (position >= results.size() || position < 0) {
                return;
            }
            SearchResultTuple tuple = results.get(position);
            if (tuple == null) {
                return;
            }

            // The tapped tuple is saved as this keyword's pick before the listener is told. No
            // redraw happens here, so the check icon moves only on a later bind.
            SearchHistoryManager.saveOverlapTicker(keyword, JsonUtils.toJson(tuple));
            if (listener != null) {
                listener.onResultSelected();
            }
        }
    }

    public interface SearchResultSelectListener {
        void onResultSelected();
    }
}
