/*
 * A quantity input with add, reduce and clear buttons for the exercise screen. The field text is
 * the value of record: button presses and setText write it and push it into the edit text, and a
 * text watcher copies valid numeric typing back into it. Each pass through setEditText clamps text
 * to maxNumber. Each change to the edit text notifies TextChangeCallback, refreshes the clear
 * button and resizes the font by length. Call setMaxNumber before setting a value, since maxNumber
 * starts at 0 and a larger value set through setText is cut down to it.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.listener.LongClickListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener;
import com.talvidor.commonmodule.views.edittext.SetTextCallback;
import com.talvidor.commonmodule.views.edittext.TalvidorQuantityEditText;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.common.order.view.quantity.IncreaseInterceptor;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

public class ExerciseOptionQuantityLayout extends RelativeLayout implements View.OnClickListener, SetTextCallback {
    private Context context;
    private TalvidorQuantityEditText quantityInput;
    private TextView hintText;
    private IconFontTextView closeIcon;
    private IconFontTextView addIcon;
    private IconFontTextView reduceIcon;

    private TextChangeCallback textChangeCallback;
    private IncreaseInterceptor interceptor;

    private String hint;
    private String text;
    private int maxNumber;
    private boolean closeVisible = false;
    /**
     * Unit for the add and reduce buttons and for rounding in setAdjustText; it stays 1 in this
     * class.
     */
    private int step = 1;
    /**
     * While true, the first text watcher copies edits into text; setEditText turns it off around
     * writes it makes while the keyboard is hidden.
     */
    private boolean suppressCallback = true;

    public ExerciseOptionQuantityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ExerciseOptionQuantityLayout(Context context) {
        this(context, null);
    }

    public ExerciseOptionQuantityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_quantity_exercise_option, this);
        bindViews(view);
        bindListeners();
        // hint is still null at this point, so the hint view starts empty until setHint is called.
        setHint(hint);
        refreshCloseButton();
    }

    private void bindViews(View view) {
        quantityInput = (TalvidorQuantityEditText) view.findViewById(R.id.edit_quantity_text);
        hintText = view.findViewById(R.id.tv_hint);
        addIcon = view.findViewById(R.id.iv_add);
        reduceIcon = view.findViewById(R.id.iv_reduce);
        closeIcon = view.findViewById(R.id.iv_close);
    }

    private void bindListeners() {
        addIcon.setOnClickListener(this);
        reduceIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        addIcon.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClick() {
                adjustQuantity(true);
            }
        });

        reduceIcon.setOnLongClickListener(new LongClickListener() {
            @Override
            public void onLongClick() {
                adjustQuantity(false);
            }
        });

        // This watcher is added first and updates text in onTextChanged, which runs before the
        // second watcher's afterTextChanged, so the callback, the clear button and the font size
        // all see the new value.
        quantityInput.addTextChangedListener(textWatcher);
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeCallback != null) {
                    // Passes both the raw editable and text; the two differ when the watcher
                    // rejected non-numeric input or was switched off.
                    textChangeCallback.textChanged(getId(), quantityInput.getText(), text);
                }
                refreshCloseButton();
                updateTextSize();
            }
        });

        quantityInput.setKeyboardVisibleListener(new KeyboardVisibleListener() {
            @Override
            public void onKeyboardVisibleChange(boolean isVisible) {
                // Showing or hiding the keyboard runs the clamp and hint logic again, so a
                // too-large value typed in is cut to maxNumber, with the toast, once the keyboard
                // closes.
                setEditText(isVisible);
            }
        });

        quantityInput.setSetTextCallback(this);
    }

    public void refreshHint() {
        // Shown only while text counts as empty and the keyboard is hidden, so the hint does not
        // sit over the field while the user types.
        hintText.setVisibility(CollectionUtils.isEmpty(text) && !quantityInput.isKeyboardShowing() ? View.VISIBLE : View.GONE);
    }

    public void setHint(String hint) {
        this.hint = hint;
        hintText.setText(hint);
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void refreshCloseButton() {
        // The clear icon appears only when closeVisible is true and text is non-empty.
        if (!closeVisible) {
            closeIcon.setVisibility(GONE);
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            closeIcon.setVisibility(VISIBLE);
        } else {
            closeIcon.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        quantityInput.setEnabled(enabled);
        reduceIcon.setAlpha(enabled ? 1.0f : 0.5f);
        addIcon.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setMaxLength(int length) {
        quantityInput.setMaxLength(length);
    }

    @Override
    public void setAdjustText(String txt) {
        // Rounds down to a multiple of step by integer division, e.g. 17 with a step of 5 gives
        // 15; with a step of 1 the parsed value passes through unchanged.
        int input = NumberUtils.parseInt(txt);
        input = input / step * step;
        setText(String.valueOf(input));
    }

    public void setText(String text) {
        this.text = text;
        setEditText(quantityInput.isKeyboardShowing());
    }

    private void setEditText(boolean isVisible) {
        refreshHint();
        // Example: with maxNumber 10, text "25" becomes "10". The toast shows only when the
        // keyboard is hidden, so values clamped during typing are cut without a message.
        if (NumberUtils.parseDouble(text) > maxNumber) {
            text = String.valueOf(maxNumber);
            if (!isVisible) {
                ToastHelper.showToast(R.string.JY_XD_Options_Exercise_1066);
            }
        }
        if (isVisible) {
            // With the keyboard up the watcher stays on and reads the field back into text.
            quantityInput.setText(text);
        } else {
            // the watcher skips updates while this is false
            suppressCallback = false;
            quantityInput.setText(NumberUtils.valueOrDefault(text, ""));
            suppressCallback = true;
        }
        try {
            // Keeps the cursor at the end after a programmatic write; any exception here is
            // swallowed.
            quantityInput.setSelection(quantityInput.getText().length());
        } catch (Exception ignore) {

        }
    }

    private void adjustQuantity(boolean increase) {
        // An interceptor that returns true blocks the change, but the tap still vibrates and
        // closes the keyboard.
        if (interceptor != null && interceptor.intercept(increase)) {
            ViewEffectUtils.vibrateTap(getContext());
            quantityInput.dismissKeyboard();
            return;
        }
        // Passes the signed step as text, e.g. "-1" for reduce, with maxNumber as the upper bound.
        String val = OrderTypeUtils.adjustQuantityDown(text, String.valueOf(increase ? step : -step), maxNumber);
        setText(val);
        ViewEffectUtils.vibrateTap(getContext());
        quantityInput.dismissKeyboard();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add) {
            adjustQuantity(true);
        } else if (id == R.id.iv_reduce) {
            adjustQuantity(false);
        } else if (id == R.id.iv_close) {
            // Clearing goes through setText, so the hint, clamp and field update as they do for
            // any other value.
            setText("");
        }
    }

    public String getText() {
        return text;
    }

    public void setTextChangeCallback(TextChangeCallback textChangeCallback) {
        this.textChangeCallback = textChangeCallback;
    }

    public void setIncreaseInterceptor(IncreaseInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Writes that setEditText makes with the keyboard hidden are not copied back, so text
            // keeps the exact value setEditText chose.
            if (!suppressCallback) {
                return;
            }
            String current = quantityInput.getText().toString();
            // Non-empty text that is not a number leaves text unchanged, while an empty field
            // clears it.
            if (!TextUtils.isEmpty(current)) {
                if(!NumberUtils.isNumber(current)) {
                    return;
                }
            }
            text = current;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void updateTextSize() {
        // Empty text keeps the current size. More than 12 characters uses dd10, 11 or 12
        // characters uses dd12, and 10 or fewer uses dd14, so an 11-digit quantity gets dd12.
        if (TextUtils.isEmpty(text)) return;
        if (text.length() > 12) {
            quantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10));
        } else if (text.length() > 10) {
            quantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        } else {
            quantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        }
    }

    public interface TextChangeCallback {
        /**
         * resId is this layout's view id, so one callback can tell several inputs apart.
         */
        void textChanged(int resId, Editable editable, String txt);
    }
}
