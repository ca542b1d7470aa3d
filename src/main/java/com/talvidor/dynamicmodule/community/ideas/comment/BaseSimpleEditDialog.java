/*
 * Base for bottom compose dialogs. It finds the edit text, post button and full-screen icon, and
 * keeps the post button disabled and dimmed while the trimmed text is empty. It also opens the
 * keyboard and closes the dialog when the keyboard hides. Subclasses fill in onPostClick and
 * onFullScreenClick and pass this dialog as the StatusCallback to a poster. onSuccess and
 * onFailure then hide the loading dialog and forward to callback, and only success dismisses.
 */
package com.talvidor.dynamicmodule.community.ideas.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.commonmodule.globalsearch.manager.GlobalSearchManager;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.services.session.StatusCallback;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

public class BaseSimpleEditDialog extends BaseBottomV7Dialog implements View.OnClickListener, StatusCallback {

    protected TalvidorEditTextView editText;
    protected TalvidorTextView postButton;
    protected IconFontTextView fullScreenIcon;
    protected ConstraintLayout layoutRoot;
    /**
     * May be null. It is checked before each use, so the dialog still works without a listener.
     */
    protected CommentActionListener callback;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_base_simple_edit;
    }

    @Override
    public void initView(View rootView) {
        // Tapping the ll_content view dismisses the dialog, even though isOutsideCancelable
        // returns false.
        rootView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layoutRoot = rootView.findViewById(R.id.simple_community_layout);
        postButton = rootView.findViewById(R.id.simple_btn_post);
        editText = rootView.findViewById(R.id.simple_edit_comment);
        editText.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx015), new float[] {12}));
        fullScreenIcon = rootView.findViewById(R.id.ic_full_screen);

        // If registration throws, the dialog still opens, but onKeyboardHide will not close it.
        try {
            GlobalSearchManager.INSTANCE.setKeyboardListener(rootView, keyboardListener);
        } catch (Exception e) {

        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so "  " disables the button. The disabled
                // style uses 0.4 alpha on the background and 0.6 alpha on the text colour.
                if (CollectionUtils.isEmpty(s.toString().trim())) {
                    postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006,0.4f), new float[] {8}));
                    postButton.setEnabled(false);
                    postButton.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.c312,0.6f));
                } else {
                    postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006), new float[] {8}));
                    postButton.setEnabled(true);
                    postButton.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c312));
                }
            }
        });
        // A TextWatcher only fires on changes, so the initial disabled state is set here
        // explicitly to match the empty-text branch.
        postButton.setEnabled(false);
        postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.cg006,0.4f), new float[] {8}));
        postButton.setOnClickListener(this);
        fullScreenIcon.setOnClickListener(this);
        KeyboardUtils.showKeyboard(editText);
    }

    @Override
    protected int getStyleResId() {
        return com.talvidor.commonmodule.R.style.TransInputDialogStyle;
    }

    @Override
    public void onSuccess(String content) {
        LoadingDialogManager.hideLoading();
        if (callback != null) {
            callback.onSuccess(content);
        }
        dismiss();
    }

    @Override
    public void onFailure(String msg) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(msg);
        if (callback != null) {
            callback.onCommentFailed(msg);
        }

    }

    /**
     * Closes the dialog when onKeyboardHide fires. The window height is ignored.
     */
    private GlobalSearchManager.SearchActionListener keyboardListener = new GlobalSearchManager.SearchActionListener() {
        @Override
        public void onKeyboardShow(int windowHeight) {
        }

        @Override
        public void onKeyboardHide(int windowHeight) {
            dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. Clicks from any other view are ignored.
        if (v == fullScreenIcon) {
            onFullScreenClick();
        } else if (v == postButton) {
            onPostClick();
        }
    }

    /**
     * Empty hooks. Each subclass decides what full screen and post do.
     */
    protected void onFullScreenClick() {

    }

    protected void onPostClick() {

    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    public int getHeight() {
        // Fills the full window height with no gravity applied.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
