/*
 * Gives typed access to the twenty views of the activity_login layout. Both inflate overloads
 * build the tree and pass its root to bind. bind looks the children up one by one, in alphabetical
 * order of their field names, and treats the root itself as loginActivityContainer. The binding
 * exists only if every lookup succeeds, so code using it can read any field without a null check.
 * A layout lacking any one of these IDs fails in bind with an exception naming that ID.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.views.input.InputEmailView;
import com.talvidor.commonmodule.views.input.InputPasswordView;
import com.talvidor.commonmodule.views.input.InputPhoneView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.views.ViewSwitcher;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Same object as loginActivityContainer, because bind takes both from the root passed in.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved through the same findViewById search as the platform views, so a view of this class
     * with this ID must exist anywhere under the root.
     */
    @NonNull
    public final MagicIndicator accountTypeIndicator;

    @NonNull
    public final ViewSwitcher accountTypeViewSwitcher;

    @NonNull
    public final TalvidorTextView findPasswordButton;

    /**
     * All three input views are required together. bind fails if any one is absent from the tree,
     * whatever their visibility, because findViewById also returns hidden views.
     */
    @NonNull
    public final InputEmailView inputEmailView;

    @NonNull
    public final InputPasswordView inputPasswordView;

    @NonNull
    public final InputPhoneView inputPhoneView;

    @NonNull
    public final ScrollView inputScrollView;

    @NonNull
    public final ConstraintLayout loginActivityContainer;

    @NonNull
    public final AppCompatImageView loginBackButton;

    @NonNull
    public final ConstraintLayout loginContentContainer;

    /**
     * loginNextButton and loginStep1NextButton share a type but have separate IDs, so each field
     * refers to its own button.
     */
    @NonNull
    public final ShadowButton loginNextButton;

    @NonNull
    public final ShadowButton loginStep1NextButton;

    @NonNull
    public final ViewSwitcher loginViewSwitcher;

    @NonNull
    public final TalvidorTextView signUpTv;

    @NonNull
    public final ConstraintLayout thirdLoginGroup;

    @NonNull
    public final AppCompatImageView thirdLoginLeft;

    @NonNull
    public final AppCompatImageView thirdLoginRight;

    /**
     * Both split views are typed as plain View, so any view class carrying these IDs is accepted.
     */
    @NonNull
    public final View thirdLoginSplitLeft;

    @NonNull
    public final View thirdLoginSplitRight;

    @NonNull
    public final TalvidorTextView thirdLoginSplitTv;

    /**
     * Private, so an ActivityLoginBinding is built only by bind, after all twenty child references
     * and the root have been resolved.
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull MagicIndicator accountTypeIndicator, @NonNull ViewSwitcher accountTypeViewSwitcher,
            @NonNull TalvidorTextView findPasswordButton, @NonNull InputEmailView inputEmailView,
            @NonNull InputPasswordView inputPasswordView, @NonNull InputPhoneView inputPhoneView,
            @NonNull ScrollView inputScrollView, @NonNull ConstraintLayout loginActivityContainer,
            @NonNull AppCompatImageView loginBackButton, @NonNull ConstraintLayout loginContentContainer,
            @NonNull ShadowButton loginNextButton, @NonNull ShadowButton loginStep1NextButton,
            @NonNull ViewSwitcher loginViewSwitcher, @NonNull TalvidorTextView signUpTv,
            @NonNull ConstraintLayout thirdLoginGroup, @NonNull AppCompatImageView thirdLoginLeft,
            @NonNull AppCompatImageView thirdLoginRight, @NonNull View thirdLoginSplitLeft,
            @NonNull View thirdLoginSplitRight, @NonNull TalvidorTextView thirdLoginSplitTv) {
        this.rootView = rootView;
        this.accountTypeIndicator = accountTypeIndicator;
        this.accountTypeViewSwitcher = accountTypeViewSwitcher;
        this.findPasswordButton = findPasswordButton;
        this.inputEmailView = inputEmailView;
        this.inputPasswordView = inputPasswordView;
        this.inputPhoneView = inputPhoneView;
        this.inputScrollView = inputScrollView;
        this.loginActivityContainer = loginActivityContainer;
        this.loginBackButton = loginBackButton;
        this.loginContentContainer = loginContentContainer;
        this.loginNextButton = loginNextButton;
        this.loginStep1NextButton = loginStep1NextButton;
        this.loginViewSwitcher = loginViewSwitcher;
        this.signUpTv = signUpTv;
        this.thirdLoginGroup = thirdLoginGroup;
        this.thirdLoginLeft = thirdLoginLeft;
        this.thirdLoginRight = thirdLoginRight;
        this.thirdLoginSplitLeft = thirdLoginSplitLeft;
        this.thirdLoginSplitRight = thirdLoginSplitRight;
        this.thirdLoginSplitTv = thirdLoginSplitTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root is built without parent-derived
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached, so the parent only provides layout parameters. Attaching happens
        // below only on request. Passing true with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // Lookups run in alphabetical order of field name, which fixes the reported ID. For
            // example, if inputPhoneView and signUpTv are both missing, bind stops at
            // inputPhoneView and never checks signUpTv.
            id = R.id.accountTypeIndicator;
            MagicIndicator accountTypeIndicator = rootView.findViewById(id);
            if (accountTypeIndicator == null) {
                break missingId;
            }

            id = R.id.accountTypeViewSwitcher;
            ViewSwitcher accountTypeViewSwitcher = rootView.findViewById(id);
            if (accountTypeViewSwitcher == null) {
                break missingId;
            }

            id = R.id.findPasswordButton;
            TalvidorTextView findPasswordButton = rootView.findViewById(id);
            if (findPasswordButton == null) {
                break missingId;
            }

            id = R.id.inputEmailView;
            InputEmailView inputEmailView = rootView.findViewById(id);
            if (inputEmailView == null) {
                break missingId;
            }

            id = R.id.inputPasswordView;
            InputPasswordView inputPasswordView = rootView.findViewById(id);
            if (inputPasswordView == null) {
                break missingId;
            }

            id = R.id.inputPhoneView;
            InputPhoneView inputPhoneView = rootView.findViewById(id);
            if (inputPhoneView == null) {
                break missingId;
            }

            id = R.id.inputScrollView;
            ScrollView inputScrollView = rootView.findViewById(id);
            if (inputScrollView == null) {
                break missingId;
            }

            // The root doubles as this container. The cast runs only after the seven lookups above
            // succeed, and throws ClassCastException if the root is not a ConstraintLayout. That
            // is why the later cast of rootView cannot fail.
            ConstraintLayout loginActivityContainer = (ConstraintLayout) rootView;

            id = R.id.loginBackButton;
            AppCompatImageView loginBackButton = rootView.findViewById(id);
            if (loginBackButton == null) {
                break missingId;
            }

            id = R.id.loginContentContainer;
            ConstraintLayout loginContentContainer = rootView.findViewById(id);
            if (loginContentContainer == null) {
                break missingId;
            }

            id = R.id.loginNextButton;
            ShadowButton loginNextButton = rootView.findViewById(id);
            if (loginNextButton == null) {
                break missingId;
            }

            id = R.id.loginStep1NextButton;
            ShadowButton loginStep1NextButton = rootView.findViewById(id);
            if (loginStep1NextButton == null) {
                break missingId;
            }

            id = R.id.loginViewSwitcher;
            ViewSwitcher loginViewSwitcher = rootView.findViewById(id);
            if (loginViewSwitcher == null) {
                break missingId;
            }

            id = R.id.signUpTv;
            TalvidorTextView signUpTv = rootView.findViewById(id);
            if (signUpTv == null) {
                break missingId;
            }

            id = R.id.thirdLoginGroup;
            // findViewById searches the whole tree below the root, so the children checked next
            // are found whether or not they sit inside this group.
            ConstraintLayout thirdLoginGroup = rootView.findViewById(id);
            if (thirdLoginGroup == null) {
                break missingId;
            }

            id = R.id.thirdLoginLeft;
            AppCompatImageView thirdLoginLeft = rootView.findViewById(id);
            if (thirdLoginLeft == null) {
                break missingId;
            }

            id = R.id.thirdLoginRight;
            AppCompatImageView thirdLoginRight = rootView.findViewById(id);
            if (thirdLoginRight == null) {
                break missingId;
            }

            id = R.id.thirdLoginSplitLeft;
            View thirdLoginSplitLeft = rootView.findViewById(id);
            if (thirdLoginSplitLeft == null) {
                break missingId;
            }

            id = R.id.thirdLoginSplitRight;
            View thirdLoginSplitRight = rootView.findViewById(id);
            if (thirdLoginSplitRight == null) {
                break missingId;
            }

            id = R.id.thirdLoginSplitTv;
            TalvidorTextView thirdLoginSplitTv = rootView.findViewById(id);
            if (thirdLoginSplitTv == null) {
                break missingId;
            }

            // Reached only when every lookup above produced a view, which keeps each @NonNull
            // field honest.
            return new ActivityLoginBinding((ConstraintLayout) rootView, accountTypeIndicator,
                    accountTypeViewSwitcher, findPasswordButton, inputEmailView, inputPasswordView, inputPhoneView,
                    inputScrollView, loginActivityContainer, loginBackButton, loginContentContainer, loginNextButton,
                    loginStep1NextButton, loginViewSwitcher, signUpTv, thirdLoginGroup, thirdLoginLeft,
                    thirdLoginRight, thirdLoginSplitLeft, thirdLoginSplitRight, thirdLoginSplitTv);
        }
        // id still holds the ID assigned just before the failing break. For example, a layout
        // lacking thirdLoginRight yields R.id.thirdLoginRight, whose full resource name is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
