/*
 * Builds a vertical, padded panel of order pre-check warnings: a themed title text followed by one
 * PreCheckItemView row per warning. Every constructor runs initViews, so the title view is always
 * the first child; setTitle fills it and setData appends the rows beneath it. A warning that has
 * urlTxt gets that text appended to its message as a tappable themed link that opens a web view.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.views.ThemeLinkSpan;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.util.List;

public class PreCheckDialogView extends LinearLayout {
    private TalvidorTextView titleView;
    public PreCheckDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public PreCheckDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PreCheckDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The title is added here, before any data arrives, so rows added later by setData always sit
     * below it; the panel padding is applied once to all four sides.
     */
    private void initViews(Context context){
        setOrientation(VERTICAL);
        titleView = new TalvidorTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dd14));
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c301));
        titleView.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.dd06));
        addView(titleView);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dd21);
        setPadding(padding,padding,padding,padding);
    }


    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * A null or empty list adds nothing, and null entries are skipped. Each call appends new rows
     * after any rows already present; earlier rows and the title are left in place.
     */
    public void setData(List<OrderCheckResult.WarningItem> data){
        if (CollectionUtils.isEmpty(data)){
            return;
        }
        for (OrderCheckResult.WarningItem item : data){
            if (item == null){
                continue;
            }
            PreCheckItemView itemView = new PreCheckItemView(getContext());
            if (!TextUtils.isEmpty(item.urlTxt)){
                // A null msg counts as empty so the link still shows. With msg "Check " and urlTxt
                // "details", the text is "Check details" and the span runs from 6 to 13, covering
                // only the appended link part.
                SpannableString spannableString = new SpannableString((item.msg == null ? "" : item.msg) + item.urlTxt);
                spannableString.setSpan(new ThemeLinkSpan(getContext()){
                    @Override
                    public void onClick(View widget) {
                        // The link text itself is passed as the address to open, with an empty
                        // title argument.
                        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(PreCheckDialogView.this.getContext(),item.urlTxt,"",false);
                    }
                },item.msg == null ? 0 : item.msg.length(),spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemView.setText(spannableString);
                // Without LinkMovementMethod the TextView would not route taps to the span's
                // onClick, so the link would render but do nothing.
                itemView.setMovementMethod(LinkMovementMethod.getInstance());
            }else {
                itemView.setText(item.msg);
            }
            addView(itemView);
        }
    }


}
