/*
 * Binds one list item whose ConstraintLayout root holds nine named children: four text views, an
 * icon text view, two guidelines, a plain view and a LinearLayout. inflate builds the item,
 * optionally attaches it to a parent, and passes it to bind. bind finds each child by id in a
 * fixed order. It returns a binding holding all nine references, or throws naming the first id not
 * found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class RecurringDepositItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView depositView;

  @NonNull
  public final TalvidorTextView descView;

  /**
   * The guidelines are looked up like any other child, so bind succeeds only if the layout
   * contains both of them.
   */
  @NonNull
  public final Guideline iconLeftGuide;

  @NonNull
  public final Guideline iconRightGuide;

  @NonNull
  public final IconFontTextView tagView;

  @NonNull
  public final TalvidorTextView timeView;

  @NonNull
  public final TalvidorTextView titleView;

  @NonNull
  public final View vLine;

  @NonNull
  public final LinearLayout valueLayout;

  private RecurringDepositItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView depositView, @NonNull TalvidorTextView descView,
      @NonNull Guideline iconLeftGuide, @NonNull Guideline iconRightGuide,
      @NonNull IconFontTextView tagView, @NonNull TalvidorTextView timeView,
      @NonNull TalvidorTextView titleView, @NonNull View vLine, @NonNull LinearLayout valueLayout) {
    this.rootView = rootView;
    this.depositView = depositView;
    this.descView = descView;
    this.iconLeftGuide = iconLeftGuide;
    this.iconRightGuide = iconRightGuide;
    this.tagView = tagView;
    this.timeView = timeView;
    this.titleView = titleView;
    this.vLine = vLine;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringDepositItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build layout parameters from, so the
    // root's own layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringDepositItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the inflater returns the inflated item rather than the parent; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recurring_deposit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringDepositItemBinding bind(@NonNull View rootView) {
    // Every step assigns id before searching, so when the block is left early id names the child
    // that was not found.
    int id;
    missingId: {
      id = R.id.depositView;
      TalvidorTextView depositView = rootView.findViewById(id);
      if (depositView == null) {
        break missingId;
      }

      id = R.id.descView;
      TalvidorTextView descView = rootView.findViewById(id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.iconLeftGuide;
      Guideline iconLeftGuide = rootView.findViewById(id);
      if (iconLeftGuide == null) {
        break missingId;
      }

      id = R.id.iconRightGuide;
      Guideline iconRightGuide = rootView.findViewById(id);
      if (iconRightGuide == null) {
        break missingId;
      }

      id = R.id.tagView;
      IconFontTextView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TalvidorTextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.valueLayout;
      LinearLayout valueLayout = rootView.findViewById(id);
      if (valueLayout == null) {
        break missingId;
      }

      // The cast expects the item's root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new RecurringDepositItemBinding((ConstraintLayout) rootView, depositView, descView,
          iconLeftGuide, iconRightGuide, tagView, timeView, titleView, vLine, valueLayout);
    }
    // Turns the numeric id into its resource name so the exception text names the view instead of
    // showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
