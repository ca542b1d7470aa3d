/*
 * Holds direct references to the views of the FAQ answer detail header layout, so callers can
 * reach them without repeated lookups. Both inflate overloads turn the layout resource into a view
 * tree and pass it to bind. bind looks up each required child by ID and hands them all to the
 * private constructor. It stops at the first child it cannot find and throws an exception naming
 * that ID. The translate section is wrapped in its own nested binding, and the root
 * ConstraintLayout also serves as the header container.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.QuestionUserInfoView;

/**
 * Instances can only come from bind, because the constructor is private; every field is final and
 * is set exactly once.
 */
public final class LayoutFaqAnswerDetailHeaderBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientLinearLayout answerDetailAnswerNumLayout;

  @NonNull
  public final TalvidorTextView answerDetailAnswerNumTv;

  @NonNull
  public final Group answerDetailDeleteHideGroup;

  @NonNull
  public final LinearLayout answerDetailEditAnswerButton;

  @NonNull
  public final IconFontTextView answerDetailEditAnswerIcon;

  @NonNull
  public final TalvidorTextView answerDetailEditAnswerTv;

  @NonNull
  public final View answerDetailHeaderButtonDiv;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself rather than
   * looking up a child for it.
   */
  @NonNull
  public final ConstraintLayout answerDetailHeaderContainer;

  @NonNull
  public final View answerDetailHeaderDiv;

  @NonNull
  public final View answerDetailHeaderSpace;

  @NonNull
  public final LinearLayout answerDetailInviteButton;

  @NonNull
  public final AppCompatImageView answerDetailMyAnswerIcon;

  @NonNull
  public final TalvidorTextView answerDetailQuestionTv;

  @NonNull
  public final LinearLayout answerNumAndTranslateContainer;

  /**
   * A nested binding over the questionTranslateView child rather than a plain view, so that
   * layout's own children are reached through this object.
   */
  @NonNull
  public final LayoutPostTranslateBinding questionTranslateView;

  @NonNull
  public final QuestionUserInfoView questionUserInfoView;

  /**
   * Only stores its arguments; all lookups and null checks happen in bind before this constructor
   * runs.
   */
  private LayoutFaqAnswerDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientLinearLayout answerDetailAnswerNumLayout,
      @NonNull TalvidorTextView answerDetailAnswerNumTv, @NonNull Group answerDetailDeleteHideGroup,
      @NonNull LinearLayout answerDetailEditAnswerButton,
      @NonNull IconFontTextView answerDetailEditAnswerIcon,
      @NonNull TalvidorTextView answerDetailEditAnswerTv, @NonNull View answerDetailHeaderButtonDiv,
      @NonNull ConstraintLayout answerDetailHeaderContainer, @NonNull View answerDetailHeaderDiv,
      @NonNull View answerDetailHeaderSpace, @NonNull LinearLayout answerDetailInviteButton,
      @NonNull AppCompatImageView answerDetailMyAnswerIcon,
      @NonNull TalvidorTextView answerDetailQuestionTv,
      @NonNull LinearLayout answerNumAndTranslateContainer,
      @NonNull LayoutPostTranslateBinding questionTranslateView,
      @NonNull QuestionUserInfoView questionUserInfoView) {
    this.rootView = rootView;
    this.answerDetailAnswerNumLayout = answerDetailAnswerNumLayout;
    this.answerDetailAnswerNumTv = answerDetailAnswerNumTv;
    this.answerDetailDeleteHideGroup = answerDetailDeleteHideGroup;
    this.answerDetailEditAnswerButton = answerDetailEditAnswerButton;
    this.answerDetailEditAnswerIcon = answerDetailEditAnswerIcon;
    this.answerDetailEditAnswerTv = answerDetailEditAnswerTv;
    this.answerDetailHeaderButtonDiv = answerDetailHeaderButtonDiv;
    this.answerDetailHeaderContainer = answerDetailHeaderContainer;
    this.answerDetailHeaderDiv = answerDetailHeaderDiv;
    this.answerDetailHeaderSpace = answerDetailHeaderSpace;
    this.answerDetailInviteButton = answerDetailInviteButton;
    this.answerDetailMyAnswerIcon = answerDetailMyAnswerIcon;
    this.answerDetailQuestionTv = answerDetailQuestionTv;
    this.answerNumAndTranslateContainer = answerNumAndTranslateContainer;
    this.questionTranslateView = questionTranslateView;
    this.questionUserInfoView = questionUserInfoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static LayoutFaqAnswerDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFaqAnswerDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps the returned view as the layout's own top
    // view, so bind searches it rather than the parent, while the parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.layout_faq_answer_detail_header, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFaqAnswerDetailHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the failure path after the block can name the
    // view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, so reaching the return inside means
    // every required view was found. The label may share its name with the String local below
    // because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.answer_detail_answer_num_layout;
      GradientLinearLayout answerDetailAnswerNumLayout = rootView.findViewById(id);
      if (answerDetailAnswerNumLayout == null) {
        break missingId;
      }

      id = R.id.answer_detail_answer_num_tv;
      TalvidorTextView answerDetailAnswerNumTv = rootView.findViewById(id);
      if (answerDetailAnswerNumTv == null) {
        break missingId;
      }

      id = R.id.answer_detail_delete_hide_group;
      Group answerDetailDeleteHideGroup = rootView.findViewById(id);
      if (answerDetailDeleteHideGroup == null) {
        break missingId;
      }

      id = R.id.answer_detail_edit_answer_button;
      LinearLayout answerDetailEditAnswerButton = rootView.findViewById(id);
      if (answerDetailEditAnswerButton == null) {
        break missingId;
      }

      id = R.id.answer_detail_edit_answer_icon;
      IconFontTextView answerDetailEditAnswerIcon = rootView.findViewById(id);
      if (answerDetailEditAnswerIcon == null) {
        break missingId;
      }

      id = R.id.answer_detail_edit_answer_tv;
      TalvidorTextView answerDetailEditAnswerTv = rootView.findViewById(id);
      if (answerDetailEditAnswerTv == null) {
        break missingId;
      }

      id = R.id.answer_detail_header_button_div;
      View answerDetailHeaderButtonDiv = rootView.findViewById(id);
      if (answerDetailHeaderButtonDiv == null) {
        break missingId;
      }

      // Has no lookup or null check; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout answerDetailHeaderContainer = (ConstraintLayout) rootView;

      id = R.id.answer_detail_header_div;
      View answerDetailHeaderDiv = rootView.findViewById(id);
      if (answerDetailHeaderDiv == null) {
        break missingId;
      }

      id = R.id.answer_detail_header_space;
      View answerDetailHeaderSpace = rootView.findViewById(id);
      if (answerDetailHeaderSpace == null) {
        break missingId;
      }

      id = R.id.answer_detail_invite_button;
      LinearLayout answerDetailInviteButton = rootView.findViewById(id);
      if (answerDetailInviteButton == null) {
        break missingId;
      }

      id = R.id.answer_detail_my_answer_icon;
      AppCompatImageView answerDetailMyAnswerIcon = rootView.findViewById(id);
      if (answerDetailMyAnswerIcon == null) {
        break missingId;
      }

      id = R.id.answer_detail_question_tv;
      TalvidorTextView answerDetailQuestionTv = rootView.findViewById(id);
      if (answerDetailQuestionTv == null) {
        break missingId;
      }

      id = R.id.answerNumAndTranslateContainer;
      LinearLayout answerNumAndTranslateContainer = rootView.findViewById(id);
      if (answerNumAndTranslateContainer == null) {
        break missingId;
      }

      id = R.id.questionTranslateView;
      // Fetched as a plain View because checking the included layout's children is left to
      // LayoutPostTranslateBinding.bind on the next line.
      View questionTranslateView = rootView.findViewById(id);
      if (questionTranslateView == null) {
        break missingId;
      }
      LayoutPostTranslateBinding bindingLayoutPostTranslate = LayoutPostTranslateBinding.bind(questionTranslateView);

      id = R.id.questionUserInfoView;
      QuestionUserInfoView questionUserInfoView = rootView.findViewById(id);
      if (questionUserInfoView == null) {
        break missingId;
      }

      // The order of arguments must match the constructor's parameter order, since several
      // parameters share the types View, LinearLayout and TalvidorTextView, and a swap would still
      // compile.
      return new LayoutFaqAnswerDetailHeaderBinding((ConstraintLayout) rootView,
          answerDetailAnswerNumLayout, answerDetailAnswerNumTv, answerDetailDeleteHideGroup,
          answerDetailEditAnswerButton, answerDetailEditAnswerIcon, answerDetailEditAnswerTv,
          answerDetailHeaderButtonDiv, answerDetailHeaderContainer, answerDetailHeaderDiv,
          answerDetailHeaderSpace, answerDetailInviteButton, answerDetailMyAnswerIcon,
          answerDetailQuestionTv, answerNumAndTranslateContainer, bindingLayoutPostTranslate,
          questionUserInfoView);
    }
    // Reached only through a break, so id is the resource for which findViewById returned null;
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match surfaces as a NullPointerException, so callers that catch other
    // exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
