/*
 * Looks up the twenty views of the action bar layout by resource id and holds them in public final
 * fields, so callers reach each view without doing their own lookups. A binding comes either from
 * inflate, which builds the layout and hands its root to bind, or from bind on a root that already
 * exists. bind checks the views in a fixed order and stops at the first one that is absent,
 * reporting its resource name in a NullPointerException. Nothing is reassigned after construction,
 * so a binding stays tied to the one view tree it was built from.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.FlipTitleLayout;
import com.talvidor.core.framework.baseui.views.PmIconTextLabelView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutofitTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

public final class LayoutActionBarBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the view passed to bind, cast to
   * RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so bind needs only the id to exist and makes no cast for it.
   */
  public final View actionBarDiv;

  public final RelativeLayout basicBarContent;

  public final FlipTitleLayout flipTitleLayout;

  public final AppCompatImageView ivHeaderDelay;

  public final AppCompatImageView l1Iv;

  public final RoundedImageView l1RoundIv;

  public final AppCompatImageView l2Iv;

  public final AppCompatImageView moreIv;

  public final AppCompatImageView r1Iv;

  public final IconFontTextView r1MenuIcon;

  public final TalvidorTextView r1Tv;

  public final AppCompatImageView r2Iv;

  public final IconFontTextView r2MenuIcon;

  public final TalvidorTextView r2Tv;

  public final PmIconTextLabelView r3TvIv;

  public final IconFontTextView rightMenuIcon3;

  public final AutofitTextView subTitleId;

  public final TalvidorTextView title;

  public final AppCompatImageView titleDropDownIconId;

  public final LinearLayout titleLayout;

  /**
   * Private so that every instance is built by bind, which has already confirmed that no argument
   * is null; the constructor only stores them.
   */
  private LayoutActionBarBinding(RelativeLayout rootView, View actionBarDiv,
      RelativeLayout basicBarContent, FlipTitleLayout flipTitleLayout,
      AppCompatImageView ivHeaderDelay, AppCompatImageView l1Iv,
      RoundedImageView l1RoundIv, AppCompatImageView l2Iv,
      AppCompatImageView moreIv, AppCompatImageView r1Iv,
      IconFontTextView r1MenuIcon, TalvidorTextView r1Tv,
      AppCompatImageView r2Iv, IconFontTextView r2MenuIcon,
      TalvidorTextView r2Tv, PmIconTextLabelView r3TvIv,
      IconFontTextView rightMenuIcon3, AutofitTextView subTitleId,
      TalvidorTextView title, AppCompatImageView titleDropDownIconId,
      LinearLayout titleLayout) {
    this.rootView = rootView;
    this.actionBarDiv = actionBarDiv;
    this.basicBarContent = basicBarContent;
    this.flipTitleLayout = flipTitleLayout;
    this.ivHeaderDelay = ivHeaderDelay;
    this.l1Iv = l1Iv;
    this.l1RoundIv = l1RoundIv;
    this.l2Iv = l2Iv;
    this.moreIv = moreIv;
    this.r1Iv = r1Iv;
    this.r1MenuIcon = r1MenuIcon;
    this.r1Tv = r1Tv;
    this.r2Iv = r2Iv;
    this.r2MenuIcon = r2MenuIcon;
    this.r2Tv = r2Tv;
    this.r3TvIv = r3TvIv;
    this.rightMenuIcon3 = rightMenuIcon3;
    this.subTitleId = subTitleId;
    this.title = title;
    this.titleDropDownIconId = titleDropDownIconId;
    this.titleLayout = titleLayout;
  }

  /**
   * Returns the outermost view, which the caller must add to a container itself unless inflate
   * attached it.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller places the returned root.
   */
  public static LayoutActionBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Forces the inflater's attach flag to false so the parent only supplies layout parameters, then
   * adds the root itself when attachToParent is true; that case therefore needs a non-null parent.
   */
  public static LayoutActionBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all twenty ids, whether freshly inflated or already on
   * screen. The root must be a RelativeLayout and each found view must match its cast, or a
   * ClassCastException ends the call.
   */
  public static LayoutActionBarBinding bind(View rootView) {
    int id;
    // A null lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the error below.
    missingId: {
      // id is set before every lookup so that after a break it names exactly the absent view; if
      // both action_bar_div and title were missing, only action_bar_div is reported because it is
      // checked first.
      id = R.id.action_bar_div;
      View actionBarDiv = rootView.findViewById(id);
      if (actionBarDiv == null) {
        break missingId;
      }

      id = R.id.basic_bar_content;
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

      id = R.id.l1_round_iv;
      RoundedImageView l1RoundIv = (RoundedImageView) rootView.findViewById(id);
      if (l1RoundIv == null) {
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

      id = R.id.rightMenuIcon3;
      IconFontTextView rightMenuIcon3 = (IconFontTextView) rootView.findViewById(id);
      if (rightMenuIcon3 == null) {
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

      // Reached only when all twenty lookups found a view, so every field of the new binding is
      // non-null.
      return new LayoutActionBarBinding((RelativeLayout) rootView, actionBarDiv, basicBarContent,
          flipTitleLayout, ivHeaderDelay, l1Iv, l1RoundIv, l2Iv, moreIv, r1Iv, r1MenuIcon, r1Tv,
          r2Iv, r2MenuIcon, r2Tv, r3TvIv, rightMenuIcon3, subTitleId, title, titleDropDownIconId,
          titleLayout);
    }
    // Turns the numeric id into its full resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
