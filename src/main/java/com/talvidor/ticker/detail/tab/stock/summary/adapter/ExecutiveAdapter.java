/*
 * Shows a list of executives, one row per entry, with name, position and a salary string built
 * from a currency id and an amount. RecyclerView's create and bind callbacks are forwarded to
 * createHolder and bindViewHolder, which use the shared row layout holder. The backing list is the
 * one passed to the constructor, and setExecutives refills it in place.
 */
package com.talvidor.ticker.detail.tab.stock.summary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ExecutiveInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

import java.util.List;

public class ExecutiveAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<ExecutiveInfo> executives;

    /**
     * The list is kept by reference, not copied, so later setExecutives calls modify the caller's
     * list, which must support clear and addAll.
     */
    public ExecutiveAdapter(Context context, List<ExecutiveInfo> executiveList) {
        this.context = context;
        this.executives = executiveList;
    }

    public void setExecutives(List<ExecutiveInfo> executives) {
        // Skipping clear when both references are the same object keeps the incoming data, because
        // clearing first would empty the very list about to be copied back; the redraw is
        // requested in both cases.
        if (this.executives != executives) {
            this.executives.clear();
            this.executives.addAll(executives);
        }
        notifyDataSetChanged();
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.row_key_executives, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        List<ExecutiveInfo> executiveInfos = executives;
        // A missing list or an out-of-range position returns without touching the row.
        if (executiveInfos == null || position < 0 || position >= executiveInfos.size()) {
            return;
        }
        ExecutiveInfo item = executives.get(position);
        if (item == null) {
            return;
        }
        ((TextView) holder.findView(R.id.name)).setText(item.name);
        ((TextView) holder.findView(R.id.position)).setText(item.position);
        ((TextView) holder.findView(R.id.tvSalary)).setText(formatSalary(item.salaryCurrencyId, item.totalSalary));
    }


    @Override
    public int getItemCount() {
        return executives == null ? 0 : executives.size();
    }

    /**
     * @param currencyId 货币ID
     * @param num        数字
     * @return 格式化薪酬
     */
    private String formatSalary(String currencyId, String num) {
        // Without both a currency id and an amount, the amount is formatted alone with no prefix.
        // Otherwise the symbol for the numeric id is used, falling back to the currency code and
        // then to an empty prefix, and an amount that fails isValidNumber shows "--" instead.
        String currencyStr;
        if (TextUtils.isEmpty(currencyId) || TextUtils.isEmpty(num)) {
            currencyStr = NumberUtils.formatNumber(num);
        } else {
            int currencyInt = NumberUtils.toInt(currencyId);
            String symbol = CurrencyUtils.getCurrencySymbol(currencyInt);
            if (CollectionUtils.isEmpty(symbol)) {
                symbol = CurrencyUtils.getCurrencyCode(currencyInt);
                if (CollectionUtils.isEmpty(symbol)) {
                    symbol = "";
                }
            }
            if (NumberUtils.isValidNumber((Object) num)) {
                currencyStr = String.format("%s%s", symbol, NumberUtils.formatNumber(num));
            } else {
                currencyStr = "--";
            }
        }
        return currencyStr;
    }
}
