/*
 * A TextView that draws with a loaded typeface, by default the bundled icon font, and can fill its
 * glyphs with a linear gradient. Each constructor and setTypefaceName go through applyTypeface,
 * which also tags the view so string editing skips it. The gradient setters measure the view first
 * so the shader spans its natural size; clearGradient removes the shader again.
 */
package com.talvidor.core.common.views;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.core.framework.baseui.views.FontLoader;
import com.talvidor.core.framework.resources.ViewStringTags;

public class IconFontTextView extends AppCompatTextView {

    private String typefaceName;

    public IconFontTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
        applyTypeface(getContext());
    }

    private void applyTypeface(Context context) {
        ViewStringTags.ignoreStringEditing(this);
        // Constructors run before any name is set, so they load the default font; setTypefaceName
        // reloads with the chosen one, and a null or empty name falls back to the default.
        if (!TextUtils.isEmpty(this.typefaceName)) {
            setTypeface(FontLoader.loadTypeface(this.typefaceName, context));
        } else {
            setTypeface(FontLoader.loadTypeface("iconfont.ttf", context));
        }
    }

    /**
     * Fake bold thickens the strokes of the current typeface rather than switching to a bold face.
     */
    public void setBold(boolean isbold) {
        getPaint().setFakeBoldText(isbold);
    }

    public void setGradientColor(int... colors) {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the text's natural
        // height even before layout, and that height sets where the gradient ends.
        measure(0, 0);
        // Top-to-bottom gradient; null positions spread the colors evenly and CLAMP extends the
        // edge colors past the measured box.
        LinearGradient shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), colors, null, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
        postInvalidate();
    }

    public void setGradientHorizontalColor(int... colors) {
        measure(0, 0);
        // Same as setGradientColor but left to right across the natural width.
        LinearGradient shader = new LinearGradient(0, 0, getMeasuredWidth(), 0, colors, null, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
        postInvalidate();
    }

    public void setGradientColorLT2RB(int... colors) {
        measure(0, 0);
        // Diagonal from the top-left to the bottom-right corner of the measured box.
        LinearGradient shader = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), colors, null, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
        postInvalidate();
    }

    public void clearGradient() {
        getPaint().setShader(null);
        postInvalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
