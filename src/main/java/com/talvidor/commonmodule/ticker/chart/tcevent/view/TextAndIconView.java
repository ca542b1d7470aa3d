/*
 * A text label and an icon-font glyph placed side by side in a horizontal row centered inside this
 * frame. The iconFirst flag sets the order of the two, and setSpace puts the gap as a margin on
 * the icon's side that faces the text. The style methods turn string resources into text, with 0
 * giving an empty string. All text and icon sizes are applied in dp, and the colors are plain
 * color ints.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DensityUtils;

/**
 * 显示一个图标和文本
 */
public class TextAndIconView extends FrameLayout {
    private TalvidorTextView textView;
    private IconFontTextView iconView;
    private LinearLayout container;

    /**
     * When true the text is added before the icon, so the icon follows the text. When false the
     * icon comes first.
     */
    private boolean iconFirst = true;

    public TextAndIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutViews();
    }

    public TextAndIconView(Context context) {
        this(context, null);
    }

    public TextAndIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the child views once. The container wraps its content and sits centered in the frame.
     * setIconPosition then adds the children to it.
     */
    private void layoutViews() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        textView = new TalvidorTextView(getContext());
        iconView = new IconFontTextView(getContext());
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setIconPosition(true);
    }


    private void reorderChildren() {
        // The children are removed first so they can be added again in the new order. Adding a
        // view that already has a parent throws in Android.
        container.removeAllViews();
        if (iconFirst) {
            container.addView(textView);
            container.addView(iconView);
        } else {
            container.addView(iconView);
            container.addView(textView);
        }
        // Each reorder sets the gap back to 4dp, so a custom gap has to be applied again after
        // setIconPosition.
        setSpace(4);
    }


    /**
     * 设置图标在左还是右边
     */
    public void setIconPosition(boolean left) {
        iconFirst = left;
        reorderChildren();
    }

    public void applyStyle(int titleRes, int titleSize, int titleColor, int iconTextRes, int iconSize, int iconColor, boolean iconFirst) {
        setIconPosition(iconFirst);
        applyTextStyle(titleRes, titleSize, titleColor, iconTextRes, iconSize, iconColor);
    }

    public void applyTextStyle(int titleRes, int titleSize, int titleColor, int iconTextRes, int iconSize, int iconColor) {
        // A resource id of 0 gives an empty title instead of a resource lookup.
        String title = titleRes == 0 ? "" : getContext().getString(titleRes);
        applyText(title, titleSize, titleColor, iconTextRes, iconSize, iconColor);
    }

    public void applyText(String title, int titleSize, int titleColor, int iconTextRes, int iconSize, int iconColor) {
        applyTextAppearance(title, titleSize, titleColor);
        setIconAppearance(iconTextRes, iconSize, iconColor);
    }

    public void applyTextAppearance(String title, int titleSize, int titleColor) {
        setTextContent(title);
        setTextSizeAndColor(titleSize, titleColor);
    }

    public void setTextSizeAndColor(int textSize, int textColor) {
        // The size is in dp, so it is not scaled by the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(textColor);
    }

    public void setTextSize(int size) {
        // Resizes the title and the icon glyph together. The null check only matters if this is
        // called before layoutViews has run.
        if (textView != null && iconView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setTextContent(String title) {
        textView.setText(title);
    }

    public String getTextContent() {
        return textView.getText().toString();
    }

    public void setTextContent(int titleRes) {
        String title = titleRes == 0 ? "" : getContext().getString(titleRes);
        setTextContent(title);
    }

    public void applyIconStyle(int iconTextRes, int iconSize, int iconColor, boolean iconFirst) {
        setIconPosition(iconFirst);
        setIconAppearance(iconTextRes, iconSize, iconColor);
    }

    public void setIconAppearance(int iconTextRes, int iconSize, int iconColor) {
        // As with titles, a resource of 0 clears the glyph.
        String iconText = iconTextRes == 0 ? "" : getContext().getString(iconTextRes);
        iconView.setText(iconText);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iconSize);
        iconView.setTextColor(iconColor);
    }

    public void setTextColors(int textColor, int iconColor) {
        // Changes only the colors and leaves text, glyph and sizes as they are, which is how
        // updating an existing tab avoids restyling it.
        textView.setTextColor(textColor);
        iconView.setTextColor(iconColor);
    }

    public void setBold(boolean bold) {
        textView.setBold(bold);
    }

    public void setBold2(boolean bold) {
        textView.setBold2(bold);
    }

    public void setSpace(int space) {
        // After reorderChildren the icon is a child of the LinearLayout, so its params are
        // LinearLayout params. The null branch covers params that are not set yet.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        if (params == null) {
            params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The margin goes on the icon's side that faces the text: the left side when the text
        // comes first, the right side when the icon comes first. Example: space 4 at density 2
        // gives an 8px gap.
        if (iconFirst) {
            params.rightMargin = 0;
            params.leftMargin = DensityUtils.dpToPx(space);
        } else {
            params.leftMargin = 0;
            params.rightMargin = DensityUtils.dpToPx(space);
        }
        iconView.setLayoutParams(params);

    }
}
