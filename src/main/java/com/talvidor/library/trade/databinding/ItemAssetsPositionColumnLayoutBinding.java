/*
 * Binds a layout whose children are merged into a parent supplied by the caller. inflate adds them
 * to that parent, and bind then looks up four children by id under it. The binding's root is the
 * parent itself, held as a plain View, so bind does no cast on it and accepts any container.
 * Lookups run in a fixed order, and the first missing id ends bind with a NullPointerException
 * naming it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

/**
 * Binding for a layout with a <merge> root: it is inflated straight into the parent,
 * which then serves as the binding's root.
 */
public final class ItemAssetsPositionColumnLayoutBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, since the root is whatever parent the children were
   * merged into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout subLayout;

  @NonNull
  public final TalvidorTextView tvIcon;

  @NonNull
  public final TalvidorTextView tvSubtTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  private ItemAssetsPositionColumnLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout subLayout, @NonNull TalvidorTextView tvIcon,
      @NonNull TalvidorTextView tvSubtTitle, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.subLayout = subLayout;
    this.tvIcon = tvIcon;
    this.tvSubtTitle = tvSubtTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the merged children need a parent to go into.
   */
  @NonNull
  public static ItemAssetsPositionColumnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is parent, instead of letting the
    // inflater fail when it has nowhere to merge.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the children become direct children of
    // parent. Calling this twice on the same parent adds a second set.
    inflater.inflate(R.layout.item_assets_position_column_layout, parent);
    // bind receives the parent and searches under it, so a view the parent already held with one
    // of these ids may be found instead of the merged one.
    return bind(parent);
  }

  @NonNull
  public static ItemAssetsPositionColumnLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sub_layout;
      LinearLayout subLayout = (LinearLayout) rootView.findViewById(id);
      if (subLayout == null) {
        break missingId;
      }

      id = R.id.tvIcon;
      TalvidorTextView tvIcon = (TalvidorTextView) rootView.findViewById(id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tvSubtTitle;
      TalvidorTextView tvSubtTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvSubtTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast.
      return new ItemAssetsPositionColumnLayoutBinding(rootView, subLayout, tvIcon, tvSubtTitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
