/*
 * Binds the rows of an insider-activity card. View type 52 uses the tab layout, and 53 uses a
 * column header with two fixed labels. View type 85 shows one insider row with its ticker name,
 * net value and price, and a click on that row tracks it and opens the ticker detail page.
 * getTicker exposes each row's quote to the base adapter.
 */
package com.talvidor.marketmodule.list.view.insider;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class InsiderTabAdapter extends BaseTabCardAdapter<CommonBaseMarketViewModel> {

    public InsiderTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int itemViewType, int position) {
        // The base class binds first, so the branches below only add the content for each view
        // type.
        super.bindItem(holder, itemViewType, position);
        if (itemViewType == 53) {
            holder.setTextResource(R.id.tv_header_col_one, R.string.SC_Rank_411_1034);
            holder.setTextResource(R.id.tv_header_col_two, R.string.SC_YJTS_416_1012);
        } else if (itemViewType == 85) {
            // View type 85 is set by the InsiderItemViewModel constructor, and this cast relies on
            // that.
            final InsiderCardViewModel.InsiderItemViewModel viewModel = (InsiderCardViewModel.InsiderItemViewModel) getItem(position);
            // 名称
            final TickerNameView tickerNameView = holder.findView(R.id.tickerNameView);
            tickerNameView.setData(viewModel.tickerTupleV5);

            // Only netValue is shown here; the other insider fields on the row model are not
            // displayed by this adapter.
            holder.setText3(R.id.tv_amount, NumberUtils.formatAmount(viewModel.netValue));

            TickerPriceView tickerPriceView = holder.findView(R.id.tickerPriceView);
            tickerPriceView.setData(viewModel.tickerTupleV5);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting errors are ignored, so tracking and navigation still run.
                    try {
                        reportSymbolClick(viewModel.tickerTupleV5.getTickerId());
                    } catch (Throwable e) {
                    }
                    TrackUtils.track(buildTickerDataList(), sourceTag);
                    // Navigation goes to the ticker detail page of the row's quote.
                    JumpRouter.jump(context, ActionCollection.tickerDetailUrl(new TickerData(viewModel.tickerTupleV5)));
                }
            });
        }
    }

    @Override
    protected TickerQuote getTicker(CommonBaseMarketViewModel item) {
        // Header and tab rows have no quote, so they yield null.
        if (item instanceof InsiderCardViewModel.InsiderItemViewModel) {
            return ((InsiderCardViewModel.InsiderItemViewModel) item).tickerTupleV5;
        }
        return null;
    }

    @Override
    protected int getItemLayout(int viewType) {
        if (viewType == 52) {
            return R.layout.item_market_tab_layout;
        } else if (viewType == 53) {
            return R.layout.item_market_calendar_header_layout;
        } else if (viewType == 85) {
            return R.layout.item_market_insider_layout;
        }
        // Unknown view types fall back to the shared default item layout instead of failing.
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }
}
