/*
 * Six-slot passcode entry driven by an embedded virtual keyboard. Each key press fills the next
 * slot with the key's value and switches its circle to filled, the delete key empties the last
 * filled slot, and currentIndex tracks the last filled slot, with -1 meaning none. When the sixth
 * slot receives a character, a watcher registered by setOnFinishInput joins all six slots and
 * passes the result to the listener. Tapping a slot can slide the keyboard with a translationY
 * animation, which is cancelled when the view leaves the window.
 */
package com.talvidor.library.trade.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.permission.ActivityKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity;

public class NewPasswordView extends NewPasswordBaseView implements View.OnClickListener, NewVirtualKeyboardView.NewKeyClickListener {
    private TextView[] passwordTexts;
    private ImageView[] passwordImages;
    private GridView keyboardGrid;
    private NewVirtualKeyboardView keyboardView;
    private TalvidorTextView errorTipsView;
    private TalvidorTextView forgotPwdView;
    /**
     * Index of the last filled slot, from -1 when empty to 5 when all six are filled.
     */
    private int currentIndex = -1;
    private OnForgotPwdClickListener forgotPwdListener;
    private ObjectAnimator shakeAnimator;
    /**
     * Flipped at the end of every keyboard slide; a slot tap only starts a slide while it is
     * false.
     */
    private boolean shakeToggle = true;

    public NewPasswordView(Context context) {
        this(context, null);
    }

    public NewPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the XML root's layout params are dropped and addView below
        // gives it this RelativeLayout's defaults.
        View contentView = inflate(context, R.layout.layout_password_view_new, null);
        this.errorTipsView = contentView.findViewById(R.id.tv_error_tips);
        this.forgotPwdView = contentView.findViewById(R.id.tv_forgot_pwd);
        this.keyboardView = contentView.findViewById(R.id.virtualKeyboardView);
        keyboardGrid = keyboardView.getGridView();
        keyboardView.setKeyClickListener(this);
        forgotPwdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset screen opens before the optional listener is notified.
                ChangeTransactionPasscodeActivity.startReset(v.getContext());
                if (forgotPwdListener != null) {
                    forgotPwdListener.onForgotPwdClick();
                }
            }
        });
        initViews(contentView);

        addView(contentView);
        Activity activity = ContextKt.findActivity(getContext());
        // Only applied when the context leads to an Activity.
        if (activity != null) ActivityKt.setSecureFlag(activity, false);
    }

    private void initViews(View root) {
        // Both arrays hold exactly six entries, matching the six slot layouts.
        passwordTexts = new TextView[6];
        passwordImages = new ImageView[6];
        passwordTexts[0] = root.findViewById(R.id.tv_pass1);
        passwordTexts[1] = root.findViewById(R.id.tv_pass2);
        passwordTexts[2] = root.findViewById(R.id.tv_pass3);
        passwordTexts[3] = root.findViewById(R.id.tv_pass4);
        passwordTexts[4] = root.findViewById(R.id.tv_pass5);
        passwordTexts[5] = root.findViewById(R.id.tv_pass6);
        passwordImages[0] = root.findViewById(R.id.img_pass1);
        passwordImages[1] = root.findViewById(R.id.img_pass2);
        passwordImages[2] = root.findViewById(R.id.img_pass3);
        passwordImages[3] = root.findViewById(R.id.img_pass4);
        passwordImages[4] = root.findViewById(R.id.img_pass5);
        passwordImages[5] = root.findViewById(R.id.img_pass6);
        root.findViewById(R.id.rl_pass_1).setOnClickListener(this);
        root.findViewById(R.id.rl_pass_2).setOnClickListener(this);
        root.findViewById(R.id.rl_pass_3).setOnClickListener(this);
        root.findViewById(R.id.rl_pass_4).setOnClickListener(this);
        root.findViewById(R.id.rl_pass_5).setOnClickListener(this);
        root.findViewById(R.id.rl_pass_6).setOnClickListener(this);
    }

    @Override
    public void setForgotPwdVisible(boolean need) {
        forgotPwdView.setVisibility(need ? VISIBLE : GONE);
    }

    @Override
    public void showError(String msg) {
        errorTipsView.setText(msg);
    }

    @Override
    public void clearInput() {
        // The reset happens 300 ms later on the UI thread, so a digit entered during that gap is
        // wiped along with the rest.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = passwordImages.length - 1; i >= 0; i--) {
                    passwordTexts[i].setText("");
                    passwordImages[i].setImageResource(R.drawable.shape_circle_stroke);
                }
                // Back to -1 so the next digit goes into slot 0.
                currentIndex = -1;
            }
        }, 300);
    }

    @Override
    public void setOnFinishInput(final OnFinishInputListener listener) {
        // Each call adds another watcher, so calling it twice notifies listeners twice for each
        // completed entry.
        passwordTexts[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires only when the sixth slot changes to one character; clearing it to empty
                // does not trigger completion.
                if (editable.toString().length() == 1 && !TextUtils.isEmpty(editable.toString())) {
                    String pwd = "";
                    for (int i = 0; i < 6; i++) {
                        // Example: slots holding 1, 2, 3, 4, 5 and 6 join to 123456.
                        pwd += passwordTexts[i].getText().toString().trim();
                    }
                    listener.onFinishInput(pwd);
                }
            }
        });
    }

    @Override
    public void onClick(String key, int position) {
        errorTipsView.setText("");
        // Positions 0 to 10 except 9 are value keys and 11 is delete; position 9 and anything
        // above 11 do nothing.
        int keyNum = 11;
        if (position < keyNum && position != 9) {
            // Only accepts a digit while fewer than six slots are filled; e.g. currentIndex 2
            // becomes 3 and slot 3 gets the value.
            if (currentIndex >= -1 && currentIndex < 5) {
                currentIndex++;
                // The text comes from the keyboard's value list at this position, not from the key
                // argument.
                passwordTexts[currentIndex].setText(keyboardView.getValueList().get(position).get("name"));
                passwordImages[this.currentIndex].setImageResource(R.drawable.shape_circle_fill);
            }
        } else if (position == keyNum) {//删除键
            // True whenever currentIndex is 0 or more; e.g. 0 clears slot 0 and drops to -1, while
            // -1 does nothing.
            if ((currentIndex - 1) >= -1) {
                passwordTexts[currentIndex].setText("");
                passwordImages[this.currentIndex].setImageResource(R.drawable.shape_circle_stroke);
                currentIndex--;
            }
        }
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setForgotPwdClickListener(OnForgotPwdClickListener onCheckListener) {
        this.forgotPwdListener = onCheckListener;
    }

    private void animateKeyboardTranslation(float height, float to) {
        if (shakeAnimator == null) {
            // Created once and reused; later calls only replace the start and end values.
            shakeAnimator = ObjectAnimator.ofFloat(keyboardView, "translationY", height, to);
            shakeAnimator.setDuration(500);
            shakeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs after cancel, since cancelling a started animator reports its end
                    // as well.
                    shakeToggle = !shakeToggle;
                }
            });
        } else {
            shakeAnimator.setFloatValues(height, to);
        }
        // Restarting a running animator cancels it first, which flips shakeToggle through the end
        // callback.
        if (shakeAnimator.isStarted()) shakeAnimator.cancel();
        shakeAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_pass_1 || v.getId() == R.id.rl_pass_2 || v.getId() == R.id.rl_pass_3 || v.getId() == R.id.rl_pass_4 || v.getId() == R.id.rl_pass_5 || v.getId() == R.id.rl_pass_6) {
            if (!shakeToggle) {
                // Moves the keyboard from one grid height below its place up to its resting
                // position.
                animateKeyboardTranslation(keyboardGrid.getHeight(), 0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            // Dropped so the next slide builds a new animator.
            shakeAnimator = null;
        }
    }
}
