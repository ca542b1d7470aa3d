/*
 * Wraps one inflated warning row, padded top and bottom, and forwards text and movement method to
 * the row's tv_text TextView; PreCheckDialogView creates one of these per warning.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.dialog;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.library.trade.R;

public class PreCheckItemView extends RelativeLayout {
    public PreCheckItemView(Context context) {
        super(context);
        initView(context);
    }

    public PreCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreCheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.view_wb_pre_check_tips_item,this);
        int padding = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
        setPadding(0,padding,0,padding);
    }


    /**
     * tv_text is looked up on every call rather than cached, which works because every constructor
     * inflates the row layout before any setter can run.
     */
    public void setText(CharSequence str){
        ((TextView)findViewById(R.id.tv_text)).setText(str);
    }

    public void setMovementMethod(MovementMethod method){
        ((TextView)findViewById(R.id.tv_text)).setMovementMethod(method);
    }

}
