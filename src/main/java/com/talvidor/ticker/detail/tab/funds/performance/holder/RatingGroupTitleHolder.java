/*
 * Binds the rating section title and its help icon. The icon appears, and opens the FAQ page, only
 * when the ticker's realtime quote has org id 7 (cnFund).
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerViewModelKt;
import com.talvidor.ticker.detail.tab.funds.performance.items.RatingTickerModel;

public class RatingGroupTitleHolder extends BaseItemViewHolder<RatingTickerModel> {
    public RatingGroupTitleHolder(ViewGroup parent) {
        super(parent, R.layout.view_funds_rating_group_title);
    }

    @Override
    public void bind(RatingTickerModel model) {
        TickerQuote quote = TickerViewModelKt.getRealtime(itemView.getContext(), model.tickerId);
        // A missing quote counts as not cnFund, so the icon stays hidden.
        final boolean cnFund = quote != null && quote.getOrgId() == 7;
        findView(R.id.iv_help).setVisibility(!cnFund ? View.GONE : View.VISIBLE);
        // The listener is attached again on every bind, and the cnFund check inside means a tap
        // does nothing when cnFund is false. Unlike PerformanceGroupTitleHolder, only the icon is
        // tappable here, not the whole title.
        findView(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cnFund) {
                    String url = HelpFaqUrl.TICKER_FUND_FAQ.toUrlByCode(false, "morning_star-lipper_rating");
                    JumpRouter.jump(
                            getItemContext(),
                            ActionCollection.urlWithTitle(url, ""));
                }
            }
        });
    }
}
