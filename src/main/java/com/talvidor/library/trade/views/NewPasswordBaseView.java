/*
 * Abstract base for a passcode input view. Subclasses supply error display, input clearing, the
 * forgot-passcode entry, and callbacks for a completed entry and a forgot-passcode tap; hide and
 * setNeedCheck have default versions.
 */
package com.talvidor.library.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class NewPasswordBaseView extends RelativeLayout {
    public NewPasswordBaseView(Context context) {
        super(context);
    }

    public NewPasswordBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPasswordBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void setNeedCheck(boolean needCheck){

    }
    public abstract void setForgotPwdVisible(boolean need);

    public abstract void showError(String msg);

    public abstract void clearInput();

    public abstract void setOnFinishInput(OnFinishInputListener onFinishInputListener);

    public abstract void setForgotPwdClickListener(OnForgotPwdClickListener onCheckListener);

    public interface OnForgotPwdClickListener {
        void onForgotPwdClick();
    }

    public interface OnFinishInputListener {
        /**
         * Receives the full entered passcode as one string.
         */
        void onFinishInput(String password);
    }
}
