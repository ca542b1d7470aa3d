/*
 * Binds item_unusual_option_scroll_item_layout, a LinearLayout row holding six numbered text
 * views, a TickerNameView named coloumn3 and the LinearLayout coloumn3Layout. bind resolves the
 * eight children in a fixed order, stops at the first missing one and throws with its id. A
 * returned binding therefore always has every field set.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemUnusualOptionScrollItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * There is no tvView3 field. The numbered text views skip from tvView2 to tvView4, and coloumn3
   * is a TickerNameView rather than a TalvidorTextView.
   */
  @NonNull
  public final TickerNameView coloumn3;

  /**
   * coloumn3Layout is looked up separately from coloumn3. The code does not require one to contain
   * the other, only that both exist under the root.
   */
  @NonNull
  public final LinearLayout coloumn3Layout;

  @NonNull
  public final TalvidorTextView tvView0;

  @NonNull
  public final TalvidorTextView tvView1;

  @NonNull
  public final TalvidorTextView tvView2;

  @NonNull
  public final TalvidorTextView tvView4;

  @NonNull
  public final TalvidorTextView tvView5;

  @NonNull
  public final TalvidorTextView tvView6;

  private ItemUnusualOptionScrollItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TickerNameView coloumn3, @NonNull LinearLayout coloumn3Layout,
      @NonNull TalvidorTextView tvView0, @NonNull TalvidorTextView tvView1,
      @NonNull TalvidorTextView tvView2, @NonNull TalvidorTextView tvView4,
      @NonNull TalvidorTextView tvView5, @NonNull TalvidorTextView tvView6) {
    this.rootView = rootView;
    this.coloumn3 = coloumn3;
    this.coloumn3Layout = coloumn3Layout;
    this.tvView0 = tvView0;
    this.tvView1 = tvView1;
    this.tvView2 = tvView2;
    this.tvView4 = tvView4;
    this.tvView5 = tvView5;
    this.tvView6 = tvView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnusualOptionScrollItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnusualOptionScrollItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row's LinearLayout root rather than the parent.
    // attachToParent true then calls addView on parent, so parent must not be null.
    View root = inflater.inflate(R.layout.item_unusual_option_scroll_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnusualOptionScrollItemLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // coloumn3 is checked first, so when several views are absent the message names coloumn3
      // before any tvViewN.
      id = R.id.coloumn3;
      TickerNameView coloumn3 = rootView.findViewById(id);
      if (coloumn3 == null) {
        break missingId;
      }

      id = R.id.coloumn3Layout;
      LinearLayout coloumn3Layout = rootView.findViewById(id);
      if (coloumn3Layout == null) {
        break missingId;
      }

      // Id spelling alternates: tv_view_0, tv_view_2 and tv_view_5 are snake_case, while tvView1,
      // tvView4 and tvView6 are camelCase. A lookup fails if either form is changed in the layout
      // alone.
      id = R.id.tv_view_0;
      TalvidorTextView tvView0 = rootView.findViewById(id);
      if (tvView0 == null) {
        break missingId;
      }

      id = R.id.tvView1;
      TalvidorTextView tvView1 = rootView.findViewById(id);
      if (tvView1 == null) {
        break missingId;
      }

      id = R.id.tv_view_2;
      TalvidorTextView tvView2 = rootView.findViewById(id);
      if (tvView2 == null) {
        break missingId;
      }

      id = R.id.tvView4;
      TalvidorTextView tvView4 = rootView.findViewById(id);
      if (tvView4 == null) {
        break missingId;
      }

      id = R.id.tv_view_5;
      TalvidorTextView tvView5 = rootView.findViewById(id);
      if (tvView5 == null) {
        break missingId;
      }

      // Example: a layout lacking only tvView6 passes the first seven lookups, leaves id at
      // R.id.tvView6 and throws with a message ending in package:id/tvView6.
      id = R.id.tvView6;
      TalvidorTextView tvView6 = rootView.findViewById(id);
      if (tvView6 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a LinearLayout.
      return new ItemUnusualOptionScrollItemLayoutBinding((LinearLayout) rootView, coloumn3,
          coloumn3Layout, tvView0, tvView1, tvView2, tvView4, tvView5, tvView6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
