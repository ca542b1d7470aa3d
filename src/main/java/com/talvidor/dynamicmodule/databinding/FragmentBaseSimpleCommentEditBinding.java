/*
 * Holds the views of fragment_base_simple_comment_edit, a comment editor whose LinearLayout root
 * contains an edit field, a post button, a hint, a full-screen icon and several panel views.
 * inflate inflates the layout detached, optionally adds it to the parent, and delegates to bind.
 * bind runs fourteen id lookups in a fixed order. The one under panel_button_container is wrapped
 * in its own nested binding class instead of being stored as a plain view. The holder is created
 * only once every lookup has succeeded; otherwise a NullPointerException names the first missing
 * id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.richtext.SpXEditText;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.comment.panelView.CommentPanelSwitchLayout;
import com.talvidor.dynamicmodule.community.postedit.view.EmojiPanelView;
import com.talvidor.views.panelswitcher.view.content.LinearContentContainer;
import com.talvidor.views.panelswitcher.view.panel.PanelView;

public final class FragmentBaseSimpleCommentEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space alignSpace;

  /**
   * This field and tradeSharePanelView share the PanelView type. In bind they are told apart only
   * by their ids, associatePanelView and tradeSharePanelView.
   */
  @NonNull
  public final PanelView associatePanelView;

  @NonNull
  public final BottomShadowDivView bottomGradientBg;

  @NonNull
  public final CommentPanelSwitchLayout contentLayout;

  @NonNull
  public final EmojiPanelView emojiPanelView;

  @NonNull
  public final TalvidorTextView hintTextView;

  @NonNull
  public final IconFontTextView icFullScreen;

  @NonNull
  public final LinearLayout llBottomView;

  /**
   * A nested binding built from the view under panel_button_container, not that view itself. Reach
   * the included layout's children through this object.
   */
  @NonNull
  public final LayoutPostEditPanelButtonV2Binding panelButtonContainer;

  @NonNull
  public final LinearContentContainer postEditContentContainer;

  @NonNull
  public final TalvidorTextView simpleBtnPost;

  @NonNull
  public final ConstraintLayout simpleCommunityLayout;

  @NonNull
  public final SpXEditText simpleEditComment;

  @NonNull
  public final PanelView tradeSharePanelView;

  /**
   * Private and called only from bind once all fourteen views are resolved, so every field is
   * non-null.
   */
  private FragmentBaseSimpleCommentEditBinding(@NonNull LinearLayout rootView,
      @NonNull Space alignSpace, @NonNull PanelView associatePanelView,
      @NonNull BottomShadowDivView bottomGradientBg,
      @NonNull CommentPanelSwitchLayout contentLayout, @NonNull EmojiPanelView emojiPanelView,
      @NonNull TalvidorTextView hintTextView, @NonNull IconFontTextView icFullScreen,
      @NonNull LinearLayout llBottomView,
      @NonNull LayoutPostEditPanelButtonV2Binding panelButtonContainer,
      @NonNull LinearContentContainer postEditContentContainer,
      @NonNull TalvidorTextView simpleBtnPost, @NonNull ConstraintLayout simpleCommunityLayout,
      @NonNull SpXEditText simpleEditComment, @NonNull PanelView tradeSharePanelView) {
    this.rootView = rootView;
    this.alignSpace = alignSpace;
    this.associatePanelView = associatePanelView;
    this.bottomGradientBg = bottomGradientBg;
    this.contentLayout = contentLayout;
    this.emojiPanelView = emojiPanelView;
    this.hintTextView = hintTextView;
    this.icFullScreen = icFullScreen;
    this.llBottomView = llBottomView;
    this.panelButtonContainer = panelButtonContainer;
    this.postEditContentContainer = postEditContentContainer;
    this.simpleBtnPost = simpleBtnPost;
    this.simpleCommunityLayout = simpleCommunityLayout;
    this.simpleEditComment = simpleEditComment;
    this.tradeSharePanelView = tradeSharePanelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseSimpleCommentEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params for the root, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseSimpleCommentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_base_simple_comment_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseSimpleCommentEditBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order written. The first null one ends the block, so later ids are not
      // checked and only that one is reported.
      id = R.id.align_space;
      Space alignSpace = rootView.findViewById(id);
      if (alignSpace == null) {
        break missingId;
      }

      id = R.id.associatePanelView;
      PanelView associatePanelView = rootView.findViewById(id);
      if (associatePanelView == null) {
        break missingId;
      }

      id = R.id.bottom_gradient_bg;
      BottomShadowDivView bottomGradientBg = rootView.findViewById(id);
      if (bottomGradientBg == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CommentPanelSwitchLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emojiPanelView;
      EmojiPanelView emojiPanelView = rootView.findViewById(id);
      if (emojiPanelView == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TalvidorTextView hintTextView = rootView.findViewById(id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.ic_full_screen;
      IconFontTextView icFullScreen = rootView.findViewById(id);
      if (icFullScreen == null) {
        break missingId;
      }

      id = R.id.ll_bottom_view;
      LinearLayout llBottomView = rootView.findViewById(id);
      if (llBottomView == null) {
        break missingId;
      }

      id = R.id.panel_button_container;
      // Fetched as a plain View because only the nested binding below consumes it; its concrete
      // type is not checked here.
      View panelButtonContainer = rootView.findViewById(id);
      if (panelButtonContainer == null) {
        break missingId;
      }
      // The nested binding is created here, before post_edit_content_container and the rest are
      // looked up. The container view itself is kept in no field of this class.
      LayoutPostEditPanelButtonV2Binding binding_panelButtonContainer = LayoutPostEditPanelButtonV2Binding.bind(panelButtonContainer);

      id = R.id.post_edit_content_container;
      LinearContentContainer postEditContentContainer = rootView.findViewById(id);
      if (postEditContentContainer == null) {
        break missingId;
      }

      id = R.id.simple_btn_post;
      TalvidorTextView simpleBtnPost = rootView.findViewById(id);
      if (simpleBtnPost == null) {
        break missingId;
      }

      id = R.id.simple_community_layout;
      ConstraintLayout simpleCommunityLayout = rootView.findViewById(id);
      if (simpleCommunityLayout == null) {
        break missingId;
      }

      id = R.id.simple_edit_comment;
      SpXEditText simpleEditComment = rootView.findViewById(id);
      if (simpleEditComment == null) {
        break missingId;
      }

      id = R.id.tradeSharePanelView;
      PanelView tradeSharePanelView = rootView.findViewById(id);
      if (tradeSharePanelView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only now, so a different root type causes
      // ClassCastException after all fourteen lookups have passed.
      return new FragmentBaseSimpleCommentEditBinding((LinearLayout) rootView, alignSpace,
          associatePanelView, bottomGradientBg, contentLayout, emojiPanelView, hintTextView,
          icFullScreen, llBottomView, binding_panelButtonContainer, postEditContentContainer,
          simpleBtnPost, simpleCommunityLayout, simpleEditComment, tradeSharePanelView);
    }
    // For example, if simple_edit_comment is absent, id holds R.id.simple_edit_comment and the
    // message ends with ":id/simple_edit_comment".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
