package com.talvidor.library.trade.views.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the hint view (e.g. the minimum amount) over an amount field only while the field is
 * empty.
 */
public class AmountHintWatcher implements TextWatcher {
    private final TextView hintView;

    public AmountHintWatcher(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (hintView != null) {
            hintView.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
        }
    }
}
