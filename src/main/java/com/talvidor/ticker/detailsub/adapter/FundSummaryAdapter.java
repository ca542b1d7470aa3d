/*
 * Binds each raw section to one row: the entry is turned into a FundBriefSummaryDetailItem, its
 * title is shown, and then either its text or a nested list of its fee gears. Rows whose entry is
 * null are hidden rather than removed, so positions still match the list.
 */
package com.talvidor.ticker.detailsub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefSummaryDetailItem;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.R;

import java.util.List;

/**
 * The sections of a fund's brief summary (FundBriefSummaryDetail.serialization): each a title with
 * its text, or, for a fee section, its fee scale (FeeGearAdapter). The sections come as parsed
 * JSON and are read as FundBriefSummaryDetailItem.
 */
public class FundSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Entries may already be FundBriefSummaryDetailItem or any other parsed JSON value; toSection
     * handles both.
     */
    private final List<Object> sections;

    public FundSummaryAdapter(Context context, List<Object> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_fund_summary_section, parent, false);
        return new SectionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionHolder sectionHolder = (SectionHolder) holder;
        FundBriefSummaryDetailItem section = toSection(sections.get(position));
        if (section == null) {
            // A null entry still takes a position but is collapsed; VISIBLE is restored below
            // because holders are reused.
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        sectionHolder.title.setText(section.title);
        // With gears the plain text is hidden, and without them the gear list is hidden, so
        // exactly one of the two shows.
        boolean hasGears = !CollectionUtils.isEmpty(section.feeGears);
        sectionHolder.value.setVisibility(hasGears ? View.GONE : View.VISIBLE);
        // Missing or empty text shows "--"; the text is set even when the view is hidden.
        sectionHolder.value.setText(CollectionUtils.isTextEmpty(section.value) ? "--" : section.value);
        sectionHolder.gears.setVisibility(hasGears ? View.VISIBLE : View.GONE);
        if (hasGears) {
            // A fresh layout manager and FeeGearAdapter are made at each bind, since a recycled
            // row may now hold another section's gears.
            sectionHolder.gears.setLayoutManager(new LinearLayoutManager(context));
            sectionHolder.gears.setAdapter(new FeeGearAdapter(context, section.feeGears));
        }
    }

    private static FundBriefSummaryDetailItem toSection(Object raw) {
        if (raw == null) {
            return null;
        }
        if (raw instanceof FundBriefSummaryDetailItem) {
            return (FundBriefSummaryDetailItem) raw;
        }
        // Any other value is written to JSON and read back as the bean, so its fields match by
        // their JSON names.
        return JsonUtils.fromJson(JsonUtils.toJson(raw), FundBriefSummaryDetailItem.class);
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final RecyclerView gears;

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_section_title);
            value = itemView.findViewById(R.id.tv_section_value);
            gears = itemView.findViewById(R.id.rv_section_fee_gears);
        }
    }
}
