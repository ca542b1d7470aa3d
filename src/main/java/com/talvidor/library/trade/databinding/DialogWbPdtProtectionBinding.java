/*
 * Binds the dialog_wb_pdt_protection layout, whose root is a LinearLayout, to typed fields for its
 * two SubmitButton views, its text view and a content layout. inflate passes the inflated root to
 * bind. bind finds three children by id and, if one is absent, throws an exception that names the
 * first one missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogWbPdtProtectionBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final SubmitButton cancelBtn;

    /**
     * Holds the same object as rootView, since bind assigns it from the root instead of from an id
     * lookup.
     */
    public final LinearLayout llContent;

    public final SubmitButton submitButton;

    public final TalvidorTextView tvContent;

    private DialogWbPdtProtectionBinding(
            LinearLayout rootView, SubmitButton cancelBtn,
            LinearLayout llContent, SubmitButton submitButton,
            TalvidorTextView tvContent) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.llContent = llContent;
        this.submitButton = submitButton;
        this.tvContent = tvContent;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogWbPdtProtectionBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogWbPdtProtectionBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, which bind needs as a
        // LinearLayout; attaching happens below when requested.
        View root = inflater.inflate(R.layout.dialog_wb_pdt_protection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogWbPdtProtectionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cancelBtn;
            SubmitButton cancelBtn = (SubmitButton) rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            // The root view itself is the content layout
            LinearLayout llContent = (LinearLayout) rootView;

            // Because llContent needed no lookup, it can never be the view reported missing; only
            // cancelBtn, submitButton and tvContent can.
            id = R.id.submitButton;
            SubmitButton submitButton = (SubmitButton) rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TalvidorTextView tvContent = (TalvidorTextView) rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            // The root is cast here and for llContent above; once cancelBtn is found, a root that
            // is not a LinearLayout fails at that earlier cast with ClassCastException.
            return new DialogWbPdtProtectionBinding((LinearLayout) rootView, cancelBtn, llContent,
                    submitButton, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
