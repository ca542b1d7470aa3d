/*
 * Builds the fund brief tab's cards from its list items. createItemViewHolder maps each view type
 * to a holder. Every holder extends BriefCardHolder: on bind it first calls bindCard to set the
 * title and clear the rows, then calls addRow once for each entry in its item's list. Holders are
 * recycled between items, so that clearing step is what keeps each card to its own entries. Labels
 * and values that are null show as "--".
 */
package com.talvidor.ticker.detail.tab.funds.brief.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBrief;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefBonus;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefHistoryNet;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.SplitBrief;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.funds.brief.items.BriefBonusItem;
import com.talvidor.ticker.detail.tab.funds.brief.items.BriefHistoryItem;
import com.talvidor.ticker.detail.tab.funds.brief.items.BriefSplitItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the fund brief tab, by the view types FundsBriefModel sets: the fund summary (100201),
 * bonus (100202), net-value history (100203) and split (100204). Each is a card with a title and
 * one label/value row per entry.
 */
public class BriefAdapter extends SelectableItemAdapter<ListItem> {
    private final TickerKey tickerKey;

    public BriefAdapter(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The codes have to match the view types FundsBriefModel gives its items; any other code
        // gets null instead of a holder.
        switch (viewType) {
            case 100201:
                return new SummaryHolder(parent);
            case 100202:
                return new BonusHolder(parent);
            case 100203:
                return new HistoryHolder(parent);
            case 100204:
                return new SplitHolder(parent);
        }
        return null;
    }

    /**
     * A card: title and one label/value row per entry.
     */
    abstract class BriefCardHolder<T extends ListItem> extends BaseItemViewHolder<T> {
        /**
         * Found once per holder in item_fund_brief_card and reused on every bind.
         */
        final TextView titleView;
        final LinearLayout rowsLayout;

        BriefCardHolder(ViewGroup parent) {
            super(parent, R.layout.item_fund_brief_card);
            titleView = findView2(R.id.tv_title);
            rowsLayout = findView2(R.id.ll_rows);
        }

        void bindCard(String title) {
            titleView.setText(title);
            // Without clearing, a recycled card would keep the rows of the item it showed before
            // and add the new ones under them.
            rowsLayout.removeAllViews();
        }

        void addRow(String label, String value) {
            // Inflated with rowsLayout as the parent but not attached, so the row takes that
            // layout's params; it is added explicitly below.
            View row = LayoutInflater.from(getItemContext()).inflate(R.layout.item_fund_brief_row, rowsLayout, false);
            ((TextView) row.findViewById(R.id.tv_label)).setText(label == null ? "--" : label);
            ((TextView) row.findViewById(R.id.tv_value)).setText(value == null ? "--" : value);
            rowsLayout.addView(row);
        }
    }

    class SummaryHolder extends BriefCardHolder<FundBrief.FundBriefViewModel> {
        SummaryHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(FundBrief.FundBriefViewModel data) {
            // The title is the fund name; a null or empty structs list leaves a card with a title
            // and no rows.
            bindCard(data.name);
            if (!CollectionUtils.isEmpty(data.structs)) {
                for (FundBrief.FundBriefViewModel.StructsBean struct : data.structs) {
                    addRow(struct.title, struct.data);
                }
            }
        }
    }

    class BonusHolder extends BriefCardHolder<BriefBonusItem> {
        BonusHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(BriefBonusItem data) {
            bindCard(data.title);
            List<FundBriefBonus> bonuses = data.fundBriefBonuses;
            if (!CollectionUtils.isEmpty(bonuses)) {
                for (FundBriefBonus bonus : bonuses) {
                    // The record date is the label and eachBonus is the value.
                    addRow(bonus.recordDate, bonus.eachBonus);
                }
            }
        }
    }

    class SplitHolder extends BriefCardHolder<BriefSplitItem> {
        SplitHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(BriefSplitItem data) {
            bindCard(data.title);
            List<SplitBrief> splits = data.splitBrief;
            if (!CollectionUtils.isEmpty(splits)) {
                for (SplitBrief split : splits) {
                    // The convert date is the label and the plan description is the value.
                    addRow(split.getConvertDate(), split.getPlanDesc());
                }
            }
        }
    }

    class HistoryHolder extends BriefCardHolder<BriefHistoryItem> {
        /**
         * One formatter per holder, in the device's default locale; only bind uses it.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        HistoryHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(BriefHistoryItem data) {
            bindCard(data.title);
            List<FundBriefHistoryNet> nets = data.historysNet;
            if (!CollectionUtils.isEmpty(nets)) {
                for (FundBriefHistoryNet net : nets) {
                    // A null date passes null, which addRow shows as "--"; the value joins the
                    // unit net and the ratio with two spaces.
                    addRow(net.date == null ? null : dateFormat.format(net.date), net.unitNet + "  " + net.getRatio());
                }
            }
        }
    }
}
