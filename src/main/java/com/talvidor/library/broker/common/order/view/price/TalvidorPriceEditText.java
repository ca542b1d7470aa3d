package com.talvidor.library.broker.common.order.view.price;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.talvidor.commonmodule.views.edittext.BaseOrderEditTextV2;
import com.talvidor.commonmodule.views.keyboard.PriceKeyboardPopup;
import com.talvidor.commonmodule.views.keyboard.header.HeaderViewProvider;
import com.talvidor.library.trade.R;

/**
 * Price input of the order pages, typed on the app's own price keyboard (PriceKeyboardPopup).
 * Each setter keeps its value for a keyboard created later and also passes it to the one that is
 * already there. show_header and show_next (both true by default) come from the layout.
 */
public class TalvidorPriceEditText extends BaseOrderEditTextV2<PriceKeyboardPopup> {

    private HeaderViewProvider headerViewCallback;
    private boolean showHeader = true;
    private boolean showNextButton = true;
    private String nextButtonText;
    private int nextButtonActionType;
    private boolean showNegative;
    private boolean showKeyBoardDot = true;
    private boolean tickerInputMode;

    public TalvidorPriceEditText(Context context) {
        this(context, null);
    }

    public TalvidorPriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TalvidorPriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TalvidorPriceEditText);
            showHeader = typedArray.getBoolean(R.styleable.TalvidorPriceEditText_show_header, true);
            showNextButton = typedArray.getBoolean(R.styleable.TalvidorPriceEditText_show_next, true);
            typedArray.recycle();
        }
        // Keeps the keyboard's minus key in step with the text after every edit, typed or pasted.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PriceKeyboardPopup popup = getPricePopup();
                if (popup != null) popup.setNegative(isNegativeText());
            }
        });
    }

    @Override
    public PriceKeyboardPopup createPopupWindow(boolean lockSpeedInput) {
        PriceKeyboardPopup popup = new PriceKeyboardPopup(getContext(), this);
        popup.setNegativeVisible(showNegative);
        popup.setNegative(isNegativeText());
        popup.setHeaderView(headerViewCallback);
        popup.setShowHeader(showHeader);
        popup.setNextButtonVisible(showNextButton);
        popup.setDotEnabled(showKeyBoardDot);
        // Null or empty text leaves the keyboard's own label in place.
        if (!TextUtils.isEmpty(nextButtonText)) popup.setNextButtonText(nextButtonText);
        popup.setNextButtonActionType(nextButtonActionType);
        popup.setTopIconVisible(!tickerInputMode);
        return popup;
    }

    private PriceKeyboardPopup getPricePopup() {
        return popupWindow;
    }

    public void moveCursorToEnd() {
        Editable text = getText();
        setSelection(text == null ? 0 : text.length());
    }

    /**
     * Sets the current text again, so its watchers see it as after an edit.
     */
    public void notifyTextChanged() {
        Editable text = getText();
        setText(text == null ? "" : text.toString());
        moveCursorToEnd();
    }

    public void setHeaderViewCallback(HeaderViewProvider headerViewCallback) {
        this.headerViewCallback = headerViewCallback;
        PriceKeyboardPopup popup = getPricePopup();
        if (popup != null) popup.setHeaderView(headerViewCallback);
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        PriceKeyboardPopup popup = getPricePopup();
        if (popup != null) popup.setShowHeader(showHeader);
    }

    /**
     * True (the default) keeps the system keyboard closed so that the price keyboard popup takes
     * the input; false lets the system keyboard open on focus.
     */
    public void setUseCustomKeyboard(boolean useCustomKeyboard) {
        setShowSoftInputOnFocus(!useCustomKeyboard);
    }

    public void setShowNextButton(boolean showNextButton) {
        this.showNextButton = showNextButton;
        PriceKeyboardPopup popup = getPricePopup();
        if (popup != null) popup.setNextButtonVisible(showNextButton);
    }

    public void setNextButtonText(String buttonText) {
        this.nextButtonText = buttonText;
        PriceKeyboardPopup popup = getPricePopup();
        if (popup != null) popup.setNextButtonText(buttonText);
    }

    public void setNextButtonActionType(int actionType) {
        this.nextButtonActionType = actionType;
        PriceKeyboardPopup popup = getPricePopup();
        if (popup != null) popup.setNextButtonActionType(actionType);
    }

    public void setShowKeyBoardDot(boolean showKeyBoardDot) {
        this.showKeyBoardDot = showKeyBoardDot;
        PriceKeyboardPopup popup = getPricePopup();
        if (popup != null) popup.setDotEnabled(showKeyBoardDot);
    }

    /**
     * Crypto prices are typed freely, so the keyboard's top icon is hidden, as the quantity input
     * hides its lot icon for crypto.
     */
    public void enableTickerInputMode() {
        setTickerInputMode(true);
    }

    public void disableTickerInputMode() {
        setTickerInputMode(false);
    }

    private void setTickerInputMode(boolean tickerInputMode) {
        this.tickerInputMode = tickerInputMode;
        PriceKeyboardPopup popup = getPricePopup();
        if (popup != null) popup.setTopIconVisible(!tickerInputMode);
    }

    /**
     * Changing visibility also refreshes the sign state from the current text.
     */
    public void setShowNegative(boolean showNegative) {
        this.showNegative = showNegative;
        PriceKeyboardPopup popup = getPricePopup();
        if (popup != null) {
            popup.setNegativeVisible(showNegative);
            popup.setNegative(isNegativeText());
        }
    }

    /** true when the current text starts with a minus sign. */
    private boolean isNegativeText() {
        return getText() != null && getText().toString().startsWith("-");
    }
}
