/*
 * Binds a dated group title for the performance list, with an optional top divider and help icon.
 * Whether the icon shows, and whether tapping the title opens the FAQ page, both depend on the
 * ticker's realtime quote. Both happen only when that quote's org id is 7, which sets cnFund.
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt2;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerViewModelKt;
import com.talvidor.ticker.detail.tab.funds.performance.items.PerformanceTimeHeaderModel;

public class PerformanceGroupTitleHolder extends BaseItemViewHolder<PerformanceTimeHeaderModel> {
    public PerformanceGroupTitleHolder(ViewGroup parent) {
        super(parent, R.layout.view_funds_performance_group_title);
    }

    @Override
    public void bind(PerformanceTimeHeaderModel model) {
        TickerQuote quote = TickerViewModelKt.getRealtime(itemView.getContext(), model.tickerId);
        // When no quote is available cnFund is false, which hides the icon and makes taps on the
        // title do nothing.
        final boolean cnFund = quote != null && quote.getOrgId() == 7;
        findView(R.id.topDivider).setVisibility(model.hasTopDivider ? View.VISIBLE : View.GONE);
        // The top padding is 20dp when the divider shows and 10dp otherwise.
        ViewExtKt2.setPaddingTop(findView(R.id.ll_title), DisplayKt.dpToPx(model.hasTopDivider ? 20 : 10));
        findView(R.id.iv_help).setVisibility(!cnFund ? View.GONE : View.VISIBLE);
        setText(R.id.tv_1, DateUtils2.formatDate(model.time));
        // The listener covers the whole title row, not only the icon; openFaq repeats the cnFund
        // check before jumping.
        findView(R.id.ll_title).setOnClickListener(view -> {
            openFaq(cnFund, view);
        });
    }


    private static void openFaq(boolean isCnFund, View view) {
        if (isCnFund) {
            String url = HelpFaqUrl.TICKER_FUND_FAQ.toUrlByCode(false, "morning_star-lipper_rating");
            JumpRouter.jump(ContextUtils.getActivity(view.getContext()),
                    ActionCollection.urlWithTitle(url, ""));
        }
    }
}
