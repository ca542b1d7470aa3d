/*
 * Lists finance detail page items, each bound through FinanceAnalysisHolder with the report id set
 * first. The view type comes from each item's getItemType, while onCreateViewHolder inflates the
 * same analysis layout for every type. setItems copies into the adapter's own list and does not
 * refresh.
 */
package com.talvidor.ticker.detailsub.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageItem;
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceAnalysisHolder;
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.IndustryHeadHolder;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Filled only through setItems, which copies and does not notify.
     */
    List<FinanceDetailPageItem> items = new ArrayList<>();


    PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);

    /**
     * Passed to each analysis holder through setKeyword just before it binds.
     */
    public String reportId;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller must notify the adapter after this call.
     */
    public void setItems(List<FinanceDetailPageItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets a FinanceAnalysisHolder from the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_finance_analysis_adapter, parent, false);
        return new FinanceAnalysisHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position > items.size()) {
            return;
        }
        FinanceDetailPageItem data = items.get(position);
        if (holder instanceof FinanceAnalysisHolder) {
            FinanceAnalysisHolder holder1 = (FinanceAnalysisHolder) holder;
            // The report id goes in before bindData so the holder can use it while binding.
            holder1.setKeyword(reportId);
            holder1.bindData(data);
        } else if (holder instanceof IndustryHeadHolder) {
            IndustryHeadHolder holder1 = (IndustryHeadHolder) holder;
            holder1.bindData(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range or negative positions and a null list fall back to type 2 instead of
        // throwing.
        if (position < 0 || this.items == null || this.items.size() <= position) {
            return 2;
        }
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
