/*
 * Binds each hot-sector row: sector name, change value coloured by its change type, the leading
 * ticker's two text fields, and a tap that routes to the item's jump URL. Rows whose item is not a
 * HotSectorItem are left unbound.
 */
package com.talvidor.marketmodule.list.view.hotsector.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.hotsector.HotSectorItem;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class MarketHotSectorListAdapter extends BaseRecyclerAdapter<CommonBaseMarketViewModel> {

    /**
     * Looked up once when the adapter is created and may be null; bindItem checks both that and
     * isReady on every bind.
     */
    private PreferenceService tickerService = ServiceRegistry.getInstance().getService(PreferenceService.class);

    public MarketHotSectorListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int position, CommonBaseMarketViewModel item) {
        if (item == null || !(item instanceof HotSectorItem)) return;
        HotSectorItem sectorItem = (HotSectorItem) item;
        holder.setText(R.id.sector_name, sectorItem.name);
        TextView chg = (TextView) holder.findView(R.id.sector_chg);
        chg.setText(sectorItem.chg);
        chg.setTextColor(ColorUtils.getChangeColor(context, sectorItem.changeType));
        // Which of the two ticker texts goes into which view depends on whether this service is
        // present and ready.
        if (tickerService != null && tickerService.isReady()) {
            holder.setText(R.id.tv_ticker_symbol, sectorItem.leadingTickerName);
            holder.setText(R.id.tv_ticker_name, sectorItem.leadingTickerDisSymbol);
        } else {
            holder.setText(R.id.tv_ticker_symbol, sectorItem.leadingTickerDisSymbol);
            holder.setText(R.id.tv_ticker_name, sectorItem.leadingTickerName);
        }

        // A new listener is set on every bind, so a recycled row always opens the URL of the item
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpRouter.jump(v, context, sectorItem.jumpUrl);
            }
        });
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.view_market_hot_sector_list_layout;
    }
}
