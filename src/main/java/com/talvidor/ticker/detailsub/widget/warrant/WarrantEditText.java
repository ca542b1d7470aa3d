/*
 * Numeric input field that suppresses the system soft keyboard and takes its text from
 * WarrantVirtualKeyboardView instead. Setup runs once from the constructor: the host window's soft
 * input is hidden, long-press and the selection action bar are disabled, and a DecimalInputWatcher
 * watches each edit. Releasing a touch on the enabled field focuses it, binds it to the attached
 * keyboard view and reports it through KeyBoardVisibleListener. The field is its own focus
 * listener, so a value starting with a dot gets a leading 0 when focus leaves, before any outside
 * focus listener runs.
 */
package com.talvidor.ticker.detailsub.widget.warrant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.R;

import com.talvidor.commonmodule.listener.DecimalInputWatcher;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.reflect.Method;

/**
 *
 * 自定义的EditText,
 * 包括各种输入法界面的特殊处理
 */

public class WarrantEditText extends TalvidorEditTextView implements View.OnFocusChangeListener {
    private DecimalInputWatcher textWatcher;
    private WarrantVirtualKeyboardView keyboardView;
    private KeyBoardVisibleListener keyBoardVisibleListener;
    private Context context;
    /**
     * Outside focus listener, kept here because setOnFocusChangeListener is overridden so that
     * this view stays the real listener.
     */
    private View.OnFocusChangeListener focusChangeListener;

    public WarrantEditText(Context context) {
        this(context, null);
    }

    public WarrantEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public WarrantEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    /**
     * Called from the three-argument constructor, which the other two delegate to, so every
     * instance gets this setup; the Context is stored first because hideSystemInput reads it.
     */
    private void applyTypeface(Context context) {
        this.context = context;
        hideSystemInput();
        setLongClickable(false);
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        disableActionMode();
        textWatcher = new DecimalInputWatcher(9, 4);
        addTextChangedListener(textWatcher);
        // Goes to super so that the override below does not capture this view as the outside
        // listener.
        super.setOnFocusChangeListener(this);
    }

    public void setWarrantVirtualKeyboardView(WarrantVirtualKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public void setKeyBoardVisibleListener(KeyBoardVisibleListener keyBoardVisibleListener) {
        this.keyBoardVisibleListener = keyBoardVisibleListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.debug("duzx", "OrderKeyboardEditText onTouchEvent event:" + event.getAction());
        boolean result = false;
        // Exceptions from the base touch handling go to the application's handler instead of
        // propagating, so the focus logic below still runs.
        try {
            result = super.onTouchEvent(event);
        } catch (Exception ex) {
            BaseApplication.instance.handleException(ex);
        }

        if (isEnabled()) {
            // Focus and keyboard binding happen only on release; returning true then consumes the
            // event whatever super returned.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                setFocusable(true);
                setFocusableInTouchMode(true);

                requestFocus();

                applyImeOptions();
                result = true;
            }
        }

        return result;
    }


    private void applyImeOptions() {
        // 将当前输入框绑定到自定义键盘
        if (keyboardView != null) {
            keyboardView.setEditText(this);
        }
        if (keyBoardVisibleListener != null) {
            keyBoardVisibleListener.onEditTextSelected(this);
        }
    }

    /**
     * disable软键盘
     */
    private void hideSystemInput() {
        ContextUtils.getActivity(context).
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // setShowSoftInputOnFocus(false) stops focus from opening the system keyboard; a
            // failed lookup or call is only logged.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(this, false);
        } catch (Exception e) {
            Logger2.error("duzx", "hideSysInput error:" + e.toString());
        }
        // Without a window token there is no keyboard to dismiss, so the call is skipped.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void disableActionMode() {
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so copy and paste menus never appear.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Stored instead of installed, so onFocusChange keeps receiving events and forwards them.
        this.focusChangeListener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //防止出现EditText的内容以小数点开始
        if (!hasFocus && getText()!= null) {
            final String text = getText().toString();
            // For example, ".5" becomes "0.5" when the field loses focus.
            if(!CollectionUtils.isEmpty(text) && text.startsWith(".")) {
                setText("0" + text);
            }
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

}
