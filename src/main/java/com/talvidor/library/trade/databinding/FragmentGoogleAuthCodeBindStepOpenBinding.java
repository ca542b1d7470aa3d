/*
 * Gives typed access to the five child views of the fragment_google_auth_code_bind_step_open
 * layout, whose root is a LinearLayout. inflate creates the layout detached, optionally appends it
 * to a parent, and hands the root to bind. bind finds each child by id and either builds the
 * binding or throws, naming the first id that was not found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.input.VerificationCodeInputView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class FragmentGoogleAuthCodeBindStepOpenBinding implements ViewBinding {
    @NonNull
    public final TalvidorTextView enterTitle;

    @NonNull
    public final TalvidorTextView enterTitleTips;

    @NonNull
    public final TalvidorTextView errorTv;

    @NonNull
    public final VerificationCodeInputView inputCodeView;

    /**
     * Not public; callers reach the LinearLayout only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TalvidorTextView tvGetCodeGuide;

    private FragmentGoogleAuthCodeBindStepOpenBinding(@NonNull LinearLayout rootView,
            @NonNull TalvidorTextView enterTitle,
            @NonNull TalvidorTextView enterTitleTips,
            @NonNull TalvidorTextView errorTv,
            @NonNull VerificationCodeInputView inputCodeView,
            @NonNull TalvidorTextView tvGetCodeGuide) {
        this.rootView = rootView;
        this.enterTitle = enterTitle;
        this.enterTitleTips = enterTitleTips;
        this.errorTv = errorTv;
        this.inputCodeView = inputCodeView;
        this.tvGetCodeGuide = tvGetCodeGuide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGoogleAuthCodeBindStepOpenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGoogleAuthCodeBindStepOpenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so that the returned view is the layout root, not parent.
        // parent still supplies LayoutParams when given, and it must be non-null if attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_google_auth_code_bind_step_open, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGoogleAuthCodeBindStepOpenBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The lookup order decides which id is reported. If errorTv and tvGetCodeGuide are
            // both missing, the exception names errorTv.
            id = R.id.enterTitle;
            TalvidorTextView enterTitle = rootView.findViewById(id);
            if (enterTitle == null) {
                break missingId;
            }

            id = R.id.enterTitleTips;
            TalvidorTextView enterTitleTips = rootView.findViewById(id);
            if (enterTitleTips == null) {
                break missingId;
            }

            id = R.id.errorTv;
            TalvidorTextView errorTv = rootView.findViewById(id);
            if (errorTv == null) {
                break missingId;
            }

            id = R.id.inputCodeView;
            VerificationCodeInputView inputCodeView = rootView.findViewById(id);
            if (inputCodeView == null) {
                break missingId;
            }

            id = R.id.tvGetCodeGuide;
            TalvidorTextView tvGetCodeGuide = rootView.findViewById(id);
            if (tvGetCodeGuide == null) {
                break missingId;
            }

            // The LinearLayout cast happens only after all lookups pass, so a root of another type
            // throws ClassCastException, not the missing-view error.
            return new FragmentGoogleAuthCodeBindStepOpenBinding((LinearLayout) rootView, enterTitle,
                    enterTitleTips, errorTv, inputCodeView, tvGetCodeGuide);
        }
        // id still holds the value set just before the failing lookup, so the message names
        // exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
