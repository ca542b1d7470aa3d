/*
 * Shows a popup of order-status choices, passes a tapped status string to one listener and then
 * dismisses itself. The constructor inflates the layout, binds every view and then attaches the
 * click handlers through unregisterFromModel, so that call must come after bindViews. The All
 * option is reported as the literal "all", unlike the action and market popups, which use an empty
 * string. registerWithModel is public and can be called after construction to hide two of the
 * options. updateSelection recolors the options from the caller's current status.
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

public class OrderStatusFilterPopup extends WBBasePopupWindow implements View.OnClickListener {

    private TextView allText;
    private TextView pendingText;
    private TextView workingText;
    private TextView partialFilledText;
    private TextView filledText;
    private TextView canceledText;
    private TextView failedText;
    private View pendingSplitView;
    private View partialFilledSplitView;
    protected Context context;
    private OnStatusSelectedListener listener;

    public interface OnStatusSelectedListener {
        void onStatusSelected(String status);
    }

    public OrderStatusFilterPopup(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_order_filter_popwind_status, null);
        this.setContentView(view);
        this.bindViews(view);
        // This call attaches the click handlers; without it, no option responds to taps.
        this.unregisterFromModel();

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
        allText = view.findViewById(R.id.tvAll);
        pendingText = view.findViewById(R.id.tvPending);
        workingText = view.findViewById(R.id.tvWorking);
        partialFilledText = view.findViewById(R.id.tvPartialFilled);
        filledText = view.findViewById(R.id.tvFilled);
        canceledText = view.findViewById(R.id.tvCanceled);
        failedText = view.findViewById(R.id.tvFailed);
        pendingSplitView = view.findViewById(R.id.tvPendingSplite);
        partialFilledSplitView = view.findViewById(R.id.tvPartialFilledSplite);
    }

    // Hides the pending and partially filled options together with their dividers.
    public void registerWithModel() {
        // Views set to GONE keep their click handlers but cannot be tapped, and nothing in this
        // class makes them visible again.
        pendingText.setVisibility(View.GONE);
        pendingSplitView.setVisibility(View.GONE);
        partialFilledText.setVisibility(View.GONE);
        partialFilledSplitView.setVisibility(View.GONE);
    }

    protected void unregisterFromModel() {
        // All seven options share this popup as their click handler, including the two that
        // registerWithModel can hide.
        allText.setOnClickListener(this);
        pendingText.setOnClickListener(this);
        workingText.setOnClickListener(this);
        partialFilledText.setOnClickListener(this);
        filledText.setOnClickListener(this);
        canceledText.setOnClickListener(this);
        failedText.setOnClickListener(this);
    }

    /**
     * A status gets c609 only if it equals one of the seven strings onClick sends, with the same
     * casing and the spelling "Cancelled". Null, empty or any other value leaves every option in
     * c301, so "all" must be passed explicitly to highlight All.
     */
    public void updateSelection(String status) {
        allText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(status, "all") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        pendingText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(status, "Pending") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        workingText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(status, "Working") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        partialFilledText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(status, "PartialFilled") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        filledText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(status, "Filled") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        canceledText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(status, "Cancelled") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        failedText.setTextColor(ThemeUtils.resolveThemeColor(context,
                TextUtils.equals(status, "Failed") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
    }

    public void setListener(OnStatusSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each id maps to a fixed status string. These strings must stay in step with the ones
        // updateSelection compares against, or a reported status will not be highlighted when it
        // is passed back.
        int id = v.getId();
        if (id == R.id.tvAll) {
            notifyAndDismiss("all");
        } else if (id == R.id.tvPending) {
            notifyAndDismiss("Pending");
        } else if (id == R.id.tvWorking) {
            notifyAndDismiss("Working");
        } else if (id == R.id.tvPartialFilled) {
            notifyAndDismiss("PartialFilled");
        } else if (id == R.id.tvFilled) {
            notifyAndDismiss("Filled");
        } else if (id == R.id.tvCanceled) {
            notifyAndDismiss("Cancelled");
        } else if (id == R.id.tvFailed) {
            notifyAndDismiss("Failed");
        }
    }

    /**
     * The listener may be null, and the popup is dismissed after notifying either way.
     */
    private void notifyAndDismiss(String status) {
        if (listener != null) {
            listener.onStatusSelected(status);
        }
        dismiss();
    }
}
