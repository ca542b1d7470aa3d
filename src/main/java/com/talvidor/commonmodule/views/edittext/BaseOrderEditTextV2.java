/*
 * An abstract EditText that replaces the system soft keyboard with a popup keyboard of type T,
 * which the subclass builds in createPopupWindow. An enabled ACTION_UP calls showKeyboard, which
 * focuses the field and, 50 ms later, shows the popup and animates contentView's translationY
 * (scrolling it first when it has room) so the field sits above the keyboard. Dismissing the popup
 * slides translationY back to 0, shrinks the optional spacer view, clears focus and reports false
 * to the visible listener. Layout hints such as the content view, spacer, submit button, offsets,
 * widths and gravity come from view tags read through DensityUtils.getViewTag. contentView is
 * resolved in a runnable posted from init, so it stays null until that runnable has run.
 */
package com.talvidor.commonmodule.views.edittext;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.keyboard.BaseKeyboardPopup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;

import java.lang.reflect.Method;

/**
 * T is the popup keyboard type; the instance is created lazily on the first show and dropped on
 * detach or releasePopup, after which the next show builds a new one.
 */
public abstract class BaseOrderEditTextV2<T extends BaseKeyboardPopup> extends BaseOrderEditText {
    protected T popupWindow;
    /**
     * Shared by the show and dismiss paths: each retargets it and cancels a run still in progress,
     * so a new show or hide replaces an unfinished one on contentView.
     */
    private ObjectAnimator keyboardAnimator;
    /**
     * Main-thread handler for the delayed show; onDetachedFromWindow clears all of its callbacks
     * so a pending show does not run after detach.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * View moved by translationY while the keyboard is up: the order_keyboard_content_view tag if
     * it holds a View, else the activity's android.R.id.content frame.
     */
    private View contentView;
    protected Context context;
    @Nullable
    private SetTextCallback setTextCallback;
    @Nullable
    private VisibilityChangeListener switchListener;
    // 键盘等可见状态控制等listener
    @Nullable
    private KeyboardVisibleListener visibleListener;
    /**
     * Optional spacer whose height animateContentHeight grows toward the keyboard height on show
     * and returns to 0 on dismiss.
     */
    private View bottomTempView;
    /**
     * Optional view that still receives touches while the popup is up, through the popup's touch
     * interceptor.
     */
    private View submitButton;
    private ValueAnimator heightAnimator;

    public BaseOrderEditTextV2(Context context) {
        this(context, null);
    }

    public BaseOrderEditTextV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOrderEditTextV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Deferred to the main queue, so contentView, bottomTempView and submitButton stay null
        // until it runs; a show before then skips the delayed show because contentView is null.
        this.post(new Runnable() {
            @Override
            public void run() {
                Object contentViewTag = DensityUtils.getViewTag(BaseOrderEditTextV2.this,
                        R.id.order_keyboard_content_view);
                if (contentViewTag instanceof View) {
                    BaseOrderEditTextV2.this.contentView = (View) contentViewTag;
                }
                // ContextUtils.getActivity must return an activity here, otherwise getWindow
                // throws inside the runnable.
                if (contentView == null) {
                    final Activity activity = ContextUtils.getActivity(context);
                    final Window window = activity.getWindow();
                    final View rootView = window.getDecorView();
                    BaseOrderEditTextV2.this.contentView = rootView.findViewById(android.R.id.content);
                }
                // A missing tag leaves these null, which turns off the spacer animation and the
                // submit pass-through; a tag that is not a View makes the cast throw.
                BaseOrderEditTextV2.this.bottomTempView = (View) DensityUtils.getViewTag(BaseOrderEditTextV2.this,
                        R.id.order_keyboard_bottom_temp_view);
                BaseOrderEditTextV2.this.submitButton = (View) DensityUtils.getViewTag(BaseOrderEditTextV2.this,
                        R.id.order_keyboard_bottom_submit_button);
            }
        });
        // At construction the view is not attached, so getWindowToken is null and only the
        // soft-input mode and setShowSoftInputOnFocus(false) take effect here.
        hideSystemInput();
        setLongClickable(false);
        // Keeps the input method out of full-screen extract mode.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setupActionModeCallback();
        // Puts the cursor after any text present at construction; a failing setSelection is
        // ignored.
        if (getText() != null) {
            try {
                setSelection(getText().length());
            } catch (Exception e) {
            }

        }
        setMaxLines(1);
    }

    /**
     * Extra gap kept between field and keyboard, from the order_keyboard_extra_height tag; the tag
     * goes through String.valueOf first, so a missing tag reaches NumberUtils.toInt as the string
     * "null".
     */
    private int getExtraScrollY() {
        return NumberUtils.toInt(String.valueOf(DensityUtils.getViewTag(this, R.id.order_keyboard_extra_height)));
    }

    /**
     * Called from showPopupWindow whenever no popup exists, with the order_keyboard_location tag
     * parsed as a boolean; true selects the centred path in the delayed show.
     */
    public abstract T createPopupWindow(boolean scrollToTop);

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so this is the content's natural height rather than
     * its laid-out size; it is 0 while no popup or content exists.
     */
    public int getKeyboardHeight() {
        if (popupWindow == null) {
            return 0;
        }
        View contentView = popupWindow.getContentView();
        if (contentView == null) {
            return 0;
        }
        contentView.measure(0, 0);
        return contentView.getMeasuredHeight();
    }

    /**
     * Only drops the reference and does not dismiss; the next showKeyboard builds a fresh popup
     * through createPopupWindow.
     */
    public void releasePopup() {
        popupWindow = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissKeyboard();
        handler.removeCallbacksAndMessages(null);
        popupWindow = null;
        Logger2.debug("jdoe", "OrderKeyboardEditText onDetachedFromWindow, mPopWindow = null");
    }

    /**
     * Every enabled ACTION_UP opens the popup keyboard and reports the event consumed, whatever
     * the superclass returned; exceptions from EditText's own touch handling go to the application
     * handler instead of propagating.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.debug("jdoe", "OrderKeyboardEditText onTouchEvent event:" + event.getAction());
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            BaseApplication.instance.handleException(e);
        }
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_UP) {
            showKeyboard();
            result = true;
        }
        return result;
    }

    private void setupPopupListeners() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setOutsideTouchable(true);
        // Touches inside this field return true so the popup consumes them; touches inside
        // submitButton are handed to its onTouchEvent. Returning false leaves the touch to the
        // popup's normal handling.
        popupWindow.setTouchInterceptor(new BaseKeyboardPopup.TouchInterceptor() {
            @Override
            public boolean intercept(View v, MotionEvent event) {
                if (isTouchInside(BaseOrderEditTextV2.this, event)) {
                    return true;
                }
                if (submitButton != null) {
                    if (isTouchInside(submitButton, event)) {
                        submitButton.onTouchEvent(event);
                        return true;
                    }
                }
                // 把 submit 的点击事件传递给提交按钮
                if (submitButton != null) {
                    if (isTouchInside(submitButton, event)) {
                        return submitButton.onTouchEvent(event);
                    }
                }
                return false;
            }
        });
        // Undoes the show: slides contentView back to translationY 0 after a 50 ms start delay
        // over 200 ms, tags that animator on contentView so cancelKeyboardAnimation can stop it if
        // the keyboard reopens, shrinks the spacer, clears focus and reports false.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != contentView) {
                    if (keyboardAnimator == null) {
                        keyboardAnimator = ObjectAnimator.ofFloat(contentView, "translationY", 0);
                    } else {
                        keyboardAnimator.setFloatValues(0);
                    }
                    // Update listeners are cleared before reuse, and a show animation still
                    // running is cancelled so only the return to 0 drives translationY.
                    keyboardAnimator.removeAllUpdateListeners();
                    if (keyboardAnimator.isStarted()) {
                        keyboardAnimator.cancel();
                    }
                    keyboardAnimator.setStartDelay(50);
                    keyboardAnimator.setDuration(200);
                    keyboardAnimator.start();

                    contentView.setTag(R.id.order_keyboard_animator, keyboardAnimator);
                    animateContentHeight(false);
                }
                try {
                    clearFocus();
                } catch (Exception e) {

                }
                if (BaseOrderEditTextV2.this.visibleListener != null) {
                    BaseOrderEditTextV2.this.visibleListener.onKeyboardVisibleChange(false);
                }
            }
        });
    }

    /**
     * Stops only the animator stored in the contentView tag by the dismiss path and snaps
     * translationY to 0; showPopupWindow calls it so a closing slide does not run into the new
     * one.
     */
    public void cancelKeyboardAnimation() {
        if (contentView == null) {
            return;
        }
        Object tag = contentView.getTag(R.id.order_keyboard_animator);
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
            contentView.setTranslationY(0f);
            contentView.setTag(R.id.order_keyboard_animator, null);
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds using strict inequalities,
     * so the exact edges count as outside. Example: a view at (100, 500) sized 200×80 contains raw
     * (150, 540) but not (100, 540).
     */
    private boolean isTouchInside(View v, MotionEvent event) {
        int[] location = {0, 0};
        v.getLocationOnScreen(location);
        int left = location[0], top = location[1];
        int bottom = top + v.getHeight(), right = left + v.getWidth();
        return (event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom);
    }

    /**
     * dismiss triggers the dismiss listener set in setupPopupListeners, which resets contentView
     * and focus.
     */
    @Override
    public void dismissKeyboard() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Focusability is restored here because CommonQuantityEditText's hide callback makes the field
     * unfocusable.
     */
    public void showKeyboard() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        showPopupWindow();
    }

    /**
     * Builds the popup when none exists, then, if it is not showing and contentView is known,
     * schedules the actual show 50 ms later; a call while it is already showing only cancels a
     * closing animation.
     */
    private void showPopupWindow() {
        if (null == popupWindow) {
            Object tmp = DensityUtils.getViewTag(this, R.id.order_keyboard_location);
            // A missing tag gives "null", which parses to false, so the bottom-docked path is the
            // default.
            boolean showCenter = Boolean.parseBoolean(String.valueOf(tmp));
            popupWindow = createPopupWindow(showCenter);
            setupPopupListeners();
        }
        cancelKeyboardAnimation();
        if (null == popupWindow) {
            Logger2.debug("jdoe", "showKeyboard null == mPopWindow");
        } else if (!popupWindow.isShowing() && null != contentView) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A width of 0 or a missing tag keeps the popup's own width; the same value
                    // decides narrow mode in the centred path.
                    int customWidth = NumberUtils.toInt(
                            String.valueOf(DensityUtils.getViewTag(BaseOrderEditTextV2.this,
                                    R.id.order_keyboard_custom_width)));
                    if (BaseApplication.instance.isCnLegacy() && 0 != customWidth) {
                        popupWindow.setWidth(customWidth);
                    }

                    float keyboardHeight = getKeyboardHeight();
                    int editTextHeight = getMeasuredHeight();
                    Boolean showCenter = Boolean.parseBoolean(String.valueOf(
                            DensityUtils.getViewTag(BaseOrderEditTextV2.this, R.id.order_keyboard_location)));
                    int showCenterExtraHeight = showCenter ?
                            getResources().getDimensionPixelSize(R.dimen.dd10) : 0;
                    // Bottom-docked path shows the popup before positions are read. On API 24–25
                    // it uses an absolute Y, screen bottom minus keyboard height minus offset
                    // (2000 − 600 − 0 = 1400); elsewhere Gravity.BOTTOM with the offset as y. If
                    // showing throws, the whole run stops with no translation or listener call.
                    if (!showCenter) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0,
                                        (int) (getScreenBottomY() - keyboardHeight) - getKeyboardBottomOffset());
                            } else {
                                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0,
                                        getKeyboardBottomOffset());
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                    popupWindow.update();
                    popupWindow.updateLayout();

                    // 获取 contentView 在屏幕中的位置
                    int[] location = new int[2];
                    contentView.getLocationOnScreen(location);
                    String contentViewlocation = "ContentView 位置 ： x:" + location[0] + ", y:" + location[1];
                    Logger2.debug("BaseOrderEditTextV2", contentViewlocation);
                    // 获取 输入框 位置
                    int[] editTextlocationInWindow = new int[2];
                    // The centred path has not shown the popup yet; it measures from the
                    // order_keyboard_target_view tag when set, else from this field.
                    if (showCenter) {
                        View targetView = (View) DensityUtils.getViewTag(BaseOrderEditTextV2.this,
                                R.id.order_keyboard_target_view);
                        if (null != targetView) {
                            targetView.getLocationOnScreen(editTextlocationInWindow);
                        } else {
                            BaseOrderEditTextV2.this.getLocationOnScreen(editTextlocationInWindow);
                        }
                    } else {
                        BaseOrderEditTextV2.this.getLocationOnScreen(editTextlocationInWindow);
                    }
                    String editTextlocation = "EditText 位置 ： x:" +
                            editTextlocationInWindow[0] + ", y:" + editTextlocationInWindow[1];
                    Logger2.debug("BaseOrderEditTextV2", editTextlocation);

                    // 完整展示键盘时输入框的最大Y，不能被键盘遮挡，要包含额外高度
                    float translationYMax = getScreenBottomY() - contentView.getTranslationY() -
                            keyboardHeight - getExtraScrollY() - editTextHeight - showCenterExtraHeight;
                    String translationYMaxLog = "完整展示键盘，输入框最大Y为:" + translationYMax;
                    Logger2.debug("BaseOrderEditTextV2", translationYMaxLog);

                    float translationY;
                    // With the order_keyboard_show_center tag on the bottom-docked path, the
                    // target is lowered further by the gap between screen bottom and contentView's
                    // bottom edge (location[1] plus its height).
                    if (!showCenter && Boolean.parseBoolean(String.valueOf(DensityUtils
                            .getViewTag(BaseOrderEditTextV2.this, R.id.order_keyboard_show_center)))) {
                        // 让输入框在屏幕中间清晰可见
                        translationY = translationYMax - (getScreenBottomY() - location[1] - contentView.getHeight());
                    } else {
                        translationY = translationYMax;
                    }
                    // 输入框位移的距离
                    translationY -= (editTextlocationInWindow[1] - contentView.getTranslationY());
                    translationY = translationY > 0 ? 0 : translationY;
                    String translationYLog = "需要位移（translationY）的距离:" + translationY;
                    Logger2.debug("BaseOrderEditTextV2", translationYLog);
                    // 判断ContentView如果是ScrollView，是否可以滚动，如果能滚动则优先滚动完全
                    if (0 != translationY && contentView instanceof ViewGroup) {
                        // 获取 ScrollView 内容部分的总高度
                        int contentHeight = ((ViewGroup) contentView).getChildAt(0).getHeight();
                        // 获取 ScrollView 的可视区域高度
                        int scrollViewHeight = contentView.getHeight();
                        // 获取 ScrollView 已经滚动的距离
                        int scrollDistance = contentView.getScrollY();
                        // 获取距离最大滚动值的 剩余滚动距离
                        int remainScrollY = contentHeight - scrollViewHeight - scrollDistance;
                        String remainScrollYLog = "mContentView is ScrollView， remainScrollY:" + remainScrollY;
                        Logger2.debug("BaseOrderEditTextV2", remainScrollYLog);
                        if (remainScrollY > 0) {
                            int scrollBy = getResources().getDimensionPixelSize(R.dimen.dd10);
                            // 优先 scrollBy 部分距离使得完全可见，加上 dd10 冗余值，使得输入框不要紧贴键盘顶部
                            contentView.scrollBy(0, (int) -translationY + scrollBy);
                            String scrollByLog = "mContentView scrollBy:" + -translationY;
                            Logger2.debug("BaseOrderEditTextV2", scrollByLog);
                            // scrollBy 部分后 继续位移 剩余的部分距离
                            translationY += remainScrollY;
                            translationY = translationY > 0 ? 0 : translationY;
                            String remainTranslationYLog = "剩余需要位移（translationY）的距离:" + translationY;
                            Logger2.debug("BaseOrderEditTextV2", remainTranslationYLog);
                        }
                    }
                    // push
                    if (keyboardAnimator == null) {
                        keyboardAnimator = ObjectAnimator.ofFloat(contentView, "translationY", translationY);
                    } else {
                        keyboardAnimator.setFloatValues(translationY);
                    }
                    keyboardAnimator.removeAllUpdateListeners();
                    if (keyboardAnimator.isStarted()) {
                        keyboardAnimator.cancel();
                    }
                    keyboardAnimator.setDuration(200);
                    keyboardAnimator.start();
                    animateContentHeight(true);
                    // Centred path shows the popup only now, at (0, 0) with the
                    // order_keyboard_gravity tag or Gravity.BOTTOM; narrow mode is on when the
                    // custom width is under 300 dp, which includes the default of 0. Failures are
                    // ignored and the listener still gets true.
                    if (showCenter) {
                        try {
                            int targetViewPositionX = 0;
                            int targetViewPositionY = 0;
                            int extraHeight = getResources().getDimensionPixelSize(R.dimen.dd10);
                            boolean useNarrowMode = customWidth < ScreenUtils.dpToPx(getContext(), 300f);
                            popupWindow.setNarrowMode(useNarrowMode);
                            Object gravity = DensityUtils.getViewTag(BaseOrderEditTextV2.this,
                                    R.id.order_keyboard_gravity);
                            int showGravity = gravity instanceof Integer ? (Integer) gravity : Gravity.BOTTOM;
                            popupWindow.showAtLocation(contentView, showGravity,
                                    targetViewPositionX, targetViewPositionY);
                        } catch (Exception e) {
                        }
                    }
                    if (visibleListener != null) {
                        visibleListener.onKeyboardVisibleChange(true);

                    }
                }
            }, 50);
        }
    }

    /**
     * Y offset from the order_keyboard_bottom_offset tag when it is numeric, otherwise 0.
     */
    private int getKeyboardBottomOffset() {
        Object anchorView = DensityUtils.getViewTag(BaseOrderEditTextV2.this, R.id.order_keyboard_bottom_offset);
        if (NumberUtils.isNumeric(anchorView)) {
            return NumberUtils.toInteger(anchorView, "0").intValue();
        }
        return 0;
    }

    /**
     * Cached bottom edge, in screen pixels, of the activity content frame, with −1 meaning not yet
     * measured; e.g. a frame at Y 80 and 1920 tall gives 2000. It is kept until a configuration
     * change resets it.
     */
    private int screenBottomY = -1;

    private int getScreenBottomY() {
        if (screenBottomY == -1) {
            final Activity activity = ContextUtils.getActivity(this.context);
            final Window window = activity.getWindow();
            final View rootView = window.getDecorView();
            View contentView = rootView.findViewById(android.R.id.content);
            int[] location = new int[2];
            contentView.getLocationOnScreen(location);
            screenBottomY = location[1] + contentView.getHeight();
        }
        return screenBottomY;
    }

    /**
     * Clearing the cache and closing the popup makes the next show measure the new screen
     * geometry.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenBottomY = -1;
        dismissKeyboard();
    }

    /**
     * Keeps the system keyboard away: forces the window's soft input hidden and turns off showing
     * the input method on focus through reflection; failures are only logged.
     */
    private void hideSystemInput() {
        try {
            final Activity activity = ContextUtils.getActivity(this.context);
            final Window window = activity.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(this, false);
        } catch (Exception e) {
            Logger2.error("jdoe", "hideSysInput error:" + e.toString());
        }

        // In the layout editor there is no input method service to call, so the work stops here.
        if (isInEditMode()) {
            return;
        }

        final IBinder token = getWindowToken();
        if (token == null) {
            return;
        }
        final InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returning false from onCreateActionMode aborts the selection action mode, so no cut, copy or
     * paste bar opens on this field.
     */
    private void setupActionModeCallback() {
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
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

    public boolean isKeyboardShowing() {
        return null != popupWindow && popupWindow.isShowing();
    }

    /**
     * The field has the focus, or its keyboard is up.
     */
    public boolean isInputFocused() {
        return hasFocus() || isKeyboardShowing();
    }

    public boolean isEmpty() {
        return getText() == null || getText().length() == 0;
    }

    /**
     * After the text was set from code (slider, steps, quick picks), typing goes on from its end.
     */
    public void resetInput() {
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    public void setKeyboardVisibleListener(KeyboardVisibleListener listener) {
        visibleListener = listener;
    }

    /**
     * Back closes the popup and is consumed, so it does not reach the activity while the keyboard
     * is up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isKeyboardShowing()) {
            dismissKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing unless a SetTextCallback is set; the callback decides how the text is applied.
     */
    @Override
    public void setAdjustText(String text) {
        if (null != setTextCallback) {
            setTextCallback.setAdjustText(text);
        }
    }

    public void setSetTextCallback(SetTextCallback callback) {
        setTextCallback = callback;
    }

    public void setNegativeSwitch(@Nullable VisibilityChangeListener listener) {
        switchListener = listener;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (null != switchListener) {
            switchListener.onVisibilityChanged(isVisible);
        }
    }

    /**
     * Guard against restarting the pulse while it runs; it is set in the listener's start callback
     * and cleared on end or cancel.
     */
    private boolean animating = false;

    public void registerAnimationListener() {
        if (animating) return;
        ViewEffectUtils.vibrateTap(this.context);
        KeyboardAnimations.playPulseAnimation(this, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Lays the open keyboard out again, so it reflects a value that was set from code.
     */
    public void refreshKeyboard() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.updateLayout();
        }
    }

    /**
     * True when some visible, enabled field of this type follows this one in contentView's tree;
     * foundTarget is reset first because the search keeps its state in that field.
     */
    @Override
    public boolean hasActiveKeyboard() {
        final ViewGroup emptyHolderView = contentView instanceof ViewGroup ? (ViewGroup) contentView : null;
        if (emptyHolderView != null) {
            foundTarget = false;
            return findActiveKeyboardView(emptyHolderView) != null;
        }
        return false;
    }

    @Override
    public void showActiveKeyboard() {
        dismissKeyboard();
        // 获取contentView
        final ViewGroup emptyHolderView = contentView instanceof ViewGroup ? (ViewGroup) contentView : null;
        // 获取第一个激活的键盘
        if (emptyHolderView != null) {
            foundTarget = false;
            BaseOrderEditTextV2 activeKeyboardView = findActiveKeyboardView(emptyHolderView);
            // 展示
            if (activeKeyboardView != null) {
                // 重置translationY动画
                if (null != contentView) {
                    // Dismiss has just started the delayed slide back to 0; cancelling it and
                    // zeroing translationY at once lets the next field measure from an unshifted
                    // contentView.
                    contentView.setTranslationY(0);
                    if (keyboardAnimator != null) {
                        keyboardAnimator.cancel();
                    }
                }
                activeKeyboardView.showKeyboard();
            }
        }
    }

    boolean foundTarget = false;

    /**
     * Depth-first walk in child order that skips views not VISIBLE or not enabled, along with
     * their subtrees. Once this field has been passed, the next field of this type found is
     * returned. Example: fields A, B, C with this = B: A leaves foundTarget false, B sets it true,
     * C is returned.
     */
    private BaseOrderEditTextV2 findActiveKeyboardView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            boolean isVisible = child.getVisibility() == View.VISIBLE && child.isEnabled();
            if (!isVisible) {
                continue;
            }
            if (child instanceof ViewGroup) {
                BaseOrderEditTextV2 view = findActiveKeyboardView((ViewGroup) child);
                if (view != null) {
                    if (foundTarget) {
                        return view;
                    }
                    foundTarget = view == this;
                }
            } else if (child instanceof BaseOrderEditTextV2) {
                if (foundTarget) {
                    return (BaseOrderEditTextV2) child;
                }
                foundTarget = child == this;
            }
        }
        return null;
    }

    /**
     * Animates the spacer height between 0 and the keyboard height minus dd14 over 100 ms. The
     * animator and its update listener are built once and keep the LayoutParams taken on that
     * first call; later calls cancel and retarget it.
     */
    private void animateContentHeight(boolean isShow) {
        if (bottomTempView == null) {
            return;
        }
        int keyboardH = getKeyboardHeight() -  getResources().getDimensionPixelSize(R.dimen.dd14);
        int startHeight = isShow ? 0 : keyboardH;
        int targetHeight = isShow ? keyboardH : 0;

        if (heightAnimator == null) {
            // 创建高度动画
            heightAnimator = ValueAnimator.ofInt(startHeight, targetHeight);
            // 获取 LayoutParams 并设置动画
            ViewGroup.LayoutParams layoutParams = bottomTempView.getLayoutParams();
            heightAnimator.setDuration(100);  // 设置动画时长
            // 设置动画监听器
            heightAnimator.addUpdateListener(animation -> applyAnimatedHeight(layoutParams, animation));
        } else {
            heightAnimator.cancel();
            heightAnimator.setIntValues(startHeight, targetHeight);
        }
        heightAnimator.start();
    }

    /**
     * Writes each frame's height into those LayoutParams and sets them again, which requests a new
     * layout of the spacer.
     */
    private void applyAnimatedHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator animation) {
        int animatedHeight = (int) animation.getAnimatedValue();
        // 更新 LayoutParams 中的 height
        layoutParams.height = animatedHeight;
        // 重新设置 LayoutParams 来更新页面布局
        bottomTempView.setLayoutParams(layoutParams);
    }
}
