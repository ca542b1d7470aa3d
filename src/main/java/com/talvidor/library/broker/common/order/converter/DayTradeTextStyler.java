package com.talvidor.library.broker.common.order.converter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeStyles;
import com.talvidor.resource.R;

/**
 * Applies the day trade button style to a TextView.
 */
public class DayTradeTextStyler {
    
    /**
     * Applies the button style without a tint color.
     * */
    public static void applyTextStyle(TextView tv, String side, int strokePx) {
        applyTextStyleWithColor(tv, side, strokePx, -1);
    }
    /**
     * Applies the day trade button style.
     * @param tv   target
     * @param side order side; "SHORT", "BUY" and other values get different backgrounds
     * @param strokePx passed on to the background drawables
     * @param orderBtnTintColor tint color for the "BUY" and other backgrounds
     */
    public static void applyTextStyleWithColor(TextView tv, String side, int strokePx, int orderBtnTintColor) {
        if (tv == null) {
            return;
        }
        Context ctx = tv.getContext();
        
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        boolean isServiceConnected = preferenceService != null && preferenceService.getStatus() == 2;
        
        Drawable normalBg;
        Drawable pressedBg;
        
        if (isServiceConnected || TextUtils.isEmpty(side)) {
            // Status 2 or no side: background from nc407 and nc408, pressed at 0.8
            int red = ThemeUtils.resolveThemeColor(ctx, R.attr.nc407);
            int green = ThemeUtils.resolveThemeColor(ctx, R.attr.nc408);
            normalBg = DayTradeStyles.createGradientDrawable(red, green, strokePx, 1.0f);
            pressedBg = DayTradeStyles.createGradientDrawable(red, green, strokePx, 0.8f);
        } else if ("SHORT".equalsIgnoreCase(side)) {
            // normal: opaque, pressed: alpha ratio 0.8
            normalBg = DayTradeStyles.getGradientBackground(ctx, strokePx, 1.0f);
            pressedBg = DayTradeStyles.getGradientBackground(ctx, strokePx, 0.8f);
        } else if ("BUY".equalsIgnoreCase(side)) {
            // pressed: alpha ratio 0.8
            normalBg = DayTradeStyles.getSolidBackground(ctx, strokePx, orderBtnTintColor);
            pressedBg = DayTradeStyles.getTintedBackground(ctx, strokePx, 0.8f, orderBtnTintColor);
        } else {
            // pressed: alpha ratio 0.8
            normalBg = DayTradeStyles.getOutlineBackground(ctx, strokePx, orderBtnTintColor);
            pressedBg = DayTradeStyles.getOutlineTintedBackground(ctx, strokePx, 0.8f, orderBtnTintColor);
        }
        
        // Set pressed state (StateListDrawable)
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        stateDrawable.addState(new int[]{}, normalBg);
        tv.setBackground(stateDrawable);
        
        // Text color: half alpha when selected, full otherwise
        int fgUnselected = ThemeUtils.applyAlphaRatio(0.5f, ThemeUtils.resolveThemeColor(ctx, R.attr.c312));
        int fgSelected = ThemeUtils.resolveThemeColor(ctx, R.attr.c312);
        ColorStateList textCsl = new ColorStateList(
            new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
            },
            new int[]{
                fgUnselected,
                fgSelected
            }
        );
        tv.setTextColor(textCsl);
    }
}
