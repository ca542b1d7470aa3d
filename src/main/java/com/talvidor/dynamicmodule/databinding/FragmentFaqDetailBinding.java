/*
 * Looks up and holds typed references to the views of the fragment_faq_detail layout, so callers
 * reach each view through a final field instead of repeated findViewById calls. Either inflate
 * overload inflates the layout detached, optionally adds it to a parent, and hands the root to
 * bind, which is the only path to the private constructor. bind resolves thirty view IDs in a
 * fixed order under the root and wraps the included postTranslateView in its own
 * LayoutPostTranslateBinding. It throws NullPointerException naming the first ID it cannot find.
 * Once built, the object only exposes views and keeps no other state.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.invite.view.AlreadyInvitedView;
import com.talvidor.commonmodule.views.actec.AztecText;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.PadActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.faq.detail.answer.view.QuestionUserInfoView;

/**
 * Every public field is non-null once an instance exists, because bind never calls the constructor
 * while any lookup has returned null; the fields are final, so a binding always refers to the
 * views of the one root it was built from.
 */
public final class FragmentFaqDetailBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, reachable only through getRoot; bind casts the view it
   * receives to ConstraintLayout, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBar faqDetailActionBar;

  @NonNull
  public final AlreadyInvitedView faqDetailAlreadyInvitedView;

  @NonNull
  public final RecyclerView faqDetailAnswerList;

  @NonNull
  public final TalvidorTextView faqDetailAnswerNumTv;

  @NonNull
  public final AppCompatImageView faqDetailBgIv;

  @NonNull
  public final LinearLayout faqDetailBottomContainer;

  @NonNull
  public final BottomShadowDivView faqDetailBottomShadowDiv;

  @NonNull
  public final GradientLinearLayout faqDetailFollowButton;

  @NonNull
  public final IconFontTextView faqDetailFollowIcon;

  @NonNull
  public final TalvidorTextView faqDetailFollowTv;

  @NonNull
  public final TalvidorTextView faqDetailFollowerNumTv;

  @NonNull
  public final ConstraintLayout faqDetailHeaderContainer;

  /**
   * This field, faqDetailInvitedViewDiv and faqDetailMyAnswerDiv are typed as plain View, so bind
   * accepts any view class under their IDs and no cast can fail for them.
   */
  @NonNull
  public final View faqDetailHeaderSpace;

  @NonNull
  public final LinearLayout faqDetailInviteAnswerButton;

  @NonNull
  public final TalvidorTextView faqDetailInviteNumTv;

  @NonNull
  public final View faqDetailInvitedViewDiv;

  @NonNull
  public final LoadingLayout faqDetailLoadingLayout;

  @NonNull
  public final LinearLayout faqDetailMyAnswerButton;

  @NonNull
  public final View faqDetailMyAnswerDiv;

  @NonNull
  public final PadActionBar faqDetailPadActionBar;

  @NonNull
  public final AztecText faqDetailQuestionDetailTv;

  @NonNull
  public final TalvidorTextView faqDetailQuestionTv;

  @NonNull
  public final WbSwipeRefreshLayout faqDetailRefreshLayout;

  @NonNull
  public final ScrollableLayout faqDetailScrollableLayout;

  @NonNull
  public final GradientTextView faqDetailWriteAnswerButton;

  /**
   * Found by its own ID and unrelated in this class to postTranslateView; it stays a raw
   * ConstraintLayout, not a nested binding.
   */
  @NonNull
  public final ConstraintLayout postTranslateLayout;

  /**
   * Holds the LayoutPostTranslateBinding that bind builds from the view with ID postTranslateView,
   * not that view itself, so the included layout's children are reached through that object's
   * fields.
   */
  @NonNull
  public final LayoutPostTranslateBinding postTranslateView;

  @NonNull
  public final QuestionUserInfoView questionUserInfoView;

  @NonNull
  public final IconFontTextView tvHotFaq;

  @NonNull
  public final LinearLayoutCompat tvHotFaqLayout;

  /**
   * Private so that instances come only from bind after every lookup has succeeded; it stores each
   * argument in the field of the same name and checks nothing itself.
   */
  private FragmentFaqDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBar faqDetailActionBar, @NonNull AlreadyInvitedView faqDetailAlreadyInvitedView,
      @NonNull RecyclerView faqDetailAnswerList, @NonNull TalvidorTextView faqDetailAnswerNumTv,
      @NonNull AppCompatImageView faqDetailBgIv, @NonNull LinearLayout faqDetailBottomContainer,
      @NonNull BottomShadowDivView faqDetailBottomShadowDiv,
      @NonNull GradientLinearLayout faqDetailFollowButton, @NonNull IconFontTextView faqDetailFollowIcon,
      @NonNull TalvidorTextView faqDetailFollowTv, @NonNull TalvidorTextView faqDetailFollowerNumTv,
      @NonNull ConstraintLayout faqDetailHeaderContainer, @NonNull View faqDetailHeaderSpace,
      @NonNull LinearLayout faqDetailInviteAnswerButton, @NonNull TalvidorTextView faqDetailInviteNumTv,
      @NonNull View faqDetailInvitedViewDiv, @NonNull LoadingLayout faqDetailLoadingLayout,
      @NonNull LinearLayout faqDetailMyAnswerButton, @NonNull View faqDetailMyAnswerDiv,
      @NonNull PadActionBar faqDetailPadActionBar, @NonNull AztecText faqDetailQuestionDetailTv,
      @NonNull TalvidorTextView faqDetailQuestionTv, @NonNull WbSwipeRefreshLayout faqDetailRefreshLayout,
      @NonNull ScrollableLayout faqDetailScrollableLayout, @NonNull GradientTextView faqDetailWriteAnswerButton,
      @NonNull ConstraintLayout postTranslateLayout, @NonNull LayoutPostTranslateBinding postTranslateView,
      @NonNull QuestionUserInfoView questionUserInfoView, @NonNull IconFontTextView tvHotFaq,
      @NonNull LinearLayoutCompat tvHotFaqLayout) {
    this.rootView = rootView;
    this.faqDetailActionBar = faqDetailActionBar;
    this.faqDetailAlreadyInvitedView = faqDetailAlreadyInvitedView;
    this.faqDetailAnswerList = faqDetailAnswerList;
    this.faqDetailAnswerNumTv = faqDetailAnswerNumTv;
    this.faqDetailBgIv = faqDetailBgIv;
    this.faqDetailBottomContainer = faqDetailBottomContainer;
    this.faqDetailBottomShadowDiv = faqDetailBottomShadowDiv;
    this.faqDetailFollowButton = faqDetailFollowButton;
    this.faqDetailFollowIcon = faqDetailFollowIcon;
    this.faqDetailFollowTv = faqDetailFollowTv;
    this.faqDetailFollowerNumTv = faqDetailFollowerNumTv;
    this.faqDetailHeaderContainer = faqDetailHeaderContainer;
    this.faqDetailHeaderSpace = faqDetailHeaderSpace;
    this.faqDetailInviteAnswerButton = faqDetailInviteAnswerButton;
    this.faqDetailInviteNumTv = faqDetailInviteNumTv;
    this.faqDetailInvitedViewDiv = faqDetailInvitedViewDiv;
    this.faqDetailLoadingLayout = faqDetailLoadingLayout;
    this.faqDetailMyAnswerButton = faqDetailMyAnswerButton;
    this.faqDetailMyAnswerDiv = faqDetailMyAnswerDiv;
    this.faqDetailPadActionBar = faqDetailPadActionBar;
    this.faqDetailQuestionDetailTv = faqDetailQuestionDetailTv;
    this.faqDetailQuestionTv = faqDetailQuestionTv;
    this.faqDetailRefreshLayout = faqDetailRefreshLayout;
    this.faqDetailScrollableLayout = faqDetailScrollableLayout;
    this.faqDetailWriteAnswerButton = faqDetailWriteAnswerButton;
    this.postTranslateLayout = postTranslateLayout;
    this.postTranslateView = postTranslateView;
    this.questionUserInfoView = questionUserInfoView;
    this.tvHotFaq = tvHotFaq;
    this.tvHotFaqLayout = tvHotFaqLayout;
  }

  /**
   * Returns the exact view that was passed to bind, narrowed to ConstraintLayout from the View
   * that the ViewBinding interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attachment; with a null parent
   * the root's layout attributes have no container to turn them into LayoutParams, and the caller
   * must add the view itself.
   */
  @NonNull
  public static FragmentFaqDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that LayoutInflater returns the layout's own root rather
    // than the parent, which bind needs; a non-null parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_faq_detail, parent, false);
    // Example: inflate(inflater, container, true) appends the new root as the last child of
    // container and still returns a binding over the new root, not over container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout; each findViewById call searches the root
   * and its whole subtree again.
   */
  @NonNull
  public static FragmentFaqDetailBinding bind(@NonNull View rootView) {
    // Holds the ID most recently tried, so after a break it names the view that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the exception below; the return inside the block is the only successful exit.
    missingId: {
      id = R.id.faq_detail_action_bar;
      // A view with this ID but of another class throws ClassCastException on this cast instead of
      // reaching the missing-ID message; the same holds for every cast lookup below.
      ActionBar faqDetailActionBar = (ActionBar) rootView.findViewById(id);
      if (faqDetailActionBar == null) {
        break missingId;
      }

      id = R.id.faq_detail_already_invited_view;
      AlreadyInvitedView faqDetailAlreadyInvitedView = (AlreadyInvitedView) rootView.findViewById(id);
      if (faqDetailAlreadyInvitedView == null) {
        break missingId;
      }

      id = R.id.faq_detail_answer_list;
      // Found but not configured here; this class sets no adapter or layout manager on the list.
      RecyclerView faqDetailAnswerList = (RecyclerView) rootView.findViewById(id);
      if (faqDetailAnswerList == null) {
        break missingId;
      }

      id = R.id.faq_detail_answer_num_tv;
      TalvidorTextView faqDetailAnswerNumTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqDetailAnswerNumTv == null) {
        break missingId;
      }

      id = R.id.faq_detail_bg_iv;
      AppCompatImageView faqDetailBgIv = (AppCompatImageView) rootView.findViewById(id);
      if (faqDetailBgIv == null) {
        break missingId;
      }

      id = R.id.faq_detail_bottom_container;
      LinearLayout faqDetailBottomContainer = (LinearLayout) rootView.findViewById(id);
      if (faqDetailBottomContainer == null) {
        break missingId;
      }

      id = R.id.faq_detail_bottom_shadow_div;
      BottomShadowDivView faqDetailBottomShadowDiv = (BottomShadowDivView) rootView.findViewById(id);
      if (faqDetailBottomShadowDiv == null) {
        break missingId;
      }

      id = R.id.faq_detail_follow_button;
      GradientLinearLayout faqDetailFollowButton = (GradientLinearLayout) rootView.findViewById(id);
      if (faqDetailFollowButton == null) {
        break missingId;
      }

      id = R.id.faq_detail_follow_icon;
      IconFontTextView faqDetailFollowIcon = (IconFontTextView) rootView.findViewById(id);
      if (faqDetailFollowIcon == null) {
        break missingId;
      }

      id = R.id.faq_detail_follow_tv;
      TalvidorTextView faqDetailFollowTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqDetailFollowTv == null) {
        break missingId;
      }

      id = R.id.faq_detail_follower_num_tv;
      TalvidorTextView faqDetailFollowerNumTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqDetailFollowerNumTv == null) {
        break missingId;
      }

      id = R.id.faq_detail_header_container;
      ConstraintLayout faqDetailHeaderContainer = (ConstraintLayout) rootView.findViewById(id);
      if (faqDetailHeaderContainer == null) {
        break missingId;
      }

      id = R.id.faq_detail_header_space;
      View faqDetailHeaderSpace = rootView.findViewById(id);
      if (faqDetailHeaderSpace == null) {
        break missingId;
      }

      id = R.id.faq_detail_invite_answer_button;
      LinearLayout faqDetailInviteAnswerButton = (LinearLayout) rootView.findViewById(id);
      if (faqDetailInviteAnswerButton == null) {
        break missingId;
      }

      id = R.id.faq_detail_invite_num_tv;
      TalvidorTextView faqDetailInviteNumTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqDetailInviteNumTv == null) {
        break missingId;
      }

      id = R.id.faq_detail_invited_view_div;
      View faqDetailInvitedViewDiv = rootView.findViewById(id);
      if (faqDetailInvitedViewDiv == null) {
        break missingId;
      }

      id = R.id.faq_detail_loading_layout;
      LoadingLayout faqDetailLoadingLayout = (LoadingLayout) rootView.findViewById(id);
      if (faqDetailLoadingLayout == null) {
        break missingId;
      }

      id = R.id.faq_detail_my_answer_button;
      LinearLayout faqDetailMyAnswerButton = (LinearLayout) rootView.findViewById(id);
      if (faqDetailMyAnswerButton == null) {
        break missingId;
      }

      id = R.id.faq_detail_my_answer_div;
      View faqDetailMyAnswerDiv = rootView.findViewById(id);
      if (faqDetailMyAnswerDiv == null) {
        break missingId;
      }

      id = R.id.faq_detail_pad_action_bar;
      PadActionBar faqDetailPadActionBar = (PadActionBar) rootView.findViewById(id);
      if (faqDetailPadActionBar == null) {
        break missingId;
      }

      id = R.id.faq_detail_question_detail_tv;
      AztecText faqDetailQuestionDetailTv = (AztecText) rootView.findViewById(id);
      if (faqDetailQuestionDetailTv == null) {
        break missingId;
      }

      id = R.id.faq_detail_question_tv;
      TalvidorTextView faqDetailQuestionTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqDetailQuestionTv == null) {
        break missingId;
      }

      id = R.id.faq_detail_refresh_layout;
      WbSwipeRefreshLayout faqDetailRefreshLayout = (WbSwipeRefreshLayout) rootView.findViewById(id);
      if (faqDetailRefreshLayout == null) {
        break missingId;
      }

      id = R.id.faq_detail_scrollable_layout;
      ScrollableLayout faqDetailScrollableLayout = (ScrollableLayout) rootView.findViewById(id);
      if (faqDetailScrollableLayout == null) {
        break missingId;
      }

      id = R.id.faq_detail_write_answer_button;
      GradientTextView faqDetailWriteAnswerButton = (GradientTextView) rootView.findViewById(id);
      if (faqDetailWriteAnswerButton == null) {
        break missingId;
      }

      id = R.id.postTranslateLayout;
      ConstraintLayout postTranslateLayout = (ConstraintLayout) rootView.findViewById(id);
      if (postTranslateLayout == null) {
        break missingId;
      }

      id = R.id.postTranslateView;
      View postTranslateView = rootView.findViewById(id);
      if (postTranslateView == null) {
        break missingId;
      }
      // Only the presence of postTranslateView is checked in this method; its inner views are
      // resolved by LayoutPostTranslateBinding.bind, and anything that call throws leaves this
      // method directly rather than through the missing-ID message below.
      LayoutPostTranslateBinding binding_postTranslateView = LayoutPostTranslateBinding.bind(postTranslateView);

      id = R.id.questionUserInfoView;
      QuestionUserInfoView questionUserInfoView = (QuestionUserInfoView) rootView.findViewById(id);
      if (questionUserInfoView == null) {
        break missingId;
      }

      id = R.id.tvHotFaq;
      IconFontTextView tvHotFaq = (IconFontTextView) rootView.findViewById(id);
      if (tvHotFaq == null) {
        break missingId;
      }

      id = R.id.tvHotFaqLayout;
      LinearLayoutCompat tvHotFaqLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (tvHotFaqLayout == null) {
        break missingId;
      }

      // The root is cast only here, after all thirty lookups, so a root of the wrong class
      // surfaces as ClassCastException only when every child was found.
      return new FragmentFaqDetailBinding((ConstraintLayout) rootView, faqDetailActionBar,
          faqDetailAlreadyInvitedView, faqDetailAnswerList, faqDetailAnswerNumTv, faqDetailBgIv,
          faqDetailBottomContainer, faqDetailBottomShadowDiv, faqDetailFollowButton,
          faqDetailFollowIcon, faqDetailFollowTv, faqDetailFollowerNumTv, faqDetailHeaderContainer,
          faqDetailHeaderSpace, faqDetailInviteAnswerButton, faqDetailInviteNumTv,
          faqDetailInvitedViewDiv, faqDetailLoadingLayout, faqDetailMyAnswerButton,
          faqDetailMyAnswerDiv, faqDetailPadActionBar, faqDetailQuestionDetailTv,
          faqDetailQuestionTv, faqDetailRefreshLayout, faqDetailScrollableLayout,
          faqDetailWriteAnswerButton, postTranslateLayout, binding_postTranslateView,
          questionUserInfoView, tvHotFaq, tvHotFaqLayout);
    }
    // getResourceName turns the numeric ID into its resource name for the message. The lookup
    // order decides which view is reported: if both faq_detail_follow_tv and tvHotFaq are absent,
    // only faq_detail_follow_tv is named, because it is tried first.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so no caller ever receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
