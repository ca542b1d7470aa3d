/*
 * Binds the option-discover home tab layout, a relative-layout root with twelve required children:
 * four icon-font text views, two image views, two state relative layouts and four text views.
 * inflate creates the tree and always hands it to bind. bind resolves the children by id in a
 * fixed order and calls the private constructor only when all twelve are found. A missing child
 * stops bind at that lookup and raises a NullPointerException carrying the resource name of its
 * id, so an instance never holds a null view.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.ticker.R;

/**
 * No public field here aliases the root; each one is a lookup result, and rootView is reachable
 * only through getRoot().
 */
public final class FragmentOptionDiscoverHomeTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView itvArrow;

  @NonNull
  public final IconFontTextView itvLeverageArrow;

  @NonNull
  public final IconFontTextView itvLeverageTips;

  @NonNull
  public final IconFontTextView itvTips;

  @NonNull
  public final AppCompatImageView ivIncome;

  @NonNull
  public final AppCompatImageView ivLeverage;

  /**
   * Typed as StateRelativeLayout, so assigning findViewById's result in bind throws
   * ClassCastException if the layout declares a different view class for this id.
   */
  @NonNull
  public final StateRelativeLayout rlyIncome;

  @NonNull
  public final StateRelativeLayout rlyLeverage;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final TalvidorTextView tvDisclamer;

  @NonNull
  public final TalvidorTextView tvIncomeTitle;

  @NonNull
  public final TalvidorTextView tvLeverageTitle;

  private FragmentOptionDiscoverHomeTabBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView itvArrow, @NonNull IconFontTextView itvLeverageArrow,
      @NonNull IconFontTextView itvLeverageTips, @NonNull IconFontTextView itvTips,
      @NonNull AppCompatImageView ivIncome, @NonNull AppCompatImageView ivLeverage,
      @NonNull StateRelativeLayout rlyIncome, @NonNull StateRelativeLayout rlyLeverage,
      @NonNull TalvidorTextView title, @NonNull TalvidorTextView tvDisclamer,
      @NonNull TalvidorTextView tvIncomeTitle, @NonNull TalvidorTextView tvLeverageTitle) {
    this.rootView = rootView;
    this.itvArrow = itvArrow;
    this.itvLeverageArrow = itvLeverageArrow;
    this.itvLeverageTips = itvLeverageTips;
    this.itvTips = itvTips;
    this.ivIncome = ivIncome;
    this.ivLeverage = ivLeverage;
    this.rlyIncome = rlyIncome;
    this.rlyLeverage = rlyLeverage;
    this.title = title;
    this.tvDisclamer = tvDisclamer;
    this.tvIncomeTitle = tvIncomeTitle;
    this.tvLeverageTitle = tvLeverageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionDiscoverHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout parameters and is left detached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionDiscoverHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only shapes the layout parameters, and the addView below
    // performs attachment, requiring a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_option_discover_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionDiscoverHomeTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The twelve checks run in this order; if ivIncome and tvDisclamer were both missing, bind
      // stops at ivIncome, so only that id is reported and the later lookups never run.
      id = R.id.itvArrow;
      IconFontTextView itvArrow = rootView.findViewById(id);
      if (itvArrow == null) {
        break missingId;
      }

      id = R.id.itvLeverageArrow;
      IconFontTextView itvLeverageArrow = rootView.findViewById(id);
      if (itvLeverageArrow == null) {
        break missingId;
      }

      id = R.id.itvLeverageTips;
      IconFontTextView itvLeverageTips = rootView.findViewById(id);
      if (itvLeverageTips == null) {
        break missingId;
      }

      id = R.id.itvTips;
      IconFontTextView itvTips = rootView.findViewById(id);
      if (itvTips == null) {
        break missingId;
      }

      id = R.id.ivIncome;
      AppCompatImageView ivIncome = rootView.findViewById(id);
      if (ivIncome == null) {
        break missingId;
      }

      id = R.id.ivLeverage;
      AppCompatImageView ivLeverage = rootView.findViewById(id);
      if (ivLeverage == null) {
        break missingId;
      }

      id = R.id.rlyIncome;
      StateRelativeLayout rlyIncome = rootView.findViewById(id);
      if (rlyIncome == null) {
        break missingId;
      }

      id = R.id.rlyLeverage;
      StateRelativeLayout rlyLeverage = rootView.findViewById(id);
      if (rlyLeverage == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDisclamer;
      TalvidorTextView tvDisclamer = rootView.findViewById(id);
      if (tvDisclamer == null) {
        break missingId;
      }

      id = R.id.tvIncomeTitle;
      TalvidorTextView tvIncomeTitle = rootView.findViewById(id);
      if (tvIncomeTitle == null) {
        break missingId;
      }

      id = R.id.tvLeverageTitle;
      TalvidorTextView tvLeverageTitle = rootView.findViewById(id);
      if (tvLeverageTitle == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException when bind is given a view that is not a
      // RelativeLayout.
      return new FragmentOptionDiscoverHomeTabBinding((RelativeLayout) rootView, itvArrow,
          itvLeverageArrow, itvLeverageTips, itvTips, ivIncome, ivLeverage, rlyIncome, rlyLeverage,
          title, tvDisclamer, tvIncomeTitle, tvLeverageTitle);
    }
    // getResourceName converts the int id into its package, type and entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
