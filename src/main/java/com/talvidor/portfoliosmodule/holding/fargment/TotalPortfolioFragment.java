/*
 * Shows the combined portfolio screen. It is a titled fragment whose presenter is created lazily,
 * stored in mPresenter and then reused, and the presenter drives the fragment through the
 * TotalPortfolioView callbacks. The layout holds a loading layout and a recycler view.
 * showLoading, showList, showLoadError and showEmptyPage decide which of the two is visible, and
 * the presenter fills the recycler view it gets from getRecyclerView. Picking a currency opens a
 * cached bottom sheet and saves the chosen currency's numeric id; after a successful save the
 * presenter is told to reload. onDestroy dismisses the loading dialog and the sheet.
 */
package com.talvidor.portfoliosmodule.holding.fargment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.framework.fragment.BaseTitleFragment;
import com.talvidor.commonmodule.views.decoration.ListDividerDecoration;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.bean.Currency;
import com.talvidor.portfoliosmodule.holding.presenter.TotalPortfolioPresenter;
import com.talvidor.portfoliosmodule.holding.view.contract.TotalPortfolioView;
import com.talvidor.portfoliosmodule.network.PortfolioCurrencyRequest;

import retrofit2.Call;

public class TotalPortfolioFragment extends BaseTitleFragment implements TotalPortfolioView {

    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private FrameLayout parentLayout;
    /**
     * Cached picker sheet. It is reused across picker openings and cleared when a currency is
     * picked or the fragment is destroyed, so repeated taps share one instance.
     */
    private SelectCurrencyBottomSheetFragment selectCurrencyFragment;
    private PortfolioRetryCallback portfolioCallback;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through getTotalPortfolioPresenter, so the base class and this fragment share the
        // same lazily created presenter.
        return getTotalPortfolioPresenter();
    }

    public static TotalPortfolioFragment newInstance() {
        TotalPortfolioFragment fragment = new TotalPortfolioFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_portfolio;
    }

    @Override
    protected void initView() {
        setTitle(R.string.Community_Post_Related_1001);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The dividers are transparent and dd06 high, so they act only as vertical gaps between
        // items. hideLastDivider leaves no gap after the final item.
        recyclerView.addItemDecoration(new ListDividerDecoration.Builder(getContext())
                .dividerHeightRes(com.talvidor.resource.R.dimen.dd06)
                .dividerColorRes(com.talvidor.resource.R.color.transparent)
                .hideLastDivider()
                .build()
        );
        loadingLayout = (LoadingLayout) findViewById(R.id.portfolio_loading_layout);
        // Runs after recyclerView and loadingLayout are assigned, because showLoading touches
        // both.
        showLoading();
        parentLayout = (FrameLayout) findViewById(R.id.portfolio_parent);
        // The color is resolved from the current theme at runtime rather than taken from a fixed
        // resource.
        parentLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc127));
    }

    protected TotalPortfolioPresenter getTotalPortfolioPresenter() {
        // Created on first use; later calls return the same instance cast to its concrete type.
        if (mPresenter == null) {
            mPresenter = new TotalPortfolioPresenter();
        }
        return (TotalPortfolioPresenter) mPresenter;
    }

    public void showLoading() {
        // Returns early once the fragment is detached from its activity, so late presenter
        // callbacks change no views.
        if (!isAdded()) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    public void showList() {
        if (!isAdded()) {
            return;
        }
        // Closes any blocking dialog still open, such as the one shown while a currency is being
        // saved.
        LoadingDialogManager.dismissLoading();
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError(int errorMessage) {
        if (!isAdded()) {
            return;
        }
        LoadingDialogManager.dismissLoading();
        recyclerView.setVisibility(View.GONE);
        loadingLayout.showErrorMessage(getString(errorMessage));
        // The listener is replaced on every error. Retry first switches back to the loading state,
        // then asks the presenter to fetch again.
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                ((TotalPortfolioPresenter) mPresenter).reloadData();
            }
        });
    }

    @Override
    public void showToast(int message) {
        if (!isAdded()) {
            return;
        }
        LoadingDialogManager.dismissLoading();
        ToastHelper.showToast(message);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showEmptyPage() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmpty();
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showCurrencyPicker() {
        // The picker is shown only while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (selectCurrencyFragment == null) {
                // The sheet gets the presenter's currentCurrency when it is built. The second flag
                // is true only when the isInMenuActivity argument equals the text "true".
                selectCurrencyFragment = SelectCurrencyBottomSheetFragment.newInstance(((TotalPortfolioPresenter) mPresenter).currentCurrency, TextUtils.equals(getArgument("isInMenuActivity"), "true"),
                        new SelectCurrencyBottomSheetFragment.OnCurrencySelectListener() {
                            @Override
                            public void onCurrencySelected(Currency currency) {
                                selectCurrencyFragment.dismiss();
                                // Cleared so the next showCurrencyPicker builds a new sheet with the
                                // presenter's updated currentCurrency.
                                selectCurrencyFragment = null;
                                // This dialog stays up until a later view callback, onFailure
                                // below or onDestroy dismisses it.
                                LoadingDialogManager.showLoading(getActivity(), getResources().getString(R.string.Trade_Analysis_Gain_1034));
                                // The currency code is turned into its numeric id and sent as
                                // decimal text.
                                PortfolioCurrencyRequest.saveCurrency(String.valueOf(CurrencyUtils.getCurrencyId(currency.code)), new NetworkCallback<Void>() {
                                    @Override
                                    public void onSuccess(Call<Void> call, Void responseData) {
                                        // The dialog is not closed on success; the reload that
                                        // follows is left to end it through a view callback.
                                        Logger.debug("jdoe:select ..");
                                        ((TotalPortfolioPresenter) mPresenter).reloadData();
                                    }

                                    @Override
                                    public void onFailure(NetworkError error) {
                                        LoadingDialogManager.dismissLoading();
                                        // The toast appears only if the activity is still alive
                                        // when the failure arrives.
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            ToastHelper.showToast(getResources().getString(R.string.Android_no_network));
                                        }
                                    }
                                });
                            }
                        });
            }
            // show can throw, for example after the fragment manager has saved its state. The
            // exception is logged and the picker just does not appear.
            try {
                // The isAdded check keeps a quick second tap from adding the same sheet twice.
                if (!selectCurrencyFragment.isAdded()) {
                    selectCurrencyFragment.show(getChildFragmentManager(), SelectCurrencyBottomSheetFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                Logger2.error("TotalPortfolioFragment", e.getMessage());
            }

        }
    }


    @Override
    public PortfolioRetryCallback getFragmentCallback() {
        return portfolioCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared loading dialog from outliving this screen.
        LoadingDialogManager.dismissLoading();
        try {
            // dismiss can throw once the state is saved. The exception is caught so destruction
            // still finishes.
            SelectCurrencyBottomSheetFragment fragment = selectCurrencyFragment;
            if (fragment != null) {
                fragment.dismiss();
                selectCurrencyFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type returned by getFragmentCallback.
     */
    public interface PortfolioRetryCallback {
        void onRetry();
    }

}
