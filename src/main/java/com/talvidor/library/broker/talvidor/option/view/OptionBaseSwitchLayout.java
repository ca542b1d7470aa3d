/*
 * A rounded, themed box that shows one auto-resizing text value next to an icon, used as the base
 * for the option switch fields. Each constructor calls initViews, which subclasses override and
 * extend after calling super. setData and getData write and read the text. setEnableChange toggles
 * the enabled state, resets the text color and shows or hides the icon.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class OptionBaseSwitchLayout extends ConstraintLayout {
    protected TalvidorAutoResizeTextView valueView;
    protected IconFontTextView iconView;

    public OptionBaseSwitchLayout(Context context) {
        super(context);
        initViews(context);
    }

    public OptionBaseSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OptionBaseSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups below find them.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_option_switch_view, this);
        valueView = root.findViewById(R.id.tv_value);
        iconView = root.findViewById(R.id.iv_icon);
        // Caps the auto-resized text at the dd12 dimension, converted to pixels. The background
        // uses the theme color zx007 with a corner radius of 6.0.
        valueView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), 6.0F));
    }

    protected void setTextColor(int color) {
        valueView.setTextColor(color);
    }

    public void setData(String text) {
        valueView.setText(text);
    }

    public String getData() {
        // Returns an empty string instead of failing when the views have not been inflated yet.
        if (valueView == null) return "";
        return valueView.getText().toString();
    }

    public void setEnableChange(boolean isEnableChange) {
        setEnabled(isEnableChange);
        valueView.setEnabled(isEnableChange);
        valueView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
        // When disabled, the icon is set to INVISIBLE rather than GONE, so it keeps its space and
        // the text does not shift.
        iconView.setVisibility(isEnableChange ? View.VISIBLE : View.INVISIBLE);
    }
}
