package com.talvidor.library.trade.funds.talvidor.bank.view;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.trade.funds.talvidor.bank.state.BankBaseState;

/**
 * The fixed tip row shown under the only ACH account; its layout carries all it shows.
 */
public class BankAccountTipsHolder extends BaseItemViewHolder<BankBaseState> {

    public BankAccountTipsHolder(ViewGroup parent, int resource) {
        super(parent, resource);
    }

    @Override
    public void bind(BankBaseState data) {
    }
}
