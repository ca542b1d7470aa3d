/*
 * Binds R.layout.dialog_hk_short_sell_guide to typed fields: two SubmitButtons, content and title
 * text views, and the root LinearLayout. inflate builds the tree without attaching it through the
 * inflater, optionally adds it to parent, then calls bind. bind resolves the ids in field order
 * and stops at the first miss with a NullPointerException naming that id. Once constructed, every
 * field is final and non-null.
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

public final class DialogHkShortSellGuideBinding implements ViewBinding {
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

    @NonNull
    public final TalvidorTextView tvTitle;

    private DialogHkShortSellGuideBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton cancelBtn,
                                          @NonNull LinearLayout llContent, @NonNull SubmitButton submitButton,
                                          @NonNull TalvidorTextView tvContent, @NonNull TalvidorTextView tvTitle) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.llContent = llContent;
        this.submitButton = submitButton;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHkShortSellGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the returned root has no container layout parameters until
        // a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHkShortSellGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView yields the same view tree as
        // attaching directly. It keeps the returned root equal to the layout's root rather than
        // the parent, which bind relies on.
        View root = inflater.inflate(R.layout.dialog_hk_short_sell_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHkShortSellGuideBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.cancelBtn;
            SubmitButton cancelBtn = rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            // This is the root cast to LinearLayout, not a child lookup. A layout whose root is
            // another view type fails here before tvContent or tvTitle are checked.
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

            // tvTitle is checked last. A layout lacking both tvContent and tvTitle reports
            // tvContent.
            id = R.id.tvTitle;
            TalvidorTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogHkShortSellGuideBinding((LinearLayout) rootView, cancelBtn, llContent, submitButton,
                    tvContent, tvTitle);
        }
        // id still holds the last value assigned before the break, which is always the id whose
        // lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
