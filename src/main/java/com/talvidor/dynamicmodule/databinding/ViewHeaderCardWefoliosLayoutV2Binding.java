/*
 * Holds typed references to the views of the view_header_card_wefolios_layout_v2 layout, so
 * callers can reach them without their own lookups. The inflate methods create the layout and hand
 * its root to bind. bind looks up each required child by ID and stops at the first one it cannot
 * find; otherwise it builds an instance whose fields are fixed for its lifetime. The root must be
 * a GradientConstraintLayout, and it is exposed both through getRoot and through the wefolioRoot
 * field.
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
import com.talvidor.dynamicmodule.R;

public final class ViewHeaderCardWefoliosLayoutV2Binding implements ViewBinding {
  @NonNull
  private final GradientConstraintLayout rootView;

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

  @NonNull
  public final GradientConstraintLayout wefolioRoot;

  @NonNull
  public final TalvidorTextView wefolioTitleTv;

  @NonNull
  public final TalvidorTextView wefolioUserNameTv;

  private ViewHeaderCardWefoliosLayoutV2Binding(@NonNull GradientConstraintLayout rootView,
      @NonNull View wefolioClickAreaView, @NonNull IconFontTextView wefolioIcon,
      @NonNull GradientConstraintLayout wefolioLayout, @NonNull IconFontTextView wefolioMoreIV,
      @NonNull TalvidorTextView wefolioNameTv, @NonNull GradientConstraintLayout wefolioRoot,
      @NonNull TalvidorTextView wefolioTitleTv, @NonNull TalvidorTextView wefolioUserNameTv) {
    this.rootView = rootView;
    this.wefolioClickAreaView = wefolioClickAreaView;
    this.wefolioIcon = wefolioIcon;
    this.wefolioLayout = wefolioLayout;
    this.wefolioMoreIV = wefolioMoreIV;
    this.wefolioNameTv = wefolioNameTv;
    this.wefolioRoot = wefolioRoot;
    this.wefolioTitleTv = wefolioTitleTv;
    this.wefolioUserNameTv = wefolioUserNameTv;
  }

  @Override
  @NonNull
  public GradientConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderCardWefoliosLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderCardWefoliosLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params and the layout root is returned rather than the parent; the explicit addView then
    // attaches it. If attachToParent is true with a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_header_card_wefolios_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderCardWefoliosLayoutV2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the single error path below, with id
    // still holding the ID that was being looked up.
    missingId: {
      id = R.id.wefolioClickAreaView;
      View wefolioClickAreaView = rootView.findViewById(id);
      if (wefolioClickAreaView == null) {
        break missingId;
      }

      id = R.id.wefolioIcon;
      IconFontTextView wefolioIcon = (IconFontTextView) rootView.findViewById(id);
      if (wefolioIcon == null) {
        break missingId;
      }

      id = R.id.wefolioLayout;
      GradientConstraintLayout wefolioLayout = (GradientConstraintLayout) rootView.findViewById(id);
      if (wefolioLayout == null) {
        break missingId;
      }

      id = R.id.wefolioMoreIV;
      IconFontTextView wefolioMoreIV = (IconFontTextView) rootView.findViewById(id);
      if (wefolioMoreIV == null) {
        break missingId;
      }

      id = R.id.wefolioNameTv;
      TalvidorTextView wefolioNameTv = (TalvidorTextView) rootView.findViewById(id);
      if (wefolioNameTv == null) {
        break missingId;
      }

      // Not looked up by ID: the root itself is cast and reused, so a root of another type fails
      // here with a ClassCastException rather than the missing-view error.
      GradientConstraintLayout wefolioRoot = (GradientConstraintLayout) rootView;

      id = R.id.wefolioTitleTv;
      TalvidorTextView wefolioTitleTv = (TalvidorTextView) rootView.findViewById(id);
      if (wefolioTitleTv == null) {
        break missingId;
      }

      id = R.id.wefolioUserNameTv;
      TalvidorTextView wefolioUserNameTv = (TalvidorTextView) rootView.findViewById(id);
      if (wefolioUserNameTv == null) {
        break missingId;
      }

      return new ViewHeaderCardWefoliosLayoutV2Binding((GradientConstraintLayout) rootView,
          wefolioClickAreaView, wefolioIcon, wefolioLayout, wefolioMoreIV, wefolioNameTv,
          wefolioRoot, wefolioTitleTv, wefolioUserNameTv);
    }
    // Turns the failing ID into its full resource name; for example, a missing wefolioIcon yields
    // a message ending in "id/wefolioIcon" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
