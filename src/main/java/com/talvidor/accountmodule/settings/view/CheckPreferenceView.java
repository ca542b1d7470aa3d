package com.talvidor.accountmodule.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;


/**
 * A settings row with a title and a check mark, one of a group of exclusive choices. A tap on an
 * enabled row reports its preference key and the new value to the listener, which answers with
 * the value to show; the screen unchecks the other rows itself.
 */
public class CheckPreferenceView extends PreferenceRowView {
    private final RadioButton checkView;
    private CheckPreferenceChangeListener listener;

    public interface CheckPreferenceChangeListener {
        boolean onPreferenceChanged(String key, boolean newValue);
    }

    public CheckPreferenceView(Context context) {
        this(context, null);
    }

    public CheckPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkView = new RadioButton(context);
        checkView.setClickable(false);
        checkView.setFocusable(false);
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            boolean newValue = !checkView.isChecked();
            checkView.setChecked(listener == null ? newValue : listener.onPreferenceChanged(key, newValue));
        });
    }

    public void setOnCheckBoxPreferenceChangeListener(CheckPreferenceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the value without telling the listener.
     */
    public void setCheck(boolean checked) {
        checkView.setChecked(checked);
    }

    public boolean isChecked() {
        return checkView.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkView.setEnabled(enabled);
    }
}
