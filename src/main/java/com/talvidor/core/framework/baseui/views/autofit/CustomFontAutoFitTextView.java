/*
 * Forces one custom typeface onto the auto-resize view. A font path or string resource is resolved
 * through FontHelper and kept. That font then replaces any typeface passed to setTypeface and is
 * applied again after each setText. This class has its own customTypeface field, separate from the
 * parent's. The parent constructor calls setTypeface(String), which dispatches to the override
 * here. The field has no initializer, so a font from XML stays in it once the constructors finish.
 */
package com.talvidor.core.framework.baseui.views.autofit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.resource.R;

public class CustomFontAutoFitTextView extends AutofitTextView {
    private Typeface customTypeface;

    public CustomFontAutoFitTextView(Context context) {
        this(context, null);
    }

    public CustomFontAutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFontAutoFitTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomFontTextView);
        a.getString(R.styleable.CustomFontTextView_talvidorFont);
        a.recycle();
    }

    @Override
    public void setTypeface(String path) {
        final Typeface tf = FontHelper.resolveTypeface(getContext(), path);
        // Stored even when null, so later setTypeface(Typeface) calls use their own argument
        // again.
        customTypeface = tf;

        if (tf != null) {
            setTypeface(tf);
        }

    }

    @Override
    public void setTypeface(int id) {
        String fontName = null;
        try {
            fontName = this.getResources().getString(id);
        } catch (Exception e) {
        }
        setTypeface(fontName);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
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
