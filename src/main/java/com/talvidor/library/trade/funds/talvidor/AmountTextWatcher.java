package com.talvidor.library.trade.funds.talvidor;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

/**
 * Keeps a field's text matching the given pattern: an edit that breaks it is undone, back to the
 * text before the edit. After each edit the listener re-checks the page's input.
 */
public class AmountTextWatcher implements TextWatcher {

    public interface InputCheckListener {
        void checkInput();
    }

    private final Pattern pattern;
    private final InputCheckListener listener;
    private String before = "";
    private boolean restoring;

    public AmountTextWatcher(String regex, InputCheckListener listener) {
        this.pattern = Pattern.compile(regex);
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!restoring) {
            before = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (restoring) {
            return;
        }
        if (!pattern.matcher(s.toString()).matches()) {
            restoring = true;
            s.replace(0, s.length(), before);
            restoring = false;
        }
        if (listener != null) {
            listener.checkInput();
        }
    }
}
