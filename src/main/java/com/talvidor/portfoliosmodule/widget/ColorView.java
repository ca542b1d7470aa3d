/*
 * Shows a label plus up and down icon glyphs for one color scheme id. Each constructor inflates
 * the layout and finds the three child views; setColorScheme then stores the id, picks the label
 * and recolors both icons. The stored id is read back through getColorScheme, and nothing on
 * screen changes until setColorScheme is called.
 */
package com.talvidor.portfoliosmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.portfoliosmodule.R;

public class ColorView extends LinearLayout {
    private IconFontTextView upImageView;
    private IconFontTextView downImageView;
    private TalvidorTextView textView;
    private int colorScheme;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ColorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_color_layout, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = findViewById(R.id.tvText);
        upImageView = findViewById(R.id.ivUpImage);
        downImageView = findViewById(R.id.ivDownImage);
    }

    /**
     * An id outside 0..3 is still stored and still recolors the icons, but the label set before
     * stays as it was.
     */
    public void setColorScheme(int colorScheme) {
        this.colorScheme = colorScheme;
        // Scheme ids 0..3 each map to their own label
        if (colorScheme == 3) {
            textView.setText(R.string.ZX_Set_1131_1008);
        } else if (colorScheme == 0) {
            textView.setText(R.string.ZX_Set_1131_1006);
        } else if (colorScheme == 1) {
            textView.setText(R.string.ZX_Set_1131_1007);
        } else if (colorScheme == 2) {
            textView.setText(R.string.ZX_Set_1131_1009);
        }
        // Both icons are tinted through the same helper, with 1 for the up glyph and -1 for the
        // down glyph, so the pair follows the chosen scheme.
        upImageView.setTextColor(ColorUtils.getChangeColor(getContext(), 1, colorScheme));
        downImageView.setTextColor(ColorUtils.getChangeColor(getContext(), -1, colorScheme));
    }

    public int getColorScheme() {
        return colorScheme;
    }

}
