/*
 * Binds the rows of a crypto card. Ticker rows get their data and a click that logs the ticker
 * list and opens that ticker's detail page, and the header row shows or hides its change columns.
 * The singlePage flag drives both the header layout choice in getItemLayout and the header column
 * visibility in bindItem. The base tab card adapter supplies the items, sourceTag and
 * buildTickerDataList.
 */
package com.talvidor.pad.market.item.crypto;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.view.crypto.ItemPadCryptoCurrencyGroupView;
import com.talvidor.marketmodule.list.view.crypto.CryptoCard;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.pad.market.R;

public class CryptoCurrencyAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {
    /**
     * Set only through setSinglePage; when false, the compact header is used and its change
     * columns are hidden.
     */
    private boolean singlePage;

    public CryptoCurrencyAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int type, int position) {
        super.bindItem(holder, type, position);
        // 97: ticker row, 96: header row
        if (type == 97) {
            // Group views receive the flag on every bind, so a recycled view follows the current
            // value.
            if (holder.itemView instanceof ItemPadCryptoCurrencyGroupView) {
                ((ItemPadCryptoCurrencyGroupView) holder.itemView).setSinglePage(singlePage);
            }
            final ListItem item = getItem(position);
            if (item instanceof CryptoCard.CryptoTicker) {
                if (holder.getRootView() instanceof ItemView) {
                    ((ItemView) holder.getRootView()).setData(item);
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click logs the adapter's ticker list with the source tag, then jumps
                        // to the detail URL built from the clicked row's quote.
                        TrackUtils.trackClick(buildTickerDataList(), sourceTag);
                        JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(((CryptoCard.CryptoTicker) item).tickerTupleV5)));
                    }
                });
            }
        } else if (type == 96) {
            // When the card is not a single page, both change columns are hidden. Setting VISIBLE
            // in the other branch restores them on a recycled header.
            if (!singlePage) {
                holder.itemView.findViewById(R.id.tv_header_change_layout).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.tv_header_change_ratio_layout).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.tv_header_change_layout).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.tv_header_change_ratio_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel item) {
        if (item instanceof CryptoCard.CryptoTicker) {
            return ((CryptoCard.CryptoTicker) item).tickerTupleV5;
        }
        return null;
    }

    @Override
    protected int getItemLayout(int viewType) {
        if (viewType == 96) {
            if (singlePage) {
                return R.layout.item_pad_crypto_currency_full_header;
            }
            return R.layout.item_pad_crypto_currency_header;
        }
        if (viewType == 97) {
            return R.layout.item_pad_crypto_currency_item;
        }
        // Unknown view types get the common default layout.
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }

    /**
     * Only stores the flag. Nothing rebinds here, so rows already bound keep their old look until
     * their next bind.
     */
    public void setSinglePage(boolean singlePage) {
        this.singlePage = singlePage;
    }
}
