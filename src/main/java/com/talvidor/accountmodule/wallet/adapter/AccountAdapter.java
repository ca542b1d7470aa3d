/*
 * RecyclerView adapter listing withdrawal accounts, each row showing the account and real name.
 * Clicks and long clicks are forwarded to an optional OnAccountSelectListener. The row's selection
 * look has two modes, switched by hideSelection. When it is false, the check icon follows each
 * account's isCurrentSelected flag. When it is true, the icon is hidden and the row whose id
 * matches selectedItem gets a theme-coloured background instead. The theme comes from the
 * PreferenceService fetched at construction, whose getCount value picks dark, pure-black or light
 * resources.
 */
package com.talvidor.accountmodule.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.network.bean.response.WithdrawAccount;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.resource.R;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<WithdrawAccount> items;

    public OnAccountSelectListener listener;

    private PreferenceService themeService;

    /**
     * Matched by id, not by reference, and only consulted while hideSelection is true.
     */
    private WithdrawAccount selectedItem;

    private boolean hideSelection;

    public void setSelectedItem(WithdrawAccount selectedItem) {
        this.selectedItem = selectedItem;
    }

    public WithdrawAccount getSelectedItem() {
        return selectedItem;
    }

    public void setHideSelection(boolean hideSelection) {
        this.hideSelection = hideSelection;
    }

    /**
     * Redraws only when something was actually selected, so repeated calls with nothing selected
     * cost no rebind.
     */
    public void clearSelection() {
        if (selectedItem != null) {
            this.selectedItem = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Both selectedItem.id and target.id are compared with equals, so a null id on the selected
     * item would throw here.
     */
    private boolean isSelectedItem(WithdrawAccount target) {
        return hideSelection && selectedItem != null && selectedItem.id.equals(target.id);
    }

    /**
     * A row that is neither highlighted nor given a listener background keeps whatever background
     * its view already had.
     */
    private void applyItemBackground(View itemHolder, WithdrawAccount item) {
        // 0: dark theme, 2: pure black theme, otherwise light
        if (themeService.getCount() == 0) {
            if (isSelectedItem(item)) {
                itemHolder.setBackgroundColor(context.getResources().getColor(R.color.c305_dark));
            } else if (listener != null) {
                itemHolder.setBackgroundResource(com.talvidor.accountmodule.R.drawable.recycler_bg_dark);
            }
        } else if (themeService.getCount() == 2) {
            if (isSelectedItem(item)) {
                itemHolder.setBackgroundColor(context.getResources().getColor(R.color.c305_black));
            } else if (listener != null) {
                itemHolder.setBackgroundResource(com.talvidor.accountmodule.R.drawable.recycler_bg_pureblack);
            }
        } else {
            if (isSelectedItem(item)) {
                itemHolder.setBackgroundColor(context.getResources().getColor(R.color.c305_light));
            } else if (listener != null) {
                itemHolder.setBackgroundResource(com.talvidor.accountmodule.R.drawable.recycler_bg_light);
            }
        }
    }

    public void setListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAccountSelectListener {
        void onAccountClick(WithdrawAccount account);

        void onAccountLongClick(View view, WithdrawAccount selectedAccount);
    }

    /**
     * The theme service is fetched once here, but applyItemBackground re-reads its count on every
     * bind. A theme change therefore shows up on the next rebind.
     */
    public AccountAdapter(Context context, List<WithdrawAccount> items) {
        this.context = context;
        this.items = items;
        themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    public List<WithdrawAccount> getItems() {
        return items;
    }

    /**
     * Swaps the list without notifying, so the caller must call a notify method for the change to
     * appear.
     */
    public void setItems(List<WithdrawAccount> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.talvidor.accountmodule.R.layout.item_bind_account_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        // Skips binding when the position is past the current list, for example after items was
        // replaced without a notify.
        if (recyclerViewHolder != null && items != null && items.size() > i) {
            final WithdrawAccount account = items.get(i);
            final AccountViewHolder viewHolder = (AccountViewHolder) recyclerViewHolder;
            viewHolder.accountView.setText(account.account);
            viewHolder.realNameView.setText(account.realName);
            // Listeners are re-set on every bind so a recycled view always reports the account now
            // bound to it. They check the listener at click time, so it can be set after binding.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAccountClick(account);
                    }
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onAccountLongClick(v, account);
                        // Consumes the long click only when a listener exists. Otherwise it
                        // returns false and the event is left unhandled.
                        return true;
                    }
                    return false;
                }
            });
            if (hideSelection) {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            } else {
                viewHolder.selectedIcon.setVisibility(account.isCurrentSelected ? View.VISIBLE : View.GONE);
            }
            applyItemBackground(recyclerViewHolder.itemView, account);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView selectedIcon;
        TextView realNameView;
        TextView accountView;

        public AccountViewHolder(View itemView) {
            super(itemView);
            selectedIcon = itemView.findViewById(com.talvidor.accountmodule.R.id.isselected_iv);
            realNameView = itemView.findViewById(com.talvidor.accountmodule.R.id.real_name);
            accountView = itemView.findViewById(com.talvidor.accountmodule.R.id.aliy_account);
        }
    }
}
