/*
 * A tappable option tile: a FrameLayout that inflates a label and an icon, takes its text, colour
 * and size from XML attributes, and switches colour, icon visibility and background when its
 * selected state changes. All three constructors funnel into initView, and setSelected then
 * replaces the XML colour with theme colours.
 */
package com.talvidor.ticker.detailsub.activity.warrants;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

/**
 * 支持点击的Text View
 */
public class SelectableTextLayout extends FrameLayout {
    private Context context;
    private IconFontTextView iconView;
    private TalvidorAutoResizeTextView nameText;
    private String text;
    /**
     * Pixel and colour values read from XML; without attributes they keep Java's default of zero
     * and text stays null.
     */
    private int textColor, textSize;

    public SelectableTextLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public SelectableTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SelectableTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.view_selectable_text_layout, this);
        nameText = findViewById(R.id.tvName);
        iconView = findViewById(R.id.ivIcon);
        if (null != attrs) {
            // Attributes come from the OptionTabView styleable. Colour falls back to theme
            // attribute nc301 and size to 14 dp converted to pixels, and the TypedArray is
            // recycled once read.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OptionTabView);
            text = ta.getString(R.styleable.OptionTabView_android_text);
            textColor = ta.getColor(R.styleable.OptionTabView_android_textColor, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
            textSize = ta.getDimensionPixelSize(R.styleable.OptionTabView_android_textSize, ScreenUtils.dpToPx(context, 14.0f));
            ta.recycle();
        }
        // Text is set only when present, leaving whatever the inflated layout holds otherwise.
        if (!CollectionUtils.isEmpty(text)) {
            nameText.setText(text);
        }
        nameText.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, textSize);
        nameText.setTextColor(textColor);
    }

    /**
     * Stores the size and applies it, in pixels, as the label's maximum text size.
     */
    public void setTextSize(int size) {
        this.textSize = size;
        nameText.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected tiles use theme colour nc401 and show the icon; unselected ones use nc301 and
        // hide the icon with GONE so it takes no space. A new background drawable is built on
        // every call.
        nameText.setTextColor(ThemeUtils.resolveThemeColor(context, selected ? com.talvidor.resource.R.attr.nc401 : com.talvidor.resource.R.attr.nc301));
        iconView.setVisibility(selected ? VISIBLE : GONE);
        setBackground(selected ? getSelectedBgDrawable() : getNormalBgDrawable());
    }

    private Drawable getNormalBgDrawable() {
        return DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{8f});
    }

    /**
     * The same fill as the normal background plus a 1 dp stroke in theme colour c609, with the
     * same 8-unit corner value.
     */
    private Drawable getSelectedBgDrawable() {
        return DrawableUtils.createStrokeDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), DensityUtils.dpToPx(context, 1.0f), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), new float[]{8f});
    }
}
