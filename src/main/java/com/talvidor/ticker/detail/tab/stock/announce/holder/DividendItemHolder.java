/*
 * Binds one dividend row: the formatted declaration date in the first column, the plan text in the
 * middle and the formatted ex-dividend date on the right.
 */
package com.talvidor.ticker.detail.tab.stock.announce.holder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.DividendItem;

public class DividendItemHolder extends BaseItemViewHolder<DividendItem> {

    TextView announceView;
    TextView planView;
    TextView rightView;

    public DividendItemHolder(ViewGroup parent) {
        super(parent, R.layout.ticker_bonus_item_cotent);

        announceView = itemView.findViewById(R.id.announce_tv);

        planView = itemView.findViewById(R.id.plan_tv);

        rightView = itemView.findViewById(R.id.right_tv);
    }

    @Override
    public void bind(DividendItem item) {
        if (item == null) return;

        String dec = item.getDeclarationDate();
        // A null or empty date shows "--" instead of being passed to formatDate. The plan text is
        // set as given, with no placeholder.
        announceView.setText(TextUtils.isEmpty(dec) ? "--" : DateUtils2.formatDate(dec));

        planView.setText(item.planDesc);

        String ex = item.getExDividendDate();
        rightView.setText(!TextUtils.isEmpty(ex) ? DateUtils2.formatDate(ex) : "--");
    }
}
