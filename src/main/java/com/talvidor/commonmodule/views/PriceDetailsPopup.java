/*
 * Shows a focusable popup, a quarter of the screen wide, holding a text view and an arrow image; a
 * touch outside closes it. The constructor inflates the content once, and setContent can change
 * the text at any time. showAboveAnchor measures the content at the popup width and places the
 * popup so its bottom edge meets the anchor's top.
 */
package com.talvidor.commonmodule.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.utils.ScreenUtils;

public class PriceDetailsPopup extends WBBasePopupWindow {

    private Context context;
    private TextView contentText;
    private int contentHeight;

    public PriceDetailsPopup(Context context) {
        super(context);
        this.context = context;
        this.setWidth(ScreenUtils.getScreenWidth(context) / 4);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.update();
        // PopupWindow needs a background drawable on older platform versions to dismiss on outside
        // touches, so an empty one is set.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.registerWithModel();
        this.setAnimationStyle(R.style.PopupAnimation2Top);
    }

    private void registerWithModel() {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupView = (ViewGroup) layoutInflater.inflate(R.layout.layout_price_details_dialog, null);
        this.contentText = popupView.findViewById(R.id.tvContent);
        AppCompatImageView arrow = popupView.findViewById(R.id.ivArrow);
        // A zero-length animation turns the arrow 180 degrees at once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, View.ROTATION, 0f, 180f);
        animator.setDuration(0);
        animator.start();
        this.setContentView(popupView);
        // Unspecified specs give the natural height. showAboveAnchor measures again at the popup
        // width so that text set later through setContent is taken into account.
        popupView.measure(0, 0);
        this.contentHeight = popupView.getMeasuredHeight();
    }

    public void setContent(String content) {
        this.contentText.setText(content);
    }

    public void showAboveAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        View popupView = this.getContentView();
        popupView.measure(View.MeasureSpec.makeMeasureSpec(this.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.contentHeight = popupView.getMeasuredHeight();
        // x matches the anchor's left edge, and y is the anchor's top minus the content height.
        // For example, an anchor at y 600 with content 80 px tall puts the popup at y 520.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - contentHeight);
    }
}
