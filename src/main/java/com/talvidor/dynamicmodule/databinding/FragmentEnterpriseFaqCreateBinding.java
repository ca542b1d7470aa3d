/*
 * Binds the views of the fragment_enterprise_faq_create layout to typed fields: inflate parses the
 * layout and passes its root to bind, which finds a submit button, a text input and an extra
 * keyboard view, throwing if any is absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.dynamicmodule.R;

public final class FragmentEnterpriseFaqCreateBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SubmitButton btSubmit;

    @NonNull
    public final TalvidorEditTextView etvFaqContent;

    @NonNull
    public final View extraKeyboardView;

    private FragmentEnterpriseFaqCreateBinding(@NonNull ConstraintLayout rootView,
            @NonNull SubmitButton btSubmit, @NonNull TalvidorEditTextView etvFaqContent,
            @NonNull View extraKeyboardView) {
        this.rootView = rootView;
        this.btSubmit = btSubmit;
        this.etvFaqContent = etvFaqContent;
        this.extraKeyboardView = extraKeyboardView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEnterpriseFaqCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEnterpriseFaqCreateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout params, while false keeps it
        // detached so the addView below attaches it at most once.
        View root = inflater.inflate(R.layout.fragment_enterprise_faq_create, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEnterpriseFaqCreateBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is reset before each lookup, so a break leaves it at the id that failed; if
        // etvFaqContent is absent, id equals R.id.etvFaqContent and extraKeyboardView is never
        // searched.
        missingId: {
            id = R.id.btSubmit;
            SubmitButton btSubmit = rootView.findViewById(id);
            if (btSubmit == null) {
                break missingId;
            }

            id = R.id.etvFaqContent;
            TalvidorEditTextView etvFaqContent = rootView.findViewById(id);
            if (etvFaqContent == null) {
                break missingId;
            }

            id = R.id.extraKeyboardView;
            View extraKeyboardView = rootView.findViewById(id);
            if (extraKeyboardView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new FragmentEnterpriseFaqCreateBinding((ConstraintLayout) rootView, btSubmit,
                    etvFaqContent, extraKeyboardView);
        }
        // getResourceName turns the integer id into its package:type/name form so the message
        // names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
