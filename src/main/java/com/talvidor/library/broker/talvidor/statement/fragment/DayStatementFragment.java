/*
 * Daily-statement variant of the base statement card. It keeps the AccountInfo passed to
 * newInstance and uses it to build a DayStatementPresenter and to open DayStatementActivity.
 * createStatementPresenter reads accountInfo, so the presenter gets the account only if
 * readArguments has already run; otherwise it gets null.
 */
package com.talvidor.library.broker.talvidor.statement.fragment;

import android.os.Bundle;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.statement.day.DayStatementActivity;
import com.talvidor.library.broker.talvidor.statement.day.DayStatementPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class DayStatementFragment extends BaseStatementFragment {
    private AccountInfo accountInfo;

    @Override
    protected BasePresenter createPresenter() {
        return createStatementPresenter();
    }

    /**
     * The account travels in the fragment arguments under "account_info", which lets Android
     * restore it when it recreates the fragment.
     */
    public static DayStatementFragment newInstance(AccountInfo accountInfo) {
        DayStatementFragment fragment = new DayStatementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_info", accountInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.JY_ZHZB_ZH_1235);
    }

    @Override
    public void openStatementPage() {
        DayStatementActivity.start(getContext(), accountInfo);
    }

    /**
     * Returns the concrete type so subclasses can override it to use a different presenter.
     */
    protected DayStatementPresenter createStatementPresenter() {
        return new DayStatementPresenter(accountInfo);
    }
}
