/*
 * Binds an FAQ answer row: a ConstraintLayout root with agree and comment counts and their divider
 * views, a more button, time and answer texts, the author's avatar and name, a follow-status view,
 * and an included translation block. inflate loads the layout and hands the root to bind, which
 * finds eleven children by id in a fixed order. The translation block is wrapped in its own
 * LayoutPostTranslateBinding instead of being kept as a raw view. Any missing child stops
 * construction with an exception naming its id.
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
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.CommunityUserView;
import com.talvidor.postItem.view.FeedDetailMoreView;

public final class ItemFaqAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both divider fields are typed as plain View because bind stores findViewById's result without
   * a cast, so any view class in the layout satisfies them.
   */
  @NonNull
  public final View faqAnswerAgreeNumDiv;

  @NonNull
  public final TalvidorTextView faqAnswerAgreeNumTv;

  @NonNull
  public final View faqAnswerCommentNumDiv;

  @NonNull
  public final TalvidorTextView faqAnswerCommentNumTv;

  @NonNull
  public final FeedDetailMoreView faqAnswerMoreButton;

  @NonNull
  public final TalvidorTextView faqAnswerTimeTv;

  @NonNull
  public final TalvidorTextView faqAnswerTv;

  @NonNull
  public final CommunityUserView faqAnswerUserAvatar;

  @NonNull
  public final TalvidorTextView faqAnswerUserName;

  @NonNull
  public final StateIconFontTextView followStatusTv;

  /**
   * This field holds a nested binding, not a view. The translation block's root and children are
   * reached through that binding's own members.
   */
  @NonNull
  public final LayoutPostTranslateBinding postTranslateView;

  private ItemFaqAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View faqAnswerAgreeNumDiv, @NonNull TalvidorTextView faqAnswerAgreeNumTv,
      @NonNull View faqAnswerCommentNumDiv, @NonNull TalvidorTextView faqAnswerCommentNumTv,
      @NonNull FeedDetailMoreView faqAnswerMoreButton, @NonNull TalvidorTextView faqAnswerTimeTv,
      @NonNull TalvidorTextView faqAnswerTv, @NonNull CommunityUserView faqAnswerUserAvatar,
      @NonNull TalvidorTextView faqAnswerUserName, @NonNull StateIconFontTextView followStatusTv,
      @NonNull LayoutPostTranslateBinding postTranslateView) {
    this.rootView = rootView;
    this.faqAnswerAgreeNumDiv = faqAnswerAgreeNumDiv;
    this.faqAnswerAgreeNumTv = faqAnswerAgreeNumTv;
    this.faqAnswerCommentNumDiv = faqAnswerCommentNumDiv;
    this.faqAnswerCommentNumTv = faqAnswerCommentNumTv;
    this.faqAnswerMoreButton = faqAnswerMoreButton;
    this.faqAnswerTimeTv = faqAnswerTimeTv;
    this.faqAnswerTv = faqAnswerTv;
    this.faqAnswerUserAvatar = faqAnswerUserAvatar;
    this.faqAnswerUserName = faqAnswerUserName;
    this.followStatusTv = followStatusTv;
    this.postTranslateView = postTranslateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false sizes the root for that parent without adding it. When
    // attachToParent is true the row is added manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_faq_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Resource ids here are snake case and fields are camel case, for example
    // faq_answer_agree_num_div maps to faqAnswerAgreeNumDiv. Searches in the layout file must use
    // the id form.
    missingId: {
      id = R.id.faq_answer_agree_num_div;
      // No cast is applied, so this lookup fails only when the id is absent, never on view type.
      View faqAnswerAgreeNumDiv = rootView.findViewById(id);
      if (faqAnswerAgreeNumDiv == null) {
        break missingId;
      }

      id = R.id.faq_answer_agree_num_tv;
      TalvidorTextView faqAnswerAgreeNumTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqAnswerAgreeNumTv == null) {
        break missingId;
      }

      id = R.id.faq_answer_comment_num_div;
      View faqAnswerCommentNumDiv = rootView.findViewById(id);
      if (faqAnswerCommentNumDiv == null) {
        break missingId;
      }

      id = R.id.faq_answer_comment_num_tv;
      TalvidorTextView faqAnswerCommentNumTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqAnswerCommentNumTv == null) {
        break missingId;
      }

      id = R.id.faq_answer_more_button;
      FeedDetailMoreView faqAnswerMoreButton = (FeedDetailMoreView) rootView.findViewById(id);
      if (faqAnswerMoreButton == null) {
        break missingId;
      }

      id = R.id.faq_answer_time_tv;
      TalvidorTextView faqAnswerTimeTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqAnswerTimeTv == null) {
        break missingId;
      }

      id = R.id.faq_answer_tv;
      TalvidorTextView faqAnswerTv = (TalvidorTextView) rootView.findViewById(id);
      if (faqAnswerTv == null) {
        break missingId;
      }

      id = R.id.faq_answer_user_avatar;
      CommunityUserView faqAnswerUserAvatar = (CommunityUserView) rootView.findViewById(id);
      if (faqAnswerUserAvatar == null) {
        break missingId;
      }

      id = R.id.faq_answer_user_name;
      TalvidorTextView faqAnswerUserName = (TalvidorTextView) rootView.findViewById(id);
      if (faqAnswerUserName == null) {
        break missingId;
      }

      // The view is cast to StateIconFontTextView, so the layout must use that class or a subclass
      // at follow_status_tv.
      id = R.id.follow_status_tv;
      StateIconFontTextView followStatusTv = (StateIconFontTextView) rootView.findViewById(id);
      if (followStatusTv == null) {
        break missingId;
      }

      id = R.id.postTranslateView;
      // The included view is null-checked like the others, so a missing include is reported by the
      // id postTranslateView before any nested binding is attempted.
      View postTranslateView = rootView.findViewById(id);
      if (postTranslateView == null) {
        break missingId;
      }
      // Passing the found subtree to LayoutPostTranslateBinding.bind ties the nested binding to
      // it. Any exception that call throws propagates out of this bind, and no
      // ItemFaqAnswerBinding is built.
      LayoutPostTranslateBinding binding_postTranslateView = LayoutPostTranslateBinding.bind(postTranslateView);

      // The root is cast to ConstraintLayout only after all eleven children and the nested binding
      // are in hand.
      return new ItemFaqAnswerBinding((ConstraintLayout) rootView, faqAnswerAgreeNumDiv,
          faqAnswerAgreeNumTv, faqAnswerCommentNumDiv, faqAnswerCommentNumTv, faqAnswerMoreButton,
          faqAnswerTimeTv, faqAnswerTv, faqAnswerUserAvatar, faqAnswerUserName, followStatusTv,
          binding_postTranslateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
