/*
 * Wraps dialog_wefolio_his_performance_index_select, a LinearLayout root holding fifteen required
 * child views. The children form three parallel groups for Dji, Ixic and Spx, each with a layout,
 * a select icon and name and symbol text views, plus two dividers and a dialog title. The inflate
 * overloads funnel into bind, which searches for every id in a fixed order and builds the binding
 * only if all fifteen are present. Otherwise it throws a NullPointerException naming the first
 * missing id's resource.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogWefolioHisPerformanceIndexSelectBinding implements ViewBinding {
  /**
   * Reached through getRoot; bind casts the view it receives to LinearLayout, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the dividerDjiSelect id passes the lookup;
   * only its presence is checked.
   */
  @NonNull
  public final View dividerDjiSelect;

  @NonNull
  public final View dividerSpxSelect;

  /**
   * djiLayout, ixicLayout and spxLayout share the StateConstraintLayout type with matching icon,
   * name and symbol fields per group; a change to one group's layout usually needs the same change
   * in the other two.
   */
  @NonNull
  public final StateConstraintLayout djiLayout;

  @NonNull
  public final IconFontTextView iconDjiSelect;

  @NonNull
  public final IconFontTextView iconIxicSelect;

  @NonNull
  public final IconFontTextView iconSpxSelect;

  @NonNull
  public final StateConstraintLayout ixicLayout;

  @NonNull
  public final StateConstraintLayout spxLayout;

  @NonNull
  public final TalvidorTextView tvDialogTitle;

  @NonNull
  public final StateTextView tvDjiName;

  @NonNull
  public final StateTextView tvDjiSymbol;

  @NonNull
  public final StateTextView tvIxicName;

  @NonNull
  public final StateTextView tvIxicSymbol;

  @NonNull
  public final StateTextView tvSpxName;

  @NonNull
  public final StateTextView tvSpxSymbol;

  /**
   * Many parameters share a type (three StateConstraintLayout, three IconFontTextView, six
   * StateTextView), so swapping two arguments of the same type compiles and silently binds the
   * wrong view to a field.
   */
  private DialogWefolioHisPerformanceIndexSelectBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerDjiSelect, @NonNull View dividerSpxSelect,
      @NonNull StateConstraintLayout djiLayout, @NonNull IconFontTextView iconDjiSelect,
      @NonNull IconFontTextView iconIxicSelect, @NonNull IconFontTextView iconSpxSelect,
      @NonNull StateConstraintLayout ixicLayout, @NonNull StateConstraintLayout spxLayout,
      @NonNull TalvidorTextView tvDialogTitle, @NonNull StateTextView tvDjiName,
      @NonNull StateTextView tvDjiSymbol, @NonNull StateTextView tvIxicName,
      @NonNull StateTextView tvIxicSymbol, @NonNull StateTextView tvSpxName,
      @NonNull StateTextView tvSpxSymbol) {
    this.rootView = rootView;
    this.dividerDjiSelect = dividerDjiSelect;
    this.dividerSpxSelect = dividerSpxSelect;
    this.djiLayout = djiLayout;
    this.iconDjiSelect = iconDjiSelect;
    this.iconIxicSelect = iconIxicSelect;
    this.iconSpxSelect = iconSpxSelect;
    this.ixicLayout = ixicLayout;
    this.spxLayout = spxLayout;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDjiName = tvDjiName;
    this.tvDjiSymbol = tvDjiSymbol;
    this.tvIxicName = tvIxicName;
    this.tvIxicSymbol = tvIxicSymbol;
    this.tvSpxName = tvSpxName;
    this.tvSpxSymbol = tvSpxSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWefolioHisPerformanceIndexSelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with no attach leaves the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWefolioHisPerformanceIndexSelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done once by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_wefolio_his_performance_index_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWefolioHisPerformanceIndexSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the fifteen lookups, so after a break it is the first id not
    // found in this order; for example, if the first eight views are found but tvDialogTitle is
    // missing, the error names tvDialogTitle.
    missingId: {
      id = R.id.dividerDjiSelect;
      View dividerDjiSelect = rootView.findViewById(id);
      if (dividerDjiSelect == null) {
        break missingId;
      }

      id = R.id.dividerSpxSelect;
      View dividerSpxSelect = rootView.findViewById(id);
      if (dividerSpxSelect == null) {
        break missingId;
      }

      id = R.id.djiLayout;
      StateConstraintLayout djiLayout = rootView.findViewById(id);
      if (djiLayout == null) {
        break missingId;
      }

      id = R.id.iconDjiSelect;
      IconFontTextView iconDjiSelect = rootView.findViewById(id);
      if (iconDjiSelect == null) {
        break missingId;
      }

      id = R.id.iconIxicSelect;
      IconFontTextView iconIxicSelect = rootView.findViewById(id);
      if (iconIxicSelect == null) {
        break missingId;
      }

      id = R.id.iconSpxSelect;
      IconFontTextView iconSpxSelect = rootView.findViewById(id);
      if (iconSpxSelect == null) {
        break missingId;
      }

      id = R.id.ixicLayout;
      StateConstraintLayout ixicLayout = rootView.findViewById(id);
      if (ixicLayout == null) {
        break missingId;
      }

      id = R.id.spxLayout;
      StateConstraintLayout spxLayout = rootView.findViewById(id);
      if (spxLayout == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TalvidorTextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The Dji name and symbol views use StateTextView rather than TalvidorTextView; a view of
      // another class under these ids fails with ClassCastException at the generic findViewById
      // assignment.
      id = R.id.tvDjiName;
      StateTextView tvDjiName = rootView.findViewById(id);
      if (tvDjiName == null) {
        break missingId;
      }

      id = R.id.tvDjiSymbol;
      StateTextView tvDjiSymbol = rootView.findViewById(id);
      if (tvDjiSymbol == null) {
        break missingId;
      }

      id = R.id.tvIxicName;
      StateTextView tvIxicName = rootView.findViewById(id);
      if (tvIxicName == null) {
        break missingId;
      }

      id = R.id.tvIxicSymbol;
      StateTextView tvIxicSymbol = rootView.findViewById(id);
      if (tvIxicSymbol == null) {
        break missingId;
      }

      id = R.id.tvSpxName;
      StateTextView tvSpxName = rootView.findViewById(id);
      if (tvSpxName == null) {
        break missingId;
      }

      id = R.id.tvSpxSymbol;
      StateTextView tvSpxSymbol = rootView.findViewById(id);
      if (tvSpxSymbol == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly, because same-typed
      // views such as tvDjiName and tvDjiSymbol would be swapped without any compile error.
      return new DialogWefolioHisPerformanceIndexSelectBinding((LinearLayout) rootView,
          dividerDjiSelect, dividerSpxSelect, djiLayout, iconDjiSelect, iconIxicSelect,
          iconSpxSelect, ixicLayout, spxLayout, tvDialogTitle, tvDjiName, tvDjiSymbol, tvIxicName,
          tvIxicSymbol, tvSpxName, tvSpxSymbol);
    }
    // Runs only after a break; getResourceName converts the int id into a readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
