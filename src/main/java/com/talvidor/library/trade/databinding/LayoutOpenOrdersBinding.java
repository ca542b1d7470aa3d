/*
 * Adds the open-orders section to a parent view and gives typed access to its eight children: a
 * plain View, a FrameLayout, an icon-font text view, a LoadingLayoutV2, a RecyclerView, two text
 * views and a RelativeLayout. inflate requires a non-null parent, inflates into it, then calls
 * bind on that parent. As a result, rootView is the caller's container and lookups search
 * everything under it, not only this layout's views. bind fails fast with a NullPointerException
 * naming the first id that has no view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutOpenOrdersBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate this is the parent, so the binding has no root of
   * its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View emptyLine;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final IconFontTextView ivIconModeRight;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView subtitleView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TalvidorTextView tvOrdersTitle;

  private LayoutOpenOrdersBinding(@NonNull View rootView, @NonNull View emptyLine,
      @NonNull FrameLayout headLayout, @NonNull IconFontTextView ivIconModeRight,
      @NonNull LoadingLayoutV2 loadingLayout, @NonNull RecyclerView recyclerView,
      @NonNull TalvidorTextView subtitleView, @NonNull RelativeLayout titleLayout,
      @NonNull TalvidorTextView tvOrdersTitle) {
    this.rootView = rootView;
    this.emptyLine = emptyLine;
    this.headLayout = headLayout;
    this.ivIconModeRight = ivIconModeRight;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.subtitleView = subtitleView;
    this.titleLayout = titleLayout;
    this.tvOrdersTitle = tvOrdersTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOpenOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflating, with the message parent, when no container is given.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_open_orders, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutOpenOrdersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyLine;
      // Typed as plain View, so a view of any class under emptyLine satisfies this lookup.
      View emptyLine = rootView.findViewById(id);
      if (emptyLine == null) {
        break missingId;
      }

      id = R.id.headLayout;
      FrameLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.ivIconModeRight;
      IconFontTextView ivIconModeRight = rootView.findViewById(id);
      if (ivIconModeRight == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TalvidorTextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvOrdersTitle;
      TalvidorTextView tvOrdersTitle = rootView.findViewById(id);
      if (tvOrdersTitle == null) {
        break missingId;
      }

      // Constructed only after all eight lookups return non-null, so every public field is
      // non-null, matching its annotation.
      return new LayoutOpenOrdersBinding(rootView, emptyLine, headLayout, ivIconModeRight,
          loadingLayout, recyclerView, subtitleView, titleLayout, tvOrdersTitle);
    }
    // Resources.getResourceName gives a package:type/name string, so the message identifies the
    // layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
