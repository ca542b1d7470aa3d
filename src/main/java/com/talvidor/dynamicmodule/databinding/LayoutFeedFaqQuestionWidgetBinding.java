/*
 * Binds the feed FAQ question widget layout, whose LinearLayout root holds an answer-content text
 * view and a question-title view. Inflation passes the new tree to bind, which requires both
 * children and throws on the first one it cannot find, naming its ID.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.post.child.answer.AnswerTextView;

/**
 * Immutable after construction; the private constructor is reached only from bind.
 */
public final class LayoutFeedFaqQuestionWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvAnswerContent;

  @NonNull
  public final AnswerTextView tvQuestionTitle;

  private LayoutFeedFaqQuestionWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tvAnswerContent, @NonNull AnswerTextView tvQuestionTitle) {
    this.rootView = rootView;
    this.tvAnswerContent = tvAnswerContent;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedFaqQuestionWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedFaqQuestionWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; it is attached separately below, so bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.layout_feed_faq_question_widget, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedFaqQuestionWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in a fixed order, so when both views are absent the error names
      // tvAnswerContent.
      id = R.id.tvAnswerContent;
      TalvidorTextView tvAnswerContent = rootView.findViewById(id);
      if (tvAnswerContent == null) {
        break missingId;
      }

      id = R.id.tvQuestionTitle;
      AnswerTextView tvQuestionTitle = rootView.findViewById(id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element is
      // some other type.
      return new LayoutFeedFaqQuestionWidgetBinding((LinearLayout) rootView, tvAnswerContent,
          tvQuestionTitle);
    }
    // id still holds the failed lookup's resource, so the message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
