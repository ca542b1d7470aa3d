/*
 * Binds version two of the option-discover contract layout: a constraint-layout root with two text
 * views, an expandable text view, a linear layout, a horizontal scroll view, an image view and a
 * table recycler view. inflate always routes through bind. bind finds those seven children by id,
 * reuses the root as refreshLayout, and constructs the binding only when every lookup succeeds.
 * Any missing child ends bind with a NullPointerException naming its resource id.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.views.table.TableCustomRecyclerView;

/**
 * Every field is final and non-null once constructed, because the constructor is private and bind
 * calls it only after all seven lookups have returned views.
 */
public final class FragmentOptionDiscoverContractV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView contractReminder;

  @NonNull
  public final ExpandableTextView contractReminderContent;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final HorizontalScrollView dateLayoutScrollView;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final TableCustomRecyclerView optionTableView;

  /**
   * Aliases the root view rather than a child, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout refreshLayout;

  @NonNull
  public final TalvidorTextView tvCall;

  private FragmentOptionDiscoverContractV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView contractReminder,
      @NonNull ExpandableTextView contractReminderContent, @NonNull LinearLayout dateLayout,
      @NonNull HorizontalScrollView dateLayoutScrollView, @NonNull AppCompatImageView ivMore,
      @NonNull TableCustomRecyclerView optionTableView, @NonNull ConstraintLayout refreshLayout,
      @NonNull TalvidorTextView tvCall) {
    this.rootView = rootView;
    this.contractReminder = contractReminder;
    this.contractReminderContent = contractReminderContent;
    this.dateLayout = dateLayout;
    this.dateLayoutScrollView = dateLayoutScrollView;
    this.ivMore = ivMore;
    this.optionTableView = optionTableView;
    this.refreshLayout = refreshLayout;
    this.tvCall = tvCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionDiscoverContractV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionDiscoverContractV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the code attaches via addView below, so
    // passing true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_option_discover_contract_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionDiscoverContractV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id the error names; if ivMore and tv_call were
      // both absent, the message would name ivMore because its check comes first.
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

      id = R.id.dateLayout;
      LinearLayout dateLayout = rootView.findViewById(id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateLayoutScrollView;
      HorizontalScrollView dateLayoutScrollView = rootView.findViewById(id);
      if (dateLayoutScrollView == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.optionTableView;
      TableCustomRecyclerView optionTableView = rootView.findViewById(id);
      if (optionTableView == null) {
        break missingId;
      }

      // The root needs no lookup or null check; since the next statement reassigns id before any
      // break, the stale optionTableView id is never reported.
      ConstraintLayout refreshLayout = (ConstraintLayout) rootView;

      id = R.id.tv_call;
      TalvidorTextView tvCall = rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind receives a view that is not a
      // ConstraintLayout.
      return new FragmentOptionDiscoverContractV2Binding((ConstraintLayout) rootView,
          contractReminder, contractReminderContent, dateLayout, dateLayoutScrollView, ivMore,
          optionTableView, refreshLayout, tvCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
