/*
 * Binds the send coin input dialog layout to typed fields. inflate builds the view tree under a
 * LinearLayout root and passes it to bind, which finds seven child views by id and returns a
 * holder only when every one is found. Among them are the coin input, the confirm view and its
 * text, a progress bar and a keyboard view inside the layout. The holder keeps only these
 * references and the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogSendCoinInputLayoutBinding implements ViewBinding {
    public final TalvidorTextView myCoinTv;
    public final TalvidorEditTextView coinInputEt;
    public final ShadowLayout shadowContainer;
    /**
     * Typed as GradientFrameLayout, so the view with this id in the layout must be that class or a
     * subclass, or the assignment in bind fails with ClassCastException.
     */
    public final GradientFrameLayout coinConfirmView;
    public final TalvidorTextView coinConfirmTv;
    public final ProgressBar loadingProgress;
    /**
     * Looked up like any other child; nothing here connects it to coinInputEt, so that wiring
     * falls to whoever uses the binding.
     */
    public final NewVirtualKeyboardView virtualKeyboardView;
    private final LinearLayout rootView;

    private DialogSendCoinInputLayoutBinding(LinearLayout rootView, TalvidorTextView myCoinTv, TalvidorEditTextView coinInputEt, ShadowLayout shadowContainer, GradientFrameLayout coinConfirmView, TalvidorTextView coinConfirmTv, ProgressBar loadingProgress, NewVirtualKeyboardView virtualKeyboardView) {
        this.rootView = rootView;
        this.myCoinTv = myCoinTv;
        this.coinInputEt = coinInputEt;
        this.shadowContainer = shadowContainer;
        this.coinConfirmView = coinConfirmView;
        this.coinConfirmTv = coinConfirmTv;
        this.loadingProgress = loadingProgress;
        this.virtualKeyboardView = virtualKeyboardView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and no attaching, so the root comes back detached.
     */
    public static DialogSendCoinInputLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater is never asked to attach, so it returns the root rather than the parent. The
     * root is added afterwards only when requested, and that add throws if parent is null.
     */
    public static DialogSendCoinInputLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_send_coin_input_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogSendCoinInputLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // A break leaves id on the view that was not found, and the lookups after it are skipped.
        missingId:
        {
            id = R.id.myCoinTv;
            TalvidorTextView myCoinTv = rootView.findViewById(id);
            if (myCoinTv == null) {
                break missingId;
            }
            id = R.id.coinInputEt;
            TalvidorEditTextView coinInputEt = rootView.findViewById(id);
            if (coinInputEt == null) {
                break missingId;
            }
            id = R.id.shadowContainer;
            ShadowLayout shadowContainer = rootView.findViewById(id);
            if (shadowContainer == null) {
                break missingId;
            }
            id = R.id.coinConfirmView;
            GradientFrameLayout coinConfirmView = rootView.findViewById(id);
            if (coinConfirmView == null) {
                break missingId;
            }
            id = R.id.coinConfirmTv;
            TalvidorTextView coinConfirmTv = rootView.findViewById(id);
            if (coinConfirmTv == null) {
                break missingId;
            }
            id = R.id.loadingProgress;
            ProgressBar loadingProgress = rootView.findViewById(id);
            if (loadingProgress == null) {
                break missingId;
            }
            id = R.id.virtualKeyboardView;
            NewVirtualKeyboardView virtualKeyboardView = rootView.findViewById(id);
            if (virtualKeyboardView == null) {
                break missingId;
            }
            // Reached only when all seven views are non-null; a root that is not a LinearLayout
            // throws ClassCastException here.
            return new DialogSendCoinInputLayoutBinding((LinearLayout) rootView, myCoinTv, coinInputEt, shadowContainer, coinConfirmView, coinConfirmTv, loadingProgress, virtualKeyboardView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
