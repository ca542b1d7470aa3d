/*
 * Renders each pending order in the cancel-all confirmation list as one row. The dialog fills one
 * CancelAllOrderConfirmItem per order. bind copies that item's ticker, price, side text and
 * colour, order type and filled/total quantity into the row's views.
 */
package com.talvidor.library.broker.common.order.openorder.confirm;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;

public class CancelAllOrderConfirmAdapter extends SelectableItemAdapter {

    /**
     * Creates rows through createItemViewHolder, so every view type gets the same confirmation row
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<CancelAllOrderConfirmItem> createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseItemViewHolder<CancelAllOrderConfirmItem>(parent, R.layout.item_cancel_all_order_confirm_dialog) {
            @Override
            public void bind(CancelAllOrderConfirmItem cancelAllOrderConfirmItem) {

                TickerNameView nameView = (TickerNameView) findView(R.id.ticker_name_view);
                nameView.setData(cancelAllOrderConfirmItem.tickerBase);

                TalvidorAutoResizeTextView priceView = (TalvidorAutoResizeTextView) findView(R.id.tv_price);
                priceView.setText(cancelAllOrderConfirmItem.price);
                // Caps the auto-resizing price text at the dd14 dimension, read in pixels and
                // passed with pixel units, so the price never draws larger than that size.
                int dimensionPixelSize = getItemContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14);
                priceView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);

                // The side text gets the per-order colour that the dialog resolved.
                TextView textView = (TextView) findView(R.id.tv_action);
                textView.setText(cancelAllOrderConfirmItem.actionText);
                textView.setTextColor(cancelAllOrderConfirmItem.actionColor);

                setText(R.id.tv_order_type, cancelAllOrderConfirmItem.orderType);
                setText(R.id.tv_quantity, cancelAllOrderConfirmItem.quantityStr);
            }
        };
    }
}
