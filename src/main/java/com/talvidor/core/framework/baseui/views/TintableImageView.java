/*
 * An AppCompatImageView that tints its image and background from color state lists. The lists come
 * from XML attributes, and the image list can also be set at runtime. Each drawable given to
 * setImageDrawable or setBackgroundDrawable goes through tintDrawable, which wraps, mutates and
 * tints it. drawableStateChanged reapplies the image tint and the background tint list, so colors
 * track view states such as pressed. The one-argument constructor reads no attributes, so all tint
 * fields stay null and drawables pass through untinted.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.talvidor.resource.R;

public class TintableImageView extends AppCompatImageView {

    /**
     * A null list means no tint: tintDrawable then returns the drawable unchanged.
     */
    private ColorStateList tintList;
    /**
     * A null mode leaves the wrapped drawable's default tint mode.
     */
    private PorterDuff.Mode tintMode;

    private ColorStateList bgTintList;
    private PorterDuff.Mode bgTintMode;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void applyTint() {
        // super.setImageDrawable is used so the drawable is tinted only here, not a second time by
        // this class's override.
        super.setImageDrawable(
                tintDrawable(getDrawable(), tintList, tintMode)
        );

        // The background is tinted through ViewCompat's tint list, so bgTintMode is not applied on
        // this path. It is used only in setBackgroundDrawable.
        ViewCompat.setBackgroundTintList(this, bgTintList);
    }

    @Override
    protected void drawableStateChanged() {
        // The tint is applied before super, so the newly set image drawable is the one that
        // receives the updated state.
        applyTint();
        super.drawableStateChanged();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Unlike applyTint, this path wraps the background and applies bgTintMode when one is set.
        super.setBackgroundDrawable(
                tintDrawable(background, bgTintList, bgTintMode)
        );
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(
                tintDrawable(drawable, tintList, tintMode)
        );
    }

    //===============  setters ===========

    public void setTintColorList(ColorStateList colorList){
        // The comparison is by reference, so setting the same list object again does nothing. When
        // clearing, the tint is first removed from the current drawable, because with a null list
        // tintDrawable returns drawables unchanged and the old tint would otherwise remain.
        if (colorList != tintList){
            if (colorList == null && getDrawable() != null) {
                DrawableCompat.setTintList(getDrawable(), null);
            }
            tintList = colorList;
            applyTint();
        }
    }

    //================ private =========================

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.TintableImageView,
                defStyle,
                0);

        try {

            // getIndexCount and getIndex visit only the attributes actually present, so absent
            // ones leave their fields null.
            final int count = a.getIndexCount();

            for (int i = 0; i < count; i++) {
                final int index = a.getIndex(i);

                if (index == R.styleable.TintableImageView_tintColor) {

                    tintList = a.getColorStateList(index);

                } else if (index == R.styleable.TintableImageView_colorTintMode) {

                    // -1 marks a missing value. Any other int is used directly as a zero-based
                    // index into PorterDuff.Mode.values(), so an attribute value of n selects the
                    // nth constant.
                    int indexMode = a.getInt(index, -1);
                    if (indexMode >= 0)
                        tintMode = PorterDuff.Mode.values()[indexMode];

                } else if (index == R.styleable.TintableImageView_bgTintColor) {

                    bgTintList = a.getColorStateList(index);

                } else if (index == R.styleable.TintableImageView_colorBgTintMode) {

                    int indexMode = a.getInt(index, -1);
                    if (indexMode >= 0)
                        bgTintMode = PorterDuff.Mode.values()[indexMode];

                }
            }
        } finally {
            // Finally, always recycle the TypedArray
            a.recycle();
        }
    }

    /**
     * A null tint returns the input as is, even a null drawable. mutate gives the wrapped drawable
     * its own state, so the tint does not spread to other users of the same resource.
     */
    private static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null) return drawable;
        if (drawable == null) return null;

        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable, tint);
        if (tintMode != null) {
            DrawableCompat.setTintMode(wrappedDrawable, tintMode);
        }
        return wrappedDrawable;
    }
}
