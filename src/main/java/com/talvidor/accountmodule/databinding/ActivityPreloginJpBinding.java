/*
 * Gives typed access to the views of the activity_prelogin_jp layout. inflate builds the tree and
 * passes its root to bind. bind finds five children by ID and returns a binding only if every one
 * exists. Otherwise it throws, naming the first missing ID. Unlike the root-aliasing bindings, no
 * field here is the root itself, so the content container is looked up like any other child.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;

public final class ActivityPreloginJpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * actionButton and switchButton share the SubmitButton type but are resolved from separate
     * IDs, so they refer to different views.
     */
    @NonNull
    public final SubmitButton actionButton;

    @NonNull
    public final AppCompatImageView preloginBackButton;

    @NonNull
    public final ConstraintLayout preloginContentContainer;

    @NonNull
    public final SubmitButton switchButton;

    @NonNull
    public final AppCompatImageView talvidorLogo;

    /**
     * Private, so instances come only from bind, once every reference is known to be non-null.
     */
    private ActivityPreloginJpBinding(@NonNull ConstraintLayout rootView, @NonNull SubmitButton actionButton,
            @NonNull AppCompatImageView preloginBackButton, @NonNull ConstraintLayout preloginContentContainer,
            @NonNull SubmitButton switchButton, @NonNull AppCompatImageView talvidorLogo) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.preloginBackButton = preloginBackButton;
        this.preloginContentContainer = preloginContentContainer;
        this.switchButton = switchButton;
        this.talvidorLogo = talvidorLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreloginJpBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attach set to false, so the root is built without
        // parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreloginJpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached, so a given parent supplies only layout parameters. A true
        // attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_prelogin_jp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreloginJpBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.actionButton;
            SubmitButton actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.preloginBackButton;
            AppCompatImageView preloginBackButton = rootView.findViewById(id);
            if (preloginBackButton == null) {
                break missingId;
            }

            // This container is found by ID rather than taken from the root, so the layout must
            // give it this ID explicitly.
            id = R.id.preloginContentContainer;
            ConstraintLayout preloginContentContainer = rootView.findViewById(id);
            if (preloginContentContainer == null) {
                break missingId;
            }

            id = R.id.switchButton;
            SubmitButton switchButton = rootView.findViewById(id);
            if (switchButton == null) {
                break missingId;
            }

            id = R.id.talvidorLogo;
            AppCompatImageView talvidorLogo = rootView.findViewById(id);
            if (talvidorLogo == null) {
                break missingId;
            }

            // The root is cast only here, after all five lookups succeed. A root that is not a
            // ConstraintLayout therefore fails with ClassCastException rather than the
            // missing-view error.
            return new ActivityPreloginJpBinding((ConstraintLayout) rootView, actionButton, preloginBackButton,
                    preloginContentContainer, switchButton, talvidorLogo);
        }
        // id holds the ID assigned just before the failing break. For example, a layout without
        // switchButton reports R.id.switchButton by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
