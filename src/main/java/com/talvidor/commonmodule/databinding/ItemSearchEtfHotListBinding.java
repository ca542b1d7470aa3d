/*
 * Gives typed access to the views of item_search_etf_hot_list once they have been inflated into a
 * caller's container. Here inflate takes a required parent, attaches the layout's content to it
 * and then binds the parent itself, so the root held here is the caller's container. bind finds
 * five views by ID in order and throws, naming the first one missing.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;

import java.util.Objects;

public final class ItemSearchEtfHotListBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever container was handed to inflate or bind, and no cast
   * is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView eftRecentDescTv;

  @NonNull
  public final TalvidorTextView eftRecentTitleTv;

  @NonNull
  public final GradientView headerGradientLayout;

  @NonNull
  public final IconFontTextView hotIcon;

  @NonNull
  public final ScrollDisabledRecyclerView hotSearchListView;

  private ItemSearchEtfHotListBinding(@NonNull View rootView,
      @NonNull TalvidorTextView eftRecentDescTv, @NonNull TalvidorTextView eftRecentTitleTv,
      @NonNull GradientView headerGradientLayout, @NonNull IconFontTextView hotIcon,
      @NonNull ScrollDisabledRecyclerView hotSearchListView) {
    this.rootView = rootView;
    this.eftRecentDescTv = eftRecentDescTv;
    this.eftRecentTitleTv = eftRecentTitleTv;
    this.headerGradientLayout = headerGradientLayout;
    this.hotIcon = hotIcon;
    this.hotSearchListView = hotSearchListView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchEtfHotListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent" when parent is null, before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent, so the lookups in bind run
    // on parent and find the new views beneath it.
    inflater.inflate(R.layout.item_search_etf_hot_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemSearchEtfHotListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so the code after the block can name whichever view was
    // missing.
    missingId: {
      id = R.id.eftRecentDescTv;
      TalvidorTextView eftRecentDescTv = rootView.findViewById(id);
      if (eftRecentDescTv == null) {
        break missingId;
      }

      id = R.id.eftRecentTitleTv;
      TalvidorTextView eftRecentTitleTv = rootView.findViewById(id);
      if (eftRecentTitleTv == null) {
        break missingId;
      }

      id = R.id.headerGradientLayout;
      GradientView headerGradientLayout = rootView.findViewById(id);
      if (headerGradientLayout == null) {
        break missingId;
      }

      id = R.id.hotIcon;
      IconFontTextView hotIcon = rootView.findViewById(id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.hotSearchListView;
      ScrollDisabledRecyclerView hotSearchListView = rootView.findViewById(id);
      if (hotSearchListView == null) {
        break missingId;
      }

      return new ItemSearchEtfHotListBinding(rootView, eftRecentDescTv, eftRecentTitleTv,
          headerGradientLayout, hotIcon, hotSearchListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
