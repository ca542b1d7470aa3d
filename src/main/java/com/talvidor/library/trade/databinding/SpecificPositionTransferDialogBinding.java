/*
 * Binds the specific_position_transfer_dialog layout, rooted in a ConstraintLayout, to seven child
 * views. They are a StateTextView, a PositionTransferEditText, a StateConstraintLayout, a
 * NewVirtualKeyboardView, a SubmitButton and two TalvidorTextViews. Both inflate overloads build
 * the tree and pass it to bind, which finds the children one at a time in a fixed order. The first
 * missing id ends binding with a NullPointerException naming it, so every field of a returned
 * binding is set.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.common.position.widget.PositionTransferEditText;
import com.talvidor.library.trade.R;

public final class SpecificPositionTransferDialogBinding implements ViewBinding {
    @NonNull
    public final StateTextView availableTextView;
    @NonNull
    public final PositionTransferEditText editTextView;
    @NonNull
    public final StateConstraintLayout inputLayout;
    @NonNull
    public final NewVirtualKeyboardView keyBoardLayout;
    @NonNull
    public final SubmitButton nextButton;
    /**
     * Private; callers reach the root only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TalvidorTextView tarnsferTipsView;
    @NonNull
    public final TalvidorTextView titleView;

    /**
     * tarnsferTipsView and titleView are both TalvidorTextView, so swapping these arguments compiles
     * but binds the wrong views.
     */
    private SpecificPositionTransferDialogBinding(@NonNull ConstraintLayout rootView, @NonNull StateTextView availableTextView, @NonNull PositionTransferEditText editTextView, @NonNull StateConstraintLayout inputLayout, @NonNull NewVirtualKeyboardView keyBoardLayout, @NonNull SubmitButton nextButton, @NonNull TalvidorTextView tarnsferTipsView, @NonNull TalvidorTextView titleView) {
        this.rootView = rootView;
        this.availableTextView = availableTextView;
        this.editTextView = editTextView;
        this.inputLayout = inputLayout;
        this.keyBoardLayout = keyBoardLayout;
        this.nextButton = nextButton;
        this.tarnsferTipsView = tarnsferTipsView;
        this.titleView = titleView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SpecificPositionTransferDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root's layout_* attributes are not turned into layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SpecificPositionTransferDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the returned view is the dialog layout's own root. The parent,
        // when given, only supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.specific_position_transfer_dialog, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static SpecificPositionTransferDialogBinding bind(@NonNull View view) {
        // Lookups run in the same order as the constructor's parameters, and id is reassigned
        // before each so the throw can name the one that failed.
        int id = R.id.availableTextView;
        StateTextView availableTextView = (StateTextView) view.findViewById(id);
        if (availableTextView != null) {
            id = R.id.editTextView;
            PositionTransferEditText editTextView = (PositionTransferEditText) view.findViewById(id);
            if (editTextView != null) {
                id = R.id.inputLayout;
                StateConstraintLayout inputLayout = (StateConstraintLayout) view.findViewById(id);
                if (inputLayout != null) {
                    id = R.id.keyBoardLayout;
                    // A view with this id that is not a NewVirtualKeyboardView throws
                    // ClassCastException at this cast rather than reaching the null check.
                    NewVirtualKeyboardView keyBoardLayout = (NewVirtualKeyboardView) view.findViewById(id);
                    if (keyBoardLayout != null) {
                        id = R.id.nextButton;
                        SubmitButton nextButton = (SubmitButton) view.findViewById(id);
                        if (nextButton != null) {
                            id = R.id.tarnsferTipsView;
                            TalvidorTextView tarnsferTipsView = (TalvidorTextView) view.findViewById(id);
                            if (tarnsferTipsView != null) {
                                id = R.id.titleView;
                                TalvidorTextView titleView = (TalvidorTextView) view.findViewById(id);
                                if (titleView != null) {
                                    // Reached only when all seven lookups succeeded. If the
                                    // layout's root is not a ConstraintLayout, this root cast
                                    // throws ClassCastException.
                                    return new SpecificPositionTransferDialogBinding((ConstraintLayout) view, availableTextView, editTextView, inputLayout, keyBoardLayout, nextButton, tarnsferTipsView, titleView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view is present except titleView, the chain passes tarnsferTipsView
        // and stops at the last check. id is then R.id.titleView, so the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
