package com.talvidor.library.broker.common.order.setting.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * Caps the numeric text of editText at maxValue. Whenever the value compares greater, the last
 * character is dropped.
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
        // drop the last typed character once the value exceeds the maximum
        if (!CollectionUtils.isEmpty(editable.toString()) && NumberUtils.compare(editable.toString(), String.valueOf(maxValue)) > 0) {
            // The watcher is detached before setText so the rewrite does not re-enter
            // afterTextChanged. It is re-added below.
            editText.removeTextChangedListener(MaxValueTextWatcher.this);
            // Each pass removes exactly one trailing character. For example, with maxValue 100,
            // typing "1000" leaves "100".
            editText.setText(editable.toString().substring(0, editable.length() - 1));
            editText.setSelection(editText.getText().length());
            editText.addTextChangedListener(MaxValueTextWatcher.this);
        }
    }
}
