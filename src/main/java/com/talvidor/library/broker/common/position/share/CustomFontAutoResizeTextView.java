/*
 * An auto-resizing text view that keeps one custom typeface loaded by font asset name. The name
 * comes from the CustomFontTextView styled attribute at construction or from the string and
 * resource setTypeface overloads. Once a font is loaded it is stored, and every later
 * setTypeface(Typeface) or setText call puts it back, so the custom font wins over any typeface
 * set from elsewhere.
 */
package com.talvidor.library.broker.common.position.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.views.FontHelper;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.resource.R;

/**
 * 自定义字体的文字
 */
public class CustomFontAutoResizeTextView extends AutoResizeTextView {
    private Typeface customTypeface;

    public CustomFontAutoResizeTextView(Context context) {
        this(context, null);
    }

    public CustomFontAutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFontAutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String fontName = a.getString(R.styleable.CustomFontTextView_talvidorFont);
        a.recycle();
        // Without the attribute, the view keeps the typeface that the base class set.
        if (fontName != null) {
            setTypeface(fontName);
        }
    }

    public void setTypeface(String fontAssetName) {
        // A failed lookup stores null, which also drops any font that was loaded before.
        customTypeface = FontHelper.getTypeface(getContext(), fontAssetName);
        if (customTypeface != null) {
            setTypeface(customTypeface);
        }
    }

    public void setTypeface(int fontAssetRes) {
        String fontAssetName = null;
        // A failed resource lookup is ignored, so the name stays null and is still passed on to
        // setTypeface(String).
        try {
            fontAssetName = getResources().getString(fontAssetRes);
        } catch (Exception e) {
        }
        setTypeface(fontAssetName);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (customTypeface != null) {
            setTypeface(customTypeface);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        // tf is ignored whenever a custom typeface is held.
        if (customTypeface != null) {
            super.setTypeface(customTypeface);
        } else {
            super.setTypeface(tf);
        }
    }
}
