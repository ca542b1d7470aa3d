/*
 * Keeps an EditText to whole numbers by cutting the text at the first decimal point after each
 * edit, so typing "12.5" leaves "12". It detaches itself while it rewrites the Editable and
 * attaches itself again afterwards, so its own replace does not re-enter afterTextChanged.
 */
package com.talvidor.marketmodule.screener.stocks.builder.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public class DigitLimitWatcher implements TextWatcher {
    private EditText editText;
    private int maxLength;

    public DigitLimitWatcher(EditText editText) {
        this.editText = editText;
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
        // Removed before any replace so the rewrite does not fire this watcher again. It must stay
        // paired with the re-add at the end of the method, or the field stops being limited.
        editText.removeTextChangedListener(this);
        if (content.contains(".")){
            String substring = content.substring(0, content.indexOf("."));
            s.replace(0, s.length(), substring.trim());
        } else {
            if (maxLength > 0){
                editText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(maxLength + 1)
                });
                if (content.length() > maxLength){
                    String substring = content.substring(0, maxLength);
                    s.replace(0, s.length(), substring.trim());
                }
            }
        }
        editText.addTextChangedListener(this);
    }
}
