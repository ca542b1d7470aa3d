/*
 * Binds the layout_funds_history layout's FlowLayout, title text view and tvDelete icon view to
 * typed fields. inflate adds the layout's views into the given parent and then binds the parent
 * itself as root. bind finds the three views by id and builds the holder only if all are present;
 * otherwise it throws a NullPointerException with the missing view's resource name.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.flow.FlowLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

@SuppressWarnings("ALL")
public final class LayoutFundsHistoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final IconFontTextView tvDelete;

  private LayoutFundsHistoryBinding(@NonNull View rootView, @NonNull FlowLayout flowLayout,
      @NonNull TalvidorTextView title, @NonNull IconFontTextView tvDelete) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.title = title;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFundsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent, so getRoot later returns that same parent
    // rather than a new view.
    inflater.inflate(R.layout.layout_funds_history, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutFundsHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in the order flowLayout, title, tvDelete; if both title and tvDelete are absent,
    // only title is reported, because the first miss ends the block.
    missingId: {
      id = R.id.flowLayout;
      FlowLayout flowLayout = (FlowLayout) rootView.findViewById(id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = (TalvidorTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      IconFontTextView tvDelete = (IconFontTextView) rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      return new LayoutFundsHistoryBinding(rootView, flowLayout, title, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
