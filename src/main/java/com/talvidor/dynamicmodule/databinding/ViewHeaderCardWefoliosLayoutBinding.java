/*
 * Holds typed references to the views of a wefolio header card rooted at a
 * GradientConstraintLayout. Each inflate method hands the new tree to bind, which checks nine
 * child IDs in order and throws on the first one missing. If all are present, bind passes the
 * views to the private constructor, which stores them. wefolioRoot is the root view itself rather
 * than a looked-up child, so it and getRoot refer to the same object.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ViewHeaderCardWefoliosLayoutBinding implements ViewBinding {
  @NonNull
  private final GradientConstraintLayout rootView;

  @NonNull
  public final RoundedImageView wefolioAvatarImg;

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
   * Not found by ID: bind fills it with the cast root view, so it is the object getRoot returns.
   */
  @NonNull
  public final GradientConstraintLayout wefolioRoot;

  @NonNull
  public final TalvidorTextView wefolioStockTv;

  @NonNull
  public final TalvidorTextView wefolioTitleTv;

  @NonNull
  public final TalvidorTextView wefolioUserNameTv;

  /**
   * Called only from bind after every lookup has produced a non-null view.
   */
  private ViewHeaderCardWefoliosLayoutBinding(@NonNull GradientConstraintLayout rootView,
      @NonNull RoundedImageView wefolioAvatarImg, @NonNull View wefolioClickAreaView,
      @NonNull IconFontTextView wefolioIcon, @NonNull GradientConstraintLayout wefolioLayout,
      @NonNull IconFontTextView wefolioMoreIV, @NonNull TalvidorTextView wefolioNameTv,
      @NonNull GradientConstraintLayout wefolioRoot, @NonNull TalvidorTextView wefolioStockTv,
      @NonNull TalvidorTextView wefolioTitleTv, @NonNull TalvidorTextView wefolioUserNameTv) {
    this.rootView = rootView;
    this.wefolioAvatarImg = wefolioAvatarImg;
    this.wefolioClickAreaView = wefolioClickAreaView;
    this.wefolioIcon = wefolioIcon;
    this.wefolioLayout = wefolioLayout;
    this.wefolioMoreIV = wefolioMoreIV;
    this.wefolioNameTv = wefolioNameTv;
    this.wefolioRoot = wefolioRoot;
    this.wefolioStockTv = wefolioStockTv;
    this.wefolioTitleTv = wefolioTitleTv;
    this.wefolioUserNameTv = wefolioUserNameTv;
  }

  @Override
  @NonNull
  public GradientConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderCardWefoliosLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderCardWefoliosLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; the parent, if any, only shapes
    // its LayoutParams.
    View root = inflater.inflate(R.layout.view_header_card_wefolios_layout, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderCardWefoliosLayoutBinding bind(@NonNull View rootView) {
    // id names the lookup in progress, so the first null result breaks out of the labeled block
    // with id still set to that view's ID.
    int id;
    missingId: {
      id = R.id.wefolioAvatarImg;
      RoundedImageView wefolioAvatarImg = rootView.findViewById(id);
      if (wefolioAvatarImg == null) {
        break missingId;
      }

      id = R.id.wefolioClickAreaView;
      // Typed as plain View, so any view class carrying this ID satisfies the lookup.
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

      // The root is reused rather than looked up. The cast throws ClassCastException if the layout
      // root is of another class, before the remaining three lookups run.
      GradientConstraintLayout wefolioRoot = (GradientConstraintLayout) rootView;

      id = R.id.wefolioStockTv;
      TalvidorTextView wefolioStockTv = rootView.findViewById(id);
      if (wefolioStockTv == null) {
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

      // Reached only after all nine lookups return non-null.
      return new ViewHeaderCardWefoliosLayoutBinding((GradientConstraintLayout) rootView,
          wefolioAvatarImg, wefolioClickAreaView, wefolioIcon, wefolioLayout, wefolioMoreIV,
          wefolioNameTv, wefolioRoot, wefolioStockTv, wefolioTitleTv, wefolioUserNameTv);
    }
    // The resource name of the failing ID forms the exception message, for example the
    // wefolioStockTv entry if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
