/*
 * Binds a layout whose root is an InputVerifyCodeView, exposing that single view both as the root
 * and as inputVerifyCodeView without any id lookup.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.input.InputVerifyCodeView;
import com.talvidor.library.trade.R;

public final class FragmentGoogleAuthCodeBindStepPhoneBinding implements ViewBinding {
    @NonNull
    private final InputVerifyCodeView rootView;

    @NonNull
    public final InputVerifyCodeView inputVerifyCodeView;

    private FragmentGoogleAuthCodeBindStepPhoneBinding(@NonNull InputVerifyCodeView rootView,
            @NonNull InputVerifyCodeView inputVerifyCodeView) {
        this.rootView = rootView;
        this.inputVerifyCodeView = inputVerifyCodeView;
    }

    @Override
    @NonNull
    public InputVerifyCodeView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGoogleAuthCodeBindStepPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent nothing is attached and no parent LayoutParams are built, so the
        // caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGoogleAuthCodeBindStepPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_google_auth_code_bind_step_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGoogleAuthCodeBindStepPhoneBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this check makes a null root fail at once with
        // the message rootView instead of leaving the fields null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        InputVerifyCodeView inputVerifyCodeView = (InputVerifyCodeView) rootView;

        return new FragmentGoogleAuthCodeBindStepPhoneBinding((InputVerifyCodeView) rootView, inputVerifyCodeView);
    }
}
