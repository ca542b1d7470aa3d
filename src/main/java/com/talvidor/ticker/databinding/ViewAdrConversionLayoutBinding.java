/*
 * Wraps the ADR conversion layout and exposes its tips icon, title text and value text as typed
 * fields on a ConstraintLayout root. Both inflate overloads inflate the layout and pass the root
 * to bind. bind looks up the icon, then the title, then the value. It throws at the first one it
 * cannot find, so all three fields are non-null once an instance exists.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.ticker.R;

/**
 * Instances come only from bind, because the constructor is private. That keeps the three view
 * fields and the root in one consistent set.
 */
public final class ViewAdrConversionLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView tipsIv;

  @NonNull
  public final TalvidorAutoResizeTextView titleTv;

  @NonNull
  public final TalvidorTextView valueTv;

  private ViewAdrConversionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView tipsIv, @NonNull TalvidorAutoResizeTextView titleTv,
      @NonNull TalvidorTextView valueTv) {
    this.rootView = rootView;
    this.tipsIv = tipsIv;
    this.titleTv = titleTv;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdrConversionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdrConversionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot=false makes inflate return the layout root itself. The root is added to parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_adr_conversion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdrConversionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id holding the ID it tried. If tipsIv is present but
    // titleTv is absent, the exception names titleTv, and valueTv is never checked.
    missingId: {
      id = R.id.tipsIv;
      IconFontTextView tipsIv = rootView.findViewById(id);
      if (tipsIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorAutoResizeTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.valueTv;
      TalvidorTextView valueTv = rootView.findViewById(id);
      if (valueTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of any other type fails here with
      // ClassCastException.
      return new ViewAdrConversionLayoutBinding((ConstraintLayout) rootView, tipsIv, titleTv,
          valueTv);
    }
    // The numeric ID is turned into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
