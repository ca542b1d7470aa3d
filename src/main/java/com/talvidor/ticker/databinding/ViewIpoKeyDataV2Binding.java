/*
 * Holds typed references to the eleven child views of the view_ipo_key_data_v2 layout. There are
 * five auto-resizing value views, five plain label views and one guideline. inflate attaches the
 * layout's views into a required parent and then binds on that same parent, so the parent serves
 * as the binding root. bind checks the ids strictly in declaration order and keeps nothing
 * partial: a single missing view aborts the whole bind with a NullPointerException that names it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class ViewIpoKeyDataV2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorAutoResizeTextView ipoMarketValueTv;

  @NonNull
  public final TalvidorAutoResizeTextView ipoPbTv;

  @NonNull
  public final TalvidorAutoResizeTextView ipoPeTv;

  @NonNull
  public final TalvidorAutoResizeTextView ipoPsTv;

  @NonNull
  public final TalvidorAutoResizeTextView ipoSectorsTv;

  @NonNull
  public final TalvidorTextView label1;

  @NonNull
  public final TalvidorTextView label2;

  @NonNull
  public final TalvidorTextView label3;

  @NonNull
  public final TalvidorTextView label4;

  @NonNull
  public final TalvidorTextView label5;

  /**
   * A ConstraintLayout Guideline is a helper that other views in the layout are constrained
   * against; it draws nothing itself, but bind still requires it to be present.
   */
  @NonNull
  public final Guideline middleGuide;

  /**
   * Private; bind calls it only after all eleven lookups have returned non-null views.
   */
  private ViewIpoKeyDataV2Binding(@NonNull View rootView,
      @NonNull TalvidorAutoResizeTextView ipoMarketValueTv,
      @NonNull TalvidorAutoResizeTextView ipoPbTv, @NonNull TalvidorAutoResizeTextView ipoPeTv,
      @NonNull TalvidorAutoResizeTextView ipoPsTv,
      @NonNull TalvidorAutoResizeTextView ipoSectorsTv, @NonNull TalvidorTextView label1,
      @NonNull TalvidorTextView label2, @NonNull TalvidorTextView label3,
      @NonNull TalvidorTextView label4, @NonNull TalvidorTextView label5,
      @NonNull Guideline middleGuide) {
    this.rootView = rootView;
    this.ipoMarketValueTv = ipoMarketValueTv;
    this.ipoPbTv = ipoPbTv;
    this.ipoPeTv = ipoPeTv;
    this.ipoPsTv = ipoPsTv;
    this.ipoSectorsTv = ipoSectorsTv;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.middleGuide = middleGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIpoKeyDataV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException with the message "parent" before any inflation happens, so no
    // views are added when parent is null.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the views into parent, which is what
    // lets bind(parent) find them on the next line.
    inflater.inflate(R.layout.view_ipo_key_data_v2, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewIpoKeyDataV2Binding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing id still in "id".
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the id that failed. For
    // example, if label3 is absent, the five value views and label1 and label2 are found, the
    // search stops, and label4, label5 and middleGuide are never looked up.
    missingId: {
      // The resource ids are snake_case while the fields are camelCase, so this lookup must follow
      // any rename of ipo_market_value_tv in the layout.
      id = R.id.ipo_market_value_tv;
      TalvidorAutoResizeTextView ipoMarketValueTv = rootView.findViewById(id);
      if (ipoMarketValueTv == null) {
        break missingId;
      }

      id = R.id.ipo_pb_tv;
      TalvidorAutoResizeTextView ipoPbTv = rootView.findViewById(id);
      if (ipoPbTv == null) {
        break missingId;
      }

      id = R.id.ipo_pe_tv;
      TalvidorAutoResizeTextView ipoPeTv = rootView.findViewById(id);
      if (ipoPeTv == null) {
        break missingId;
      }

      id = R.id.ipo_ps_tv;
      TalvidorAutoResizeTextView ipoPsTv = rootView.findViewById(id);
      if (ipoPsTv == null) {
        break missingId;
      }

      id = R.id.ipo_sectors_tv;
      TalvidorAutoResizeTextView ipoSectorsTv = rootView.findViewById(id);
      if (ipoSectorsTv == null) {
        break missingId;
      }

      id = R.id.label1;
      TalvidorTextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TalvidorTextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TalvidorTextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TalvidorTextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      TalvidorTextView label5 = rootView.findViewById(id);
      if (label5 == null) {
        break missingId;
      }

      // Checked last, so a missing guideline is reported only after all ten text views were found.
      id = R.id.middleGuide;
      Guideline middleGuide = rootView.findViewById(id);
      if (middleGuide == null) {
        break missingId;
      }

      return new ViewIpoKeyDataV2Binding(rootView, ipoMarketValueTv, ipoPbTv, ipoPeTv, ipoPsTv,
          ipoSectorsTv, label1, label2, label3, label4, label5, middleGuide);
    }
    // getResourceName expands the int id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
