/*
 * Gives typed, final references to the views of the post-edit activity layout, so callers can use
 * them without their own id lookups. Both inflate overloads build the tree from
 * R.layout.activity_post_edit and pass its root to bind, and bind can also be called on a tree
 * inflated elsewhere. bind looks up each required id in a fixed order and passes the results to
 * the private constructor. The root must be a DragRelativeLayout and also serves as dragLayout,
 * while the panel-button area is stored as a LayoutPostEditPanelButtonV2Binding rather than a
 * view. If an id is absent, bind stops at the first one and throws a NullPointerException naming
 * it, so no partly filled instance is created.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.drag.DragRelativeLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.richtext.SpXEditText;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.postedit.view.BullishBearishView;
import com.talvidor.dynamicmodule.community.postedit.view.EmojiPanelView;
import com.talvidor.group.post.views.GroupRecommendView;
import com.talvidor.views.panelswitcher.view.PanelSwitchLayout;
import com.talvidor.views.panelswitcher.view.content.RelativeContentContainer;
import com.talvidor.views.panelswitcher.view.panel.PanelView;

public final class ActivityPostEditBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and returned by getRoot with its concrete
   * DragRelativeLayout type, not as a plain View.
   */
  @NonNull
  private final DragRelativeLayout rootView;

  @NonNull
  public final ActionBar actionBar;

  @NonNull
  public final PanelView associatePanelView;

  @NonNull
  public final BottomShadowDivView bottomGradientBg;

  @NonNull
  public final BullishBearishView bullishBearishView;

  @NonNull
  public final FrameLayout contentContain;

  @NonNull
  public final PanelSwitchLayout contentLayout;

  /**
   * This is the same object as the root: bind casts rootView instead of searching for an id, so
   * dragLayout and getRoot() always refer to one view.
   */
  @NonNull
  public final DragRelativeLayout dragLayout;

  @NonNull
  public final NestedScrollView editScrollview;

  @NonNull
  public final EmojiPanelView emojiPanelView;

  @NonNull
  public final SpXEditText etComment;

  @NonNull
  public final GroupRecommendView groupRecommendView;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * Holds a LayoutPostEditPanelButtonV2Binding built from the view with id panel_button_container,
   * not that view itself.
   */
  @NonNull
  public final LayoutPostEditPanelButtonV2Binding panelButtonContainer;

  @NonNull
  public final ConstraintLayout postEditContainer;

  @NonNull
  public final RelativeContentContainer postEditContentContainer;

  @NonNull
  public final Space postEditStatusSpace;

  @NonNull
  public final TalvidorTextView rules;

  /**
   * Declared as plain View, so bind accepts a view of any class under the splite_trade_note id.
   */
  @NonNull
  public final View spliteTradeNote;

  @NonNull
  public final GradientFrameLayout topIcon;

  @NonNull
  public final FrameLayout topMarginLayoutNew;

  @NonNull
  public final LinearLayout tradeNoteRule;

  @NonNull
  public final AppCompatCheckBox tradeNoteSelect;

  @NonNull
  public final PanelView tradeSharePanelView;

  @NonNull
  public final TalvidorTextView tvItemShow;

  @NonNull
  public final RelativeLayout talvidorRuleLayout;

  @NonNull
  public final LinearLayout widgetAndRuleContainer;

  /**
   * Only bind calls this, and only after every lookup has succeeded. It just stores each argument,
   * so every field is set exactly once and never holds null.
   */
  private ActivityPostEditBinding(@NonNull DragRelativeLayout rootView,
      @NonNull ActionBar actionBar, @NonNull PanelView associatePanelView,
      @NonNull BottomShadowDivView bottomGradientBg, @NonNull BullishBearishView bullishBearishView,
      @NonNull FrameLayout contentContain, @NonNull PanelSwitchLayout contentLayout,
      @NonNull DragRelativeLayout dragLayout, @NonNull NestedScrollView editScrollview,
      @NonNull EmojiPanelView emojiPanelView, @NonNull SpXEditText etComment,
      @NonNull GroupRecommendView groupRecommendView, @NonNull FrameLayout inputContainer,
      @NonNull LinearLayout llBottomView, @NonNull LoadingLayout loadingLayout,
      @NonNull LayoutPostEditPanelButtonV2Binding panelButtonContainer,
      @NonNull ConstraintLayout postEditContainer,
      @NonNull RelativeContentContainer postEditContentContainer, @NonNull Space postEditStatusSpace,
      @NonNull TalvidorTextView rules, @NonNull View spliteTradeNote,
      @NonNull GradientFrameLayout topIcon, @NonNull FrameLayout topMarginLayoutNew,
      @NonNull LinearLayout tradeNoteRule, @NonNull AppCompatCheckBox tradeNoteSelect,
      @NonNull PanelView tradeSharePanelView, @NonNull TalvidorTextView tvItemShow,
      @NonNull RelativeLayout talvidorRuleLayout, @NonNull LinearLayout widgetAndRuleContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.associatePanelView = associatePanelView;
    this.bottomGradientBg = bottomGradientBg;
    this.bullishBearishView = bullishBearishView;
    this.contentContain = contentContain;
    this.contentLayout = contentLayout;
    this.dragLayout = dragLayout;
    this.editScrollview = editScrollview;
    this.emojiPanelView = emojiPanelView;
    this.etComment = etComment;
    this.groupRecommendView = groupRecommendView;
    this.inputContainer = inputContainer;
    this.llBottomView = llBottomView;
    this.loadingLayout = loadingLayout;
    this.panelButtonContainer = panelButtonContainer;
    this.postEditContainer = postEditContainer;
    this.postEditContentContainer = postEditContentContainer;
    this.postEditStatusSpace = postEditStatusSpace;
    this.rules = rules;
    this.spliteTradeNote = spliteTradeNote;
    this.topIcon = topIcon;
    this.topMarginLayoutNew = topMarginLayoutNew;
    this.tradeNoteRule = tradeNoteRule;
    this.tradeNoteSelect = tradeNoteSelect;
    this.tradeSharePanelView = tradeSharePanelView;
    this.tvItemShow = tvItemShow;
    this.talvidorRuleLayout = talvidorRuleLayout;
    this.widgetAndRuleContainer = widgetAndRuleContainer;
  }

  @Override
  @NonNull
  public DragRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the layout_ attributes of the layout's root
    // element into LayoutParams, and the tree stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root from it.
    // Attaching is left to the addView call below, never to the inflater.
    View root = inflater.inflate(R.layout.activity_post_edit, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, and findViewById searches only
    // that root and its descendants.
    return bind(root);
  }

  @NonNull
  public static ActivityPostEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first failure wins. For example, if action_bar is
      // found but associatePanelView is not, id holds R.id.associatePanelView when the block is
      // left, and that name is the one reported.
      id = R.id.action_bar;
      // findViewById is generic, so the found view's class must fit the variable's type; otherwise
      // the assignment throws ClassCastException instead of the missing-view error.
      ActionBar actionBar = rootView.findViewById(id);
      if (actionBar == null) {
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

      id = R.id.bullish_bearish_view;
      BullishBearishView bullishBearishView = rootView.findViewById(id);
      if (bullishBearishView == null) {
        break missingId;
      }

      id = R.id.content_contain;
      FrameLayout contentContain = rootView.findViewById(id);
      if (contentContain == null) {
        break missingId;
      }

      id = R.id.content_layout;
      PanelSwitchLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // There is no lookup here, because the root itself is the drag layout. The cast throws
      // ClassCastException if the layout's root element is some other class.
      DragRelativeLayout dragLayout = (DragRelativeLayout) rootView;

      id = R.id.edit_scrollview;
      NestedScrollView editScrollview = rootView.findViewById(id);
      if (editScrollview == null) {
        break missingId;
      }

      id = R.id.emojiPanelView;
      EmojiPanelView emojiPanelView = rootView.findViewById(id);
      if (emojiPanelView == null) {
        break missingId;
      }

      id = R.id.et_comment;
      SpXEditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.groupRecommendView;
      GroupRecommendView groupRecommendView = rootView.findViewById(id);
      if (groupRecommendView == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      FrameLayout inputContainer = rootView.findViewById(id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.ll_bottom_view;
      LinearLayout llBottomView = rootView.findViewById(id);
      if (llBottomView == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LoadingLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.panel_button_container;
      // Looked up as a plain View because it is used only to build the nested binding below.
      View panelButtonContainer = rootView.findViewById(id);
      if (panelButtonContainer == null) {
        break missingId;
      }
      // The nested bind is called at once, before any of the later ids in this method are checked.
      LayoutPostEditPanelButtonV2Binding binding_panelButtonContainer = LayoutPostEditPanelButtonV2Binding.bind(panelButtonContainer);

      id = R.id.post_edit_container;
      ConstraintLayout postEditContainer = rootView.findViewById(id);
      if (postEditContainer == null) {
        break missingId;
      }

      id = R.id.post_edit_content_container;
      RelativeContentContainer postEditContentContainer = rootView.findViewById(id);
      if (postEditContentContainer == null) {
        break missingId;
      }

      id = R.id.post_edit_status_space;
      Space postEditStatusSpace = rootView.findViewById(id);
      if (postEditStatusSpace == null) {
        break missingId;
      }

      id = R.id.rules;
      TalvidorTextView rules = rootView.findViewById(id);
      if (rules == null) {
        break missingId;
      }

      id = R.id.splite_trade_note;
      View spliteTradeNote = rootView.findViewById(id);
      if (spliteTradeNote == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientFrameLayout topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.top_margin_layout_new;
      FrameLayout topMarginLayoutNew = rootView.findViewById(id);
      if (topMarginLayoutNew == null) {
        break missingId;
      }

      id = R.id.trade_note_rule;
      LinearLayout tradeNoteRule = rootView.findViewById(id);
      if (tradeNoteRule == null) {
        break missingId;
      }

      id = R.id.trade_note_select;
      AppCompatCheckBox tradeNoteSelect = rootView.findViewById(id);
      if (tradeNoteSelect == null) {
        break missingId;
      }

      id = R.id.tradeSharePanelView;
      PanelView tradeSharePanelView = rootView.findViewById(id);
      if (tradeSharePanelView == null) {
        break missingId;
      }

      id = R.id.tv_item_show;
      TalvidorTextView tvItemShow = rootView.findViewById(id);
      if (tvItemShow == null) {
        break missingId;
      }

      id = R.id.talvidor_rule_layout;
      RelativeLayout talvidorRuleLayout = rootView.findViewById(id);
      if (talvidorRuleLayout == null) {
        break missingId;
      }

      id = R.id.widgetAndRuleContainer;
      LinearLayout widgetAndRuleContainer = rootView.findViewById(id);
      if (widgetAndRuleContainer == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. rootView is cast again for the root
      // field, so it is the same object passed as dragLayout.
      return new ActivityPostEditBinding((DragRelativeLayout) rootView, actionBar,
          associatePanelView, bottomGradientBg, bullishBearishView, contentContain, contentLayout,
          dragLayout, editScrollview, emojiPanelView, etComment, groupRecommendView,
          inputContainer, llBottomView, loadingLayout, binding_panelButtonContainer,
          postEditContainer, postEditContentContainer, postEditStatusSpace, rules,
          spliteTradeNote, topIcon, topMarginLayoutNew, tradeNoteRule, tradeNoteSelect,
          tradeSharePanelView, tvItemShow, talvidorRuleLayout, widgetAndRuleContainer);
    }
    // Reached only through a break, so id holds the first missing view's id. getResourceName turns
    // it into the full package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails here at once, so no instance ever exists with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
