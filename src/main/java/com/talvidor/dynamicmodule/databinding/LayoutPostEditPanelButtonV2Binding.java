/*
 * Binds a post-editing button bar: a root LinearLayout, a send text view and seven icon-font
 * buttons found by id. The bottomiconLayout field is not looked up; bind takes it from the root
 * itself, so the binding holds the root twice under two names. Both inflate overloads build the
 * tree and pass its root to bind. bind checks eight ids in order and either returns the binding or
 * throws, naming the first missing id.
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
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class LayoutPostEditPanelButtonV2Binding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object that bottomiconLayout refers to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a separate child view: bind assigns the root, cast to LinearLayout, to this field.
   * Changing it changes the root as well.
   */
  @NonNull
  public final LinearLayout bottomiconLayout;

  @NonNull
  public final TalvidorTextView btnSend;

  @NonNull
  public final StateIconFontTextView buttonAssociate;

  @NonNull
  public final StateIconFontTextView buttonEmoji;

  @NonNull
  public final StateIconFontTextView buttonLink;

  @NonNull
  public final StateIconFontTextView buttonSelectImg;

  @NonNull
  public final StateIconFontTextView buttonSelectStyle;

  @NonNull
  public final StateIconFontTextView buttonTradeShare;

  @NonNull
  public final StateIconFontTextView buttonVote;

  private LayoutPostEditPanelButtonV2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomiconLayout, @NonNull TalvidorTextView btnSend,
      @NonNull StateIconFontTextView buttonAssociate,
      @NonNull StateIconFontTextView buttonEmoji, @NonNull StateIconFontTextView buttonLink,
      @NonNull StateIconFontTextView buttonSelectImg,
      @NonNull StateIconFontTextView buttonSelectStyle,
      @NonNull StateIconFontTextView buttonTradeShare, @NonNull StateIconFontTextView buttonVote) {
    this.rootView = rootView;
    this.bottomiconLayout = bottomiconLayout;
    this.btnSend = btnSend;
    this.buttonAssociate = buttonAssociate;
    this.buttonEmoji = buttonEmoji;
    this.buttonLink = buttonLink;
    this.buttonSelectImg = buttonSelectImg;
    this.buttonSelectStyle = buttonSelectStyle;
    this.buttonTradeShare = buttonTradeShare;
    this.buttonVote = buttonVote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostEditPanelButtonV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostEditPanelButtonV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only supplies layout params. Adding the view is left
    // to the addView call below.
    View root = inflater.inflate(R.layout.layout_post_edit_panel_button_v2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout before any id lookup, so a root of another type fails with
   * ClassCastException before the missing-view checks run.
   */
  @NonNull
  public static LayoutPostEditPanelButtonV2Binding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error below.
    LinearLayout bottomiconLayout = (LinearLayout) rootView;

    int id;
    // The order is btn_send first, then the seven buttons. The first null ends the block, so only
    // the earliest missing id in that order is reported.
    missingId: {
      id = R.id.btn_send;
      TalvidorTextView btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.button_associate;
      StateIconFontTextView buttonAssociate = rootView.findViewById(id);
      if (buttonAssociate == null) {
        break missingId;
      }

      id = R.id.button_emoji;
      StateIconFontTextView buttonEmoji = rootView.findViewById(id);
      if (buttonEmoji == null) {
        break missingId;
      }

      id = R.id.button_link;
      StateIconFontTextView buttonLink = rootView.findViewById(id);
      if (buttonLink == null) {
        break missingId;
      }

      id = R.id.button_select_img;
      StateIconFontTextView buttonSelectImg = rootView.findViewById(id);
      if (buttonSelectImg == null) {
        break missingId;
      }

      id = R.id.button_select_style;
      StateIconFontTextView buttonSelectStyle = rootView.findViewById(id);
      if (buttonSelectStyle == null) {
        break missingId;
      }

      id = R.id.button_trade_share;
      StateIconFontTextView buttonTradeShare = rootView.findViewById(id);
      if (buttonTradeShare == null) {
        break missingId;
      }

      id = R.id.button_vote;
      StateIconFontTextView buttonVote = rootView.findViewById(id);
      if (buttonVote == null) {
        break missingId;
      }

      // rootView is cast again here, so the constructor receives the same object for both rootView
      // and bottomiconLayout.
      return new LayoutPostEditPanelButtonV2Binding((LinearLayout) rootView, bottomiconLayout,
          btnSend, buttonAssociate, buttonEmoji, buttonLink, buttonSelectImg, buttonSelectStyle,
          buttonTradeShare, buttonVote);
    }
    // getResourceName resolves the failing id to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
