/*
 * Binds one split row in the shared bonus row layout. The declaration date, plan text and ex-split
 * date are shown as given, not reformatted, with "--" for empty dates. In compact mode the right
 * column is hidden, and bind moves the ex-split date into the first column.
 */
package com.talvidor.ticker.detail.tab.stock.announce.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.SplitItem;

public class SplitItemHolder extends BaseItemViewHolder<SplitItem> {

    TextView announceView;
    TextView planView;
    TextView rightView;
    private boolean compact = false;

    public SplitItemHolder(ViewGroup parent, boolean compact) {
        super(parent, R.layout.ticker_bonus_item_cotent);
        this.compact = compact;
        announceView = itemView.findViewById(R.id.announce_tv);

        planView = itemView.findViewById(R.id.plan_tv);

        rightView = itemView.findViewById(R.id.right_tv);

        // The first column is always made visible, whatever the layout's default, since it carries
        // a date in both modes.
        announceView.setVisibility(View.VISIBLE);

        if(compact){
            rightView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(SplitItem item) {
        if(item == null) return ;

        String decDes = item.getDecalarationDate();
        announceView.setText(TextUtils.isEmpty(decDes) ? "--" : decDes);

        planView.setText(item.planDesc);

        String extDate = item.getExSplitDate();
        // The right column is still filled in compact mode even though it is hidden. With an empty
        // ex-split date in compact mode, the first column also reads "--".
        rightView.setText(TextUtils.isEmpty(extDate) ? "--" : extDate);

        // In compact mode the first column shows the ex-split date instead
        if(compact) {
            announceView.setText(!TextUtils.isEmpty(extDate) ? extDate : "--");
        }
    }
}
