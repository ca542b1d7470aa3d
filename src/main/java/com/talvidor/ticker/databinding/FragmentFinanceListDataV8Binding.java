/*
 * Binds the fragment_finance_list_data_v8 layout, a LinearLayout holding an action bar, two head
 * layouts with a divider, a table-type selector, a screen switch and a fragment container. bind
 * checks the nine child ids in a fixed order, stops at the first missing one and throws with that
 * id's resource name. The two head layouts share one binding type but come from different ids, so
 * each is wrapped by its own bind call. Because inflate calls bind only after the tree exists,
 * bind also works on a view inflated elsewhere.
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
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class FragmentFinanceListDataV8Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppActionBar customActionBar;

  /**
   * Wraps the view under R.id.financeHeadHorizontalLayout. The vertical field below uses the same
   * binding type for R.id.financeHeadVerticalLayout.
   */
  @NonNull
  public final LayoutFinanceDetailHeadLayoutBinding financeHeadHorizontalLayout;

  /**
   * Kept as a plain View because bind checks only that it is present, not its type.
   */
  @NonNull
  public final View financeHeadLayoutVerticalDivider;

  @NonNull
  public final LayoutFinanceDetailHeadLayoutBinding financeHeadVerticalLayout;

  @NonNull
  public final LinearLayout financeTableTypeLayout;

  /**
   * Looked up by id and exposed as is; nothing in this class adds content to it.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final IconFontTextView ivFinanceTableTypeArrow;

  @NonNull
  public final IconFontTextView screenSwitch;

  @NonNull
  public final TalvidorTextView tvFinanceTableType;

  /**
   * Private, so instances come only from bind, where every argument has been found. Argument order
   * must match the call in bind: the two head bindings and the two IconFontTextView values could
   * be swapped without a compile error.
   */
  private FragmentFinanceListDataV8Binding(@NonNull LinearLayout rootView,
      @NonNull AppActionBar customActionBar,
      @NonNull LayoutFinanceDetailHeadLayoutBinding financeHeadHorizontalLayout,
      @NonNull View financeHeadLayoutVerticalDivider,
      @NonNull LayoutFinanceDetailHeadLayoutBinding financeHeadVerticalLayout,
      @NonNull LinearLayout financeTableTypeLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull IconFontTextView ivFinanceTableTypeArrow, @NonNull IconFontTextView screenSwitch,
      @NonNull TalvidorTextView tvFinanceTableType) {
    this.rootView = rootView;
    this.customActionBar = customActionBar;
    this.financeHeadHorizontalLayout = financeHeadHorizontalLayout;
    this.financeHeadLayoutVerticalDivider = financeHeadLayoutVerticalDivider;
    this.financeHeadVerticalLayout = financeHeadVerticalLayout;
    this.financeTableTypeLayout = financeTableTypeLayout;
    this.fragmentContainer = fragmentContainer;
    this.ivFinanceTableTypeArrow = ivFinanceTableTypeArrow;
    this.screenSwitch = screenSwitch;
    this.tvFinanceTableType = tvFinanceTableType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceListDataV8Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinanceListDataV8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root. Attaching
    // happens afterwards through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_finance_list_data_v8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceListDataV8Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.customActionBar;
      AppActionBar customActionBar = rootView.findViewById(id);
      if (customActionBar == null) {
        break missingId;
      }

      id = R.id.financeHeadHorizontalLayout;
      View financeHeadHorizontalLayout = rootView.findViewById(id);
      if (financeHeadHorizontalLayout == null) {
        break missingId;
      }
      // Wrapping happens right after this lookup succeeds and before the remaining ids are
      // checked.
      LayoutFinanceDetailHeadLayoutBinding binding_financeHeadHorizontalLayout = LayoutFinanceDetailHeadLayoutBinding.bind(financeHeadHorizontalLayout);

      id = R.id.financeHeadLayoutVerticalDivider;
      View financeHeadLayoutVerticalDivider = rootView.findViewById(id);
      if (financeHeadLayoutVerticalDivider == null) {
        break missingId;
      }

      id = R.id.financeHeadVerticalLayout;
      View financeHeadVerticalLayout = rootView.findViewById(id);
      if (financeHeadVerticalLayout == null) {
        break missingId;
      }
      LayoutFinanceDetailHeadLayoutBinding binding_financeHeadVerticalLayout = LayoutFinanceDetailHeadLayoutBinding.bind(financeHeadVerticalLayout);

      id = R.id.financeTableTypeLayout;
      LinearLayout financeTableTypeLayout = rootView.findViewById(id);
      if (financeTableTypeLayout == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivFinanceTableTypeArrow;
      IconFontTextView ivFinanceTableTypeArrow = rootView.findViewById(id);
      if (ivFinanceTableTypeArrow == null) {
        break missingId;
      }

      id = R.id.screenSwitch;
      IconFontTextView screenSwitch = rootView.findViewById(id);
      if (screenSwitch == null) {
        break missingId;
      }

      id = R.id.tvFinanceTableType;
      TalvidorTextView tvFinanceTableType = rootView.findViewById(id);
      if (tvFinanceTableType == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentFinanceListDataV8Binding((LinearLayout) rootView, customActionBar,
          binding_financeHeadHorizontalLayout, financeHeadLayoutVerticalDivider,
          binding_financeHeadVerticalLayout, financeTableTypeLayout, fragmentContainer,
          ivFinanceTableTypeArrow, screenSwitch, tvFinanceTableType);
    }
    // Example: if the action bar and the horizontal head layout exist but the divider is missing,
    // id was last set to R.id.financeHeadLayoutVerticalDivider. The message names that resource,
    // and the vertical head layout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
