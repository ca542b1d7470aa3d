/*
 * Quantity input field that filters typed text and configures the keyboard popup of its base
 * class. Two text watchers limit input. DecimalInputWatcher enforces digit limits, and an inline
 * watcher drops a minus sign or leading zero when they are disallowed. Each setter caches its
 * value in a field and, if popupWindow already exists, pushes it to that popup at once.
 * animateContentHeight applies the cached values to each new popup, so settings made before a
 * popup exists still reach it. The casts expect popupWindow to be a PositionKeyboardPopup.
 */
package com.talvidor.commonmodule.views.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.commonmodule.views.keyboard.BaseKeyboardPopup;
import com.talvidor.commonmodule.views.keyboard.PositionKeyboardPopup;
import com.talvidor.commonmodule.views.keyboard.model.PercentPicker;
import com.talvidor.core.framework.bean.TickerBase;

public class TalvidorQuantityEditText extends BaseOrderEditTextV2 {

    private FrequentlyQuantityViewFactory headerCallback;

    /**
     * True only for views built in code; with XML attributes show_header defaults to false.
     */
    private boolean showHeader = true;
    /**
     * False only for views built in code; with XML attributes show_next defaults to true.
     */
    private boolean showNext = false;

    private DecimalInputWatcher decimalWatcher;
    /**
     * -1 means no decimal places; the dot key is enabled only when the watcher's value exceeds 0.
     */
    private int afterDot = -1;
    /**
     * Read from the before_dot attribute and passed to the decimal watcher as its length limit.
     */
    private int maxLength = 11;
    private boolean amountInput = false;
    private boolean closePosition = false;//是否是平仓

    private boolean showFrequentlyIcon = true;
    private boolean supportDot = true;
    private boolean showCloseButton = false;

    private String cash = "";
    private String margin = "";
    private String position = "";
    private String shortable = "";
    private boolean shortOptionVisible = false;
    private boolean hidePosition;
    private boolean hideShortable;
    private String hintText = "";
    private String subHintText = "";

    private TickerBase ticker;
    private PercentPicker keyBoardCallback;

    /**
     * Both default true; setFilterEnabled turns them off so a leading minus or zero is stripped.
     */
    private boolean negativeEnabled = true;
    private boolean zeroStartEnabled = true;


    public TalvidorQuantityEditText(Context context) {
        this(context, null);
    }

    public TalvidorQuantityEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalvidorQuantityEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TalvidorQuantityEditText);
            showHeader = a.getBoolean(R.styleable.TalvidorQuantityEditText_show_header, false);
            showNext = a.getBoolean(R.styleable.TalvidorQuantityEditText_show_next, true);
            afterDot = a.getInteger(R.styleable.TalvidorQuantityEditText_after_dot, afterDot);
            maxLength = a.getInteger(R.styleable.TalvidorQuantityEditText_before_dot, maxLength);
            a.recycle();
        }
        // The watcher is built from the final limits, so the attributes must be read first.
        decimalWatcher = new DecimalInputWatcher(maxLength, afterDot);
        addTextChangedListener(decimalWatcher);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Deleting here edits the Editable again, which reruns the watchers, so repeated zeros
            // go one at a time: "007" becomes "07", then "7". "0" alone and "0.5" stay because of
            // the length and dot checks, and "-12" becomes "12".
            @Override
            public void afterTextChanged(Editable s) {
                // Drops a minus sign or leading zeros that setFilterEnabled does not allow.
                if (!negativeEnabled && s.length() > 0 && s.charAt(0) == '-') {
                    s.delete(0, 1);
                } else if (!zeroStartEnabled && s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                    s.delete(0, 1);
                }
            }
        });
        // If a popup already exists at this point, its dot key is synced with the watcher's
        // decimal limit.
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setDotEnabled(supportDot && decimalWatcher.getAfterDot() > 0);
        }
    }

    @Override
    public BaseKeyboardPopup createPopupWindow(boolean needSpace) {
        // Each call builds a fresh popup from the cached settings.
        return animateContentHeight(needSpace);
    }

    /**
     * Builds a PositionKeyboardPopup bound to this field and applies the cached settings in turn,
     * so a popup created later matches earlier setter calls.
     */
    public PositionKeyboardPopup animateContentHeight(boolean needSpace) {
        PositionKeyboardPopup popupWindow = new PositionKeyboardPopup(getContext(), this);
        popupWindow.onVisibilityChanged(showHeader);
        popupWindow.setNextButtonVisible(showNext);
        popupWindow.setQuantityHelper(headerCallback);
        popupWindow.setCallback(keyBoardCallback);
        popupWindow.setAmountMode(amountInput);
        popupWindow.setClosePercentMode(closePosition);
        popupWindow.setFrequentlyVisible(showFrequentlyIcon);
        // decimalWatcher is null-checked because it stays null until initAttributes runs.
        popupWindow.setDotEnabled(supportDot && decimalWatcher != null && decimalWatcher.getAfterDot() > 0);
        popupWindow.setShortOptionVisible(shortOptionVisible);
        popupWindow.bindPositionInfo(cash, margin, position, shortable);
        popupWindow.setHideFlags(hidePosition, hideShortable);
        popupWindow.setActionType(hintText);
        popupWindow.setStrategy(subHintText);
        // The close button setting overrides the next button text and sets action type 1, the same
        // values that showPopupWindow applies to a live popup.
        if (showCloseButton) {
            popupWindow.setNextButtonText(getContext().getString(R.string.Operate_Button_Prs_1007));
            popupWindow.setNextButtonActionType(1);
        }
        return popupWindow;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // decimalWatcher always exists once the constructor finishes, so no null check is needed
        // here.
        decimalWatcher.setMaxLength(maxLength);
    }

    /**
     * 0 allows whole numbers only and disables the dot key; 2 with supportDot true enables it.
     */
    public void setAfterDor(int dot) {
        afterDot = dot;
        decimalWatcher.setAfterDot(dot);
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setDotEnabled(supportDot && dot > 0);
        }
    }

    public void setSupportDot(boolean supportDot) {
        this.supportDot = supportDot;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setDotEnabled(supportDot && decimalWatcher != null && decimalWatcher.getAfterDot() > 0);
        }
    }

    public void setNeedLimitSizeNumberWatch(boolean isNeedTextWatch) {
        // Removing first keeps repeated true calls from attaching the watcher twice; false leaves
        // it detached.
        removeTextChangedListener(decimalWatcher);
        if (isNeedTextWatch) {
            addTextChangedListener(decimalWatcher);
        }
    }

    /**
     * Reads the watcher's value, not the afterDot field.
     */
    public int getAfterDot() {
        return decimalWatcher.getAfterDot();
    }

    public void setTicker(TickerBase ticker) {
        this.ticker = ticker;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).onVisibilityChanged(showHeader);
        }
    }

    public void setShowNextButton(boolean show) {
        showNext = show;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setNextButtonVisible(show);
        }
    }

    /**
     * Switches the next button to the close text with action type 1, on the live popup and on any
     * popup built later; no popup is opened here.
     */
    public void showPopupWindow() {
        showCloseButton = true;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setNextButtonText(getContext().getString(R.string.Operate_Button_Prs_1007));
            ((PositionKeyboardPopup) popupWindow).setNextButtonActionType(1);
        }
    }

    public void setHeaderCallback(FrequentlyQuantityViewFactory callback) {
        this.headerCallback = callback;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setQuantityHelper(callback);
        }
    }

    public void setKeyBoardCallback(PercentPicker callback) {
        this.keyBoardCallback = callback;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setCallback(callback);
        }
    }

    public void setIsAmountInput(boolean amountInput) {
        this.amountInput = amountInput;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setAmountMode(amountInput);
        }
    }

    public void setIsClosePosition(boolean closePosition) {
        this.closePosition = closePosition;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setClosePercentMode(closePosition);
        }
    }

    public void setShowFrequentlyIcon(boolean show) {
        showFrequentlyIcon = show;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setFrequentlyVisible(show);
        }
    }

    /**
     * Only shortOption is pushed to a live popup; the two hide flags take effect when the next
     * popup is built.
     */
    public void setHideFlags(boolean shortOption, boolean hidePosition, boolean hideShortable) {
        this.shortOptionVisible = shortOption;
        this.hidePosition = hidePosition;
        this.hideShortable = hideShortable;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setShortOptionVisible(shortOption);
        }
    }

    public void setPositionInfo(String cash, String margin, String position, String shortable) {
        this.cash = cash;
        this.margin = margin;
        this.position = position;
        this.shortable = shortable;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).bindPositionInfo(cash, margin, position, shortable);
        }
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setActionType(hintText);
        }
    }

    public void setSubHintText(String subHintText) {
        this.subHintText = subHintText;
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setStrategy(subHintText);
        }
    }

    /**
     * Crypto quantities are not lot based, so the frequently used quantity icon is hidden.
     */
    public void showCryptoInput() {
        setShowFrequentlyIcon(false);
    }

    public void showStockInput() {
        setShowFrequentlyIcon(true);
    }

    /**
     * negative allows a leading minus, zeroStart allows leading zeros and maxLimit keeps the
     * digit limits of the decimal watcher.
     */
    public void setFilterEnabled(boolean negative, boolean zeroStart, boolean maxLimit) {
        this.negativeEnabled = negative;
        this.zeroStartEnabled = zeroStart;
        // maxLimit false detaches the decimal watcher and lifts its length and decimal limits,
        // while the minus and zero checks still run.
        setNeedLimitSizeNumberWatch(maxLimit);
    }

    /**
     * Fractional tickers take decimal quantities, so the dot key is offered.
     */
    public void enableFractional() {
        // The dot key also needs a decimal limit above 0, e.g. after setAfterDor(2).
        setSupportDot(true);
    }

    public void disableFractional() {
        setSupportDot(false);
    }
}
