/*
 * Renders an IPO timeline: four date labels under four step icons joined by three lines, three
 * document links, and a set of detail rows. Every child view is inflated and looked up in the
 * constructor, so bindLifeCycle can run any time after construction and fills the view from one
 * LifeCycleBean. Dates pass through formatValue, which picks a legacy or shared formatter, and
 * progress passes through updateStepColors. The prospectus and FWP links open a web page and then
 * activate the ticker's trade tab controller through openTradeOrder.
 */
package com.talvidor.ticker.detail.homepage.ipo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NewsJumpUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IPOProcessView extends ConstraintLayout {
    private TextView prospectusDateTv, purchaseStartTv, purchaseEndTv, listDateTv;
    private IconFontTextView stepIcon1, stepIcon2, stepIcon3, stepIcon4;
    private View stepLine1, stepLine2, stepLine3;
    private IconFontTextView prospectusIcon, fwpIcon, roadShowIcon;
    private IPOProcessItemView issuePriceRangeItem, issueSharesItem, totalSharesItem, issuePriceItem, totalCapitalItem;
    /**
     * Computed once from the theme's c609 color with 0.7 alpha and used to mark the connecting
     * lines of reached steps.
     */
    private int lineColor;

    public IPOProcessView(Context context) {
        super(context);
        initViews(context);
    }

    public IPOProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IPOProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_ipo_process_layout_v2, this);
        prospectusDateTv = findViewById(R.id.time_tv_1);
        purchaseStartTv = findViewById(R.id.time_tv_2);
        purchaseEndTv = findViewById(R.id.time_tv_3);
        listDateTv = findViewById(R.id.time_tv_4);
        stepLine1 = findViewById(R.id.ipo_process_line_1);
        stepLine2 = findViewById(R.id.ipo_process_line_2);
        stepLine3 = findViewById(R.id.ipo_process_line_3);
        stepIcon1 = findViewById(R.id.ipo_process_img_1);
        stepIcon2 = findViewById(R.id.ipo_process_img_2);
        stepIcon3 = findViewById(R.id.ipo_process_img_3);
        stepIcon4 = findViewById(R.id.ipo_process_img_4);
        prospectusIcon = findViewById(R.id.ipo_prospectus);
        fwpIcon = findViewById(R.id.ipoFwpTv);
        roadShowIcon = findViewById(R.id.roadShowTv);
        issuePriceRangeItem = findViewById(R.id.ipo_issue_price_range);
        issueSharesItem = findViewById(R.id.ipo_issue_hares);
        totalSharesItem = findViewById(R.id.ipo_issue_total_shares);
        issuePriceItem = findViewById(R.id.ipo_issue_price);
        totalCapitalItem = findViewById(R.id.ipo_total_share_capital);
        lineColor = DensityUtils.applyAlpha(0.7f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
    }

    public void bindLifeCycle(TickerKey tickerKey, TickerIpoInfo.LifeCycleBean lifeCycle) {
        // A null bean returns early and leaves whatever an earlier bind displayed.
        if (lifeCycle == null) return;
        // Shown in place of any null date; a non-null date is always formatted instead.
        String pendingText = getContext().getResources().getString(R.string.Ticker_IPO_Stts_1001);
        prospectusDateTv.setText(formatValue(lifeCycle.prospectusPublishDate, pendingText));
        purchaseStartTv.setText(formatValue(lifeCycle.purchaseStartDate, pendingText));
        purchaseEndTv.setText(formatValue(lifeCycle.purchaseEndDate, pendingText));
        listDateTv.setText(formatValue(lifeCycle.listDate, pendingText));
        updateStepColors(lifeCycle.step);

        if (lifeCycle.prospectus == null) {
            prospectusIcon.setVisibility(View.GONE);
        } else {
            prospectusIcon.setVisibility(View.VISIBLE);
            // The listener captures this bind's lifeCycle and tickerKey, and a later bind replaces
            // it with one holding the new values.
            prospectusIcon.setOnClickListener((v) -> {
                this.onProspectusClick(lifeCycle, tickerKey, v);
            });
        }
        // The FWP and road-show links appear only for a non-empty URL; the road show opens its URL
        // directly and does not touch the trade controller.
        if (TextUtils.isEmpty(lifeCycle.fwProspectusLink)) {
            fwpIcon.setVisibility(View.GONE);
        } else {
            fwpIcon.setVisibility(View.VISIBLE);
            fwpIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(getContext(), ActionCollection.webPageUrl(lifeCycle.fwProspectusLink,
                            getResources().getString(R.string.FWP_View_Fstpm_1002), true, false));
                    openTradeOrder(tickerKey);
                }
            });
        }
        if (TextUtils.isEmpty(lifeCycle.roadShowUrl)) {
            roadShowIcon.setVisibility(View.GONE);
        } else {
            roadShowIcon.setVisibility(View.VISIBLE);
            roadShowIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsJumpUtils.openUrl(getContext(), lifeCycle.roadShowUrl);
                }
            });
        }
        // Only null fields fall back to this text; an empty string reaches setContent, which
        // ignores empty content and keeps the row's previous value.
        String emptyString = getResources().getString(R.string.SC_IPO_44_1035);
        issuePriceRangeItem.setContent(lifeCycle.issuePriceRange != null ? lifeCycle.issuePriceRange : emptyString);
        issueSharesItem.setContent(lifeCycle.issueShares != null ? lifeCycle.issueShares : emptyString);
        totalSharesItem.setContent(lifeCycle.totalShares != null ? lifeCycle.totalShares : emptyString);
        // The total shares row is filled but hidden on every bind.
        totalSharesItem.setVisibility(GONE);
        issuePriceItem.setContent(lifeCycle.issuePrice != null ? lifeCycle.issuePrice : emptyString);
        totalCapitalItem.setContent(lifeCycle.totalShares != null ? lifeCycle.totalShares : emptyString);
        // For supported regions the heading of the fourth step is replaced; other regions keep the
        // layout's text.
        if (ColorUtils.isSupportedRegion(tickerKey.getRegionId())) {
            TalvidorTextView ipo_process_4Tv = findViewById(R.id.ipo_process_4);
            ipo_process_4Tv.setText(getResources().getString(R.string.IPO_Amount_Avlb_1089));
        }

    }

    private void onProspectusClick(TickerIpoInfo.LifeCycleBean lifeCycle, TickerKey tickerKey, View v) {
        JumpRouter.jump(getContext(), ActionCollection.webPageUrl(lifeCycle.prospectus,
                getResources().getString(R.string.HK_IPO_Order_1095), true, false));
        openTradeOrder(tickerKey);
    }


    /**
     * Either a missing service or a missing controller makes this a no-op; -1 is the same second
     * argument the presenter passes when it builds its toolbar.
     */
    private void openTradeOrder(TickerKey tickerKey) {
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if (tradeService == null) {
            return;
        }
        TickerTradeTabController quoteServiceFor = tradeService.getQuoteServiceFor(tickerKey, -1);
        if (quoteServiceFor == null) {
            return;
        }
        quoteServiceFor.activate();
    }


    /**
     * Inserts a line break before the first parenthesis, so "X(Y)" becomes "X", a newline, then
     * "(Y)", and then formats the result; null returns defaultValue unchanged.
     */
    private String formatValue(String timeText, String defaultValue) {
        if (timeText != null) {
            int pos = timeText.indexOf("(");
            if (pos != -1) {
                timeText = timeText.substring(0, pos) + "\n" + timeText.substring(pos);
            }
            return BaseApplication.instance.isCnLegacy() ? formatDate(timeText) : DateUtils2.formatDateString(timeText);
        }
        return defaultValue;
    }

    /**
     * Rewrites a yyyy-MM-dd date as yyyy/MM/dd with a line break after the first slash, putting
     * the year on one line and month/day on the next; empty or null input gives "--".
     */
    public static String formatDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "--";
        }
        // New instances are made on each call, since SimpleDateFormat holds mutable state and is
        // not safe to share across threads.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        try {
            // parse reads a date from the start of the text and may leave trailing characters
            // unused, so a suffix after the line break does not by itself fail the parse and is
            // dropped from the result.
            Date date = originalFormat.parse(dateString);
            if (null != date) {
                String result = targetFormat.format(date);
                int pos = result.indexOf("/");
                if (pos != -1) {
                    result = result.substring(0, pos + 1) + "\n" + result.substring(pos + 1);
                }
                return result;
            }
            return "--";
        } catch (Exception e) {
            e.printStackTrace();
            return dateString;
        }
    }


    private void updateStepColors(int step) {
        int color1 = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx005);
        int color2 = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006);
        // Values outside 0 to 4 match no case and leave every icon and line as it was; lines
        // beyond the current step keep their current color.
        switch (step) {
            case 0:
                stepIcon1.setTextColor(color1);
                stepIcon2.setTextColor(color1);
                stepIcon3.setTextColor(color1);
                stepIcon4.setTextColor(color1);
                break;
            case 1:
                stepIcon1.setTextColor(color2);
                stepIcon2.setTextColor(color1);
                stepIcon3.setTextColor(color1);
                stepIcon4.setTextColor(color1);
                break;
            case 2:
                stepIcon1.setTextColor(color2);
                stepIcon2.setTextColor(color2);
                stepIcon3.setTextColor(color1);
                stepIcon4.setTextColor(color1);
                stepLine1.setBackgroundColor(lineColor);
                break;
            case 3:
                stepIcon1.setTextColor(color2);
                stepIcon2.setTextColor(color2);
                stepIcon3.setTextColor(color2);
                stepIcon4.setTextColor(color1);
                stepLine1.setBackgroundColor(lineColor);
                stepLine2.setBackgroundColor(lineColor);
                break;
            case 4:
                stepIcon1.setTextColor(color2);
                stepIcon2.setTextColor(color2);
                stepIcon3.setTextColor(color2);
                stepIcon4.setTextColor(color2);
                stepLine1.setBackgroundColor(lineColor);
                stepLine2.setBackgroundColor(lineColor);
                stepLine3.setBackgroundColor(lineColor);
                break;
        }
    }
}
