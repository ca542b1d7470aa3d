/*
 * Tab title view that enlarges and bolds its text when selected and restores the normal size when
 * deselected. Each constructor loads the sizes from dimension resources and turns fitSetting off.
 * setTextSizes can replace the sizes, and onSelected and onDeselected apply them in pixels.
 */
package com.talvidor.pad.common.navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.resource.R;

public class PadStocksTabTitleView extends StocksTabTitleView {
    private int normalTextSize;
    private int selectedTextSize;

    public PadStocksTabTitleView(Context context) {
        super(context);
        initTextSizes();
    }

    public PadStocksTabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSizes();
    }

    public PadStocksTabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextSizes();
    }

    /**
     * Every constructor calls this, so both sizes are set before the first selection callback.
     */
    private void initTextSizes() {
        normalTextSize = getResources().getDimensionPixelSize(R.dimen.dd14);
        selectedTextSize = getResources().getDimensionPixelSize(R.dimen.dd20);
        fitSetting = false;
    }

    /**
     * Both values are pixels, because they are applied with COMPLEX_UNIT_PX. The new sizes take
     * effect at the next onSelected or onDeselected, not right away.
     */
    public void setTextSizes(int normalSize, int selectedSize) {
        this.normalTextSize = normalSize;
        this.selectedTextSize = selectedSize;
    }

    @Override
    public boolean resetSizeCache() {
        return true;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setBold(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        // The medium font and bold paint are applied only when italic is set. onDeselected undoes
        // them through refreshFont.
        if (italic) {
            setMediumFont();
            setPaintBold(true);
        }
        // This flag records the current state, so other code can tell whether the last callback
        // was a selection.
        selected = true;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        refreshFont();
        setBold(false);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        selected = false;
    }
}
