/*
 * Binds the views of R.layout.dialog_hk_risk_dialog to typed final fields. Either inflate overload
 * builds the tree and passes its root to bind. bind looks up each required child by id and returns
 * a fully populated binding, or throws with the name of the first id it could not find. The root
 * must be a LinearLayout, and it serves as both getRoot and llContent. The constructor is private,
 * so callers get an instance only through inflate or bind.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class DialogHkRiskDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SubmitButton cancelBtn;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final SubmitButton submitButton;

    @NonNull
    public final TalvidorTextView tvContent;

    private DialogHkRiskDialogBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton cancelBtn,
                                      @NonNull LinearLayout llContent, @NonNull SubmitButton submitButton,
                                      @NonNull TalvidorTextView tvContent) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.llContent = llContent;
        this.submitButton = submitButton;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHkRiskDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout parameters from a container and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHkRiskDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout parameters. Attaching
        // happens through addView below, which means parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_hk_risk_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHkRiskDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.cancelBtn;
            SubmitButton cancelBtn = rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            // llContent is not looked up by id. It is the root itself cast to LinearLayout, so
            // llContent and getRoot return the same view. A root of any other type fails here with
            // ClassCastException.
            LinearLayout llContent = (LinearLayout) rootView;

            id = R.id.submitButton;
            SubmitButton submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TalvidorTextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            return new DialogHkRiskDialogBinding((LinearLayout) rootView, cancelBtn, llContent, submitButton,
                    tvContent);
        }
        // getResourceName gives the name in the form package:id/name, for example the one for
        // R.id.tvContent. The exception message therefore identifies the absent view instead of
        // showing only a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
