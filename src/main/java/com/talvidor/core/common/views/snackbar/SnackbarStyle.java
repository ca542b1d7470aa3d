package com.talvidor.core.common.views.snackbar;

/**
 * The look of a CustomSnackbar: background colour, text colour and action colour per theme.
 */
public enum SnackbarStyle {
    SUCCESS_LIGHT(0xFF1F2329, 0xFFFFFFFF, 0xFF4C9BFF),
    SUCCESS_DARK(0xFF2B3038, 0xFFFFFFFF, 0xFF4C9BFF),
    SUCCESS_BLACK(0xFF26282C, 0xFFFFFFFF, 0xFF4C9BFF);

    public final int backgroundColor;
    public final int textColor;
    public final int actionColor;

    SnackbarStyle(int backgroundColor, int textColor, int actionColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.actionColor = actionColor;
    }
}
