/*
 * Shows a list of currency codes as rows and forwards row taps to an optional listener. The row
 * equal to the selected currency gets a visible check icon and a highlighted text colour.
 * setSelectedCurrency only stores the value, so rows already drawn change only when they are bound
 * again.
 */
package com.talvidor.library.broker.wbhk.exchange.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class CurrencySelectAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Each item is compared with this by TextUtils.equals, so a null selection matches no non-null
     * item.
     */
    private String selectedCurrency;
    private ItemClickListener<String> listener;

    public void setSelectedCurrency(String currency) {
        selectedCurrency = currency;
    }

    public CurrencySelectAdapter(Context context) {super(context);}

    public void setItemClickListener(ItemClickListener<String> listener) {
        this.listener = listener;
    }

    @Override
    protected final void bindItem(CommonViewHolder holder, int position, String item) {
        bindItemContent(holder, position, item);
        // Each bind makes a new lambda that captures this row's item, so a recycled view reports
        // the currency it shows now, not the one it showed earlier.
        holder.getRootView().setOnClickListener(v -> onItemClicked(item, v));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_hk_currency_exchange_select_currency;
    }

    public void bindItemContent(CommonViewHolder holder, int position, String item) {
        // The row shows the currency name looked up from the code, not the raw code.
        holder.setText3(R.id.tv_item_show, CurrencyUtils.getCurrencyName(item));

        holder.setVisibility(R.id.icon_selected, TextUtils.equals(selectedCurrency, item)? View.VISIBLE : View.GONE);
        // The selected row uses theme attribute nc401 and every other row uses nc301, both
        // resolved against the adapter's context.
        holder.setTextColor(R.id.tv_item_show, ThemeUtils.resolveThemeColor(context, TextUtils.equals(selectedCurrency, item) ? com.talvidor.resource.R.attr.nc401 : com.talvidor.resource.R.attr.nc301));
    }

    private void onItemClicked(String item,  View viewRoot) {
        // With no listener set, taps are ignored.
        if(listener != null){
            listener.onItemClick(item);
        }
    }
}
