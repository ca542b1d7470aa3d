/*
 * Binds item_unusual_option_scroll_header_layout, a LinearLayout row of seven header cells indexed
 * 0 to 6. bind looks each one up under the root in index order and breaks out at the first null,
 * naming its id in the exception. The binding is built only from a complete set, so callers never
 * see a partly filled instance.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemUnusualOptionScrollHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderSortView headerView0;

  @NonNull
  public final HeaderSortView headerView1;

  @NonNull
  public final HeaderSortView headerView2;

  /**
   * This is the only column typed as TalvidorTextView rather than HeaderSortView, so HeaderSortView
   * methods cannot be called on it.
   */
  @NonNull
  public final TalvidorTextView headerView3;

  @NonNull
  public final HeaderSortView headerView4;

  @NonNull
  public final HeaderSortView headerView5;

  @NonNull
  public final HeaderSortView headerView6;

  private ItemUnusualOptionScrollHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderSortView headerView0, @NonNull HeaderSortView headerView1,
      @NonNull HeaderSortView headerView2, @NonNull TalvidorTextView headerView3,
      @NonNull HeaderSortView headerView4, @NonNull HeaderSortView headerView5,
      @NonNull HeaderSortView headerView6) {
    this.rootView = rootView;
    this.headerView0 = headerView0;
    this.headerView1 = headerView1;
    this.headerView2 = headerView2;
    this.headerView3 = headerView3;
    this.headerView4 = headerView4;
    this.headerView5 = headerView5;
    this.headerView6 = headerView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnusualOptionScrollHeaderLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnusualOptionScrollHeaderLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the return value the layout's LinearLayout root rather than the
    // parent. The manual addView afterward needs a non-null parent.
    View root = inflater.inflate(R.layout.item_unusual_option_scroll_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnusualOptionScrollHeaderLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Id names mix styles: header_view_0, header_view_3 and header_view_5 are snake_case and the
      // others are camelCase (headerView1), so each lookup must use the exact id declared in the
      // layout.
      id = R.id.header_view_0;
      HeaderSortView headerView0 = rootView.findViewById(id);
      if (headerView0 == null) {
        break missingId;
      }

      id = R.id.headerView1;
      HeaderSortView headerView1 = rootView.findViewById(id);
      if (headerView1 == null) {
        break missingId;
      }

      id = R.id.headerView2;
      HeaderSortView headerView2 = rootView.findViewById(id);
      if (headerView2 == null) {
        break missingId;
      }

      id = R.id.header_view_3;
      // A view under header_view_3 whose class is not compatible makes this assignment throw
      // ClassCastException rather than return null.
      TalvidorTextView headerView3 = rootView.findViewById(id);
      if (headerView3 == null) {
        break missingId;
      }

      id = R.id.headerView4;
      HeaderSortView headerView4 = rootView.findViewById(id);
      if (headerView4 == null) {
        break missingId;
      }

      id = R.id.header_view_5;
      HeaderSortView headerView5 = rootView.findViewById(id);
      if (headerView5 == null) {
        break missingId;
      }

      // Example: with headerView6 missing, the first six lookups succeed, id is left as
      // R.id.headerView6, and the thrown message ends with a name of the form
      // package:id/headerView6.
      id = R.id.headerView6;
      HeaderSortView headerView6 = rootView.findViewById(id);
      if (headerView6 == null) {
        break missingId;
      }

      // Built only once all seven lookups return views. The root cast throws ClassCastException
      // for a root that is not a LinearLayout.
      return new ItemUnusualOptionScrollHeaderLayoutBinding((LinearLayout) rootView, headerView0,
          headerView1, headerView2, headerView3, headerView4, headerView5, headerView6);
    }
    // findViewById returns null for an id it cannot find under the root, which is why every step
    // tests for null before this point is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
