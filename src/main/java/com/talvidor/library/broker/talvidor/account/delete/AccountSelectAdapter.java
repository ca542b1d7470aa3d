/*
 * Renders the account rows of the delete-account picker and shows which one is chosen. The dialog
 * stores the chosen broker id in selectedBrokerId. Each bind compares a row's accountInfo.brokerId
 * with it to choose the text color and the check icon. setSelectedBrokerId then rebinds every row,
 * so a new choice repaints the whole list.
 */
package com.talvidor.library.broker.talvidor.account.delete;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class AccountSelectAdapter extends SelectableItemAdapter {

    /**
     * Rows are matched by broker id, not by position, so every row whose account has this id shows
     * as selected. Assigning the field directly changes nothing on screen until the next rebind;
     * setSelectedBrokerId also refreshes the list.
     */
    public int selectedBrokerId;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * notifyDataSetChanged makes both the old and the new selected rows redraw; without it, only
     * rows bound later would show the change.
     */
    public void setSelectedBrokerId(int selectedBrokerId) {
        this.selectedBrokerId = selectedBrokerId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseItemViewHolder<AccountSelectItem> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseItemViewHolder<AccountSelectItem>(parent, R.layout.item_delete_account_select_list) {

            @Override
            public void bind(AccountSelectItem item) {
                // The border is set before the null check, so a row with no item or no account
                // still gets the thin stroke.
                itemView.setBackground(DrawableUtils.createStrokeDrawable(DensityUtils.dpToPx(0.5f), ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc505), new float[]{3f}));
                if (item == null || item.accountInfo == null) {
                    return;
                }

                TextView accountName = (TextView) findView2(R.id.tv_account_name);
                AppCompatImageView selectedView = (AppCompatImageView) findView2(R.id.cb_account);
                // With brokerName "Alpha" and brokerAccountId "123" the label reads "Alpha (123)";
                // a null or empty account id shows the name alone.
                if (TextUtils.isEmpty(item.accountInfo.brokerAccountId)) {
                    accountName.setText(item.accountInfo.brokerName);
                } else {
                    accountName.setText(String.format("%s (%s)", item.accountInfo.brokerName, item.accountInfo.brokerAccountId));
                }

                // The same comparison picks both the text color and the icon, so the two always
                // agree for a row.
                if (selectedBrokerId == item.accountInfo.brokerId) {
                    accountName.setTextColor(ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc401));
                    selectedView.setImageResource(com.talvidor.resource.R.drawable.icon_vector_xuanzhong);
                } else {
                    accountName.setTextColor(ThemeUtils.resolveThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc301));
                    selectedView.setImageResource(com.talvidor.resource.R.drawable.icon_vector_weixuanzhong);
                }

            }
        };
    }
}
