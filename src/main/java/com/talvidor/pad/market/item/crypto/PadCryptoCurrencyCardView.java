/*
 * Crypto market card: a titled card holding a vertical list of crypto rows drawn by
 * CryptoCurrencyAdapter, with dividers between rows. setData keeps the card and hands its rows to
 * the adapter. onDataLoaded redraws only the rows whose ticker matches an incoming quote, and the
 * card's more action opens the crypto list fragment for the same region and card. onViewsReady
 * must run first, because it creates the list and adapter that the other methods use.
 */
package com.talvidor.pad.market.item.crypto;

import com.talvidor.core.framework.jump.FragmentJump;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.marketmodule.list.view.base.MarketDataCallback;
import com.talvidor.marketmodule.list.view.crypto.CryptoCard;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.fragment.PadMarketCryptosMoreFragment;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle;

public class PadCryptoCurrencyCardView extends PadItemBaseViewWithTitle implements ItemView<CryptoCard>, MarketDataCallback {

    protected CryptoCard cardData;
    private RecyclerView recyclerView;
    private CryptoCurrencyAdapter adapter;

    public PadCryptoCurrencyCardView(Context context) {
        super(context);
    }

    public PadCryptoCurrencyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadCryptoCurrencyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        recyclerView = (RecyclerView) findViewById(com.talvidor.pad.market.R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // Dividers are size 1 in the theme's zx006 color. Position 0 gets a left margin of 0 and
        // every other position gets the page_margin, with no right margin; showLastDivider adds a
        // divider after the last row too.
        DividerItemDecoration decoration = new DividerItemDecoration.DividerBuilder(mContext).size(1)
                .color(ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.zx006)).marginProvider(new DividerItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int getLeftMargin(int position, RecyclerView parent) {
                        return position == 0 ? 0 : ThemeUtils.resolveThemeDimenPixelSize(
                                PadCryptoCurrencyCardView.this.mContext, com.talvidor.resource.R.attr.page_margin);
                    }

                    @Override
                    public int getRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                }).showLastDivider().build();
        recyclerView.addItemDecoration(decoration);
        // This card never calls setSinglePage, so the adapter keeps its compact header with the
        // change columns hidden.
        adapter = new CryptoCurrencyAdapter(mContext);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
        /// title 底部间距修改为0
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        // Only margin layout params carry a bottom margin; other params are left untouched.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = 0;
        }
    }

    @Override
    public int getContentLayoutId() {
        return com.talvidor.pad.market.R.layout.view_pad_market_common_recycler;
    }

    @Override
    public void setData(CryptoCard data) {
        // cardData is stored before the null check, so a null card also clears the reference that
        // jumpToNextUrl and onDataLoaded read.
        this.cardData = data;
        if (data == null) {
            return;
        }
        setNextJumpUrl(data.jumpUrl);
        setTitle(data.name);
        adapter.setTitle(data.name);
        adapter.replaceItems(data.dataList);
    }

    @Override
    public void jumpToNextUrl() {
        // Opens the more page with the name, region, card id and home card from the last setData.
        FragmentJump.jumpToFragment(getContext(), this, PadMarketCryptosMoreFragment.newInstance(cardData.name, cardData.regionId, cardData.cardId, cardData.marketHomeCard));
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onDataLoaded(TickerQuote tickerQuote) {
        // Does nothing without a card, without rows, or when the quote has no ticker id.
        if (cardData != null && !CollectionUtils.isEmpty(cardData.dataList) && !CollectionUtils.isEmpty(tickerQuote.getTickerId())) {
            int size = cardData.dataList.size();
            // Each row whose tickerId equals the quote's id is redrawn at its index in dataList.
            // For example, rows for ids A, B, A and a quote for A notify indexes 0 and 2 and leave
            // 1 alone.
            for (int i = 0; i < size; i++) {
                CommonBaseMarketViewModel model = cardData.dataList.get(i);
                if (model instanceof CryptoCard.CryptoTicker) {
                    CryptoCard.CryptoTicker ticket = (CryptoCard.CryptoTicker) model;
                    if (tickerQuote.getTickerId().equals(ticket.tickerId)) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
