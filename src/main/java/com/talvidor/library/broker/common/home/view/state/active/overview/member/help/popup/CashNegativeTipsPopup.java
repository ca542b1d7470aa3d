/*
 * Floating tip shown near the cash balance title when the balance is negative. The constructor
 * sizes the window to two thirds of the screen width, makes it focusable and touchable outside,
 * and inflates the content through registerWithModel. Owners set a click listener and call
 * showNearView with the anchor view. Tapping the text dismisses the window first and then forwards
 * the tap to that listener.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

/**
 * 现金为负数的“现结”tips
 *
 */
public class CashNegativeTipsPopup extends WBBasePopupWindow {
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Unconstrained height of the content, measured once at construction.
     */
    private int contentHeight;

    public CashNegativeTipsPopup(Context context) {
        super(context);
        this.context = context;
        // showNearView repeats this width formula to centre the window, so the two must stay
        // equal.
        setWidth(ScreenUtils.getScreenWidth(context) * 2 / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        // Giving PopupWindow a background drawable is what lets the outside-touch setting dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        registerWithModel();
        setAnimationStyle(com.talvidor.library.trade.R.style.PopupAnimation2Top);
    }

    private void registerWithModel() {
        View view = View.inflate(context, com.talvidor.library.trade.R.layout.layout_talvidor_cash_balance_negative, null);
        setContentView(view);
        view.findViewById(com.talvidor.library.trade.R.id.tvContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at tap time, so setting it after construction still takes
                // effect.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // Passing 0 for both specs measures the layout unconstrained, before any window exists.
        view.measure(0, 0);
        contentHeight = view.getMeasuredHeight();
        view.findViewById(com.talvidor.library.trade.R.id.tvContent).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), new float[]{4}));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showNearView(View anchorView) {
        try {
            int[] xy = new int[2];
            anchorView.getLocationOnScreen(xy);

            // Centres the window over the anchor. On a 1080 px screen the window is 720 px wide. A
            // 200 px anchor gives xoff 260, so the window's left edge sits 260 px left of the
            // anchor's.
            int xoff =  (ScreenUtils.getScreenWidth(context) * 2 / 3 - anchorView.getWidth()) / 2;
            // The window's top is placed 8 dp below the anchor's top edge, not below its bottom.
            int yoff = ScreenUtils.dpToPx(context, 8);
            showAtLocation(anchorView, Gravity.NO_GRAVITY, xy[0] - xoff, xy[1] + yoff);
        } catch (Exception ex) {

        }
    }
}
