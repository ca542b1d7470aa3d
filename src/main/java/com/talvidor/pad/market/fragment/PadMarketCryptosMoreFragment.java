/*
 * Single-page list of crypto market rows built entirely from a MarketHomeCard passed in the
 * arguments. newInstance stores the region id, card id, title and card. initParameters reads them
 * back and converts the card with CryptoCardConvertUtils into cryptoData, and initViews hands its
 * dataList to a CryptoCurrencyAdapter. There is no presenter and refresh is disabled, so after
 * setup the list changes only through updateList.
 */
package com.talvidor.pad.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.marketmodule.list.view.crypto.CryptoCardConvertUtils;
import com.talvidor.marketmodule.list.view.crypto.CryptoCard;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.item.crypto.CryptoCurrencyAdapter;

import java.util.List;

public class PadMarketCryptosMoreFragment extends PadBaseFragment {

    private RecyclerView recyclerView;
    private WbSwipeRefreshLayout refreshLayout;
    private CryptoCurrencyAdapter adapter;
    private String title;
    /**
     * The default "0" is replaced in initParameters by the argument value.
     */
    private String regionId = "0";
    private String cardId;

    /**
     * The converted card. It stays null when no card was passed, which leaves the list empty.
     */
    protected CryptoCard cryptoData;

    public static PadMarketCryptosMoreFragment newInstance(String title, String regionId, String cardId, MarketHomeCard marketHomeCard) {
        PadMarketCryptosMoreFragment fragment = new PadMarketCryptosMoreFragment();
        Bundle args = new Bundle();
        // String.valueOf stores the ids as strings. initParameters later parses regionId with
        // Integer.parseInt.
        args.putString("regionId", String.valueOf(regionId));
        args.putString("cardId", String.valueOf(cardId));
        args.putString("title", title);
        // The card travels as a Serializable and is read back in initParameters.
        args.putSerializable("card_data", marketHomeCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParameters() {
        super.initParameters();
        regionId = getStringArgument("regionId");
        cardId = getStringArgument("cardId");
        title = getStringArgument("title");

        Bundle args = getArguments();
        if (args != null) {
            MarketHomeCard marketHomeCard = (MarketHomeCard) args.getSerializable("card_data");
            if (marketHomeCard != null) {
                // regionId must be a decimal integer string here, or Integer.parseInt throws
                // NumberFormatException.
                cryptoData = CryptoCardConvertUtils.convertCard(Integer.parseInt(regionId), marketHomeCard);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_currencies_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off, and content is not disabled while a refresh state is
        // active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setDisableContentWhenRefresh(false);

        Context mContext = getContext();

        recyclerView = (RecyclerView) findView(R.id.markets_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CryptoCurrencyAdapter(mContext);
        // The adapter is put in single-page mode and given the title before it is attached.
        adapter.setSinglePage(true);
        adapter.setTitle(title);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);

        // Rows are shown right away when a card was converted. Without one, the adapter is left
        // with no items.
        if (cryptoData != null) {
            updateList(cryptoData.dataList);
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter, so data comes only from the arguments or from updateList calls.
        return null;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // An empty title leaves the action bar title as the base class set it.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    public void updateList(List<CommonBaseMarketViewModel> viewModels) {
        // Hides loading first, then replaces every adapter row with the given list.
        hideLoading();
        adapter.replaceItems(viewModels);
    }

    @Override
    public void onMessage(String msg) {
        // Any message just ends a pending refresh, passing false.
        refreshLayout.finishRefresh(false);
    }

    protected void onEmptyClick() {

    }

    /**
     * Retry and onEmptyClick do nothing, since the list has no source to reload from.
     */
    @Override
    protected void onRetry() {

    }
}
