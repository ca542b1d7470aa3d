/*
 * Binds the views of an agreement dialog layout: two SubmitButtons, a sign input with tips, a
 * content text and a divider view. inflate builds the tree from
 * R.layout.layout_agreement_dialog_fragment and calls bind. bind resolves six children by id,
 * takes llContent from the root itself rather than by id, and throws on the first missing child.
 * rootView and llContent therefore always refer to the same object.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutAgreementDialogFragmentBinding implements ViewBinding {
    public final SubmitButton cancelBtn;
    /**
     * A plain View found by R.id.inputSplit, with no narrower type required.
     */
    public final View inputSplit;
    public final LinearLayout llContent;
    private final LinearLayout rootView;
    public final TalvidorEditTextView signInput;
    public final TalvidorTextView signTips;
    public final SubmitButton submitButton;
    public final TalvidorTextView tvContent;

    /**
     * The first and fourth arguments receive the same root object from bind, so rootView and
     * llContent share one LinearLayout.
     */
    private LayoutAgreementDialogFragmentBinding(LinearLayout linearLayout, SubmitButton submitButton, View view, LinearLayout linearLayout2, TalvidorEditTextView talvidorEditTextView, TalvidorTextView talvidorTextView, SubmitButton submitButton2, TalvidorTextView talvidorTextView2) {
        this.rootView = linearLayout;
        this.cancelBtn = submitButton;
        this.inputSplit = view;
        this.llContent = linearLayout2;
        this.signInput = talvidorEditTextView;
        this.signTips = talvidorTextView;
        this.submitButton = submitButton2;
        this.tvContent = talvidorTextView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutAgreementDialogFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is used only for layout params during inflation. Attaching happens through
     * addView when attachToParent is true, which requires a non-null viewGroup.
     */
    public static LayoutAgreementDialogFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_agreement_dialog_fragment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups stop at the first null, and id tracks the one last tried for the error message.
     */
    public static LayoutAgreementDialogFragmentBinding bind(View view) {
        int id = R.id.cancelBtn;
        SubmitButton submitButton = (SubmitButton) view.findViewById(id);
        View inputSplitView;
        // Thanks to short-circuit &&, id becomes R.id.inputSplit only if cancelBtn was found. A
        // missing cancelBtn is therefore reported as cancelBtn, and a missing inputSplit as
        // inputSplit.
        if (submitButton != null && (inputSplitView = view.findViewById((id = R.id.inputSplit))) != null) {
            // The root view itself serves as llContent
            LinearLayout linearLayout = (LinearLayout) view;
            id = R.id.signInput;
            TalvidorEditTextView talvidorEditTextView = (TalvidorEditTextView) view.findViewById(id);
            if (talvidorEditTextView != null) {
                id = R.id.signTips;
                TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(id);
                if (talvidorTextView != null) {
                    id = R.id.submitButton;
                    SubmitButton submitButton2 = (SubmitButton) view.findViewById(id);
                    if (submitButton2 != null) {
                        id = R.id.tvContent;
                        TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(id);
                        if (talvidorTextView2 != null) {
                            // linearLayout is passed twice, as the root and as llContent.
                            return new LayoutAgreementDialogFragmentBinding(linearLayout, submitButton, inputSplitView, linearLayout, talvidorEditTextView, talvidorTextView, submitButton2, talvidorTextView2);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. The message names the resource of the id last
        // assigned.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
