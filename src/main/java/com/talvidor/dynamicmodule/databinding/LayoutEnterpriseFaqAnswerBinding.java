/*
 * Binds an answer card whose root is a GradientConstraintLayout containing a content
 * TalvidorTextView, a ConstraintLayout header, a CircleImageView and a name TalvidorTextView.
 * inflate creates the view tree and passes it to bind. bind finds the four children by id in order
 * and either builds the binding or throws a single NullPointerException naming the first missing
 * id. The root is kept only as rootView and returned by getRoot with its specific type.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class LayoutEnterpriseFaqAnswerBinding implements ViewBinding {
  @NonNull
  private final GradientConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView faqAnswerContent;

  @NonNull
  public final ConstraintLayout faqAnswerHeaderLayout;

  @NonNull
  public final CircleImageView faqAnswerUserAvatar;

  @NonNull
  public final TalvidorTextView faqAnswerUserName;

  private LayoutEnterpriseFaqAnswerBinding(@NonNull GradientConstraintLayout rootView,
      @NonNull TalvidorTextView faqAnswerContent,
      @NonNull ConstraintLayout faqAnswerHeaderLayout,
      @NonNull CircleImageView faqAnswerUserAvatar, @NonNull TalvidorTextView faqAnswerUserName) {
    this.rootView = rootView;
    this.faqAnswerContent = faqAnswerContent;
    this.faqAnswerHeaderLayout = faqAnswerHeaderLayout;
    this.faqAnswerUserAvatar = faqAnswerUserAvatar;
    this.faqAnswerUserName = faqAnswerUserName;
  }

  @Override
  @NonNull
  public GradientConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnterpriseFaqAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root without a parent and without parent-derived layout params, so
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnterpriseFaqAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Passing a parent only affects layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_enterprise_faq_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnterpriseFaqAnswerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup records its id and jumps past the return to the shared throw.
    missingId: {
      TalvidorTextView faqAnswerContent = (TalvidorTextView) rootView.findViewById(R.id.faqAnswerContent);
      if (faqAnswerContent == null) {
        id = R.id.faqAnswerContent;
        break missingId;
      }

      // The header container and the views inside it are looked up separately from the root.
      // findViewById reaches them at any depth, so moving the avatar inside the header does not
      // change the lookup.
      ConstraintLayout faqAnswerHeaderLayout = (ConstraintLayout) rootView.findViewById(R.id.faqAnswerHeaderLayout);
      if (faqAnswerHeaderLayout == null) {
        id = R.id.faqAnswerHeaderLayout;
        break missingId;
      }

      // Example: if faqAnswerHeaderLayout is present but faqAnswerUserAvatar and faqAnswerUserName
      // are both absent, this check fails first and its id is reported.
      CircleImageView faqAnswerUserAvatar = (CircleImageView) rootView.findViewById(R.id.faqAnswerUserAvatar);
      if (faqAnswerUserAvatar == null) {
        id = R.id.faqAnswerUserAvatar;
        break missingId;
      }

      TalvidorTextView faqAnswerUserName = (TalvidorTextView) rootView.findViewById(R.id.faqAnswerUserName);
      if (faqAnswerUserName == null) {
        id = R.id.faqAnswerUserName;
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a GradientConstraintLayout throws
      // ClassCastException here, after every child lookup has already passed.
      return new LayoutEnterpriseFaqAnswerBinding((GradientConstraintLayout) rootView,
          faqAnswerContent, faqAnswerHeaderLayout, faqAnswerUserAvatar, faqAnswerUserName);
    }
    // id always holds the first failed lookup because each break happens right after its own
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
