package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.resource.R;

/**
 * A text view that uses the font named by the talvidorFont attribute (an asset path).
 * Once such a font is set it is kept over any other typeface passed in later.
 */
public class CustomFontTextView extends AppCompatTextView {
    private Typeface customTypeface;

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
            String font = a.getString(R.styleable.CustomFontTextView_talvidorFont);
            a.recycle();
            if (font != null) {
                setTypeface(font);
            }
        }
    }

    /** Sets the font at the given asset path; nothing changes when it cannot be loaded. */
    public void setTypeface(String path) {
        Typeface tf = FontHelper.resolveTypeface(getContext(), path);
        if (tf != null) {
            customTypeface = tf;
            super.setTypeface(tf);
        }
    }

    /** Sets the font whose asset path is the given string resource. */
    public void setTypeface(int fontNameRes) {
        String name = null;
        try {
            name = getResources().getString(fontNameRes);
        } catch (Exception ignored) {
        }
        setTypeface(name);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(customTypeface != null ? customTypeface : tf);
    }

    /** true draws the text in the semi-bold face, false back in this view's own font. */
    public void setBold(boolean bold) {
        Typeface tf = bold ? FontUtils.getSemiBoldTypeface(getContext()) : customTypeface;
        super.setTypeface(tf != null ? tf : FontUtils.getDefaultTypeface(getContext()));
    }

    /** Crypto figures (long prices and quantities) are drawn in the plain default typeface. */
    public void applyCryptoStyle() {
        super.setTypeface(FontUtils.getDefaultTypeface(getContext()));
    }

    public Typeface getCustomTypeface() {
        return customTypeface;
    }
}
