/*
 * An EditText that suppresses the system keyboard and shows an in-app keyboard popup instead: a
 * position keyboard or a price keyboard, chosen by an XML attribute. The popup is built on attach
 * and dropped on detach. attachActivity supplies the decor and content views that showKeyboard
 * needs. On an ACTION_UP touch while focused, showKeyboard posts a delayed task that shows the
 * popup, works out how far the field would be covered, and slides the activity content up by that
 * amount. Dismissing the popup slides the content back by the same keyboardOffset, and both
 * directions notify the KeyboardVisibleListener.
 */
package com.talvidor.library.trade.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.commonmodule.views.edittext.BaseOrderEditText;
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener;
import com.talvidor.commonmodule.views.keyboard.BaseKeyboardPopup;
import com.talvidor.commonmodule.views.keyboard.PositionKeyboardPopup;
import com.talvidor.commonmodule.views.keyboard.PriceKeyboardPopup;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.reflect.Method;

/**
 * 输入框，用于调起自定义虚拟键盘，可以直接在xml中使用
 * 1.配置布局属性
 * 2.attachActivity 设置传入的界面上下文
 */
public class OrderKeyboardEditText extends BaseOrderEditText {
    /**
     * Kept so that onAttachedToWindow can build a new popup each time the view is attached.
     */
    private Context context;
    private View contentView;            // activity根视图
    /**
     * These remain null until attachActivity runs. While decorView or contentView is null,
     * showKeyboard does nothing.
     */
    private View decorView;
    private BaseKeyboardPopup popupWindow;
    private Activity activity;
    private Window window;
    private int keyboardType;           // 键盘类型  0:仓位键盘  1:价格键盘
    private ObjectAnimator translateAnimator;
    /**
     * Recomputed on every show, and reused by the dismiss animation to slide the content back.
     * Values of zero or less leave the content where it is.
     */
    private int keyboardOffset = 50;    // 键盘弹出时，contentView 的向上偏移量
    /**
     * Filled once by initScreenSize. contentHeight is realHeight minus the status bar height.
     */
    private int screenHeight = -1;
    private int realHeight = -1;
    private int contentHeight = -1;
    private boolean showHeader;
    private boolean showSwitch;

    private KeyboardVisibleListener keyboardVisibleListener;
    /**
     * Runs the delayed show task. It is cleared and nulled on detach, and showKeyboard creates a
     * new one if it is null.
     */
    private Handler handler = new Handler();

    public OrderKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public OrderKeyboardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initScreenSize(context);
        // Long-click and the selection action mode are both switched off, so no copy/paste menu
        // can appear over the field.
        setLongClickable(false);
        this.setImeOptions(0x10000000);
        disableActionMode();
        // Puts the caret after any initial text. Exceptions thrown by setSelection are swallowed.
        if (getText() != null) {
            try {
                setSelection(getText().length());
            } catch (Exception e) {
            }
        }

        // Losing focus dismisses the popup keyboard, so the keyboard does not stay open for
        // another field.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Logger2.debug("kbdev", "OrderKeyboardEditText OnFocusChangeListener hasFocus:" + hasFocus);
                String text = getText().toString().trim();
                if (hasFocus) {
                    if (!TextUtils.isEmpty(text)) {
                        requestFocus();
                    }
                    requestFocusFromTouch();
                } else {
                    dismissKeyboard();
                    if (TextUtils.isEmpty(text)) {
                    }
                }
            }
        });
        // Without XML values, keyboard defaults to 0 (position keyboard) and show_header defaults
        // to true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderKeyboardEditText);
        keyboardType = a.getInt(R.styleable.OrderKeyboardEditText_keyboard, 0);
        showHeader = a.getBoolean(R.styleable.OrderKeyboardEditText_show_header, true);
        showSwitch = a.getBoolean(R.styleable.OrderKeyboardEditText_show_switch, true);
        a.recycle();
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. Example: 241dp at
     * density 2.75 gives 662.75 + 0.5 = 663.25, which becomes 663.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Called from onAttachedToWindow, so every attach produces a fresh popup that matches the
     * current keyboardType and showHeader.
     */
    private void initKeyboard(Context context) {
        Logger2.debug("kbdev", "OrderKeyboardEditText initKeyboard type:" + keyboardType);
        if (keyboardType == 0) {
            popupWindow = new PositionKeyboardPopup(context, this);
        } else if (keyboardType == 1) {
            popupWindow = new PriceKeyboardPopup(context, this);
        }
        // The popup is not focusable, so focus stays on this field while keys are pressed.
        popupWindow.setFocusable(false);
        popupWindow.setShowHeader(showHeader);

        popupWindow.setOutsideTouchable(true);
        // Returns true only for touches that fall strictly inside this field's on-screen bounds.
        // BaseKeyboardPopup decides what to do with that answer.
        popupWindow.setTouchInterceptor(new BaseKeyboardPopup.TouchInterceptor() {
            @Override
            public boolean intercept(View v, MotionEvent event) {
                if (isTouchInside(OrderKeyboardEditText.this, event)) {
                    return true;
                }
                return false;
            }
        });
        // Reverses the show animation: it moves translationY from -keyboardOffset back to 0 after
        // a 50 ms start delay. It then reports the keyboard as hidden.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (keyboardOffset > 0 && contentView != null) {
                    if (translateAnimator == null) {
                        translateAnimator = ObjectAnimator.ofFloat(contentView, "translationY", -keyboardOffset, 0);
                    } else {
                        translateAnimator.setFloatValues(-keyboardOffset, 0);
                    }
                    // A slide that is still running is cancelled, so the new one starts from the
                    // values set above.
                    if (translateAnimator.isStarted()) {
                        translateAnimator.cancel();
                    }
                    translateAnimator.setStartDelay(50);
                    translateAnimator.setDuration(200);
                    translateAnimator.start();
                }
                if (keyboardVisibleListener != null) {
                    keyboardVisibleListener.onKeyboardVisibleChange(false);
                }
            }
        });

    }

    /**
     * Compares the event's raw coordinates with the field's location on the screen. Points on an
     * edge count as outside.
     */
    private boolean isTouchInside(EditText view, MotionEvent e) {
        int[] l = {0, 0};
        view.getLocationOnScreen(l);
        int left = l[0],
                top = l[1],
                bottom = top + view.getHeight(),
                right = left + view.getWidth();
        if (e.getRawX() > left && e.getRawX() < right
                && e.getRawY() > top && e.getRawY() < bottom) {
            return true;
        }
        return false;
    }

    public void showKeyboard() {
        if (popupWindow != null) {
            if (!popupWindow.isShowing() && decorView != null && contentView != null) {
                // Keyboard height in dp. Without the header it is 42dp less, 199dp. It is
                // converted to pixels below and used both for placement and for the offset.
                float keyboardHeight = 241.0f;
                if (!showHeader) {
                    keyboardHeight -= 42.0f;
                }
                final float offsetValue = dpToPx(getContext(), keyboardHeight);
                final Rect visibleFrame = new Rect();
                // The visible frame and contentHeight are captured now. The field's own screen
                // position is read later, inside the delayed task.
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                final int viewOffset = contentHeight;
                if (handler == null) {
                    handler = new Handler();
                }
                // After a 50 ms delay the task shows the popup, reads the field position, and
                // slides the content up.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] pos = new int[2];
                        getLocationOnScreen(pos);
                        // When the feature flag is on and the device runs API 24 or 25, the popup
                        // is placed at an explicit y equal to the visible frame bottom minus the
                        // keyboard height. In every other case it uses bottom gravity.
                        if (ABTestManager.getInstance().isFeatureOn("app.enable.android.keyboard.show.old_api") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, (int) (visibleFrame.bottom - offsetValue));
                        } else {
                            popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                        }
                        if (ABTestManager.getInstance().isFeatureOn("app.enable.android.keyboard.show.old_api")) {
                            popupWindow.update();
                        }
                        // The offset is how far the field's bottom reaches below the keyboard top.
                        // Example: field top 1800, height 120, frame top 0, contentHeight 2200,
                        // keyboard 723 gives 1920 - (2200 - 723) = 443, so the content moves up
                        // 443 px. A field that ends above the keyboard gives a value of zero or
                        // less, and nothing moves.
                        keyboardOffset = (int) (pos[1] + getMeasuredHeight() - visibleFrame.top - (viewOffset - offsetValue));
                        // 根据偏移量移动窗口
                        if (keyboardOffset > 0) {
                            if (translateAnimator == null) {
                                translateAnimator = ObjectAnimator.ofFloat(contentView, "translationY", 0, -keyboardOffset);
                            } else {
                                translateAnimator.setFloatValues(0, -keyboardOffset);
                            }
                            if (translateAnimator.isStarted()) {
                                translateAnimator.cancel();
                            }
                            translateAnimator.setDuration(200);
                            translateAnimator.start();
                        }
                        if (keyboardVisibleListener != null) {
                            keyboardVisibleListener.onKeyboardVisibleChange(true);
                        }
                    }
                }, 50);
            }
        } else {
            Logger2.debug("kbdev", "showKeyboard null == mPopWindow");
        }
    }

    /**
     * screenHeight comes from display metrics. realHeight tries reflection to get a height that
     * includes the navigation bar, and keeps screenHeight if the lookup throws.
     */
    private void initScreenSize(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        screenHeight = dm.heightPixels;
        realHeight = screenHeight;
        int version = android.os.Build.VERSION.SDK_INT;

        // include navigation bar
        try {
            if (version == 13) {
                realHeight = (Integer) display.getClass().getMethod("getRealHeight").invoke(display);
            } else if (version > 13) {
                realHeight = (Integer) display.getClass().getMethod("getRawHeight").invoke(display);
            }
        } catch (Exception e) {
        }

        // This value becomes viewOffset in showKeyboard, the baseline for computing the keyboard
        // top.
        contentHeight = realHeight - ScreenUtils.getStatusBarHeight(ctx);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.debug("kbdev", "OrderKeyboardEditText onTouchEvent event:" + event.getAction());
        boolean issuccess = false;
        // Exceptions from the base touch handling are swallowed, and the result then stays false.
        try {
            issuccess = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        // A tap release on a focused, enabled field opens the custom keyboard and reports the
        // event as handled.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (hasFocus() && isEnabled()) {
                requestFocus();
                requestFocusFromTouch();
                showKeyboard();
                issuccess = true;
            }
        }
        return issuccess;
    }

    /**
     * Must be called with a non-null Activity before showKeyboard can show anything. It also
     * suppresses the system keyboard for that activity's window.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        window = activity.getWindow();
        decorView = window.getDecorView();
        contentView = decorView.findViewById(android.R.id.content);
        hideSystemInput();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the popup, drops pending callbacks so a queued show task cannot run after
        // detach, and releases the popup. The next attach rebuilds it.
        dismissKeyboard();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        popupWindow = null;
        Logger2.debug("kbdev", "OrderKeyboardEditText onDetachedFromWindow, mPopWindow = null");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initKeyboard(context);
        Logger2.debug("kbdev", "OrderKeyboardEditText onAttachedToWindow initKeyboard");
    }

    @Override
    public void dismissKeyboard() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void setAdjustText(String value) {
        setText(value);
    }


    //禁用系统键盘
    private void hideSystemInput() {
        // Sets the window's soft input mode to always hidden. It then uses reflection to call
        // setShowSoftInputOnFocus(false) so that focusing the field does not raise the system
        // keyboard; a failed call is only logged.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(this, false);
        } catch (Exception e) {
            Logger2.error("Trade", "hideSysInput error:" + e.toString());
        }
        // Hiding the system keyboard needs a window token, so this step is skipped before the view
        // is attached.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void disableActionMode() {
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Also affects the next showKeyboard call, where a hidden header reduces the keyboard height
     * by 42dp.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        if (popupWindow != null) {
            popupWindow.setShowHeader(showHeader);
        }
    }


    /**
     * Receives true after the popup is shown and false after it is dismissed.
     */
    public void setKeyboardVisibleListener(KeyboardVisibleListener listener) {
        keyboardVisibleListener = listener;
    }
}
