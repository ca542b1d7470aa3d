/*
 * Binds the option-discover date layout, a relative-layout root with an icon-font text view, a
 * recycler view and a text view as required children. inflate always forwards the new tree to
 * bind. bind finds the three children in order, stores the root a second time as refreshLayout,
 * and builds the binding only if none is missing.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class FragmentOptionDiscoverDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView itvTips;

  /**
   * Points at the root itself, not a child, so it is the same object getRoot() returns.
   */
  @NonNull
  public final RelativeLayout refreshLayout;

  @NonNull
  public final RecyclerView rvOptionExpDate;

  @NonNull
  public final TalvidorTextView title;

  private FragmentOptionDiscoverDateBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView itvTips, @NonNull RelativeLayout refreshLayout,
      @NonNull RecyclerView rvOptionExpDate, @NonNull TalvidorTextView title) {
    this.rootView = rootView;
    this.itvTips = itvTips;
    this.refreshLayout = refreshLayout;
    this.rvOptionExpDate = rvOptionExpDate;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionDiscoverDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionDiscoverDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; addView below does it, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_option_discover_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionDiscoverDateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.itvTips;
      IconFontTextView itvTips = rootView.findViewById(id);
      if (itvTips == null) {
        break missingId;
      }

      // Taken from the root directly, so it has no id check; id still holds R.id.itvTips here but
      // is reset before any later break.
      RelativeLayout refreshLayout = (RelativeLayout) rootView;

      id = R.id.rvOptionExpDate;
      RecyclerView rvOptionExpDate = rootView.findViewById(id);
      if (rvOptionExpDate == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FragmentOptionDiscoverDateBinding((RelativeLayout) rootView, itvTips, refreshLayout,
          rvOptionExpDate, title);
    }
    // With both rvOptionExpDate and title missing, id is R.id.rvOptionExpDate when control reaches
    // here, since its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
