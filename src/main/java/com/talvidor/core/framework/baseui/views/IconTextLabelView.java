package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.IconFontTextView;

/**
 * A small horizontal badge: an icon-font glyph followed by a short label. Subclasses decide
 * colours, texts and sizes in initViews, which must add iconView and textView themselves.
 */
public class IconTextLabelView extends LinearLayout {

    protected IconFontTextView iconView;
    protected BaseFontTextView textView;

    public IconTextLabelView(Context context) {
        this(context, null);
    }

    public IconTextLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new IconFontTextView(context);
        textView = new BaseFontTextView(context);
        initViews(context);
    }

    /** Adds both children with a default look: icon then label. */
    protected void initViews(Context context) {
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Runs the listener when the badge is tapped; null removes it. */
    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        setClickable(listener != null);
    }

    /** Repaints the badge's background, keeping a rounded shape the subclass gave it. */
    public void setLabelBgColor(int color) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            setBackgroundColor(color);
        }
    }

    /** Colours the icon and the label alike. */
    public void setLabelTextColor(int color) {
        iconView.setTextColor(color);
        textView.setTextColor(color);
    }

    public IconFontTextView getIconView() {
        return iconView;
    }

    public BaseFontTextView getTextView() {
        return textView;
    }
}
