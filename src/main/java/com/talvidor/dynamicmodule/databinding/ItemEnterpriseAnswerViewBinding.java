/*
 * Binds an answer row for enterprise FAQ content: a ConstraintLayout root holding a question-user
 * view and an answer text. inflate builds the tree, attaches it to the parent only if asked, and
 * passes the root to bind. bind finds both children by id and returns the binding, or throws an
 * exception naming the first id it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.enterprise.views.EnterpriseQuestionUserView;

public final class ItemEnterpriseAnswerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnterpriseQuestionUserView faqQuestionUserView;

  @NonNull
  public final TalvidorTextView tvAnswerContent;

  private ItemEnterpriseAnswerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnterpriseQuestionUserView faqQuestionUserView,
      @NonNull TalvidorTextView tvAnswerContent) {
    this.rootView = rootView;
    this.faqQuestionUserView = faqQuestionUserView;
    this.tvAnswerContent = tvAnswerContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnterpriseAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnterpriseAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only shapes the root's layout params. The manual addView below
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_enterprise_answer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnterpriseAnswerViewBinding bind(@NonNull View rootView) {
    int id;
    // faqQuestionUserView is looked up before tvAnswerContent. If both were missing, the exception
    // would name only faqQuestionUserView.
    missingId: {
      id = R.id.faqQuestionUserView;
      // The found view is cast to EnterpriseQuestionUserView, so a different class at this id
      // throws ClassCastException instead of the missing-id exception.
      EnterpriseQuestionUserView faqQuestionUserView = (EnterpriseQuestionUserView) rootView.findViewById(id);
      if (faqQuestionUserView == null) {
        break missingId;
      }

      id = R.id.tvAnswerContent;
      TalvidorTextView tvAnswerContent = (TalvidorTextView) rootView.findViewById(id);
      if (tvAnswerContent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, after both children are known to exist.
      return new ItemEnterpriseAnswerViewBinding((ConstraintLayout) rootView, faqQuestionUserView,
          tvAnswerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
