/*
 * A pressable button built on ShadowLayout that shows a text label and an optional icon, coloured
 * for a buy or a sell side. applyOrderSide works out the text, background, shadow and disabled
 * colours, and stores the shadow and active text colours in fields. setPressedScale, setClickable
 * and setPressedStyle later reuse those fields. Until applyOrderSide has run, both fields are 0,
 * which is fully transparent. The label can come from an XML attribute or from the setText
 * overloads.
 */
package com.talvidor.library.broker.common.position.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class ClosePositionButton extends ShadowLayout {


    private TalvidorTextView submitTextView;
    private IconFontTextView iconView;
    /**
     * Shadow colour restored on release or when the button becomes clickable again; applyOrderSide
     * sets it to the background colour at half alpha.
     */
    private int shadowColor;
    /**
     * Colour for text and icon in the active state of setPressedStyle; applyOrderSide sets it to
     * the side's text colour.
     */
    private int activeTextColor;

    public ClosePositionButton(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ClosePositionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ClosePositionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Every constructor calls this after super, so the label and icon views exist before any
     * public setter can touch them.
     */
    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_close_position_button, this);
        submitTextView = view.findViewById(R.id.tv_submit);
        iconView = view.findViewById(R.id.ivIcon);


        if (attrs != null) {
            // The text attribute is read only when the view comes from XML; the no-attribute
            // constructor skips this block.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talvidor.commonmodule.R.styleable.ClosePositionButton);
            if (typedArray.hasValue(com.talvidor.commonmodule.R.styleable.ClosePositionButton_text)) {
                // getResourceId returns 0 when the attribute holds a literal string instead of a
                // resource reference, which sends that case to getText below.
                int stringRes = typedArray.getResourceId(com.talvidor.commonmodule.R.styleable.ClosePositionButton_text, 0);
                if (stringRes != 0) {
                    submitTextView.setText(stringRes);
                } else {
                    submitTextView.setText(typedArray.getText(com.talvidor.commonmodule.R.styleable.ClosePositionButton_text));
                }
            }


            // The TypedArray must be recycled once reading is done.
            typedArray.recycle();
        }

        // The icon starts as GONE, taking no space, until a caller shows it with
        // setIconVisible(true).
        setIconVisible(false);
    }


    @Override
    protected void setPressedScale(boolean isPressed) {
        // While pressed the button shrinks to 98% and drops its shadow; on release it returns to
        // full scale and to the stored shadow colour.
        if (isPressed) {
            setScaleX(0.98f);
            setScaleY(0.98f);
            setShadowColor(Color.TRANSPARENT);
        } else {
            setScaleX(1f);
            setScaleY(1f);
            setShadowColor(shadowColor);
        }
    }

    public void applyOrderSide(String side, boolean secSymbolhasOrder) {
        // Only the exact string "BUY" counts as buy; any other value, including null, gets the
        // sell colours.
        boolean isBuy = "BUY".equals(side);
        int textColor = ColorUtils.getOrderActionColor(getContext(), isBuy, secSymbolhasOrder);
        int bgColor = ColorUtils.getOrderActionDarkColor(getContext(), isBuy, secSymbolhasOrder);
        setLayoutBackgroundColors(textColor, bgColor);
        setLayoutBackgroundTrue(bgColor);

        //for shadow layout
        shadowColor = ThemeUtils.applyAlphaRatio(0.5f, bgColor);
        // The same half-alpha colour is stored first, so the press and clickable handlers can
        // bring it back later.
        setShadowColor(shadowColor);

        // The disabled look uses the background colour at 30% alpha.
        setClickAbleFalseColor(ThemeUtils.applyAlphaRatio(0.3f, bgColor));
        // The label starts in the theme's c312 colour; the side colour is kept in activeTextColor
        // and shown only once setPressedStyle(true) runs.
        submitTextView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
        activeTextColor = textColor;
    }


    /**
     * 设置为 按下状态，亮色状态
     */
    public void setPressedStyle(boolean isActive) {
        // An active button is made non-clickable, and the setClickable override below then hides
        // its shadow.
        setClickable(!isActive);
        submitTextView.setTextColor(isActive ? activeTextColor : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
        // Turning the icon 180 degrees marks the active state; inactive puts it back to 0.
        iconView.setRotation(isActive ? 180 : 0);
        iconView.setTextColor(isActive ? activeTextColor : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);

        // Keeps the shadow in step with clickability: clickable shows the stored colour, not
        // clickable shows a transparent shadow.
        if (clickable) {
            setShadowColor(shadowColor);
        } else {
            setShadowColor(Color.TRANSPARENT);
        }
    }

    public void setIconVisible(boolean isShow) {
        iconView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setText(CharSequence text) {
        submitTextView.setText(text);
    }

    public void setText(@StringRes int stringRes) {
        submitTextView.setText(stringRes);
    }

    public boolean isIconVisible() {
        return iconView.getVisibility() == View.VISIBLE;
    }

    /**
     * unit is a TypedValue unit constant and is passed on unchanged to the label.
     */
    public void setTextSize(int unit, int size) {
        submitTextView.setTextSize(unit, size);
    }
}
