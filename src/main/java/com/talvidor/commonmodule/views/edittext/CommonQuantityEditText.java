/*
 * A quantity field on the popup-keyboard edit text that keeps the last valid value in originText
 * and rewrites the shown text from it whenever the keyboard opens or closes. One TextWatcher
 * stores each valid or empty text as originText, a second reports every change with that value to
 * the TextChangeCallback, and the visibility callback re-sets the text, makes the field
 * unfocusable on hide and forwards the event. Values passed to setAdjustText are truncated to a
 * multiple of step.
 */
package com.talvidor.commonmodule.views.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.keyboard.PositionKeyboardPopup;

/**
 * 在WebullQuantityEditText的基础上抽象了数字输入框的基础类
 * 和Order相关的不强相关
 */
public class CommonQuantityEditText extends TalvidorQuantityEditText {
    private TextChangeCallback textChangeListener;
    private KeyboardVisibleListener keyboardVisibleListener;
    private String originText;
    private int step = 1;

    public CommonQuantityEditText(Context context) {
        this(context, null);
    }

    public CommonQuantityEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonQuantityEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    /**
     * While false, the caching watcher ignores changes, so the rewrite setEditText makes on hide
     * does not overwrite originText.
     */
    private boolean suppressCache = true;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!suppressCache) {
                return;
            }
            String text = getText().toString();
            // Invalid non-empty input is not stored, so originText keeps the last valid value;
            // empty text is stored.
            if (!TextUtils.isEmpty(text) && !NumberUtils.isValidNumber((Object) text)) {
                return;
            }
            originText = text;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initListeners() {
        addTextChangedListener(textWatcher);
        // Added after the caching watcher, whose onTextChanged runs before this afterTextChanged,
        // so the callback receives the already updated originText.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.textChanged(getId(), getText(), originText);
                }
            }
        });

        setKeyboardVisibleListener(new KeyboardVisibleListener() {
            @Override
            public void onKeyboardVisibleChange(boolean show) {
                setEditText(show);
                if (!show) {
                    disableFocusable();
                }
                if (keyboardVisibleListener != null) {
                    keyboardVisibleListener.onKeyboardVisibleChange(show);
                }
            }
        });

        setSetTextCallback(new SetTextCallback() {
            @Override
            public void setAdjustText(String text) {
                // Example: text "17" with a step of 5 gives 17 / 5 = 3, so "15" is applied.
                int adjustNum = NumberUtils.toInt(text) / step;
                applyText(String.valueOf(adjustNum * step));
            }

            private void applyText(String adjustNum) {
                originText = adjustNum;
                CommonQuantityEditText.this.setEditText(isKeyboardShowing());
            }
        });
    }

    public void setNextButtonResID(String keyboardNextResID) {
        if (popupWindow != null) {
            ((PositionKeyboardPopup) popupWindow).setNextButtonText(keyboardNextResID);
        }
    }

    public void setOriginText(String text) {
        originText = text;
        setEditText(isKeyboardShowing());
    }

    public String getOriginText() {
        return originText;
    }

    /**
     * Keyboard up shows originText as is; keyboard down shows it through valueOrDefault with "" as
     * default while caching is off. The cursor then goes to the end, and a failing setSelection is
     * ignored.
     */
    private void setEditText(boolean isKeyboardShowing) {
        if (isKeyboardShowing) {
            setText(originText);
        } else {
            suppressCache = false;
            setText(NumberUtils.valueOrDefault((Object) originText, ""));
            suppressCache = true;
        }
        try{
            setSelection(getText().length());
        } catch (Exception e){
        }
    }

    /**
     * showKeyboard makes the field focusable again on the next touch.
     */
    protected void disableFocusable() {
        this.setFocusable(false);
    }

    public void setTextChangeCallback(TextChangeCallback textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setCommonKeyboardVisibleListener(KeyboardVisibleListener keyboardVisibleListener) {
        this.keyboardVisibleListener = keyboardVisibleListener;
    }
}
