/*
 * Wraps a WaringTipsView in a RelativeLayout so a caller can show formatted short-sell rate text.
 * Each constructor inflates layout_wb_htb_rate_info_view into this view and keeps the inner tips
 * view, and setData then passes a SpannableStringBuilder straight to it.
 */
package com.talvidor.library.trade.order.common.views.input.action.shortsell;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.library.trade.R;

public class HtbRateInfoView extends RelativeLayout {

    private WaringTipsView tipsView;

    public HtbRateInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HtbRateInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HtbRateInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children here, so the returned view is
     * this view and findViewById searches the new children.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_wb_htb_rate_info_view, this);
        tipsView = (WaringTipsView) view.findViewById(R.id.tips_view);
    }

    public void setData(SpannableStringBuilder text) {
        tipsView.setData(text);
    }

}
