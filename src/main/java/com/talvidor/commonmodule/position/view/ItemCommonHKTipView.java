/*
 * Shows a single tip line from an inflated layout as a list row. The text is set only through the
 * two setTvHkInfo overloads, from a string resource or a plain string. setData, setStyle and
 * setActionListener leave the view as it is, so HkTipData passed in by a list does not change the
 * text.
 */
package com.talvidor.commonmodule.position.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.position.model.HkTipData;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;

public class ItemCommonHKTipView extends LinearLayout implements ItemView<HkTipData> {
    private TextView tipText;

    public ItemCommonHKTipView(Context context) {
        super(context);
        init(context);
    }

    public ItemCommonHKTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemCommonHKTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_market_hk_tip, this);
        // Looked up once at construction; both setters write into this view.
        tipText = this.findViewById(R.id.tv_hk_info);
    }

    public void setTvHkInfo(@StringRes int resId) {
        tipText.setText(resId);
    }

    public void setTvHkInfo(String text) {
        tipText.setText(text);
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setData(HkTipData data) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }
}
