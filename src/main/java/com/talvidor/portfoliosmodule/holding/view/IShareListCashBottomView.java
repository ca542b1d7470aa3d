/*
 * Renders the footer of a cash list: currency symbol, summed amount, and a checkbox that switches
 * the list to dividends only. setData copies the filter state into the checkbox and shows the
 * checkbox only when showDividerFunction is set. A click on the checkbox is forwarded to the
 * ActionListener given through setActionListener, which must be set before any click.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;

public class IShareListCashBottomView extends LinearLayout implements View.OnClickListener,ItemView<CashEditData> {

    private TextView priceTypeView;
    private TextView sumView;
    private ActionListener actionListener;
    private CheckBox dividerCheckBox;
    private Context context;

    public IShareListCashBottomView(Context context) {
        super(context);
        initViews(context);
        this.context = context;
    }

    public IShareListCashBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IShareListCashBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.item_shares_cash_bottom_layout, this);
        dividerCheckBox = findViewById(R.id.checkbox_divider);
        // CompoundButton flips its checked state before notifying the click listener, so the
        // checkbox has already toggled when onClick runs. The receiver can therefore read the new
        // state.
        dividerCheckBox.setOnClickListener(this);
        sumView = (TextView) findViewById(R.id.tv_sum);
        priceTypeView = (TextView) findViewById(R.id.tv_price_type);
    }

    @Override
    public void setData(CashEditData item) {
        try {
            priceTypeView.setText(CurrencyUtils.getCurrencySymbol(item.currencySymbol));
            // An empty sum shows "0.00". A non-numeric sum makes Double.valueOf throw, and the
            // catch then skips the checkbox updates that follow.
            if (CollectionUtils.isEmpty(item.sumPrice)) {
                sumView.setText("0.00");
            } else {
                String sum = NumberUtils.formatValue(Double.valueOf(item.sumPrice));
                sumView.setText(sum);
            }
            dividerCheckBox.setChecked(item.showOnlyDivider);
            dividerCheckBox.setVisibility(item.showDividerFunction ? View.VISIBLE : View.GONE);
        }catch (Exception ex){

        }
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passes the checkbox itself with a null payload, leaving the receiver to read the
        // checkbox's state.
        actionListener.onAction(dividerCheckBox,null);
    }
}
