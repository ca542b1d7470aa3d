/*
 * Shows trades in a load-more RecyclerView list, with the newest trade at the top. The items field
 * points at the inherited data list, so addItem and updateItems change the same list the base
 * adapter reads. A positive fixedCount overrides the row count and turns off load-more. Each row
 * is colored by its change value, and bigger changes are drawn bold on a tinted background. Clicks
 * on the price or the row go to a PriceClickListener.
 */
package com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.bean.TradeItem;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.NumberTextUtils;
import com.talvidor.ticker.chart.ScreenshotUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeInfoAdapter extends LoadMoreRecyclerAdapter<TradeItem, TypedViewHolder> implements View.OnClickListener {
    private PriceClickListener chartListener;
    /**
     * When positive, getItemCount returns this value whatever the data size, and refresh() turns
     * load-more off.
     */
    private int fixedCount;
    /**
     * Only ever set to true by updateItems; it is passed through to the four-argument bindItem.
     */
    private boolean highlightEnabled;
    /**
     * The constructors replace this list with the inherited data list, so this initial ArrayList
     * is dropped.
     */
    private List<TradeItem> items = new ArrayList();

    public void setHighlightEnabled(boolean z) {
        this.highlightEnabled = z;
    }

    public TradeInfoAdapter(RecyclerView recyclerView) {
        super(recyclerView, null, R.layout.ticker_trade_info_item_v2);
        // Assigns a reference, not a copy, so later edits to items are edits to data.
        this.items = this.data;
    }

    /**
     * Same as the constructor above, but the caller supplies the row layout resource.
     */
    public TradeInfoAdapter(RecyclerView recyclerView, int i) {
        super(recyclerView, null, i);
        this.items = this.data;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // For example, fixedCount 5 gives five rows even if there are 2 or 200 items.
        int i = this.fixedCount;
        return i > 0 ? i : super.getItemCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public void bindItem(TypedViewHolder typedViewHolder, TradeItem tradeItem, int i) {
        // Rows whose holder is not a SimpleViewHolder are left unbound.
        if (typedViewHolder instanceof SimpleViewHolder) {
            bindItem(typedViewHolder, tradeItem, i, this.highlightEnabled);
        }
    }

    /**
     * Load-more stays off while fixedCount is set, even if the caller passes true. The state is
     * then reset to 0 after the data change is notified.
     */
    public void refresh(boolean hasLoadMore) {
        setHasLoadMore(hasLoadMore && this.fixedCount == 0);
        notifyDataSetChanged();
        setLoadMoreState(0);
    }

    /**
     * Prepends the trade without notifying the view, so callers must call refresh() afterwards to
     * show it.
     */
    public void addItem(TradeItem tradeItem) {
        this.items.add(0, tradeItem);
        // Caps the list at 5000 by dropping the oldest entry at the tail. For example, adding to
        // 5000 items gives 5001, and the tail removal brings it back to 5000.
        if (this.items.size() > 5000) {
            List<TradeItem> list = this.items;
            list.remove(list.size() - 1);
        }
    }

    /**
     * hasLoadMore is passed to refresh, and replace clears the items instead of appending. A null or
     * empty list leaves items untouched even when replace is set, but the view is still refreshed.
     * Highlighting is switched on once a batch's first item carries highlightFlag, and it is never
     * switched off here. Any exception is printed and swallowed.
     */
    public void updateItems(boolean hasLoadMore, List<TradeItem> list, boolean replace) {
        try {
            // Locks on the shared data list, so two calls to updateItems cannot interleave their
            // clear and add steps.
            synchronized (this.items) {
                if (!CollectionUtils.isEmpty(list)) {
                    if (replace) {
                        this.items.clear();
                    }
                    this.items.addAll(list);
                }
                // Only the first item of the incoming list is checked for highlightFlag.
                boolean hasHighlightFlag = true;
                if (!this.highlightEnabled) {
                    if (list != null && list.size() > 0) {
                        if (list.get(0).highlightFlag == null) {
                            hasHighlightFlag = false;
                        }
                        if (hasHighlightFlag) {
                            setHighlightEnabled(true);
                        }
                    }
                }
                // Refresh runs inside the lock even when nothing was added.
                refresh(hasLoadMore);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect at the next getItemCount() call; call refresh() to bring the load-more setting
     * in line with it.
     */
    public void setFixedCount(int i) {
        this.fixedCount = i;
    }

    /**
     * A non-null item fills in the time, price, volume, direction icon and background from its
     * colorChangeValue. A null item only hides the exchange code view.
     */
    public void bindItem(TypedViewHolder typedViewHolder, TradeItem tradeItem, int i, boolean z) {
        if (tradeItem != null) {
            SimpleViewHolder simpleViewHolder = (SimpleViewHolder) typedViewHolder;
            // One color, derived from the change value, is reused for the price, the volume, the
            // background and the time of a changed trade.
            int c = ColorUtils.getChangeColor(this.context, tradeItem.colorChangeValue);
            TalvidorTextView talvidorTextView = (TalvidorTextView) simpleViewHolder.findView(R.id.tv_time);
            if (tradeItem.colorChangeValue == 0) {
                // A zero change shows the time in the neutral theme color instead of the change
                // color.
                talvidorTextView.setTextColor(ThemeUtils.resolveThemeColor(talvidorTextView.getContext(), com.talvidor.resource.R.attr.zx003));
            } else {
                talvidorTextView.setTextColor(c);
            }
            talvidorTextView.setText(tradeItem.date);
            BaseFontTextView baseFontTextView = (BaseFontTextView) simpleViewHolder.findView(R.id.tv_price);
            baseFontTextView.setTextColor(c);
            baseFontTextView.setText(tradeItem.price);
            // The click listeners are attached only when chartListener is already set at bind
            // time, so set the listener before rows are bound.
            if (this.chartListener != null) {
                baseFontTextView.setOnClickListener(this);
                simpleViewHolder.itemView.setOnClickListener(this);
            }
            BaseFontTextView baseFontTextView2 = (BaseFontTextView) simpleViewHolder.findView(R.id.tv_volume);
            baseFontTextView2.setTextColor(c);
            baseFontTextView2.setText(tradeItem.volume);
            ImageView imageView = (ImageView) simpleViewHolder.findView(R.id.iv_direction);
            // The direction icon view may be missing from the supplied layout, so it is set only
            // when found, and it is made VISIBLE.
            if (imageView != null) {
                imageView.setVisibility(0);
                imageView.setImageResource(ScreenshotUtils.getPriceChangeIcon(tradeItem.colorChangeValue));
            }
            View findView = simpleViewHolder.findView(R.id.trade_info_item_bg);
            ColorDrawable colorDrawable = new ColorDrawable(c);
            // Only larger changes (outside -1..1) are shown bold with a tinted background
            if (tradeItem.colorChangeValue <= 1 && tradeItem.colorChangeValue >= -1) {
                // Changes from -1 to 1 get normal weight and a fully transparent background.
                talvidorTextView.setBold(false);
                baseFontTextView.setBold(false);
                baseFontTextView2.setBold(false);
                colorDrawable.setAlpha(0);
            } else {
                // For example, a colorChangeValue of 2 or -3 gets bold text and a background at
                // alpha 26 of 255 (about 10%), or 40 (about 16%) under the black theme.
                talvidorTextView.setBold(true);
                baseFontTextView.setBold(true);
                baseFontTextView2.setBold(true);
                colorDrawable.setAlpha(26);
                if (ThemeUtils.isBlackThemeActive()) {
                    colorDrawable.setAlpha(40);
                }
            }
            // The background view is optional in the layout, so the drawable is applied only when
            // it is found.
            if (findView != null) {
                findView.setBackground(colorDrawable);
                return;
            }
            return;
        }
        // If the view is missing or has another type, the error is printed and the row is left as
        // it is.
        try {
            ((TextView) ((SimpleViewHolder) typedViewHolder).findView(R.id.tv_exchangecode)).setVisibility(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before rows bind, because bindItem attaches click handlers only when this
     * listener is non-null.
     */
    public void setOnItemClickListener(PriceClickListener priceClickListener) {
        this.chartListener = priceClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // In CnLegacy mode a price tap passes the number shown in the text. Any other click,
        // including any row click, passes the string "true".
        if (view.getId() == R.id.tv_price && BaseApplication.instance.isCnLegacy()) {
            this.chartListener.onPriceClick(NumberTextUtils.getNumericText(view));
        } else {
            this.chartListener.onPriceClick("true");
        }
    }
}
