/*
 * Binds the option-discover contract layout, whose constraint-layout root contains three text
 * views, an expandable text view and a table recycler view. inflate builds the tree and forwards
 * it to bind, which resolves each child by id and builds the binding only when all five lookups
 * succeed. The refreshLayout field is not looked up: it is the root itself, so refreshLayout and
 * getRoot() return the same object.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.views.table.TableCustomRecyclerView;

public final class FragmentOptionDiscoverContractBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView contractReminder;

  @NonNull
  public final ExpandableTextView contractReminderContent;

  @NonNull
  public final TableCustomRecyclerView optionTableView;

  /**
   * Same object as rootView; changes made through either reference affect the root view.
   */
  @NonNull
  public final ConstraintLayout refreshLayout;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final TalvidorTextView tvLeanGuide;

  private FragmentOptionDiscoverContractBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView contractReminder,
      @NonNull ExpandableTextView contractReminderContent,
      @NonNull TableCustomRecyclerView optionTableView, @NonNull ConstraintLayout refreshLayout,
      @NonNull TalvidorTextView title, @NonNull TalvidorTextView tvLeanGuide) {
    this.rootView = rootView;
    this.contractReminder = contractReminder;
    this.contractReminderContent = contractReminderContent;
    this.optionTableView = optionTableView;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.tvLeanGuide = tvLeanGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionDiscoverContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionDiscoverContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the parent only supplies layout parameters; attaching
    // happens explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_option_discover_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionDiscoverContractBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked in this order; when more than one view is missing, only the first one here is
      // reported, so missing optionTableView and title gives a message naming optionTableView.
      id = R.id.contractReminder;
      TalvidorTextView contractReminder = rootView.findViewById(id);
      if (contractReminder == null) {
        break missingId;
      }

      id = R.id.contractReminderContent;
      ExpandableTextView contractReminderContent = rootView.findViewById(id);
      if (contractReminderContent == null) {
        break missingId;
      }

      id = R.id.optionTableView;
      TableCustomRecyclerView optionTableView = rootView.findViewById(id);
      if (optionTableView == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root cannot be absent; id still holds
      // R.id.optionTableView, but it is overwritten before the next possible break, so that value
      // never reaches the error message.
      ConstraintLayout refreshLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvLeanGuide;
      TalvidorTextView tvLeanGuide = rootView.findViewById(id);
      if (tvLeanGuide == null) {
        break missingId;
      }

      return new FragmentOptionDiscoverContractBinding((ConstraintLayout) rootView,
          contractReminder, contractReminderContent, optionTableView, refreshLayout, title,
          tvLeanGuide);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
