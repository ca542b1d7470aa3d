/*
 * Gives typed access to the eight child views of the item_hot_faq layout under its
 * ConstraintLayout root: four TalvidorTextViews, two plain Views, an AppCompatImageView and a
 * QuestionUserInfoView. Both inflate overloads build the tree and pass its root to bind. bind
 * finds the children in a fixed order and either stores them in final fields or throws a
 * NullPointerException naming the first ID not found.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.QuestionUserInfoView;

public final class ItemHotFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View hotFaqAgreeNumSplit;

  @NonNull
  public final TalvidorTextView hotFaqAnswerNumTv;

  @NonNull
  public final TalvidorTextView hotFaqAnswerTv;

  @NonNull
  public final View hotFaqCommentNumSplit;

  @NonNull
  public final AppCompatImageView hotFaqQuestionIcon;

  @NonNull
  public final TalvidorTextView hotFaqQuestionTv;

  @NonNull
  public final TalvidorTextView hotFaqTimeTv;

  @NonNull
  public final QuestionUserInfoView questionUserInfoView;

  /**
   * The constructor is private, so instances come only from bind, after every child has been found
   * non-null.
   */
  private ItemHotFaqBinding(@NonNull ConstraintLayout rootView, @NonNull View hotFaqAgreeNumSplit,
      @NonNull TalvidorTextView hotFaqAnswerNumTv, @NonNull TalvidorTextView hotFaqAnswerTv,
      @NonNull View hotFaqCommentNumSplit, @NonNull AppCompatImageView hotFaqQuestionIcon,
      @NonNull TalvidorTextView hotFaqQuestionTv, @NonNull TalvidorTextView hotFaqTimeTv,
      @NonNull QuestionUserInfoView questionUserInfoView) {
    this.rootView = rootView;
    this.hotFaqAgreeNumSplit = hotFaqAgreeNumSplit;
    this.hotFaqAnswerNumTv = hotFaqAnswerNumTv;
    this.hotFaqAnswerTv = hotFaqAnswerTv;
    this.hotFaqCommentNumSplit = hotFaqCommentNumSplit;
    this.hotFaqQuestionIcon = hotFaqQuestionIcon;
    this.hotFaqQuestionTv = hotFaqQuestionTv;
    this.hotFaqTimeTv = hotFaqTimeTv;
    this.questionUserInfoView = questionUserInfoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the view returned is the layout root that bind checks.
    // The parent, if any, supplies layout params, and attaching through addView requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.item_hot_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotFaqBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the eight lookups, so whichever break fires leaves it naming
    // the view that failed.
    int id;
    missingId: {
      id = R.id.hot_faq_agree_num_split;
      // Typed as View, so any kind of view under this ID satisfies the lookup; the same holds for
      // hot_faq_comment_num_split below.
      View hotFaqAgreeNumSplit = rootView.findViewById(id);
      if (hotFaqAgreeNumSplit == null) {
        break missingId;
      }

      id = R.id.hot_faq_answer_num_tv;
      TalvidorTextView hotFaqAnswerNumTv = rootView.findViewById(id);
      if (hotFaqAnswerNumTv == null) {
        break missingId;
      }

      id = R.id.hot_faq_answer_tv;
      TalvidorTextView hotFaqAnswerTv = rootView.findViewById(id);
      if (hotFaqAnswerTv == null) {
        break missingId;
      }

      id = R.id.hot_faq_comment_num_split;
      View hotFaqCommentNumSplit = rootView.findViewById(id);
      if (hotFaqCommentNumSplit == null) {
        break missingId;
      }

      id = R.id.hot_faq_question_icon;
      AppCompatImageView hotFaqQuestionIcon = rootView.findViewById(id);
      if (hotFaqQuestionIcon == null) {
        break missingId;
      }

      id = R.id.hot_faq_question_tv;
      TalvidorTextView hotFaqQuestionTv = rootView.findViewById(id);
      if (hotFaqQuestionTv == null) {
        break missingId;
      }

      id = R.id.hot_faq_time_tv;
      TalvidorTextView hotFaqTimeTv = rootView.findViewById(id);
      if (hotFaqTimeTv == null) {
        break missingId;
      }

      id = R.id.questionUserInfoView;
      // QuestionUserInfoView is looked up last, so it is searched only when the seven earlier
      // children are all present. For example, a missing hot_faq_time_tv stops the bind before
      // this line and is the ID reported.
      QuestionUserInfoView questionUserInfoView = rootView.findViewById(id);
      if (questionUserInfoView == null) {
        break missingId;
      }

      return new ItemHotFaqBinding((ConstraintLayout) rootView, hotFaqAgreeNumSplit,
          hotFaqAnswerNumTv, hotFaqAnswerTv, hotFaqCommentNumSplit, hotFaqQuestionIcon,
          hotFaqQuestionTv, hotFaqTimeTv, questionUserInfoView);
    }
    // getResourceName turns the numeric id into its resource name, so the failure message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
