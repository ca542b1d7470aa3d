/*
 * Shows the average price, total count and total volume of an AveragePriceItem in three text
 * views. A help icon opens a bottom info dialog that explains all three values at once. initView,
 * called by every constructor, inflates the layout and binds the views before setData fills them.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.viewmodel.AveragePriceItem;

public class TradeOverView extends LinearLayout implements View.OnClickListener, ItemView<AveragePriceItem> {

    private TextView avePriceView;
    private TextView totalCountView;
    private TextView totalVolumeView;
    private LinearLayout popParent;

    public TradeOverView(Context context) {
        super(context);
        initView(context);
    }

    public TradeOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeOverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout to this view, so the lookups below find its
        // children.
        View view = View.inflate(context, R.layout.trade_item_overview, this);
        avePriceView = view.findViewById(R.id.tv_average_price);
        totalCountView = view.findViewById(R.id.tv_total_count);
        totalVolumeView = view.findViewById(R.id.tv_total_volume);
        popParent = view.findViewById(R.id.pop_parent);
        findViewById(R.id.iv_help).setOnClickListener(this);

    }

    @Override
    public void setData(AveragePriceItem data) {
        // The average price is shown exactly as given, while both totals are turned into strings
        // and passed through NumberUtils.formatNumber with "--" as the fallback text.
        avePriceView.setText(data.avePrice);
        totalCountView.setText(NumberUtils.formatNumber(String.valueOf(data.totalNum), "--", 1));
        totalVolumeView.setText(NumberUtils.formatNumber(String.valueOf(data.totalVolume), "--", 1));

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int styleType) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_help) {
            // The dialog body joins the three help strings with newlines, in the same order as the
            // fields, under the same title string the TradeCountView dialogs use.
            final String info = getContext().getString(R.string.Android_average_price_help) + "\n"
                    + getContext().getString(R.string.Android_total_count_help) + "\n"
                    + getContext().getString(R.string.Android_total_volume_help);
            AlertDialogKt.showBottomInfoWithTitle(getContext(),
                    info,
                    getContext().getResources().getString(R.string.Android_money_flow_note_title));
        }
    }



}
