/*
 * Wraps the views of the fragment_option_rolling_select_leg_layout layout in one object with a
 * field per required view. Both inflate overloads inflate the layout without attaching it,
 * optionally add it to the parent by hand, and then pass the root to bind. bind checks the seven
 * required views in a fixed order under a LinearLayout root and only then builds the object. The
 * first view it can't find ends binding with a NullPointerException that names the missing
 * resource.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.view.MultiOptionCartLayout;
import com.talvidor.ticker.detailsub.widget.TalvidorOptionTableV2View;

public final class FragmentOptionRollingSelectLegLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iconOpenOptionClose;

  @NonNull
  public final LinearLayout llDelayLayout;

  @NonNull
  public final FrameLayout llOpenOptionLayout;

  @NonNull
  public final MultiOptionCartLayout optionCartLayout;

  @NonNull
  public final TalvidorTextView tvDelayHint;

  @NonNull
  public final TalvidorTextView tvOpenOption;

  @NonNull
  public final TalvidorOptionTableV2View talvidorOptionTableView;

  private FragmentOptionRollingSelectLegLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iconOpenOptionClose, @NonNull LinearLayout llDelayLayout,
      @NonNull FrameLayout llOpenOptionLayout, @NonNull MultiOptionCartLayout optionCartLayout,
      @NonNull TalvidorTextView tvDelayHint, @NonNull TalvidorTextView tvOpenOption,
      @NonNull TalvidorOptionTableV2View talvidorOptionTableView) {
    this.rootView = rootView;
    this.iconOpenOptionClose = iconOpenOptionClose;
    this.llDelayLayout = llDelayLayout;
    this.llOpenOptionLayout = llOpenOptionLayout;
    this.optionCartLayout = optionCartLayout;
    this.tvDelayHint = tvDelayHint;
    this.tvOpenOption = tvOpenOption;
    this.talvidorOptionTableView = talvidorOptionTableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionRollingSelectLegLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionRollingSelectLegLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from its XML attributes; with
    // attach true, the inflater would return the parent and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_option_rolling_select_leg_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionRollingSelectLegLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Most resource ids here are snake_case while the fields are camelCase, so the R.id constant,
    // not the field name, is what must match the android:id in the layout.
    missingId: {
      id = R.id.icon_open_option_close;
      // If a view with this id exists but is not an IconFontTextView, the implicit cast from
      // findViewById throws ClassCastException rather than reaching the missing-view error.
      IconFontTextView iconOpenOptionClose = rootView.findViewById(id);
      if (iconOpenOptionClose == null) {
        break missingId;
      }

      id = R.id.ll_delay_layout;
      LinearLayout llDelayLayout = rootView.findViewById(id);
      if (llDelayLayout == null) {
        break missingId;
      }

      id = R.id.ll_open_option_layout;
      FrameLayout llOpenOptionLayout = rootView.findViewById(id);
      if (llOpenOptionLayout == null) {
        break missingId;
      }

      id = R.id.optionCartLayout;
      MultiOptionCartLayout optionCartLayout = rootView.findViewById(id);
      if (optionCartLayout == null) {
        break missingId;
      }

      id = R.id.tv_delay_hint;
      TalvidorTextView tvDelayHint = rootView.findViewById(id);
      if (tvDelayHint == null) {
        break missingId;
      }

      id = R.id.tv_open_option;
      TalvidorTextView tvOpenOption = rootView.findViewById(id);
      if (tvOpenOption == null) {
        break missingId;
      }

      id = R.id.talvidorOptionTableView;
      TalvidorOptionTableV2View talvidorOptionTableView = rootView.findViewById(id);
      if (talvidorOptionTableView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException,
      // and only after every lookup has succeeded.
      return new FragmentOptionRollingSelectLegLayoutBinding((LinearLayout) rootView,
          iconOpenOptionClose, llDelayLayout, llOpenOptionLayout, optionCartLayout, tvDelayHint,
          tvOpenOption, talvidorOptionTableView);
    }
    // Reached only through a break, so id names the first view that was not found; getResourceName
    // throws Resources.NotFoundException for an id the resources don't contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
