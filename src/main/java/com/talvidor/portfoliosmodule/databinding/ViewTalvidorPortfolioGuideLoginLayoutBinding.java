/*
 * Binds a login-guide banner that is inflated directly into a caller-supplied parent. There is no
 * separate inflated root: the parent itself becomes the binding's root. bind looks up four
 * children under it, two images, a label and a close icon, and fails on the first one that is
 * missing.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.portfoliosmodule.R;

public final class ViewTalvidorPortfolioGuideLoginLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the layout was inflated into, not a view
   * declared by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivGuideBg;

  @NonNull
  public final AppCompatImageView ivGuideIcon;

  @NonNull
  public final TalvidorTextView tvGuideLabel;

  @NonNull
  public final IconFontTextView tvIconClose;

  private ViewTalvidorPortfolioGuideLoginLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivGuideBg, @NonNull AppCompatImageView ivGuideIcon,
      @NonNull TalvidorTextView tvGuideLabel, @NonNull IconFontTextView tvIconClose) {
    this.rootView = rootView;
    this.ivGuideBg = ivGuideBg;
    this.ivGuideIcon = ivGuideIcon;
    this.tvGuideLabel = tvGuideLabel;
    this.tvIconClose = tvIconClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload: this layout can only be inflated into an existing ViewGroup.
   */
  @NonNull
  public static ViewTalvidorPortfolioGuideLoginLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checking parent first makes a null parent fail with a message naming it, rather than inside
    // the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the new content to parent. bind then searches the whole
    // parent, not only the content just added.
    inflater.inflate(R.layout.view_talvidor_portfolio_guide_login_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTalvidorPortfolioGuideLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivGuideBg;
      AppCompatImageView ivGuideBg = (AppCompatImageView) rootView.findViewById(id);
      if (ivGuideBg == null) {
        break missingId;
      }

      id = R.id.ivGuideIcon;
      AppCompatImageView ivGuideIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.id.tvGuideLabel;
      TalvidorTextView tvGuideLabel = (TalvidorTextView) rootView.findViewById(id);
      if (tvGuideLabel == null) {
        break missingId;
      }

      id = R.id.tvIconClose;
      IconFontTextView tvIconClose = (IconFontTextView) rootView.findViewById(id);
      if (tvIconClose == null) {
        break missingId;
      }

      return new ViewTalvidorPortfolioGuideLoginLayoutBinding(rootView, ivGuideBg, ivGuideIcon,
          tvGuideLabel, tvIconClose);
    }
    // id holds the first ID, in the order ivGuideBg, ivGuideIcon, tvGuideLabel, tvIconClose, whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
