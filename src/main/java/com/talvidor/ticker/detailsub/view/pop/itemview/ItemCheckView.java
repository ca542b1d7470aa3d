/*
 * A selectable row made of a text label and a check icon, drawn in an accent colour when checked.
 * setColors stores the accent colour and resolves a theme border colour. setChecked then uses both
 * values to show or hide the icon, recolour the text and swap the background. Because setChecked
 * reads the stored colours, setColors must be called first.
 */
package com.talvidor.ticker.detailsub.view.pop.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

public class ItemCheckView extends ConstraintLayout {
    private Context context;
    private TextView textView;
    private IconFontTextView iconView;
    /**
     * Holds the accent colour used for the icon, for the checked text and for the checked
     * background. It stays 0 until setColors is called.
     */
    private int colorValue;
    private int borderColor;
    private boolean checked;

    public ItemCheckView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ItemCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.item_post_point_ticker, this);
        textView = findViewById(R.id.tv_item);
        iconView = findViewById(R.id.icon_option_check);
    }

    /**
     * The border colour is resolved from the theme each time this is called, using the context
     * that was saved in initViews.
     */
    public void setColors(int color) {
        colorValue = color;
        borderColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int text) {
        textView.setText(text);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The icon colour is set even when the icon is being hidden, so it is already correct the next
     * time the icon is shown.
     */
    public void setChecked(boolean isCheck) {
        checked = isCheck;
        iconView.setVisibility(isCheck ? VISIBLE : GONE);
        iconView.setTextColor(colorValue);
        textView.setTextColor(isCheck ? colorValue : ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
        // When checked, the background is a stroke drawable built from the border colour, a 1dp
        // width and the accent colour, with radius 6. When unchecked, it is a rounded drawable
        // filled from the theme attribute, with the same radius.
        setBackground(isCheck ? DrawableUtils.createStrokeDrawable(borderColor, DensityUtils.dpToPx(context, 1f), colorValue, new float[]{6}) : DrawableUtils.createRoundDrawable(context, com.talvidor.resource.R.attr.zx007, new float[]{6}));
    }
}
