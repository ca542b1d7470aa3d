/*
 * A switch field that shows a trade side, with its label and text color taken from TradeOrderUtils
 * and its icon always hidden. currentAction remembers the last side, so enabling the field again
 * can restore that side's color.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.resource.R;

public class OptionActionSwitchLayout extends OptionBaseSwitchLayout {

    /**
     * Holds the last side passed to setAction. It stays null until then, and while it is null the
     * enabled color falls back to the theme color nc301.
     */
    private String currentAction;

    public OptionActionSwitchLayout(Context context) {
        super(context);
    }

    public OptionActionSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionActionSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // initViews runs inside the superclass constructor, so currentAction is still null here
        // and only the default color can be used.
        if (isEnabled()) {
            setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc301));
        }
        iconView.setVisibility(View.GONE);
    }

    @Override
    public void setEnableChange(boolean isEnableChange) {
        // The superclass call resets the text color to zx001 and shows the icon, so both are
        // overridden below. When the field is disabled, the zx001 color stays.
        super.setEnableChange(isEnableChange);
        setEnabled(isEnableChange);
        iconView.setVisibility(View.GONE);
        if (isEnableChange) {
            setTextColor(currentAction != null
                    ? TradeOrderUtils.getSideColorDefault(getContext(), currentAction)
                    : ThemeUtils.resolveThemeColor(getContext(), R.attr.nc301));
        }
    }

    public void setAction(String action) {
        currentAction = action;
        setData(TradeOrderUtils.getSideText(getContext(), action));
        // While the field is disabled only the text changes; the side color is applied later by
        // setEnableChange(true).
        if (isEnabled()) {
            setTextColor(TradeOrderUtils.getSideColorDefault(getContext(), action));
        }
    }
}
