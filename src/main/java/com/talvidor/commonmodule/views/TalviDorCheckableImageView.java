/*
 * Keeps a checked flag and shows it in the view's drawable state, so a state-list drawable can
 * switch images. setChecked and toggle change the flag and ask for the state to be rebuilt, and
 * onCreateDrawableState adds state_checked while the flag is set.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that can be checked: its drawable state carries state_checked, so a selector
 * drawable shows the checked or unchecked image.
 */
public class TalviDorCheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;

    public TalviDorCheckableImageView(Context context) {
        super(context);
    }

    public TalviDorCheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that state_checked fits when it is merged in.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so the drawable state is not rebuilt for nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
