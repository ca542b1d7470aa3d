/*
 * Shows a fixed-width dialog with a message, a left button, a right button and an icon-font close
 * button. The hook onInit runs from onCreate. initView finds the views, sets the close icon and
 * registers the dialog as the click listener for all three buttons, then runs the onViewsBound
 * hook. Each click runs an overridable hook, which passes the event to the optional
 * ButtonClickListener, and then dismisses the dialog. Width is 300dp, and the dim amount depends
 * on the active theme.
 */
package com.talvidor.commonmodule.dialog;

import android.os.Bundle;
import android.view.View;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

public class BaseThreeButtonV7Dialog extends BaseDialogFragment implements View.OnClickListener{

    protected TalvidorTextView messageView;
    protected TalvidorTextView leftButton;
    protected TalvidorTextView rightButton;
    protected StateIconFontTextView closeButton;

    public void setButtonClickListener(BaseThreeButtonV7Dialog.ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Null is allowed: the click hooks check for it, so without a listener the buttons only
     * dismiss the dialog.
     */
    private BaseThreeButtonV7Dialog.ButtonClickListener buttonClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass hook that runs right after the base onCreate; it gets no view argument.
        onInit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_three_button_layout;
    }

    @Override
    public void initView(View v) {
        messageView = (TalvidorTextView) v.findViewById(R.id.tvMessage);

        leftButton = (TalvidorTextView) v.findViewById(R.id.leftButton);
        rightButton = (TalvidorTextView) v.findViewById(R.id.rightButton);
        closeButton = (StateIconFontTextView) v.findViewById(R.id.btnClose);

        // The close control draws its icon from an icon font, so the icon is a string resource set
        // as text, and subclasses change it through getCloseIcon.
        closeButton.setText(getCloseIcon());

        closeButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Runs only after every view field is assigned and every listener is attached, so
        // subclasses can restyle or relabel the controls here.
        onViewsBound();
    }

    protected void onInit(){

    }

    protected void onViewsBound(){

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. The hook runs before the dialog is dismissed, and
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once state has been
        // saved. A click from any other view does nothing.
        if (v == closeButton) {
            onCloseClicked();
            dismissAllowingStateLoss();
        } else if (v == leftButton) {
            onLeftClicked();
            dismissAllowingStateLoss();
        } else if (v == rightButton) {
            onRightClicked();
            dismissAllowingStateLoss();
        }
    }

    /**
     * Takes a string resource id. The id is not stored, so a call made before initView has
     * assigned messageView is silently lost.
     */
    public void setMessage(int ssid) {
        if (messageView != null) {
            messageView.setText(ssid);
        }
    }

    /**
     * Subclasses that override these hooks skip the listener unless they call super.
     */
    protected void onCloseClicked() {
        if (buttonClickListener != null) {
            buttonClickListener.onCloseClick();
        }
    }

    protected void onLeftClicked() {
        if (buttonClickListener != null) {
            buttonClickListener.onLeftClick();
        }
    }

    protected void onRightClicked() {
        if (buttonClickListener != null) {
            buttonClickListener.onRightClick();
        }
    }

    @Override
    public int getDialogWidth() {
        // 300dp is converted to pixels for the current display.
        return ScreenUtils.dpToPx(getContext(), 300.0F);
    }

    @Override
    protected final int getDialogStyle() {
        return com.talvidor.core.R.style.CommonTransparentDialogStyle;
    }

    @Override
    public float getDimAmount() {
        // The light family is checked first, so it wins if both checks are true: 0.3 for light,
        // 0.5 for black, 0.4 otherwise.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            return 0.3f;
        }
        if (ThemeUtils.isBlackThemeActive()) {
            return 0.5f;
        }
        return 0.4f;
    }

    @Override
    public final int getWindowAnimationStyle() {
        // Final, so no subclass can give this dialog a window animation style.
        return 0;
    }

    protected int getCloseIcon() {
        return com.talvidor.core.R.string.icon_cancel;
    }

    /**
     * Sends all three callbacks to onDismissed, so callers override only the ones they need.
     */
    public static class EmptyButtonClickListener implements BaseThreeButtonV7Dialog.ButtonClickListener{

        @Override
        public void onCloseClick() {
            onDismissed();
        }

        @Override
        public void onLeftClick() {
            onDismissed();
        }

        @Override
        public void onRightClick() {
            onDismissed();
        }

        /**
         * Every button dismisses the dialog, so each of them ends here unless overridden.
         */
        public void onDismissed() {

        }
    }

    public interface ButtonClickListener{
        void onCloseClick();
        void onLeftClick();
        void onRightClick();
    }

}
