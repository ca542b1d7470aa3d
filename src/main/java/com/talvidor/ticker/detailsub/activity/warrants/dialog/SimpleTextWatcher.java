package com.talvidor.ticker.detailsub.activity.warrants.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for callers that only need the text after each change.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only afterTextChanged is of interest.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only afterTextChanged is of interest.
    }

    @Override
    public abstract void afterTextChanged(Editable s);
}
