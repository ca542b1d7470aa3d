/*
 * Binds a list of CountryCode items into an indexed list of section titles and country rows, and
 * reports taps to a CountrySelectListener. The adapter inflates title and content rows. For each
 * content row it asks the RecyclerView inside the given IndexableLayout for the next row's view
 * type, which decides whether the divider shows. The row whose name equals selectedCountryName
 * gets one theme colour and the other rows get another.
 */
package com.talvidor.library.trade.funds.talvidor.bank.wire;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.recyclerview.index.IndexableAdapter;
import com.talvidor.commonmodule.views.recyclerview.index.IndexableLayout;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.tradenetwork.bean.CountryCode;

public class WireCountryAdapter extends IndexableAdapter<CountryCode> {

    private Context context;
    private CountrySelectListener selectListener;
    private String selectedCountryName;

    /**
     * Read at bind time for item counts and view types, so it must already have its RecyclerView
     * and adapter set when rows are bound, or the lookups throw NullPointerException.
     */
    private IndexableLayout indexableLayout;

    public WireCountryAdapter(Context context, IndexableLayout indexableLayout, CountrySelectListener listener) {
        this.context = context;
        this.indexableLayout = indexableLayout;
        selectListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_country_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.item_funds_create_bank_country_select, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.bind(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CountryCode countryCode, int itemPosition) {
        // count is the last valid position; for example, with an item count of 10, count is 9, so
        // itemPosition 8 checks the type at position 9 while itemPosition 9 goes to the else
        // branch.
        int count = indexableLayout.getRecyclerView().getAdapter().getItemCount() - 1;
        if (itemPosition < count) {
            CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
            int nextItemViewType = indexableLayout.getRecyclerView().getAdapter().getItemViewType(itemPosition + 1);
            // the divider is hidden when the next row is an index title
            countryViewHolder.bind(countryCode, nextItemViewType == 2147483646);
        } else {
            // A row with no position after it keeps its divider visible.
            CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
            countryViewHolder.bind(countryCode, false);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.country_title_tv);
        }

        public void bind(String title) {
            // An empty title hides the view rather than showing a blank header.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private View dividerView;

        public CountryViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(com.talvidor.library.trade.R.id.tvName);
            dividerView = itemView.findViewById(com.talvidor.library.trade.R.id.countryItemDiv);
        }

        public void bind(CountryCode countryCode, boolean isEnd) {
            // A null item shows a placeholder and drops the click listener, so a recycled row
            // cannot report its old country.
            if (countryCode != null) {
                nameView.setText(countryCode.name);
                // The listener is replaced on every bind, so it always reports the country
                // currently shown.
                itemView.setOnClickListener((v) -> {
                    onItemClick(countryCode, v);
                });
                // Colour is set only when a selection exists; with none, the row keeps whatever
                // colour it already has.
                if (!TextUtils.isEmpty(selectedCountryName)) {
                    // The match is by name with equals, so two entries with the same name would
                    // both be highlighted.
                    if (selectedCountryName.equals(countryCode.name)) {
                        nameView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
                    } else {
                        nameView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
                    }
                }
            } else {
                nameView.setText("--");
                itemView.setOnClickListener(null);
            }

            dividerView.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        }

        private void onItemClick(CountryCode item, View view) {
            // The listener is optional; with none set, taps do nothing.
            if (selectListener != null)
                selectListener.onCountrySelected(item);
        }
    }

    public interface CountrySelectListener {
        void onCountrySelected(CountryCode item);
    }
}
