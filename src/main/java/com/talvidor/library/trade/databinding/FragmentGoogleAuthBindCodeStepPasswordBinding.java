/*
 * Binds a layout whose root is itself a TradePwdLoginView, so the binding holds that one view
 * under two names and does no id lookups.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.view.pwd.TradePwdLoginView;
import com.talvidor.library.trade.R;

public final class FragmentGoogleAuthBindCodeStepPasswordBinding implements ViewBinding {
    @NonNull
    private final TradePwdLoginView rootView;

    /**
     * This is the same object that getRoot returns, so code may use either one.
     */
    @NonNull
    public final TradePwdLoginView tradePwdView;

    private FragmentGoogleAuthBindCodeStepPasswordBinding(@NonNull TradePwdLoginView rootView,
            @NonNull TradePwdLoginView tradePwdView) {
        this.rootView = rootView;
        this.tradePwdView = tradePwdView;
    }

    @Override
    @NonNull
    public TradePwdLoginView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGoogleAuthBindCodeStepPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGoogleAuthBindCodeStepPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_google_auth_bind_code_step_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGoogleAuthBindCodeStepPasswordBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would give a binding
        // with null fields. Here it fails at once with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view passed in is not a TradePwdLoginView, for example
        // a parent container instead of the inflated root.
        TradePwdLoginView tradePwdView = (TradePwdLoginView) rootView;

        return new FragmentGoogleAuthBindCodeStepPasswordBinding((TradePwdLoginView) rootView, tradePwdView);
    }
}
