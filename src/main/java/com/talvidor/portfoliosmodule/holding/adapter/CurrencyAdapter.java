/*
 * Shows currencies as sectioned rows. The selected code is drawn in the accent colour, and each
 * row's divider is hidden at the end of its section. Section ends are found by comparing the
 * provider's section titles for neighbouring positions. Taps go to a CurrencySelectListener, and
 * setSelectedCode moves the highlight by redrawing every row.
 */
package com.talvidor.portfoliosmodule.holding.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.bean.Currency;
import com.talvidor.portfoliosmodule.holding.widget.SectionHeaderDecoration;

import java.util.List;

public class CurrencyAdapter extends BaseListAdapter<RecyclerView.ViewHolder, List<Currency>, Currency> {
    protected Context context;
    private CurrencySelectListener listener;
    /**
     * Compared by exact string with each Currency.code. A null or empty value highlights no row.
     */
    private String selectedCode;
    /**
     * Called for every bound row by isSectionEnd, so it must be supplied.
     */
    private SectionHeaderDecoration.SectionTitleProvider groupKeyProvider;

    public CurrencyAdapter(Context context, List<Currency> data, CurrencySelectListener listener,
                           String selectedCode, SectionHeaderDecoration.SectionTitleProvider groupKeyProvider) {
        this.context = context;
        this.listener = listener;
        this.selectedCode = selectedCode;
        this.groupKeyProvider = groupKeyProvider;
        setDataList(data);
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CurrencyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_currency, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CurrencyViewHolder vh = (CurrencyViewHolder) holder;

        // A row gets the accent colour only when both codes are non-empty and equal. Every other
        // row is set back to tertiary, because a recycled holder would otherwise keep the accent
        // colour.
        if (!TextUtils.isEmpty(dataList.get(position).code) && !TextUtils.isEmpty(selectedCode)
                && dataList.get(position).code.equals(selectedCode)) {
            vh.nameView.setTextColor(ThemeUtils.getAccentColor());
        } else {
            vh.nameView.setTextColor(ThemeUtils.getTextColorTertiary());
        }

        vh.nameView.setText(dataList.get(position).name);
        // With section titles A, A, B, row 0 shows its divider, row 1 hides it because the next
        // title differs, and row 2 is compared with position 3. The provider must therefore accept
        // one index past the end.
        vh.dividerView.setVisibility(isSectionEnd(position) ? View.GONE : View.VISIBLE);
        // The click handler captures the bind-time position and reports whatever Currency sits at
        // that index in dataList when tapped.
        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCurrencySelected(dataList.get(position));
                }
            }
        });
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        // All rows are redrawn because both the old and the new selected row change colour.
        notifyDataSetChanged();
    }

    // The divider is hidden on the last item of each section
    private boolean isSectionEnd(int position) {
        return !TextUtils.equals(groupKeyProvider.getSectionTitle(position), groupKeyProvider.getSectionTitle(position + 1));
    }

    @Override
    public int getItemViewType(int i) {
        // Every position uses one row type.
        return 0;
    }

    class CurrencyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout rootLayout;
        View dividerView;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
            nameView = (TextView) itemView.findViewById(R.id.textview);
            dividerView = itemView.findViewById(R.id.div);
        }
    }

    public interface CurrencySelectListener {
        void onCurrencySelected(Currency c);
    }
}
