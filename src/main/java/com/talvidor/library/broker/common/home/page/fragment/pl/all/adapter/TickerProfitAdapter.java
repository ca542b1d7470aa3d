/*
 * Shows one row per ticker with its profit or loss. setData filters the items and stores a search
 * keyword and a profit type that apply to every row. convert picks which figure to show from
 * profitType: "Option" uses option profit, "Stock" uses total minus option, and any other value
 * uses the total. In "All" mode, a row with nonzero option profit gets an expandable child section
 * that splits the total into its stock and option parts. Expansion state lives in each item's
 * isExpand flag, and clicks are passed to an OnTickerActionListener.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.all.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TickerProfitItem;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.util.List;

public class TickerProfitAdapter extends BaseQuickAdapter<TickerProfitItem, BaseViewHolder> {
    protected Context context;
    protected OnTickerActionListener listener;
    private String searchKeyword;
    private String profitType;
    protected boolean isCompact=false;
    public TickerProfitAdapter(Context context,boolean isCompact) {
        super(R.layout.item_ticker_profit_layout_v7);
        this.context = context;
        this.isCompact=isCompact;
    }

    /**
     * Replaces the whole list. Null or empty data gives an empty list, and the keyword and type
     * take effect for all rows on the rebind.
     */
    public void setData(List<TickerProfitItem> data,String searchKeyword,String profitType) {
        this.searchKeyword = searchKeyword;
        this.profitType = profitType;
        getData().clear();
        if (!CollectionUtils.isEmpty(data)) {
            for (TickerProfitItem item : data) {
                // Items with no ticker or an empty ticker id are dropped without notice.
                if (item.ticker != null && !TextUtils.isEmpty(item.ticker.getTickerId())) {
                    getData().add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, TickerProfitItem item) {
        TextView tv_ticker_symbol = (TextView) holder.findView(R.id.tv_ticker_symbol);
        TextView tv_ticker_name = (TextView) holder.findView(R.id.tv_ticker_name);
        TextView ticker_profit = (TextView) holder.findView(R.id.ticker_profit);

        RoundedImageView user_avatar = holder.findView(R.id.user_avatar);
        // Falls back to the item's own ticker id when it has no ticker object.
        String tickerId = item.ticker != null ? item.ticker.getTickerId() : item.getTickerId();

        // The logo shows only when the feature is on and a ticker exists. The generated
        // placeholder is also used as the error image, so a failed load still shows an icon.
        if (QuotesFeatures.getInstance().isLogoEnabled() && item.ticker != null) {
            user_avatar.setVisibility(View.VISIBLE);
            Drawable placeHolder = TickerIconLoader.loadIcon(this.context, item.ticker);
            ImageLoader.withContext(context)
                    .load(TickerIconLoader.getIconUrl(tickerId))
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(user_avatar);
        } else {
            user_avatar.setVisibility(View.GONE);
        }

        if (item.ticker != null) {
            String titleStr = item.ticker.getName();
            // Options show their symbol instead of their name as the title.
            if (item.ticker.isOption()) {
                titleStr = item.ticker.getSymbol();
            }

            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            // When the preference service is ready, the first line shows the title and the second
            // the display symbol; otherwise the two are swapped.
            if (preferenceService != null && preferenceService.isReady()) {
                tv_ticker_symbol.setText(titleStr);
                tv_ticker_name.setText(item.ticker.getDisSymbol());
            } else {
                tv_ticker_symbol.setText(item.ticker.getDisSymbol());
                tv_ticker_name.setText(titleStr);
            }

            // A non-empty keyword re-sets both lines with the matching parts highlighted.
            if (!CollectionUtils.isEmpty(searchKeyword)) {
                SearchUtils.highlightText(tv_ticker_symbol, titleStr, searchKeyword);
                SearchUtils.highlightText(tv_ticker_name, String.format("%s", item.ticker.getDisSymbol()), searchKeyword);
            }
        }

		//当前用哪个值来显示
        String profitStr=null;
        if("Option".equals(profitType)){
			//期权
            profitStr=item.getOptionProfitLoss();
        }else if("Stock".equals(profitType)){
			//股票的数据，需要用总盈亏减去期权的盈亏
            profitStr= NumberUtils.toBigDecimal(item.getProfitLoss()).subtract(
                    NumberUtils.toBigDecimal(item.getOptionProfitLoss())).toString();
        }else{
			//其他未知情况，直接使用总的盈亏数据
            profitStr=item.getProfitLoss();
        }

        // With an empty profit string, the text is cleared, so a recycled view shows no earlier
        // value.
        if (!CollectionUtils.isEmpty(profitStr)) {
            // Formats to two decimals in the item's currency and colors the text by the value's
            // sign.
            ticker_profit.setText(NumberUtils.formatCurrency(profitStr, item.getCurrencyId(), 2, true));
            ticker_profit.setTextColor(ColorUtils.getChangeColor(context, NumberUtils.parseDoubleValue(profitStr)));
        } else {
            ticker_profit.setText("");
        }

        IconFontTextView ivStrategy = holder.findView(R.id.iv_strategy_title);
        // The split applies only in "All" mode when option profit is nonzero. For example, a total
        // of 150 and an option part of 30 give a stock line of 120 and an option line of 30.
        if ("All".equals(profitType)
                && NumberUtils.toDouble(item.getOptionProfitLoss()).doubleValue() != 0) {
            holder.setVisible(R.id.layout_child_layout, item.isExpand);
            ivStrategy.setText(item.isExpand ? com.talvidor.core.R.string.icon_circle_chevron_up : com.talvidor.core.R.string.icon_circle_chevron_down);
            ivStrategy.setVisibility(View.VISIBLE);
            DensityUtils.expandTouchArea(ivStrategy);
            ivStrategy.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    // The flag is kept on the item rather than the view, so expansion survives
                    // view recycling. notifyDataSetChanged then rebinds every row to redraw it.
                    item.isExpand = !item.isExpand;
                    notifyDataSetChanged();
                }
            });

            String stockProfitStr= NumberUtils.toBigDecimal(item.getProfitLoss()).subtract(
                    NumberUtils.toBigDecimal(item.getOptionProfitLoss())).toString();
            holder.setText(R.id.tvStockTitle,String.format("%s %s",
                    item.getSymbol(),context.getString(R.string.Trade_Analysis_Gain_1031)));
            holder.setText(R.id.tvStockValue,NumberUtils.formatCurrency(stockProfitStr,item.getCurrencyId(), 2, true));
            holder.setTextColor(R.id.tvStockValue,ColorUtils.getChangeColor(context, NumberUtils.parseDoubleValue(stockProfitStr)));

            holder.setText(R.id.tvOptionTitle,String.format("%s %s",
                    item.getSymbol(),context.getString(R.string.JY_ZHZB_SY_60_1011)));
            holder.setText(R.id.tvOptionValue,NumberUtils.formatCurrency(item.getOptionProfitLoss(),item.getCurrencyId(), 2, true));
            holder.setTextColor(R.id.tvOptionValue,ColorUtils.getChangeColor(context, NumberUtils.parseDoubleValue(item.getOptionProfitLoss())));

            holder.findView(R.id.optionLayout).setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if(listener!=null){
                        listener.onOptionClick(item);
                    }
                }
            });
        } else {
            // Recycled views may still carry another row's expanded section and click listeners,
            // so this branch hides them and clears the listeners.
            holder.findView(R.id.layout_child_layout).setVisibility(View.GONE);
            ivStrategy.setVisibility(View.GONE);
            ivStrategy.setOnClickListener(null);

            holder.findView(R.id.optionLayout).setOnClickListener(null);
        }

        // The whole-row click is bound on every pass. It does nothing while no listener is set.
        holder.findView(R.id.contentLayout).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if(listener!=null){
                    listener.onContentClick(item);
                }
            }
        });
    }

    public void setListener(OnTickerActionListener listener) {
        this.listener = listener;
    }

    /**
     * onContentClick fires for a tap on the main row, and onOptionClick fires only from the option
     * line of an expanded row.
     */
    public interface OnTickerActionListener{
        void onContentClick(TickerProfitItem item);
        void onOptionClick(TickerProfitItem item);
    }
}
