/*
 * Recycler adapter for trade rows showing time, price, volume and an optional exchange code, with
 * load-more handled by the base adapter. The constructor reads an interval value from the
 * preference service, scales the price text size by it, and derives a row height from that size's
 * font metrics. updateItems appends to or replaces the shared data list and then calls
 * refreshList, which resets the load-more state and redraws. addItemToTop inserts without
 * notifying. A click on a price passes its text to priceClickListener.
 */
package com.talvidor.commonmodule.ticker.tradeinfo;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeInfoAdapter extends LoadMoreRecyclerAdapter<TradeItem, TypedViewHolder> implements
        View.OnClickListener {
    private int decimalPlaces = 1;
    private PriceClickListener priceClickListener;
    /**
     * The empty list is replaced in the constructor by the base adapter's data list.
     */
    private List<TradeItem> tradeItems = new ArrayList<>();
    private boolean showExchangeCode;
    private final int priceTextSize;
    private final int itemHeight;

    public TradeInfoAdapter(RecyclerView recyclerView) {
        super(recyclerView, null, R.layout.ticker_trade_info_item);
        // tradeItems is the same list object as data, so edits made through getData change
        // data directly.
        tradeItems = data;
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            // decimalPlaces stays 1 when the service is not registered.
            decimalPlaces = preferenceService.getInterval();
        }
        float mTextSize = ScreenUtils.pxToSp(context, recyclerView.getContext().getResources().getDimension(com.talvidor.resource.R.dimen.td05));
        // The dimension is converted to sp, scaled by decimalPlaces, and converted back to pixels.
        priceTextSize = ScreenUtils.spToPx(recyclerView.getContext(), DensityUtils.scaleTextSize(mTextSize, decimalPlaces));
        //计算字高得到item高度
        Paint priceTextPaint = new Paint();
        priceTextPaint.setTextSize(priceTextSize);
        Paint.FontMetrics fm = priceTextPaint.getFontMetrics();
        // ascent is negative, so the difference is the full line height. Example: ascent -28.5 and
        // descent 7.2 give 35.7, which rounds up to 36.
        itemHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public List<TradeItem> getData() {
        return tradeItems;
    }

    public void setShowExchangeCode(boolean isShow) {
        this.showExchangeCode = isShow;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(TypedViewHolder baseViewHolder, TradeItem information, int position) {
        if (information == null) {
            return;
        }
        if (baseViewHolder instanceof SimpleViewHolder) {
            SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
            holder.setText(R.id.tv_time, information.time);
            TextView priceView = (TextView) holder.findView(R.id.tv_price);
            if (priceClickListener != null) {
                // The adapter itself handles the click. Rows bound before a listener is set get no
                // click handler until they are bound again.
                priceView.setOnClickListener(this);
            }
            priceView.setTextColor(ColorUtils.getColorBySign(priceView.getContext(), information.colorType));
            priceView.setText(information.price);
            TextView volumeView = (TextView) holder.findView(R.id.tv_volume);
            float volumeTextSize = volumeView.getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd09);
            // The volume size is reset in pixels on every bind so a reused view always starts from
            // the dimension.
            volumeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, volumeTextSize);
            volumeView.setTextColor(ColorUtils.getColorBySign(volumeView.getContext(), information.colorType));
            volumeView.setText(information.volume);
            TextView exchangeCodeView = (TextView) holder.findView(R.id.tv_exchangecode);
            if (showExchangeCode) {
                exchangeCodeView.setVisibility(View.VISIBLE);
                // A null or empty code shows "--".
                if (TextUtils.isEmpty(information.exchangeCode)) {
                    exchangeCodeView.setText("--");
                } else {
                    exchangeCodeView.setText(information.exchangeCode);
                }
                // The price loses its left padding when the code column is shown and gets 10dp of
                // left padding when the column is hidden.
                priceView.setPadding(0, 0, 0, 0);
            } else {
                exchangeCodeView.setVisibility(View.GONE);
                priceView.setPadding(DensityUtils.dpToPx(priceView.getContext(), 10F), 0, 0, 0);
            }
        }
    }

    public void refreshList(boolean loadMore) {
        // Order matters: the load-more flag is set before the redraw, and the state is reset to 0
        // afterwards.
        setHasLoadMore(loadMore);
        notifyDataSetChanged();
        setLoadMoreState(0);
    }

    public void addItemToTop(TradeItem information) {
        // Nothing is notified here; the caller must refresh the list for the row to appear.
        getData().add(0, information);
    }

    public void updateItems(boolean overAll, List<TradeItem> informationList, boolean isRequestTop) {
        // A null or empty list leaves the data untouched, even when isRequestTop is true, but
        // refreshList still runs.
        if (!CollectionUtils.isEmpty(informationList)) {
            if (isRequestTop) {
                getData().clear();
            }
            getData().addAll(informationList);
        }
        refreshList(overAll);
    }

    public void setOnItemClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    @Override
    public void onClick(View v) {
        // A failed cast or a null listener is caught and printed, so the click is simply ignored.
        try {
            TextView textView = (TextView) v;
            this.priceClickListener.onPriceClick(textView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
