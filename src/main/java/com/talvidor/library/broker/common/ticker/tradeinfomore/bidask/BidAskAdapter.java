/*
 * Turns a list of DepthItem entries into order-book rows for a RecyclerView. Entries flagged total
 * get a separate layout that draws a two-part ask/bid ratio bar. Holders are cached by view type,
 * and ordinary rows use their position as the view type, so each position keeps one holder that
 * both creation methods return. The row count comes from itemCount, which is set at construction
 * and changed through setDataCount, not read from data.size(). A row click reads the position
 * stored in the view's tag and passes that item's price to the PriceClickListener.
 */
package com.talvidor.library.broker.common.ticker.tradeinfomore.bidask;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.depth.BaseBidAskAdapter;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BidAskAdapter extends BaseBidAskAdapter  implements View.OnClickListener {
    /**
     * Maps a view type to the single holder created for it; a later request for the same type gets
     * the cached holder instead of a fresh inflation.
     */
    private Map<Integer, SimpleViewHolder> holderManager = new HashMap<>();

    private PriceClickListener priceClickListener;
    private int upColor, downColor;
    private GradientDrawable positiveDrawable, negativeDrawable, lastItemDrawable;
    /**
     * The number of rows reported to the RecyclerView. It can differ from data.size(), which is
     * why getItemViewType and onClick check bounds against data.
     */
    private int itemCount = 0;
    private boolean isBidSide;
    private boolean showExchangeTag;

    @Override
    public SimpleViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void setHighlightIndex(int index) {

    }

    @Override
    public int getItemViewType(int position) {
        // Total rows share type 100010. Every other row uses its own position as its type, so rows
        // at positions 0..4 get types 0..4 and a total at 5 gets 100010. A position past the end
        // of data is treated as an ordinary row.
        if (data.size() > position && data.get(position).total) {
            return 100010;
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public BidAskAdapter(RecyclerView rv, ArrayList<DepthItem> data, int layoutId, boolean isBidSide) {
        super(rv, data, layoutId);
        this.itemCount = data.size();
        this.isBidSide = isBidSide;
    }

    public void setUpColor(int color){
        this.upColor = color;
    }

    public void setDownColor(int color){
        this.downColor = color;
    }

    public void setPositiveDrawable(GradientDrawable positiveDrawable) {
        this.positiveDrawable = positiveDrawable;
    }

    /**
     * Inflates layoutId for ordinary types and hkpercent_ask_bid for 100010. The holder is put in
     * the view's tag, but bindItem later replaces that tag with the position on ordinary rows, and
     * onClick reads the position.
     */
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder = holderManager.get(viewType);
        if (holder == null) {
            View view;
            if (viewType != 100010) {
                view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.hkpercent_ask_bid, parent, false);
            }
            holder = new SimpleViewHolder(view);
            view.setTag(holder);
            holderManager.put(viewType, holder);
        }
        return holder;
    }

    @Override
    public void bindItem(SimpleViewHolder holder, DepthItem item, int position) {
        if (item == null) return;

        if (getItemViewType(position) == 100010) {
            // A weight w splits the bar as 1 - w for ask and w for bid, so w = 0.3 gives 0.7 ask
            // and 0.3 bid. A negative weight leaves the bar's previous layout untouched.
            if (item.weight >= 0) {
                LinearLayout.LayoutParams hp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) (1 - item.weight));
                LinearLayout.LayoutParams hp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) item.weight);

                View left = holder.findView(R.id.ll_ask_ratio);
                View right = holder.findView(R.id.ll_bid_ratio);
                left.setBackgroundColor(ColorUtils.getBidAskColor(left.getContext(), false));
                right.setBackgroundColor(ColorUtils.getBidAskColor(left.getContext(), true));

                left.setLayoutParams(hp1);
                right.setLayoutParams(hp2);
            }
        } else {
            // The position tag is what onClick uses to find the item, so it must be set on every
            // bind.
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);

            // The index is shown 1-based (index 0 shows "1") and is hidden when exactly one row is
            // counted.
            holder.setText(R.id.index_tag, "" + (item.index + 1));
            holder.setText(R.id.item_value, item.displayVolume);

            holder.setVisible(R.id.index_tag, itemCount != 1);

            // Colors apply only when at least one of upColor or downColor is non-zero. A ratio
            // above 0 takes upColor, and zero or negative takes downColor. The index badge uses
            // negativeDrawable for a negative ratio when it is set, and otherwise positiveDrawable
            // when that is set.
            if (upColor != 0 || downColor != 0) {
                View rootView = holder.findView(R.id.root_view);
                if (item.ratio > 0) {
                    rootView.setBackgroundColor(upColor);
                } else {
                    rootView.setBackgroundColor(downColor);
                }

                if(negativeDrawable != null && item.ratio < 0){
                    View tv = holder.findView(R.id.index_tag);
                    tv.setBackground(negativeDrawable);
                }else if(positiveDrawable != null){
                    View tv = holder.findView(R.id.index_tag);
                    tv.setBackground(positiveDrawable);
                }
            }

            // The last counted row, at itemCount - 1, gets lastItemDrawable as its background.
            if (position == getItemCount() - 1 && lastItemDrawable != null) {
                holder.itemView.setBackground(lastItemDrawable);
            }

            TextView price = (TextView) holder.findView(R.id.item_price);
            // Layouts without an item_price view stop here, which skips the price, exchange tag
            // and count.
            if (price == null) {
                return;
            }

            price.setText(item.displayPrice);
            price.setTextColor(ColorUtils.getChangeColor(price.getContext(), item.ratio, showExchangeTag));

            TextView exchangeTag = (TextView) holder.findView(com.talvidor.commonmodule.R.id.title_exchange);

            // The tag's text and 16%-alpha rounded background depend on the side. The bid side
            // uses the change color for true and the ask side uses it for false.
            if (exchangeTag != null) {
                exchangeTag.setVisibility(showExchangeTag ? View.VISIBLE : View.GONE);
                if (isBidSide) {
                    exchangeTag.setText(com.talvidor.commonmodule.R.string.GGXQ_SY_MMP_271_1001);
                    exchangeTag.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(0.16f, ColorUtils.getChangeColor(price.getContext(), true, showExchangeTag)), new float[]{1f}));
                } else {
                    exchangeTag.setText(com.talvidor.commonmodule.R.string.GGXQ_SY_MMP_271_1002);
                    exchangeTag.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(0.16f, ColorUtils.getChangeColor(price.getContext(), false, showExchangeTag)),  new float[]{ 1f }));
                }
            }

            TextView finderView = (TextView) holder.findView(R.id.hk_finder_count);
            if (finderView != null) {
                finderView.setText("(" + item.bkCount + ")");
            }
        }
    }

    @Override
    public void setDataCount(int count) {
        // Notifies only on a real change, so repeated calls with the same count do not rebind the
        // list.
        if (itemCount != count) {
            itemCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setOnItemClickListener(PriceClickListener clickListener) {
        this.priceClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setLastItemDrawable(GradientDrawable lastItemDrawable) {
        this.lastItemDrawable = lastItemDrawable;
    }

    @Override
    public void onClick(View v) {
        if (priceClickListener == null) {
            return;
        }

        // The tag was set to an Integer in bindItem. The bounds check covers itemCount running
        // ahead of data.
        int pos = (int) v.getTag();

        if (data != null && pos < data.size() && data.get(pos) != null) {
            priceClickListener.onPriceClick(data.get(pos).price);
        }
    }
}
