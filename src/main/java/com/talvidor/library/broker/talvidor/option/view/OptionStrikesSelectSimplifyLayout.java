/*
 * A compact variant of the strike selection layout for OptionSimpleStrikeItem, with its own layout
 * resource and restyled value text. onViewReady stretches the value container to full width, adds
 * a 10 dp top margin, sets the text to 14 dp and aligns it to the start. setValue and
 * setValueAnimated store and show the value, then size the text from the dd14 dimension in pixels.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.view.ViewKt;

import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt2;
import com.talvidor.library.broker.talvidor.option.view.select.OptionBaseSelectLayout;
import com.talvidor.library.trade.R;

import kotlin.Unit;

public class OptionStrikesSelectSimplifyLayout extends OptionBaseSelectLayout<OptionSimpleStrikeItem> {

    public OptionStrikesSelectSimplifyLayout(Context context) {
        super(context);
    }

    public OptionStrikesSelectSimplifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionStrikesSelectSimplifyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_option_select_layout;
    }

    @Override
    protected void onViewReady() {
        labelView.setText(R.string.OT_DTXD_2_1002);
        if (valueLayout != null) {
            // updateLayoutParams is a Kotlin function whose lambda returns Unit, so from Java the
            // lambda has to return a value, here null. The changed params are applied back to
            // valueLayout after the lambda runs.
            ViewKt.updateLayoutParams(valueLayout, it -> {
                matchParentWidth(it);
                return null;
            });
            ViewExtKt2.setTopMargin(valueLayout, DisplayKt.dpToPx(10));
        }
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        valueView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    /**
     * Returns null as the Unit result the Kotlin lambda expects, and skips a null params object.
     */
    private static Unit matchParentWidth(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return null;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
        setTextValue(value);
        // The size is set after the text on every call, so it replaces the 14 dp size set in
        // onViewReady.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
    }

    @Override
    public void setValueAnimated(String value, boolean isForward) {
        this.value = value;
        setTextValue(value);
        // Only forward changes reset the text size; backward changes keep the current size.
        if (isForward) {
            this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
        }
    }

}
