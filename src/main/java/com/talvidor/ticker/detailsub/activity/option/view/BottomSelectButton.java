/*
 * A compound view that inflates a layout holding a text value and an arrow icon, centres its
 * content, and paints a rounded background tinted from the cg006 theme colour. Callers set the
 * text through either setValue overload. setEnabled switches between an active look (arrow shown,
 * full-colour text, left padding) and an inactive one (arrow gone, text at a 0.5 alpha ratio, no
 * padding).
 */
package com.talvidor.ticker.detailsub.activity.option.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

public class BottomSelectButton extends RelativeLayout {
    private Context mContext;
    private IconFontTextView arrow;
    private TalvidorTextView value;

    public BottomSelectButton(Context context) {
        super(context);
        init(context, null);
    }

    public BottomSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors funnel here. The findViewById lookups must follow inflate, because
     * inflate attaches the layout's children to this view and only then do the ids resolve.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        inflate(context, R.layout.view_option_bottom_select_btn_layout, this);
        setGravity(Gravity.CENTER);

        value = findViewById(R.id.value);
        arrow = findViewById(R.id.arrow);
        // The background is computed once here, from whichever theme is active at construction.
        applyBackground();
    }

    public void setValue(String titleStr) {
        value.setText(titleStr);
    }

    public void setValue(int textId) {
        value.setText(textId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        arrow.setVisibility(enabled ? View.VISIBLE : View.GONE);
        value.setTextColor(enabled
                ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006)
                : ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006, 0.5f));
        // Padding is set whole on every call, so repeated toggling never accumulates it, and top,
        // right and bottom are always zeroed.
        int paddingLeft = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd05);
        value.setPadding(enabled ? paddingLeft : 0, 0, 0, 0);
    }

    private void applyBackground() {
        int normalColor = ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006, getBackgroundAlpha());
        Drawable drawable = DrawableUtils.createRoundDrawable(normalColor, new float[]{6.0f});
        setBackground(drawable);
    }

    /**
     * Black theme gives 0.2, default theme 0.1, and any other theme 0.08. If both checks would
     * pass, the black check wins because it is tested first.
     */
    private float getBackgroundAlpha() {
        if (ThemeUtils.isBlackThemeActive()) {
            return 0.2f;
        } else if (ThemeUtils.isDefaultThemeActive()) {
            return 0.1f;
        } else {
            return 0.08f;
        }
    }
}
