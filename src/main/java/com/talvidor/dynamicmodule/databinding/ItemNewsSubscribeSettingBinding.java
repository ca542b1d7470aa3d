/*
 * Binds the item_news_subscribe_setting layout to typed fields: inflate builds the view tree,
 * optionally adds it to a parent, and passes the root to bind. bind looks up six child views by ID
 * and hands them, with the root, to the private constructor. A successful bind leaves every field
 * non-null. The first absent ID stops construction with an exception that names it.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemNewsSubscribeSettingBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same view object passed to bind, cast to
   * the state-aware constraint layout type.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final RoundedImageView newsAccountIcon;

  @NonNull
  public final IconFontTextView newsMoreInfoIcon;

  @NonNull
  public final TalvidorTextView newsSubscribeItemTitle;

  @NonNull
  public final TalvidorTextView newsTitleView;

  @NonNull
  public final View spaceLine;

  @NonNull
  public final ConstraintLayout subNewsLayout;

  /**
   * Private, so bind is the only way to get an instance and every field has already been checked
   * for null.
   */
  private ItemNewsSubscribeSettingBinding(@NonNull StateConstraintLayout rootView,
      @NonNull RoundedImageView newsAccountIcon, @NonNull IconFontTextView newsMoreInfoIcon,
      @NonNull TalvidorTextView newsSubscribeItemTitle, @NonNull TalvidorTextView newsTitleView,
      @NonNull View spaceLine, @NonNull ConstraintLayout subNewsLayout) {
    this.rootView = rootView;
    this.newsAccountIcon = newsAccountIcon;
    this.newsMoreInfoIcon = newsMoreInfoIcon;
    this.newsSubscribeItemTitle = newsSubscribeItemTitle;
    this.newsTitleView = newsTitleView;
    this.spaceLine = spaceLine;
    this.subNewsLayout = subNewsLayout;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsSubscribeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no container to resolve the root's XML layout
    // attributes against, so no parent-specific layout parameters are created.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsSubscribeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build fitting layout parameters for the root;
    // attachment is deferred to the addView below, which runs only when the caller asks for it.
    View root = inflater.inflate(R.layout.item_news_subscribe_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsSubscribeSettingBinding bind(@NonNull View rootView) {
    // id always holds the ID tried last, so a break leaves it pointing at the missing view. For
    // example, if newsAccountIcon is found but newsMoreInfoIcon is not, the message names
    // newsMoreInfoIcon.
    int id;
    missingId: {
      id = R.id.newsAccountIcon;
      RoundedImageView newsAccountIcon = rootView.findViewById(id);
      if (newsAccountIcon == null) {
        break missingId;
      }

      id = R.id.newsMoreInfoIcon;
      IconFontTextView newsMoreInfoIcon = rootView.findViewById(id);
      if (newsMoreInfoIcon == null) {
        break missingId;
      }

      id = R.id.newsSubscribeItemTitle;
      TalvidorTextView newsSubscribeItemTitle = rootView.findViewById(id);
      if (newsSubscribeItemTitle == null) {
        break missingId;
      }

      id = R.id.newsTitleView;
      TalvidorTextView newsTitleView = rootView.findViewById(id);
      if (newsTitleView == null) {
        break missingId;
      }

      id = R.id.spaceLine;
      View spaceLine = rootView.findViewById(id);
      if (spaceLine == null) {
        break missingId;
      }

      id = R.id.subNewsLayout;
      ConstraintLayout subNewsLayout = rootView.findViewById(id);
      if (subNewsLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is the state constraint layout type; any other root
      // type throws ClassCastException here instead of the missing-ID error.
      return new ItemNewsSubscribeSettingBinding((StateConstraintLayout) rootView, newsAccountIcon,
          newsMoreInfoIcon, newsSubscribeItemTitle, newsTitleView, spaceLine, subNewsLayout);
    }
    // Reached only by a break out of the labeled block; getResourceName turns the integer ID into
    // its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
