/*
 * Shows a small popup window built from a layout chosen by the caller, sized to its content, with
 * one text line set through setItemText. Two places write false to the "ticker_has_tip_showing"
 * setting in AppSettings: the dismiss listener and the touch handler on the content. Other code
 * that reads that setting will see no tip showing once the popup closes. A touch anywhere on the
 * content closes the popup and consumes the event.
 */
package com.talvidor.commonmodule.tip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.networkapi.logging.AppSettings;

public class TickerTipPopup extends WBBasePopupWindow {

    private View contentView;
    private TextView itemText;

    public TickerTipPopup(Context context, int screenWidth, int viewId) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent, the inflated root's own layout params are ignored, so the window
        // size is set explicitly just below.
        contentView = inflater.inflate(viewId, null);
        setContentView(contentView);
        //设置弹出窗体的宽,高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        // A fully transparent background, so only the inflated layout is visible around the
        // content.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                AppSettings.getInstance().putBoolean("ticker_has_tip_showing", false);
            }
        });

        // The inflated layout must contain an item_text view; otherwise itemText is null and
        // setItemText throws a NullPointerException.
        itemText = contentView.findViewById(R.id.item_text);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                AppSettings.getInstance().putBoolean("ticker_has_tip_showing", false);
                // Returning true consumes the touch, so no view underneath receives it.
                return true;
            }
        });
    }

    public void setItemText(String text) {
        itemText.setText(text);
    }
}
