/*
 * Shows a crypto ticker's name as a title and its profile as expandable text, with data supplied
 * by a CryptoSummaryPresenter built for the ticker id. The presenter delivers results through
 * showSummary, onReload asks it to fetch again, and ticker changes reach it only once it exists.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.detail.tab.base.BaseScrollTabFragment;
import com.talvidor.ticker.detail.tab.stock.announce.view.BigTitleView;
import com.talvidor.ticker.detail.tab.stock.summary.bean.CompanyIndustrySectorResult;
import com.talvidor.ticker.detail.tab.stock.summary.presenter.CryptoSummaryPresenter;

public class CryptoSummaryFragment extends BaseScrollTabFragment implements CryptoSummaryPresenter.View2 {

    private ExpandableTextView profileText;
    private BigTitleView titleView;

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_cryptosummary_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        profileText = (ExpandableTextView) findView(R.id.company_profile);
        titleView = (BigTitleView) findView(R.id.company_profile_title);
    }

    @Override
    public void onViewFirstCreated() {
        super.onViewFirstCreated();
        updateArrowStatus();
    }

    /**
     * The title's arrow is always hidden on this page.
     */
    private void updateArrowStatus() {
        titleView.setArrowIvStatus(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((CryptoSummaryPresenter) presenter).detachView();
        }
    }

    protected CryptoSummaryPresenter getPresenter() {
        if (presenter == null) {
            // Created lazily from tickerKey.tickerId, so tickerKey must be set first.
            // createPresenter returns this same instance.
            presenter = new CryptoSummaryPresenter(tickerKey.tickerId);
        }
        return (CryptoSummaryPresenter) presenter;
    }

    @Override
    public void showSummary(CompanyIndustrySectorResult result) {
        if (result == null) {
            return;
        }
        titleView.setTitleTv(result.name);
        // Collapsing is based on the screen width minus the dd08 dimension, giving the width
        // available for the profile text.
        profileText.setExpandableText(result.profile, (int) (ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimension(com.talvidor.resource.R.dimen.dd08)), 0);
    }

    @Override
    protected void onReload() {
        super.onReload();
        showLoading();
        ((CryptoSummaryPresenter) presenter).refreshData();
    }

    @Override
    public void setTickerArgs(TickerChangeState state, int type) {
        super.setTickerArgs(state, type);
        // Forwards the change only if a presenter already exists, so a ticker change never creates
        // one.
        if (this.presenter != null) {
            getPresenter().onTickerChanged(state);
        }
    }

    @Override
    protected boolean hasContentPadding() {
        return false;
    }

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_ticker_tab_crypto_skeleton;
    }
}
