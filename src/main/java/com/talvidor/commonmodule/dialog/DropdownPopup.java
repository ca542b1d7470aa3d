/*
 * Wraps a supplied content view in a rounded, theme-colored background and shows it as a dropdown
 * below an anchor view. The constructor only prepares the content and touch handling.
 * registerWithModel must be called afterwards to set the width and input mode and actually show
 * the popup. Any exception thrown while showing is printed rather than rethrown.
 */
package com.talvidor.commonmodule.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.talvidor.commonmodule.overlay.OverlayPopup;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

public class DropdownPopup extends OverlayPopup {

    private Context context;
    private View anchorView;

    public DropdownPopup(Context context, View anchorView, View contentView) {
        super(context);

        this.context = context;
        this.anchorView = anchorView;
        // The same 12dp value fills each of the four slots of the radii array. The background
        // color comes from the theme attribute, so it follows the active theme.
        contentView.setBackground(DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014),
                new float[]{
                        DisplayKt.dpToPx(12),
                        DisplayKt.dpToPx(12),
                        DisplayKt.dpToPx(12),
                        DisplayKt.dpToPx(12),
                }));

        setContentView(contentView);
        setTouchable(true);
        setOutsideTouchable(true);
        // With outside touches enabled and a background drawable set, a tap outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void registerWithModel() {
        try {
            setWidth(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd116));
            setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            // The negative offset shifts the popup left of the anchor's left edge by the dd80
            // dimension. The vertical offset is zero, so it sits directly under the anchor.
            int xoffset = -context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80);
            showAsDropDown(anchorView, xoffset, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
