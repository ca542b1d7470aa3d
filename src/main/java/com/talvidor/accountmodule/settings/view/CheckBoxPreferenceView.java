package com.talvidor.accountmodule.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * A settings row with a title and a switch. Turning the switch reports the row's preference key
 * and the new value to the listener, which answers with the value to show.
 */
public class CheckBoxPreferenceView extends PreferenceRowView {
    private final SwitchButton switchButton;
    private CheckBoxPreferenceChangeListener listener;

    public interface CheckBoxPreferenceChangeListener {
        boolean onPreferenceChanged(String key, boolean newValue);
    }

    public CheckBoxPreferenceView(Context context) {
        this(context, null);
    }

    public CheckBoxPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchButton = new SwitchButton(context);
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                boolean shown = listener.onPreferenceChanged(key, isChecked);
                if (shown != isChecked) {
                    switchButton.setCheckedImmediatelyNoEvent(shown);
                }
            }
        });
    }

    public void setOnCheckBoxPreferenceChangeListener(CheckBoxPreferenceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the value without animation and without telling the listener.
     */
    public void setCheckedImmediately(boolean checked) {
        switchButton.setCheckedImmediatelyNoEvent(checked);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchButton.setEnabled(enabled);
    }
}
