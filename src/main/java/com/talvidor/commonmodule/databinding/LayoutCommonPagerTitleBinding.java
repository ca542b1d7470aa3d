/*
 * Gives callers direct field access to the pager title views without repeated lookups. inflate
 * creates the tree from layout_common_pager_title and defers to bind. bind resolves
 * common_tab_red_iv, title_img and title_text in that order and throws on the first one absent. A
 * binding is therefore built only when all three views exist, so its fields need no null checks.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Binds layout_common_pager_title: a LinearLayout root with two AppCompatImageViews and a
 * TalvidorTextView, all required.
 */
@SuppressWarnings("ALL")
public final class LayoutCommonPagerTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView commonTabRedIv;

  @NonNull
  public final AppCompatImageView titleImg;

  @NonNull
  public final TalvidorTextView titleText;

  private LayoutCommonPagerTitleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView commonTabRedIv, @NonNull AppCompatImageView titleImg,
      @NonNull TalvidorTextView titleText) {
    this.rootView = rootView;
    this.commonTabRedIv = commonTabRedIv;
    this.titleImg = titleImg;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonPagerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonPagerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. The addView below does so only on request, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_common_pager_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonPagerTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if it is missing the exception names common_tab_red_iv whatever the
      // state of the other two views.
      id = R.id.common_tab_red_iv;
      AppCompatImageView commonTabRedIv = rootView.findViewById(id);
      if (commonTabRedIv == null) {
        break missingId;
      }

      id = R.id.title_img;
      AppCompatImageView titleImg = rootView.findViewById(id);
      if (titleImg == null) {
        break missingId;
      }

      id = R.id.title_text;
      TalvidorTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutCommonPagerTitleBinding((LinearLayout) rootView, commonTabRedIv, titleImg,
          titleText);
    }
    // id still holds the value from the last assignment before the break; it is title_text when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
