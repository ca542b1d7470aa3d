/*
 * Binds the item_etf_corner_card layout to typed fields for six child views, among them a
 * StateFrameLayout holding the arrow icon and a RecyclerView. inflate builds the layout and passes
 * its root to bind. bind finds every child by id in declaration order and constructs the binding
 * only when all six are present. A missing child ends the call with a NullPointerException
 * carrying the resource name of the first id not found. A layout edit that drops or renames one of
 * these ids therefore fails at bind time rather than at first use of the field.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.marketmodule.R;

public final class ItemEtfCornerCardBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final IconFontTextView icCardArrow;

  @NonNull
  public final StateFrameLayout icCardArrowLayout;

  @NonNull
  public final RecyclerView rvTickerList;

  @NonNull
  public final TalvidorTextView tvCardTitle;

  @NonNull
  public final TalvidorTextView tvETFChange;

  @NonNull
  public final TalvidorTextView tvETFName;

  private ItemEtfCornerCardBinding(@NonNull StateFrameLayout rootView,
      @NonNull IconFontTextView icCardArrow, @NonNull StateFrameLayout icCardArrowLayout,
      @NonNull RecyclerView rvTickerList, @NonNull TalvidorTextView tvCardTitle,
      @NonNull TalvidorTextView tvETFChange, @NonNull TalvidorTextView tvETFName) {
    this.rootView = rootView;
    this.icCardArrow = icCardArrow;
    this.icCardArrowLayout = icCardArrowLayout;
    this.rvTickerList = rvTickerList;
    this.tvCardTitle = tvCardTitle;
    this.tvETFChange = tvETFChange;
    this.tvETFName = tvETFName;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEtfCornerCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_ attributes
    // against, so the caller supplies layout parameters when it adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEtfCornerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed here stays false so the returned view is the layout root; a true flag would
    // make the inflater return the parent instead, and the root cast in bind would fail.
    View root = inflater.inflate(R.layout.item_etf_corner_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEtfCornerCardBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      // Order matters only for the error message: the first absent id is the one reported, even
      // when later ids are also missing.
      id = R.id.icCardArrow;
      IconFontTextView icCardArrow = rootView.findViewById(id);
      if (icCardArrow == null) {
        break missingId;
      }

      id = R.id.icCardArrowLayout;
      StateFrameLayout icCardArrowLayout = rootView.findViewById(id);
      if (icCardArrowLayout == null) {
        break missingId;
      }

      id = R.id.rvTickerList;
      // bind only looks the list up; nothing in this class attaches an adapter to it.
      RecyclerView rvTickerList = rootView.findViewById(id);
      if (rvTickerList == null) {
        break missingId;
      }

      id = R.id.tvCardTitle;
      TalvidorTextView tvCardTitle = rootView.findViewById(id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.tvETFChange;
      TalvidorTextView tvETFChange = rootView.findViewById(id);
      if (tvETFChange == null) {
        break missingId;
      }

      id = R.id.tvETFName;
      TalvidorTextView tvETFName = rootView.findViewById(id);
      if (tvETFName == null) {
        break missingId;
      }

      // The root is cast to StateFrameLayout, so bind must be given the root of this layout. A
      // root of another type throws ClassCastException.
      return new ItemEtfCornerCardBinding((StateFrameLayout) rootView, icCardArrow,
          icCardArrowLayout, rvTickerList, tvCardTitle, tvETFChange, tvETFName);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
