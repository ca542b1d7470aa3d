/*
 * Binds item_technical_scroll_item_layout: a LinearLayout root holding one auto-resizing text view
 * and eight text views numbered 0 to 7. Inflation and manual binding both arrive at bind, which
 * looks up the nine children in a fixed order and stops at the first one not found, reporting that
 * id. The instance is built only when every lookup succeeds, so each public field is non-null for
 * the binding's whole life.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.marketmodule.R;

public final class ItemTechnicalScrollItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TalvidorAutoResizeTextView, so the layout must give tvLastestSignal a compatible
   * class, or its lookup throws ClassCastException instead of returning null.
   */
  @NonNull
  public final TalvidorAutoResizeTextView tvLastestSignal;

  /**
   * The eight tvViewN fields follow index order 0 through 7 and match the resource ids tv_view_0
   * to tv_view_7.
   */
  @NonNull
  public final TalvidorTextView tvView0;

  @NonNull
  public final TalvidorTextView tvView1;

  @NonNull
  public final TalvidorTextView tvView2;

  @NonNull
  public final TalvidorTextView tvView3;

  @NonNull
  public final TalvidorTextView tvView4;

  @NonNull
  public final TalvidorTextView tvView5;

  @NonNull
  public final TalvidorTextView tvView6;

  @NonNull
  public final TalvidorTextView tvView7;

  private ItemTechnicalScrollItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorAutoResizeTextView tvLastestSignal, @NonNull TalvidorTextView tvView0,
      @NonNull TalvidorTextView tvView1, @NonNull TalvidorTextView tvView2,
      @NonNull TalvidorTextView tvView3, @NonNull TalvidorTextView tvView4,
      @NonNull TalvidorTextView tvView5, @NonNull TalvidorTextView tvView6,
      @NonNull TalvidorTextView tvView7) {
    this.rootView = rootView;
    this.tvLastestSignal = tvLastestSignal;
    this.tvView0 = tvView0;
    this.tvView1 = tvView1;
    this.tvView2 = tvView2;
    this.tvView3 = tvView3;
    this.tvView4 = tvView4;
    this.tvView5 = tvView5;
    this.tvView6 = tvView6;
    this.tvView7 = tvView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTechnicalScrollItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTechnicalScrollItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's LinearLayout root, not the parent, and bind needs
    // that root. attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_technical_scroll_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTechnicalScrollItemLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvLastestSignal;
      TalvidorAutoResizeTextView tvLastestSignal = rootView.findViewById(id);
      if (tvLastestSignal == null) {
        break missingId;
      }

      // Ids here are snake_case (tv_view_0) while the fields are camelCase (tvView0), so a renamed
      // id must also be changed in its lookup.
      id = R.id.tv_view_0;
      TalvidorTextView tvView0 = rootView.findViewById(id);
      if (tvView0 == null) {
        break missingId;
      }

      id = R.id.tv_view_1;
      TalvidorTextView tvView1 = rootView.findViewById(id);
      if (tvView1 == null) {
        break missingId;
      }

      id = R.id.tv_view_2;
      TalvidorTextView tvView2 = rootView.findViewById(id);
      if (tvView2 == null) {
        break missingId;
      }

      id = R.id.tv_view_3;
      TalvidorTextView tvView3 = rootView.findViewById(id);
      if (tvView3 == null) {
        break missingId;
      }

      id = R.id.tv_view_4;
      TalvidorTextView tvView4 = rootView.findViewById(id);
      if (tvView4 == null) {
        break missingId;
      }

      id = R.id.tv_view_5;
      TalvidorTextView tvView5 = rootView.findViewById(id);
      if (tvView5 == null) {
        break missingId;
      }

      id = R.id.tv_view_6;
      TalvidorTextView tvView6 = rootView.findViewById(id);
      if (tvView6 == null) {
        break missingId;
      }

      // Example: if tv_view_7 is absent, id still holds R.id.tv_view_7 at the break, so the
      // message ends with a name of the form package:id/tv_view_7.
      id = R.id.tv_view_7;
      TalvidorTextView tvView7 = rootView.findViewById(id);
      if (tvView7 == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemTechnicalScrollItemLayoutBinding((LinearLayout) rootView, tvLastestSignal,
          tvView0, tvView1, tvView2, tvView3, tvView4, tvView5, tvView6, tvView7);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
