/*
 * Wraps the question post widget layout in typed fields. Its LinearLayout root holds a question
 * input, an AztecText detail editor and a LoadingLayout. Inflation goes through bind, which looks
 * up the question input, the detail editor and the loading layout in that order. It throws on the
 * first one absent, so only a full set reaches the private constructor.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.actec.AztecText;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutPostQuestionWidgetBinding implements ViewBinding {
    /**
     * The three views are final and set once in the constructor, so a binding always refers to the
     * views of the root it was bound to.
     */
    public final TalvidorEditTextView inputQuestionEt;
    public final AztecText inputQuestionDetailEt;
    public final LoadingLayout faqLoadingLayout;
    private final LinearLayout rootView;

    private LayoutPostQuestionWidgetBinding(LinearLayout rootView, TalvidorEditTextView inputQuestionEt, AztecText inputQuestionDetailEt, LoadingLayout faqLoadingLayout) {
        this.rootView = rootView;
        this.inputQuestionEt = inputQuestionEt;
        this.inputQuestionDetailEt = inputQuestionDetailEt;
        this.faqLoadingLayout = faqLoadingLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutPostQuestionWidgetBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes are not applied when the caller
        // later adds it to a container.
        return inflate(inflater, null, false);
    }

    public static LayoutPostQuestionWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_post_question_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutPostQuestionWidgetBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.inputQuestionEt;
            TalvidorEditTextView inputQuestionEt = rootView.findViewById(id);
            if (inputQuestionEt == null) {
                break missingId;
            }
            // Reached only after inputQuestionEt was found. The view with this id must be an
            // AztecText, or the assignment throws ClassCastException.
            id = R.id.inputQuestionDetailEt;
            AztecText inputQuestionDetailEt = rootView.findViewById(id);
            if (inputQuestionDetailEt == null) {
                break missingId;
            }
            id = R.id.faqLoadingLayout;
            LoadingLayout faqLoadingLayout = rootView.findViewById(id);
            if (faqLoadingLayout == null) {
                break missingId;
            }
            return new LayoutPostQuestionWidgetBinding((LinearLayout) rootView, inputQuestionEt, inputQuestionDetailEt, faqLoadingLayout);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
