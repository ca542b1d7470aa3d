package com.talvidor.marketmodule.screener.stocks.builder.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps input to at most decimalPlaces digits after the dot by dropping the extra ones; a leading
 * dot becomes "0.".
 */
public class DecimalLimitWatcher implements TextWatcher {
    private EditText editText;
    private int decimalPlaces;

    public DecimalLimitWatcher(EditText editText, int decimalPlaces) {
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // The watcher is detached while replacing the text so s.replace does not re-enter
        // afterTextChanged. It is re-attached at the end.
        editText.removeTextChangedListener(this);
        if (content.startsWith(".")) {
            content = "0" + content;
            s.replace(0, s.length(), content);
        }
        int dot = content.indexOf(".");
        if (dot >= 0 && content.length() - dot - 1 > decimalPlaces) {
            s.replace(0, s.length(), content.substring(0, dot + 1 + decimalPlaces));
        }
        editText.addTextChangedListener(this);
    }
}
