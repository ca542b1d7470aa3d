/*
 * Applies a custom font to the auto-resize view and keeps it in place. The talvidorFont attribute,
 * a font path or a string resource is resolved through FontHelper into customTypeface. Once that
 * is set, setTypeface(Typeface) uses it in place of its argument, and setText applies it again
 * after each text change.
 */
package com.talvidor.core.framework.baseui.views.autofit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.resource.R;

public class CustomFontAutoResizeTextView extends AutoResizeTextView {
    private Typeface customTypeface;

    public CustomFontAutoResizeTextView(Context context) {
        this(context, null);
    }

    public CustomFontAutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFontAutoResizeTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomFontTextView);
        final String customFont = a.getString(R.styleable.CustomFontTextView_talvidorFont);
        a.recycle();
        if (customFont != null) {
            setTypeface(customFont);
        }
    }

    public void setTypeface(String path) {
        final Typeface tf = FontHelper.resolveTypeface(getContext(), path);
        // A null result clears the custom font, so setTypeface(Typeface) uses its argument again.
        customTypeface = tf;

        if (tf != null) {
            setTypeface(tf);
        }

    }

    public void setTypeface(int id) {
        String fontName = null;
        try {
            fontName = this.getResources().getString(id);
        } catch (Exception e) {
        }
        // If the resource lookup throws, fontName stays null and is still passed on.
        setTypeface(fontName);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The null check is needed because setText can run before any font has been resolved.
        if (customTypeface != null) {
            setTypeface(customTypeface);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (customTypeface != null) {
            super.setTypeface(customTypeface);
        } else {
            super.setTypeface(tf);
        }
    }

}
