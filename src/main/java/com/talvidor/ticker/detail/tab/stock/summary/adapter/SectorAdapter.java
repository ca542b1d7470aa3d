/*
 * Renders sector rows, each with a name, a change ratio and its icon, an optional companion ticker
 * (symbol, close, change ratio), and a horizontal bar splitting advancing, flat and declining
 * counts. Binding first tints the row and percent backgrounds from the color ChangeColorizer
 * resolves for the change ratio, then fills the texts and the bar. Background drawables are cached
 * per adapter position and recolored on rebind instead of rebuilt. Row clicks go to an optional
 * SectorClickListener, read when the click happens.
 */
package com.talvidor.ticker.detail.tab.stock.summary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.SectorInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TickerDeputyData;
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.chart.ChangeColorizer;

import java.util.ArrayList;
import java.util.List;

public class SectorAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SectorInfo> sectors;
    private final ChangeColorizer colorHelper;
    /**
     * Start and end gradient colors for advancing and declining segments, resolved once for
     * directions 1 and -1; flatColors holds one solid color, so flat segments use the single-color
     * ProportionItem constructor.
     */
    private final int[] advancedColors;
    private final int[] declinedColors;
    private final int[] flatColors;
    private SectorClickListener listener;
    /**
     * Keyed by adapter position: the first bind at a position builds the drawable, and later binds
     * recolor that same instance.
     */
    private final SparseArray<Drawable> cornerDrawables = new SparseArray<>();
    private final SparseArray<Drawable> percentDrawables = new SparseArray<>();

    public SectorAdapter(Context context, List<SectorInfo> sectorList) {
        this.context = context;
        this.sectors = sectorList;
        this.colorHelper = new ChangeColorizer(context);
        this.advancedColors = new int[]{
                ColorUtils.getGradientStartColor(context, 1),
                ColorUtils.getGradientEndColor(context, 1)
        };
        this.declinedColors = new int[]{
                ColorUtils.getGradientStartColor(context, -1),
                ColorUtils.getGradientEndColor(context, -1)
        };
        this.flatColors = new int[]{ThemeUtils.resolveThemeColor(context, R.attr.zx002)};
    }

    /**
     * Replaces the contents in place in the list given to the constructor, which therefore must be
     * non-null and mutable.
     */
    public void setSectors(List<SectorInfo> newSectors) {
        sectors.clear();
        sectors.addAll(newSectors);
        notifyDataSetChanged();
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, getLayoutId(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public int getLayoutId() {
        return com.talvidor.ticker.R.layout.item_stock_industry;
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Negative or out-of-range positions and null entries leave the row unbound.
        final SectorInfo item = position >= 0 && sectors != null && sectors.size() > position ? sectors.get(position) : null;
        if (item == null) {
            return;
        }
        // 根据涨跌给单个item设置背景颜色
        applySectorStyle(holder, item, position);
        // The companion ticker is optional; when present, each empty field explicitly clears its
        // view rather than keeping text from the row this recycled holder showed before.
        TickerDeputyData deputyData = item.tickerTuple;
        if (deputyData != null) {
            TextView symbolView = (TextView) holder.findView(com.talvidor.ticker.R.id.deputy_ticker_symbol);
            if (symbolView != null) {
                if (TextUtils.isEmpty(deputyData.getDisSymbol())) {
                    symbolView.setText("");
                } else {
                    symbolView.setText(deputyData.getDisSymbol());
                }
            }
            TextView priceView = (TextView) holder.findView(com.talvidor.ticker.R.id.deputy_ticker_price);
            if (priceView != null) {
                if (TextUtils.isEmpty(deputyData.getClose())) {
                    priceView.setText("");
                } else {
                    priceView.setText(deputyData.getClose());
                }
            }
            TextView changeRatioView = (TextView) holder.findView(com.talvidor.ticker.R.id.deputy_ticker_price_change_ratio);
            if (changeRatioView != null) {
                if (TextUtils.isEmpty(deputyData.getChangeRatio())) {
                    changeRatioView.setText("");
                } else {
                    // Unlike symbol and price, a non-empty ratio is set through colorHelper rather
                    // than directly.
                    colorHelper.setPercentText(changeRatioView, deputyData.getChangeRatio());
                }
            }
        }
        ((TextView) holder.findView(com.talvidor.ticker.R.id.related_industry_name)).setText(item.name);
        TextView percentView = (TextView) holder.findView(com.talvidor.ticker.R.id.percent_tv);
        // The row's own ratio drives both the percent text and the icon through the same
        // colorizer.
        colorHelper.setPercentText(percentView, item.changeRatio);
        View percentIcon = holder.findView(com.talvidor.ticker.R.id.percent_icon);
        colorHelper.setPercentIcon(percentIcon, item.changeRatio);
        HorizontalProportionView proportionView = (HorizontalProportionView) holder.findView(com.talvidor.ticker.R.id.red_green_line_view);
        List<ProportionItem> items = buildProportionItems(item);
        proportionView.setData(items);
        // A new listener is set on every bind so a click reports the item now bound to this
        // holder; listener is read at click time, so one set after binding still receives clicks.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSectorClick(item);
                }
            }
        });
    }

    /**
     * Segments are added in the order advancing, flat, declining, and zero counts are skipped; for
     * example 5 advancing, 0 flat and 3 declining give two segments, the advancing gradient then
     * the declining gradient, while all-zero counts give an empty list.
     */
    private List<ProportionItem> buildProportionItems(SectorInfo item) {
        List<ProportionItem> items = new ArrayList<>();
        if (item.advancedNum != 0) {
            items.add(new ProportionItem(item.advancedNum, advancedColors[0], advancedColors[1]));
        }
        if (item.flatNum != 0) {
            items.add(new ProportionItem(item.flatNum, flatColors[0]));
        }
        if (item.declinedNum != 0) {
            items.add(new ProportionItem(item.declinedNum, declinedColors[0], declinedColors[1]));
        }
        return items;
    }


    /**
     * 根据涨跌给单个item设置背景颜色
     *
     * @param holder          commonViewHolder
     * @param item            当前item
     * @param backgroundIndex 背景索引
     */
    protected void applySectorStyle(CommonViewHolder holder, SectorInfo item, int backgroundIndex) {
        // Only the first resolved color is used; a null or empty result leaves baseColor at 0,
        // which is then alpha-scaled like any other color.
        int[] colorArr = colorHelper.resolveColorState(item.changeRatio);
        int baseColor = 0;
        if (colorArr != null && colorArr.length > 0) {
            baseColor = colorArr[0];
        }
        PreferenceService persist = ServiceRegistry.getInstance().getService(PreferenceService.class);

        // The ratio passed to applyAlphaRatio is 0.1 by default and 0.18 when the preference
        // service reports a count of 2; a missing service keeps 0.1.
        float colorAlpha = 0.1f;
        // theme mode 2 uses a stronger tint
        if (persist != null && persist.getCount() == 2) {
            colorAlpha = 0.18f;
        }

        int bgColor = ThemeUtils.applyAlphaRatio(colorAlpha, baseColor);
        Drawable bgDrawable = this.cornerDrawables.get(backgroundIndex);
        // Recomputed as 12dp in pixels on every bind, so a cached drawable is also given the
        // current value.
        int roundRadius = DensityUtils.dpToPx(holder.itemView.getContext(), 12f);
        if (bgDrawable == null) {
            DrawableUtils.GradientDrawableBuilder builder = new DrawableUtils.GradientDrawableBuilder();
            builder.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // The row background fades top to bottom from the tinted color to fully transparent.
            builder.setColors(new int[]{bgColor, 0x00000000});
            builder.setCornerRadius((float) roundRadius);
            bgDrawable = builder.build();
            this.cornerDrawables.put(backgroundIndex, bgDrawable);
        } else if (bgDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) bgDrawable;
            gradientDrawable.setColors(new int[]{bgColor, 0x00000000});
            gradientDrawable.setCornerRadius(roundRadius);
        }
        // The view may be absent from the layout, so the background is only set when it is found.
        View sectorView = holder.itemView.findViewById(com.talvidor.ticker.R.id.ll_sector);
        if (sectorView != null) {
            sectorView.setBackground(bgDrawable);
        }

        // The percent badge always uses ratio 0.1, whatever the count check above chose, on a
        // solid shape with 10dp corners cached per position like the row background.
        int percentColor = ThemeUtils.applyAlphaRatio(0.1f, baseColor);
        Drawable percentDrawable = this.percentDrawables.get(backgroundIndex);
        if (percentDrawable == null) {
            DrawableUtils.GradientDrawableBuilder builder = new DrawableUtils.GradientDrawableBuilder();
            builder.setCornerRadius(DensityUtils.dpToPx(holder.itemView.getContext(), 10f));
            builder.setColors(new int[]{percentColor});
            percentDrawable = builder.build();
            this.percentDrawables.put(backgroundIndex, percentDrawable);
        } else if (percentDrawable instanceof GradientDrawable) {
            ((GradientDrawable) percentDrawable).setColor(percentColor);
        }
        View percentView = holder.itemView.findViewById(com.talvidor.ticker.R.id.percent_layout);
        if (percentView != null) {
            percentView.setBackground(percentDrawable);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, matching the null check in bindViewHolder.
        return sectors == null ? 0 : sectors.size();
    }

    /**
     * Receives the SectorInfo bound to a row when that row is tapped.
     */
    public interface SectorClickListener {
        void onSectorClick(SectorInfo item);
    }
    
    /**
     * Passing null stops click delivery, since onClick checks for a listener before calling it.
     */
    public void setOnSectorClickListener(SectorClickListener listener) {
        this.listener = listener;
    }
}
