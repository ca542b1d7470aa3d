/*
 * Binds fragment_baskets, whose root is a StateLinearLayout containing a body layout, a loading
 * layout, a RecyclerView, a name label and clear-all controls. Both inflate overloads inflate the
 * layout detached and call bind, adding the root to the parent first when asked. bind resolves
 * nine children by id one after another and builds the holder only if all are present. getRoot
 * returns the StateLinearLayout that bind was given.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.wefolio.v2.view.MemoryHeightLayout;

public final class FragmentBasketsBinding implements ViewBinding {
  /**
   * Typed as StateLinearLayout, so the layout's root must be that class or a subclass; bind casts
   * it without a check.
   */
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final MemoryHeightLayout basketsBodyLayout;

  @NonNull
  public final LinearLayout basketsClearLayout;

  @NonNull
  public final LoadingLayoutV2 basketsLoadingLayout;

  @NonNull
  public final RecyclerView basketsRecyclerView;

  @NonNull
  public final TalvidorTextView basketsWefolioName;

  @NonNull
  public final LinearLayout flStepContent;

  @NonNull
  public final IconFontTextView iconClearAll;

  @NonNull
  public final GradientTextView topIcon;

  @NonNull
  public final TalvidorTextView tvClear;

  /**
   * Private and reached only from bind after all nine lookups succeed, so no field is null.
   */
  private FragmentBasketsBinding(@NonNull StateLinearLayout rootView,
      @NonNull MemoryHeightLayout basketsBodyLayout, @NonNull LinearLayout basketsClearLayout,
      @NonNull LoadingLayoutV2 basketsLoadingLayout, @NonNull RecyclerView basketsRecyclerView,
      @NonNull TalvidorTextView basketsWefolioName, @NonNull LinearLayout flStepContent,
      @NonNull IconFontTextView iconClearAll, @NonNull GradientTextView topIcon,
      @NonNull TalvidorTextView tvClear) {
    this.rootView = rootView;
    this.basketsBodyLayout = basketsBodyLayout;
    this.basketsClearLayout = basketsClearLayout;
    this.basketsLoadingLayout = basketsLoadingLayout;
    this.basketsRecyclerView = basketsRecyclerView;
    this.basketsWefolioName = basketsWefolioName;
    this.flStepContent = flStepContent;
    this.iconClearAll = iconClearAll;
    this.topIcon = topIcon;
    this.tvClear = tvClear;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here. Attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_baskets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasketsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Nine lookups follow in this order. When several views are missing, the earliest one is
      // named, so basketsBodyLayout wins over all the others.
      id = R.id.basketsBodyLayout;
      MemoryHeightLayout basketsBodyLayout = rootView.findViewById(id);
      if (basketsBodyLayout == null) {
        break missingId;
      }

      id = R.id.basketsClearLayout;
      LinearLayout basketsClearLayout = rootView.findViewById(id);
      if (basketsClearLayout == null) {
        break missingId;
      }

      id = R.id.basketsLoadingLayout;
      LoadingLayoutV2 basketsLoadingLayout = rootView.findViewById(id);
      if (basketsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.basketsRecyclerView;
      // findViewById searches the whole subtree, so the RecyclerView may be nested inside
      // basketsBodyLayout or any other child.
      RecyclerView basketsRecyclerView = rootView.findViewById(id);
      if (basketsRecyclerView == null) {
        break missingId;
      }

      id = R.id.basketsWefolioName;
      TalvidorTextView basketsWefolioName = rootView.findViewById(id);
      if (basketsWefolioName == null) {
        break missingId;
      }

      id = R.id.fl_step_content;
      LinearLayout flStepContent = rootView.findViewById(id);
      if (flStepContent == null) {
        break missingId;
      }

      id = R.id.iconClearAll;
      IconFontTextView iconClearAll = rootView.findViewById(id);
      if (iconClearAll == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvClear;
      TalvidorTextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      // The cast to StateLinearLayout happens only after every lookup passes, so a wrong root type
      // shows up here as ClassCastException.
      return new FragmentBasketsBinding((StateLinearLayout) rootView, basketsBodyLayout,
          basketsClearLayout, basketsLoadingLayout, basketsRecyclerView, basketsWefolioName,
          flStepContent, iconClearAll, topIcon, tvClear);
    }
    // For example, a missing tvClear leaves id as R.id.tvClear, and the message ends with
    // ":id/tvClear".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
