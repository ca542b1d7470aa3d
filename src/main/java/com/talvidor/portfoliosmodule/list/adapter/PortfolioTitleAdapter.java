/*
 * RecyclerView adapter for a list of portfolio titles. Each row shows the title followed by the
 * number of tickers in that portfolio, read from PortfolioService at bind time. The row whose id
 * equals selectedId gets a flag and a tinted background. Tapping a row reports it to the
 * PortfolioClickListener, makes it the selection and rebinds every row.
 */
package com.talvidor.portfoliosmodule.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.menu.TextSizeColorSpan;

import java.util.ArrayList;
import java.util.List;

public class PortfolioTitleAdapter extends RecyclerView.Adapter {
    private PortfolioClickListener itemClickListener;
    private List<PortfolioInfo> items = new ArrayList<>();
    /**
     * Defaults to 0, so a portfolio with id 0 is highlighted until setSelectedId is called.
     */
    private int selectedId;
    private PortfolioService portfolioService;
    private Context context;

    public PortfolioTitleAdapter(Context context) {
        this.context = context;
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setItemClickListener(PortfolioClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the given entries into the adapter's own list before refreshing.
     */
    public void setItems(List<PortfolioInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Inflates item_horizontal_portfolio_title for every view type.
     */
    public CommonViewHolder createTitleHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_horizontal_portfolio_title, parent);
    }

    public void bindTitleHolder(CommonViewHolder holder, int position) {
        PortfolioInfo item = items.get(position);
        String title1 = PortfolioUtils.getPortfolioTitle(item);
        String count = null;
        if (item.isTradeHoldingPortfolio()) {
            count = String.format(" (%s)", portfolioService.getPortfolioTickers(item.getId()).size());
        } else if (item.isRegion()) {
            count = String.format(" (%s)", portfolioService.getPortfolioTickers(String.valueOf(item.getPortfolioType())).size());
        } else {
            count = String.format(" (%s)", portfolioService.getPortfolioTickers(item.getId()).size());
        }

        final String finalCount = count;
        // For title "Tech" with 3 tickers this builds "Tech (3)". Indices 0 to 4 take the title
        // colour and dd14 size, and the " (3)" suffix from 4 to 8 takes the smaller dd11 secondary
        // style.
        SpannableStringBuilder ssb = new SpannableStringBuilder(title1 + count);
        ssb.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)), 0, title1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14)), 0, title1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the count range take on its
        // style.
        ssb.setSpan(new TextSizeColorSpan(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004)), title1.length(), (title1 + finalCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.selector_name, ssb);
        boolean isSelected = selectedId == item.getId();
        holder.setVisibility(R.id.tvFlag, isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.findView(R.id.item_layout).setBackgroundColor(isSelected ? ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.05f) : Color.TRANSPARENT);
        // The divider is hidden only on the last row, and it is set on every bind because holders
        // are reused.
        if (position == getItemCount() - 1) {
            holder.findView(R.id.div).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.div).setVisibility(View.VISIBLE);
        }

        holder.findView(R.id.div).setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc103));

        // The listener captures this row's item, so a click reports the item bound here. The full
        // refresh then moves the flag and background to it.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPortfolioClick(item);
                }
                setSelectedId(item.getId());
                notifyDataSetChanged();
            }
        });
    }

    public interface PortfolioClickListener {
        void onPortfolioClick(PortfolioInfo info);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindTitleHolder((CommonViewHolder) holder, i);
    }
}
