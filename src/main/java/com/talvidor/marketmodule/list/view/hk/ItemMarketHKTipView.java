/*
 * A LinearLayout row that inflates view_market_hk_tip into itself and shows one line of text in
 * its tv_hk_info TextView; its text is set only through the two setTvHkInfo overloads.
 */
package com.talvidor.marketmodule.list.view.hk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;

public class ItemMarketHKTipView extends LinearLayout implements ItemView<HKHintViewModel> {
    private TextView tipTextView;

    public ItemMarketHKTipView(Context context) {
        super(context);
        initView(context);
    }

    public ItemMarketHKTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemMarketHKTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so tipTextView is found before any setter can run.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_market_hk_tip, this);
        tipTextView = findViewById(R.id.tv_hk_info);
    }

    /**
     * resId must be a string resource id, since TextView.setText(int) looks the text up in
     * resources.
     */
    public void setTvHkInfo(int resId) {
        tipTextView.setText(resId);
    }

    /**
     * A null String shows as empty text, as TextView treats null as an empty string.
     */
    public void setTvHkInfo(String info) {
        tipTextView.setText(info);
    }

    @Override
    public void setData(HKHintViewModel data) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
