/*
 * Holds typed references to the views of a header card layout that combines a learn section and a
 * wefolio section under one GradientLinearLayout root. Callers either inflate the layout through
 * one of the two inflate methods or pass an already inflated tree to bind. Both paths end in bind,
 * which looks up every required child by ID and passes them all to the private constructor in a
 * single call. The resulting object only stores those references, so callers reach the views
 * through the public final fields and getRoot, and nothing is looked up again after bind returns.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.mainTab.header.FeedHeaderCardAvatarsView;

/**
 * An instance exists only after every lookup in bind has succeeded, so each public field is
 * non-null for the life of the object.
 */
public final class ViewHeaderCardAllLayoutV2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * GradientLinearLayout.
   */
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final View divider;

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
   * In this layout learnRoot is a child container found by ID, not the outermost view; the
   * single-section learn binding instead uses its root under this name.
   */
  @NonNull
  public final GradientConstraintLayout learnRoot;

  @NonNull
  public final TalvidorTextView learnTitleTv;

  @NonNull
  public final RedPointView msgRedIcon;

  @NonNull
  public final GradientTextView unreadMsgView;

  @NonNull
  public final View wefolioClickAreaView;

  @NonNull
  public final IconFontTextView wefolioIcon;

  @NonNull
  public final GradientConstraintLayout wefolioLayout;

  @NonNull
  public final IconFontTextView wefolioMoreIV;

  @NonNull
  public final TalvidorTextView wefolioNameTv;

  /**
   * Like learnRoot, this is looked up as a descendant here, unlike the wefolio-only binding, where
   * the root itself fills this field.
   */
  @NonNull
  public final GradientConstraintLayout wefolioRoot;

  @NonNull
  public final TalvidorTextView wefolioTitleTv;

  @NonNull
  public final TalvidorTextView wefolioUserNameTv;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor itself checks nothing and only stores each reference.
   */
  private ViewHeaderCardAllLayoutV2Binding(@NonNull GradientLinearLayout rootView,
      @NonNull View divider, @NonNull FeedHeaderCardAvatarsView learnAvatarsView,
      @NonNull LinearLayout learnBottomLayout, @NonNull IconFontTextView learnBottomMoreIV,
      @NonNull LinearLayout learnBottomMoreLayout, @NonNull ConstraintLayout learnContentLayout,
      @NonNull TalvidorTextView learnCountTv, @NonNull ConstraintLayout learnHeaderLayout,
      @NonNull IconFontTextView learnHotIcon, @NonNull IconFontTextView learnIcon,
      @NonNull GradientConstraintLayout learnLayout, @NonNull IconFontTextView learnMoreIV,
      @NonNull TalvidorTextView learnNameTv, @NonNull GradientConstraintLayout learnRoot,
      @NonNull TalvidorTextView learnTitleTv, @NonNull RedPointView msgRedIcon,
      @NonNull GradientTextView unreadMsgView, @NonNull View wefolioClickAreaView,
      @NonNull IconFontTextView wefolioIcon, @NonNull GradientConstraintLayout wefolioLayout,
      @NonNull IconFontTextView wefolioMoreIV, @NonNull TalvidorTextView wefolioNameTv,
      @NonNull GradientConstraintLayout wefolioRoot, @NonNull TalvidorTextView wefolioTitleTv,
      @NonNull TalvidorTextView wefolioUserNameTv) {
    this.rootView = rootView;
    this.divider = divider;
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
    this.wefolioClickAreaView = wefolioClickAreaView;
    this.wefolioIcon = wefolioIcon;
    this.wefolioLayout = wefolioLayout;
    this.wefolioMoreIV = wefolioMoreIV;
    this.wefolioNameTv = wefolioNameTv;
    this.wefolioRoot = wefolioRoot;
    this.wefolioTitleTv = wefolioTitleTv;
    this.wefolioUserNameTv = wefolioUserNameTv;
  }

  /**
   * Returns the outermost view of the inflated layout; every public field refers to this view or
   * one of its descendants.
   */
  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderCardAllLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderCardAllLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested. The parent, if given, only
    // supplies matching LayoutParams, so the call returns the layout's own root rather than the
    // parent. Attaching is then done separately in the next step.
    View root = inflater.inflate(R.layout.view_header_card_all_layout_v2, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent, addView throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderCardAllLayoutV2Binding bind(@NonNull View rootView) {
    // Holds the ID of the lookup currently in progress. When a lookup returns null, the break
    // leaves the labeled block with id still set to that view's ID, and the code after the block
    // turns it into the error message.
    int id;
    // Lookups run in this fixed order and the first missing view ends the block, so only that view
    // is reported even if several are absent; later IDs are never looked up.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.learnAvatarsView;
      // findViewById infers its return type from this local, so a view that has this ID but a
      // different class fails with ClassCastException rather than reaching the null check.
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

      id = R.id.learnRoot;
      GradientConstraintLayout learnRoot = rootView.findViewById(id);
      if (learnRoot == null) {
        break missingId;
      }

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

      id = R.id.wefolioClickAreaView;
      // Declared as plain View, so any view class carrying this ID passes the lookup.
      View wefolioClickAreaView = rootView.findViewById(id);
      if (wefolioClickAreaView == null) {
        break missingId;
      }

      id = R.id.wefolioIcon;
      IconFontTextView wefolioIcon = rootView.findViewById(id);
      if (wefolioIcon == null) {
        break missingId;
      }

      id = R.id.wefolioLayout;
      GradientConstraintLayout wefolioLayout = rootView.findViewById(id);
      if (wefolioLayout == null) {
        break missingId;
      }

      id = R.id.wefolioMoreIV;
      IconFontTextView wefolioMoreIV = rootView.findViewById(id);
      if (wefolioMoreIV == null) {
        break missingId;
      }

      id = R.id.wefolioNameTv;
      TalvidorTextView wefolioNameTv = rootView.findViewById(id);
      if (wefolioNameTv == null) {
        break missingId;
      }

      id = R.id.wefolioRoot;
      GradientConstraintLayout wefolioRoot = rootView.findViewById(id);
      if (wefolioRoot == null) {
        break missingId;
      }

      id = R.id.wefolioTitleTv;
      TalvidorTextView wefolioTitleTv = rootView.findViewById(id);
      if (wefolioTitleTv == null) {
        break missingId;
      }

      id = R.id.wefolioUserNameTv;
      TalvidorTextView wefolioUserNameTv = rootView.findViewById(id);
      if (wefolioUserNameTv == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null. The cast runs after those lookups and
      // throws ClassCastException if the layout's outermost element is not a GradientLinearLayout.
      return new ViewHeaderCardAllLayoutV2Binding((GradientLinearLayout) rootView, divider,
          learnAvatarsView, learnBottomLayout, learnBottomMoreIV, learnBottomMoreLayout,
          learnContentLayout, learnCountTv, learnHeaderLayout, learnHotIcon, learnIcon, learnLayout,
          learnMoreIV, learnNameTv, learnRoot, learnTitleTv, msgRedIcon, unreadMsgView,
          wefolioClickAreaView, wefolioIcon, wefolioLayout, wefolioMoreIV, wefolioNameTv,
          wefolioRoot, wefolioTitleTv, wefolioUserNameTv);
    }
    // getResourceName turns the numeric ID back into its package:type/entry form. A missing
    // learnIcon, for example, is then reported by its resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a missing view surfaces as an unchecked failure at bind time, never as a
    // null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
