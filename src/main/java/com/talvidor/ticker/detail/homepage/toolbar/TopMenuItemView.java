/*
 * Lays out one popup menu row, an icon-font glyph beside a text label, and takes its icon, label
 * and size from a BottomBarMenuItem.
 */
package com.talvidor.ticker.detail.homepage.toolbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.bottombar.BottomBarMenuItem;

public class TopMenuItemView extends LinearLayout {
    private IconFontTextView iconView;
    private TalvidorTextView textView;

    /**
     * Kept so a click handler can read the item's menu id back from the row.
     */
    private BottomBarMenuItem viewModel;

    public TopMenuItemView(Context context) {
        super(context);
        // Inflates the row layout into this LinearLayout, which must contain menu_icon and
        // menu_text.
        inflate(context, R.layout.ticker_topmenu_view_item, this);
        iconView = findViewById(R.id.menu_icon);
        textView = findViewById(R.id.menu_text);
    }

    public void setIcon(int icon) {
        iconView.setText(icon);
    }

    public void setText(int text) {
        textView.setText(text);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public BottomBarMenuItem getViewModel() {
        return viewModel;
    }

    public void setViewModel(BottomBarMenuItem viewModel) {
        this.viewModel = viewModel;
        // viewModel must be non-null, because it is dereferenced at once.
        setIcon(this.viewModel.getIconRes());
        // A width of 0 with weight 1 makes sibling rows share a horizontal parent equally, but a
        // parent that adds the row with explicit sizes replaces these params.
        this.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        textView.setVisibility(View.VISIBLE);
        textView.setText(viewModel.getTextRes());

        // The label is compared after resolving the string resource, so the smaller dd09 size
        // applies only when the label reads "Sim Holdings" and the item is disabled.
        if ("Sim Holdings".equals(textView.getText()) && !viewModel.isEnabled())
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.talvidor.resource.R.dimen.dd09));
    }
}
