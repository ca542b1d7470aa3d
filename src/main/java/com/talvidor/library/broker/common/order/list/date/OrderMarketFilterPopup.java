/*
 * Shows a popup of market choices ("HK", "ASHARE", and an all-markets option sent as an empty
 * string), hands a tapped choice to one listener and then dismisses itself. The constructor
 * inflates the layout, binds the views and then attaches the click handlers, so bindViews has to
 * run first. updateSelection recolors the options from the caller's current filter.
 */
package com.talvidor.library.broker.common.order.list.date;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class OrderMarketFilterPopup extends WBBasePopupWindow implements View.OnClickListener {

    private TextView hkText;
    private TextView aShareText;
    private TextView marketText;
    protected Context context;
    private OnMarketSelectedListener listener;

    public interface OnMarketSelectedListener {
        void onMarketSelected(String market);
    }

    public OrderMarketFilterPopup(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_order_filter_popwind_market, null);
        this.setContentView(view);
        this.bindViews(view);
        this.registerWithModel();

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable());

        // The width is the full screen width, or 500 dp converted to pixels when isHwFlod and
        // landscape both hold.
        boolean isOrientationLanproirt = context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isHwFlod = BaseApplication.instance.isCnLegacy();
        int screenW = ScreenUtils.getScreenWidth(context);
        if (isHwFlod && isOrientationLanproirt) {
            screenW = DensityUtils.dpToPx(context, 500.0F);
        }
        this.setWidth(screenW);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    protected void bindViews(View view) {
        hkText = view.findViewById(R.id.tvHk);
        aShareText = view.findViewById(R.id.tvAShare);
        marketText = view.findViewById(R.id.tvMarket);
    }

    protected void registerWithModel() {
        hkText.setOnClickListener(this);
        aShareText.setOnClickListener(this);
        marketText.setOnClickListener(this);
    }

    /**
     * "HK" or "ASHARE" gives its own option c609, null or empty gives the all-markets option c609,
     * and any other value leaves all three options in c301. These values are the ones onClick
     * reports, so a reported market can be passed straight back.
     */
    public void updateSelection(String market) {
        hkText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(market, "HK") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        aShareText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(market, "ASHARE") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        marketText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.isEmpty(market) ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
    }

    public void setListener(OnMarketSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The all-markets view reports an empty string, not null. Ids other than these three do
        // nothing.
        int id = v.getId();
        if (id == R.id.tvHk) {
            notifyAndDismiss("HK");
        } else if (id == R.id.tvAShare) {
            notifyAndDismiss("ASHARE");
        } else if (id == R.id.tvMarket) {
            notifyAndDismiss("");
        }
    }

    /**
     * The listener is optional, and the popup is dismissed after notifying whether or not one is
     * set.
     */
    private void notifyAndDismiss(String market) {
        if (listener != null) {
            listener.onMarketSelected(market);
        }
        dismiss();
    }
}
