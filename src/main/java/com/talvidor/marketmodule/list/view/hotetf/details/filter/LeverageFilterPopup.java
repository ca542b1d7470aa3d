/*
 * Shows a popup with four leverage choices and reports the tapped one to a listener as "all",
 * "rate1", "rate2" or "rate3", for the views tvAll, tvNone, tvTwo and tvThree, then dismisses
 * itself. Construction inflates the layout, sets a rounded themed background, binds the views and
 * registers click handling, and none of it needs a listener to be set. Colors and highlight
 * backgrounds change only through updateSelection; a click alone changes how no option is drawn.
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

public class LeverageFilterPopup extends OverlayPopup implements View.OnClickListener {

    public interface LeverageFilterListener {
        void onLeverageSelected(String id);
    }

    private Context context;

    private TextView allView;
    private TextView noneView;
    private TextView twoView;
    private TextView threeView;
    /**
     * Three dividers follow the all, none and two options; the three option has no divider.
     */
    private View allDivider;
    private View noneDivider;
    private View twoDivider;

    /**
     * May stay null; a click then only dismisses the popup.
     */
    private LeverageFilterListener listener;

    public LeverageFilterPopup(Context context) {
        super(context);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_hot_etf_filter_popwind_leverage, null);
        // The background is set on the inflated view before it becomes the content view, tinted
        // from zx014 with radius 12.
        v.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014), new float[]{12.0F}));
        setContentView(v);
        bindViews(v);
        removeOverlay();
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    private void bindViews(View view) {
        allView = view.findViewById(R.id.tvAll);
        allDivider = view.findViewById(R.id.tvALlDiv);
        noneView = view.findViewById(R.id.tvNone);
        noneDivider = view.findViewById(R.id.tvNoneDiv);
        twoView = view.findViewById(R.id.tvTwo);
        twoDivider = view.findViewById(R.id.tvTwoDiv);
        threeView = view.findViewById(R.id.tvThree);
    }

    /**
     * Registers this popup as the click listener of all four options; the dividers take no clicks.
     */
    private void removeOverlay() {
        allView.setOnClickListener(this);
        noneView.setOnClickListener(this);
        twoView.setOnClickListener(this);
        threeView.setOnClickListener(this);
    }

    /**
     * For "all" only the all divider hides. For "rate2" the none and two dividers hide while the
     * all divider stays visible, and for "rate3" only the two divider hides. A null or
     * unrecognised id matches nothing, so every option is drawn in c301 with no background and
     * every divider is visible.
     */
    public void updateSelection(String id) {
        allView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(id, "all") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        allView.setBackground(TextUtils.equals(id, "all") ? initWindowType() : null);
        // a divider is hidden when either neighbouring option is selected
        allDivider.setVisibility((TextUtils.equals(id, "all") || TextUtils.equals(id, "rate1")) ? View.INVISIBLE : View.VISIBLE);

        noneView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(id, "rate1") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        noneView.setBackground(TextUtils.equals(id, "rate1") ? initWindowType() : null);
        noneDivider.setVisibility((TextUtils.equals(id, "rate1") || TextUtils.equals(id, "rate2")) ? View.INVISIBLE : View.VISIBLE);

        twoView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(id, "rate2") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        twoView.setBackground(TextUtils.equals(id, "rate2") ? initWindowType() : null);
        twoDivider.setVisibility((TextUtils.equals(id, "rate2") || TextUtils.equals(id, "rate3")) ? View.INVISIBLE : View.VISIBLE);

        threeView.setTextColor(ThemeUtils.resolveThemeColor(context, TextUtils.equals(id, "rate3") ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        threeView.setBackground(TextUtils.equals(id, "rate3") ? initWindowType() : null);
    }

    /**
     * Returns a fresh highlight drawable per call, at 5% alpha of cg006 with radius 12, so
     * selected views never share an instance.
     */
    public Drawable initWindowType() {
        return DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.05f), new float[]{12.0F});
    }

    public void setListener(LeverageFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Maps view ids to leverage ids, with tvNone reporting "rate1"; clicks from other views
        // are ignored.
        int id = v.getId();
        if (id == R.id.tvAll) {
            notifyAndDismiss("all");
        } else if (id == R.id.tvNone) {
            notifyAndDismiss("rate1");
        } else if (id == R.id.tvTwo) {
            notifyAndDismiss("rate2");
        } else if (id == R.id.tvThree) {
            notifyAndDismiss("rate3");
        }
    }

    private void notifyAndDismiss(String id) {
        // The listener is told before dismiss, and with no listener the click still dismisses the
        // popup.
        if (listener != null) {
            listener.onLeverageSelected(id);
        }
        dismiss();
    }
}
