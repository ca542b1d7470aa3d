/*
 * Holds typed references to the views of a two-button dialog layout: a cancel frame, a confirm
 * view, a scroll container, a content text, a title text and a top icon. The inflate methods
 * create the view tree and pass its root to bind, which searches the whole tree for the six
 * children by ID in a fixed order and builds the binding only when every one is found. Every
 * public field of a returned binding is therefore non-null. Lookups happen once, at bind time, so
 * views added or replaced later are not reflected in the fields.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.GradientShadowView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;

public final class DialogCommentsAgreeLayoutBinding implements ViewBinding {
    @NonNull
    private final StateLinearLayout rootView;

    @NonNull
    public final FrameLayout cancelBtn;

    @NonNull
    public final GradientShadowView confirmBtn;

    @NonNull
    public final NestedScrollView contentContainer;

    @NonNull
    public final TalvidorTextView contentTv;

    @NonNull
    public final TalvidorTextView titleTv;

    @NonNull
    public final GradientTextView topIcon;

    /**
     * Private so that instances come only from bind, after every argument has been found.
     */
    private DialogCommentsAgreeLayoutBinding(@NonNull StateLinearLayout rootView, @NonNull FrameLayout cancelBtn,
            @NonNull GradientShadowView confirmBtn, @NonNull NestedScrollView contentContainer,
            @NonNull TalvidorTextView contentTv, @NonNull TalvidorTextView titleTv, @NonNull GradientTextView topIcon) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.contentContainer = contentContainer;
        this.contentTv = contentTv;
        this.titleTv = titleTv;
        this.topIcon = topIcon;
    }

    @Override
    @NonNull
    public StateLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommentsAgreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommentsAgreeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false stops the inflater from attaching the root itself, so it returns the layout root
        // rather than the parent and bind casts the right view; attaching, when asked, is done by
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_comments_agree_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommentsAgreeLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The block is left by break at the first missing view; since id is set before each search
        // it names that view, e.g. a layout lacking titleTv leaves id at R.id.titleTv after
        // cancelBtn through contentTv resolve, and topIcon is never searched.
        missingId: {
            id = R.id.cancelBtn;
            FrameLayout cancelBtn = rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            GradientShadowView confirmBtn = rootView.findViewById(id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.contentContainer;
            NestedScrollView contentContainer = rootView.findViewById(id);
            if (contentContainer == null) {
                break missingId;
            }

            // contentTv is searched from the root, not from inside contentContainer, so bind does
            // not check that the text sits in the scroll container.
            id = R.id.contentTv;
            TalvidorTextView contentTv = rootView.findViewById(id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TalvidorTextView titleTv = rootView.findViewById(id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.topIcon;
            GradientTextView topIcon = rootView.findViewById(id);
            if (topIcon == null) {
                break missingId;
            }

            // The root is cast, not searched, so a root that is not a StateLinearLayout throws
            // ClassCastException instead of the missing-view error.
            return new DialogCommentsAgreeLayoutBinding((StateLinearLayout) rootView, cancelBtn, confirmBtn,
                    contentContainer, contentTv, titleTv, topIcon);
        }
        // Runs only after a break; getResourceName gives the full package:id/name form, e.g.
        // ending in id/topIcon, so the absent view can be located in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
