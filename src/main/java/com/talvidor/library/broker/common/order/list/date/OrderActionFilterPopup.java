/*
 * Shows a full-width popup of order-side choices ("BUY", "SELL", "SHORT" and an All option sent as
 * an empty string), reports a tapped choice to one listener and then dismisses itself. The
 * constructor inflates the layout, binds the option views, makes this class their click handler,
 * and then sets window behaviour and size. bindViews must run before registerWithModel, because
 * registerWithModel uses the fields that bindViews fills. Callers pass the current filter back in
 * through updateSelection, which recolors the options and shows or hides the short-sell entry, and
 * they receive new picks through setListener.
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

public class OrderActionFilterPopup extends WBBasePopupWindow implements View.OnClickListener {

    private TextView buyText;
    private TextView sellText;
    private TextView shortSellText;
    private View shortSellSplit;
    private TextView allText;
    protected Context context;
    private OnActionSelectedListener listener;

    public interface OnActionSelectedListener {
        void onActionSelected(String action);
    }

    public OrderActionFilterPopup(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_order_filter_popwind_action, null);
        this.setContentView(view);
        this.bindViews(view);
        this.registerWithModel();

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A ColorDrawable built with no color is transparent, so this background adds nothing
        // visible to the popup.
        this.setBackgroundDrawable(new ColorDrawable());

        // Width is the full screen width unless isHwFlod and landscape orientation both hold; in
        // that case it is fixed at 500 dp converted to pixels. Height wraps the content.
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
        buyText = view.findViewById(R.id.tvBuy);
        sellText = view.findViewById(R.id.tvSell);
        shortSellText = view.findViewById(R.id.tvShortSell);
        shortSellSplit = view.findViewById(R.id.short_sell_split);
        allText = view.findViewById(R.id.tvAll);
    }

    protected void registerWithModel() {
        buyText.setOnClickListener(this);
        sellText.setOnClickListener(this);
        shortSellText.setOnClickListener(this);
        allText.setOnClickListener(this);
    }

    /**
     * The option matching the action gets the c609 theme attribute and the rest get c301. "BUY",
     * "SELL" or "SHORT" select their own option, null or empty selects All, and any other string
     * leaves every option in c301. These strings are the ones onClick sends, so a value the
     * listener receives can be passed straight back. When hasShortSell is false, the short-sell
     * option and its divider are hidden together.
     */
    public void updateSelection(String action, boolean hasShortSell) {
        buyText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(action, "BUY") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        sellText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(action, "SELL") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        shortSellText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(action, "SHORT") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        allText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.isEmpty(action) ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        shortSellText.setVisibility(hasShortSell ? View.VISIBLE : View.GONE);
        shortSellSplit.setVisibility(hasShortSell ? View.VISIBLE : View.GONE);
    }

    public void setListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each tapped view id maps to its action string. All sends an empty string rather than
        // null, and an id that matches none of the four does nothing.
        int id = v.getId();
        if (id == R.id.tvBuy) {
            notifySelection("BUY");
        } else if (id == R.id.tvSell) {
            notifySelection("SELL");
        } else if (id == R.id.tvShortSell) {
            notifySelection("SHORT");
        } else if (id == R.id.tvAll) {
            notifySelection("");
        }
    }

    /**
     * The listener is called before dismiss. When no listener is set, a tap only closes the popup.
     */
    private void notifySelection(String action) {
        if (listener != null) {
            listener.onActionSelected(action);
        }
        dismiss();
    }
}
