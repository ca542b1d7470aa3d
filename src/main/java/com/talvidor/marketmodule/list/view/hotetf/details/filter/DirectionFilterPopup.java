/*
 * Shows a small popup with three direction choices and reports the tapped one to a listener as the
 * string id "all", "long" or "short", then dismisses itself. The constructor inflates the layout,
 * binds the option and divider views and registers the popup as their click listener. Highlighting
 * is separate from clicking: the popup never marks the tapped option itself, so a choice appears
 * highlighted only after updateSelection is called with its id.
 */
package com.talvidor.marketmodule.list.view.hotetf.details.filter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.overlay.OverlayPopup;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.marketmodule.R;

public class DirectionFilterPopup extends OverlayPopup implements View.OnClickListener {

    public interface DirectionFilterListener {
        void onDirectionSelected(String id);
    }

    /**
     * Kept for resolving theme colors in updateSelection and initWindowType.
     */
    private Context context;

    private TextView allView;
    private TextView shortView;
    private TextView longView;
    private View allDivider;
    private View longDivider;

    /**
     * May stay null; a click then only dismisses the popup.
     */
    private DirectionFilterListener listener;

    public DirectionFilterPopup(Context context) {
        super(context);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_hot_etf_filter_popwind_direction, null);
        setContentView(v);
        bindViews(v);
        removeOverlay();
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        // The content view gets a rounded background tinted from theme attribute zx014 with radius
        // 12.
        v.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014), new float[]{12.0F}));

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    private void bindViews(View view) {
        allView = view.findViewById(R.id.tvAll);
        allDivider = view.findViewById(R.id.tvALlDiv);
        shortView = view.findViewById(R.id.tvShort);
        longView = view.findViewById(R.id.tvLong);
        longDivider = view.findViewById(R.id.tvLongDiv);
    }

    /**
     * Registers this popup as the click listener of the three options; the dividers take no
     * clicks.
     */
    private void removeOverlay() {
        allView.setOnClickListener(this);
        shortView.setOnClickListener(this);
        longView.setOnClickListener(this);
    }

    /**
     * A matching option is drawn in c609 with a highlight background, the others in c301 with
     * none. TextUtils.equals accepts null, so a null or unknown id leaves every option unselected
     * and both dividers visible. For "long" both dividers hide; for "short" only the long divider
     * hides.
     */
    public void updateSelection(String id) {
        allView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(id, "all") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        allView.setBackground(TextUtils.equals(id, "all") ? initWindowType() : null);
        // a divider is hidden when either neighbouring option is selected
        allDivider.setVisibility((TextUtils.equals(id, "all") || TextUtils.equals(id, "long")) ? View.INVISIBLE : View.VISIBLE);

        shortView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(id, "short") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        shortView.setBackground(TextUtils.equals(id, "short") ? initWindowType() : null);

        longView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(id, "long") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        longView.setBackground(TextUtils.equals(id, "long") ? initWindowType() : null);
        longDivider.setVisibility((TextUtils.equals(id, "long") || TextUtils.equals(id, "short")) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Builds a new highlight drawable on each call, at 5% alpha of cg006 with radius 6, so each
     * selected view gets its own instance.
     */
    public Drawable initWindowType() {
        return DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.05f), new float[]{6.0F});
    }

    public void setListener(DirectionFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view id to the string id; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.tvAll) {
            notifyAndDismiss("all");
        } else if (id == R.id.tvShort) {
            notifyAndDismiss("short");
        } else if (id == R.id.tvLong) {
            notifyAndDismiss("long");
        }
    }

    private void notifyAndDismiss(String id) {
        // The listener is told before dismiss, so its callback runs while the popup is still
        // showing.
        if (listener != null) {
            listener.onDirectionSelected(id);
        }
        dismiss();
    }
}
