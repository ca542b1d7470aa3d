/*
 * Binds the dialog_screener_name_layout tree, a LinearLayout holding a submit button, an edit text
 * and two text views. inflate creates the tree and calls bind. bind checks each child by ID and
 * either returns a binding with all four or throws, naming the first one absent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class DialogScreenerNameLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SubmitButton completeBtn;

    @NonNull
    public final TalvidorEditTextView etInput;

    @NonNull
    public final TalvidorTextView tvCount;

    @NonNull
    public final TalvidorTextView tvTitle;

    private DialogScreenerNameLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull SubmitButton completeBtn, @NonNull TalvidorEditTextView etInput,
            @NonNull TalvidorTextView tvCount, @NonNull TalvidorTextView tvTitle) {
        this.rootView = rootView;
        this.completeBtn = completeBtn;
        this.etInput = etInput;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScreenerNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root, inflated without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScreenerNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the returned view is the layout root; parent only
        // shapes the layout params.
        View root = inflater.inflate(R.layout.dialog_screener_name_layout, parent, false);
        // Requires parent to be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScreenerNameLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Unlike the screener select layouts, the IDs here use camelCase, such as R.id.tvCount
        // rather than R.id.tv_count, so they are separate resource IDs.
        missingId: {
            id = R.id.completeBtn;
            SubmitButton completeBtn = rootView.findViewById(id);
            if (completeBtn == null) {
                break missingId;
            }

            id = R.id.etInput;
            // etInput must be a TalvidorEditTextView or a subclass, or the assignment throws
            // ClassCastException.
            TalvidorEditTextView etInput = rootView.findViewById(id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.tvCount;
            TalvidorTextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The LinearLayout cast throws ClassCastException if bind was given another root type.
            return new DialogScreenerNameLayoutBinding((LinearLayout) rootView, completeBtn, etInput, tvCount, tvTitle);
        }
        // The failed ID's resource name goes into the NullPointerException message; for example,
        // it is the tvTitle entry if only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
