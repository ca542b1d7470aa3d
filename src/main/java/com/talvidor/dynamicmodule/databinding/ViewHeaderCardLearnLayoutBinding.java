/*
 * Holds typed references to the views of a learn-only header card whose root is a
 * GradientConstraintLayout. Both inflate methods end in bind, which looks up each required child
 * by ID in a fixed order. bind stops with the ID of the first missing view, or else passes the
 * results to the private constructor. learnRoot is not looked up here; it is the root view itself,
 * so learnRoot and getRoot return the same object.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.mainTab.header.FeedHeaderCardAvatarsView;

/**
 * Every public field is non-null once an instance exists, because the only construction path runs
 * through the checks in bind.
 */
public final class ViewHeaderCardLearnLayoutBinding implements ViewBinding {
  @NonNull
  private final GradientConstraintLayout rootView;

  @NonNull
  public final FeedHeaderCardAvatarsView learnAvatarsView;

  @NonNull
  public final LinearLayout learnBottomLayout;

  @NonNull
  public final IconFontTextView learnBottomMoreIV;

  @NonNull
  public final LinearLayout learnBottomMoreLayout;

  @NonNull
  public final ConstraintLayout learnContentLayout;

  @NonNull
  public final TalvidorTextView learnCountTv;

  @NonNull
  public final ConstraintLayout learnHeaderLayout;

  @NonNull
  public final IconFontTextView learnHotIcon;

  @NonNull
  public final IconFontTextView learnIcon;

  @NonNull
  public final GradientConstraintLayout learnLayout;

  @NonNull
  public final IconFontTextView learnMoreIV;

  @NonNull
  public final TalvidorTextView learnNameTv;

  /**
   * Same object as rootView: bind assigns the cast root to this field instead of searching for it.
   */
  @NonNull
  public final GradientConstraintLayout learnRoot;

  @NonNull
  public final TalvidorTextView learnTitleTv;

  @NonNull
  public final RedPointView msgRedIcon;

  @NonNull
  public final GradientTextView unreadMsgView;

  /**
   * Reachable only from bind, which guarantees every argument is non-null before calling it.
   */
  private ViewHeaderCardLearnLayoutBinding(@NonNull GradientConstraintLayout rootView,
      @NonNull FeedHeaderCardAvatarsView learnAvatarsView,
      @NonNull LinearLayout learnBottomLayout, @NonNull IconFontTextView learnBottomMoreIV,
      @NonNull LinearLayout learnBottomMoreLayout, @NonNull ConstraintLayout learnContentLayout,
      @NonNull TalvidorTextView learnCountTv, @NonNull ConstraintLayout learnHeaderLayout,
      @NonNull IconFontTextView learnHotIcon, @NonNull IconFontTextView learnIcon,
      @NonNull GradientConstraintLayout learnLayout, @NonNull IconFontTextView learnMoreIV,
      @NonNull TalvidorTextView learnNameTv, @NonNull GradientConstraintLayout learnRoot,
      @NonNull TalvidorTextView learnTitleTv, @NonNull RedPointView msgRedIcon,
      @NonNull GradientTextView unreadMsgView) {
    this.rootView = rootView;
    this.learnAvatarsView = learnAvatarsView;
    this.learnBottomLayout = learnBottomLayout;
    this.learnBottomMoreIV = learnBottomMoreIV;
    this.learnBottomMoreLayout = learnBottomMoreLayout;
    this.learnContentLayout = learnContentLayout;
    this.learnCountTv = learnCountTv;
    this.learnHeaderLayout = learnHeaderLayout;
    this.learnHotIcon = learnHotIcon;
    this.learnIcon = learnIcon;
    this.learnLayout = learnLayout;
    this.learnMoreIV = learnMoreIV;
    this.learnNameTv = learnNameTv;
    this.learnRoot = learnRoot;
    this.learnTitleTv = learnTitleTv;
    this.msgRedIcon = msgRedIcon;
    this.unreadMsgView = unreadMsgView;
  }

  @Override
  @NonNull
  public GradientConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderCardLearnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderCardLearnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself. The parent, when
    // given, only supplies LayoutParams, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.view_header_card_learn_layout, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderCardLearnLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so a break out of the labeled block leaves it naming
    // the first missing view. Views after that one in the order are never looked up.
    missingId: {
      id = R.id.learnAvatarsView;
      // The local's type drives the generic findViewById, so a view with this ID but another class
      // throws ClassCastException instead of returning null.
      FeedHeaderCardAvatarsView learnAvatarsView = rootView.findViewById(id);
      if (learnAvatarsView == null) {
        break missingId;
      }

      id = R.id.learnBottomLayout;
      LinearLayout learnBottomLayout = rootView.findViewById(id);
      if (learnBottomLayout == null) {
        break missingId;
      }

      id = R.id.learnBottomMoreIV;
      IconFontTextView learnBottomMoreIV = rootView.findViewById(id);
      if (learnBottomMoreIV == null) {
        break missingId;
      }

      id = R.id.learnBottomMoreLayout;
      LinearLayout learnBottomMoreLayout = rootView.findViewById(id);
      if (learnBottomMoreLayout == null) {
        break missingId;
      }

      id = R.id.learnContentLayout;
      ConstraintLayout learnContentLayout = rootView.findViewById(id);
      if (learnContentLayout == null) {
        break missingId;
      }

      id = R.id.learnCountTv;
      TalvidorTextView learnCountTv = rootView.findViewById(id);
      if (learnCountTv == null) {
        break missingId;
      }

      id = R.id.learnHeaderLayout;
      ConstraintLayout learnHeaderLayout = rootView.findViewById(id);
      if (learnHeaderLayout == null) {
        break missingId;
      }

      id = R.id.learnHotIcon;
      IconFontTextView learnHotIcon = rootView.findViewById(id);
      if (learnHotIcon == null) {
        break missingId;
      }

      id = R.id.learnIcon;
      IconFontTextView learnIcon = rootView.findViewById(id);
      if (learnIcon == null) {
        break missingId;
      }

      id = R.id.learnLayout;
      GradientConstraintLayout learnLayout = rootView.findViewById(id);
      if (learnLayout == null) {
        break missingId;
      }

      id = R.id.learnMoreIV;
      IconFontTextView learnMoreIV = rootView.findViewById(id);
      if (learnMoreIV == null) {
        break missingId;
      }

      id = R.id.learnNameTv;
      TalvidorTextView learnNameTv = rootView.findViewById(id);
      if (learnNameTv == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused as learnRoot. The cast throws
      // ClassCastException if the root is not a GradientConstraintLayout, and it runs before the
      // remaining lookups, so it fails first even if later views are missing.
      GradientConstraintLayout learnRoot = (GradientConstraintLayout) rootView;

      id = R.id.learnTitleTv;
      TalvidorTextView learnTitleTv = rootView.findViewById(id);
      if (learnTitleTv == null) {
        break missingId;
      }

      id = R.id.msgRedIcon;
      RedPointView msgRedIcon = rootView.findViewById(id);
      if (msgRedIcon == null) {
        break missingId;
      }

      id = R.id.unreadMsgView;
      GradientTextView unreadMsgView = rootView.findViewById(id);
      if (unreadMsgView == null) {
        break missingId;
      }

      // Reached only after all 15 lookups succeed; the same root object is passed both as rootView
      // and as learnRoot.
      return new ViewHeaderCardLearnLayoutBinding((GradientConstraintLayout) rootView,
          learnAvatarsView, learnBottomLayout, learnBottomMoreIV, learnBottomMoreLayout,
          learnContentLayout, learnCountTv, learnHeaderLayout, learnHotIcon, learnIcon, learnLayout,
          learnMoreIV, learnNameTv, learnRoot, learnTitleTv, msgRedIcon, unreadMsgView);
    }
    // Converts the numeric ID into its resource name so the message names the missing view, for
    // instance the learnTitleTv entry if the layout lacks it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
