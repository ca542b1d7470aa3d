package com.talvidor.commonmodule.views.keyboard;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.StringRes;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.edittext.BaseOrderEditText;
import com.talvidor.commonmodule.views.edittext.VirtualKeyboardView;

/**
 * The order keyboard: a popup at the bottom of the screen whose number keys type into one
 * BaseOrderEditText. The keys and the hide / next / sign buttons of the subclass layouts reach the
 * field through keyboardListener.
 */
public abstract class BaseKeyboardPopup extends PopupWindow {

    /**
     * Looks at a touch on the popup's window first; true means the touch is taken here and does not
     * close the popup.
     */
    public interface TouchInterceptor {
        boolean intercept(View v, MotionEvent event);
    }

    /**
     * What the keyboard buttons do to the field.
     */
    public interface KeyboardListener {
        void onHide();

        void onNext();

        void onInputChanged();

        boolean hasNextStep();

        void onNegativeChanged(boolean negative);
    }

    /** Position of the delete key in the 12-key grid of VirtualKeyboardView. */
    private static final int DELETE_KEY_POSITION = 11;

    protected final Context mContext;
    protected final BaseOrderEditText editText;
    private final View popView;
    protected final ViewGroup headerContainer;
    private final VirtualKeyboardView keyboardView;

    protected CharSequence nextButtonText;
    @StringRes
    private int nextButtonTextRes;
    /** 1: the next button submits (closes the keyboard) instead of moving to the next field. */
    protected int isInputSubmitted;

    protected final KeyboardListener keyboardListener = new KeyboardListener() {
        @Override
        public void onHide() {
            editText.dismissKeyboard();
        }

        @Override
        public void onNext() {
            if (editText.hasActiveKeyboard()) {
                editText.showActiveKeyboard();
            } else {
                editText.dismissKeyboard();
            }
        }

        @Override
        public void onInputChanged() {
            Editable text = editText.getText();
            if (text != null) {
                editText.setSelection(text.length());
            }
        }

        @Override
        public boolean hasNextStep() {
            return editText.hasActiveKeyboard();
        }

        @Override
        public void onNegativeChanged(boolean negative) {
            editText.onVisibilityChanged(negative);
        }
    };

    public BaseKeyboardPopup(Context context, int layoutId, int width, int height, BaseOrderEditText editText) {
        super(LayoutInflater.from(context).inflate(layoutId, null), width, height);
        this.mContext = context;
        this.editText = editText;
        this.popView = getContentView();
        this.headerContainer = popView.findViewById(R.id.header_layout);
        this.keyboardView = popView.findViewById(R.id.virtualKeyboardView);
        if (keyboardView != null) {
            keyboardView.setKeyClickListener(new VirtualKeyboardView.KeyClickListener() {
                @Override
                public void onKeyClick(String value, int position) {
                    if (position == DELETE_KEY_POSITION) {
                        deleteChar();
                    } else if (value != null && !value.isEmpty()) {
                        insertText(value);
                    }
                }

                @Override
                public void onKeyLongClick(String value, int position) {
                    // Holding delete clears the field.
                    if (position == DELETE_KEY_POSITION) {
                        editText.setText("");
                        keyboardListener.onInputChanged();
                    }
                }
            });
        }
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentLayout() {
        return popView;
    }

    private void insertText(String value) {
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), value);
    }

    private void deleteChar() {
        Editable text = editText.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }

    public void setTouchInterceptor(final TouchInterceptor interceptor) {
        setTouchInterceptor(interceptor == null ? null : (View.OnTouchListener) (v, event) -> interceptor.intercept(v, event));
    }

    public void setShowHeader(boolean show) {
        if (headerContainer != null) {
            headerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A keyboard shown narrower than 300dp sets its key cells flush, without grid spacing.
     */
    public void setNarrowMode(boolean narrow) {
        if (narrow && keyboardView != null) {
            keyboardView.resetGridStyle();
        }
    }

    public void setDotEnabled(boolean enabled) {
        if (keyboardView != null && keyboardView.isShowDot() != enabled) {
            keyboardView.setShowDot(enabled);
        }
    }

    public void setNextButtonText(CharSequence text) {
        nextButtonText = text;
        updateNextButtonText();
    }

    public void setNextButtonText(@StringRes int resId) {
        nextButtonTextRes = resId;
        nextButtonText = null;
        updateNextButtonText();
    }

    public void setNextButtonActionType(int actionType) {
        isInputSubmitted = actionType;
    }

    public abstract void setNextButtonVisible(boolean visible);

    /**
     * Resolves the label set by resource id; subclasses then put nextButtonText (or their default)
     * on their button.
     */
    protected void updateNextButtonText() {
        if (nextButtonText == null && nextButtonTextRes != 0) {
            nextButtonText = mContext.getText(nextButtonTextRes);
        }
    }

    /**
     * Called with true when the keyboard is shown and false when it is closed.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            updateNextButtonText();
        }
    }

    /**
     * Measures and lays out the content again after the popup changed its size or place.
     */
    public void updateLayout() {
        popView.requestLayout();
        popView.invalidate();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        onVisibilityChanged(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onVisibilityChanged(false);
    }
}
