/*
 * One row of a day-trade allowance list: the constructor inflates its layout into this
 * LinearLayout and keeps the date and count views, and bindData fills them, highlighting only
 * position 0.
 */
package com.talvidor.library.broker.talvidor.account.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class DayTradeLeftItem extends LinearLayout {
    private TextView dateView;
    private TextView timesView;

    public DayTradeLeftItem(Context context) {
        this(context, null);
    }

    public DayTradeLeftItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTradeLeftItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the parent attaches the layout as this view's child, so rootView is this
        // layout itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_wb_account_details_day_trade_left_item, this);
        dateView = rootView.findViewById(R.id.tv_date);
        timesView = rootView.findViewById(R.id.tv_times);
    }

    public void bindData(int selectPos , String date, String times) {
        dateView.setText(date);
        timesView.setText(times);
        // Position 0 gets white text on the selected drawable; every other value gets theme text
        // on a fill with a 20dp corner radius. Both branches set color and background, so a reused
        // row never keeps the other look.
        if (selectPos == 0) {
            timesView.setTextColor(Color.WHITE);
            timesView.setBackgroundResource(R.drawable.bg_day_trade_times_left_item_select);
        } else {
            timesView.setTextColor(ThemeUtils.resolveThemeColor(getContext() , com.talvidor.resource.R.attr.zx001));
            timesView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext() , com.talvidor.resource.R.attr.zx007) , new float[]{DensityUtils.dpToPx(getContext() , 20)}));
        }

    }
}
