/*
 * A vertical section that shows the borrow interest rate, the fee payable and a description for a
 * position whose interest type is HTB or LTB, and hides itself for any other position. The
 * constructor inflates and binds the child views once. bindData fills them on each call and can
 * show the section again after an earlier call hid it. The description puts the symbol into a
 * template string. For ARMS broker accounts it adds a second, tappable sentence that opens a help
 * web page.
 */
package com.talvidor.library.broker.common.position.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class HtbInfoLayout extends LinearLayout {
    private TextView interestRateView;
    private TextView feePayableView;
    private TextView descView;
    private View feePayableLayout;
    private View feePayableSplit;

    public HtbInfoLayout(Context context) {
        this(context, null);
    }

    public HtbInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtbInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_htb_info_details, this);
        interestRateView = view.findViewById(R.id.tv_rate);
        feePayableView = view.findViewById(R.id.tv_fee_payable);
        feePayableLayout = view.findViewById(R.id.fee_payable_layout);
        feePayableSplit = view.findViewById(R.id.fee_payable_split);
        descView = view.findViewById(R.id.tv_desc);
    }

    public void bindData(AccountInfo accountInfo, String symbol, Position.InterestDetail interestDetail) {
        // A null detail or any interest type other than HTB or LTB hides the whole section and
        // leaves the child views as they were.
        if (interestDetail == null || !("HTB".equals(interestDetail.interestType) || "LTB".equals(interestDetail.interestType))) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        interestRateView.setText(NumberUtils.formatPercent(interestDetail.interestRate));
        interestRateView.setTextColor(TradeHelper.getFz008Attr(getContext()));

        feePayableView.setText(NumberUtils.formatNumber(interestDetail.interest));
        // TextUtils.isEmpty is true for both null and "", so either hides the fee row and its
        // separator together.
        feePayableLayout.setVisibility(TextUtils.isEmpty(interestDetail.interest) ? GONE : VISIBLE);
        feePayableSplit.setVisibility(TextUtils.isEmpty(interestDetail.interest) ? GONE : VISIBLE);

        try {
            // replaceAll takes a regex, which is why the braces are escaped; every "{symbol}"
            // placeholder is replaced, not only the first.
            String firstLine = getContext().getString(R.string.JY_ZHZB_FDYK_1021).replaceAll("\\{symbol\\}", symbol);
            if (TradeHelper.isArmsBroker(accountInfo)) {
                String secondLine = getContext().getString(R.string.JY_ZHZB_FDYK_1022);
                // A single space joins the two sentences, so the span below starts right after the
                // first sentence.
                SpannableString spannableString = new SpannableString(firstLine + " " + secondLine);
                ClickableColorSpan span = new ClickableColorSpan(getContext()) {
                    @Override
                    public void onClick(View widget) {
                        TalvidorTradeWebViewActivity.start(HtbInfoLayout.this.getContext(), TradeHelper.getHtbHelpUrl(), "", DeviceUtils.getDeviceType());
                    }
                };
                // The span runs from the end of the first sentence to the end of the text. For a
                // 40-character first line and a 12-character second line it covers indices 40 to
                // 53, which includes the joining space.
                spannableString.setSpan(span, firstLine.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                descView.setText(spannableString);

                // ClickableSpan clicks reach onClick only when the TextView has a
                // LinkMovementMethod.
                descView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                descView.setText(firstLine);
            }
        } catch (Exception e) {
            // If any step above throws, the raw template is shown with its placeholder left
            // unreplaced.
            descView.setText(R.string.JY_ZHZB_FDYK_1021);
        }
    }

}
