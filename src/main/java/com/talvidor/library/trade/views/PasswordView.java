/*
 * A six-digit password entry view driven by a VirtualKeyboardView. Key presses fill the digit
 * slots left to right, and each filled slot also shows its image. The delete key clears the last
 * filled slot. When the sixth slot receives a character, the finish listener gets all six slot
 * texts joined together. The keyboard's back control slides the keyboard down by its grid height
 * or back up, and tapping any slot brings a hidden keyboard back.
 */
package com.talvidor.library.trade.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.views.edittext.VirtualKeyboardView;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.library.trade.R;

import java.util.Map;

public class PasswordView extends RelativeLayout implements View.OnClickListener, VirtualKeyboardView.KeyClickListener {
    private ObjectAnimator slideAnimator;
    /**
     * Index of the last filled slot, from -1 (none filled) up to 5 (all six filled).
     */
    private int inputIndex = -1;
    /**
     * Starts true, and is flipped only when a slide animation finishes normally.
     */
    private boolean keyboardShown = true;
    private VirtualKeyboardView keyboard;
    private GridView keyGrid;
    private RelativeLayout backLayout;
    private TextView[] passTexts;
    private ImageView[] passImages;

    private ImageView backIcon;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and added as a child at the end of construction,
        // once its views are bound.
        View view = inflate(context, R.layout.layout_password_view, null);

        keyboard = (VirtualKeyboardView) view.findViewById(R.id.virtualKeyboardView);
        backIcon = (ImageView) keyboard.findViewById(com.talvidor.commonmodule.R.id.imgBack);
        keyGrid = keyboard.getGridView();
        backLayout = keyboard.getLayoutBack();
        keyboard.setKeyClickListener(this);

        bindViews(view);
        setupListeners();
        addView(view);
    }

    private void bindViews(View view) {
        // Slot i of passTexts holds the i-th digit, and slot i of passImages is shown while that
        // digit is filled.
        passTexts = new BaseFontTextView[6];
        passImages = new ImageView[6];
        passTexts[0] = view.findViewById(R.id.tv_pass1);
        passTexts[1] = view.findViewById(R.id.tv_pass2);
        passTexts[2] = view.findViewById(R.id.tv_pass3);
        passTexts[3] = view.findViewById(R.id.tv_pass4);
        passTexts[4] = view.findViewById(R.id.tv_pass5);
        passTexts[5] = view.findViewById(R.id.tv_pass6);

        passImages[0] = view.findViewById(R.id.img_pass1);
        passImages[1] = view.findViewById(R.id.img_pass2);
        passImages[2] = view.findViewById(R.id.img_pass3);
        passImages[3] = view.findViewById(R.id.img_pass4);
        passImages[4] = view.findViewById(R.id.img_pass5);
        passImages[5] = view.findViewById(R.id.img_pass6);
        // All six slot containers route their clicks to onClick, where they are matched by id.
        view.findViewById(R.id.rl_pass_1).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_2).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_3).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_4).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_6).setOnClickListener(this);
        view.findViewById(R.id.rl_pass_5).setOnClickListener(this);
    }

    private void setupListeners() {
        backLayout.setOnClickListener(this);
    }

    public void setOnFinishInput(final OnPasswordFinishListener listener) {
        // The watcher sits on the sixth slot only. Each call adds another watcher, and earlier
        // ones stay attached.
        passTexts[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the sixth slot gets a single character. Clearing it with delete
                // leaves an empty text and does not trigger the listener.
                if (s.toString().length() == 1 && !TextUtils.isEmpty(s.toString())) {
                    String pass = "";
                    // Concatenates the trimmed text of all six slots in order. Example: slots 1 to
                    // 6 gives "123456".
                    for (int m = 0; m < 6; m++) {
                        pass = pass + passTexts[m].getText().toString().trim();
                    }
                    listener.onPasswordFinished(pass);
                }
            }
        });
    }

    /**
     * One animator is reused for both directions. keyboardShown flips only when an animation ends,
     * and cancel() also ends it; a cancelled slide does not flip the state.
     */
    private void animateKeyboard(float start, float end) {
        if (slideAnimator == null) {
            slideAnimator = ObjectAnimator.ofFloat(keyboard, "translationY", start, end);
            slideAnimator.setDuration(500);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (canceled) {
                        canceled = false;
                        return;
                    }
                    // rotateBackIcon reads keyboardShown before it is flipped. That way the icon
                    // turns to match the state the keyboard has just slid into.
                    rotateBackIcon();
                    keyboardShown = !keyboardShown;
                }
            });
        } else {
            slideAnimator.setFloatValues(start, end);
        }

        if (slideAnimator.isStarted()) {
            slideAnimator.cancel();
        }

        slideAnimator.start();
    }

    private void rotateBackIcon() {
        // Hiding the keyboard rotates the icon from 0 to 180 degrees. Showing it again rotates
        // from -180 to 0.
        if (keyboardShown) {
            ObjectAnimator.ofFloat(backIcon, "rotation", 0, 180).setDuration(200).start();
        } else {
            ObjectAnimator.ofFloat(backIcon, "rotation", -180, 0).setDuration(200).start();
        }
    }

    @Override
    public void onClick(View view) {
        // The back control toggles the keyboard: when shown it slides down by the grid height,
        // otherwise it slides back up to 0.
        if (view.getId() == com.talvidor.commonmodule.R.id.layout_back) {
            if (keyboardShown) {
                this.animateKeyboard(0, keyGrid.getHeight());
            } else {
                this.animateKeyboard(keyGrid.getHeight(), 0);
            }
        } else if (view.getId() == R.id.rl_pass_1 || view.getId() == R.id.rl_pass_2 || view.getId() == R.id.rl_pass_3
                || view.getId() == R.id.rl_pass_4 || view.getId() == R.id.rl_pass_5 || view.getId() == R.id.rl_pass_6) {
            // Slot taps can only bring a hidden keyboard back; they never hide it.
            if (!keyboardShown) {
                this.animateKeyboard(keyGrid.getHeight(), 0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (slideAnimator != null) {
            // The cancel is not counted as a finished slide, so keyboardShown is not flipped.
            // Nulling the animator means a fresh one is built on the next slide.
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }

    @Override
    public void onKeyClick(String value, int position) {
        // Positions below 11, except 9, enter a digit. The digit is the "name" entry of the
        // keyboard's value map at that position. Position 11 deletes. Position 9 and anything
        // above 11 are ignored.
        if (position < 11 && position != 9) {
            // Input stops at six digits. Example: with inputIndex at 5, further digit keys change
            // nothing.
            if (inputIndex >= -1 && inputIndex < 5) {
                inputIndex = inputIndex + 1;
                passTexts[inputIndex].setText((CharSequence) ((Map) keyboard.getValueList().get(position)).get("name"));
                passImages[inputIndex].setVisibility(VISIBLE);
            }
        } else if (position == 11) {
            // The delete key needs at least one filled slot (inputIndex of 0 or more). Example:
            // after three digits, inputIndex is 2, so slot 2 is cleared and inputIndex becomes 1.
            if (inputIndex - 1 >= -1) {
                passTexts[inputIndex].setText("");
                passImages[inputIndex].setVisibility(INVISIBLE);
                inputIndex = inputIndex - 1;
            }
        }
    }

    @Override
    public void onKeyLongClick(String value, int position) {

    }

    public interface OnPasswordFinishListener {
        void onPasswordFinished(String pass);
    }
}
