/*
 * Binds R.layout.dialog_option_order_confirm_v2, whose root is a DragBottomRelativeLayout holding
 * a ViewStub, a submit button and a top icon view. inflate builds the tree and passes the root to
 * bind. bind resolves the three ids in order and returns a binding, or throws a
 * NullPointerException naming the first missing one. The stubbed content is not inflated here, so
 * the caller decides when to inflate confirmViewStub.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.library.trade.R;

public final class DialogOptionOrderConfirmV2Binding implements ViewBinding {
    @NonNull
    private final DragBottomRelativeLayout rootView;

    /**
     * This field keeps pointing at the ViewStub itself. After the stub is inflated it is removed
     * from the hierarchy, so the inflated content must be taken from ViewStub.inflate's return
     * value or found by id, not from this field.
     */
    @NonNull
    public final ViewStub confirmViewStub;

    @NonNull
    public final SubmitButton submitButton;

    /**
     * topIcon is held as a plain View, so any view class under that id passes the lookup.
     */
    @NonNull
    public final View topIcon;

    private DialogOptionOrderConfirmV2Binding(@NonNull DragBottomRelativeLayout rootView,
                                              @NonNull ViewStub confirmViewStub,
                                              @NonNull SubmitButton submitButton, @NonNull View topIcon) {
        this.rootView = rootView;
        this.confirmViewStub = confirmViewStub;
        this.submitButton = submitButton;
        this.topIcon = topIcon;
    }

    @Override
    @NonNull
    public DragBottomRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOptionOrderConfirmV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOptionOrderConfirmV2Binding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater, and bind casts it to
        // DragBottomRelativeLayout. The layout's root must be of that class.
        View root = inflater.inflate(R.layout.dialog_option_order_confirm_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOptionOrderConfirmV2Binding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.confirmViewStub;
            // The lookup succeeds only while the stub is still in the tree. Calling bind after the
            // stub has been inflated finds no view with this id.
            ViewStub confirmViewStub = rootView.findViewById(id);
            if (confirmViewStub == null) {
                break missingId;
            }

            id = R.id.submitButton;
            SubmitButton submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.topIcon;
            View topIcon = rootView.findViewById(id);
            if (topIcon == null) {
                break missingId;
            }

            // Arguments follow the field order, and the root is cast only after every lookup has
            // succeeded.
            return new DialogOptionOrderConfirmV2Binding((DragBottomRelativeLayout) rootView, confirmViewStub,
                    submitButton, topIcon);
        }
        // id holds whichever of the three ids failed, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
