/*
 * Binds the fragment_tc_event_list layout, whose root is a ConstraintLayout, to nine typed fields:
 * a date area, three header labels, a sort header, a RecyclerView, a tips label and a divider
 * view. inflate always inflates detached, adds the root to parent only when asked, and then calls
 * bind. bind finds each child by id in declaration order, stops at the first null and throws with
 * that id's resource name. Otherwise it passes all views to the private constructor, so every
 * field of a built instance is non-null.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;

/**
 * One instance per inflated tree; the fields hold references into that tree and are never
 * reassigned after construction.
 */
public final class FragmentTcEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientView tcEventDateContainer;

  @NonNull
  public final IconFontTextView tcEventDateIcon;

  @NonNull
  public final TalvidorTextView tcEventDateTv;

  @NonNull
  public final TalvidorTextView tcEventListEventHeaderTv;

  /**
   * Unlike the other two header fields, this one is a HeaderSortView, so the layout must declare
   * that class under this id or bind throws ClassCastException.
   */
  @NonNull
  public final HeaderSortView tcEventListPriceHeaderTv;

  @NonNull
  public final TalvidorTextView tcEventListSymbolHeaderTv;

  /**
   * The RecyclerView is bound as-is; the binding sets no adapter or layout manager, so callers
   * must do so before items can appear.
   */
  @NonNull
  public final RecyclerView tcEventListView;

  @NonNull
  public final TalvidorTextView tcEventTips;

  /**
   * Typed as plain View, so any view class under this id passes bind.
   */
  @NonNull
  public final View vLine;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private FragmentTcEventListBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientView tcEventDateContainer, @NonNull IconFontTextView tcEventDateIcon,
      @NonNull TalvidorTextView tcEventDateTv, @NonNull TalvidorTextView tcEventListEventHeaderTv,
      @NonNull HeaderSortView tcEventListPriceHeaderTv,
      @NonNull TalvidorTextView tcEventListSymbolHeaderTv, @NonNull RecyclerView tcEventListView,
      @NonNull TalvidorTextView tcEventTips, @NonNull View vLine) {
    this.rootView = rootView;
    this.tcEventDateContainer = tcEventDateContainer;
    this.tcEventDateIcon = tcEventDateIcon;
    this.tcEventDateTv = tcEventDateTv;
    this.tcEventListEventHeaderTv = tcEventListEventHeaderTv;
    this.tcEventListPriceHeaderTv = tcEventListPriceHeaderTv;
    this.tcEventListSymbolHeaderTv = tcEventListSymbolHeaderTv;
    this.tcEventListView = tcEventListView;
    this.tcEventTips = tcEventTips;
    this.vLine = vLine;
  }

  /**
   * Returns the ConstraintLayout that bind received, the view a caller should return or attach.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes produce no LayoutParams until the root is
   * added to a container.
   */
  @NonNull
  public static FragmentTcEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; a true attachToParent then calls parent.addView, so it needs a
   * non-null parent, and bind runs after that add.
   */
  @NonNull
  public static FragmentTcEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tc_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root inflated from this layout, including one inflated elsewhere; the lookups
   * search the whole subtree under rootView.
   */
  @NonNull
  public static FragmentTcEventListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    // The first absent id in this order is the only one reported; for example, with
    // tcEventDateIcon and tcEventTips both missing, the message names tcEventDateIcon.
    missingId: {
      id = R.id.tcEventDateContainer;
      GradientView tcEventDateContainer = rootView.findViewById(id);
      if (tcEventDateContainer == null) {
        break missingId;
      }

      id = R.id.tcEventDateIcon;
      IconFontTextView tcEventDateIcon = rootView.findViewById(id);
      if (tcEventDateIcon == null) {
        break missingId;
      }

      id = R.id.tcEventDateTv;
      TalvidorTextView tcEventDateTv = rootView.findViewById(id);
      if (tcEventDateTv == null) {
        break missingId;
      }

      id = R.id.tcEventListEventHeaderTv;
      TalvidorTextView tcEventListEventHeaderTv = rootView.findViewById(id);
      if (tcEventListEventHeaderTv == null) {
        break missingId;
      }

      id = R.id.tcEventListPriceHeaderTv;
      HeaderSortView tcEventListPriceHeaderTv = rootView.findViewById(id);
      if (tcEventListPriceHeaderTv == null) {
        break missingId;
      }

      id = R.id.tcEventListSymbolHeaderTv;
      TalvidorTextView tcEventListSymbolHeaderTv = rootView.findViewById(id);
      if (tcEventListSymbolHeaderTv == null) {
        break missingId;
      }

      id = R.id.tcEventListView;
      RecyclerView tcEventListView = rootView.findViewById(id);
      if (tcEventListView == null) {
        break missingId;
      }

      id = R.id.tcEventTips;
      TalvidorTextView tcEventTips = rootView.findViewById(id);
      if (tcEventTips == null) {
        break missingId;
      }

      // The resource id is v_line while the field is vLine, so an error for this view names
      // v_line.
      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all nine
      // children exist.
      return new FragmentTcEventListBinding((ConstraintLayout) rootView, tcEventDateContainer,
          tcEventDateIcon, tcEventDateTv, tcEventListEventHeaderTv, tcEventListPriceHeaderTv,
          tcEventListSymbolHeaderTv, tcEventListView, tcEventTips, vLine);
    }
    // Only a break reaches here; the full resource name of the missing id is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
