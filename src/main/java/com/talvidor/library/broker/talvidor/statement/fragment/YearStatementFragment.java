/*
 * Yearly-statement variant of the base statement card. It builds a YearStatementPresenter from the
 * AccountInfo in its arguments and opens YearStatementActivity. It replaces the status strings for
 * all six statuses and shows filePrepareDate while a statement is PROCESSING. Its header
 * description always ends with a help link that opens a web page and carries an arrow icon after
 * the text. That link works because the base onStatementSelected sets LinkMovementMethod on the
 * description view.
 */
package com.talvidor.library.broker.talvidor.statement.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.statement.StatementItem;
import com.talvidor.library.broker.talvidor.statement.span.DrawableTailSpan;
import com.talvidor.library.broker.talvidor.statement.year.YearStatementActivity;
import com.talvidor.library.broker.talvidor.statement.year.YearStatementPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class YearStatementFragment extends BaseStatementFragment {
    private AccountInfo accountInfo;

    @Override
    protected BasePresenter createPresenter() {
        return createStatementPresenter();
    }

    /**
     * Stores the account under "account_info"; readArguments reads it back before the presenter is
     * built.
     */
    public static YearStatementFragment newInstance(AccountInfo accountInfo) {
        YearStatementFragment fragment = new YearStatementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_info", accountInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.JY_ZHZB_ZH_1266);
    }

    @Override
    public void openStatementPage() {
        YearStatementActivity.start(getContext(), accountInfo);
    }

    protected YearStatementPresenter createStatementPresenter() {
        return new YearStatementPresenter(accountInfo);
    }

    /**
     * A null item, a null status or an unknown status falls back to the base mapping, which
     * returns "". The six known statuses use year-specific strings, except PROCESSING, which shows
     * the item's filePrepareDate.
     */
    @Override
    protected String getStatusText(StatementItem item) {
        if (item == null || item.status == null) {
            return super.getStatusText(item);
        }
        switch (item.status) {
            case "NO_DOC":
                return getString(R.string.JY_ZHZB_ZH_1268);
            case "PROCESSING":
                return item.filePrepareDate;
            case "CHECK_READY":
                return getString(R.string.JY_ZHZB_ZH_1272);
            case "CHECKING":
                return getString(R.string.JY_ZHZB_ZH_1274);
            case "AVAILABLE":
                return getString(R.string.JY_ZHZB_ZH_1278);
            case "FAILED":
                return getString(R.string.JY_ZHZB_ZH_1280);
            default:
                return super.getStatusText(item);
        }
    }

    /**
     * Unlike the base version, an empty topDescStr gives "" here rather than the raw value, so the
     * link is never shown without a description.
     */
    @Override
    protected CharSequence buildTopDesc(StatementItem statement) {
        if (statement == null || TextUtils.isEmpty(statement.topDescStr)) {
            return "";
        }
        String linkText = getString(R.string.JY_ZHZB_FDYK_1022);
        // Example: "Tax form ready. " plus a link text "Learn more" gives a 26-character string,
        // with the link at 16..26.
        String text = statement.topDescStr + linkText;
        SpannableString spannableString = new SpannableString(text);
        if (!TextUtils.isEmpty(statement.topDescHighLight)) {
            // The highlight is searched in the combined text, so a highlight that is not in
            // topDescStr can still match inside the link text.
            int startIndex = text.indexOf(statement.topDescHighLight);
            if (startIndex != -1) {
                spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401)),
                        startIndex, startIndex + statement.topDescHighLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The first occurrence is used, so a topDescStr that already contains the link text would
        // put the link span there instead of on the appended copy.
        int index = text.indexOf(linkText);
        if (index != -1) {
            ClickableColorSpan spannable = new ClickableColorSpan(getContext()) {
                @Override
                public void onClick(View widget) {
                    // Opens the tax help page in the trade web view, passing the device type; the
                    // view's context is used because the span only knows its widget.
                    String url = HelpFaqUrl.WB_TAX_LEARN_MORE_EN.toUrl(false);
                    TalvidorTradeWebViewActivity.start(widget.getContext(), url, "", DeviceUtils.getDeviceType());
                }
            };
            spannableString.setSpan(spannable, index, index + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //加上一个尾部图标
            int color = ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.c609);
            // The cast below requires this resource to load as a VectorDrawable, or it throws
            // ClassCastException.
            Drawable drawable = getActivity().getDrawable(com.talvidor.resource.R.drawable.ic_vector_arrow_nc401);
            // The arrow is 16dp square, converted to pixels for setBounds, and tinted with the
            // same c609 colour that the tail span draws with.
            int arrowSize = ScreenUtils.dpToPx((Context) getActivity(), 16f);
            drawable.setBounds(0, 0, arrowSize, arrowSize);
            ((VectorDrawable) drawable).setTint(color);
            DrawableTailSpan textSpan = new DrawableTailSpan(color, drawable);
            // The second span covers the same range as the clickable span, so the link text is
            // both tappable and followed by the arrow.
            spannableString.setSpan(textSpan, index, index + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }

}
