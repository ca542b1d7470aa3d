/*
 * Renders one search result row: setData fills the symbol, name and exchange texts with every
 * match of the search keyword coloured, sizes them from the row's font scheme, and sets the
 * usFracFlag view and the option-trade icon visible or gone as the item asks. When the item is
 * marked for the tip, a bubble pointing at the icon is shown. Tapping the icon opens the option
 * trade screen for the item's ticker and the account's broker. The item is kept in a field so the
 * click listener reads whichever row data was bound last.
 */
package com.talvidor.library.broker.common.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.bubble.GuideBubblePopup;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.popup.ArrowPopupHelper.ArrowDirection;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.TalvidorTradeTheme;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemTradeSearchView extends LinearLayout implements ItemView<SearchItem> {
    protected TextView tickerSymbolView;
    protected TextView exchangeView;
    protected TextView tickerNameView;
    private FontSchemeManager settingsManager;
    private View quickOptionLayout;
    private View usFracFlagView;

    /**
     * Bound by setData and read by the click listener; null until the first bind, which the
     * listener checks.
     */
    private SearchItem item;

    public ItemTradeSearchView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemTradeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ItemTradeSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        settingsManager = FontSchemeManager.getInstance();

        inflate(context, R.layout.view_trade_search_item_layout, this);
        this.tickerSymbolView = (TextView) this.findViewById(R.id.tv_ticker_symbol);
        this.exchangeView = (TextView) this.findViewById(R.id.tv_ticker_exchange);
        this.tickerNameView = (TextView) this.findViewById(R.id.tv_ticker_name);
        this.usFracFlagView = this.findViewById(R.id.usFracFlag);
        quickOptionLayout = this.findViewById(R.id.quickOptionTradeIconLayout);
        exchangeView.setVisibility(VISIBLE);
        quickOptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of item, its ticker and its account is checked because the row may be
                // tapped before setData or with partial data.
                if (item != null
                        && item.tickerBase != null
                        && item.accountInfo != null
                ) {
                    JumpRouter.jump(getContext(), ActionCollection.buildOptionTradeAction(item.tickerBase, item.accountInfo.brokerId));
                }
            }
        });
    }

    private void updateFontSizes(SearchItem item) {
        // Unit 0 is pixels in TextView.setTextSize; fontScheme indexes all three size arrays, so
        // it must be a valid index into each.
        tickerSymbolView.setTextSize(0, settingsManager.symbolTextSizes[item.fontScheme]);
        tickerNameView.setTextSize(0, settingsManager.nameTextSizes[item.fontScheme]);
        exchangeView.setTextSize(0, settingsManager.exchangeTextSizes[item.fontScheme]);
    }

    @Override
    public void setData(SearchItem data) {
        this.item = data;

        String status = "";
        // A list status of 3 appends a bracketed localized label to the exchange text; otherwise
        // status stays empty and the exchange text ends in a trailing space.
        if (data.tickerBase != null && data.tickerBase.getListStatus() == 3) {
            status = String.format("(%s)", BaseApplication.getResString(R.string.GGXQ_SY_211_1003));
        }

        updateFontSizes(item);

        String exchangeCodeDisplay = data.disExchangeCode;
        // Name-first layout: the name goes in the top view, symbol, exchange and status share the
        // lower view, and the separate exchange view is blanked so nothing shows twice.
        if (data.isNameOverSymbol) {
            tickerSymbolView.setText(highlightKeyword(data.tickerName, data.mKeyWords));
            exchangeView.setText("");
            tickerNameView.setText(highlightKeyword(data.tickerSymbol + " " + exchangeCodeDisplay + " " + status, data.mKeyWords));
        } else {
            tickerSymbolView.setText(highlightKeyword(data.tickerSymbol, data.mKeyWords));
            tickerNameView.setText(highlightKeyword(data.tickerName, data.mKeyWords));
            exchangeView.setText(highlightKeyword(exchangeCodeDisplay + " " + status, data.mKeyWords));
        }
        usFracFlagView.setVisibility(data.showUsFracFlag() ? View.VISIBLE : View.GONE);
        if (data.isNeedJudgmentUSOption) {
            // The bubble is shown on each bind of a marked item; the base model marks at most one
            // row per page, and only while the quick_trade_option_jump_tip setting is false, the
            // same key given here as the config name.
            if (data.isShowTipsDialog) {
                View anchorView = findViewById(R.id.quickOptionTradeIcon);
                GuideBubblePopup mPopup = new TextBubblePopup(anchorView.getContext())
                        .setText(anchorView.getContext().getString(R.string.GGXQ_Option_Enter_1001))
                        .applyArrowDirection(ArrowDirection.TOP)
                        .setConfigName("quick_trade_option_jump_tip")
                        .setMargin(DisplayKt.dpToPx(6));
                mPopup.setTopMargin(DisplayKt.dpToPx(6));
                mPopup.showAtAnchor(anchorView);
            }
            quickOptionLayout.setVisibility(VISIBLE);
        } else {
            quickOptionLayout.setVisibility(GONE);
        }
    }

    private SpannableString highlightKeyword(String knownName, String mKeyWords) {
        // A null or empty name becomes an empty, uncoloured string so setText never gets null.
        if (TextUtils.isEmpty(knownName)) {
            knownName = "";
        }
        SpannableString spannableString = new SpannableString(knownName);
        if (TextUtils.isEmpty(mKeyWords)) {
            return spannableString;
        }
        // The trimmed keyword is matched as literal text, so " app " colours "App" in "Apple App"
        // twice, at 0–3 and 6–9, and regex characters in it have no special meaning.
        String keywords = mKeyWords.trim();
        // a blank keyword highlights nothing
        if (keywords.isEmpty()) {
            return spannableString;
        }
        // Matches are found case-insensitively in the name itself, so their indices always fit it.
        Matcher matcher = Pattern.compile(Pattern.quote(keywords), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(knownName);
        while (matcher.find()) {
            int highColor = TalvidorTradeTheme.getHighlightedTextColor(getContext());
            spannableString.setSpan(new ForegroundColorSpan(highColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Actions and styles are ignored; the row handles its only tap itself.
     */
    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
