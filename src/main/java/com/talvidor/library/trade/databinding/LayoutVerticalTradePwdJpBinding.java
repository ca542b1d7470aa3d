/*
 * Binds layout_vertical_trade_pwd_jp, whose ConstraintLayout root holds a gradient content area
 * with a password input view, a submit button, a right-side text button and a gradient top icon.
 * bind looks up five children by ID. It takes the sixth field, contentLayoutParent, from the root
 * itself without a lookup. Both inflate overloads route through bind, which either returns the
 * full binding or throws naming the first missing ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.input.InputPasswordViewJP;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.library.trade.R;

public final class LayoutVerticalTradePwdJpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SubmitButton confirmBtn;

    @NonNull
    public final GradientConstraintLayout contentLayout;

    /**
     * Refers to the same object as rootView, so changes made through this field and through
     * getRoot() affect one view.
     */
    @NonNull
    public final ConstraintLayout contentLayoutParent;

    @NonNull
    public final InputPasswordViewJP inputPasswordView;

    @NonNull
    public final TalvidorTextView rightBtn;

    @NonNull
    public final GradientFrameLayout topIcon;

    private LayoutVerticalTradePwdJpBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull SubmitButton confirmBtn, @NonNull GradientConstraintLayout contentLayout,
                                            @NonNull ConstraintLayout contentLayoutParent,
                                            @NonNull InputPasswordViewJP inputPasswordView, @NonNull TalvidorTextView rightBtn,
                                            @NonNull GradientFrameLayout topIcon) {
        this.rootView = rootView;
        this.confirmBtn = confirmBtn;
        this.contentLayout = contentLayout;
        this.contentLayoutParent = contentLayoutParent;
        this.inputPasswordView = inputPasswordView;
        this.rightBtn = rightBtn;
        this.topIcon = topIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVerticalTradePwdJpBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation, so the caller must attach getRoot() before the password view can be
        // shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVerticalTradePwdJpBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's root ConstraintLayout,
        // which bind relies on for contentLayoutParent.
        View root = inflater.inflate(R.layout.layout_vertical_trade_pwd_jp, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVerticalTradePwdJpBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            id = R.id.confirmBtn;
            SubmitButton confirmBtn = rootView.findViewById(id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            GradientConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            // There is no findViewById and no null check here, because the root is always present,
            // so this field can never be why bind throws. The cast requires the layout root to be
            // a ConstraintLayout.
            ConstraintLayout contentLayoutParent = (ConstraintLayout) rootView;

            id = R.id.inputPasswordView;
            InputPasswordViewJP inputPasswordView = rootView.findViewById(id);
            if (inputPasswordView == null) {
                break missingId;
            }

            id = R.id.right_btn;
            TalvidorTextView rightBtn = rootView.findViewById(id);
            if (rightBtn == null) {
                break missingId;
            }

            id = R.id.topIcon;
            GradientFrameLayout topIcon = rootView.findViewById(id);
            if (topIcon == null) {
                break missingId;
            }

            // rootView is passed twice, once as the root and once as contentLayoutParent, so
            // getRoot() == contentLayoutParent holds for every binding.
            return new LayoutVerticalTradePwdJpBinding((ConstraintLayout) rootView, confirmBtn,
                    contentLayout, contentLayoutParent, inputPasswordView, rightBtn, topIcon);
        }
        // Only five IDs can appear here: confirmBtn, contentLayout, inputPasswordView, right_btn
        // or topIcon. contentLayoutParent never does.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
