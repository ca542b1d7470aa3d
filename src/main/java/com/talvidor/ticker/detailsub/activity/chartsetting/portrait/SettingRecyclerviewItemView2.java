package com.talvidor.ticker.detailsub.activity.chartsetting.portrait;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;
import com.talvidor.core.utils.NumberStringUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.ticker.R;

public class SettingRecyclerviewItemView2 extends LinearLayout implements TextWatcher, View.OnClickListener, SeekBar.OnSeekBarChangeListener, ItemView<IndicatorSetting> {
    private IndicatorSetting setting;
    // When set, stored values are integers scaled by {@code scale} and shown as floats
    private boolean floatPrecision;
    /**
     * Divisor between stored integers and shown values, read only in float-precision mode; with
     * 100, stored "250" shows as 2.5.
     */
    private float scale = 100f;
    private FocusEditTextView editText;
    private SeekBar seekBar;
    private Drawable normalDrawable;
    private Drawable focusDrawable;

    public SettingRecyclerviewItemView2(Context context) {
        super(context);
        initView(context);
    }

    public SettingRecyclerviewItemView2(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public SettingRecyclerviewItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void setStyle(int i) {

    }

    @Override
    public void setData(IndicatorSetting setting) {
        this.setting = setting;
        String seekbarStart = setting.seekbarStartValue;
        String seekbarEnd = setting.seekbarEndValue;
        String defaultValue = setting.defaultSettingValue;
        if (floatPrecision) {
            seekbarStart = toDisplayValue(seekbarStart);
            seekbarEnd = toDisplayValue(seekbarEnd);
            defaultValue = toDisplayValue(defaultValue);
        }
        ((TextView) findViewById(R.id.seek_bar_start_value_id)).setText(seekbarStart);
        ((TextView) findViewById(R.id.seek_bar_end_value_id)).setText(seekbarEnd);
        ((TextView) findViewById(R.id.setting_item_name_id)).setText(setting.itemName);
        ((SeekBar) findViewById(R.id.seek_bar_id)).setMax(Integer.valueOf(setting.seekbarEndValue) - Integer.valueOf(setting.seekbarStartValue));

        // An invalid default leaves the text and progress as the view showed them before.
        if (isValidNumber(setting.defaultSettingValue)) {
            ((SeekBar) findViewById(R.id.seek_bar_id)).setProgress(Integer.valueOf(setting.defaultSettingValue) - Integer.valueOf(setting.seekbarStartValue));
            editText.setText(defaultValue);
            editText.setSelection(editText.getText().length());
        }
        ((SeekBar) findViewById(R.id.seek_bar_id)).setOnSeekBarChangeListener(this);
        editText.addTextChangedListener(this);
        editText.setMaxEms(Integer.valueOf(setting.seekbarEndValue));
        if (!TextUtils.isEmpty(setting.title)) {
            ((TextView) findViewById(R.id.item_title_view_id)).setText(setting.title);
            findViewById(R.id.item_title_view_id).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.item_title_view_id).setVisibility(GONE);
        }
        // One-shot focus request: clearing the flag keeps later binds of the same setting from
        // taking focus again.
        if (setting.isHasFocus) {
            editText.requestFocus();
            setting.isHasFocus = false;
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    public void initView(Context context) {
        normalDrawable = DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8f});
        focusDrawable = DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006), new float[]{8f});
        inflate(context, R.layout.k_setting_item_view_2, this);
        editText = findViewById(R.id.edit_text_view_id);
        editText.setFocusedState(false);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.setFocusedState(hasFocus);
                if (!hasFocus) {
                    // Clamp the entered value into the seek bar range when editing ends
                    String current = editText.getText().toString();
                    String start = setting.seekbarStartValue;
                    String end = setting.seekbarEndValue;
                    float startValue = progressToFloat(Integer.valueOf(start));
                    float endValue = progressToFloat(Integer.valueOf(end));
                    // Leaving the field empty or unparsable resets it to the start value; any
                    // other text is clamped and reformatted.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        editText.setText(formatValue(startValue));
                        return;
                    }
                    Float finalFloat;
                    try {
                        finalFloat = Float.valueOf(current);
                    } catch (NumberFormatException e) {
                        editText.setText(formatValue(startValue));
                        return;
                    }
                    // In integer mode with start 5 and end 50, "70" becomes "50" and "3" becomes
                    // "5". While the watcher is attached, each of these setText calls runs
                    // onTextChanged, so the stored value and the seek bar follow the clamped text.
                    if (finalFloat < startValue) {
                        editText.setText(formatValue(startValue));
                    } else if (finalFloat > endValue) {
                        editText.setText(formatValue(endValue));
                    } else {
                        // In-range text is rewritten in canonical form, e.g. "3.50" in float mode
                        // becomes "3.5".
                        editText.setText(formatValue(finalFloat));
                    }
                }
            }
        });
        seekBar = findViewById(R.id.seek_bar_id);
        AutofitTextView nameView = (AutofitTextView) findViewById(R.id.setting_item_name_id);
        nameView.setAutofitMaxTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.roundSize(ScreenUtils.pxToDp(getContext(), getResources().getDimension(com.talvidor.resource.R.dimen.td05))));
    }

    /**
     * Float mode uses Float's own text, so 3f gives "3.0"; integer mode truncates, so 2.9f gives
     * "2".
     */
    private String formatValue(float value) {
        if (floatPrecision) {
            return String.valueOf(value);
        } else {
            return String.valueOf((int) value);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The shown value is start plus progress, both divided by scale, while the stored value
        // stays integer progress plus start. With scale 100, start "100" and progress 150, the
        // text is "2.5" and the stored value is "250".
        float startValue = progressToFloat(Integer.valueOf(setting.seekbarStartValue));
        // The watcher is removed around setText so this update does not run onTextChanged and move
        // the seek bar again.
        editText.removeTextChangedListener(SettingRecyclerviewItemView2.this);
        editText.setText(formatValue(progressToFloat(progress) + startValue));
        setting.defaultSettingValue = String.valueOf(progress + Integer.valueOf(setting.seekbarStartValue));
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(SettingRecyclerviewItemView2.this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence input, int i, int i1, int i2) {
        // Both listeners are muted so the setProgress and setText calls below do not re-enter
        // onProgressChanged or this method; they are restored at the end.
        seekBar.setOnSeekBarChangeListener(null);
        editText.removeTextChangedListener(this);
        String start = setting.seekbarStartValue;
        String end = setting.seekbarEndValue;

        int startInt = Integer.valueOf(start);
        int endInt = Integer.valueOf(end);
        float startValue = progressToFloat(startInt);
        float endValue = progressToFloat(endInt);

        if (isValidNumber(input.toString())) {
            float intent = Float.valueOf(input.toString());
            float intentProgress = floatToProgress(intent);
            String storeValue = toStoredValue(input.toString());

            if (intent >= startValue && intent <= endValue) {
                // With scale 100, start "100" and input "2.5", intentProgress is 250, progress
                // becomes 150 and the stored value becomes "250". In integer mode, "20" with start
                // "5" gives progress 15.
                seekBar.setProgress((int) (intentProgress - Integer.valueOf(setting.seekbarStartValue)));
                setting.defaultSettingValue = storeValue;
            } else if (intent < startValue) {
                setting.defaultSettingValue = setting.seekbarStartValue;
                seekBar.setProgress(0);
            } else if (intentProgress > Integer.valueOf(setting.seekbarEndValue)) {
                setting.defaultSettingValue = setting.seekbarEndValue;
                editText.setText(formatValue(endValue));
                seekBar.setProgress(endInt - startInt);
            }
        } else {
            // Text that fails isValidNumber stores the start value and leaves the text and the
            // seek bar unchanged.
            setting.defaultSettingValue = setting.seekbarStartValue;
        }
        seekBar.setOnSeekBarChangeListener(SettingRecyclerviewItemView2.this);
        editText.addTextChangedListener(SettingRecyclerviewItemView2.this);
    }

    private boolean isValidNumber(String s) {
        return floatPrecision ? NumberStringUtils.isDecimal(s) : NumberStringUtils.isInteger(s);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Called by the adapter on recycle; setData adds both listeners back.
     */
    public void releaseListeners() {
        editText.removeTextChangedListener(this);
        ((SeekBar) findViewById(R.id.seek_bar_id)).setOnSeekBarChangeListener(null);
    }

    /**
     * Must run before setData, which reads this mode to convert labels and to validate text.
     */
    public void setPrecisionMode(boolean floatPrecision, float scale) {
        this.floatPrecision = floatPrecision;
        this.scale = scale;
        if (floatPrecision) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        }
    }

    /**
     * With scale 100, "250" gives "2.5"; in integer mode the text is returned unchanged.
     */
    public String toDisplayValue(String modelValue) {
        if (!floatPrecision) return modelValue;
        return String.valueOf(ChartValueParser.parseValue(modelValue) / scale);
    }

    /**
     * Rounds to the nearest stored unit: "2.55" at scale 100 gives "255".
     */
    public String toStoredValue(String userInput) {
        if (!floatPrecision) return userInput;
        return String.valueOf(Math.round(ChartValueParser.parseNumber(userInput) * scale));
    }

    /**
     * Rounds like toStoredValue, so a display value converted here lands on the stored one.
     */
    public int floatToProgress(float displayValue) {
        if (!floatPrecision) return (int) displayValue;
        return Math.round(displayValue * scale);
    }

    /**
     * Inverse of floatToProgress: 250 at scale 100 gives 2.5.
     */
    public float progressToFloat(int storedValue) {
        if (!floatPrecision) return storedValue;
        return storedValue / scale;
    }
}
