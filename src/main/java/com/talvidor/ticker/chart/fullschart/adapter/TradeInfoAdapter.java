/*
 * Lists trade ticks (time, price, volume) in a load-more RecyclerView. Each row is colored by its
 * direction, and rows whose direction is beyond ±1 are highlighted with bold text and a tinted
 * background. The items field aliases the base adapter's data list, so addItem and updateItems
 * edit the shown data directly, and notifyDataChanged refreshes the view. Text size is scaled by a
 * preference interval, and price clicks pass the price text to a PriceClickListener.
 */
package com.talvidor.ticker.chart.fullschart.adapter;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeInfoAdapter extends LoadMoreRecyclerAdapter<TradeItem, TypedViewHolder> implements View.OnClickListener {

    private boolean colorEnabled;
    private List<TradeItem> items = new ArrayList<>();
    private PriceClickListener priceClickListener;
    /**
     * Stays 1 when no PreferenceService is registered.
     */
    private int scale = 1;
    /** 文字大小 */
    private final int textSize;
    private final int textHeight;

    public TradeInfoAdapter(RecyclerView recyclerView) {
        super(recyclerView, null, R.layout.ticker_trade_info_item);
        // items and data now reference the same list, so changes through either are seen by the
        // base adapter.
        items = data;
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            scale = preferenceService.getInterval();
        }
        // The td05 dimension is converted from px to dp, scaled by the preference interval, and
        // converted back to px.
        float tradeTextSize = ScreenUtils.pxToDp(context, context.getResources().getDimension(com.talvidor.resource.R.dimen.td05));
        textSize = ScreenUtils.dpToPx(context, DensityUtils.scaleTextSize(tradeTextSize, scale));
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full glyph extent. For example,
        // ascent -11.1 and descent 2.9 give ceil(14.0) = 14.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    public void setColorEnabled(boolean enabled) {
        this.colorEnabled = enabled;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(TypedViewHolder viewHolder, TradeItem item, int i) {
        // Null items and holders that are not SimpleViewHolder are left untouched.
        if (item == null || !(viewHolder instanceof SimpleViewHolder)) return;
        SimpleViewHolder holder = (SimpleViewHolder) viewHolder;

        TradeItem tradeItem = item;
        int color = ColorUtils.getChangeColor(context, tradeItem.direction);

        /** 成交时间 */
        TalvidorTextView tvTime = (TalvidorTextView) holder.findView(com.talvidor.ticker.R.id.tv_time);
        // With direction 0, the time uses the neutral zx003 color, while price and volume still
        // take getChangeColor's color.
        if (tradeItem.direction == 0) {
            tvTime.setTextColor(ThemeUtils.resolveThemeColor(tvTime.getContext(), com.talvidor.resource.R.attr.zx003));
        } else {
            tvTime.setTextColor(color);
        }
        tvTime.setText(tradeItem.time);

        /** 成交价格 */
        BaseFontTextView tvPrice = (BaseFontTextView) holder.findView(com.talvidor.ticker.R.id.tv_price);
        tvPrice.setTextColor(color);
        tvPrice.setText(tradeItem.price);

        /** 成交手数 */
        BaseFontTextView tvVolume = (BaseFontTextView) holder.findView(com.talvidor.ticker.R.id.tv_volume);
        tvVolume.setTextColor(color);
        tvVolume.setText(tradeItem.volume);

        View bg = holder.findView(com.talvidor.ticker.R.id.trade_info_item_bg);
        ColorDrawable bgDrawable = new ColorDrawable(color);

        // Only directions beyond ±1, such as 2 or -2, get bold text and a background at alpha 26
        // of 255, or 40 in the black theme. For 0 and ±1, bold is reset and alpha is 0, so
        // recycled rows lose the highlight.
        if (tradeItem.direction > 1 || tradeItem.direction < -1) {
            tvTime.setBold(true);
            tvPrice.setBold(true);
            tvVolume.setBold(true);
            bgDrawable.setAlpha(26);
            if (ThemeUtils.isBlackThemeActive()) {
                bgDrawable.setAlpha(40);
            }
        } else {
            tvTime.setBold(false);
            tvPrice.setBold(false);
            tvVolume.setBold(false);
            bgDrawable.setAlpha(0);
        }
        if (bg != null) {
            bg.setBackground(bgDrawable);
        }

        TextView exCodeTv = holder.findView(com.talvidor.ticker.R.id.tv_exchangecode);
        exCodeTv.setVisibility(View.GONE);

        // The adapter itself handles the click, and onClick forwards the clicked view's text.
        tvPrice.setOnClickListener(this);
    }

    /**
     * Refreshes every row, resets the load-more state to 0 and logs the elapsed milliseconds.
     */
    public void notifyDataChanged(boolean hasLoadMore) {
        long start = System.currentTimeMillis();
        this.setHasLoadMore(hasLoadMore);
        this.notifyDataSetChanged();
        this.setLoadMoreState(0);
        long end = System.currentTimeMillis();
        Log.e("notify Time caculate", String.valueOf(end - start));
    }

    /**
     * Inserts at the top of the shared list without notifying, so notifyDataChanged must be called
     * afterwards.
     */
    public void addItem(TradeItem tradeItem) {
        items.add(0, tradeItem);
    }

    /**
     * A null or empty list leaves items unchanged but still refreshes. With directUpdate the list
     * replaces the items; otherwise it is appended after them.
     */
    public void updateItems(boolean hasLoadMore, List<TradeItem> list, boolean directUpdate) {
        long start = System.currentTimeMillis();
        if (!CollectionUtils.isEmpty(list)) {
            if (directUpdate) {
                items.clear();
            }
            items.addAll(list);
        }
        notifyDataChanged(hasLoadMore);
        long end = System.currentTimeMillis();
        Log.e("update Time caculate", String.valueOf(end - start));
    }

    public void setOnItemClickListener(PriceClickListener listener) {
        this.priceClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener or when the clicked view is not a TextView.
        if (priceClickListener != null && v instanceof TextView) {
            priceClickListener.onPriceClick(((TextView) v).getText().toString());
        }
    }
}
