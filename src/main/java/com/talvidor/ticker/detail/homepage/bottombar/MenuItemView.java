package com.talvidor.ticker.detail.homepage.bottombar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

/**
 * One cell of the ticker page's bottom bar. It shows the item's icon-font glyph over its text, or,
 * when the item carries a view of its own (trade or option button, the extra view), that view. A
 * compact cell puts the text beside the icon. A small dot marks an entry not yet opened.
 */
public class MenuItemView extends LinearLayout {

    private final boolean compact;
    private final IconFontTextView iconView;
    private final TalvidorTextView textView;
    private final View dotView;
    private final FrameLayout contentLayout;
    private BottomBarMenuItem viewModel;

    public MenuItemView(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        setOrientation(compact ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);

        FrameLayout iconLayout = new FrameLayout(context);
        iconView = new IconFontTextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        // An icon is one glyph of the icon font: one line.
        iconView.setSingleLine(true);
        iconView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc302));
        iconLayout.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ThemeUtils.resolveThemeColor(context, R.attr.nc401));
        dotView.setBackground(dot);
        dotView.setVisibility(GONE);
        int dotSize = DensityUtils.dpToPx(6.0f);
        iconLayout.addView(dotView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        addView(iconLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView = new TalvidorTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, compact ? 14 : 10);
        textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc302));
        textView.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (compact) {
            textParams.leftMargin = DensityUtils.dpToPx(4.0f);
        }
        addView(textView, textParams);

        contentLayout = new FrameLayout(context);
        contentLayout.setVisibility(GONE);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isCompact() {
        return compact;
    }

    public BottomBarMenuItem getViewModel() {
        return viewModel;
    }

    /**
     * Fills the cell from the item and sizes it by the item's weight; an item's own view is moved
     * into the cell in place of icon and text.
     */
    public void setViewModel(BottomBarMenuItem viewModel) {
        this.viewModel = viewModel;
        View content = viewModel.getBoundView();
        boolean hasContent = content != null;
        iconView.setVisibility(hasContent || viewModel.getIconRes() == 0 ? GONE : VISIBLE);
        textView.setVisibility(hasContent ? GONE : VISIBLE);
        contentLayout.setVisibility(hasContent ? VISIBLE : GONE);
        if (hasContent) {
            if (content.getParent() != contentLayout) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                contentLayout.removeAllViews();
                contentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            contentLayout.removeAllViews();
            iconView.setText(viewModel.getIconText());
            textView.setText(viewModel.getTitle());
        }
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, viewModel.getWeight());
        params.leftMargin = viewModel.getOffset();
        setLayoutParams(params);
        setSelected(viewModel.isHighlighted());
        setVisibility(viewModel.isVisibleInBar() ? VISIBLE : GONE);
    }

    public IconFontTextView getIcon() {
        return iconView;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void showDot() {
        dotView.setVisibility(VISIBLE);
    }

    public void hideDot() {
        dotView.setVisibility(GONE);
    }
}
