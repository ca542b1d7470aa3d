/*
 * A switch field that shows an option direction as Put or Call in the nc301 theme color, with its
 * icon always hidden. setEnableChange only toggles the enabled state, so the superclass's color
 * reset and icon display never apply here.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class OptionDirectionSwitchLayout extends OptionBaseSwitchLayout {

    public OptionDirectionSwitchLayout(Context context) {
        super(context);
    }

    public OptionDirectionSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionDirectionSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc301));
        iconView.setVisibility(View.GONE);
    }

    public void setDirection(String direction) {
        // The match ignores case, and any other value, null included, shows Call.
        if ("put".equalsIgnoreCase(direction)) {
            setData("Put");
        } else {
            setData("Call");
        }
    }

    @Override
    public void setEnableChange(boolean isEnableChange) {
        setEnabled(isEnableChange);
    }
}
