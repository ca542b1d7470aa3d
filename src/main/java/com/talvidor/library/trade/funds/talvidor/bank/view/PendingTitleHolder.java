package com.talvidor.library.trade.funds.talvidor.bank.view;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.trade.funds.talvidor.bank.state.BankSimpleState;

/**
 * The fixed title row above the pending accounts; its layout carries all it shows.
 */
public class PendingTitleHolder extends BaseItemViewHolder<BankSimpleState> {

    public PendingTitleHolder(ViewGroup parent, int resource) {
        super(parent, resource);
    }

    @Override
    public void bind(BankSimpleState data) {
    }
}
