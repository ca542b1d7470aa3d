/*
 * A centered single-line tab title whose colour comes from theme attributes. onSelected applies
 * the selected attribute and onDeselected the normal one, each resolved against the current theme
 * at the time of the call.
 */
package com.talvidor.library.trade.views.tablayout;

import android.content.Context;
import android.view.Gravity;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title of the trade screens' indicators: its text takes the colour of the normal theme
 * attribute, and that of the selected one while its page is shown.
 */
public class SimplePagerTitleViewV7 extends TalvidorTextView implements IPagerTitleView {
    /**
     * Zero means unset; a zero id leaves the text colour as it is.
     */
    protected int normalColorId;
    protected int selectedColorId;

    public SimplePagerTitleViewV7(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColorId(int normalColorId) {
        this.normalColorId = normalColorId;
        setTextColor(ThemeUtils.resolveThemeColor(getContext(), normalColorId));
    }

    public void setSelectedColorId(int selectedColorId) {
        // Unlike setNormalColorId, nothing is redrawn until the next onSelected.
        this.selectedColorId = selectedColorId;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (selectedColorId != 0) {
            setTextColor(ThemeUtils.resolveThemeColor(getContext(), selectedColorId));
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (normalColorId != 0) {
            setTextColor(ThemeUtils.resolveThemeColor(getContext(), normalColorId));
        }
    }

    /**
     * Swipe progress is ignored, so the colour switches at once instead of blending between tabs.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
