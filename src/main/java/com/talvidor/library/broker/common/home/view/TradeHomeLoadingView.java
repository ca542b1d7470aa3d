/*
 * Shows the trade home loading state: it inflates a loading layout into itself and switches it
 * between a spinner and a no-data message with retry. setupActionBar gives the action bar a fixed
 * title and resets its title image, title click handler and right items.
 */
package com.talvidor.library.broker.common.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.library.trade.R;

public class TradeHomeLoadingView extends LinearLayout {
    private Context context;
    private LoadingLayout loadingLayout;

    public TradeHomeLoadingView(Context context) {
        this(context, null);
    }

    public TradeHomeLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeHomeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as root attaches the layout and returns this view, so findViewById
        // searches the inflated content.
        this.loadingLayout = (LoadingLayout) LayoutInflater.from(context).inflate(R.layout.layout_trade_home_fragment_loading, this).findViewById(R.id.loadingLayout);
    }


    public void setupActionBar(ActionBar actionBar) {
        actionBar.setTitleRes(R.string.Trade_Alert_Plc_1001);
        actionBar.setTitleRightImage(-1);
        // Passing null removes any earlier title click handler.
        actionBar.setTitleClickListener(null);
        actionBar.clearRightItems();
    }

    public void showLoading() {
        loadingLayout.showLoading();
    }

    public void showNoDataWithRetry(View.OnClickListener listener) {
        // The message is shown first, then the retry listener is attached to the same loading
        // layout.
        loadingLayout.showErrorMessage(context.getString(R.string.Android_no_data_on_click_load));
        loadingLayout.setRetryClickListener(listener);
    }
}
