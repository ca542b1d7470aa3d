/*
 * Binds the dialog_setting_home_tab_layout layout, with a FrameLayout root, to an image, a text
 * view and a gradient linear layout. inflate creates the tree and passes it to bind, which finds
 * the three views by id in order. bind throws a NullPointerException naming the first id that is
 * missing; otherwise the private constructor stores them.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;

public final class DialogSettingHomeTabLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView tabGuideImg;

  @NonNull
  public final TalvidorTextView tabGuideTv;

  @NonNull
  public final GradientLinearLayout tabSetting;

  private DialogSettingHomeTabLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView tabGuideImg, @NonNull TalvidorTextView tabGuideTv,
      @NonNull GradientLinearLayout tabSetting) {
    this.rootView = rootView;
    this.tabGuideImg = tabGuideImg;
    this.tabGuideTv = tabGuideTv;
    this.tabSetting = tabSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingHomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the inflater creates no layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingHomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own root for bind. Attachment is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_setting_home_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingHomeTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If tabGuideTv is absent, id stays at R.id.tabGuideTv, tabSetting is not searched, and that
    // name goes into the message.
    missingId: {
      id = R.id.tabGuideImg;
      AppCompatImageView tabGuideImg = rootView.findViewById(id);
      if (tabGuideImg == null) {
        break missingId;
      }

      id = R.id.tabGuideTv;
      TalvidorTextView tabGuideTv = rootView.findViewById(id);
      if (tabGuideTv == null) {
        break missingId;
      }

      id = R.id.tabSetting;
      GradientLinearLayout tabSetting = rootView.findViewById(id);
      if (tabSetting == null) {
        break missingId;
      }

      // The cast matches the FrameLayout field type and throws ClassCastException if the root is
      // another kind of view.
      return new DialogSettingHomeTabLayoutBinding((FrameLayout) rootView, tabGuideImg, tabGuideTv,
          tabSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
