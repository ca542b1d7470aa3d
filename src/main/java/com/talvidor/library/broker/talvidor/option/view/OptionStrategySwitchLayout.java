/*
 * A switch field preset at construction with a fixed label string resource and the nc301 text
 * color.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class OptionStrategySwitchLayout extends OptionBaseSwitchLayout {

    public OptionStrategySwitchLayout(Context context) {
        super(context);
    }

    public OptionStrategySwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionStrategySwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        setData(context.getString(R.string.OT_DTXD_2_1001));
        setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        // This runs after the color is set, so the superclass replaces nc301 with the zx001 text
        // color and shows the icon.
        setEnableChange(true);
    }
}
