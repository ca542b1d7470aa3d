package com.talvidor.commonmodule.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a number field to at most beforeDot integer digits and afterDot decimals: extra digits are
 * dropped as they are typed, a dot is refused when no decimals are allowed, and a leading dot
 * becomes "0.".
 */
public class DecimalInputWatcher implements TextWatcher {
    private int beforeDot;
    private int afterDot;
    private boolean editing;

    public DecimalInputWatcher(int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
    }

    /**
     * The number of integer digits allowed.
     */
    public void setMaxDigits(int beforeDot) {
        this.beforeDot = beforeDot;
    }

    public void setMaxLength(int beforeDot) {
        setMaxDigits(beforeDot);
    }

    /**
     * The number of decimals allowed; 0 takes integers only.
     */
    public void setDecimalPlaces(int afterDot) {
        this.afterDot = afterDot;
    }

    public void setDecimalDigits(int afterDot) {
        setDecimalPlaces(afterDot);
    }

    public void setAfterDot(int afterDot) {
        setDecimalPlaces(afterDot);
    }

    public int getAfterDot() {
        return afterDot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing || s == null) {
            return;
        }
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        int dot = fixed.indexOf('.');
        String integerPart = dot < 0 ? fixed : fixed.substring(0, dot);
        String decimalPart = dot < 0 ? null : fixed.substring(dot + 1);
        if (beforeDot >= 0 && integerPart.length() > beforeDot) {
            integerPart = integerPart.substring(0, beforeDot);
        }
        if (decimalPart != null) {
            if (afterDot <= 0) {
                decimalPart = null;
            } else if (decimalPart.length() > afterDot) {
                decimalPart = decimalPart.substring(0, afterDot);
            }
        }
        fixed = decimalPart == null ? integerPart : integerPart + "." + decimalPart;
        if (!fixed.equals(text)) {
            editing = true;
            s.replace(0, s.length(), fixed);
            editing = false;
        }
    }
}
