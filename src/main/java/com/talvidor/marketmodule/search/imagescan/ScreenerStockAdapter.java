/*
 * Binds ticker rows for a selectable, load-more list and keeps a selection map keyed by ticker id
 * in step with taps. The map comes from the caller and is changed in place, so the caller sees
 * every toggle without copying. The optional SelectionListener is told after each change. Text
 * sizes follow the preference interval, and the isReady() preference decides which fields go into
 * the three text views.
 */
package com.talvidor.marketmodule.search.imagescan;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.TextStyleUtils;
import com.talvidor.marketmodule.R;

import java.util.List;
import java.util.Map;

public class ScreenerStockAdapter extends LoadMoreRecyclerAdapter<PortfolioTicker, SimpleViewHolder> {

    private SelectionListener listener;
    /**
     * Shared with the owner of the adapter and keyed by ticker id, so a ticker counts as selected
     * by its id, not by object identity.
     */
    private Map<String, PortfolioTicker> selectedStocks;
    private PreferenceService displaySettings;

    public interface SelectionListener {
        void onSelectionChanged(PortfolioTicker ticker, boolean selected);
    }

    public ScreenerStockAdapter(RecyclerView recyclerView, List<PortfolioTicker> tickers, Map<String, PortfolioTicker> selected) {
        super(recyclerView, tickers, R.layout.item_stocks_screener_add_stocks_layout);
        selectedStocks = selected;
        displaySettings = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Runs for each bound row and resets everything, including the click listener, because holders
     * are recycled. The listener captures this row's ticker and icon.
     */
    @Override
    public void bindItem(SimpleViewHolder holder, final PortfolioTicker ticker, int position) {
        TextView tvSymbol = (TextView) holder.findView(R.id.tv_ticker_symbol);
        TextView tvExchange = (TextView) holder.findView(R.id.tv_ticker_exchange);
        TextView tvName = (TextView) holder.findView(R.id.tv_ticker_name);

        // getInterval() indexes all three size arrays directly, so it must be within bounds
        // for each of them.
        TextStyleUtils.applyTextSize(tvSymbol, FontSchemeManager.getInstance().symbolTextSizes[displaySettings.getInterval()]);
        TextStyleUtils.applyTextSize(tvName, FontSchemeManager.getInstance().nameTextSizes[displaySettings.getInterval()]);
        tvExchange.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSchemeManager.getInstance().exchangeTextSizes[displaySettings.getInterval()]);

        // When isReady() is true, the ticker name goes into the symbol view, the exchange view is
        // blanked and the name view shows exchange and symbol joined by a colon, e.g. code "XX"
        // and symbol "ABC" give "XX:ABC". Otherwise each field goes to its own view.
        if (displaySettings.isReady()) {
            holder.setText(R.id.tv_ticker_symbol, ticker.getTickerName());
            holder.setText(R.id.tv_ticker_exchange, "");
            holder.setText(R.id.tv_ticker_name, ticker.getDisExchangeCode() + ":" + ticker.getDisSymbol());
        } else {
            holder.setText(R.id.tv_ticker_symbol, ticker.getDisSymbol());
            holder.setText(R.id.tv_ticker_exchange, ticker.getDisExchangeCode());
            holder.setText(R.id.tv_ticker_name, ticker.getTickerName());
        }

        final AppCompatImageView icon = (AppCompatImageView) holder.findView(R.id.iv_item_select);
        // Selection is read from the map on every bind, so a recycled view never keeps another
        // ticker's checked state.
        icon.setSelected(selectedStocks.containsKey(ticker.getTickerId()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership: an id already present is removed, otherwise this ticker is
                // stored under its id.
                if (selectedStocks.containsKey(ticker.getTickerId()))
                    selectedStocks.remove(ticker.getTickerId());
                else
                    selectedStocks.put(ticker.getTickerId(), ticker);

                // The icon and the listener's flag are both read back from the map after the
                // toggle, so they report the new state. The listener is skipped while unset.
                icon.setSelected(selectedStocks.containsKey(ticker.getTickerId()));
                if (listener != null) {
                    listener.onSelectionChanged(ticker, selectedStocks.containsKey(ticker.getTickerId()));
                }
            }
        });
    }
}
