/*
 * One horizontal description row built from a view-binding layout: a key label, a value text, an
 * optional action button and a help icon. The renderer creates the row and drives it through these
 * setters. The button and the help icon become visible only when their setters are called.
 */
package com.talvidor.library.trade.order.common.views.desc;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.library.trade.databinding.ItemPlaceOrderBottomDescBinding;

public class DescItemLayout extends LinearLayout {

    private final ItemPlaceOrderBottomDescBinding binding;

    public DescItemLayout(Context context) {
        this(context, null);
    }

    public DescItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The two-argument binding inflate attaches the layout's views directly under this row.
        binding = ItemPlaceOrderBottomDescBinding.inflate(LayoutInflater.from(context), this);
    }

    public void setKeyName(int keyNameResId) {
        binding.tvKey.setText(keyNameResId);
    }

    public void setKeyName(CharSequence keyName) {
        binding.tvKey.setText(keyName);
    }

    public void setValue(CharSequence value) {
        binding.tvValue.setText(value);
        // LinkMovementMethod is needed for ClickableSpans in the value, such as the
        // fractional-trading icon, to react to taps.
        binding.tvValue.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setValueColor(int color) {
        binding.tvValue.setTextColor(color);
    }

    public TextView getKeyTextView() {
        return binding.tvKey;
    }

    public void setRiseButton(String title, OnClickListener clickListener) {
        binding.riseBtn.setVisibility(VISIBLE);
        binding.riseBtn.setText(title);
        // The icon glyph is appended after the title text.
        FontUtils.appendIconFont(binding.riseBtn, R.string.icon_next_one);
        binding.riseBtn.setOnClickListener(clickListener);
    }

    public void setHelpClickListener(OnClickListener clickListener) {
        binding.ivHelp.setVisibility(VISIBLE);
        binding.ivHelp.setOnClickListener(clickListener);
    }

    /**
     * The help icon is made visible only for a non-empty title; the click listener is attached in
     * both cases.
     */
    public void setHelpText(String title, OnClickListener clickListener) {
        if (!TextUtils.isEmpty(title)) {
            binding.ivHelp.setVisibility(VISIBLE);
            binding.helpTextView.setText(title);
        }
        binding.ivHelp.setOnClickListener(clickListener);
    }
}
