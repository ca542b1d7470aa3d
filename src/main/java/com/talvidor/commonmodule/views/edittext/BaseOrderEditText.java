package com.talvidor.commonmodule.views.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.talvidor.core.framework.baseui.views.FontUtils;

/**
 * Input field of an order form that is typed with the app's own order keyboard popup instead of
 * the system keyboard. The popup talks to its field through these methods.
 */
public abstract class BaseOrderEditText extends AppCompatEditText {

    public BaseOrderEditText(Context context) {
        super(context);
    }

    public BaseOrderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseOrderEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Closes the keyboard popup of this field.
     */
    public abstract void dismissKeyboard();

    /**
     * Puts a value picked on the keyboard (a step, a percentage) into the field.
     */
    public abstract void setAdjustText(String text);

    /**
     * Called when the keyboard popup of this field is shown or hidden.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            clearFocus();
        }
    }

    /**
     * Whether another order field after this one can take the input next.
     */
    public boolean hasActiveKeyboard() {
        return false;
    }

    /**
     * Moves the input on to the next order field; a field that knows none closes its keyboard.
     */
    public void showActiveKeyboard() {
        dismissKeyboard();
    }

    /**
     * Bold (the app's bold face) or regular text.
     */
    public void setBold2(boolean bold) {
        setTypeface(bold ? FontUtils.getBoldTypeface(getContext()) : FontUtils.getRegularTypeface(getContext()));
    }

    /**
     * Redraws the field after its text was set from code (a step or a picked value).
     */
    public void refreshDisplay() {
        requestLayout();
        invalidate();
    }
}
