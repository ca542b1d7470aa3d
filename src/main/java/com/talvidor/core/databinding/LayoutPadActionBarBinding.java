/*
 * Wraps the pad action bar layout. The inflate methods build the view tree from
 * R.layout.layout_pad_action_bar and pass its root to bind. bind looks up nineteen child views by
 * ID and stores them in final fields, together with the RelativeLayout root. Callers then reach
 * each child through a public field instead of calling findViewById again. Every lookup is
 * required: the first ID not found stops binding with a NullPointerException that names the
 * resource, so no instance ever holds a null view.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.FlipTitleLayout;
import com.talvidor.core.framework.baseui.views.PmIconTextLabelView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;

public final class LayoutPadActionBarBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout. It is private and exposed only through
   * getRoot, so callers get back exactly the root that was searched.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View actionBarDiv;

  @NonNull
  public final RelativeLayout basicBarContent;

  @NonNull
  public final FlipTitleLayout flipTitleLayout;

  @NonNull
  public final AppCompatImageView ivHeaderDelay;

  @NonNull
  public final AppCompatImageView l1Iv;

  @NonNull
  public final AppCompatImageView l2Iv;

  @NonNull
  public final AppCompatImageView moreIv;

  @NonNull
  public final AppCompatImageView r1Iv;

  @NonNull
  public final IconFontTextView r1MenuIcon;

  @NonNull
  public final TalvidorTextView r1Tv;

  @NonNull
  public final AppCompatImageView r2Iv;

  @NonNull
  public final IconFontTextView r2MenuIcon;

  @NonNull
  public final TalvidorTextView r2Tv;

  @NonNull
  public final PmIconTextLabelView r3TvIv;

  @NonNull
  public final AutofitTextView subTitleId;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final AppCompatImageView titleDropDownIconId;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LinearLayout titleLayoutParent;

  /**
   * Private, so an instance can only come from bind (directly or through inflate), and bind passes
   * every argument only after it was found and checked for null.
   */
  private LayoutPadActionBarBinding(@NonNull RelativeLayout rootView, @NonNull View actionBarDiv,
      @NonNull RelativeLayout basicBarContent, @NonNull FlipTitleLayout flipTitleLayout,
      @NonNull AppCompatImageView ivHeaderDelay, @NonNull AppCompatImageView l1Iv,
      @NonNull AppCompatImageView l2Iv, @NonNull AppCompatImageView moreIv,
      @NonNull AppCompatImageView r1Iv, @NonNull IconFontTextView r1MenuIcon,
      @NonNull TalvidorTextView r1Tv, @NonNull AppCompatImageView r2Iv,
      @NonNull IconFontTextView r2MenuIcon, @NonNull TalvidorTextView r2Tv,
      @NonNull PmIconTextLabelView r3TvIv, @NonNull AutofitTextView subTitleId,
      @NonNull TalvidorTextView title, @NonNull AppCompatImageView titleDropDownIconId,
      @NonNull LinearLayout titleLayout, @NonNull LinearLayout titleLayoutParent) {
    this.rootView = rootView;
    this.actionBarDiv = actionBarDiv;
    this.basicBarContent = basicBarContent;
    this.flipTitleLayout = flipTitleLayout;
    this.ivHeaderDelay = ivHeaderDelay;
    this.l1Iv = l1Iv;
    this.l2Iv = l2Iv;
    this.moreIv = moreIv;
    this.r1Iv = r1Iv;
    this.r1MenuIcon = r1MenuIcon;
    this.r1Tv = r1Tv;
    this.r2Iv = r2Iv;
    this.r2MenuIcon = r2MenuIcon;
    this.r2Tv = r2Tv;
    this.r3TvIv = r3TvIv;
    this.subTitleId = subTitleId;
    this.title = title;
    this.titleDropDownIconId = titleDropDownIconId;
    this.titleLayout = titleLayout;
    this.titleLayoutParent = titleLayoutParent;
  }

  /**
   * Returns the root given to bind; this is what a caller adds to a parent or window when inflate
   * was called without attachment.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. Without a parent the root's layout_*
   * attributes produce no LayoutParams, so the caller must supply them when adding the view.
   */
  @NonNull
  public static LayoutPadActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies LayoutParams for the root.
   * When attachToParent is true the root is added with addView before binding, which attaches it
   * while still returning the layout's own root rather than parent.
   */
  @NonNull
  public static LayoutPadActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pad_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPadActionBarBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed.
    int id;
    // Each lookup below sets id first, then breaks out of this block on null. Passing every check
    // reaches the return, so the code after the block runs only when a view is missing. Checks run
    // in field order, so the first absent one is reported; for example, with both r1_tv and title
    // gone the message names r1_tv.
    missingId: {
      id = R.id.action_bar_div;
      // Held as a plain View, so no cast is applied and any view class with this ID is accepted.
      View actionBarDiv = rootView.findViewById(id);
      if (actionBarDiv == null) {
        break missingId;
      }

      id = R.id.basic_bar_content;
      // Each cast assumes the view with this ID has the declared class. A different class throws
      // ClassCastException, which does not go through the missing-ID path.
      RelativeLayout basicBarContent = (RelativeLayout) rootView.findViewById(id);
      if (basicBarContent == null) {
        break missingId;
      }

      id = R.id.flip_title_layout;
      FlipTitleLayout flipTitleLayout = (FlipTitleLayout) rootView.findViewById(id);
      if (flipTitleLayout == null) {
        break missingId;
      }

      id = R.id.iv_header_delay;
      AppCompatImageView ivHeaderDelay = (AppCompatImageView) rootView.findViewById(id);
      if (ivHeaderDelay == null) {
        break missingId;
      }

      id = R.id.l1_iv;
      AppCompatImageView l1Iv = (AppCompatImageView) rootView.findViewById(id);
      if (l1Iv == null) {
        break missingId;
      }

      id = R.id.l2_iv;
      AppCompatImageView l2Iv = (AppCompatImageView) rootView.findViewById(id);
      if (l2Iv == null) {
        break missingId;
      }

      id = R.id.more_iv;
      AppCompatImageView moreIv = (AppCompatImageView) rootView.findViewById(id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.r1_iv;
      AppCompatImageView r1Iv = (AppCompatImageView) rootView.findViewById(id);
      if (r1Iv == null) {
        break missingId;
      }

      id = R.id.r1_menu_icon;
      IconFontTextView r1MenuIcon = (IconFontTextView) rootView.findViewById(id);
      if (r1MenuIcon == null) {
        break missingId;
      }

      id = R.id.r1_tv;
      TalvidorTextView r1Tv = (TalvidorTextView) rootView.findViewById(id);
      if (r1Tv == null) {
        break missingId;
      }

      id = R.id.r2_iv;
      AppCompatImageView r2Iv = (AppCompatImageView) rootView.findViewById(id);
      if (r2Iv == null) {
        break missingId;
      }

      id = R.id.r2_menu_icon;
      IconFontTextView r2MenuIcon = (IconFontTextView) rootView.findViewById(id);
      if (r2MenuIcon == null) {
        break missingId;
      }

      id = R.id.r2_tv;
      TalvidorTextView r2Tv = (TalvidorTextView) rootView.findViewById(id);
      if (r2Tv == null) {
        break missingId;
      }

      id = R.id.r3_tv_iv;
      PmIconTextLabelView r3TvIv = (PmIconTextLabelView) rootView.findViewById(id);
      if (r3TvIv == null) {
        break missingId;
      }

      id = R.id.sub_title_id;
      AutofitTextView subTitleId = (AutofitTextView) rootView.findViewById(id);
      if (subTitleId == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = (TalvidorTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_drop_down_icon_id;
      AppCompatImageView titleDropDownIconId = (AppCompatImageView) rootView.findViewById(id);
      if (titleDropDownIconId == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_layout_parent;
      LinearLayout titleLayoutParent = (LinearLayout) rootView.findViewById(id);
      if (titleLayoutParent == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout here, so binding a root of another class fails
      // with ClassCastException rather than the missing-ID error.
      return new LayoutPadActionBarBinding((RelativeLayout) rootView, actionBarDiv, basicBarContent,
          flipTitleLayout, ivHeaderDelay, l1Iv, l2Iv, moreIv, r1Iv, r1MenuIcon, r1Tv, r2Iv,
          r2MenuIcon, r2Tv, r3TvIv, subTitleId, title, titleDropDownIconId, titleLayout,
          titleLayoutParent);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message
    // identifies which layout child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
