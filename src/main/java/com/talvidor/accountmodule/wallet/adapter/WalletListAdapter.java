/*
 * Load-more list of wallet balances, one BalanceItem per row, showing currency name, balance text
 * and an icon loaded from the item's icon reference. A tap reports the item's currencySymbol to an
 * optional OnWalletClickListener. Every view type is built as a WalletViewHolder, and bindItem
 * casts each data element to BalanceItem before binding.
 */
package com.talvidor.accountmodule.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.network.api.bean.BalanceItem;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;

import java.util.Collection;

public class WalletListAdapter extends LoadMoreRecyclerAdapter {

    private OnWalletClickListener listener;

    public void setOnItemClickListener(OnWalletClickListener listener) {
        this.listener = listener;
    }

    public interface OnWalletClickListener {
        void onCurrencySelected(String currency);
    }

    public WalletListAdapter(RecyclerView recyclerView, Collection data, int eventKey) {
        super(recyclerView, data, eventKey);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        // No view-type distinction is made, so any footer type from the base class also gets this
        // row layout.
        return new WalletViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_wallet_list, parent, false));
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindWalletItem(holder, (BalanceItem) item, position);
    }

    /**
     * Skips positions beyond the current data size, leaving such a holder unbound.
     */
    public void bindWalletItem(TypedViewHolder holder, final BalanceItem item, int position) {
        if (holder != null && getData() != null && getData().size() > position) {
            WalletViewHolder walletViewHolder = (WalletViewHolder) holder;
            walletViewHolder.nameView.setText(item.currencyName);
            // The balance string is shown as it comes, with no number formatting applied here.
            walletViewHolder.moneyView.setText(item.balance);
            // context is not declared in this class, so it comes from LoadMoreRecyclerAdapter. The
            // same wallet_us_icon drawable is used while loading and when loading fails, so a row
            // never stays without an icon.
            ImageLoader.withContext(context)
                    .load(item.icon)
                    .placeholder(context.getResources().getDrawable(R.drawable.wallet_us_icon))
                    .error(context.getResources().getDrawable(R.drawable.wallet_us_icon))
                    .into(walletViewHolder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports currencySymbol, not the currencyName shown in the row, so
                        // listeners receive the symbol.
                        listener.onCurrencySelected(item.currencySymbol);
                    }
                }
            });
        }
    }

    public static class WalletViewHolder extends SimpleViewHolder {

        TextView nameView;
        AppCompatImageView iconView;
        CustomFontTextView moneyView;

        public WalletViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.account_name);
            iconView = itemView.findViewById(R.id.account_icon);
            moneyView = itemView.findViewById(R.id.account_money);
        }
    }
}
