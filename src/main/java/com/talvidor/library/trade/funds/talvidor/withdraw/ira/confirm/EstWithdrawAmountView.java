/*
 * Displays a dollar amount under a title row that can be tapped. Each constructor inflates the
 * same layout through initView. Tapping the title opens an explanatory dialog, and setData fills
 * in the amount.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.ira.confirm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.library.trade.R;

public class EstWithdrawAmountView extends FrameLayout {

    private View titleLayout;
    private TextView amountText;

    public EstWithdrawAmountView(Context context) {
        super(context);
        initView(context);
    }

    public EstWithdrawAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EstWithdrawAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with this view as its parent, so it attaches directly into the frame.
     * titleLayout and amountText are assigned here, so every constructor must call this before
     * setData runs.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.layout_ira_est_withdraw_amount, this);
        titleLayout = rootView.findViewById(R.id.title_layout);
        amountText = rootView.findViewById(R.id.tv_amount);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has an empty title and a fixed string resource as its message.
                DialogHelper.showSimpleDialog(v.getContext(), "", getContext().getString(R.string.IRA_Withdraw_21_0705_12));
            }
        });
    }

    /**
     * The cast to Object selects the Object overload of formatMoney. The literal "$" is then
     * prefixed, so a passed "850.00" is shown as "$" plus formatMoney's output.
     */
    public void setData(String amount) {
        amountText.setText(String.format("$%s", NumberUtils.formatMoney((Object) amount)));
    }
}
