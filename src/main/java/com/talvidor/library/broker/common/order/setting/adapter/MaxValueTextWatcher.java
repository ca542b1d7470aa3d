package com.talvidor.library.broker.common.order.setting.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * Caps the numeric text of editText at maxValue. Whenever the value compares greater, trailing
 * characters are dropped until it no longer does.
 */
public class MaxValueTextWatcher implements TextWatcher {

    private EditText editText;
    private int maxValue;

    public MaxValueTextWatcher(EditText editText, int maxValue) {
        this.editText = editText;
        this.maxValue = maxValue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // drop trailing characters once the value exceeds the maximum
        if (!CollectionUtils.isEmpty(editable.toString()) && NumberUtils.compare(editable.toString(), String.valueOf(maxValue)) > 0) {
            // The watcher is detached before setText so the rewrite does not re-enter
            // afterTextChanged. It is re-added below.
            editText.removeTextChangedListener(MaxValueTextWatcher.this);
            // Trailing characters are removed until the value no longer exceeds maxValue. For
            // example, with maxValue 100, "1000" or "100000" leaves "100".
            String text = editable.toString();
            while (!CollectionUtils.isEmpty(text) && NumberUtils.compare(text, String.valueOf(maxValue)) > 0) {
                text = text.substring(0, text.length() - 1);
            }
            editText.setText(text);
            editText.setSelection(editText.getText().length());
            editText.addTextChangedListener(MaxValueTextWatcher.this);
        }
    }
}
