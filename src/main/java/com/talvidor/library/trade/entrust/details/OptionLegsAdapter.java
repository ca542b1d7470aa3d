/*
 * Shows the legs of a combo order as RecyclerView rows with symbol, subtitle, side, quantity and
 * an optional flag. setData replaces the legs and refreshes; binding colors the side and, for legs
 * with a ticker type, makes the row open a stock or option detail page. setPaperId decides whether
 * those pages open at all, and the ticker given to setData is the fallback for legs that lack
 * their own.
 */
package com.talvidor.library.trade.entrust.details;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.TalvidorTradeTheme;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionLegsAdapter extends RecyclerView.Adapter {
    private Context context;
    private final List<ComboOrderLeg> items = new ArrayList<>();
    private PreferenceService service;
    private TickerBase ticker;
    private String title;
    private String paperId = "";

    public OptionLegsAdapter(Context context) {
        this.context = context;
        service = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    /**
     * Copies the legs, so later changes to the caller's list are not shown; a null or empty list
     * leaves zero rows.
     */
    public void setData(List<ComboOrderLeg> items, String title, TickerBase ticker) {
        this.title = title;
        this.ticker = ticker;
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_option_legs_details_item_layout, parent);
    }

    public void bindViewHolder(CommonViewHolder h, int position) {
        ComboOrderLeg item = items.get(position);
        String title = item.getTitle();
        String subTitle = item.getSubTitle();
        h.setText(R.id.symbol, title);
        h.setText(R.id.time, subTitle);
        if (item.isShowAmFlag()) {
            h.findView(R.id.amFlag).setVisibility(View.VISIBLE);
        } else {
            h.findView(R.id.amFlag).setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(item.action)) {
            // Any non-empty action other than BUY, matched ignoring case, gets the second label
            // and the decline color.
            if ("BUY".equalsIgnoreCase(item.action)) {
                h.setTextResource(R.id.side, R.string.JY_ZHZB_FDYK_1015);
                h.setTextColor(R.id.side,
                        TalvidorTradeTheme.getPositiveColor(context));
            } else {
                h.setTextResource(R.id.side, R.string.JY_ZHZB_FDYK_1016);
                h.setTextColor(R.id.side,
                        TalvidorTradeTheme.getDeclineColor(context));
            }
        }

        if (!CollectionUtils.isEmpty(item.tickerType)) {
            if ("EQUITY".equals(item.tickerType)) {
                // Equity legs overwrite the title and subtitle set above with the display symbol
                // and a fixed label.
                h.setText(R.id.symbol, getDisplaySymbol(item));

                h.setTextResource(R.id.time, R.string.Trade_Analysis_Gain_1031);

                // The quantity is cleared when absent, so a recycled row does not keep an older
                // value.
                if (!CollectionUtils.isEmpty(item.quantity)) {
                    h.setText(R.id.qty, NumberUtils.formatNumber((Object) item.quantity));
                } else {
                    h.setText(R.id.qty, "");
                }
            } else {
                if (!CollectionUtils.isEmpty(item.quantity)) {
                    h.setText(R.id.qty, NumberUtils.formatNumber((Object) item.quantity));
                } else {
                    h.setText(R.id.qty, "");
                }
            }

            // Rows without a ticker type get their listener cleared so a recycled view does not
            // keep a previous leg's click.
            h.findView(R.id.root).setOnClickListener(v -> openDetail(item, v));
        } else {
            h.findView(R.id.root).setOnClickListener(null);
        }
    }

    private void openDetail(ComboOrderLeg from, View view) {
        // 模拟交易的腿不允许跳转
        if (!TextUtils.isEmpty(paperId)) {
            return;
        }

        // Ticker priority for equity legs: the leg's own ticker, then the adapter's ticker, then a
        // bare key built from the leg's tickerId.
        if ("EQUITY".equals(from.tickerType)) {
            TickerData ticker;
            if (from.ticker == null) {
                if (this.ticker != null) {
                    ticker = new TickerData(this.ticker);
                } else {
                    ticker = new TickerData(new TickerKey(from.tickerId));
                }
            } else {
                ticker = new TickerData(from.ticker);
            }
            ticker.paperId = paperId;
            // Equity pages open with FLAG_ACTIVITY_NEW_TASK; option pages use a plain jump.
            JumpRouter.jumpWithFlags(context, ActionCollection.tickerDetailUrl(ticker), Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("OPTION".equals(from.tickerType)) {
            String url = ActionCollection.optionDetailUrl(from.tickerId, from.belongTickerId, from.getSubTitle(),
                    from.getTitle(), from.optionExpireDate, paperId);
            JumpRouter.jump(context, url);
        }
    }

    private String getDisplaySymbol(ComboOrderLeg from) {
        String disSymbol = from != null ? from.getUnSymbol() : "";
        // Falls back to the adapter ticker's display symbol when the leg has no unSymbol; with
        // neither, the result may be empty or null.
        if (TextUtils.isEmpty(disSymbol) && ticker != null) {
            disSymbol = ticker.getDisSymbol();
        }
        return disSymbol;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    public void setPaperId(long paperId) {
        // 0 maps to an empty id, which lets openDetail navigate; any other value, for example 12,
        // becomes "12" and makes openDetail return early.
        this.paperId = paperId == 0 ? "" : String.valueOf(paperId);
    }
}
