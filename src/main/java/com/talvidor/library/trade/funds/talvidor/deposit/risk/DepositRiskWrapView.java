package com.talvidor.library.trade.funds.talvidor.deposit.risk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.library.tradenetwork.bean.AchTransferInfo;
import com.talvidor.library.tradenetwork.bean.RiskTip;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * The risk part of the deposit confirm sheet: one line per risk tip the server sent, a note, and
 * the box the user ticks to accept them. With no tips there is nothing to accept, so the box
 * counts as ticked.
 */
public class DepositRiskWrapView extends LinearLayout {

    private final LinearLayout tipsLayout;
    public final TextView noteView;
    private final CheckBox checkBox;

    public DepositRiskWrapView(Context context) {
        this(context, null);
    }

    public DepositRiskWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepositRiskWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tipsLayout = new LinearLayout(context);
        tipsLayout.setOrientation(VERTICAL);
        addView(tipsLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        noteView = new TextView(context);
        addView(noteView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        checkBox = new CheckBox(context);
        addView(checkBox, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fills the tips and the note from the transfer's risk info. The box starts as checked (or
     * not), shows only when the server asks for it or tips exist, and reports changes to the
     * listener.
     */
    public void bindRisk(boolean checked, AchTransferInfo info, CompoundButton.OnCheckedChangeListener listener) {
        tipsLayout.removeAllViews();
        boolean hasTips = info != null && !CollectionUtils.isEmpty(info.riskTips);
        if (hasTips) {
            for (RiskTip tip : info.riskTips) {
                if (tip == null) {
                    continue;
                }
                TextView tipView = new TextView(getContext());
                tipView.setText(tip.message);
                Integer icon = DepositRiskFormatter.getIconRes(tip.code);
                if (icon != null) {
                    tipView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
                }
                tipsLayout.addView(tipView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
        boolean needCheck = hasTips || (info != null && info.checkBox);
        noteView.setVisibility(needCheck ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked || !needCheck);
        checkBox.setVisibility(needCheck ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
