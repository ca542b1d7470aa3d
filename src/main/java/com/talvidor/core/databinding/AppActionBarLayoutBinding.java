/*
 * Gives typed access to the action bar's back image, two menu icons, menu text and title, all
 * found by ID under one root view. inflate puts the layout's views straight into the parent and
 * binds against that parent. bind alone works on any root that already holds those views. If a
 * view is missing, binding stops with an exception that names its resource.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

import java.util.Objects;

public final class AppActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView appBackImg;

  @NonNull
  public final StateIconFontTextView appMenuIcon;

  @NonNull
  public final StateIconFontTextView appMenuIcon2;

  @NonNull
  public final TalvidorTextView appMenuText;

  @NonNull
  public final StateTextView appTitleTv;

  /**
   * Reached only through bind, which passes in every view after checking that it exists.
   */
  private AppActionBarLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatImageView appBackImg, @NonNull StateIconFontTextView appMenuIcon,
      @NonNull StateIconFontTextView appMenuIcon2, @NonNull TalvidorTextView appMenuText,
      @NonNull StateTextView appTitleTv) {
    this.rootView = rootView;
    this.appBackImg = appBackImg;
    this.appMenuIcon = appMenuIcon;
    this.appMenuIcon2 = appMenuIcon2;
    this.appMenuText = appMenuText;
    this.appTitleTv = appTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with message "parent", because the layout is
    // inflated into it and it becomes the binding root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument form attaches the inflated views to parent, so the binding's root is parent
    // itself and not a new view.
    inflater.inflate(R.layout.app_action_bar_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AppActionBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id on that view's ID and breaks out, so the error below names the
    // first missing view in this lookup order.
    missingId: {
      id = R.id.appBackImg;
      AppCompatImageView appBackImg = rootView.findViewById(id);
      if (appBackImg == null) {
        break missingId;
      }

      id = R.id.appMenuIcon;
      StateIconFontTextView appMenuIcon = rootView.findViewById(id);
      if (appMenuIcon == null) {
        break missingId;
      }

      id = R.id.appMenuIcon2;
      StateIconFontTextView appMenuIcon2 = rootView.findViewById(id);
      if (appMenuIcon2 == null) {
        break missingId;
      }

      id = R.id.appMenuText;
      TalvidorTextView appMenuText = rootView.findViewById(id);
      if (appMenuText == null) {
        break missingId;
      }

      id = R.id.appTitleTv;
      StateTextView appTitleTv = rootView.findViewById(id);
      if (appTitleTv == null) {
        break missingId;
      }

      return new AppActionBarLayoutBinding(rootView, appBackImg, appMenuIcon, appMenuIcon2,
          appMenuText, appTitleTv);
    }
    // getResourceName returns the full package, type and entry name, so the message points to the
    // exact layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
