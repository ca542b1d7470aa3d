package com.talvidor.library.trade.funds.talvidor.bank.view;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.SelectMethodActivity;
import com.talvidor.library.trade.funds.talvidor.bank.state.AddBankState;

/**
 * The add-bank row: a tap opens the choice of ways to link a bank for the row's account.
 */
public class AddBankHolder extends BaseItemViewHolder<AddBankState> {

    public AddBankHolder(ViewGroup parent) {
        super(parent, R.layout.item_bank_account_add);
    }

    @Override
    public void bind(final AddBankState data) {
        itemView.setOnClickListener(v -> SelectMethodActivity.open(getItemContext(), data.accountInfo, data.enterType));
    }
}
